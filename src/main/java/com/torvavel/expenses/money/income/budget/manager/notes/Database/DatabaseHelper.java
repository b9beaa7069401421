/*
 * Stores income and expense entries, their categories and scheduled operation records in one
 * SQLite file through a single SQLiteOpenHelper. Callers get the shared helper from getInstance.
 * SQLiteOpenHelper creates the three tables on first open and drops and recreates them when the
 * version rises. The add methods map a model object to ContentValues and insert it. The readers
 * run a query and map each cursor row into a new model. The update and delete methods address one
 * row by its integer id, except deletetable, which empties a whole table. The filter readers fetch
 * rows by status, ordered by date and time, then keep in Java only those whose millisecond date,
 * formatted in the device's time zone, matches a day, a year, a month and year, or an inclusive
 * day range.
 */
package com.torvavel.expenses.money.income.budget.manager.notes.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.format.DateFormat;
import android.util.Log;

import com.torvavel.expenses.money.income.budget.manager.notes.Database.Model.Income;
import com.torvavel.expenses.money.income.budget.manager.notes.Database.Model.Incomecatecat;
import com.torvavel.expenses.money.income.budget.manager.notes.Database.Model.OperationModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Tag for the Log.e traces written by the insert and filter methods.
     */
    private static final String TAG = "DatabaseHelper";
    /**
     * Shared instance handed out by getInstance. It stays null until the first call and is then
     * reused for the life of the process.
     */
    private static DatabaseHelper databaseHelper = null;
    // Database Version
    private static final int DATABASE_VERSION = 1;
    // Database Name
    public static String DATABASE_NAME = "dailyexpense_db";
    //  table name
    public static String TABLE_INEX_ALL_DATA = "incomeexpensealldata";
    /**
     * Category table. Each row holds a name, an image int and a status that getAllInExcomeCategory
     * filters on.
     */
    public static String TABLE_ADDINEXALLCATEGORY = "incomecategory";
    /**
     * Operation table. addOperattionData and updateoperationdatabyid write it, the two
     * getAllOperationData readers read it, and deleterowfromoperation removes single rows from it.
     */
    public static String TABLE_OPERATIONDARTA = "operationdata";

    //  Columns Names
    public static final String COLUMN_IN_ID = "id";
    /**
     * Holds the entry's date as epoch milliseconds. The filter readers pass it to
     * DateFormat.format, which takes milliseconds, and every reader sorts on it first.
     */
    public static final String COLUMN_IN_DATE = "indate";
    /**
     * Read back as a long, this is the second sort key; it orders rows that share the same indate
     * value.
     */
    public static final String COLUMN_IN_TIME = "intime";
    /**
     * Amount column for every row of the entry table. The writers store it as a double, and the
     * readers fetch it as text and parse it back with Double.parseDouble.
     */
    public static final String COLUMN_INCOME = "Income";
    public static final String COLUMN_IN_CATEGORY = "incategoty";
    public static final String COLUMN_IN_DESCRIPTION = "indescription";
    /**
     * Image int shown with the entry's category. It is stored and read back as given.
     */
    public static final String COLUMN_IN_CATIMAGE = "incatimage";
    /**
     * Status int that the readers compare with their status argument. A status argument of -1
     * means no status filter at all.
     */
    public static final String COLUMN_IN_STATUS = "instatus";

    //  Columns Names
    public static final String COLUMN_INCAT_ID = "id";
    public static final String COLUMN_INCAT_NAME = "catname";
    /**
     * Written by addincomeexpensecategory and matched by getAllInExcomeCategory.
     * updateinexallcatbyid does not write it, so a category keeps its first status.
     */
    public static final String COLUMN_INCAT_STATUS = "catstatus";
    public static final String COLUMN_INCAT_IMAGE = "catimage";

    //  Columns Names
    public static final String COLUMN_OPERATION_ID = "id";
    /**
     * Read and written as an int in both the insert and the update path, like the other operation
     * status columns below.
     */
    public static final String COLUMN_OPERATION_SWITCHSTATUS = "switchStatus";
    public static final String COLUMN_OPERATION_INEXSTATUS = "inExStatus";
    public static final String COLUMN_OPERATION_REPEATDWMSTATUS = "RepeatDWMStatus";
    /**
     * This column receives the model's opcount value on insert, and getAllOperationData reads it
     * back into setOpcount. The create statement declares it INTEGER.
     */
    public static final String COLUMN_OPERATION_TITLE = "optitle";
    /**
     * Read back with getLong, so it holds a full long value rather than an int.
     */
    public static final String COLUMN_OPERATION_TIMSTAMP = "datetimestamp";
    public static final String COLUMN_OPERATION_REPEATTIME = "repeatedtime";
    public static final String COLUMN_OPERATION_WEEKMIONTHDATE = "weekmonthdate";
    /**
     * Declared DOUBLE but read back as text and parsed, the same way as the amount column of the
     * entry table.
     */
    public static final String COLUMN_OPERATION_AMOUNT = "amount";
    public static final String COLUMN_OPERATION_CATNAME = "incatname";
    /**
     * Same column name as COLUMN_IN_CATIMAGE, but it lives in the operation table, so the two do
     * not collide.
     */
    public static final String COLUMN_OPERATION_CATIMAGE = "incatimage";
    public static final String COLUMN_OPERATION_DESCRIPTION = "description";

    //Create Table
    private String CREATE_TABLE_FOR_INCOME_CATEGORY = "CREATE TABLE " + TABLE_ADDINEXALLCATEGORY +
            "(" + COLUMN_INCAT_ID + " INTEGER PRIMARY KEY ," + COLUMN_INCAT_NAME + " VARCHAR," +
            COLUMN_INCAT_STATUS + " INTEGER ," + COLUMN_INCAT_IMAGE + " INTEGER)";
    /**
     * Because id is INTEGER PRIMARY KEY, SQLite assigns it when an insert leaves it out. This is
     * how addincomeandexpesnedata gets a new id back without supplying one.
     */
    private String CREATE_TABLE_FOR_ALL_INEX = "CREATE TABLE " + TABLE_INEX_ALL_DATA + "(" + COLUMN_IN_ID +
            " INTEGER PRIMARY KEY ," + COLUMN_IN_DATE + " INTEGER," + COLUMN_IN_TIME + " INTEGER," +
            COLUMN_INCOME + " DOUBLE," + COLUMN_IN_CATEGORY + " VARCHAR," + COLUMN_IN_DESCRIPTION + " VARCHAR, " +
            COLUMN_IN_CATIMAGE + " INTEGER, " + COLUMN_IN_STATUS + " INTEGER )";
    /**
     * The column order here differs from the order of the constants above. Every writer and reader
     * addresses columns by name through ContentValues and getColumnIndex, so the physical order
     * does not affect them.
     */
    private String CREATE_TABLE_FOR_OPERATION = "CREATE TABLE " + TABLE_OPERATIONDARTA +
            "(" + COLUMN_OPERATION_ID + " INTEGER PRIMARY KEY ," + COLUMN_OPERATION_SWITCHSTATUS +
            " INTEGER ," + COLUMN_OPERATION_INEXSTATUS + " INTEGER ," + COLUMN_OPERATION_TITLE +
            " INTEGER ," + COLUMN_OPERATION_REPEATDWMSTATUS + " INTEGER ," + COLUMN_OPERATION_TIMSTAMP +
            " INTEGER," + COLUMN_OPERATION_REPEATTIME + " INTEGER," + COLUMN_OPERATION_WEEKMIONTHDATE +
            " INTEGER," + COLUMN_OPERATION_AMOUNT + " DOUBLE," + COLUMN_OPERATION_CATNAME + " VARCHAR," +
            COLUMN_OPERATION_DESCRIPTION + " VARCHAR, " + COLUMN_OPERATION_CATIMAGE + " INTEGER )";

    /**
     * Public, so code can build its own helper beside the shared one. Both instances open the same
     * named database file.
     */
    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Creates the helper on the first call and returns that same object on every later call. The
     * context passed on later calls is not used.
     */
    public static DatabaseHelper getInstance(Context appcontext) {
        if (databaseHelper == null) {
            databaseHelper = new DatabaseHelper(appcontext);
        }
        // Callers share this one helper, and with it the connection that getWritableDatabase and
        // getReadableDatabase hand out.
        return databaseHelper;
    }

    /**
     * SQLiteOpenHelper calls this only when the database file does not exist yet, on the first
     * getWritableDatabase or getReadableDatabase. All three tables are created in that one pass,
     * so a table added later would need a version change to reach existing installs.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(CREATE_TABLE_FOR_ALL_INEX);      //  Create Table For All Income and Expense
        sqLiteDatabase.execSQL(CREATE_TABLE_FOR_INCOME_CATEGORY);     // Create Table For Income Category Name
        sqLiteDatabase.execSQL(CREATE_TABLE_FOR_OPERATION);     //  Create Table For Operation

    }

    /**
     * Runs when DATABASE_VERSION is higher than the version stored in the file. Dropping all three
     * tables discards every row, so no stored data survives a version change. The old and new
     * version arguments are not consulted.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        //  Drop Old Table
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_INEX_ALL_DATA);
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_ADDINEXALLCATEGORY);
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_OPERATIONDARTA);
        //  Create Table Again
        onCreate(sqLiteDatabase);
    }

    /**
     * ---------------------------------------------------------------------------------------------
     * METHODS For Operation Database Op:
     */
    public long addOperattionData(OperationModel operationModel) {
        // The id column is left out, so SQLite assigns the next id. The value returned is that new
        // id, or -1 when SQLiteDatabase.insert reports a failure.
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_OPERATION_SWITCHSTATUS, operationModel.getSwitchStatus());
        contentValues.put(COLUMN_OPERATION_INEXSTATUS, operationModel.getInExStatus());
        contentValues.put(COLUMN_OPERATION_REPEATDWMSTATUS, operationModel.getRepeatDWMStatus());
        contentValues.put(COLUMN_OPERATION_TIMSTAMP, operationModel.getDatetimestamp());
        contentValues.put(COLUMN_OPERATION_REPEATTIME, operationModel.getRepeatedtime());
        contentValues.put(COLUMN_OPERATION_WEEKMIONTHDATE, operationModel.getWeekmonthdate());
        contentValues.put(COLUMN_OPERATION_AMOUNT, operationModel.getAmount());
        contentValues.put(COLUMN_OPERATION_CATNAME, operationModel.getIncatname());
        contentValues.put(COLUMN_OPERATION_DESCRIPTION, operationModel.getDescription());
        contentValues.put(COLUMN_OPERATION_CATIMAGE, operationModel.getIncatimage());
        // opcount is stored in the title column, the column getAllOperationData reads it back
        // from.
        contentValues.put(COLUMN_OPERATION_TITLE, operationModel.getOpcount());
        // Inserting Row
        long id = sqLiteDatabase.insert(TABLE_OPERATIONDARTA, null, contentValues);
        // Logs the id on every insert, including the -1 failure value.
        Log.e(TAG, "addincome: id is  ----   " + id);
        // The database is closed right after the insert, so the next call reopens it through
        // getWritableDatabase or getReadableDatabase.
        sqLiteDatabase.close(); // Closing database connection
        return id;
    }

    //  Method For Update Operation Data  By Id
    public boolean updateoperationdatabyid(int rowid, OperationModel operationModel) {
        // Writes every operation column except the title column, so the stored opcount survives an
        // update. Returns true whenever no exception is thrown, even if no row has that id.
        try {
            SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            // Setting id to rowid leaves the matched row's id as it was, because the where clause
            // below selects that same id.
            contentValues.put(COLUMN_OPERATION_ID, rowid);
            contentValues.put(COLUMN_OPERATION_SWITCHSTATUS, operationModel.getSwitchStatus());
            contentValues.put(COLUMN_OPERATION_INEXSTATUS, operationModel.getInExStatus());
            contentValues.put(COLUMN_OPERATION_REPEATDWMSTATUS, operationModel.getRepeatDWMStatus());
            contentValues.put(COLUMN_OPERATION_TIMSTAMP, operationModel.getDatetimestamp());
            contentValues.put(COLUMN_OPERATION_REPEATTIME, operationModel.getRepeatedtime());
            contentValues.put(COLUMN_OPERATION_WEEKMIONTHDATE, operationModel.getWeekmonthdate());
            contentValues.put(COLUMN_OPERATION_AMOUNT, operationModel.getAmount());
            contentValues.put(COLUMN_OPERATION_CATNAME, operationModel.getIncatname());
            contentValues.put(COLUMN_OPERATION_DESCRIPTION, operationModel.getDescription());
            contentValues.put(COLUMN_OPERATION_CATIMAGE, operationModel.getIncatimage());
            // The row is picked by id alone. Zero matched rows is not an error here, and the
            // method still returns true.
            sqLiteDatabase.update(TABLE_OPERATIONDARTA, contentValues, COLUMN_OPERATION_ID + "=" + rowid, null);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    //  Method For Get Value  From Operation Table
    public ArrayList<OperationModel> getAllOperationData() {
        // Always returns a list, never null. An empty table gives an empty list.
        final ArrayList<OperationModel> operationList = new ArrayList<>();
        // No ORDER BY, so rows come back in whatever order SQLite scans them.
        String selectquery = "SELECT * FROM " + DatabaseHelper.TABLE_OPERATIONDARTA;
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        Cursor cursor_operation = sqLiteDatabase.rawQuery(selectquery, null);
        // When the table is empty the count is 0, the loop is skipped, and the cursor is still
        // closed below.
        if (cursor_operation != null && cursor_operation.getCount() > 0) {
            if (cursor_operation.moveToFirst()) {
                do {
                    // Each row is mapped inside its own try. A row that throws is left out of the
                    // list, and the loop carries on with the next row.
                    try {
                        final OperationModel operationModel = new OperationModel();
                        // Every field is looked up by column name through getColumnIndex, so the
                        // column order in the create statement does not matter here.
                        operationModel.setId(cursor_operation.getInt(cursor_operation.getColumnIndex(DatabaseHelper.COLUMN_OPERATION_ID)));
                        operationModel.setSwitchStatus(cursor_operation.getInt(cursor_operation.getColumnIndex(DatabaseHelper.COLUMN_OPERATION_SWITCHSTATUS)));
                        operationModel.setInExStatus(cursor_operation.getInt(cursor_operation.getColumnIndex(DatabaseHelper.COLUMN_OPERATION_INEXSTATUS)));
                        operationModel.setRepeatDWMStatus(cursor_operation.getInt(cursor_operation.getColumnIndex(DatabaseHelper.COLUMN_OPERATION_REPEATDWMSTATUS)));
                        operationModel.setDatetimestamp(cursor_operation.getLong(cursor_operation.getColumnIndex(DatabaseHelper.COLUMN_OPERATION_TIMSTAMP)));
                        operationModel.setRepeatedtime(cursor_operation.getInt(cursor_operation.getColumnIndex(DatabaseHelper.COLUMN_OPERATION_REPEATTIME)));
                        operationModel.setWeekmonthdate(cursor_operation.getInt(cursor_operation.getColumnIndex(DatabaseHelper.COLUMN_OPERATION_WEEKMIONTHDATE)));
                        // The amount is read as text and parsed. A NULL amount yields a null
                        // string, parseDouble throws, and that row is left out of the list.
                        operationModel.setAmount(Double.parseDouble(cursor_operation.getString(cursor_operation.getColumnIndex(DatabaseHelper.COLUMN_OPERATION_AMOUNT))));
                        operationModel.setIncatname(cursor_operation.getString(cursor_operation.getColumnIndex(DatabaseHelper.COLUMN_OPERATION_CATNAME)));
                        operationModel.setIncatimage(cursor_operation.getInt(cursor_operation.getColumnIndex(DatabaseHelper.COLUMN_OPERATION_CATIMAGE)));
                        operationModel.setDescription(cursor_operation.getString(cursor_operation.getColumnIndex(DatabaseHelper.COLUMN_OPERATION_DESCRIPTION)));
                        // opcount comes from the title column, where addOperattionData stored it.
                        operationModel.setOpcount(cursor_operation.getInt(cursor_operation.getColumnIndex(DatabaseHelper.COLUMN_OPERATION_TITLE)));
                        operationList.add(operationModel);
                    } catch (Exception e) {

                    }
                } while (cursor_operation.moveToNext());
            }
        }
        // The cursor is closed after the loop. The database itself is left open for the next
        // caller.
        cursor_operation.close();
        return operationList;
    }

    /**
     * Same row mapping as getAllOperationData, limited to one id. Since id is the primary key, the
     * list holds one model or none.
     */
    public ArrayList<OperationModel> getAllOperationDatabyId(int operationId) {
        final ArrayList<OperationModel> operationList = new ArrayList<>();
        // operationId is an int, so the where clause always holds a plain number.
        String selectquery = "SELECT * FROM " + DatabaseHelper.TABLE_OPERATIONDARTA + " WHERE " + DatabaseHelper.COLUMN_OPERATION_ID + " = " + operationId;
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        Cursor cursor_operation = sqLiteDatabase.rawQuery(selectquery, null);
        if (cursor_operation != null && cursor_operation.getCount() > 0) {
            if (cursor_operation.moveToFirst()) {
                do {
                    try {
                        final OperationModel operationModel = new OperationModel();
                        operationModel.setId(cursor_operation.getInt(cursor_operation.getColumnIndex(DatabaseHelper.COLUMN_OPERATION_ID)));
                        operationModel.setSwitchStatus(cursor_operation.getInt(cursor_operation.getColumnIndex(DatabaseHelper.COLUMN_OPERATION_SWITCHSTATUS)));
                        operationModel.setInExStatus(cursor_operation.getInt(cursor_operation.getColumnIndex(DatabaseHelper.COLUMN_OPERATION_INEXSTATUS)));
                        operationModel.setRepeatDWMStatus(cursor_operation.getInt(cursor_operation.getColumnIndex(DatabaseHelper.COLUMN_OPERATION_REPEATDWMSTATUS)));
                        operationModel.setDatetimestamp(cursor_operation.getLong(cursor_operation.getColumnIndex(DatabaseHelper.COLUMN_OPERATION_TIMSTAMP)));
                        operationModel.setRepeatedtime(cursor_operation.getInt(cursor_operation.getColumnIndex(DatabaseHelper.COLUMN_OPERATION_REPEATTIME)));
                        operationModel.setWeekmonthdate(cursor_operation.getInt(cursor_operation.getColumnIndex(DatabaseHelper.COLUMN_OPERATION_WEEKMIONTHDATE)));
                        operationModel.setAmount(Double.parseDouble(cursor_operation.getString(cursor_operation.getColumnIndex(DatabaseHelper.COLUMN_OPERATION_AMOUNT))));
                        operationModel.setIncatname(cursor_operation.getString(cursor_operation.getColumnIndex(DatabaseHelper.COLUMN_OPERATION_CATNAME)));
                        operationModel.setIncatimage(cursor_operation.getInt(cursor_operation.getColumnIndex(DatabaseHelper.COLUMN_OPERATION_CATIMAGE)));
                        operationModel.setDescription(cursor_operation.getString(cursor_operation.getColumnIndex(DatabaseHelper.COLUMN_OPERATION_DESCRIPTION)));
                        operationModel.setOpcount(cursor_operation.getInt(cursor_operation.getColumnIndex(DatabaseHelper.COLUMN_OPERATION_TITLE)));
                        operationList.add(operationModel);
                    } catch (Exception e) {

                    }
                } while (cursor_operation.moveToNext());
            }
        }
        cursor_operation.close();
        return operationList;
    }


    /**
     * ---------------------------------------------------------------------------------------------
     * METHODS For Income Category Table Operation
     */
    //  Add data Into Database
    public long addincomeexpensecategory(Incomecatecat incomecatecat) {
        // Logs the image value before the insert.
        Log.e(TAG, "addincomeexpensecategory: incomecatecat.getIncatimage()   -->  " + incomecatecat.getIncatimage());
        // status is stored alongside the name and image, and getAllInExcomeCategory later filters
        // on it. The returned value is the new id, or -1 on failure.
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_INCAT_NAME, incomecatecat.getIncatname());
        contentValues.put(COLUMN_INCAT_IMAGE, incomecatecat.getIncatimage());
        contentValues.put(COLUMN_INCAT_STATUS, incomecatecat.getStatus());

        // Inserting Row
        long id = sqLiteDatabase.insert(TABLE_ADDINEXALLCATEGORY, null, contentValues);
        // Closed after the insert, like the other add methods.
        sqLiteDatabase.close(); // Closing database connection
        return id;
    }

    //  Method for get all Category According to Status
    public ArrayList<Incomecatecat> getAllInExcomeCategory(int status) {
        // Returns the categories whose status equals the argument. With no matching row the list
        // is empty, never null.
        ArrayList<Incomecatecat> arrayListcatname = new ArrayList<>();
        // Unlike the entry readers, -1 gets no special meaning here and matches only rows whose
        // status is -1. No ORDER BY is applied, so scan order holds.
        String selectQuery = "SELECT * FROM " + DatabaseHelper.TABLE_ADDINEXALLCATEGORY + " WHERE " + DatabaseHelper.COLUMN_INCAT_STATUS + " = " + status;
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        Cursor c_addcatname = sqLiteDatabase.rawQuery(selectQuery, null);
        // An empty result skips the loop, and the empty list is returned.
        if (c_addcatname != null && c_addcatname.getCount() > 0) {
            if (c_addcatname.moveToFirst()) {
                do {
                    try {
                        Incomecatecat incomecatecat = new Incomecatecat();
                        incomecatecat.setId(c_addcatname.getInt(c_addcatname.getColumnIndex(DatabaseHelper.COLUMN_INCAT_ID)));
                        incomecatecat.setIncatname(c_addcatname.getString(c_addcatname.getColumnIndex(DatabaseHelper.COLUMN_INCAT_NAME)));
                        // Status is not copied into the model; every row in the result already has
                        // the requested status. A row that throws during mapping is left out.
                        incomecatecat.setIncatimage(c_addcatname.getInt(c_addcatname.getColumnIndex(DatabaseHelper.COLUMN_INCAT_IMAGE)));
                        arrayListcatname.add(incomecatecat);
                    } catch (Exception e) {

                    }
                } while (c_addcatname.moveToNext());
            }
        }
        // The cursor is closed after the loop, even when the result was empty.
        c_addcatname.close();
        return arrayListcatname;
    }

    //  Method Delete row from income expense category
    public boolean deleterowfromincomecat(int rowID) {
        // Returns true when a row with that id existed and was removed, and false for an unknown
        // id.
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        return sqLiteDatabase.delete(TABLE_ADDINEXALLCATEGORY, COLUMN_INCAT_ID + "=" + rowID, null) > 0;
    }

    //  Method For Update Name Category Name By id
    public boolean updateinexallcatbyid(int rowid, String catname, int image) {
        // The image is a drawable id, as addincomeexpensecategory stores it and the readers read
        // it. Returns true unless an exception is thrown, whether or not a row matched.
        try {
            // Status is not written, so the category keeps the status it was added with.
            SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put(COLUMN_INCAT_ID, rowid);
            contentValues.put(COLUMN_INCAT_NAME, catname);
            contentValues.put(COLUMN_INCAT_IMAGE, image);
            // Zero matched rows throws nothing, so the method still returns true.
            sqLiteDatabase.update(TABLE_ADDINEXALLCATEGORY, contentValues, COLUMN_INCAT_ID + "=" + rowid, null);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    //  Delete all Data from Table
    public boolean deletetable(String tablename) {
        // A null where clause removes every row but keeps the table and its schema. tablename is
        // expected to be one of the TABLE_ names above.
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        return sqLiteDatabase.delete(tablename, null, null) > 0;
    }

    /**
     * ---------------------------------------------------------------------------------------------
     * METHODS For All Income and expense Table Operation
     */
    //  Add Income and expense data
    public long addincomeandexpesnedata(Income income) {
        // Logs the amount before the insert.
        Log.e(TAG, "addincome: income.getIncome()   " + income.getIncome());
        // The returned value is the new id assigned by SQLite, or -1 on failure.
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        // indate must be epoch milliseconds for the date filters to format it correctly. indate
        // and intime are also the keys every entry reader sorts on.
        contentValues.put(COLUMN_IN_DATE, income.getIndate());
        contentValues.put(COLUMN_IN_TIME, income.getIntime());
        contentValues.put(COLUMN_INCOME, income.getIncome());
        contentValues.put(COLUMN_IN_CATEGORY, income.getIncategory());
        contentValues.put(COLUMN_IN_DESCRIPTION, income.getIndescription());
        contentValues.put(COLUMN_IN_CATIMAGE, income.getIncatimage());
        contentValues.put(COLUMN_IN_STATUS, income.getStatus());
        // Inserting Row
        long id = sqLiteDatabase.insert(TABLE_INEX_ALL_DATA, null, contentValues);
        // Logs the new id, including -1 when the insert failed.
        Log.e(TAG, "addincome: id is  ----   " + id);
        // Closed right after the insert, so the next reader reopens the database.
        sqLiteDatabase.close(); // Closing database connection
        return id;
    }

    //  Method for get all Data According to Status
    public ArrayList<Income> getAllInExcomedata(int status, int sortOrder) {
        // A status of -1 reads every row, and any other value keeps rows whose status equals it. A
        // sortOrder of 0 sorts ascending and any other value sorts descending, on indate first and
        // intime second. For example, status 1 with sortOrder 0 ends the query in WHERE instatus =
        // 1 ORDER BY indate ASC, intime ASC.
        String selectQuery;
        ArrayList<Income> arrayListincome = new ArrayList<>();
        // Both branches build the same ORDER BY and differ only in the WHERE clause.
        if (status == -1) {
            //  Order By Date then Time
            selectQuery = "SELECT * FROM " + DatabaseHelper.TABLE_INEX_ALL_DATA + " ORDER BY " + COLUMN_IN_DATE + " " + (sortOrder == 0 ? "ASC, " : "DESC, ") + COLUMN_IN_TIME + " " + (sortOrder == 0 ? "ASC" : "DESC");
        } else {
            //  Order By Date then Time
            selectQuery = "SELECT * FROM " + DatabaseHelper.TABLE_INEX_ALL_DATA + " WHERE " + DatabaseHelper.COLUMN_IN_STATUS + " = " + status + " ORDER BY " + COLUMN_IN_DATE + " " + (sortOrder == 0 ? "ASC, " : "DESC, ") + COLUMN_IN_TIME + " " + (sortOrder == 0 ? "ASC" : "DESC");
        }
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        Cursor c_allinex = sqLiteDatabase.rawQuery(selectQuery, null);
        // An empty result skips the loop and returns an empty list.
        if (c_allinex != null && c_allinex.getCount() > 0) {
            if (c_allinex.moveToFirst()) {
                do {
                    try {
                        Income income = new Income();
                        income.setId(c_allinex.getInt(c_allinex.getColumnIndex(DatabaseHelper.COLUMN_IN_ID)));
                        income.setIndate(c_allinex.getLong(c_allinex.getColumnIndex(DatabaseHelper.COLUMN_IN_DATE)));
                        income.setIntime(c_allinex.getLong(c_allinex.getColumnIndex(DatabaseHelper.COLUMN_IN_TIME)));
                        // The amount is parsed from text. A NULL value makes parseDouble throw,
                        // and the catch leaves that row out.
                        income.setIncome(Double.parseDouble(c_allinex.getString(c_allinex.getColumnIndex(DatabaseHelper.COLUMN_INCOME))));
                        income.setIncategory(c_allinex.getString(c_allinex.getColumnIndex(DatabaseHelper.COLUMN_IN_CATEGORY)));
                        income.setIndescription(c_allinex.getString(c_allinex.getColumnIndex(DatabaseHelper.COLUMN_IN_DESCRIPTION)));
                        income.setIncatimage(c_allinex.getInt(c_allinex.getColumnIndex(DatabaseHelper.COLUMN_IN_CATIMAGE)));
                        // Status is copied into the model here, because with status -1 the rows
                        // can carry any status.
                        income.setStatus(c_allinex.getInt(c_allinex.getColumnIndex(DatabaseHelper.COLUMN_IN_STATUS)));
                        arrayListincome.add(income);
                    } catch (Exception e) {

                    }
                } while (c_allinex.moveToNext());
            }
        }
        // The cursor is closed, and the list keeps the SQL order.
        c_allinex.close();
        return arrayListincome;
    }

    //  Method for Delete Row from All Income Expense by id
    public boolean deleterowfromincomeexpensedata(int rowID) {
        // Returns true only when a row with that id was removed.
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        return sqLiteDatabase.delete(TABLE_INEX_ALL_DATA, COLUMN_IN_ID + "=" + rowID, null) > 0;
    }

    //  Method Delete Row from Operation Table
    public boolean deleterowfromoperation(int rowID) {
        // Same contract as the other deletes: true when a row with that id existed and was
        // removed.
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        return sqLiteDatabase.delete(TABLE_OPERATIONDARTA, COLUMN_OPERATION_ID + "=" + rowID, null) > 0;
    }

    //  Method for Update Income and Expense Data
    public boolean updateinexalldata(int rowid, Income income) {
        // Overwrites every column except id, which stays the row's key. Returns true whenever no
        // exception is thrown, whether or not a row matched.
        try {
            SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put(COLUMN_IN_DATE, income.getIndate());
            contentValues.put(COLUMN_IN_TIME, income.getIntime());
            contentValues.put(COLUMN_INCOME, income.getIncome());
            contentValues.put(COLUMN_IN_CATEGORY, income.getIncategory());
            contentValues.put(COLUMN_IN_DESCRIPTION, income.getIndescription());
            contentValues.put(COLUMN_IN_CATIMAGE, income.getIncatimage());
            contentValues.put(COLUMN_IN_STATUS, income.getStatus());
            // The row is chosen by id alone, and zero matched rows still returns true.
            sqLiteDatabase.update(TABLE_INEX_ALL_DATA, contentValues, COLUMN_IN_ID + "=" + rowid, null);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * --- FILTER METHODS
     */
    //          1 - FOR FILTER  -- > day by day Filter   --1
    public ArrayList<Income> getAllInExvaluebyDate(int status, String filterDate, int sortOrder) {
        // The SQL selects by status and orders rows exactly as getAllInExcomedata does. The day
        // match runs in Java afterwards, so every row of that status is read and formatted before
        // filtering.
        String selectQuery;
        ArrayList<Income> arrayListincome = new ArrayList<>();
        if (status == -1) {
            //  Order By Date then Time
            selectQuery = "SELECT * FROM " + DatabaseHelper.TABLE_INEX_ALL_DATA + " ORDER BY " + COLUMN_IN_DATE + " " + (sortOrder == 0 ? "ASC, " : "DESC, ") + COLUMN_IN_TIME + " " + (sortOrder == 0 ? "ASC" : "DESC");
        } else {
            //  Order By Date then Time
            selectQuery = "SELECT * FROM " + DatabaseHelper.TABLE_INEX_ALL_DATA + " WHERE " + DatabaseHelper.COLUMN_IN_STATUS + " = " + status + " ORDER BY " + COLUMN_IN_DATE + " " + (sortOrder == 0 ? "ASC, " : "DESC, ") + COLUMN_IN_TIME + " " + (sortOrder == 0 ? "ASC" : "DESC");
        }
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        Cursor c_allinex = sqLiteDatabase.rawQuery(selectQuery, null);
        // An empty table, or a status with no rows, returns an empty list.
        if (c_allinex != null && c_allinex.getCount() > 0) {
            if (c_allinex.moveToFirst()) {
                do {
                    try {
                        //  convert timestamp to date
                        String rowDate = DateFormat.format("dd-MM-yyyy", c_allinex.getLong(c_allinex.getColumnIndex(DatabaseHelper.COLUMN_IN_DATE))).toString();
                        // The argument filterDate must be in dd-MM-yyyy form. Day and month are zero-padded
                        // to two digits, so a string without padding never matches. The day comes
                        // from the device's default time zone, so the same row can fall on a
                        // different day after a zone change.
                        if (rowDate.equalsIgnoreCase(filterDate)) {
                            // Logs each matching row's formatted date next to the filter string.
                            Log.e(TAG, "getAllInExvaluebyDate: date is  -->  " + rowDate);
                            Log.e(TAG, "getAllInExvaluebyDate: i is  -->  " + filterDate);
                            // Matching rows keep the date-and-time order from the SQL.
                            Income income = new Income();
                            income.setId(c_allinex.getInt(c_allinex.getColumnIndex(DatabaseHelper.COLUMN_IN_ID)));
                            income.setIndate(c_allinex.getLong(c_allinex.getColumnIndex(DatabaseHelper.COLUMN_IN_DATE)));
                            income.setIntime(c_allinex.getLong(c_allinex.getColumnIndex(DatabaseHelper.COLUMN_IN_TIME)));
                            income.setIncome(Double.parseDouble(c_allinex.getString(c_allinex.getColumnIndex(DatabaseHelper.COLUMN_INCOME))));
                            income.setIncategory(c_allinex.getString(c_allinex.getColumnIndex(DatabaseHelper.COLUMN_IN_CATEGORY)));
                            income.setIndescription(c_allinex.getString(c_allinex.getColumnIndex(DatabaseHelper.COLUMN_IN_DESCRIPTION)));
                            income.setIncatimage(c_allinex.getInt(c_allinex.getColumnIndex(DatabaseHelper.COLUMN_IN_CATIMAGE)));
                            income.setStatus(c_allinex.getInt(c_allinex.getColumnIndex(DatabaseHelper.COLUMN_IN_STATUS)));
                            arrayListincome.add(income);
                        }
                    } catch (Exception e) {

                    }
                } while (c_allinex.moveToNext());
            }
        }
        // The cursor is closed after the scan, whether or not any row matched.
        c_allinex.close();
        return arrayListincome;
    }

    //          2 - FOR FILTER  -- > Year By Year Filter   --2
    public ArrayList<Income> getAllInExvaluebyDaymonthyear(int status, String selected_year, int sortOrder) {
        // Keeps the rows whose indate falls in the given year. Status and sortOrder mean the same
        // as in getAllInExcomedata.
        String selectQuery;
        ArrayList<Income> arrayListincome = new ArrayList<>();
        if (status == -1) {
            //  Order By Date then Time
            selectQuery = "SELECT * FROM " + DatabaseHelper.TABLE_INEX_ALL_DATA + " ORDER BY " + COLUMN_IN_DATE + " " + (sortOrder == 0 ? "ASC, " : "DESC, ") + COLUMN_IN_TIME + " " + (sortOrder == 0 ? "ASC" : "DESC");
        } else {
            //  Order By Date then Time
            selectQuery = "SELECT * FROM " + DatabaseHelper.TABLE_INEX_ALL_DATA + " WHERE " + DatabaseHelper.COLUMN_IN_STATUS + " = " + status + " ORDER BY " + COLUMN_IN_DATE + " " + (sortOrder == 0 ? "ASC, " : "DESC, ") + COLUMN_IN_TIME + " " + (sortOrder == 0 ? "ASC" : "DESC");
        }
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        Cursor c_allinex = sqLiteDatabase.rawQuery(selectQuery, null);
        if (c_allinex != null && c_allinex.getCount() > 0) {
            if (c_allinex.moveToFirst()) {
                do {
                    try {
                        //  convert timestamp to date
                        String rowMonthYear = DateFormat.format("MMMM,yyyy", c_allinex.getLong(c_allinex.getColumnIndex(DatabaseHelper.COLUMN_IN_DATE))).toString();
                        // The pattern MMMM,yyyy gives the full month name, a comma and the year,
                        // so index 0 holds the month and index 1 the four-digit year.
                        String monthYear[] = rowMonthYear.split(",");
                        // The year is compared as text, so selected_year must be the four-digit
                        // year string; a two-digit year never matches.
                        if (monthYear[1].equalsIgnoreCase(selected_year)) {
                            Income income = new Income();
                            income.setId(c_allinex.getInt(c_allinex.getColumnIndex(DatabaseHelper.COLUMN_IN_ID)));
                            income.setIndate(c_allinex.getLong(c_allinex.getColumnIndex(DatabaseHelper.COLUMN_IN_DATE)));
                            income.setIntime(c_allinex.getLong(c_allinex.getColumnIndex(DatabaseHelper.COLUMN_IN_TIME)));
                            income.setIncome(Double.parseDouble(c_allinex.getString(c_allinex.getColumnIndex(DatabaseHelper.COLUMN_INCOME))));
                            income.setIncategory(c_allinex.getString(c_allinex.getColumnIndex(DatabaseHelper.COLUMN_IN_CATEGORY)));
                            income.setIndescription(c_allinex.getString(c_allinex.getColumnIndex(DatabaseHelper.COLUMN_IN_DESCRIPTION)));
                            income.setIncatimage(c_allinex.getInt(c_allinex.getColumnIndex(DatabaseHelper.COLUMN_IN_CATIMAGE)));
                            income.setStatus(c_allinex.getInt(c_allinex.getColumnIndex(DatabaseHelper.COLUMN_IN_STATUS)));
                            arrayListincome.add(income);
                        }
                    } catch (Exception e) {

                    }
                } while (c_allinex.moveToNext());
            }
        }
        // Rows in other years are simply skipped, so the list may be empty.
        c_allinex.close();
        return arrayListincome;
    }

    //          3 - FOR FILTER  -- > month By Month Filter   --3
    public ArrayList<Income> getAllInExvaluebyDaymonthyear(int status, String selected_month, String selected_year, int sortOrder) {
        // Same query as the year-only overload. Here a row must match both the month name and the
        // year.
        String selectQuery;
        ArrayList<Income> arrayListincome = new ArrayList<>();
        if (status == -1) {
            //  Order By Date then Time
            selectQuery = "SELECT * FROM " + DatabaseHelper.TABLE_INEX_ALL_DATA + " ORDER BY " + COLUMN_IN_DATE + " " + (sortOrder == 0 ? "ASC, " : "DESC, ") + COLUMN_IN_TIME + " " + (sortOrder == 0 ? "ASC" : "DESC");
        } else {
            //  Order By Date then Time
            selectQuery = "SELECT * FROM " + DatabaseHelper.TABLE_INEX_ALL_DATA + " WHERE " + DatabaseHelper.COLUMN_IN_STATUS + " = " + status + " ORDER BY " + COLUMN_IN_DATE + " " + (sortOrder == 0 ? "ASC, " : "DESC, ") + COLUMN_IN_TIME + " " + (sortOrder == 0 ? "ASC" : "DESC");
        }
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        Cursor c_allinex = sqLiteDatabase.rawQuery(selectQuery, null);
        if (c_allinex != null && c_allinex.getCount() > 0) {
            if (c_allinex.moveToFirst()) {
                do {
                    try {
                        //  convert timestamp to date
                        String rowMonthYear = DateFormat.format("MMMM,yyyy", c_allinex.getLong(c_allinex.getColumnIndex(DatabaseHelper.COLUMN_IN_DATE))).toString();
                        String monthYear[] = rowMonthYear.split(",");
                        // The month name comes from the device's default locale, so selected_month
                        // must be the full name in that locale. equalsIgnoreCase lets january
                        // match January, but an abbreviation such as Jan never matches.
                        if (monthYear[0].equalsIgnoreCase(selected_month) && monthYear[1].equalsIgnoreCase(selected_year)) {
                            // Logs under the day filter's method name, with the row's month and
                            // year and the selected year.
                            Log.e(TAG, "getAllInExvaluebyDate: date is  -->  " + rowMonthYear);
                            Log.e(TAG, "getAllInExvaluebyDate: i is  -->  " + selected_year);
                            // Matching rows keep the SQL date-and-time order.
                            Income income = new Income();
                            income.setId(c_allinex.getInt(c_allinex.getColumnIndex(DatabaseHelper.COLUMN_IN_ID)));
                            income.setIndate(c_allinex.getLong(c_allinex.getColumnIndex(DatabaseHelper.COLUMN_IN_DATE)));
                            income.setIntime(c_allinex.getLong(c_allinex.getColumnIndex(DatabaseHelper.COLUMN_IN_TIME)));
                            income.setIncome(Double.parseDouble(c_allinex.getString(c_allinex.getColumnIndex(DatabaseHelper.COLUMN_INCOME))));
                            income.setIncategory(c_allinex.getString(c_allinex.getColumnIndex(DatabaseHelper.COLUMN_IN_CATEGORY)));
                            income.setIndescription(c_allinex.getString(c_allinex.getColumnIndex(DatabaseHelper.COLUMN_IN_DESCRIPTION)));
                            income.setIncatimage(c_allinex.getInt(c_allinex.getColumnIndex(DatabaseHelper.COLUMN_IN_CATIMAGE)));
                            income.setStatus(c_allinex.getInt(c_allinex.getColumnIndex(DatabaseHelper.COLUMN_IN_STATUS)));
                            arrayListincome.add(income);
                        }
                    } catch (Exception e) {

                    }
                } while (c_allinex.moveToNext());
            }
        }
        // The cursor is closed after the scan, and the list is returned even when empty.
        c_allinex.close();
        return arrayListincome;
    }

    //          4 - FOR FILTER  -- > time period By time period Filter   --4
    public ArrayList<Income> getAllInExvaluebytimeperiod(int status, String selected_from_date, String selected_to_date, int sortOrder) {
        // Keeps the rows whose day lies between two dd-MM-yyyy dates, both ends included. Status
        // and sortOrder mean the same as in getAllInExcomedata.
        String selectQuery;
        ArrayList<Income> arrayListincome = new ArrayList<>();
        if (status == -1) {
            //  Order By Date then Time
            selectQuery = "SELECT * FROM " + DatabaseHelper.TABLE_INEX_ALL_DATA + " ORDER BY " + COLUMN_IN_DATE + " " + (sortOrder == 0 ? "ASC, " : "DESC, ") + COLUMN_IN_TIME + " " + (sortOrder == 0 ? "ASC" : "DESC");
        } else {
            //  Order By Date then Time
            selectQuery = "SELECT * FROM " + DatabaseHelper.TABLE_INEX_ALL_DATA + " WHERE " + DatabaseHelper.COLUMN_IN_STATUS + " = " + status + " ORDER BY " + COLUMN_IN_DATE + " " + (sortOrder == 0 ? "ASC, " : "DESC, ") + COLUMN_IN_TIME + " " + (sortOrder == 0 ? "ASC" : "DESC");
        }
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        Cursor c_allinex = sqLiteDatabase.rawQuery(selectQuery, null);
        if (c_allinex != null && c_allinex.getCount() > 0) {
            if (c_allinex.moveToFirst()) {
                do {
                    try {
                        //  convert timestamp to date
                        String rowDate = DateFormat.format("dd-MM-yyyy", c_allinex.getLong(c_allinex.getColumnIndex(DatabaseHelper.COLUMN_IN_DATE))).toString();
                        //  compare date for filter... is within the selected period
                        SimpleDateFormat myFormat = new SimpleDateFormat("dd-MM-yyyy");
                        // Formatting to dd-MM-yyyy and parsing back drops the time of day, so
                        // rowDay is midnight of its day in the default time zone. The bounds also
                        // parse to midnight, which makes both ends inclusive whole days.
                        Date rowDay = myFormat.parse(rowDate);
                        // The bounds are parsed again for every row. If either one is not in
                        // dd-MM-yyyy form, parse throws on every row, each row is skipped by the
                        // catch, and the result is empty.
                        Date fromDate = myFormat.parse(selected_from_date);
                        Date toDate = myFormat.parse(selected_to_date);
                        // When from and to are the same day, only rows on that day pass. When from
                        // is later than to, no row can pass both tests.
                        if (rowDay.compareTo(fromDate) >= 0 && rowDay.compareTo(toDate) <= 0) {
                            Income income = new Income();
                            income.setId(c_allinex.getInt(c_allinex.getColumnIndex(DatabaseHelper.COLUMN_IN_ID)));
                            income.setIndate(c_allinex.getLong(c_allinex.getColumnIndex(DatabaseHelper.COLUMN_IN_DATE)));
                            income.setIntime(c_allinex.getLong(c_allinex.getColumnIndex(DatabaseHelper.COLUMN_IN_TIME)));
                            income.setIncome(Double.parseDouble(c_allinex.getString(c_allinex.getColumnIndex(DatabaseHelper.COLUMN_INCOME))));
                            income.setIncategory(c_allinex.getString(c_allinex.getColumnIndex(DatabaseHelper.COLUMN_IN_CATEGORY)));
                            income.setIndescription(c_allinex.getString(c_allinex.getColumnIndex(DatabaseHelper.COLUMN_IN_DESCRIPTION)));
                            income.setIncatimage(c_allinex.getInt(c_allinex.getColumnIndex(DatabaseHelper.COLUMN_IN_CATIMAGE)));
                            income.setStatus(c_allinex.getInt(c_allinex.getColumnIndex(DatabaseHelper.COLUMN_IN_STATUS)));
                            arrayListincome.add(income);
                        }
                    } catch (Exception e) {

                    }
                } while (c_allinex.moveToNext());
            }
        }
        // The cursor is closed once the scan ends, and the database connection stays open.
        c_allinex.close();
        return arrayListincome;
    }

}
