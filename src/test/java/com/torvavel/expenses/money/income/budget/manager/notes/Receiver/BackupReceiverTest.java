/*
 * Tests the time-changed backup path. Setup creates the database tables and a NotificationService,
 * whose creation registers BackupReceiver for ACTION_TIME_CHANGED. timeChangedStartsUpload() sends
 * that broadcast, runs the main looper and drains the started-service intents, looking for
 * UploadService. The "Backuptime" preference selects the rule: None, Daily, Weekly against a
 * stored weekday name, or Monthly against a stored date that moves 30 days ahead once it is used.
 * The daily test also reads the JSON file the receiver writes and checks the notification an
 * upload posts when no account is signed in.
 */
package com.torvavel.expenses.money.income.budget.manager.notes.Receiver;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.torvavel.expenses.money.income.budget.manager.notes.Common.SharedPrefs;
import com.torvavel.expenses.money.income.budget.manager.notes.Database.DatabaseHelper;
import com.torvavel.expenses.money.income.budget.manager.notes.Database.Model.Income;
import com.torvavel.expenses.money.income.budget.manager.notes.DriveBackup.UploadService;
import com.torvavel.expenses.money.income.budget.manager.notes.Service.NotificationService;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import static com.torvavel.expenses.money.income.budget.manager.notes.Activity.BackupTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

/** J20: BackupReceiver, registered by NotificationService, backs up on ACTION_TIME_CHANGED per "Backuptime". */
@RunWith(RobolectricTestRunner.class)
public class BackupReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void registerReceivers() {
        // Opening a writable database makes the helper create the tables the receiver reads later.
        new DatabaseHelper(app).getWritableDatabase(); // the home screen creates the tables and starts the service
        // Only create is run, and that is enough for the receiver to be registered.
        Robolectric.buildService(NotificationService.class).create();
    }

    /** Sends the time-changed broadcast; true when it started UploadService. */
    private boolean timeChangedStartsUpload() {
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
        idleMainLooper();
        boolean started = false;
        // Draining the queue until it returns null clears every intent, so the next call sees only
        // the services its own broadcast started.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            // The |= operator keeps true once any intent matches; the null check skips intents
            // that name no component.
            started |= i.getComponent() != null && i.getComponent().getClassName().equals(UploadService.class.getName());
        }
        return started;
    }

    @Test
    public void j20_dailyScheduleWritesJsonAndStartsUpload() throws Exception {
        timeChangedStartsUpload(); // under None too the file is written, then rewritten below
        Income in = new Income();
        in.setIncome(42.0); in.setIncategory("Salary"); in.setIndescription("pay"); in.setStatus(1);
        // The row is saved without a date or time, so only amount, category, description and
        // status matter to the checks below.
        new DatabaseHelper(app).addincomeandexpesnedata(in);
        SharedPrefs.save(app, "Backuptime", "Daily");
        assertTrue(timeChangedStartsUpload());
        // The receiver writes the tables as one JSON object to DailyExpense.txt in external
        // storage, with each table under its own key such as "InExTable".
        File json = new File(Environment.getExternalStorageDirectory(), "DailyExpense.txt");
        JSONObject tables = new JSONObject(new String(Files.readAllBytes(json.toPath()), StandardCharsets.UTF_8));
        assertEquals("pay", tables.getJSONArray("InExTable").getJSONObject(0).getString("Description"));
        // A delta of 0 demands the exact double that was saved.
        assertEquals(42.0, tables.getJSONArray("InExTable").getJSONObject(0).getDouble("Income"), 0);

        // The service is started directly with start id 1. With no signed-in account it is
        // expected to stop itself, which waitFor polls for.
        UploadService service = Robolectric.buildService(UploadService.class).create().startCommand(0, 1).get(); // never signed in
        waitFor(() -> shadowOf(service).isStoppedBySelf());
        // The failure is posted under notification id 2 with "Backup Failed." as its text.
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(2);
        assertEquals("Backup Failed.", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void scheduleRules_noneNever_weeklyOnItsWeekday_monthlyOnItsDateThenMovedOn() {
        SharedPrefs.save(app, "Backuptime", "None");
        assertFalse(timeChangedStartsUpload());

        Calendar c = Calendar.getInstance();
        SharedPrefs.save(app, "Backuptime", "Weekly");
        // "EEEE" gives today's full weekday name in the default locale, so the Weekly rule matches
        // today.
        SharedPrefs.save(app, "BackupTimetosaveWeekly", new SimpleDateFormat("EEEE").format(c.getTime()));
        assertTrue(timeChangedStartsUpload());
        // Moving the calendar forward a day makes the stored weekday tomorrow's, which must not
        // trigger a backup.
        c.add(Calendar.DATE, 1);
        SharedPrefs.save(app, "BackupTimetosaveWeekly", new SimpleDateFormat("EEEE").format(c.getTime()));
        assertFalse(timeChangedStartsUpload());

        // The stored monthly date uses this exact pattern, with no space after the comma and a
        // trailing space, so the test formats it the same way for the comparison to match.
        SimpleDateFormat monthly = new SimpleDateFormat("MMMM dd,yyyy ");
        SharedPrefs.save(app, "Backuptime", "Monthly");
        SharedPrefs.save(app, "BackupTimetosavemonthly", monthly.format(c.getTime()));
        // c still points to tomorrow, so the monthly date is not yet due.
        assertFalse(timeChangedStartsUpload());
        assertEquals(monthly.format(c.getTime()), SharedPrefs.getString(app, "BackupTimetosavemonthly")); // not due: kept
        SharedPrefs.save(app, "BackupTimetosavemonthly", monthly.format(new Date()));
        // A stored date equal to today is due, so the upload starts.
        assertTrue(timeChangedStartsUpload());
        Calendar in30 = Calendar.getInstance();
        in30.add(Calendar.DATE, 30);
        // After a run the stored date moves 30 days from today in the same pattern; a run on day 1
        // of a 31-day month stores day 31.
        assertEquals(monthly.format(in30.getTime()), SharedPrefs.getString(app, "BackupTimetosavemonthly"));
    }
}
