/*
 * Runs a long-lived service that keeps NotificationSendReceiver and BackupReceiver registered for
 * clock-change broadcasts. onCreate registers both receivers on the application context. onDestroy
 * unregisters them and then starts the service again, and onTaskRemoved also starts it again when
 * the app's task is removed. On Android O and later, onStartCommand posts a foreground
 * notification on a silent channel. It returns START_STICKY so the system recreates the service
 * after killing it.
 */
package com.torvavel.expenses.money.income.budget.manager.notes.Service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.torvavel.expenses.money.income.budget.manager.notes.R;
import com.torvavel.expenses.money.income.budget.manager.notes.Receiver.BackupReceiver;
import com.torvavel.expenses.money.income.budget.manager.notes.Receiver.NotificationSendReceiver;

public class NotificationService extends Service {
    private static final String TAG = NotificationService.class.getSimpleName();
    /**
     * Application context set in onCreate; registration, unregistration and both restart intents
     * use it, so onCreate must have run before onDestroy or onTaskRemoved.
     */
    private Context context;
    private NotificationSendReceiver notificationSendReceiver;
    private BackupReceiver backupReceiver;
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service runs only when it is started.
        return null;
    }

    @Override
    public void onCreate() {
        context=getApplicationContext();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
        // Each onCreate registers a new instance of each receiver on the application context, and
        // onDestroy unregisters them. Both receivers listen for the same action.
        context.registerReceiver(notificationSendReceiver = new NotificationSendReceiver(), intentFilter);
        IntentFilter intentFilter1 = new IntentFilter();
        intentFilter1.addAction(Intent.ACTION_TIME_CHANGED);
        context.registerReceiver(backupReceiver = new BackupReceiver(), intentFilter1);
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        context.unregisterReceiver(notificationSendReceiver);
        context.unregisterReceiver(backupReceiver);
        super.onDestroy();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On Android O and later the restart goes through startForegroundService, which
            // requires the new instance to call startForeground; onStartCommand does that.
            startForegroundService(new Intent(context, NotificationService.class));
        } else {
            startService(new Intent(context, NotificationService.class));
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        Log.e(TAG, "onStartCommand: service is start-->  ");
        String NOTIFICATION_CHANNEL_ID = "fileObserverDemo";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // IMPORTANCE_NONE keeps this channel's notifications out of sight while still giving
            // startForeground a channel to post on.
            NotificationChannel  notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID,"File Observer Service",                    NotificationManager.IMPORTANCE_NONE);
            // Configure the notification channel.
            notificationChannel.setLightColor(Color.BLUE);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                manager.createNotificationChannel(notificationChannel);
            }

            Notification notification = new Notification.Builder(this, NOTIFICATION_CHANNEL_ID)
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText("FileObserverDemo is running!")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setAutoCancel(true)
                    .build();
            // Must be called soon after startForegroundService, within the system's time limit;
            // below Android O no foreground notification is posted.
            startForeground(1, notification);
        }
        // START_STICKY asks the system to recreate the service after it is killed and to call
        // onStartCommand again, possibly with a null intent.
        return START_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(new Intent(context, NotificationService.class));
        } else {
            startService(new Intent(context, NotificationService.class));
        }
        super.onTaskRemoved(rootIntent);
    }


}
