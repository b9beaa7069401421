/*
 * Handles a time-change broadcast. When the device is online, it exports three database tables as
 * one JSON object into DailyExpense.txt. Then, going by the saved "Backuptime" setting, it starts
 * UploadService on every such broadcast, on a chosen weekday, or on a stored date that it then
 * moves 30 days ahead. onReceive stores the context in mcontext, which the other methods read, so
 * it must run before them. putfile and the inner backupdata task form a second upload path through
 * the Drive helper held statically in SaveDataBaseActivity, with folder creation on the first run.
 */
package com.torvavel.expenses.money.income.budget.manager.notes.Receiver;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaCodec;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.torvavel.expenses.money.income.budget.manager.notes.Activity.SaveDataBaseActivity;
import com.torvavel.expenses.money.income.budget.manager.notes.BackUp.CryptoUtils;
import com.torvavel.expenses.money.income.budget.manager.notes.Common.Share;
import com.torvavel.expenses.money.income.budget.manager.notes.Common.SharedPrefs;
import com.torvavel.expenses.money.income.budget.manager.notes.Database.DatabaseHelper;
import com.torvavel.expenses.money.income.budget.manager.notes.DriveBackup.UploadService;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackupReceiver extends BroadcastReceiver {

    /**
     * Built in backupdata.onPreExecute; putfile dismisses it only if it is showing.
     */
    private ProgressDialog pd;
    /**
     * Set at the top of onReceive and read by every other method; null before the first broadcast.
     */
    private Context mcontext;
    private static final String TAG = "BackupReceiver";
    /**
     * Static, so the last id given to putfile outlives this receiver instance.
     */
    public static String fileIdbackup;

    public BackupReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        mcontext = context;
        if (intent.getAction().equals(Intent.ACTION_TIME_CHANGED)) {
            if (Share.isInternetConnected(mcontext)) {

                try {
                    // The export runs twice, once inside the log call and once on its own, and
                    // each run truncates and rewrites DailyExpense.txt. A JSONException or an
                    // unopenable file ends onReceive before any upload starts.
                    Log.e(TAG, "onReceive: data is   --> " + getAllDataAndGenerateJSON().toString());
                    getAllDataAndGenerateJSON();
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    return;
                }
                // A missing preference reads as "None", so nothing uploads until a schedule is
                // saved; a value matching no case does nothing either.
                String backuptime = SharedPrefs.getString(mcontext, "Backuptime", "None");

                Log.e(TAG, "onReceive: back up   --> " + backuptime);
                switch (backuptime) {
                    case "None": {
                        break;
                    }
                    case "Daily": {
                        // From Android O a background start needs startForegroundService;
                        // UploadService then calls startForeground in that branch.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            mcontext.startForegroundService(new Intent(mcontext, UploadService.class));
                        } else {
                            mcontext.startService(new Intent(mcontext, UploadService.class));
                        }

                        break;
                    }
                    case "Weekly": {
                        String timetosave = SharedPrefs.getString(mcontext, "BackupTimetosaveWeekly", "Monday");

                        Log.e(TAG, "onReceive: timetosave   ---> 1 -----" + timetosave);

                        // "EEEE" gives the full weekday name in the default locale, so the saved
                        // name must be in that language; equalsIgnoreCase lets "monday" match
                        // "Monday". No record of a run is kept, so each time change on that day
                        // while online starts another upload.
                        SimpleDateFormat weekdayFormat = new SimpleDateFormat("EEEE");
                        //Day of the week

                        String today = weekdayFormat.format(new Date());

                        Log.e(TAG, "onReceive: dayOfTheWeek  --->  2 ----" + today);
                        if (timetosave.equalsIgnoreCase(today)) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                mcontext.startForegroundService(new Intent(mcontext, UploadService.class));
                            } else {
                                mcontext.startService(new Intent(mcontext, UploadService.class));
                            }
                        } else {
                            break;
                        }

                        break;
                    }
                    case "Monthly":

                        Log.e(TAG, "onReceive: monthly");
                        // The empty default never equals a formatted date, so monthly backups stay
                        // off until a date is saved.
                        String monthdata = SharedPrefs.getString(mcontext, "BackupTimetosavemonthly", "");
                        String monthcondition = SharedPrefs.getString(mcontext, "monthlybackup", "false");
                        Log.e(TAG, "onReceive: time is  monthdata -->  " + monthdata);

                        Calendar c = Calendar.getInstance();
                        c.setTime(c.getTime());
                        Date datecurrentDate = c.getTime();
                        // The pattern gives month name, two-digit day, a comma, four-digit year
                        // and a trailing space; the saved date must use the same pattern, trailing
                        // space included, to match.
                        SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM dd,yyyy ");
                        String today = dateFormat.format(datecurrentDate);
                        Log.e(TAG, "onReceive: time is  dayOfTheWeek1 -->  " + today);

                        if (today.equalsIgnoreCase(monthdata)) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                mcontext.startForegroundService(new Intent(mcontext, UploadService.class));
                            } else {
                                mcontext.startService(new Intent(mcontext, UploadService.class));
                            }

                            // The next date is 30 days after today, not the same day next month:
                            // from the 5th of a 31-day month it lands on the 4th of the following
                            // month.
                            Calendar c1 = Calendar.getInstance();
                            c1.setTime(c1.getTime());
                            c1.add(Calendar.DATE, 30);
                            Date nextDate = c1.getTime();
                            SimpleDateFormat nextDateFormat = new SimpleDateFormat("MMMM dd,yyyy ");
                            String nextBackupDate = nextDateFormat.format(nextDate);

                            // Overwriting the stored date keeps later time changes on the same day
                            // from matching again.
                            SharedPrefs.save(mcontext, "BackupTimetosavemonthly", nextBackupDate);
                        }
                        break;
                }
            }
        }
    }

    /**
     * Opens the app database by name and truncates DailyExpense.txt. Each row of the three tables
     * becomes a JSONObject with renamed keys, and the rows are gathered in arrays under InExTable,
     * CatTable and OperationTable. The whole object is written to the file and also returned as a
     * string. An empty table gives an empty array, because an empty cursor reports isAfterLast at
     * once.
     */
    public String getAllDataAndGenerateJSON() throws FileNotFoundException, JSONException {
        SQLiteDatabase db = mcontext.openOrCreateDatabase(DatabaseHelper.DATABASE_NAME, Context.MODE_PRIVATE, null);

        JSONObject json_main = new JSONObject();
        File backupFile = new File(Environment.getExternalStorageDirectory() + "/DailyExpense.txt");
        // Throws FileNotFoundException if the file cannot be created, before any query runs.
        PrintStream ps = new PrintStream(new FileOutputStream(backupFile));

        String incomesSQl = "SELECT  * FROM " + DatabaseHelper.TABLE_INEX_ALL_DATA;

        Cursor inExCursor = db.rawQuery(incomesSQl, null);

        inExCursor.moveToFirst();
        int i = 0;
        JSONArray jsonArray = new JSONArray();
        while (!inExCursor.isAfterLast()) {
            JSONObject jsonobject = new JSONObject();
            try {
                jsonobject.put("Id", inExCursor.getInt(inExCursor.getColumnIndex("id")));
                jsonobject.put("Date", inExCursor.getLong(inExCursor.getColumnIndex("indate")));
                jsonobject.put("Time", inExCursor.getLong(inExCursor.getColumnIndex("intime")));
                // Income is stored as text and parsed, so a row holding "12.5" exports Income
                // 12.5; a null or non-numeric value throws an unchecked exception that neither
                // this method nor onReceive catches.
                jsonobject.put("Income", Double.parseDouble(inExCursor.getString(inExCursor.getColumnIndex("Income"))));
                jsonobject.put("Category", inExCursor.getString(inExCursor.getColumnIndex("incategoty")));
                jsonobject.put("Description", inExCursor.getString(inExCursor.getColumnIndex("indescription")));
                jsonobject.put("CatImage", inExCursor.getString(inExCursor.getColumnIndex("incatimage")));
                jsonobject.put("Status", inExCursor.getInt(inExCursor.getColumnIndex("instatus")));
                inExCursor.moveToNext();
                // i counts the rows already added, so array positions run 0, 1, 2 with no gaps.
                jsonArray.put(i, jsonobject);
                i++;

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        json_main.put("InExTable", jsonArray);

        String categorySql = "SELECT  * FROM " + DatabaseHelper.TABLE_ADDINEXALLCATEGORY;

        Cursor categoryCursor = db.rawQuery(categorySql, null);

        categoryCursor.moveToFirst();
        int j = 0;
        JSONArray jsonArray1 = new JSONArray();
        while (!categoryCursor.isAfterLast()) {
            JSONObject jsonobject1 = new JSONObject();
            try {
                jsonobject1.put("Id", categoryCursor.getInt(categoryCursor.getColumnIndex("id")));
                jsonobject1.put("CatName", categoryCursor.getString(categoryCursor.getColumnIndex("catname")));
                jsonobject1.put("CatImage", categoryCursor.getString(categoryCursor.getColumnIndex("catimage")));
                jsonobject1.put("CatStatus", categoryCursor.getInt(categoryCursor.getColumnIndex("catstatus")));

                categoryCursor.moveToNext();
                jsonArray1.put(j, jsonobject1);
                j++;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        json_main.put("CatTable", jsonArray1);

        String operationSql = "SELECT  * FROM " + DatabaseHelper.TABLE_OPERATIONDARTA;

        Cursor operationCursor = db.rawQuery(operationSql, null);

        operationCursor.moveToFirst();
        int k = 0;
        JSONArray jsonArray2 = new JSONArray();
        while (!operationCursor.isAfterLast()) {
            JSONObject jsonobject2 = new JSONObject();
            try {
                jsonobject2.put("Id", operationCursor.getInt(operationCursor.getColumnIndex("id")));
                jsonobject2.put("OpSwitchStatus", operationCursor.getInt(operationCursor.getColumnIndex("switchStatus")));
                jsonobject2.put("OpInExStatus", operationCursor.getInt(operationCursor.getColumnIndex("inExStatus")));
                jsonobject2.put("OpRepeatDWM", operationCursor.getInt(operationCursor.getColumnIndex("RepeatDWMStatus")));
                jsonobject2.put("OPTimeStamp", operationCursor.getLong(operationCursor.getColumnIndex("datetimestamp")));
                jsonobject2.put("OpRepeatTime", operationCursor.getInt(operationCursor.getColumnIndex("repeatedtime")));
                jsonobject2.put("OpWeekMonthDate", operationCursor.getInt(operationCursor.getColumnIndex("weekmonthdate")));
                // Parsed from text the same way as Income, with the same unchecked failure on bad
                // values.
                jsonobject2.put("Amount", Double.parseDouble(operationCursor.getString(operationCursor.getColumnIndex("amount"))));
                jsonobject2.put("OpCatName", operationCursor.getString(operationCursor.getColumnIndex("incatname")));
                jsonobject2.put("OpCatImage", operationCursor.getString(operationCursor.getColumnIndex("incatimage")));
                jsonobject2.put("OpDescription", operationCursor.getString(operationCursor.getColumnIndex("description")));
                jsonobject2.put("opTitle", operationCursor.getInt(operationCursor.getColumnIndex("optitle")));

                operationCursor.moveToNext();
                jsonArray2.put(k, jsonobject2);
                k++;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        json_main.put("OperationTable", jsonArray2);

        // Writes the JSON as a single line with no trailing newline; the stream is closed before
        // the cursors and the database.
        ps.append(json_main.toString());
        ps.close();
        inExCursor.close();
        categoryCursor.close();
        operationCursor.close();
        db.close();
        return json_main.toString();
    }


    /**
     * backupFileId is only logged and kept in the static fileIdbackup; fileinfolder() does not
     * receive it. On success the plain DailyExpense.txt is deleted and a toast shown; failure is
     * only logged and leaves the file in place.
     */
    private void putfile(String backupFileId) {
        Log.e(TAG, "putfile: file id is  ====>  " + backupFileId);
        fileIdbackup = backupFileId;
        SaveDataBaseActivity.mDriveServiceHelper.fileinfolder()
                .addOnSuccessListener(fileId -> {
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                    File file = new File(Environment.getExternalStorageDirectory() + "/DailyExpense.txt");
                    if (file.exists()) {
                        file.delete();
                    }
                    Toast.makeText(mcontext, "Backup Success...", Toast.LENGTH_LONG).show();
                    Log.e(TAG, "putfile: success ");
                })
                .addOnFailureListener(exception -> {
                    Log.e(TAG, "putfile: fail");
                });
    }

    /**
     * Second upload path: prepares a non-cancelable spinner, encrypts DailyExpense.txt in the
     * background, then, if the shared Drive helper exists, either creates a folder first or goes
     * straight to putfile.
     */
    private class backupdata extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.e(TAG, "onPreExecute: ");
            pd = new ProgressDialog(mcontext);
            pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pd.setMessage("Please Wait..");
            pd.setIndeterminate(true);
            pd.setCancelable(false);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            File files = new File(Environment.getExternalStorageDirectory() + "/DailyExpense.txt");
            File encpfile = new File(Environment.getExternalStorageDirectory() + "/EncrDailyExpense.txt");
            File decrpfile = new File(Environment.getExternalStorageDirectory() + "/decrptDailyExpense.txt");

            try {

                Log.e(TAG, "onClick: try");
                // A MediaCodec.CryptoException is logged and the flow continues to the upload;
                // other exceptions are not caught here.
                CryptoUtils.encrypt("CHANGE_ME_16_KEY", files, encpfile);

            } catch (MediaCodec.CryptoException ex) {
                Log.e(TAG, "onClick: exception is  " + ex.getMessage());
                System.out.println(ex.getMessage());
                ex.printStackTrace();
            }

            if (SaveDataBaseActivity.mDriveServiceHelper != null) {
                Log.d(TAG, "Creating a file.");

                // The first run is keyed on "savefirsttime", which defaults to "true". The flag is
                // set to "False" before createFolder finishes, so a later run takes the direct
                // putfile branch even if this folder creation failed.
                if (SharedPrefs.getString(mcontext, "savefirsttime", "true").equalsIgnoreCase("true")) {
                    SharedPrefs.save(mcontext, "savefirsttime", "False");

                    SaveDataBaseActivity.mDriveServiceHelper.createFolder()
                            .addOnSuccessListener(folderId -> {
                                // The folder id is not used; putfile gets whatever value the
                                // static fileIdbackup holds, which is null if it was never set.
                                getReceiver().putfile(fileIdbackup);
                            }).addOnFailureListener(exception ->
                            Log.e(TAG, "Couldn't create file.", exception)
                    );
                } else {
                    putfile(fileIdbackup);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Log.e(TAG, "onPostExecute: ");
        }

        /**
         * Gives the lambda above a reference to the enclosing receiver instance.
         */
        private BackupReceiver getReceiver() {
            return BackupReceiver.this;
        }
    }
}
