/*
 * Stores log records as text rows with a millisecond timestamp in one SQLite table, behind a
 * process-wide singleton. init must run first to set the file name and create the helper. Each
 * other method opens the database, does one operation and closes it, and is synchronized on the
 * instance so they run one at a time. A version change drops the table and recreates it, losing
 * stored rows.
 */
package com.mobile.li.mobilelog.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.mobile.li.mobilelog.storage.model.LogRecord;
import com.mobile.li.mobilelog.logging.Logger;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LogDatabase {
    private static final int DATABASE_VERSION = 4;
    public static String TAG = "DBHelper";
    /**
     * Static so that DatabaseHelper's constructor, called from init, can read it; it must be set
     * before the helper is created.
     */
    private static String databaseName = "";
    private static final String TABLE_NAME = "datas";
    /**
     * AUTOINCREMENT never reuses ids, so they rise with insert order and deleteById removes the
     * oldest rows up to a point.
     */
    private static final String CREATE_TABLE_SQL =
            "create table "
                    + TABLE_NAME
                    + " (_id integer primary key autoincrement, "
                    + "_data text,"
                    + "_time integer);";
    private DatabaseHelper helper;

    public synchronized boolean insert(LogRecord record) {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("_data", record.getData());
        // The stored time is the insert moment from the device clock, not a value taken from the
        // record.
        values.put("_time", new Date().getTime());
        // SQLiteDatabase.insert returns -1 on failure, so the result is false then.
        boolean result = db.insert(TABLE_NAME, null, values) > 0;
        db.close();
        return result;
    }

    // Removes every row whose id is less than or equal to the given id.
    public synchronized boolean deleteById(int id) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // E.g. id 10 removes rows 1 through 10; true means at least one row was removed.
        boolean result = db.delete(TABLE_NAME, "_id <='" + id + "'", null) > 0;
        db.close();
        return result;
    }

    // Removes every row stored at or before the given time in milliseconds.
    public synchronized boolean deleteOlderThan(long time) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // E.g. the current time minus 86400000 removes every row more than a day old.
        boolean result = db.delete(TABLE_NAME, "_time <='" + time + "'", null) > 0;
        db.close();
        return result;
    }

    public synchronized List<LogRecord> queryAll() {
        List<LogRecord> records = new ArrayList<>();
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor work = null;
        try {
            work = db.query(TABLE_NAME, new String[]{"_id", "_data", "_time"}, null, null, null, null, null);
            int iRows = work.getCount();
            // With zero rows the loop body never runs, so an empty list is returned.
            work.moveToFirst();
            for (int i = 0; i < iRows; i++) {
                LogRecord record = new LogRecord();
                record.setId(work.getInt(0));
                // Only id and data are copied; _time is selected but left unset on these records.
                record.setData(work.getString(1));
                records.add(record);

                work.moveToNext();
            }
        } catch (SQLException e1) {
            e1.printStackTrace();
        } finally {
            if (work != null) {
                work.close();
            }
            db.close();
        }
        return records;
    }

    public synchronized LogRecord queryById(int id) {
        // When no row matches, this fresh record is returned with default fields rather than null.
        LogRecord record = new LogRecord();
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor work = null;
        try {
            work = db.query(TABLE_NAME, new String[]{"_id", "_data", "_time"}, "_id ='" + id + "'", null, null, null, null);
            int iRows = work.getCount();
            work.moveToFirst();
            for (int i = 0; i < iRows; i++) {
                record.setId(work.getInt(0));
                record.setData(work.getString(1));
                record.setTime(work.getLong(2));
                work.moveToNext();
            }
        } catch (SQLException e1) {
            e1.printStackTrace();
        } finally {
            if (work != null) {
                work.close();
            }
            db.close();
        }
        return record;
    }

    private LogDatabase() {
    }

    private static LogDatabase instance;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized LogDatabase getInstance() {
        if (instance == null) {
            instance = new LogDatabase();
        }
        return instance;
    }

    /**
     * The helper does not open the file until the first getWritableDatabase call, which runs
     * onCreate or onUpgrade as needed.
     */
    public void init(Context context, String dbName) {
        databaseName = dbName;
        helper = new DatabaseHelper(context);
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            // Opening a file stored with a lower version than DATABASE_VERSION triggers onUpgrade.
            super(context, databaseName, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            try {
                db.execSQL(CREATE_TABLE_SQL);
            } catch (Exception e) {
                // A failure here is only printed, so opening continues without the table.
                e.printStackTrace();
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Logger.error(databaseName, "Upgrading database from version " +
                    oldVersion + " to " +
                    newVersion + ", which will destroy all old data");
            // "datas" is TABLE_NAME written out; every stored record is lost before the table is
            // recreated.
            db.execSQL("DROP TABLE IF EXISTS datas");
            onCreate(db);
        }
    }
}
