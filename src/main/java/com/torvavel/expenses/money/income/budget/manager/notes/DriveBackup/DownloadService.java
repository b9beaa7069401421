/*
 * Restores the app's data from a Google Drive backup inside a started service. onStartCommand
 * takes the file id from the intent and builds a Drive client for the last signed-in Google
 * account. It then shows an ongoing notification, run in the foreground on Android O and later,
 * and calls download. download queries Drive and downloads the given id through
 * DriveServiceHelper. On success, the readfile AsyncTask reads decrptDailyExpense.txt from
 * external storage, deletes the temporary files, empties three tables and refills them from the
 * InExTable, CatTable and OperationTable arrays. Every ending path updates the notification and
 * calls stopSelf.
 */
package com.torvavel.expenses.money.income.budget.manager.notes.DriveBackup;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.util.Log;
import android.widget.Toast;

import com.torvavel.expenses.money.income.budget.manager.notes.BackUp.DriveServiceHelper;
import com.torvavel.expenses.money.income.budget.manager.notes.Database.DatabaseHelper;
import com.torvavel.expenses.money.income.budget.manager.notes.Database.Model.Income;
import com.torvavel.expenses.money.income.budget.manager.notes.Database.Model.Incomecatecat;
import com.torvavel.expenses.money.income.budget.manager.notes.Database.Model.OperationModel;
import com.torvavel.expenses.money.income.budget.manager.notes.R;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.DriveScopes;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadService extends Service {
   /**
    * Set to true at the start of onStartCommand and back to false in onDestroy, so as a public
    * static field it tells other code whether a restore is still running.
    */
   public static boolean isDownloadRuinning;
    private static final String TAG = "UploadService";
    private DriveServiceHelper mDriveServiceHelper;
    /**
     * Only the O-and-later branch of onStartCommand assigns this builder and mNotificationManager;
     * only the older branch assigns builder and notificationManager. Every later update repeats
     * the same SDK check, so it only touches the pair that was created.
     */
    private Notification.Builder notificationBuilder;
    /**
     * Holds the "fileid" extra until the file query succeeds; it is then copied into fileId and
     * used for the download.
     */
    String intentFileId;
    private NotificationCompat.Builder builder;
    private NotificationManagerCompat notificationManager;
    private NotificationManager mNotificationManager;
    private String fileId;

    public DownloadService() {
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Created anew on each onStartCommand and later used by readfile on its background thread to
     * wipe and refill the tables.
     */
    private DatabaseHelper db;

    @Override
    public void onCreate() {
        super.onCreate();

    }

    @SuppressLint("LongLogTag")
    @Override
    public void onDestroy() {
        super.onDestroy();
        isDownloadRuinning = false;
    }

    @SuppressLint("LongLogTag")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        isDownloadRuinning = true;
        // Because the method returns START_NOT_STICKY, the system does not restart the service
        // with a null intent after killing it. The intent here comes from a real start request.
        intentFileId = intent.getStringExtra("fileid");
        Log.e(TAG, "onStartCommand: value is   ----->    " + intentFileId);
        Log.e(TAG, "onStartCommand: -------DownloadService   ");

        db = new DatabaseHelper(this);

        GoogleAccountCredential credential =
                GoogleAccountCredential.usingOAuth2(this, Collections.singleton(DriveScopes.DRIVE_FILE));
        // Precondition: a Google account must already be signed in, because the result of
        // getLastSignedInAccount is dereferenced directly.
        credential.setSelectedAccount(GoogleSignIn.getLastSignedInAccount(this).getAccount());
        // The DRIVE_FILE scope limits the client to files this app created or opened.
        // DriveServiceHelper wraps the client for the query and download calls below.
        Drive googleDriveService = new Drive.Builder(
                AndroidHttp.newCompatibleTransport(),
                new GsonFactory(),
                credential)
                .setApplicationName("Drive API Migration")
                .build();
        mDriveServiceHelper = new DriveServiceHelper(googleDriveService);
        // From Android O on, a notification must be posted to a registered channel, and a started
        // service is expected to enter the foreground. Both steps therefore happen only in this
        // branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ID = "my_channel_02";
            CharSequence name = getString(R.string.app_name);
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);

            // setProgress(0, 0, true) shows an indeterminate bar, and setOngoing(true) keeps the
            // user from dismissing it while the download runs. Later updates clear both.
            notificationBuilder = new Notification.Builder(this)
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText("Download backup...")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setChannelId(CHANNEL_ID)
                    .setOngoing(true)
                    .setProgress(0, 0, true)
                    .setAutoCancel(false)
                    .setContentIntent(PendingIntent.getActivity(this, 0, new Intent(), 0));
            mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            if (mNotificationManager != null) {
                mNotificationManager.createNotificationChannel(mChannel);
                Log.e(TAG, "onStartCommand1: ");
            }
            // Foreground mode keeps the service running while the download and the database
            // restore work in the background.
            startForeground(4, notificationBuilder.build());
        } else {
            notificationManager = NotificationManagerCompat.from(this);
            builder = new NotificationCompat.Builder(this, "notification_id");
            builder.setContentTitle(getString(R.string.app_name))
                    .setContentText("Downloading backup...")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setAutoCancel(false)
                    .setOngoing(true)
                    .setContentIntent(PendingIntent.getActivity(this, 0, new Intent(), 0))
                    .setPriority(NotificationCompat.PRIORITY_LOW);
            builder.setProgress(0, 0, true);
            // Posted under id 1, so each later notify(1, ...) in this branch replaces this
            // notification rather than adding a new one.
            notificationManager.notify(1, builder.build());
            Log.e(TAG, "onStartCommand1: ");
        }

        // download only starts asynchronous Drive tasks and returns at once. The rest of the
        // restore continues in their listeners and in readfile.
        download();
        return Service.START_NOT_STICKY;
    }


    private void download() {
        // mDriveServiceHelper is assigned just above in onStartCommand, so this guard only matters
        // if download is reached some other way.
        if (mDriveServiceHelper != null) {
            Log.d(TAG, "Creating a file.");

            // The file query must succeed before anything is downloaded. On success, the id passed
            // in the intent decides what is fetched; if the query fails, the user is told no
            // backup was found.
            mDriveServiceHelper.queryFiles()
                    .addOnSuccessListener(fileList -> {
                        new StringBuilder();
                        fileId = intentFileId;
                        Log.e(TAG, "download: fileId  ---------------- " + fileId);
                        // A null or empty id skips the download, shows "No Backup Found." and
                        // stops the service without touching the database.
                        if (fileId != null && !fileId.isEmpty()) {
                            mDriveServiceHelper.downloadfile(fileId)
                                    .addOnSuccessListener(unused -> {
                                        Log.e(TAG, "download: ----------------------------------------------------------");
                                        // JSON parsing and database writes run in an AsyncTask so
                                        // they stay off the main thread where these Task listeners
                                        // are called.
                                        new readfile().execute();

                                    })
                                    .addOnFailureListener(exception -> {
                                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                            notificationBuilder.setOngoing(false);
                                            notificationBuilder.setContentText("Backup Download Failed.");
                                            notificationBuilder.setProgress(0, 0, false);
                                            mNotificationManager.notify(1, notificationBuilder.build());
                                        } else {
                                            builder.setOngoing(false);
                                            builder.setContentText("Backup Download Failed.");
                                            builder.setProgress(0, 0, false);
                                            notificationManager.notify(1, DownloadService.this.builder.build());
                                        }
                                        removefile();
                                        stopSelf();
                                    });

                        } else {

                            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                notificationBuilder.setOngoing(false);
                                notificationBuilder.setContentText("No Backup Found.");
                                notificationBuilder.setProgress(0, 0, false);
                                mNotificationManager.notify(1, notificationBuilder.build());
                            } else {
                                builder.setOngoing(false);
                                builder.setContentText("No Backup Found.");
                                builder.setProgress(0, 0, false);
                                notificationManager.notify(1, DownloadService.this.builder.build());
                            }
                            stopSelf();

                        }

                    })
                    .addOnFailureListener(exception -> {
                        // When the query fails, the notification shows the same "No Backup Found."
                        // text as a missing id. This branch also deletes the temporary files after
                        // calling stopSelf.
                        Log.e(TAG, "Unable to query files.", exception);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            notificationBuilder.setOngoing(false);
                            notificationBuilder.setContentText("No Backup Found.");
                            notificationBuilder.setProgress(0, 0, false);
                            mNotificationManager.notify(1, notificationBuilder.build());
                        } else {
                            builder.setOngoing(false);
                            builder.setContentText("No Backup Found.");
                            builder.setProgress(0, 0, false);
                            notificationManager.notify(1, builder.build());
                        }
                        stopSelf();
                        removefile();
                    });
        }

    }

    /**
     * Deletes the plain, encrypted and decrypted backup files from the root of external storage.
     * The exists checks skip any file that is absent, and each delete result is ignored.
     */
    private void removefile() {
        File plainFile = new File(Environment.getExternalStorageDirectory() + "/DailyExpense.txt");
        File encryptedFile = new File(Environment.getExternalStorageDirectory() + "/EncrDailyExpense.txt");
        File decryptedFile = new File(Environment.getExternalStorageDirectory() + "/decrptDailyExpense.txt");
        if (plainFile.exists()) {
            plainFile.delete();
        }
        if (encryptedFile.exists()) {
            encryptedFile.delete();
        }
        if (decryptedFile.exists()) {
            decryptedFile.delete();
        }
    }

    /**
     * Reads decrptDailyExpense.txt line by line and appends a '\n' after each line. On an
     * IOException it logs and returns whatever text was gathered, which can be empty. An empty
     * result then fails JSON parsing in readfile and marks the restore as failed.
     */
    public String getTextFileData(String fname) {

        // SD Card Path
        final File path = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
        // Create a File
        File file = new File(path, "decrptDailyExpense.txt");
        // Reading text file
        StringBuilder text = new StringBuilder();
        try {
            BufferedReader br = new BufferedReader(new FileReader(file));
            String line;
            while ((line = br.readLine()) != null) {
                text.append(line);
                text.append('\n');
            }
            br.close();
        } catch (IOException e) {
            Log.e("C2c", "Error occured while reading text file!!");
        }
        return text.toString();
    }

    /**
     * Parses the downloaded backup and rebuilds the database in doInBackground, then reports
     * success or failure in the notification and stops the service in onPostExecute.
     */
    private class readfile extends AsyncTask<Void, Void, Void> {
        /**
         * Written only in the catch of doInBackground and read in onPostExecute to choose between
         * "Backup Downloaded." and "Backup Download Failed.".
         */
        private boolean failed;

        @SuppressLint("LongLogTag")
        @Override
        protected Void doInBackground(Void... voids) {
            Log.e(TAG, "doInBackground:-------------------- ");
            String data = getTextFileData("decrptDailyExpense.txt");
            // The temporary files are deleted right after reading and before parsing, so they are
            // gone even if the JSON turns out to be invalid.
            removefile();
            Log.e(TAG, "doInBackground: data is  " + data);
            try {
                // Expects one JSON object holding three arrays: InExTable, CatTable and
                // OperationTable. A missing key or a non-object text throws a JSONException and
                // sets failed.
                JSONObject jsonObject = new JSONObject(data);
                JSONArray incomeexpense = jsonObject.getJSONArray("InExTable");
                // The three tables are emptied before any row is inserted. If parsing fails
                // partway, the tables keep only the rows inserted up to that point.
                db.deletetable(DatabaseHelper.TABLE_INEX_ALL_DATA);
                db.deletetable(DatabaseHelper.TABLE_OPERATIONDARTA);
                db.deletetable(DatabaseHelper.TABLE_ADDINEXALLCATEGORY);
                // Every value is read as a string and converted. For example, a Date of
                // "1600000000000" becomes that long, and an Income of "12.5" becomes 12.5. The
                // model's id is never set, so it stays 0.
                for (int i = 0; i < incomeexpense.length(); i++) {
                    JSONObject obj = incomeexpense.getJSONObject(i);
                    String id = obj.getString("Id");
                    String date = obj.getString("Date");
                    String time = obj.getString("Time");
                    String income = obj.getString("Income");
                    String category = obj.getString("Category");
                    String description = obj.getString("Description");
                    // A non-numeric CatImage or Status throws a NumberFormatException, which the
                    // shared catch below turns into a failed restore.
                    int catimage = Integer.parseInt(obj.getString("CatImage"));
                    String status = obj.getString("Status");
                    Income datamodel = new Income();
                    datamodel.setIndate(Long.parseLong(date));
                    datamodel.setIntime(Long.parseLong(time));
                    datamodel.setIncome(Double.parseDouble(income));
                    datamodel.setIncategory(category);
                    datamodel.setIndescription(description);
                    datamodel.setIncatimage(catimage);
                    datamodel.setStatus(Integer.parseInt(status));
                    db.addincomeandexpesnedata(datamodel);
                }

                JSONArray categoryArray = jsonObject.getJSONArray("CatTable");
                Log.e(TAG, "doInBackground: categoey.length()    -------->  " + categoryArray.length());
                // Category rows are rebuilt the same way: name, status and image come from each
                // entry, and the id is left at 0.
                for (int i = 0; i < categoryArray.length(); i++) {
                    JSONObject obj = categoryArray.getJSONObject(i);
                    String id = obj.getString("Id");
                    int catimage = Integer.parseInt(obj.getString("CatImage"));
                    String catname = obj.getString("CatName");
                    String catstatus = obj.getString("CatStatus");


                    Log.e(TAG, "doInBackground: catname    " + catname);
                    Log.e(TAG, "doInBackground: catstatus    " + catstatus);
                    Log.e(TAG, "doInBackground: catimage    " + catimage);
                    Incomecatecat datamodel = new Incomecatecat();
                    datamodel.setIncatname(catname);
                    datamodel.setStatus(Integer.parseInt(catstatus));
                    datamodel.setIncatimage(catimage);
                    db.addincomeexpensecategory(datamodel);

                    // Logs the result of getAllInExcomeCategory for arguments 1 and 0 after every
                    // insert, so these queries run once per category entry.
                    Log.e(TAG, "doInBackground:  all cat lenght is  income ----  " + db.getAllInExcomeCategory(1).size());
                    Log.e(TAG, "doInBackground:  all cat lenght is  expesne ----  " + db.getAllInExcomeCategory(0).size());
                }


                JSONArray operationtable = jsonObject.getJSONArray("OperationTable");
                // Each OperationTable entry supplies every field except id. Note that opcount is
                // read from the opTitle key, and a non-integer value there throws.
                for (int i = 0; i < operationtable.length(); i++) {
                    JSONObject obj = operationtable.getJSONObject(i);
                    String id = obj.getString("Id");
                    String switchstatus = obj.getString("OpSwitchStatus");
                    String inexstatus = obj.getString("OpInExStatus");
                    String repeatdwm = obj.getString("OpRepeatDWM");
                    String timestamp = obj.getString("OPTimeStamp");
                    String repeattime = obj.getString("OpRepeatTime");
                    String weekmonthdate = obj.getString("OpWeekMonthDate");
                    String amount = obj.getString("Amount");
                    String catname = obj.getString("OpCatName");
                    int catimage = Integer.parseInt(obj.getString("OpCatImage"));
                    String opdescription = obj.getString("OpDescription");
                    String opcount = obj.getString("opTitle");
                    OperationModel datamodel = new OperationModel();
                    datamodel.setSwitchStatus(Integer.parseInt(switchstatus));
                    datamodel.setInExStatus(Integer.parseInt(inexstatus));
                    datamodel.setRepeatDWMStatus(Integer.parseInt(repeatdwm));
                    datamodel.setDatetimestamp(Long.parseLong(timestamp));
                    datamodel.setRepeatedtime(Integer.parseInt(repeattime));
                    datamodel.setWeekmonthdate(Integer.parseInt(weekmonthdate));
                    datamodel.setAmount(Double.parseDouble(amount));
                    datamodel.setDescription(opdescription);
                    datamodel.setIncatname(catname);
                    datamodel.setIncatimage(catimage);
                    datamodel.setOpcount(Integer.parseInt(opcount));
                    db.addOperattionData(datamodel);

                }

            } catch (JSONException | NumberFormatException e) {
                e.printStackTrace();
                failed = true;
            }
            return null;
        }

        @SuppressLint("LongLogTag")
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.e(TAG, "onPreExecute: ------------------------");
        }

        @SuppressLint("LongLogTag")
        @Override
        protected void onPostExecute(Void aVoid) {
            // Runs on the main thread after doInBackground. It uses the same SDK check as
            // onStartCommand, so it updates the notification that was actually created.
            super.onPostExecute(aVoid);
            Log.e(TAG, "onPostExecute: ");
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationBuilder.setOngoing(false);
                notificationBuilder.setContentText(failed ? "Backup Download Failed." : "Backup Downloaded.");
                notificationBuilder.setProgress(0, 0, false);
                mNotificationManager.notify(1, notificationBuilder.build());
            } else {
                builder.setOngoing(false);
                builder.setContentText(failed ? "Backup Download Failed." : "Backup Downloaded.");
                builder.setProgress(0, 0, false);
                notificationManager.notify(1, DownloadService.this.builder.build());
            }
            // stopSelf leads to onDestroy, which clears isDownloadRuinning once the restore has
            // finished or failed.
            stopSelf();
        }
    }

}
