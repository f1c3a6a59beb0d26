/*
 * Singleton access layer for the down_load_video table, where a row is identified by its cont_id
 * together with its download_type. init must run first: it opens the shared MelsaNorDBHelper
 * through OpenHelperManager and keeps its Dao, which every table method uses. All table methods
 * are synchronized on the one instance. Nearly all of them swallow exceptions and return null, 0
 * or false, or do nothing. The user's pause-all flag is kept outside the table, in the settings
 * store.
 */
package com.mobile.videonews.li.video.db.download;

import android.content.Context;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.mobile.videonews.li.sdk.db.manager.DatabaseManager;
import com.mobile.videonews.li.video.db.MelsaNorDBHelper;
import com.mobile.videonews.li.video.db.entity.DownloadVideo;
import com.mobile.videonews.li.video.prefs.SharedHelper2;

import java.sql.SQLException;
import java.util.List;

public class DownloadDao implements DatabaseManager {

    private final String tag = getClass().getSimpleName();

    private static DownloadDao instance;

    /**
     * Set by init from the helper's cached Dao. It is null until then, so every table method
     * depends on init having run.
     */
    private Dao<DownloadVideo, Integer> dao;

    private Context context;

    private MelsaNorDBHelper dbHelper;

    private DownloadDao() {
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized DownloadDao getInstance() {
        if (null == instance) {
            instance = new DownloadDao();
        }
        return instance;
    }

    @Override
    public void init(Context context) {
        this.context = context;
        // openHelper reads the context field, which is why the assignment comes first.
        openHelper();
        // Stays null if the helper could not build the Dao.
        dao = dbHelper.getDownloadVideoDao();

    }

    @Override
    public void openHelper() {
        // Opens the helper only once; later calls keep the helper already held.
        if (null == dbHelper) {
            dbHelper = OpenHelperManager.getHelper(context, MelsaNorDBHelper.class);
        }
    }

    @Override
    public void releaseHelper() {
        if (null != dbHelper) {
            // Gives back the reference taken in openHelper and clears the field. A later init then
            // opens the helper again and refreshes dao.
            OpenHelperManager.releaseHelper();
            dbHelper = null;
        }
    }

    /**
     * Upserts by (cont_id, download_type). If a row with the input's pair exists, it is loaded and
     * overwritten field by field. Otherwise a new object stamped with the current time is made. id
     * and time are not copied from the input: a found row keeps its own, so createOrUpdate updates
     * it, and the new object is inserted. For example, saving contId A with type "0" twice leaves
     * one row whose time comes from the first save.
     */
    public synchronized void save(DownloadVideo downloadVideo) {
        try {
            QueryBuilder<DownloadVideo, Integer> queryBuilder = dao.queryBuilder();
            queryBuilder.where().
                    eq("cont_id", downloadVideo.contId).and()
                    .eq("download_type", downloadVideo.downloadType);
            PreparedQuery<DownloadVideo> prepare = queryBuilder.limit(1L).prepare();
            List<DownloadVideo> execList = dao.query(prepare);
            DownloadVideo data = null;
            if (null != execList && execList.size() > 0) {
                data = execList.get(0);
            } else {
                data = new DownloadVideo();
                data.time = System.currentTimeMillis();
            }

            data.contId = downloadVideo.contId;
            data.totalSize = downloadVideo.totalSize;
            data.likeNum = downloadVideo.likeNum;
            data.duration = downloadVideo.duration;
            data.nativeName = downloadVideo.nativeName;
            data.nodeName = downloadVideo.nodeName;
            data.contName = downloadVideo.contName;
            data.fileHtml = downloadVideo.fileHtml;
            data.downloadUserPic = downloadVideo.downloadUserPic;
            data.statusType = downloadVideo.statusType;
            data.pic = downloadVideo.pic;
            data.cornerLabelDesc = downloadVideo.cornerLabelDesc;
            data.timeDownloaded = downloadVideo.timeDownloaded;
            data.liveStatus = downloadVideo.liveStatus;
            data.downloadVr = downloadVideo.downloadVr;
            data.nativePath = downloadVideo.nativePath;
            data.statusTypeChild = downloadVideo.statusTypeChild;
            data.videoId = downloadVideo.videoId;
            data.downloadType = downloadVideo.downloadType;
            data.contCollect = downloadVideo.contCollect;
            data.downloadDelete = downloadVideo.downloadDelete;
            data.downloadSummary = downloadVideo.downloadSummary;
            data.downloadShareUrl = downloadVideo.downloadShareUrl;
            data.downloadSharePic = downloadVideo.downloadSharePic;
            data.forwordType = downloadVideo.forwordType;
            data.aspectRatio = downloadVideo.aspectRatio;
            dao.createOrUpdate(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized DownloadVideo findByContId(String contId) {
        // "0" is the default download type used by the single-argument lookups and deletes in this
        // class.
        return findByContIdAndType(contId, "0");
    }

    /**
     * Returns the first row with this exact pair, or null when none exists or the query throws.
     */
    public synchronized DownloadVideo findByContIdAndType(String contId, String downloadType) {
        DownloadVideo data = null;
        try {
            QueryBuilder<DownloadVideo, Integer> queryBuilder = dao.queryBuilder();
            queryBuilder.where().
                    eq("cont_id", contId).and()
                    .eq("download_type", downloadType);
            PreparedQuery<DownloadVideo> prepare = queryBuilder.limit(1L).prepare();
            List<DownloadVideo> execList = dao.query(prepare);
            if (null != execList && execList.size() > 0) {
                data = execList.get(0);
            }
        } catch (Exception e) {
        }
        return data;
    }

    public synchronized List<DownloadVideo> findByContIds(String... contIds) {
        // Null or empty input returns null, not an empty list.
        if (null == contIds || contIds.length == 0) {
            return null;
        }
        List<DownloadVideo> datas = null;
        try {
            QueryBuilder<DownloadVideo, Integer> queryBuilder = dao.queryBuilder();
            // Matches on cont_id only, so rows of every download type are returned. The cast
            // passes the array as the varargs values.
            queryBuilder.where().in("cont_id", (Object[]) contIds);
            PreparedQuery<DownloadVideo> prepare = queryBuilder.prepare();
            datas = dao.query(prepare);
        } catch (Exception e) {
            // Returns null, because datas is still unset when the query throws.
            return datas;
        }
        return datas;
    }

    /**
     * Returns the most recent row by time with this status and type, or null.
     */
    public synchronized DownloadVideo findFirstByStatusAndType(int statusType, String downloadType) {
        DownloadVideo data = null;
        try {
            QueryBuilder<DownloadVideo, Integer> queryBuilder = dao.queryBuilder();
            queryBuilder.where().eq("status_type", statusType)
                    .and()
                    .eq("download_type", downloadType);
            queryBuilder.orderBy("time", false);
            PreparedQuery<DownloadVideo> prepare = queryBuilder.limit(1L).prepare();
            List<DownloadVideo> execList = dao.query(prepare);
            if (null != execList && execList.size() > 0) {
                data = execList.get(0);
            }
        } catch (Exception e) {
        }
        return data;

    }


    /**
     * 按缓存时间倒序返回所有记录
     */
    public synchronized List<DownloadVideo> findAllOrdered() {
        List<DownloadVideo> datas = null;
        try {
            QueryBuilder<DownloadVideo, Integer> queryBuilder = dao.queryBuilder();
            queryBuilder.orderBy("time", false);
            PreparedQuery<DownloadVideo> prepare = queryBuilder.prepare();
            datas = dao.query(prepare);
        } catch (Exception e) {

        }
        return datas;
    }


    public synchronized List<DownloadVideo> findActiveByType(String downloadType) {
        List<DownloadVideo> result = null;
        try {
            QueryBuilder<DownloadVideo, Integer> queryBuilder = dao.queryBuilder();
            // Rows with status_type 0, 1 or 2 count as active here. That leaves out status 3, the
            // value the finished lookups below match.
            queryBuilder.where().in("status_type", 0, 2, 1)
                    .and()
                    .eq("download_type", downloadType);
            queryBuilder.orderBy("time", false);
            PreparedQuery<DownloadVideo> prepare = queryBuilder.prepare();
            result = dao.query(prepare);
        } catch (Exception e) {

        }
        return result;
    }


    public synchronized int countActiveDefault() {
        return countActiveByType("0");
    }

    public synchronized int countActiveByType(String downloadType) {
        int item = 0;
        try {
            QueryBuilder<DownloadVideo, Integer> queryBuilder = dao.queryBuilder();
            Where where = queryBuilder.where();
            // countOf returns a long, which is cast to int.
            item = (int) where.in("status_type", 0, 2, 1)
                    .and()
                    .eq("download_type", downloadType).countOf();
        } catch (Exception e) {
        }
        return item;
    }

    /**
     * A null list changes the filter: it counts all rows of the type whose download_delete is '0',
     * whatever their status. A list counts rows of the type whose status is in it, whatever
     * download_delete holds. For example, ("1", [3]) counts status-3 rows of type "1", including
     * rows flagged as deleted.
     */
    public synchronized int countByTypeAndStatuses(String downloadType, List<Integer> statuses) {
        int item = 0;
        try {
            QueryBuilder<DownloadVideo, Integer> queryBuilder = dao.queryBuilder();
            if (statuses == null) {
                Where where = queryBuilder.where();
                item = (int) where.eq("download_type", downloadType).and().eq("download_delete", "0").countOf();
            } else {
                Where where = queryBuilder.where();
                item = (int) where.in("status_type", statuses).and().eq("download_type", downloadType).countOf();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return item;
    }

    public synchronized boolean hasPendingDownloads() {
        List<DownloadVideo> result = null;
        try {
            QueryBuilder<DownloadVideo, Integer> queryBuilder = dao.queryBuilder();
            // Looks only at status_type 0, across every download type. The whole result list is
            // loaded just to test for one row.
            queryBuilder.where().eq("status_type", 0);
            PreparedQuery<DownloadVideo> prepare = queryBuilder.prepare();
            result = dao.query(prepare);
        } catch (Exception e) {
        }
        return result != null && !result.isEmpty();
    }

    public synchronized DownloadVideo findAnyFinishedByContId(String contId) {
        // Tries type "0" first and falls back to type "1", so a type "0" row wins when both exist.
        DownloadVideo anyFinishedByContId = getInstance().findFinishedByContId(contId);
        if (anyFinishedByContId == null) {
            anyFinishedByContId = getInstance().findFinishedByContIdAndType(contId, "1");
        }
        return anyFinishedByContId;
    }

    public synchronized DownloadVideo findFinishedByContId(String contId) {
        return findFinishedByContIdAndType(contId, "0");
    }

    public synchronized DownloadVideo findFinishedByContIdAndType(String contId, String downloadType) {
        try {
            QueryBuilder<DownloadVideo, Integer> queryBuilder = dao.queryBuilder();
            queryBuilder.where().eq("status_type", 3)
                    .and()
                    .eq("cont_id", contId)
                    .and()
                    .eq("download_type", downloadType);
            // Sorted newest first by time_downloaded, so when several status-3 rows share the
            // pair, the latest one is returned.
            queryBuilder.orderBy("time_downloaded", false);
            PreparedQuery<DownloadVideo> prepare = queryBuilder.prepare();
            List<DownloadVideo> items = dao.query(prepare);
            if (items == null || items.size() == 0) {
                return null;

            }
            return items.get(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public synchronized List<DownloadVideo> findAllFinished() {
        List<DownloadVideo> datas = null;
        try {
            QueryBuilder<DownloadVideo, Integer> queryBuilder = dao.queryBuilder();
            // Lists only type "0" rows; status-3 rows of other types are not included.
            queryBuilder.where().eq("status_type", 3)
                    .and()
                    .eq("download_type", "0");
            queryBuilder.orderBy("time_downloaded", false);
            PreparedQuery<DownloadVideo> prepare = queryBuilder.prepare();
            datas = dao.query(prepare);
        } catch (Exception e) {

        }
        return datas;
    }

    public synchronized List<DownloadVideo> findFinishedNotDeleted() {
        List<DownloadVideo> downloadVideos = null;
        try {
            QueryBuilder<DownloadVideo, Integer> queryBuilder = dao.queryBuilder();
            // Matches type "1" rows with status 3 whose download_delete is '0'. Unlike the lookup
            // above, no order is applied.
            queryBuilder.where().eq("status_type", 3)
                    .and().eq("download_type", "1")
                    .and().eq("download_delete", "0");
            PreparedQuery<DownloadVideo> prepare = queryBuilder.prepare();
            downloadVideos = dao.query(prepare);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return downloadVideos;
    }

    public synchronized void deleteByContIdAndType(String contId, String type) {
        try {
            QueryBuilder<DownloadVideo, Integer> queryBuilder = dao.queryBuilder();
            queryBuilder.where().eq("cont_id", contId).and().eq("download_type", type);
            // The limit means at most one row is removed, even if the pair occurs more than once.
            PreparedQuery<DownloadVideo> prepare = queryBuilder.limit(1L).prepare();
            List<DownloadVideo> execList = dao.query(prepare);
            if (execList != null && execList.size() > 0) {
                DownloadVideo downloadVideo = execList.get(0);
                dao.delete(downloadVideo);
            }
        } catch (Exception e) {
        }
    }

    private synchronized void deleteByContId(String contId) {
        deleteByContIdAndType(contId, "0");
    }

    /**
     * Uses only the argument's contId, always with type "0", whatever download type the object
     * holds.
     */
    public synchronized void delete(DownloadVideo downloadVideo) {
        deleteByContId(downloadVideo.contId);
    }

    public synchronized void deleteDefaultTypeRecords(boolean matchFinished) {
        deleteByType(matchFinished, "0");
    }

    public synchronized void deleteInvalidDownloads() {
        try {
            // Removes every type '1' row whose status_type is not 3 and leaves type '0' rows
            // untouched.
            dao.queryRaw("delete from down_load_video where download_type='1' and status_type != 3;");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For type "0", matchFinished selects status-3 rows (true) or all other rows (false). Any
     * other type deletes every row of that type and ignores matchFinished, so deleteByType(false,
     * "1") also removes status-3 rows.
     */
    public synchronized void deleteByType(boolean matchFinished, String downloadType) {
        try {
            String sql = "";
            if ("0".equals(downloadType)) {
                if (matchFinished) {
                    sql = "delete from down_load_video where status_type='3' and download_type=?;";
                } else {
                    sql = "delete from down_load_video where status_type!='3' and download_type=?;";
                }
            } else {
                sql = "delete from down_load_video where download_type=?;";

            }
            dao.queryRaw(sql, downloadType);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public synchronized void clearAll() {
        try {
            dao.queryRaw("delete from down_load_video");
            // Resets the table's counter in sqlite_sequence, so ids issued after the delete start
            // from 1 again. If the table has no entry there, the update changes nothing.
            dao.queryRaw("update sqlite_sequence SET seq = 0 where name ='down_load_video'");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public synchronized void markDeletedByType(String downloadType) {
        try {
            try {
                // Flags rows instead of deleting them. hasDeletedVideos and the
                // download_delete='0' filters above read this flag.
                dao.queryRaw("update down_load_video SET download_delete='1' where download_type=?;", downloadType);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized boolean hasDeletedVideos() {
        boolean has = false;
        try {
            QueryBuilder<DownloadVideo, Integer> queryBuilder = dao.queryBuilder();

            // Checks only type "1" rows, whichever type markDeletedByType flagged.
            if (queryBuilder.where().
                    eq("download_type", "1").
                    and().
                    eq("download_delete", "1").countOf() > 0) {
                has = true;
            }
        } catch (Exception e) {
        }
        return has;
    }


    /**
     * Writes the record's current fields to its row. A record without a row id goes through save,
     * which finds or creates the row by (cont_id, download_type).
     */
    public synchronized void updateVideo(DownloadVideo downloadVideo) {
        if (downloadVideo == null) {
            return;
        }
        if (downloadVideo.id == 0) {
            save(downloadVideo);
            return;
        }
        try {
            // update matches on the id. If no row has that id, nothing is written.
            dao.update(downloadVideo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Whether the user paused all downloads. Kept in the settings store, so it survives restarts.
     */
    public boolean isDownloadPaused() {
        return SharedHelper2.getInstance().getBoolean(KEY_DOWNLOAD_PAUSED, false);
    }

    /**
     * Not synchronized, since the flag lives in the settings store rather than the table.
     */
    public void setDownloadPaused(boolean paused) {
        SharedHelper2.getInstance().putBoolean(KEY_DOWNLOAD_PAUSED, paused);
    }

    private static final String KEY_DOWNLOAD_PAUSED = "DOWNLOAD_ALL_PAUSED";
}
