/*
 * Upgrades the download table in place, one ALTER step per schema version, and tells the caller
 * whether that path applied. upgrade first checks the version gap and the lowest supported
 * starting version. It then enters a fall-through switch at the old version, so every later step
 * also runs. Each step opens its own read-write connection and catches its own failure, so one
 * failed step does not stop the steps after it.
 */
package com.mobile.videonews.li.video.db;

import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.support.DatabaseConnection;

/**
 * 数据库升级
 */
public class DbMigrator {
    /**
     * 一次跨越的版本号不能超过10的上限。
     */
    private static final int MAX_VERSION_GAP = 10;

    /**
     * 数据库升级
     *
     * @return true:数据库升级成功<br>
     * false：版本跨度过大，需要重建表。
     */
    public static boolean upgrade(ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // A jump of more than 10 versions makes the caller rebuild the tables. For example, 3 to
        // 14 is a gap of 11 and rebuilds. 4 to 14 is within the gap but predates the first step
        // below (version 7), so it rebuilds as well.
        if (newVersion - oldVersion > MAX_VERSION_GAP) return false;
        if (oldVersion < 7) return false;

        //switch会跳转到case下标的地方并一直执行下去
        switch (oldVersion) {
            // Entry point for oldVersion 7. With no break, the run goes on through case 14. For
            // example, starting at 12 runs migrateToV12, addDownloadVrColumn and
            // addDownloadUserPicColumn. newVersion plays no part in the switch: every step from
            // the entry point to the end runs.
            case 7:
                addStatusTypeChildColumn(connectionSource);

            case 8:
                addVideoIdColumn(connectionSource);

            case 9:
                addDownloadTypeColumns(connectionSource);
            case 10:
                addDownloadDeleteColumns(connectionSource);

            case 11:
                migrateToV11(connectionSource);

            case 12:
                migrateToV12(connectionSource);
            case 13:
                addDownloadVrColumn(connectionSource);
            case 14:
                // Last case. An oldVersion above 14 matches no case, runs no step and still
                // returns true.
                addDownloadUserPicColumn(connectionSource);
        }

        // Reached whatever the steps did, because each step catches its own exceptions. A true
        // result therefore says the in-place path was taken, not that every ALTER succeeded.
        return true;
    }

    /**
     * 版本7  添加 status_type_child 字段
     */
    private static void addStatusTypeChildColumn(ConnectionSource connectionSource) {
        try {
            // If the column already exists, the ALTER throws. The exception is printed and the
            // remaining steps still run.
            connectionSource.getReadWriteConnection("down_load_video")
                    .executeStatement("alter table down_load_video add status_type_child VARCHAR(1);", -1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 版本8  添加 video_id 字段
     */
    private static void addVideoIdColumn(ConnectionSource connectionSource) {
        try {
            connectionSource.getReadWriteConnection("down_load_video")
                    .executeStatement("alter table down_load_video add video_id VARCHAR(50);", -1);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 版本9  添加下载缓存类型字段
     */
    private static void addDownloadTypeColumns(ConnectionSource connectionSource) {
        try {
            DatabaseConnection dc = connectionSource.getReadWriteConnection("down_load_video");
            // Both statements share one try. If adding download_type fails, cont_collect is not
            // added either.
            dc.executeStatement("alter table down_load_video add download_type VARCHAR(1) default '0';", -1);
            dc.executeStatement("alter table down_load_video add cont_collect VARCHAR(1);", -1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 版本10  添加本地移除数据字段
     */
    private static void addDownloadDeleteColumns(ConnectionSource connectionSource) {
        try {
            DatabaseConnection dc = connectionSource.getReadWriteConnection("down_load_video");
            // The four columns are added in order inside one try, so a failure skips the rest of
            // this step. Existing rows get '0' for download_delete and NULL for the other three.
            dc.executeStatement("alter table down_load_video add download_delete VARCHAR(1) default '0';", -1);
            dc.executeStatement("alter table down_load_video add download_summary VARCHAR;", -1);
            dc.executeStatement("alter table down_load_video add download_share_url VARCHAR;", -1);
            dc.executeStatement("alter table down_load_video add download_share_pic VARCHAR;", -1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 版本11  无表结构变更
     */
    private static void migrateToV11(ConnectionSource connectionSource) {
    }

    /**
     * 版本12  无表结构变更
     */
    private static void migrateToV12(ConnectionSource connectionSource) {

    }

    /**
     * 版本13  添加下载视频的VR标签字段
     */
    private static void addDownloadVrColumn(ConnectionSource connectionSource) {
        try {
            DatabaseConnection dc = connectionSource.getReadWriteConnection("down_load_video");
            // Existing rows read '0' in the new column through the default.
            dc.executeStatement("alter table down_load_video add download_vr VARCHAR default '0';", -1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 版本14  添加 download_user_pic 字段
     */
    private static void addDownloadUserPicColumn(ConnectionSource connectionSource) {
        try {
            DatabaseConnection dc = connectionSource.getReadWriteConnection("down_load_video");
            // Existing rows get an empty string rather than NULL through the default.
            dc.executeStatement("alter table down_load_video add download_user_pic VARCHAR default '';", -1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
