/*
 * Stores speed-test results in a local SQLite table named history and reads them back as
 * SpeedHistory objects. The constructor opens one writable database handle through
 * HistoryDbHelper. Every later insert, query and delete uses that same handle, so an instance must
 * be built before any of them is called. Each row holds four text columns: connection type,
 * upload, download and date.
 */
package com.selnovo.tutan.logic.measurement;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selnovo.tutan.model.measurement.SpeedHistory;

import java.util.ArrayList;
import java.util.List;

public class HistoryDatabaseManager {

    /**
     * Creates the schema when it is first needed; the manager only opens the database through it.
     */
    HistoryDbHelper dbHelper;
    SQLiteDatabase  database;

    public HistoryDatabaseManager(Context context) {
        dbHelper = new HistoryDbHelper(context);
        database = dbHelper.getWritableDatabase();
    }

    /**
     * Stores the four values exactly as the given strings, with no parsing or checking. The row id
     * that insert returns is not used.
     */
    public void addSpeedHistory(String connectionType, String upload, String download, String date) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("connection_type", connectionType);
        contentValues.put("upload", upload);
        contentValues.put("download", download);
        contentValues.put("date", date);
        database.insert("history", null, contentValues);
    }

    /**
     * Reads every row in table order and looks up each column by name. An empty table gives an
     * empty list, and the cursor is closed before the list is returned.
     */
    public List<SpeedHistory> getHistory() {
        Cursor cursor = database.rawQuery("select * from history", null);
        List<SpeedHistory> historyList = new ArrayList<>();
        if (cursor.moveToFirst()) {
            SpeedHistory history = new SpeedHistory();
            history.setConnectionType(cursor.getString(cursor.getColumnIndex("connection_type")));
            history.setDownloadSpeed(cursor.getString(cursor.getColumnIndex("download")));
            history.setUploadSpeed(cursor.getString(cursor.getColumnIndex("upload")));
            history.setDate(cursor.getString(cursor.getColumnIndex("date")));
            historyList.add(history);
            while (cursor.moveToNext()) {
                history = new SpeedHistory();
                history.setConnectionType(cursor.getString(cursor.getColumnIndex("connection_type")));
                history.setDownloadSpeed(cursor.getString(cursor.getColumnIndex("download")));
                history.setUploadSpeed(cursor.getString(cursor.getColumnIndex("upload")));
                history.setDate(cursor.getString(cursor.getColumnIndex("date")));
                historyList.add(history);
            }
        }
        cursor.close();
        return historyList;
    }

    public void clearHistory() {
        // A null where clause matches all rows, so this empties the whole table.
        database.delete("history", null, null);
    }

}
