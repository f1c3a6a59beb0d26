/*
 * Base ORMLite open helper whose file name and version come from static fields shared by every
 * instance; it forwards ORMLite's create and upgrade hooks to abstract overloads that take only
 * the ConnectionSource.
 */
package com.mobile.videonews.li.sdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;

/**
 * ORMLite 的 OpenHelper 基类。数据库名与版本由应用在第一次打开前通过 setDatabase 设置；
 * 子类在 onCreate / onUpgrade 中建表与升级。
 */
public abstract class DBHelper extends OrmLiteSqliteOpenHelper {

    private static String databaseName;
    private static int databaseVersion = 1;

    /**
     * 设置数据库文件名与版本，需在第一次打开数据库之前调用。
     */
    public static void setDatabase(String name, int version) {
        databaseName = name;
        databaseVersion = version;
    }

    public static String getDatabaseFileName(Context context) {
        return databaseName != null ? databaseName : context.getPackageName() + ".db";
    }

    public static int getDatabaseVersion() {
        return databaseVersion;
    }

    public DBHelper(Context context) {
        // Name and version are read here, so a setDatabase call made after a helper exists has no
        // effect on that helper.
        super(context, getDatabaseFileName(context), null, databaseVersion);
    }

    public abstract void onCreate(ConnectionSource connectionSource);

    public abstract void onUpgrade(ConnectionSource connectionSource, int oldVersion, int newVersion);

    /**
     * Bridges ORMLite's callback to the database-free overload, so subclasses do all schema work
     * through the ConnectionSource.
     */
    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        onCreate(connectionSource);
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        onUpgrade(connectionSource, oldVersion, newVersion);
    }
}
