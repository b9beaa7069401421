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
import java.io.OutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackupReceiver extends BroadcastReceiver {

    private ProgressDialog pd;
    private Context mcontext;
    private static final String TAG = "BackupReceiver";
    public static String fileIdbackup;

    public BackupReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        mcontext = context;
        if (intent.getAction().equals(Intent.ACTION_TIME_CHANGED)) {
            if (Share.isInternetConnected(mcontext)) {

                try {
                    Log.e(TAG, "onReceive: data is   --> " + getAllDataAndGenerateJSON().toString());
                    getAllDataAndGenerateJSON();
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    return;
                }
                String backuptime = SharedPrefs.getString(mcontext, "Backuptime", "None");

                Log.e(TAG, "onReceive: back up   --> " + backuptime);
                switch (backuptime) {
                    case "None": {
                        break;
                    }
                    case "Daily": {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            Intent intent1 = new Intent(mcontext, UploadService.class);
                            mcontext.startForegroundService(intent1);
                        } else {
                            Intent intent1 = new Intent(mcontext, UploadService.class);
                            mcontext.startService(intent1);
                        }

                        break;
                    }
                    case "Weekly": {
                        String timetosave = SharedPrefs.getString(mcontext, "BackupTimetosaveWeekly", "Monday");

                        Log.e(TAG, "onReceive: timetosave   ---> 1 -----" + timetosave);

                        SimpleDateFormat dayOfTheWeek = new SimpleDateFormat("EEEE");
                        //Day of the week

                        String dayOfTheWeek1 = dayOfTheWeek.format(new Date());

                        Log.e(TAG, "onReceive: dayOfTheWeek  --->  2 ----" + dayOfTheWeek1);
                        if (timetosave.equalsIgnoreCase(dayOfTheWeek1)) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                Intent intent1 = new Intent(mcontext, UploadService.class);
                                mcontext.startForegroundService(intent1);
                            } else {
                                Intent intent1 = new Intent(mcontext, UploadService.class);
                                mcontext.startService(intent1);
                            }
                        } else {
                            break;
                        }

                        break;
                    }
                    case "Monthly":

                        Log.e(TAG, "onReceive: monthly");
                        String monthdata = SharedPrefs.getString(mcontext, "BackupTimetosavemonthly", "");
                        String monthcondition = SharedPrefs.getString(mcontext, "monthlybackup", "false");
                        Log.e(TAG, "onReceive: time is  monthdata -->  " + monthdata);

                        Calendar c = Calendar.getInstance();
                        c.setTime(c.getTime());
                        Date datecurrentDate = c.getTime();
                        SimpleDateFormat currentdays = new SimpleDateFormat("MMMM dd,yyyy ");
                        String dayOfTheWeek1 = currentdays.format(datecurrentDate);
                        Log.e(TAG, "onReceive: time is  dayOfTheWeek1 -->  " + dayOfTheWeek1);

                        if (dayOfTheWeek1.equalsIgnoreCase(monthdata)) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                mcontext.startForegroundService(new Intent(mcontext, UploadService.class));
                            } else {
                                mcontext.startService(new Intent(mcontext, UploadService.class));
                            }

                            Calendar c1 = Calendar.getInstance();
                            c1.setTime(c1.getTime());
                            c1.add(Calendar.DATE, 30);
                            Date datecurrentDate1 = c1.getTime();
                            SimpleDateFormat currentdays1 = new SimpleDateFormat("MMMM dd,yyyy ");
                            String dayOfTheWeek11 = currentdays1.format(datecurrentDate1);

                            SharedPrefs.save(mcontext, "BackupTimetosavemonthly", dayOfTheWeek11);
                        }
                        break;
                }
            }
        }
    }

    public String getAllDataAndGenerateJSON() throws FileNotFoundException, JSONException {
        SQLiteDatabase db = mcontext.openOrCreateDatabase(DatabaseHelper.DATABASE_NAME, Context.MODE_PRIVATE, null);

        JSONObject json_main = new JSONObject();
        File root = new File(Environment.getExternalStorageDirectory() + "/DailyExpense.txt");
        OutputStream os = new FileOutputStream(root);
        PrintStream ps = new PrintStream(os);

        String incomesSQl = "SELECT  * FROM " + DatabaseHelper.TABLE_INEX_ALL_DATA;

        Cursor cursor2 = db.rawQuery(incomesSQl, null);

        cursor2.moveToFirst();
        int i = 0;
        JSONArray jsonArray = new JSONArray();
        while (!cursor2.isAfterLast()) {
            JSONObject jsonobject = new JSONObject();
            try {
                jsonobject.put("Id", cursor2.getInt(cursor2.getColumnIndex("id")));
                jsonobject.put("Date", cursor2.getLong(cursor2.getColumnIndex("indate")));
                jsonobject.put("Time", cursor2.getLong(cursor2.getColumnIndex("intime")));
                jsonobject.put("Income", Double.parseDouble(cursor2.getString(cursor2.getColumnIndex("Income"))));
                jsonobject.put("Category", cursor2.getString(cursor2.getColumnIndex("incategoty")));
                jsonobject.put("Description", cursor2.getString(cursor2.getColumnIndex("indescription")));
                jsonobject.put("CatImage", cursor2.getString(cursor2.getColumnIndex("incatimage")));
                jsonobject.put("Status", cursor2.getInt(cursor2.getColumnIndex("instatus")));
                cursor2.moveToNext();
                jsonArray.put(i, jsonobject);
                i++;

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        json_main.put("InExTable", jsonArray);

        String category = "SELECT  * FROM " + DatabaseHelper.TABLE_ADDINEXALLCATEGORY;

        Cursor cursornew = db.rawQuery(category, null);

        cursornew.moveToFirst();
        int j = 0;
        JSONArray jsonArray1 = new JSONArray();
        while (!cursornew.isAfterLast()) {
            JSONObject jsonobject1 = new JSONObject();
            try {
                jsonobject1.put("Id", cursornew.getInt(cursornew.getColumnIndex("id")));
                jsonobject1.put("CatName", cursornew.getString(cursornew.getColumnIndex("catname")));
                jsonobject1.put("CatImage", cursornew.getString(cursornew.getColumnIndex("catimage")));
                jsonobject1.put("CatStatus", cursornew.getInt(cursornew.getColumnIndex("catstatus")));

                cursornew.moveToNext();
                jsonArray1.put(j, jsonobject1);
                j++;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        json_main.put("CatTable", jsonArray1);

        String operation = "SELECT  * FROM " + DatabaseHelper.TABLE_OPERATIONDARTA;

        Cursor opsql = db.rawQuery(operation, null);

        opsql.moveToFirst();
        int k = 0;
        JSONArray jsonArray2 = new JSONArray();
        while (!opsql.isAfterLast()) {
            JSONObject jsonobject2 = new JSONObject();
            try {
                jsonobject2.put("Id", opsql.getInt(opsql.getColumnIndex("id")));
                jsonobject2.put("OpSwitchStatus", opsql.getInt(opsql.getColumnIndex("switchStatus")));
                jsonobject2.put("OpInExStatus", opsql.getInt(opsql.getColumnIndex("inExStatus")));
                jsonobject2.put("OpRepeatDWM", opsql.getInt(opsql.getColumnIndex("RepeatDWMStatus")));
                jsonobject2.put("OPTimeStamp", opsql.getLong(opsql.getColumnIndex("datetimestamp")));
                jsonobject2.put("OpRepeatTime", opsql.getInt(opsql.getColumnIndex("repeatedtime")));
                jsonobject2.put("OpWeekMonthDate", opsql.getInt(opsql.getColumnIndex("weekmonthdate")));
                jsonobject2.put("Amount", Double.parseDouble(opsql.getString(opsql.getColumnIndex("amount"))));
                jsonobject2.put("OpCatName", opsql.getString(opsql.getColumnIndex("incatname")));
                jsonobject2.put("OpCatImage", opsql.getString(opsql.getColumnIndex("incatimage")));
                jsonobject2.put("OpDescription", opsql.getString(opsql.getColumnIndex("description")));
                jsonobject2.put("opTitle", opsql.getInt(opsql.getColumnIndex("optitle")));

                opsql.moveToNext();
                jsonArray2.put(k, jsonobject2);
                k++;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        json_main.put("OperationTable", jsonArray2);

        ps.append(json_main.toString());
        ps.close();
        cursor2.close();
        cursornew.close();
        opsql.close();
        db.close();
        return json_main.toString();
    }


    private void putfile(String baackupid) {
        Log.e(TAG, "putfile: file id is  ====>  " + baackupid);
        fileIdbackup = baackupid;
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
                CryptoUtils.encrypt("CHANGE_ME_16_KEY", files, encpfile);

            } catch (MediaCodec.CryptoException ex) {
                Log.e(TAG, "onClick: exception is  " + ex.getMessage());
                System.out.println(ex.getMessage());
                ex.printStackTrace();
            }

            if (SaveDataBaseActivity.mDriveServiceHelper != null) {
                Log.d(TAG, "Creating a file.");

                if (SharedPrefs.getString(mcontext, "savefirsttime", "true").equalsIgnoreCase("true")) {
                    SharedPrefs.save(mcontext, "savefirsttime", "False");

                    SaveDataBaseActivity.mDriveServiceHelper.createFile()
                            .addOnSuccessListener(fileId -> {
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

        private BackupReceiver getReceiver() {
            return BackupReceiver.this;
        }
    }
}
