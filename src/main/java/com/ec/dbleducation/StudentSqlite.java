/*
 * Wraps a one-table SQLite database with STUDENT_DOB, STD, SEC, CON and EMAIL text columns.
 * insertRecord appends a row, getAllFetchedData returns a cursor over every row, numberOfRows
 * counts the rows and delete empties the table. SQLiteOpenHelper runs onCreate to build the table
 * on first open.
 */
package com.ec.dbleducation;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The logged-in student's details, fetched by the student's and parent's dashboards and read by
 * the profile sheet and the dashboard entries.
 */
public class StudentSqlite extends SQLiteOpenHelper {

    public static final String TABLE_NAME = "STUDENT";

    public static final String COLUMN_ID = "ID";
    public static final String COLUMN_DOB = "STUDENT_DOB";
    public static final String COLUMN_STD = "STD";
    public static final String COLUMN_SEC = "SEC";
    public static final String COLUMN_CON = "CON";
    public static final String COLUMN_EMAIL = "EMAIL";

    public static final String DATABASE_NAME = "StudentSQLite.db";
    private static final int DATABASE_VERSION = 1;

    public StudentSqlite(Context context){

        super(context,DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Each call adds a row and never replaces one, so repeated calls leave several rows; the
     * database is closed afterwards.
     */
    public void insertRecord(String Dob,String Std,String Sec,String Con, String Email){
        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_DOB, Dob);
        values.put(COLUMN_STD, Std);
        values.put(COLUMN_SEC, Sec);
        values.put(COLUMN_CON, Con);
        values.put(COLUMN_EMAIL, Email);

        database.insert(TABLE_NAME, null, values);
        database.close();
    }

    /**
     * The returned cursor reads from an open database, so the caller must close it; rows come in
     * no guaranteed order, as the query has no ORDER BY.
     */
    public Cursor getAllFetchedData(){
        SQLiteDatabase database = this.getReadableDatabase();
        return database.rawQuery("select * from "+TABLE_NAME,null);
    }

    public int numberOfRows(){
        SQLiteDatabase database = this.getReadableDatabase();
        // queryNumEntries returns a long, which is narrowed to int here.
        return (int) DatabaseUtils.queryNumEntries(database, TABLE_NAME);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // AUTOINCREMENT keeps ids rising even after delete empties the table, so an id is not
        // reused.
        database.execSQL("create table " + TABLE_NAME + " ( "
                + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + COLUMN_DOB + " VARCHAR,"
                + COLUMN_STD + " VARCHAR,"
                + COLUMN_SEC + " VARCHAR,"
                + COLUMN_CON + " VARCHAR,"
                + COLUMN_EMAIL + " VARCHAR);");
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A version change discards every stored row before the table is recreated empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);

        onCreate(db);
    }

    public void delete(){
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_NAME, null, null);
        db.close();
    }

}
