/*
 * Keeps teacher records with STD, SEC, CON and EMAIL fields in a single-table SQLite database on
 * the device; SQLiteOpenHelper calls onCreate to build the table the first time the database is
 * opened. Methods insert a record, fetch one row or all rows, count rows, list the STD values and
 * wipe the table. The two cursor getters return open cursors that the caller must close.
 */
package com.ec.dbleducation;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class TeacherSqlite extends SQLiteOpenHelper {

    public static final String TABLE_NAME = "TEACHER";

    public static final String COLUMN_ID = "ID";
    public static final String COLUMN_STD = "STD";
    public static final String COLUMN_SEC = "SEC";
    public static final String COLUMN_CON = "CON";
    public static final String COLUMN_EMAIL = "EMAIL";

    public static final String DATABASE_NAME = "TeacherSQLite.db";
    /**
     * Raising this number makes the helper run onUpgrade, which drops the table and all of its
     * rows.
     */
    private static final int DATABASE_VERSION = 1;

    private SQLiteDatabase database;

    public TeacherSqlite(Context context){

        super(context,DATABASE_NAME, null, DATABASE_VERSION);
    }

    public void insertRecord(String Std,String Sec,String Con, String Email){
        database = this.getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put("STD", Std);
        values.put("SEC", Sec);
        values.put("CON", Con);
        values.put("EMAIL", Email);

        database.insert(TABLE_NAME, null, values);
        database.close();
    }
    /**
     * Returns only the row whose ID is 1; because delete resets the counter, the first insert
     * after a wipe becomes that row again.
     */
    public Cursor getData1(){
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery("select * from "+TABLE_NAME+" where ID=1",null);
        return cursor;
    }

    public Cursor getAllFetchedData(){
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery("select * from "+TABLE_NAME,null);
        return cursor;
    }

    public int numberOfRows(){
        SQLiteDatabase database = this.getReadableDatabase();
        // Counts rows without loading them into a cursor.
        int numrows = (int) DatabaseUtils.queryNumEntries(database, "TEACHER");
        return numrows;
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        String CREATE_CIRCLE_TABLE_QUERY = "create table " + TABLE_NAME + " ( "
                + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + COLUMN_STD + " VARCHAR,"
                + COLUMN_SEC + " VARCHAR,"
                + COLUMN_CON + " VARCHAR,"
                + COLUMN_EMAIL + " VARCHAR);";
        database.execSQL(CREATE_CIRCLE_TABLE_QUERY);
    }

    /**
     * Upgrades keep no data: the table is dropped and rebuilt empty.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // on upgrade drop older tables
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);

        // create new tables
        onCreate(db);
    }

    public List<String> getAllLabels(){
        List<String> labels = new ArrayList<>();

        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_NAME;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                // Column 1 is STD, since ID is column 0 in the create order; an empty table gives
                // an empty list.
                labels.add(cursor.getString(1));
            } while (cursor.moveToNext());
        }

        // closing connection
        cursor.close();
        db.close();

        // returning labels
        return labels;
    }

    public void delete(){
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_NAME, null, null);
        // Removing the AUTOINCREMENT counter entry makes IDs start again at 1 after the rows are
        // cleared.
        db.execSQL("DELETE FROM SQLITE_SEQUENCE WHERE NAME = '"+TABLE_NAME+"'");
        db.close();
    }

}
