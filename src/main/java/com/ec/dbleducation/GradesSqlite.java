/*
 * Keeps grade rows in a local SQLite database, each row being a NAVKEY_NAME, GRADESNO_NAME and
 * GRADES_NAME with an auto-incremented ID. Rows are added one at a time with insertRecord and
 * cleared with delete. The query methods return open Cursors that the caller must close, while
 * getAllLabels and numberOfRows return plain values. The table is created on first open and is
 * dropped and rebuilt when DATABASE_VERSION changes.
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

public class GradesSqlite extends SQLiteOpenHelper {
    public static final String TABLE_NAME = "Grades";
    public static final String COLUMN_ID = "ID";
    public static final String COLUMN_NAVKEY_NAME= "NAVKEY_NAME";
    public static final String COLUMN_GRADESNO_NAME = "GRADESNO_NAME" ;
    public static final String COLUMN_GRADES_NAME = "GRADES_NAME";
    public   static final String DATABASE_NAME = "GradesSQLite.db";
    private static final int DATABASE_VERSION = 1;
    private SQLiteDatabase database;
    public GradesSqlite(Context context)
    {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

    }

    /**
     * Adds one row; ID is left out of the values so AUTOINCREMENT assigns it. The database is
     * closed after each insert.
     */
    public void insertRecord(String navkeyname, String gradesnoname, String gradesname) {
        database = this.getReadableDatabase();
        ContentValues contValues = new ContentValues();
        contValues.put(COLUMN_NAVKEY_NAME, navkeyname);
        contValues.put(COLUMN_GRADESNO_NAME, gradesnoname);
        contValues.put(COLUMN_GRADES_NAME, gradesname);
        database.insert(TABLE_NAME, null, contValues);
        database.close();
    }

    /**
     * Returns the row whose ID is 1. After delete() resets the sequence, that is the first row
     * inserted afterwards.
     */
    public Cursor getData1()
    {
        return this.getReadableDatabase().rawQuery("select * from Grades where ID=1", null);
    }

    public Cursor getAllFetchedData() {
        return this.getReadableDatabase().rawQuery( "select * from Grades", null );
    }
    public Cursor getDataByClassName(String NAVKEY_NAME) {

        SQLiteDatabase db = this.getWritableDatabase();

        // DISTINCT collapses repeated grade names for the same NAVKEY_NAME into one entry, sorted
        // alphabetically, and only the GRADES_NAME column is returned.
        Cursor cursor = db.rawQuery("select DISTINCT GRADES_NAME from Grades Where NAVKEY_NAME=? ORDER BY GRADES_NAME",
                new String[]{String.valueOf(NAVKEY_NAME)});

        return cursor;
    }
    public Cursor getDataByClassAndGradeName(String NAVKEY_NAME, String GRADESNO_NAME) {

        SQLiteDatabase db = this.getWritableDatabase();

        // The second argument is matched against the GRADES_NAME column, not GRADESNO_NAME, and
        // full rows are returned.
        Cursor cursor = db.rawQuery("select * from Grades Where NAVKEY_NAME=? AND GRADES_NAME =?",
                new String[]{String.valueOf(NAVKEY_NAME), String.valueOf(GRADESNO_NAME)});

        return cursor;
    }

    public int numberOfRows() {
        SQLiteDatabase db = this.getReadableDatabase();
        // DatabaseUtils.queryNumEntries counts rows without the caller building a cursor, and
        // gives 0 for an empty table.
        int numRows = (int) DatabaseUtils.queryNumEntries(db, TABLE_NAME);
        return numRows;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String query;
        // The column order ID, NAVKEY_NAME, GRADESNO_NAME, GRADES_NAME fixes the positional
        // indexes that getAllLabels relies on.
        query = "create table"+" " +TABLE_NAME+" ( "+ COLUMN_ID +" INTEGER PRIMARY KEY AUTOINCREMENT," + COLUMN_NAVKEY_NAME + " VARCHAR," + COLUMN_GRADESNO_NAME + " VARCHAR," + COLUMN_GRADES_NAME +" VARCHAR);";
        db.execSQL(query);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        String query;
        // Dropping the table discards every stored row whenever the version number changes.
        query ="DROP TABLE IF EXISTS"+" "+TABLE_NAME;
        db.execSQL(query);
        onCreate(db);

    }

    public List<String> getAllLabels() {
        List<String> labels = new ArrayList<String>();

        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_NAME;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                // Index 1 is NAVKEY_NAME under the schema in onCreate, so the list holds every
                // row's NAVKEY_NAME in row order, duplicates included.
                labels.add(cursor.getString(1));
            } while (cursor.moveToNext());
        }

        // closing connection
        cursor.close();
        db.close();

        // returning lables
        return labels;
    }


    public void delete()  {
            SQLiteDatabase db = this.getWritableDatabase();
            db.delete(TABLE_NAME, null, null);
            // Removing the table's SQLITE_SEQUENCE entry resets AUTOINCREMENT, so the next insert
            // gets ID 1 again, which getData1 relies on.
            db.execSQL("DELETE FROM SQLITE_SEQUENCE WHERE NAME = '" +TABLE_NAME+"'");
            db.close();

    }

    public void updateOrderStatus(String orderStatus) {
        SQLiteDatabase db = this.getReadableDatabase();
        db.execSQL("UPDATE"+TABLE_NAME+"SET COLUMN_DEALER = "+ orderStatus );
    }
}
