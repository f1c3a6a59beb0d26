/*
 * Callback handed a SQLite database when its schema version changes.
 */
package com.mobile.videonews.li.video.qupai.download;

import android.database.sqlite.SQLiteDatabase;

public interface DbUpgradeListener {

    void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
}
