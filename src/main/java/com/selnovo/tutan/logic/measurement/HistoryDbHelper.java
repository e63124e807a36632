/*
 * Creates and opens a local SQLite database through SQLiteOpenHelper, which calls onCreate the
 * first time the file is opened and onUpgrade when the stored version is lower than
 * DATABASE_VERSION.
 */
package com.selnovo.tutan.logic.measurement;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the speed-test history database: one table "history" with the connection type, upload and
 * download speeds and date that HistoryDatabaseManager stores as text.
 */
public class HistoryDbHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "speed_history.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on every existing install.
     */
    private static final int DATABASE_VERSION = 1;

    public HistoryDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table history (_id integer primary key autoincrement, connection_type text, "
                + "upload text, download text, date text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only version 1 exists.
    }
}
