/*
 * Stores ad records in a local SQLite database across three tables: cached entries keyed by URL,
 * log text entries, and download entries that also carry a status. A single shared instance comes
 * from getInstance and must receive a Context through initWithName before any other method runs,
 * because every data method reads the open helper that call creates. Each read and write method is
 * synchronized on the instance, opens the writable database, runs one query or write, and closes
 * the database before returning. The insertOrUpdate methods first look a row up by URL and then
 * call the matching insert or update method while still holding the same lock. Every insert and
 * update stamps _time with the current clock in milliseconds, which the time-based queries and
 * deletes compare against.
 */
package ad.li.project.jzw.com.liadlibrary.DB;

import ad.li.project.jzw.com.liadlibrary.DB.bean.DownloadObjectData;
import ad.li.project.jzw.com.liadlibrary.DB.bean.LogObjectData;
import ad.li.project.jzw.com.liadlibrary.DB.bean.ObjectData;
import ad.li.project.jzw.com.liadlibrary.Log.LogHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DBHelper {

    public static String Tag = "DBHelper";
    /**
     * Stays null until initWithName runs, so calling any data method earlier throws a
     * NullPointerException.
     */
    private DatabaseHelper mOpenHelper;

    private static String DATABASE_NAME = "LI.ADlOG.DB";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade for existing databases, so each
     * new number needs its own case in the upgrade switch.
     */
    private static final int DATABASE_VERSION = 2;
    private static final String DATAS_TABLE = "addatas";
    private static final String LOGS_TABLE = "adlogs";
    private static final String DOWNLOADS_TABLE = "addownloads";

    private static final String CREATE_TABLE_DATAS =
            "create table " + DATAS_TABLE + " (_id integer primary key autoincrement, "
                    + "_url text,_md5 text,_path text,_time integer);";

    private static final String CREATE_TABLE_LOGS =
            "create table " + LOGS_TABLE + " (_id integer primary key autoincrement, "
                    + "_content text,_time integer);";

    /**
     * The downloads table belongs to schema version 2, which is why the upgrade step for version 2
     * creates it.
     */
    private static final String CREATE_TABLE_DOWNLOADS =
            "create table " + DOWNLOADS_TABLE + " (_id integer primary key autoincrement, "
                    + "_url text,_md5 text,_path text,_status integer,_time integer);";

    private static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        /**
         * Runs only when no database file exists yet and creates all three tables at the current
         * schema, so a fresh install at version 2 already has the downloads table without going
         * through onUpgrade.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            try{
                db.execSQL(CREATE_TABLE_DATAS);
                db.execSQL(CREATE_TABLE_LOGS);
                db.execSQL(CREATE_TABLE_DOWNLOADS);
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            LogHelper.e(DATABASE_NAME, "Upgrading database from version "
                    + oldVersion + " to " + newVersion + ", which will merage  data");
            // apply each version step after the old one in turn
            for (; ++oldVersion <= newVersion; ) {
                switch (oldVersion) {
                    case 2:
                        db.execSQL(CREATE_TABLE_DOWNLOADS);
                        break;
                    // Versions with no schema change fall through here and do nothing.
                    default: break;
                }
            }
        }
    }

    /**
     * Chooses between insert and update by whether any row already has this URL, and returns
     * whichever result that call gives; the lookup closes the database before the write reopens
     * it.
     */
    public synchronized boolean insertOrUpdateData(ObjectData objectData){
        boolean isSuccess = false;
        ObjectData oldObjectData = getDataByUrl(objectData.getUrl());
        if(oldObjectData == null){
            isSuccess = insertData(objectData);
        }else {
            isSuccess = updateData(objectData);
        }
        return isSuccess;
    }

    public synchronized boolean insertData(ObjectData objectData){
        boolean isSuccess = false;
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("_url", objectData.getUrl());
        cv.put("_md5", objectData.getMd5());
        cv.put("_path", objectData.getPath());
        // Milliseconds since the epoch; this stamp is what getDatasByTime and deleteDatasByTime
        // filter on.
        long time = new Date().getTime();
        cv.put("_time", time);
        long insert = db.insert(DATAS_TABLE, null, cv);
        // SQLiteDatabase.insert returns the new row id, or -1 on failure, and autoincrement ids
        // start at 1, so a positive value means the row was written.
        if(insert > 0){
            isSuccess = true;
        }
        db.close();
        return isSuccess;
    }

    public synchronized boolean updateData(ObjectData objectData){
        boolean isSuccess = false;
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("_url", objectData.getUrl());
        cv.put("_md5", objectData.getMd5());
        cv.put("_path", objectData.getPath());
        long time = new Date().getTime();
        cv.put("_time", time);
        // Matches every row with the same URL, so all of them receive the new md5, path and a
        // fresh time; writing _url back to the same value keeps the key unchanged.
        int update = db.update(DATAS_TABLE, cv, "_url=?", new String[] {objectData.getUrl()});
        // update returns the number of rows changed, so zero means no row had this URL.
        if(update != 0){
            isSuccess = true;
        }
        db.close();
        return isSuccess;
    }

    public synchronized boolean deleteDatasByTime(long time){
        boolean isSuccess = false;
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        // Removes each row stamped at or before the given time; passing the current time minus
        // 86,400,000, for example, clears rows older than one day. The result is true only if at
        // least one row was removed.
        int delete = db.delete(DATAS_TABLE, "_time <=" + "'" + time + "'",
                null);
        if(delete > 0){
            isSuccess  = true;
        }
        db.close();
        return isSuccess;
    }

    /**
     * Returns rows stamped at or before the given time, in no requested order, as new ObjectData
     * objects; on an SQLException the list holds whatever was read before the failure.
     */
    public synchronized List<ObjectData>  getDatasByTime(long time){
        List<ObjectData> list =  new ArrayList<>();
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        Cursor cursor = null;
        try{
            cursor = db.query(DATAS_TABLE, new String[] {"_id", "_url","_md5", "_path", "_time"}, "_time <=" + "'" + time + "'", null, null, null, null);
            // The row count drives the loop, so an empty result skips it and yields an empty list.
            int count = cursor.getCount();
            cursor.moveToFirst();
            for (int i = 0; i < count; i++) {
                ObjectData objectData = new ObjectData();
                // Column indexes follow the projection array above: 0 id, 1 url, 2 md5, 3 path, 4
                // time.
                objectData.setId(cursor.getInt(0));
                objectData.setUrl(cursor.getString(1));
                objectData.setMd5(cursor.getString(2));
                objectData.setPath(cursor.getString(3));
                objectData.setTime(cursor.getLong(4));
                list.add(objectData);
                cursor.moveToNext();
            }
            cursor.close();
        }catch (SQLException e){
            e.printStackTrace();
        }finally {
            // The database is closed in finally so it is released after both a successful read and
            // an SQLException.
            db.close();
        }
        return list;
    }

    /**
     * Returns null when no row has this URL; if several rows share it, each pass replaces the
     * object, so the last row read is returned.
     */
    public synchronized ObjectData getDataByUrl(String url){
        ObjectData objectData = null;
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        Cursor cursor = null;
        try{
            cursor = db.query(DATAS_TABLE, new String[] {"_id", "_url","_md5", "_path", "_time"}, "_url =?", new String[] {url}, null, null, null);
            int count = cursor.getCount();
            cursor.moveToFirst();
            for (int i = 0; i < count; i++) {
                objectData =  new ObjectData();
                objectData.setId(cursor.getInt(0));
                objectData.setUrl(cursor.getString(1));
                objectData.setMd5(cursor.getString(2));
                objectData.setPath(cursor.getString(3));
                objectData.setTime(cursor.getLong(4));
                cursor.moveToNext();
            }
            cursor.close();
        }catch (SQLException e){
            e.printStackTrace();
        }finally {
            db.close();
        }
        return objectData;
    }

    /**
     * Appends one log row holding the given text and the current time; true means a row id above
     * zero came back.
     */
    public synchronized boolean insertLogData(String data){
        boolean isSuccess = false;
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("_content", data);
        long time = new Date().getTime();
        cv.put("_time", time);
        long insert = db.insert(LOGS_TABLE, null, cv);
        if(insert > 0){
            isSuccess = true;
        }
        db.close();
        return isSuccess;
    }

    /**
     * Same cutoff rule as deleteDatasByTime, applied to the log table.
     */
    public synchronized boolean deleteLogsByTime(long time){
        boolean isSuccess = false;
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        int delete = db.delete(LOGS_TABLE, "_time <=" + "'" + time + "'",
                null);
        if(delete > 0){
            isSuccess  = true;
        }
        db.close();
        return isSuccess;
    }

    /**
     * Reads log rows at or before the cutoff; index 1 is the content and index 2 the time,
     * matching the three-column projection.
     */
    public synchronized List<LogObjectData>  getLogsByTime(long time){
        List<LogObjectData> list =  new ArrayList<>();
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        Cursor cursor = null;
        try{
            cursor = db.query(LOGS_TABLE, new String[] {"_id", "_content", "_time"}, "_time <=" + "'" + time + "'", null, null, null, null);
            int count = cursor.getCount();
            cursor.moveToFirst();
            for (int i = 0; i < count; i++) {
                LogObjectData objectData = new LogObjectData();
                objectData.setId(cursor.getInt(0));
                objectData.setContent(cursor.getString(1));
                objectData.setTime(cursor.getLong(2));
                list.add(objectData);
                cursor.moveToNext();
            }
            cursor.close();
        }catch (SQLException e){
            e.printStackTrace();
        }finally {
            db.close();
        }
        return list;
    }

    /**
     * Same lookup-then-write pattern as insertOrUpdateData, but against the downloads table, so a
     * second call for a known URL rewrites its status and time.
     */
    public synchronized boolean insertOrUpdateDownloadData(DownloadObjectData objectData){
        boolean isSuccess = false;
        DownloadObjectData oldObjectData = getDownloadDataByUrl(objectData.getUrl());
        if(oldObjectData == null){
            isSuccess = insertDownloadData(objectData);
        }else {
            isSuccess = updateDownloadData(objectData);
        }
        return isSuccess;
    }

    public synchronized boolean insertDownloadData(DownloadObjectData objectData){
        boolean isSuccess = false;
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("_url", objectData.getUrl());
        cv.put("_md5", objectData.getMd5());
        cv.put("_path", objectData.getPath());
        // The status is stored as a plain integer; its meaning comes from DownloadObjectData.
        cv.put("_status", objectData.getStatus());
        long time = new Date().getTime();
        cv.put("_time", time);
        long insert = db.insert(DOWNLOADS_TABLE, null, cv);
        if(insert > 0){
            isSuccess = true;
        }
        db.close();
        return isSuccess;
    }


    public synchronized boolean updateDownloadData(DownloadObjectData objectData){
        boolean isSuccess = false;
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("_url", objectData.getUrl());
        cv.put("_md5", objectData.getMd5());
        cv.put("_path", objectData.getPath());
        cv.put("_status", objectData.getStatus());
        long time = new Date().getTime();
        cv.put("_time", time);
        // As with updateData, all download rows with this URL are rewritten and receive a fresh
        // time.
        int update = db.update(DOWNLOADS_TABLE, cv, "_url=?", new String[] {objectData.getUrl()});
        if(update != 0){
            isSuccess = true;
        }
        db.close();
        return isSuccess;
    }

    /**
     * Same cutoff rule as deleteDatasByTime, applied to the downloads table.
     */
    public synchronized boolean deleteDownloadDatasByTime(long time){
        boolean isSuccess = false;
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        int delete = db.delete(DOWNLOADS_TABLE, "_time <=" + "'" + time + "'",
                null);
        if(delete > 0){
            isSuccess  = true;
        }
        db.close();
        return isSuccess;
    }

    public synchronized List<DownloadObjectData>  getDownloadDatasByTime(long time){
        List<DownloadObjectData> list =  new ArrayList<>();
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        Cursor cursor = null;
        try{
            // This projection has six columns, so status sits at index 4 and time moves to index
            // 5.
            cursor = db.query(DOWNLOADS_TABLE, new String[] {"_id", "_url","_md5", "_path", "_status","_time"}, "_time <=" + "'" + time + "'", null, null, null, null);
            int count = cursor.getCount();
            cursor.moveToFirst();
            for (int i = 0; i < count; i++) {
                DownloadObjectData objectData = new DownloadObjectData();
                objectData.setId(cursor.getInt(0));
                objectData.setUrl(cursor.getString(1));
                objectData.setMd5(cursor.getString(2));
                objectData.setPath(cursor.getString(3));
                objectData.setStatus(cursor.getInt(4));
                objectData.setTime(cursor.getLong(5));
                list.add(objectData);
                cursor.moveToNext();
            }
            cursor.close();
        }catch (SQLException e){
            e.printStackTrace();
        }  finally {
            db.close();
        }
        return list;
    }

    /**
     * Same rules as getDataByUrl: null when nothing matches, and the last row read wins when the
     * URL appears more than once.
     */
    public synchronized DownloadObjectData getDownloadDataByUrl(String url){
        DownloadObjectData objectData = null;
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        Cursor cursor = null;
        try{
            cursor = db.query(DOWNLOADS_TABLE, new String[] {"_id", "_url","_md5", "_path", "_status","_time"}, "_url =?", new String[] {url}, null, null, null);
            int count = cursor.getCount();
            cursor.moveToFirst();
            for (int i = 0; i < count; i++) {
                objectData =  new DownloadObjectData();
                objectData.setId(cursor.getInt(0));
                objectData.setUrl(cursor.getString(1));
                objectData.setMd5(cursor.getString(2));
                objectData.setPath(cursor.getString(3));
                objectData.setStatus(cursor.getInt(4));
                objectData.setTime(cursor.getLong(5));
                cursor.moveToNext();
            }
            cursor.close();
        }catch (SQLException e){
            e.printStackTrace();
        }  finally {
            db.close();
        }
        return objectData;
    }

    /**
     * Created lazily by getInstance and then kept for the life of the process.
     */
    private static DBHelper instance;

    /**
     * Private so that getInstance is the only way to obtain an instance.
     */
    private DBHelper(){

    }

    /**
     * Synchronized on the class so two threads calling it for the first time still receive the
     * same object.
     */
    public static synchronized  DBHelper getInstance(){
        if(instance == null){
            instance = new DBHelper();
        }
        return instance ;
    }

    /**
     * Builds a new open helper on each call, replacing any earlier one; the later data methods
     * open the database file named by DATABASE_NAME through it.
     */
    public void initWithName(Context context){
        mOpenHelper = new DatabaseHelper(context);
    }
}
