/*
 * Runs one Drive backup as a started service. It builds a Drive client for the last signed-in
 * Google account and shows an "Uploading backup..." notification, then chains two AsyncTasks. The
 * first encrypts DailyExpense.txt into EncrDailyExpense.txt off the main thread, and its
 * onPostExecute starts the second, whose onPostExecute calls upload() on the main thread. upload()
 * runs the helper's fileinfolder() task, rewrites the notification as uploaded or failed, stops
 * the service and deletes local backup files. The static isUploadRunning flag reads true from
 * onStartCommand until onDestroy.
 */
package com.torvavel.expenses.money.income.budget.manager.notes.DriveBackup;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaCodec;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.util.Log;

import com.torvavel.expenses.money.income.budget.manager.notes.BackUp.CryptoUtils;
import com.torvavel.expenses.money.income.budget.manager.notes.BackUp.DriveServiceHelper;
import com.torvavel.expenses.money.income.budget.manager.notes.Common.SharedPrefs;
import com.torvavel.expenses.money.income.budget.manager.notes.R;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.DriveScopes;

import java.io.File;
import java.util.Collections;

public class UploadService extends Service {

    /**
     * Created in onStartCommand around the Drive client for the last signed-in account, then used
     * by upload().
     */
    private DriveServiceHelper mDriveServiceHelper;

    private static final String TAG = "UploadService";

    private String mOpenFileId;
    /**
     * Below Android O these two build and post the progress notification; upload() reuses them to
     * replace it with the result under the same id 2.
     */
    private NotificationManagerCompat notificationManager;
    private NotificationCompat.Builder builder;

    /**
     * From Android O on, this builder and mNotificationManager are set in onStartCommand and
     * reused by upload() to post the result.
     */
    private Notification.Builder notificationBuilder;

    private NotificationManager mNotificationManager;

    /**
     * Public and static so other classes can check for a backup in progress; set true as soon as a
     * start command arrives and false again in onDestroy.
     */
    public static boolean isUploadRunning = false;

    private String fileId;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isUploadRunning = false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        isUploadRunning = true;
        // The DRIVE_FILE scope limits access to files this app creates or opens.
        GoogleAccountCredential credential =
                GoogleAccountCredential.usingOAuth2(this, Collections.singleton(DriveScopes.DRIVE_FILE));
        // Without a signed-in account (a scheduled backup) none is selected: the upload fails and says so.
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
        credential.setSelectedAccount(account == null ? null : account.getAccount());
        Drive googleDriveService =
                new Drive.Builder(
                        AndroidHttp.newCompatibleTransport(),
                        new GsonFactory(),
                        credential)
                        .setApplicationName("Drive API Migration")
                        .build();

        mDriveServiceHelper = new DriveServiceHelper(googleDriveService);
        // From Android O a service started with startForegroundService must call startForeground
        // soon after, so this branch creates a channel and posts its notification as foreground;
        // older versions post a plain notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // The id "my_channel_02" must match setChannelId below so the notification is tied to
            // this channel.
            NotificationChannel mChannel = new NotificationChannel("my_channel_02", getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);

            notificationBuilder = new Notification.Builder(this)
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText("Uploading backup...").setSmallIcon(R.mipmap.ic_launcher)
                    .setChannelId("my_channel_02")
                    .setOngoing(true)
                    .setProgress(0, 0, true)
                    .setAutoCancel(false)
                    .setContentIntent(PendingIntent.getActivity(this, 0, new Intent(), 0));
            mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (mNotificationManager != null) {
                mNotificationManager.createNotificationChannel(mChannel);
            }

            // Foreground id 3 differs from id 2, which upload() uses for the result, so on O+ the
            // result appears as its own notification.
            startForeground(3, notificationBuilder.build());

        } else {
            notificationManager = NotificationManagerCompat.from(this);


            builder = new NotificationCompat.Builder(this, "notification_id");

            builder.setContentTitle(getString(R.string.app_name))
                    .setContentText("Uploading backup...")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setAutoCancel(false)
                    .setOngoing(true)
                    .setContentIntent(PendingIntent.getActivity(this, 0, new Intent(), 0))
                    .setPriority(NotificationCompat.PRIORITY_LOW);

            builder.setProgress(0, 0, true);
            // Issue the initial notification with indeterminate progress

            notificationManager.notify(2, builder.build());
        }
        // Starts the chain backupdata, then UpoadTask, then upload(); onStartCommand returns at
        // once while it runs.
        new backupdata().execute();

        // START_NOT_STICKY: if the process is killed after this returns, the system does not
        // recreate the service until another start arrives.
        return START_NOT_STICKY;
    }


    /**
     * Runs on the main thread from UpoadTask.onPostExecute. On success the notification is marked
     * finished, the service stops and all three local files are deleted; on failure it logs, shows
     * the failure and deletes only the plain DailyExpense.txt, leaving the encrypted copy.
     */
    private void upload() {

        if (mDriveServiceHelper != null) {
            Log.d(TAG, "Opening file picker.");

            mDriveServiceHelper.fileinfolder()
                    .addOnSuccessListener(fileId -> {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            // setOngoing(false) lets the user dismiss it, and setProgress(0, 0,
                            // false) removes the progress bar.
                            notificationBuilder.setOngoing(false).setContentText("Backup Uploaded.").setProgress(0, 0, false);
                            mNotificationManager.notify(2, notificationBuilder.build());
                        } else {
                            builder.setOngoing(false).setContentText("Backup Uploaded.").setProgress(0, 0, false);

                            notificationManager.notify(2, builder.build());
                        }
                        // stopSelf leads to onDestroy, which clears isUploadRunning.
                        stopSelf();
                        removefile();
                    })
                    .addOnFailureListener(exception -> {
                        Log.e(TAG, "Couldn't create file.", exception);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            notificationBuilder.setOngoing(false).setContentText("Backup Failed.").setProgress(0, 0, false);
                            mNotificationManager.notify(2, notificationBuilder.build());
                        } else {
                            builder.setOngoing(false).setContentText("Backup Failed.").setProgress(0, 0, false);

                            notificationManager.notify(2, builder.build());
                        }
                        stopSelf();
                        File file = new File(Environment.getExternalStorageDirectory() + "/DailyExpense.txt");
                        if (file.exists()) {
                            file.delete();
                        }
                    });
        }
    }

    /**
     * Removes the plain, encrypted and decrypted copies from the external storage root if present;
     * delete results are ignored, so a file that cannot be removed stays without notice.
     */
    private void removefile() {
        File file_text = new File(Environment.getExternalStorageDirectory() + "/DailyExpense.txt");
        File file_encrp = new File(Environment.getExternalStorageDirectory() + "/EncrDailyExpense.txt");
        File file_decrp = new File(Environment.getExternalStorageDirectory() + "/decrptDailyExpense.txt");

        if (file_text.exists()) {
            file_text.delete();
        }
        if (file_encrp.exists()) {
            file_encrp.delete();
        }
        if (file_decrp.exists()) {
            file_decrp.delete();
        }
    }

    /**
     * First stage: encrypts the plain export on a background thread. Every exception is caught and
     * logged, so onPostExecute still runs and the upload is attempted even when encryption failed.
     */
    private class backupdata extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.e(TAG, "onPreExecute: ");
        }

        @Override
        protected Void doInBackground(Void... voids) {

            try {

                File plainFile = new File(Environment.getExternalStorageDirectory() + "/DailyExpense.txt");
                File encpfile = new File(Environment.getExternalStorageDirectory() + "/EncrDailyExpense.txt");
                File decrpfile = new File(Environment.getExternalStorageDirectory() + "/decrptDailyExpense.txt");
                try {

                    Log.e(TAG, "onClick: try");
                    // Reads DailyExpense.txt, which must already exist, as written by
                    // BackupReceiver's export, and writes EncrDailyExpense.txt.
                    CryptoUtils.encrypt("CHANGE_ME_16_KEY", plainFile, encpfile);

                } catch (MediaCodec.CryptoException ex) {
                    Log.e(TAG, "onClick: exception is  " + ex.getMessage());
                    System.out.println(ex.getMessage());
                    ex.printStackTrace();
                }
                Log.e(TAG, "doInBackground: savefirsttime    --->  "+SharedPrefs.getString(UploadService.this,"savefirsttime","true"));

                if (mDriveServiceHelper != null) {
                    Log.e(TAG, "Creating a file.");
                }
            }catch (Exception ex){
                Log.e(TAG,"backupdata   --- >  doInBackground: ---------   " + ex.getMessage());
            }


            return null;
        }


        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Log.e(TAG, "onPostExecute: ");
            // Chains the second stage from the main thread once encryption has returned.
            new UpoadTask().execute();
        }
    }

    /**
     * Second stage: its background step does nothing; it only moves the flow to a later
     * main-thread callback that calls upload().
     */
    private class UpoadTask extends AsyncTask<String, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(String... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

           upload();
        }
    }

}
