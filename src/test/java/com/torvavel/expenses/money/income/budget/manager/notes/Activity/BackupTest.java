/*
 * Runs the backup screens end to end against a local DriveServer. Each test starts the server,
 * passes its root URL to the app through the "drive_root_url" system property, and keeps its own
 * Drive client on the same root to inspect or change what the app stored. The helpers replay the
 * user flow: tap a card, answer the sign-in result, take the started UploadService or
 * DownloadService intent and run that service by hand. waitFor then pumps the main looper until
 * the work finishes. The tests cover the backup-time menu and its preferences, the exported JSON
 * and its encrypted upload, the list of backups, restoring over changed data, and deleting one or
 * all backups.
 */
package com.torvavel.expenses.money.income.budget.manager.notes.Activity;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.api.client.http.FileContent;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.torvavel.expenses.money.income.budget.manager.notes.BackUp.CryptoUtils;
import com.torvavel.expenses.money.income.budget.manager.notes.Common.SharedPrefs;
import com.torvavel.expenses.money.income.budget.manager.notes.Database.DatabaseHelper;
import com.torvavel.expenses.money.income.budget.manager.notes.Database.Model.Income;
import com.torvavel.expenses.money.income.budget.manager.notes.Database.Model.Incomecatecat;
import com.torvavel.expenses.money.income.budget.manager.notes.Database.Model.OperationModel;
import com.torvavel.expenses.money.income.budget.manager.notes.DriveBackup.DownloadService;
import com.torvavel.expenses.money.income.budget.manager.notes.DriveBackup.UploadService;
import com.torvavel.expenses.money.income.budget.manager.notes.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import drivestub.DriveServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

/** J15 backup schedule, J16 create, J17 list, J18 restore, J19 delete, against drivestub.DriveServer. */
@RunWith(RobolectricTestRunner.class)
public class BackupTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Uses the same application database that the screens under test open, so rows seeded here are
     * the rows the app exports and later restores over.
     */
    private final DatabaseHelper db = new DatabaseHelper(app);
    private DriveServer server;
    private Drive drive;

    @Before
    public void startDrive() throws Exception {
        db.getWritableDatabase(); // the home screen has created the tables before this screen opens
        server = DriveServer.start(0);
        // Passes the local server's root to the app code under test. stopDrive clears the property
        // so that no later test inherits it.
        System.setProperty("drive_root_url", server.rootUrl());
        // This client is separate from the app's and sends a fixed bearer token on every request.
        // The tests use it only to list, download, create and delete files directly on the server.
        drive = new Drive.Builder(new NetHttpTransport(), new GsonFactory(), r -> r.getHeaders().setAuthorization("Bearer t"))
                .setRootUrl(server.rootUrl()).build();
    }

    @After
    public void stopDrive() {
        server.stop();
        System.clearProperty("drive_root_url");
    }

    /** Runs the main looper until done (Drive calls run on DriveServiceHelper's worker thread), at most ~10 s. */
    public static void waitFor(BooleanSupplier done) throws Exception {
        // Each pass idles the main looper for 100 ms of looper time and then really sleeps 30 ms,
        // which gives the worker thread time to progress. The 300-pass cap turns a condition that
        // never holds into a "timed out" failure instead of a hang.
        for (int i = 0; !done.getAsBoolean(); i++) {
            assertTrue("timed out", i < 300);
            idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(30);
        }
    }

    /** Answers the pending sign-in (account chooser) with a picked account. */
    static void signIn(Activity a) {
        // Takes the activity's next startActivityForResult, which must be the sign-in request, and
        // answers it with RESULT_OK and an account-name extra. The following idleMainLooper runs
        // whatever the activity posts once it is signed in.
        Intent signIn = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(signIn, Activity.RESULT_OK, new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "me@example.com"));
        idleMainLooper();
    }

    /** The next started service of that class (the ads stand-in starts others too). */
    private Intent startedService(Class<?> service) {
        // Drains the queue of started services. Intents of other classes are consumed and dropped,
        // so a later call won't see them. If the queue empties before a match is found, the method
        // throws.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(service.getName())) return i;
        }
        throw new AssertionError(service.getSimpleName() + " not started");
    }

    private List<com.google.api.services.drive.model.File> backupsOnDrive() throws Exception {
        // The name-contains query counts every file whose name holds the DailyExpense_ prefix, so
        // backUp can compare counts before and after an upload.
        return drive.files().list().setQ("name contains 'DailyExpense_'").execute().getFiles();
    }

    /**
     * Writes one row to each of the three exported tables: income/expense, category and operation.
     * The export therefore has a non-empty array for each, and the later checks look for exactly
     * these values (123.5, "pay", "rent", "Salary").
     */
    private void seed() {
        Income in = new Income();
        in.setIndate(1L); in.setIntime(2L); in.setIncome(123.5); in.setIncategory("Salary"); in.setIndescription("pay"); in.setIncatimage(5); in.setStatus(1);
        db.addincomeandexpesnedata(in);
        Incomecatecat cat = new Incomecatecat();
        cat.setIncatname("Salary"); cat.setStatus(1); cat.setIncatimage(5);
        db.addincomeexpensecategory(cat);
        OperationModel op = new OperationModel();
        op.setSwitchStatus(1); op.setInExStatus(1); op.setDatetimestamp(5L); op.setRepeatedtime(1); op.setAmount(10.0); op.setDescription("rent"); op.setIncatname("Salary"); op.setIncatimage(5); op.setOpcount(1);
        db.addOperattionData(op);
    }

    /** card_createbackup, the size dialog's OK, sign-in, then the UploadService it starts. */
    private void backUp(SaveDataBaseActivity a) throws Exception {
        // Taking the count first lets the helper run several times in one test (j19 calls it three
        // times) and still require exactly one new file per call.
        int before = backupsOnDrive().size();
        a.findViewById(R.id.card_createbackup).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialogOK1).performClick();
        signIn(a);
        Intent svc = startedService(UploadService.class);
        // startCommand delivers the captured intent. The upload counts as done once the service
        // has stopped itself, and only then is the Drive count checked.
        UploadService service = Robolectric.buildService(UploadService.class, svc).create().startCommand(0, 1).get();
        waitFor(() -> shadowOf(service).isStoppedBySelf());
        assertEquals(before + 1, backupsOnDrive().size());
    }

    /** card_searchbackup, sign-in, then the SearchDataBaseActivity it opens, signed in too. */
    private SearchDataBaseActivity openList(SaveDataBaseActivity a) throws Exception {
        a.findViewById(R.id.card_searchbackup).performClick();
        signIn(a);
        // A one-element array lets the lambda keep the intent it matched, because a lambda can
        // only capture effectively final locals.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null
                && next[0].getComponent() != null && next[0].getComponent().getClassName().equals(SearchDataBaseActivity.class.getName()));
        SearchDataBaseActivity s = Robolectric.buildActivity(SearchDataBaseActivity.class, next[0]).setup().get();
        // The list screen issues its own sign-in request, which has to be answered before it loads
        // backups from Drive.
        signIn(s);
        return s;
    }

    private static void tapRow(SearchDataBaseActivity s, int position, int option) {
        RecyclerView rv = s.findViewById(R.id.rcv_historydata);
        // findViewHolderForAdapterPosition returns null for a row that isn't laid out, so the
        // position has to be on screen. Clicking con_foredit opens the row's option dialog, and
        // the given option id is then clicked in that newest dialog.
        rv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.con_foredit).performClick();
        ShadowDialog.getLatestDialog().findViewById(option).performClick();
    }

    private SaveDataBaseActivity saveScreen() {
        return Robolectric.buildActivity(SaveDataBaseActivity.class).setup().get();
    }

    @Test
    public void j15_backupTimeOptionsStoreScheduleAndItsCompanion() {
        SaveDataBaseActivity a = saveScreen();
        TextView shown = a.findViewById(R.id.txt_backuptime);
        // Before any choice, the label shows "None".
        assertEquals("None", shown.getText().toString());
        String[] options = {"Daily", "Weekly", "Monthly", "None"};
        // Option i is expected at menu position i, so the loop checks both the order of the titles
        // and the effect of each choice.
        for (int i = 0; i < options.length; i++) {
            long before = System.currentTimeMillis();
            a.findViewById(R.id.card_backuptime).performClick();
            signIn(a); // the menu opens once signed in
            PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
            assertEquals(options[i], popup.getMenu().getItem(i).getTitle().toString());
            shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(i));
            assertEquals(options[i], SharedPrefs.getString(a, "Backuptime"));
            assertEquals(options[i], shown.getText().toString());
            // Only Daily (i = 0) and None (i = 3) are checked for the BackupTimetosave long, read
            // straight from the preference file. It must lie between the moment the click started
            // and now.
            if (i == 0 || i == 3) {
                long saved = app.getSharedPreferences("DailyExpensePrefs", Context.MODE_PRIVATE).getLong("BackupTimetosave", 0);
                assertTrue(saved >= before && saved <= System.currentTimeMillis());
            }
        }
        // Weekly stores today's weekday name and Monthly stores the date 30 days ahead in the
        // "MMMM dd,yyyy " pattern, trailing space included. Both are checked after the loop, when
        // every option has been chosen once.
        assertEquals(new SimpleDateFormat("EEEE").format(new Date()), SharedPrefs.getString(a, "BackupTimetosaveWeekly"));
        Calendar in30 = Calendar.getInstance();
        in30.add(Calendar.DATE, 30);
        assertEquals(new SimpleDateFormat("MMMM dd,yyyy ").format(in30.getTime()), SharedPrefs.getString(a, "BackupTimetosavemonthly"));
    }

    @Test
    public void j16_createBackupExportsTablesAndUploadsThemEncrypted() throws Exception {
        seed();
        SaveDataBaseActivity a = saveScreen();
        // The click writes DailyExpense.txt to external storage before any dialog answer, so the
        // plain export can be read and checked before OK is tapped.
        a.findViewById(R.id.card_createbackup).performClick();
        File plain = new File(Environment.getExternalStorageDirectory(), "DailyExpense.txt");
        String json = new String(Files.readAllBytes(plain.toPath()), StandardCharsets.UTF_8);
        JSONObject tables = new JSONObject(json);
        assertEquals("Salary", tables.getJSONArray("InExTable").getJSONObject(0).getString("Category"));
        assertEquals(123.5, tables.getJSONArray("InExTable").getJSONObject(0).getDouble("Income"), 0);
        // CatTable holds the categories of both statuses, so its length is compared with the sum
        // of the two status lists.
        assertEquals(db.getAllInExcomeCategory(1).size() + db.getAllInExcomeCategory(0).size(), tables.getJSONArray("CatTable").length());
        assertEquals("rent", tables.getJSONArray("OperationTable").getJSONObject(0).getString("OpDescription"));
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.tv_message1);
        // The size dialog must report the exact byte length of the plain export file.
        assertTrue(message.getText().toString(), message.getText().toString().contains("BackUp File size is " + plain.length() + "Byte."));

        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialogOK1).performClick();
        signIn(a);
        Intent svc = startedService(UploadService.class);
        // The service instance isn't kept; notification id 2 with the text "Backup Uploaded."
        // marks the end of the upload.
        Robolectric.buildService(UploadService.class, svc).create().startCommand(0, 1);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> {
            Notification n = shadowOf(nm).getNotification(2);
            return n != null && "Backup Uploaded.".equals(n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        });
        List<com.google.api.services.drive.model.File> backups = backupsOnDrive();
        assertEquals(1, backups.size());
        assertTrue(backups.get(0).getName().matches("DailyExpense_\\d+\\.txt"));
        // Once the upload is done, the plaintext export must no longer be on external storage.
        assertFalse(plain.exists());

        File enc = new File(app.getCacheDir(), "enc"), dec = new File(app.getCacheDir(), "dec");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        drive.files().get(backups.get(0).getId()).executeMediaAndDownloadTo(bytes);
        Files.write(enc.toPath(), bytes.toByteArray());
        // ISO-8859-1 maps each byte to one character, so plaintext "Salary" would show up in the
        // decoded bytes. Its absence shows that the uploaded file is not the raw JSON. Decrypting
        // it with CryptoUtils and the same key must then give back the exported JSON byte for
        // byte.
        assertFalse(new String(bytes.toByteArray(), StandardCharsets.ISO_8859_1).contains("Salary"));
        CryptoUtils.decrypt("CHANGE_ME_16_KEY", enc, dec);
        assertEquals(json, new String(Files.readAllBytes(dec.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void j17_searchBackupListsDriveBackupsByDate() throws Exception {
        SaveDataBaseActivity a = saveScreen();
        backUp(a);
        SearchDataBaseActivity s = openList(a);
        RecyclerView rv = s.findViewById(R.id.rcv_historydata);
        assertEquals(1, rv.getAdapter().getItemCount());
        String name = backupsOnDrive().get(0).getName();
        // Removes the "DailyExpense_" prefix and the four-character ".txt" suffix to get the
        // millisecond timestamp. For example, "DailyExpense_1000.txt" gives 1000. The row label
        // must be "Database_" followed by that time formatted.
        long millis = Long.parseLong(name.substring("DailyExpense_".length(), name.length() - 4));
        TextView row = rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txt_cat_name);
        assertEquals("Database_" + DateFormat.format("MMMM dd,yyyy hh:mm a", millis), row.getText().toString());
    }

    @Test
    public void j18_setDataClearsTablesAndRestoresTheBackup() throws Exception {
        seed();
        // The category count before the backup; after the restore the count must be the same,
        // neither doubled nor empty.
        int cats = db.getAllInExcomeCategory(1).size() + db.getAllInExcomeCategory(0).size();
        SaveDataBaseActivity a = saveScreen();
        backUp(a);
        // This income row is added after the backup, so the table holds 2 income rows at restore
        // time and must end with only the 1 backed-up row.
        Income extra = new Income();
        extra.setIncome(9.0); extra.setIncategory("Loan"); extra.setIndescription("later"); extra.setStatus(1);
        db.addincomeandexpesnedata(extra);
        SearchDataBaseActivity s = openList(a);

        tapRow(s, 0, R.id.txt_edit);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialogNo1).performClick();
        assertEquals(2, db.getAllInExcomedata(1, 0).size()); // CANCEL leaves the data as it was
        assertEquals(cats, db.getAllInExcomeCategory(1).size() + db.getAllInExcomeCategory(0).size());
        tapRow(s, 0, R.id.txt_edit);
        // Confirming and then signing in on the list screen must start DownloadService with the
        // chosen Drive file id in the "fileid" extra.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialogOK1).performClick();
        signIn(s);
        Intent svc = startedService(DownloadService.class);
        assertEquals(backupsOnDrive().get(0).getId(), svc.getStringExtra("fileid"));
        DownloadService service = Robolectric.buildService(DownloadService.class, svc).create().startCommand(0, 1).get();
        waitFor(() -> shadowOf(service).isStoppedBySelf());
        assertEquals(1, db.getAllOperationData().size());
        List<Income> rows = db.getAllInExcomedata(1, 0);
        assertEquals(1, rows.size());
        assertEquals(123.5, rows.get(0).getIncome(), 0);
        assertEquals("pay", rows.get(0).getIndescription());
        assertEquals("rent", db.getAllOperationData().get(0).getDescription());
        assertEquals(cats, db.getAllInExcomeCategory(1).size() + db.getAllInExcomeCategory(0).size());

        // Builds a file that CryptoUtils can decrypt but whose content is not an export, and
        // uploads it directly under a DailyExpense_ name. DownloadService running on it must post
        // "Backup Download Failed." on notification id 1 and leave the restored row count at 1.
        File plain = new File(app.getCacheDir(), "bad"), enc = new File(app.getCacheDir(), "bad.enc");
        Files.write(plain.toPath(), "not a backup".getBytes(StandardCharsets.UTF_8));
        CryptoUtils.encrypt("CHANGE_ME_16_KEY", plain, enc);
        Drive.Files.Create create = drive.files().create(new com.google.api.services.drive.model.File().setName("DailyExpense_1.txt"), new FileContent("text/plain", enc));
        // Direct upload sends the media in a single request instead of a resumable session.
        create.getMediaHttpUploader().setDirectUploadEnabled(true);
        Intent bad = new Intent(app, DownloadService.class).putExtra("fileid", create.execute().getId());
        DownloadService failing = Robolectric.buildService(DownloadService.class, bad).create().startCommand(0, 1).get();
        waitFor(() -> shadowOf(failing).isStoppedBySelf());
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        assertEquals("Backup Download Failed.", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(1, db.getAllInExcomedata(1, 0).size()); // the unreadable backup leaves the rows
    }

    @Test
    public void j19_deleteAndDeleteAllRemoveBackupsFromDriveAndList() throws Exception {
        SaveDataBaseActivity a = saveScreen();
        for (int i = 0; i < 3; i++) backUp(a);
        SearchDataBaseActivity s = openList(a);
        RecyclerView rv = s.findViewById(R.id.rcv_historydata);
        assertEquals(3, rv.getAdapter().getItemCount());
        // A second list screen whose sign-in is cancelled. Tapping delete on it must only request
        // sign-in again, and all 3 files must stay on Drive.
        SearchDataBaseActivity cancelled = Robolectric.buildActivity(SearchDataBaseActivity.class).setup().get();
        Intent signIn = shadowOf(cancelled).getNextStartedActivityForResult().intent; // the newest start
        shadowOf(cancelled).receiveResult(signIn, Activity.RESULT_CANCELED, null);
        tapRow(cancelled, 0, R.id.txt_delete);
        assertTrue(signIn.filterEquals(shadowOf(cancelled).getNextStartedActivityForResult().intent)); // sign-in asked again
        assertEquals(3, backupsOnDrive().size());
        List<String> kept = new ArrayList<>();
        // Keeps the ids of listed files 1 and 2. Deleting list row 0 must leave exactly these
        // files, in this order, so row 0 must match the first file Drive lists.
        for (com.google.api.services.drive.model.File f : backupsOnDrive().subList(1, 3)) kept.add(f.getId());

        tapRow(s, 0, R.id.txt_delete);
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        List<String> left = new ArrayList<>();
        for (com.google.api.services.drive.model.File f : backupsOnDrive()) left.add(f.getId());
        assertEquals(kept, left);
        // After this failed delete, the option dialog must still close and the list must keep both
        // rows.
        drive.files().delete(kept.get(0)).execute(); // gone already: the delete fails
        tapRow(s, 0, R.id.txt_delete);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(2, rv.getAdapter().getItemCount());

        // On this screen the txt_copy option removes every backup: the list empties, Drive
        // empties, and the no-item view appears.
        tapRow(s, 0, R.id.txt_copy);
        waitFor(() -> rv.getAdapter().getItemCount() == 0);
        // BooleanSupplier can't throw checked exceptions, so a Drive failure is rethrown as an
        // AssertionError.
        waitFor(() -> { try { return backupsOnDrive().isEmpty(); } catch (Exception e) { throw new AssertionError(e); } });
        assertEquals(View.VISIBLE, s.findViewById(R.id.con_noitem).getVisibility());
    }
}
