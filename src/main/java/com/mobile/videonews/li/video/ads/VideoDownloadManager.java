/*
 * Manages downloaded-video records in DownloadDao and bridges download events to one
 * DownloadStateListener. The static methods add, start, pause, queue and delete tasks by setting
 * statusType and saving the record: 0 is set by startTask, 1 by waitTask, 2 by pauseTask, and 3 is
 * refused by all three. Some of these steps post FILE_* events on RxBus. After register, an
 * instance receives FILE_* and NET_CHANGE_* events on the main thread and forwards them to its
 * listener until unregister is called. initTasks refreshes each active task's percent from its
 * file on an IO thread before handing the list over.
 */
package com.mobile.videonews.li.video.ads;

import android.text.TextUtils;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.mobile.videonews.li.sdk.log.Logger;
import com.mobile.videonews.li.sdk.util.FileUtils;
import com.mobile.videonews.li.video.db.download.DownloadDao;
import com.mobile.videonews.li.video.db.entity.DownloadVideo;
import com.mobile.videonews.li.video.net.download.task.DownloadProgress;
import com.mobile.videonews.li.video.net.download.task.DownloadStateListener;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class VideoDownloadManager {

    private DownloadStateListener listener;

    public static final String DOWNLOAD_CACHE_TAG = "DownLoadVideoCache";

    public VideoDownloadManager(DownloadStateListener listener) {
        this.listener = listener;
    }

    /**
     * Any exception RxBus throws while registering is swallowed, so the caller never sees it;
     * unregister does the same.
     */
    public void register() {
        try {
            RxBus.get().register(this);
        } catch (Exception e) {
        }
    }

    public void unregister() {
        try {
            RxBus.get().unregister(this);
        } catch (Exception e) {
        }
    }

    public static boolean addDownloadTask(ListContInfo listContInfo, String localPath, long fileLength, String urlPath) {
        return addDownloadTaskWithType(listContInfo, localPath, fileLength, urlPath, "0");
    }

    /**
     * Refuses a content id that already has a record, and a local path without a ".":
     * "/sdcard/video" fails, while "/sdcard/v.mp4" passes. A new record is saved and then
     * announced as FILE_ADD_ITEM.
     */
    public static boolean addDownloadTaskWithType(ListContInfo listContInfo, String localPath, long fileLength, String urlPath, String type) {
        if (hasTask(listContInfo.getContId())) {
            return false;
        }
        if (TextUtils.isEmpty(localPath) || (localPath.lastIndexOf(".") == -1)) {
            return false;
        }

        DownloadVideo download = DownloadVideo.fromListContInfo(listContInfo, localPath, fileLength, 1, urlPath, type);

        DownloadDao.getInstance().save(download);
        RxBus.get().post("FILE_ADD_ITEM", download);
        return true;
    }

    /**
     * Prefers the first status-0 record of the type. If there is none, it returns the first
     * status-1 record with its progress refreshed from disk, or null. With getPauseModal true,
     * finding a status-0 record yields null instead, so a status-1 record is returned only when
     * nothing is at status 0.
     */
    public static DownloadVideo getDownloadTask(String downloadType, boolean getPauseModal) {
        DownloadVideo download = DownloadDao.getInstance().findFirstByStatusAndType(0, downloadType);

        Logger.e(DOWNLOAD_CACHE_TAG, "getCanDownloadModal *** OPERATE modal==null = " + (download == null));

        if (download == null) {
            DownloadVideo pause_download = DownloadDao.getInstance().findFirstByStatusAndType(1, downloadType);
            updateProgress(pause_download);
            return pause_download;
        } else {
            if (getPauseModal) {
                return null;
            } else {
                return download;
            }
        }
    }

    /**
     * Recomputes alreadyDownload from the file size and stores the percent as a truncated int:
     * 3,500,000 of 10,000,000 bytes gives 35. A failed size read keeps the old alreadyDownload.
     * With totalSize 0, the float division gives NaN or infinity, which the int cast turns into 0
     * or Integer.MAX_VALUE.
     */
    private static void updateProgress(DownloadVideo download) {
        if (download != null) {
            try {
                download.alreadyDownload = FileUtils.getAvailableSize(download.getLocalPath());
            } catch (Exception e) {
                e.printStackTrace();
            }
            float downloaded = download.alreadyDownload;
            float total = download.totalSize;
            int downloadPercent = (int) (downloaded / total * 100.0f);
            download.downloadPercent = downloadPercent;
        }
    }

    public static void updateTask(DownloadVideo download) {
        if (download == null) {
            return;
        }
        DownloadDao.getInstance().save(download);
    }

    public static void initTasks(VideoDownloadManager.TaskInitListener listener) {
        initTasks(listener, "0");
    }

    /**
     * The map step updates each record in place on the IO scheduler, so onInitLoaded receives the
     * same list objects, now with fresh percents. onNext is left empty because completion hands
     * over the whole list. A null or empty query result calls onInitEmpty synchronously.
     */
    public static void initTasks(final VideoDownloadManager.TaskInitListener listener, String type) {
        final List<DownloadVideo> tasks = queryTasksByTag(type);
        if (tasks != null && tasks.size() > 0) {
            Observable.from(tasks).map(new Func1<DownloadVideo, DownloadVideo>() {

                @Override
                public DownloadVideo call(DownloadVideo video) {
                    updateProgress(video);
                    return video;
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<DownloadVideo>() {
                @Override
                public void onNext(final DownloadVideo video) {
                }

                @Override
                public void onCompleted() {
                    listener.onInitLoaded(tasks);
                }

                @Override
                public void onError(Throwable e) {
                    Logger.e(DOWNLOAD_CACHE_TAG, "init tasks error " + e.toString());
                    listener.onInitEmpty();
                }
            });
        } else {
            listener.onInitEmpty();
        }
    }

    public static List<DownloadVideo> getAllTasks() {
        return DownloadDao.getInstance().findAllOrdered();
    }

    private static List<DownloadVideo> queryTasksByTag(String type) {
        return DownloadDao.getInstance().findActiveByType(type);
    }

    public static List<DownloadVideo> getFinishedTasks() {
        return DownloadDao.getInstance().findAllFinished();
    }

    /**
     * Returns the finished-not-deleted list only when its size equals the count from
     * countByTypeAndStatuses("1", null) and that count is above zero. Otherwise it returns null: 3
     * counted and 2 listed gives null.
     */
    public static List<DownloadVideo> getCompletedTasks() {
        int allFinishedCount = DownloadDao.getInstance().countByTypeAndStatuses("1", null);
        List<DownloadVideo> allFinishedNotDeleted = DownloadDao.getInstance().findFinishedNotDeleted();
        if (allFinishedCount > 0 && allFinishedNotDeleted != null && allFinishedCount == allFinishedNotDeleted.size()) {
            return allFinishedNotDeleted;
        } else {
            return null;
        }
    }

    public static boolean isDownloadPaused() {
        return DownloadDao.getInstance().isDownloadPaused();
    }

    public static int getTaskCount() {
        return DownloadDao.getInstance().countActiveDefault();
    }

    public static void setDownloadPaused(boolean isPause) {
        DownloadDao.getInstance().setDownloadPaused(isPause);
    }

    /**
     * Returns false only for null; the outcome of the DAO delete itself is not reported.
     */
    public static boolean deleteTask(DownloadVideo download) {
        if (download == null) {
            return false;
        }
        DownloadDao.getInstance().delete(download);
        return true;
    }

    /**
     * Refuses records already at status 0 or 3. The first status-0 record of type "0" is demoted
     * to status 1 before the chosen record goes to 0. The chosen record's percent is refreshed
     * from disk before it is saved and FILE_START_ITEM is posted.
     */
    public static boolean startTask(DownloadVideo download) {
        if (download == null || download.statusType == 0 || download.statusType == 3) {
            return false;
        }
        DownloadVideo running = DownloadDao.getInstance().findFirstByStatusAndType(0, "0");
        if (running != null) {
            running.statusType = 1;
            updateTask(running);
        }
        download.statusType = 0;
        updateProgress(download);
        updateTask(download);
        RxBus.get().post("FILE_START_ITEM", download);
        return true;
    }

    /**
     * Refuses records at status 2 or 3, resets statusTypeChild to 0 and posts FILE_PAUSE_ITEM.
     */
    public static boolean pauseTask(DownloadVideo download) {
        if (download == null || download.statusType == 2 || download.statusType == 3) {
            return false;
        }
        download.statusType = 2;
        download.statusTypeChild = 0;
        DownloadDao.getInstance().save(download);
        RxBus.get().post("FILE_PAUSE_ITEM", download);
        return true;
    }

    /**
     * Moves the record to status 1 without posting any event. statusTypeChild records the cause, 3
     * for a network error and 2 otherwise. Records already at 1 or 3 are refused.
     */
    public static boolean waitTask(DownloadVideo download, boolean isNetError) {
        if (download == null || download.statusType == 1 || download.statusType == 3) {
            return false;
        }
        download.statusType = 1;
        if (isNetError) {
            download.statusTypeChild = 3;
        } else {
            download.statusTypeChild = 2;
        }
        DownloadDao.getInstance().save(download);
        return true;
    }

    public static DownloadVideo getTask(String contId) {
        return DownloadDao.getInstance().findByContId(contId);
    }

    // The same task steps under the names the download service and list use.
    public static void saveVideo(DownloadVideo download) {
        updateTask(download);
    }

    /** Saves the record, first re-reading its progress from the file on disk when asked. */
    public static void saveVideo(DownloadVideo download, boolean refreshProgress) {
        if (refreshProgress) {
            updateProgress(download);
        }
        updateTask(download);
    }

    public static void insertVideo(DownloadVideo download) {
        updateTask(download);
    }

    public static void loadTasks(VideoDownloadManager.TaskInitListener listener) {
        initTasks(listener);
    }

    /** Puts a paused task back in the queue (status 1). */
    public static boolean resumeTask(DownloadVideo download, boolean isNetError) {
        return waitTask(download, isNetError);
    }

    /** Starts the task at once in place of the queue order (status 0). */
    public static boolean cancelTask(DownloadVideo download) {
        return startTask(download);
    }

    /**
     * A record for the content id in any status counts, which is how addDownloadTaskWithType
     * refuses duplicates.
     */
    public static boolean hasTask(String contId) {
        DownloadVideo download = DownloadDao.getInstance().findByContId(contId);
        return download != null;
    }

    /**
     * Delivered on the main thread only while this instance is registered on RxBus.
     */
    @Subscribe(tags = {
            @Tag("FILE_FINISH_ITEM")
    }, thread = EventThread.MAIN_THREAD)
    public void finishDownload(DownloadVideo download) {
        Logger.e(DOWNLOAD_CACHE_TAG, "finishDownload:" + download.contId);

        if (listener != null) {
            listener.onRecordFinished(download);
        }
    }

    /**
     * FILE_ERROR_ITEM is routed to the listener's onRecordAdded.
     */
    @Subscribe(tags = {
            @Tag("FILE_ERROR_ITEM")
    }, thread = EventThread.MAIN_THREAD)
    public void errorDownload(DownloadVideo download) {
        if (listener != null) {
            listener.onRecordAdded(download);
        }
    }

    /**
     * FILE_AUTO_START_ITEM carries only a content id, and that id is passed to onRecordDeleted.
     */
    @Subscribe(tags = {
            @Tag("FILE_AUTO_START_ITEM")
    }, thread = EventThread.MAIN_THREAD)
    public void autoStartDownload(String contId) {
        if (listener != null) {
            listener.onRecordDeleted(contId);
        }
    }

    /**
     * Drops null progress payloads, unlike the other handlers, which pass their payload through as
     * is.
     */
    @Subscribe(tags = {
            @Tag("FILE_DOWNLAOD_PERCENT_ITEM")
    }, thread = EventThread.MAIN_THREAD)
    public void fileDownLoadPercent(DownloadProgress data) {
        if (listener != null && data != null) {
            listener.onItemProgress(data);
        }
    }

    /**
     * The three network handlers share onRecordUpdated and pass their event tag as the second
     * argument, so the listener can tell them apart.
     */
    @Subscribe(tags = {
            @Tag("NET_CHANGE_WIFI")
    }, thread = EventThread.MAIN_THREAD)
    public void netChangeWifi(DownloadVideo downloadModal) {
        if (listener != null) {
            listener.onRecordUpdated(downloadModal, "NET_CHANGE_WIFI");
        }
    }

    @Subscribe(tags = {
            @Tag("NET_CHANGE_MOBILE")
    }, thread =  EventThread.MAIN_THREAD)
    public void netChangeMobile( DownloadVideo downloadModal) {
        if (listener != null) {
            listener.onRecordUpdated(downloadModal, "NET_CHANGE_MOBILE");
        }
    }

    @Subscribe(tags = {
            @Tag("NET_CHANGE_OFFLINE")
    }, thread = EventThread.MAIN_THREAD)
    public void netChangeOffline(DownloadVideo downloadModal) {
        if (listener != null) {
            listener.onRecordUpdated(downloadModal, "NET_CHANGE_OFFLINE");
        }
    }

    /**
     * initTasks calls exactly one of these per call: onInitLoaded after every record's progress is
     * refreshed, or onInitEmpty when there are no records or the pipeline fails.
     */
    public interface TaskInitListener {

        void onInitLoaded(final List<DownloadVideo> taskList);

        void onInitEmpty();
    }
}
