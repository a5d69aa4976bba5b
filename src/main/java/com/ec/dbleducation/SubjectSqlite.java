/*
 * Wraps a one-table SQLite database in which each row pairs a class and subject with one lesson
 * number and name. The three queries narrow step by step: distinct classes, then the distinct
 * subjects of one class, then the lessons of one class and subject. delete empties the table.
 */
package com.ec.dbleducation;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Local copy of the school's classes, subjects and lessons, read by VideoSettings' loadM methods.
 */
public class SubjectSqlite extends SQLiteOpenHelper {

    public static final String TABLE_NAME = "SUBJECT";

    public static final String COLUMN_ID = "ID";
    public static final String COLUMN_CLASS = "CLASS_NAME";
    public static final String COLUMN_SUBJECT = "SUBJECT_NAME";
    public static final String COLUMN_LESSON_NUMBER = "LESSON_NUMBER";
    public static final String COLUMN_LESSON_NAME = "LESSON_NAME";

    public static final String DATABASE_NAME = "SubjectSQLite.db";
    private static final int DATABASE_VERSION = 1;

    public SubjectSqlite(Context context){

        super(context,DATABASE_NAME, null, DATABASE_VERSION);
    }

    public Cursor getByFetchedData(){
        SQLiteDatabase database = this.getReadableDatabase();
        // distinct collapses the many lesson rows of a class into one row per class.
        return database.rawQuery("select distinct " + COLUMN_CLASS + " from " + TABLE_NAME, null);
    }

    public Cursor getDataByClassName(String className){
        SQLiteDatabase database = this.getReadableDatabase();
        // The class is bound as a ? argument, so its text is matched as a value and never read as
        // SQL.
        return database.rawQuery("select distinct " + COLUMN_SUBJECT + " from " + TABLE_NAME
                + " where " + COLUMN_CLASS + "=?", new String[]{className});
    }

    public Cursor getLessonByClassSubjectName(String className, String subjectName){
        SQLiteDatabase database = this.getReadableDatabase();
        // Not distinct: every matching row is returned, duplicates included, in no guaranteed
        // order, since there is no ORDER BY.
        return database.rawQuery("select " + COLUMN_LESSON_NUMBER + "," + COLUMN_LESSON_NAME + " from " + TABLE_NAME
                + " where " + COLUMN_CLASS + "=? and " + COLUMN_SUBJECT + "=?", new String[]{className, subjectName});
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL("create table " + TABLE_NAME + " ( "
                + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + COLUMN_CLASS + " VARCHAR,"
                + COLUMN_SUBJECT + " VARCHAR,"
                + COLUMN_LESSON_NUMBER + " VARCHAR,"
                + COLUMN_LESSON_NAME + " VARCHAR);");
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A version change drops the table and its rows before recreating it empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);

        onCreate(db);
    }

    public void delete(){
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_NAME, null, null);
        db.close();
    }

}
