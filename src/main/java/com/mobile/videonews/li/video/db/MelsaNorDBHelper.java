/*
 * Owns the app's ORMLite database. It creates the search-record, play-position and download tables
 * and hands upgrades to DbMigrator. When DbMigrator declines, it drops and recreates all three
 * tables. It also caches one Dao per table for callers such as DownloadDao.
 */
package com.mobile.videonews.li.video.db;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.mobile.videonews.li.sdk.db.DBHelper;
import com.mobile.videonews.li.video.db.entity.DownloadVideo;
import com.mobile.videonews.li.video.db.entity.PlayPosition;
import com.mobile.videonews.li.video.db.entity.SearchRecord;

import java.sql.SQLException;

/**
 * OpenHelper类，用于数据库版本升级等操作
 */
public class MelsaNorDBHelper extends DBHelper {

    private Dao<SearchRecord, Integer> videoRecordDao = null;
    //断点记录
    private Dao<PlayPosition, String> contentRecordDao = null;


    //待下载数据
    private Dao<DownloadVideo, Integer> downloadVideoDao = null;

    public MelsaNorDBHelper(Context context) {
        super(context);
    }

    /**
     * 创建表结构
     */
    @Override
    public void onCreate(ConnectionSource connectionSource) {
        // The three tables are created inside one try, so a failure on one table skips the tables
        // after it.
        try {
            TableUtils.createTable(connectionSource, SearchRecord.class);
            TableUtils.createTable(connectionSource, PlayPosition.class);
            TableUtils.createTable(connectionSource, DownloadVideo.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 数据库表升级
     */
    @Override
    public void onUpgrade(ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // A false result means the in-place path does not apply. The rows of all three tables are
        // then lost, not only the download table's.
        if (!DbMigrator.upgrade(connectionSource, oldVersion, newVersion)) {
            try {
                // Drop 旧表，创建新表
                TableUtils.dropTable(connectionSource, SearchRecord.class, true);
                TableUtils.dropTable(connectionSource, PlayPosition.class, true);
                TableUtils.dropTable(connectionSource, DownloadVideo.class, true);
            } catch (SQLException e) {
                e.printStackTrace();
            }
            // Runs even if a drop threw, since that exception is only printed. The true flag
            // passed to dropTable already ignores errors for each table.
            onCreate(connectionSource);
        }
    }

    /**
     * 对外开放方法，对某个表操作，直接通过Dao对象
     */
    public Dao<SearchRecord, Integer> getVideoRecordDao() {
        try {
            // Built lazily on the first call and reused afterwards. On SQLException this getter
            // returns null without logging. The field stays null, so the next call tries again.
            if (null == videoRecordDao) {
                videoRecordDao = super.getDao(SearchRecord.class);
            }
        } catch (SQLException e) {
            return null;
        }
        return videoRecordDao;
    }


    /**
     * 记录播放断点
     */
    public Dao<PlayPosition, String> getContentRecordDao() {
        try {
            if (null == contentRecordDao) {
                // Same lazy caching as getVideoRecordDao, except the failure is printed before
                // null is returned.
                contentRecordDao = super.getDao(PlayPosition.class);
            }
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
        return contentRecordDao;
    }

    public Dao<DownloadVideo, Integer> getDownloadVideoDao() {
        try {
            if (null == downloadVideoDao) {
                downloadVideoDao = super.getDao(DownloadVideo.class);
            }
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
        return downloadVideoDao;
    }
}
