/*
 * Posts reminder notifications for stored income and expense operations when the system clock is
 * changed. onReceive reloads every operation from DatabaseHelper into operationAllData and clears
 * the tray. It then checks each operation whose switch status is 1, while the shared
 * "notification" setting is "on", and picks a rule by its repeat status: a per-start-day flag for
 * 0, a weekday match on the start date for 1, and a weekday-field match after the start time
 * otherwise. notificationdisply(i) builds the notification for index i of that list, so it works
 * only after onReceive has filled the list and set mcontext. setdayname turns Calendar weekday
 * numbers into English names for those comparisons.
 */
package com.torvavel.expenses.money.income.budget.manager.notes.Receiver;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.format.DateFormat;
import android.util.Log;

import com.torvavel.expenses.money.income.budget.manager.notes.Activity.AddIncomeActivity;
import com.torvavel.expenses.money.income.budget.manager.notes.Common.SharedPrefs;
import com.torvavel.expenses.money.income.budget.manager.notes.Database.DatabaseHelper;
import com.torvavel.expenses.money.income.budget.manager.notes.Database.Model.OperationModel;
import com.torvavel.expenses.money.income.budget.manager.notes.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class NotificationSendReceiver extends BroadcastReceiver {
    /**
     * day is the slot setdayname writes and returns; dailyFlag holds the last per-start-day flag
     * that onReceive read or set.
     */
    private String day,dailyFlag;
    private static final String TAG = NotificationSendReceiver.class.getSimpleName();
    /**
     * Static, so every instance of the receiver shares it; each posted notification takes the next
     * value, which keeps notifications from replacing one another until onReceive resets it.
     */
    private static int lastNotificationId = 0;
    private DatabaseHelper db;
    /**
     * Replaced and refilled on each time-change broadcast; the index i passed to
     * notificationdisply and sent as the "position" extra refers to this list as it was loaded
     * then.
     */
    private ArrayList<OperationModel> operationAllData = new ArrayList<>();
    /**
     * Assigned from onReceive's context before any other use; notificationdisply and the
     * SharedPrefs calls depend on it being set.
     */
    private Context mcontext;

    /**
     * Posts one notification for operationAllData[i]; tapping it opens AddIncomeActivity with that
     * operation's fields as extras.
     */
    private void notificationdisply(int i){
        Log.e(TAG, "notificationdisply: display================ i is  "+i );
        long When = System.currentTimeMillis();
        NotificationManager notificationManager = (NotificationManager) mcontext.getSystemService(Context.NOTIFICATION_SERVICE);
        int requestCode=0;
        Intent result_intent = null;
        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // An InExStatus of 1 marks income and any other value is sent as expense; both branches
        // use the operation id as the request code.
        if (operationAllData.get(i).getInExStatus() == 1) {
            result_intent = new Intent(mcontext, AddIncomeActivity.class);
            result_intent.putExtra("incomeexpense", "Income");
            requestCode=operationAllData.get(i).getId();
        } else {

            result_intent = new Intent(mcontext, AddIncomeActivity.class);
            result_intent.putExtra("incomeexpense", "expense");
            requestCode=operationAllData.get(i).getId();
        }
        result_intent.putExtra("frommovement", "notification");
        // Stores the list index of the most recently posted operation, so each call overwrites the
        // previous value.
        SharedPrefs.save(mcontext, "notificationpos", i);
        Log.e(TAG, "notificationdisply:  shared value is ------> "+ SharedPrefs.getInt(mcontext, "notificationpos"));
        result_intent.putExtra("position", i);
        result_intent.putExtra("notidate", operationAllData.get(i).getDatetimestamp());
        result_intent.putExtra("notiamount", operationAllData.get(i).getAmount());
        result_intent.putExtra("notidesc", operationAllData.get(i).getDescription());
        result_intent.putExtra("noticatname", operationAllData.get(i).getIncatname());
        result_intent.putExtra("noticatimage", operationAllData.get(i).getIncatimage());
        result_intent.putExtra("operation is", operationAllData.get(i).getInExStatus());
        result_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // With the operation id as request code and FLAG_UPDATE_CURRENT, operations with different
        // ids keep separate intents, while a second notification for the same id replaces the
        // older intent's extras.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(mcontext, requestCode, result_intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder;

        // The channel id is built from the app name so it matches the channel created below on
        // Android O and later.
        builder = new NotificationCompat.Builder(mcontext, mcontext.getResources().getString(R.string.app_name) + " ChannelId" );
        builder.setSmallIcon(operationAllData.get(i).getInExStatus() == 1 ? R.drawable.ic_income : R.drawable.ic_expense);
        builder.setContentTitle(mcontext.getText(R.string.app_name))
                .setContentText("Click here to open Operation   " + (i+1))
                .setSound(alarmSound)
                .setWhen(When)
                .setAutoCancel(true)
                .setContentIntent(resultPendingIntent)
                .setVibrate(new long[]{1000, 1000, 1000, 1000, 1000});
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Log.e(TAG, "onReceive: daily channewr ----------");
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            // Creating a channel whose id already exists leaves that channel's importance as it
            // was, so repeating this for every notification does not reset the channel.
            NotificationChannel notificationChannel = new NotificationChannel(mcontext.getResources().getString(R.string.app_name) + " ChannelId", mcontext.getResources().getString(R.string.app_name) + " Channel", importance);
            notificationManager.createNotificationChannel(notificationChannel);

        }
        // Pre-increment: after a reset in onReceive the first notification gets id 1, the next 2,
        // and so on.
        notificationManager.notify(++lastNotificationId, builder.build());
    }
    /**
     * Maps Calendar.SUNDAY (1) through Calendar.SATURDAY (7) to English names. Any other value
     * leaves day unchanged, so the result is the name from the previous call, or null if no call
     * on this instance has matched yet.
     */
    private String setdayname(int dayOfWeek) {

        switch (dayOfWeek) {
            case Calendar.SUNDAY:
                day="Sunday";
                break;
            case Calendar.MONDAY:
                day="Monday";
                break;
            case Calendar.TUESDAY:
                day="Tuesday";
                break;
            case Calendar.WEDNESDAY:
                day="Wednesday";
                break;
            case Calendar.THURSDAY:
                day="Thursday";
                break;
            case Calendar.FRIDAY:
                day="Friday";
                break;
            case Calendar.SATURDAY:
                day="Saturday";
                break;
        }
        return day;
    }
    @Override
    public void onReceive(Context context, Intent intent) {


        // Only ACTION_TIME_CHANGED triggers any work; a broadcast with another action returns
        // without doing anything.
        if(intent.getAction().equals(Intent.ACTION_TIME_CHANGED)) {
            Log.e("TAG", "ACTION_DATE_CHANGED received");
            mcontext=context;
            NotificationManager notificationManager=(NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Drops everything posted earlier so a time change starts from an empty tray.
            // lastNotificationId restarts to match.
            notificationManager.cancelAll();
            lastNotificationId = 0;
            // Reloads all operations so the list reflects the database at the moment of this
            // broadcast.
            db = new DatabaseHelper(mcontext);
            operationAllData = new ArrayList<>();
            operationAllData.addAll(db.getAllOperationData());
            Log.e(TAG, "onReceive: SharedPrefs.getString(mcontext, \"notification\", \"on\") ===>  "+SharedPrefs.getString(mcontext, "notification", "on") );
            for (int i = 0; i < operationAllData.size(); i++) {
                // The global setting defaults to "on" when unset and is read again for each
                // operation; the operation's own switch must also be 1.
                if (SharedPrefs.getString(mcontext, "notification", "on").equalsIgnoreCase("on") && operationAllData.get(i).getSwitchStatus()==1) {
                    if(operationAllData.get(i).getRepeatDWMStatus() == 0) {
                        Log.e(TAG, "onReceive: ");
                        final long time = operationAllData.get(i).getRepeatedtime();
                        // Both strings use the same pattern and the device locale, so they are
                        // equal exactly when the stored timestamp and the current time fall on the
                        // same calendar day.
                        String startDay = DateFormat.format("MMMM dd,yyyy", operationAllData.get(i).getDatetimestamp()).toString();
                        Log.e(TAG, "onReceive: time is   " + startDay);
                        String today = DateFormat.format("MMMM dd,yyyy", Calendar.getInstance().getTime().getTime()).toString();
                        Log.e(TAG, "onClick: time time1 is  1  --->  " + today);
                        Log.e(TAG, "onClick: time time1 is dailyfalg      1  --->  " + dailyFlag);
                        // Kept per start day and defaults to "false". Until it flips, a mode-0
                        // operation is shown only when its stored date is today.
                        dailyFlag=SharedPrefs.getString(mcontext, "dailynotifiction" + startDay, "false");
                        if(dailyFlag.equalsIgnoreCase("false")) {

                            if (startDay.equalsIgnoreCase(today)) {
                                notificationdisply(i);
                                 // Mode-0 operations with this start day take the else branch
                                 // from now on.
                                 dailyFlag="true";
                                 SharedPrefs.save(mcontext, "dailynotifiction" + startDay, dailyFlag);
                            }
                        } else {
                            // once its start day's flag is set, a daily operation is always notified
                            notificationdisply(i);
                        }

                    }else if(operationAllData.get(i).getRepeatDWMStatus() == 1){
                        final long time = operationAllData.get(i).getRepeatedtime();
                        final long startTimestamp=operationAllData.get(i).getDatetimestamp();
                        final Date date = Calendar.getInstance().getTime();
                        // The pattern starts with the weekday, so days[0] is that day's English
                        // name, as setdayname's names it is compared with.
                        String startDayText = new SimpleDateFormat("EEEE,MMMM dd,yyyy", Locale.ENGLISH).format(startTimestamp);
                        // Example: a start timestamp that falls on a Tuesday formats as Tuesday
                        // followed by the month, day and year, so days[0] is "Tuesday".
                        String[] days = startDayText.split(",");
                        Log.e(TAG, "onReceive: days is week -------1------------  "+days[0] );
                        setdayname(operationAllData.get(i).getWeekmonthdate());
                        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, matching
                        // setdayname's cases; on a Tuesday it is 3, which gives "Tuesday" and
                        // matches the example above.
                        int today=Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
                        Log.e(TAG, "onReceive: days is week -------2------------  "+setdayname(today) );
                        // Only the weekday is compared; the month, day and year of the start date
                        // play no part in this branch.
                        if(setdayname(today).equalsIgnoreCase(days[0])){
                            Log.e(TAG, "onReceive: notificationdisplynotificationdisply================");
                            notificationdisply(i);

                        }

                    }else{
                        Log.e(TAG, "onReceive: eslse -----------  ");
                        final long time = operationAllData.get(i).getRepeatedtime();
                        final long startTimestamp=operationAllData.get(i).getDatetimestamp();
                        // Here the stored weekmonthdate field supplies the weekday to match, not
                        // the start date, and it is compared through setdayname like today's
                        // weekday.
                        int weekday=operationAllData.get(i).getWeekmonthdate();
                        final long now=Calendar.getInstance().getTime().getTime();
                        Log.e(TAG, "onReceive: timestamp ----->   "+startTimestamp );
                        Log.e(TAG, "onReceive: datestamp1 ----->   "+now );
                        // The operation is shown only once its stored timestamp is in the past and
                        // weekday names today's weekday.
                        if(now>startTimestamp){
                            Log.e(TAG, "onReceive: setdayname(b)   1  -----"+setdayname(weekday) );
                            int today=Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
                            Log.e(TAG, "onReceive: days is week -------2------------  "+setdayname(today) );
                            // Example: a weekmonthdate of 6 maps to "Friday", so on a Friday after
                            // the start time the operation is posted.
                            if(setdayname(weekday).equalsIgnoreCase(setdayname(today))){
                                notificationdisply(i);

                            }
                        }

                    }
                }
            }

        }
    }
}
