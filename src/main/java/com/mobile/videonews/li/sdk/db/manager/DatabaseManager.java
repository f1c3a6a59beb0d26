/*
 * Lifecycle contract for a table accessor; nothing here enforces any order among its three calls.
 */
package com.mobile.videonews.li.sdk.db.manager;

import android.content.Context;

/**
 * 一张表的访问对象：init 打开数据库并取得 Dao，releaseHelper 释放。
 */
public interface DatabaseManager {

    void init(Context context);

    void openHelper();

    void releaseHelper();
}
