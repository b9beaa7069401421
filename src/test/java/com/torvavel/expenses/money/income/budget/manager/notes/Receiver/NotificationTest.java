/*
 * Tests operation reminders. operation() saves OperationModel rows with a start date offset from
 * today. The home screen starts NotificationService, whose receivers post one notification for
 * each due operation when ACTION_TIME_CHANGED arrives. posted() returns the sorted texts of every
 * notification still shown, so the tests compare which operations are due regardless of posting
 * order. The first test follows a notification's tap intent into AddIncomeActivity and saves the
 * prefilled record. The second test checks which repeat rules make an operation due, and checks
 * that storing "off" under "notification" suppresses them all.
 */
package com.torvavel.expenses.money.income.budget.manager.notes.Receiver;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.torvavel.expenses.money.income.budget.manager.notes.Activity.AddIncomeActivity;
import com.torvavel.expenses.money.income.budget.manager.notes.Activity.HomeScreenactivity;
import com.torvavel.expenses.money.income.budget.manager.notes.Common.SharedPrefs;
import com.torvavel.expenses.money.income.budget.manager.notes.Database.DatabaseHelper;
import com.torvavel.expenses.money.income.budget.manager.notes.Database.Model.Income;
import com.torvavel.expenses.money.income.budget.manager.notes.Database.Model.OperationModel;
import com.torvavel.expenses.money.income.budget.manager.notes.R;
import com.torvavel.expenses.money.income.budget.manager.notes.Service.NotificationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** J13: operation reminders posted on the system's time-change broadcast. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /** Saves an operation as the frequent record screen does; dayOffset moves its start date from today. */
    private void operation(int switchStatus, int inEx, int repeat, int weekday, int dayOffset, double amount,
                           String category, String description) {
        // Moves the start by whole days from now and keeps the current time of day; a negative
        // offset starts in the past.
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DAY_OF_MONTH, dayOffset);
        OperationModel op = new OperationModel();
        op.setSwitchStatus(switchStatus);
        op.setInExStatus(inEx);
        // The tests below use repeat 0 for daily, 1 for weekly and 2 for a fixed weekday, which
        // weekday gives as a Calendar DAY_OF_WEEK value.
        op.setRepeatDWMStatus(repeat);
        op.setWeekmonthdate(weekday);
        op.setDatetimestamp(start.getTimeInMillis());
        op.setAmount(amount);
        op.setIncatname(category);
        // The image value is stored with the operation and later copied into the income that is
        // saved from the notification.
        op.setIncatimage(R.drawable.money_4);
        op.setDescription(description);
        new DatabaseHelper(app).addOperattionData(op);
    }

    private List<String> posted() {
        List<String> texts = new ArrayList<>();
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            texts.add(n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        }
        Collections.sort(texts);
        return texts;
    }

    @Test
    public void homeStartsServiceWhoseReceiverPostsDueOperationThatOpensPrefilledAdd() {
        // A switched-on daily income operation starting today, so it is due on the first
        // broadcast.
        operation(1, 1, 0, 0, 0, 75, "Salary", "Monthly pay");
        Robolectric.buildActivity(HomeScreenactivity.class).setup();
        // The home screen only queues the service intent, so the test builds the service from that
        // intent itself.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(NotificationService.class.getName(), start.getComponent().getClassName());
        ServiceController<NotificationService> service = Robolectric.buildService(NotificationService.class, start).create().startCommand(0, 1);
        // Handling the start command puts the service in the foreground with a notification that
        // carries a small icon.
        assertNotNull(shadowOf(service.get()).getLastForegroundNotification().getSmallIcon());
        service.destroy();
        // After destroy, a fresh create registers the receivers again. The list below must hold
        // each receiver once, which shows the destroyed instance left none registered.
        Robolectric.buildService(NotificationService.class, start).create(); // restarted, as onDestroy asks
        List<String> receivers = new ArrayList<>();
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            if (wrapper.getIntentFilter().hasAction(Intent.ACTION_TIME_CHANGED)) {
                receivers.add(wrapper.getBroadcastReceiver().getClass().getSimpleName());
            }
        }
        assertEquals(Arrays.asList("NotificationSendReceiver", "BackupReceiver"), receivers); // once each

        app.sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
        // Broadcast delivery runs on the main looper, so the looper must be idled before
        // notifications are read.
        shadowOf(Looper.getMainLooper()).idle();
        // The text ends with the operation's id after three spaces; the first operation saved is
        // 1.
        assertEquals(Arrays.asList("Click here to open Operation   1"), posted());

        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // The saved intent behind the tap carries "frommovement" and the extras that
        // AddIncomeActivity reads to fill its fields.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals("notification", tap.getStringExtra("frommovement"));
        AddIncomeActivity add = Robolectric.buildActivity(AddIncomeActivity.class, tap).setup().get();
        // The screen title reads Add Income because the operation was saved with in/ex status 1;
        // the amount, category and description come from the operation.
        assertEquals("Add Income|75.0|Salary|Monthly pay", String.join("|",
                ((TextView) add.findViewById(R.id.txt_income_expense)).getText(),
                ((TextView) add.findViewById(R.id.edit_income)).getText(),
                ((TextView) add.findViewById(R.id.txt_catname)).getText(),
                ((TextView) add.findViewById(R.id.edit_description)).getText()));
        add.findViewById(R.id.txt_save).performClick();
        Income saved = new DatabaseHelper(app).getAllInExcomedata(-1, 1).get(0);
        // "notidate" holds the time the notification carried, and the saved income must use it as
        // both its date and its time.
        long when = tap.getLongExtra("notidate", 0);
        assertEquals("75.0 Salary " + R.drawable.money_4 + " " + when + " " + when, saved.getIncome() + " "
                + saved.getIncategory() + " " + saved.getIncatimage() + " " + saved.getIndate() + " " + saved.getIntime());
    }

    @Test
    public void notifiesDueDailyWeeklyAndWeekdayOperationsOnlyWhileSwitchedOn() {
        // The default locale is set before any row is saved, so the receiver runs under German
        // names.
        Locale.setDefault(Locale.GERMANY); // weekday names are not English
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. today % 7 + 1 turns 7 into 1, so
        // it always names tomorrow.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        operation(1, 0, 0, 0, -1, 1, "Food", "daily, started yesterday");     // 1: no, no pass on its start day
        operation(1, 0, 0, 0, 0, 2, "Food", "daily, today");                  // 2: yes
        operation(0, 0, 0, 0, 0, 3, "Food", "daily, today, switched off");    // 3: no
        operation(1, 0, 1, 0, -7, 4, "Food", "weekly, a week ago");           // 4: yes
        operation(1, 0, 1, 0, -1, 5, "Food", "weekly, yesterday");            // 5: no
        operation(1, 0, 2, today, -1, 6, "Food", "today's weekday");           // 6: yes
        operation(1, 0, 2, today % 7 + 1, -1, 7, "Food", "tomorrow's weekday"); // 7: no
        operation(1, 0, 2, today, 1, 8, "Food", "today's weekday, starts tomorrow"); // 8: no
        Intent timeChanged = new Intent(Intent.ACTION_TIME_CHANGED);

        // Rows are numbered in the order they were saved, so only rows 2, 4 and 6 should post.
        List<String> due = Arrays.asList("Click here to open Operation   2", "Click here to open Operation   4",
                "Click here to open Operation   6");
        new NotificationSendReceiver().onReceive(app, timeChanged);
        assertEquals(due, posted());
        // A second pass leaves the same three notifications, and none of them appears twice.
        new NotificationSendReceiver().onReceive(app, timeChanged); // 2's flag leaves 1 out
        assertEquals(due, posted());

        SharedPrefs.save(app, "notification", "off");
        // With "off" stored, this pass posts nothing and also clears the three notifications
        // already shown, because posted() reads every notification still present.
        new NotificationSendReceiver().onReceive(app, timeChanged);
        assertEquals(Collections.emptyList(), posted());
    }
}
