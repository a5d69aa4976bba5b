/*
 * Keeps a single SQLite table of level and session name pairs, one row each, numbered by an
 * autoincrement ID. getByFetchedData lists the distinct levels, and getDataByClassName lists the
 * distinct sessions of one level. Both return open cursors that the caller reads and closes.
 * delete empties the table but keeps it, and a version upgrade drops the table and recreates it
 * empty.
 */
package com.ec.dbleducation;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Local copy of the Karadi Path levels and their sessions, read by KaradiVideoLibrary's loadM
 * methods.
 */
public class KaradiLevelSqlite extends SQLiteOpenHelper {

    public static final String TABLE_NAME = "KARADI";

    public static final String COLUMN_ID = "ID";
    public static final String COLUMN_LEVEL = "LEVEL_NAME";
    public static final String COLUMN_SESSION = "SESSION_NAME";

    public static final String DATABASE_NAME = "KaradiSQLite.db";
    private static final int DATABASE_VERSION = 1;

    public KaradiLevelSqlite(Context context){

        super(context,DATABASE_NAME, null, DATABASE_VERSION);
    }

    public Cursor getByFetchedData(){
        SQLiteDatabase database = this.getReadableDatabase();
        return database.rawQuery("select distinct " + COLUMN_LEVEL + " from " + TABLE_NAME, null);
    }

    public Cursor getDataByClassName(String levelName){
        SQLiteDatabase database = this.getReadableDatabase();
        // The level name is bound as a query argument, so a name containing quotes needs no
        // escaping.
        return database.rawQuery("select distinct " + COLUMN_SESSION + " from " + TABLE_NAME
                + " where " + COLUMN_LEVEL + "=?", new String[]{levelName});
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL("create table " + TABLE_NAME + " ( "
                + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + COLUMN_LEVEL + " VARCHAR,"
                + COLUMN_SESSION + " VARCHAR);");
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every stored row is lost on an upgrade; onCreate then builds the empty table again.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);

        onCreate(db);
    }

    public void delete(){
        SQLiteDatabase db = this.getWritableDatabase();
        // A null where clause removes every row, while the table itself stays.
        db.delete(TABLE_NAME, null, null);
        db.close();
    }

}
