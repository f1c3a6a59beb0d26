/*
 * Runs the app's video download queue as a background service, handling user-requested downloads
 * (downloadType "0") and free-flow batches (downloadType "1") fetched from the server over Wi-Fi.
 * The base service's timer and the bus handlers call startTask, which asks createTask for the next
 * record. Manual records come first, and only when none is pending is a fresh free-flow batch
 * polled and a free-flow record looked up. Finished, failed and progressing tasks call back into
 * the listener methods, which update the record, post bus events and restart the queue.
 * Connectivity broadcasts arrive through the registered receiver's callbacks, while settings and
 * young-mode events can pause work or wipe all free-flow records and files.
 */
package com.mobile.videonews.li.video.service;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.melsanor.player.util.PlayerProvider;
import com.mobile.li.mobilelog.bean.info.sceneInfo.ExpInfo;
import com.mobile.videonews.li.sdk.log.Logger;
import com.mobile.videonews.li.sdk.net.callback.DataCallback;
import com.mobile.videonews.li.sdk.net.protocol.ExpAreaInfo;
import com.mobile.videonews.li.sdk.util.FileUtils;
import com.mobile.videonews.li.video.ads.AppSettings;
import com.mobile.videonews.li.video.ads.VideoDownloadManager;
import com.mobile.videonews.li.video.ads.YoungModeManager;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.broadcastreceiver.AlarmReceiver;
import com.mobile.videonews.li.video.db.download.DownloadDao;
import com.mobile.videonews.li.video.db.entity.DownloadVideo;
import com.mobile.videonews.li.video.net.download.BaseTask;
import com.mobile.videonews.li.video.net.download.task.DownloadListener;
import com.mobile.videonews.li.video.net.download.task.DownloadProgress;
import com.mobile.videonews.li.video.net.download.task.VideoDownloadTask;
import com.mobile.videonews.li.video.net.http.api.ApiRequests;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.VideoInfo;
import com.mobile.videonews.li.video.net.http.protocol.noflowvideo.ListContProtocol;
import com.mobile.videonews.li.video.player.receiver.GestureCallback;
import com.mobile.videonews.li.video.player.receiver.NetReceiver;
import com.mobile.videonews.li.video.prefs.SharedHelper2;
import com.mobile.videonews.li.video.stat.ActionLogHelper;
import com.mobile.videonews.li.video.storage.StoragePaths;
import com.mobile.videonews.li.video.util.NetworkUtils;
import com.mobile.videonews.li.video.util.PushUtils;
import com.mobile.videonews.li.video.util.StorageUtils;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 负责视频下载（手动下载与免流下载）
 */
public class DownLoadService extends TaskService implements DownloadListener, GestureCallback {


    /**
     * Preference key holding the batch number of the free-flow batch last queued; an empty value
     * means none, and it is cleared on reset or when storing a batch throws.
     */
    public final static String AUTO_DOWNLOAD_KEY = "KEY_DOWNLOAD_AUTO";
    /**
     * 免流下载的实验参数，格式 "front_exp_id,algorighm_exp_id,s_value",
     * 中间逗号分隔。
     */
    public static final String AUTO_DOWNLOAD_EXP_KEY = "KEY_DOWNLOAD_AUTO_EXP";

    /**
     * 当前任务对应的reqId
     */
    public static final String DOWNLOAD_REQ_ID_KEY = "KEY_DOWNLOAD_REQ_ID";

    /**
     * Guards unregisterNetReceiver so the receiver is unregistered at most once per registration.
     */
    private boolean receiverRegistered = false;
    /**
     * 用来存放连接失败次数
     */
    private HashMap<String, Integer> failedCounts = null;

    /**
     * Created in initService with this service as its callback, so connectivity broadcasts drive
     * the onGesture* methods below.
     */
    private NetReceiver netReceiver;

    /**
     * 上一次检查免流下载的时间
     */
    private long lastCheckTime = 0;

    /**
     * 时间间隔五分钟 单位毫秒
     */
    private final static int CHECK_INTERVAL = 5 * 60 * 1000;


    /**
     * Called from the base onCreate; failedCounts stays null until here, and onTaskError depends
     * on it.
     */
    @Override
    public void initService() {
        Logger.e(TAG, "initService!!!!");

        failedCounts = new HashMap<String, Integer>();
        netReceiver = new NetReceiver();
        netReceiver.setGestureCallback(this);

        // Registers for CONNECTIVITY_ACTION broadcasts so network switches reach the callback
        // methods.
        registerNetReceiver();

    }

    /**
     * Each start command counts the stored free-flow records and, only when some exist, deletes
     * them together with the auto video directory before rescheduling the alarm.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        /*
		* 删除数据库中所有的免流视频记录
		* 同时删除文件
		* */
        int count =
                DownloadDao.getInstance().countByTypeAndStatuses(
                        "1",
                        null);
        // Rows and files are removed together so the database never lists free-flow videos whose
        // files are gone.
        if (count > 0) {
            DownloadDao.getInstance().deleteByType(
                    true,
                    "1");

            FileUtils.deleteDirectory(StoragePaths.getAutoVideoDir(MelsaNorApplication.getInstance()
                    .getApplicationContext()));
        }
        // 一小时后由 AlarmReceiver 再次拉起服务
        scheduleAlarm();
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Cancels first so repeated starts leave a single pending alarm; both methods build the same
     * AlarmReceiver intent with request code 0, which is what lets cancel match it. A start at
     * time T sets an RTC_WAKEUP alarm for T plus one hour.
     */
    private void scheduleAlarm() {
        cancelAlarm();
        Intent intent = new Intent(this, AlarmReceiver.class);
        PendingIntent pi = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        cal.add(Calendar.HOUR, 1);

        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
        am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pi);
    }

    /**
     * Rebuilds an equal PendingIntent so AlarmManager can match and cancel the one set earlier.
     */
    private void cancelAlarm() {
        Intent intent = new Intent(this, AlarmReceiver.class);
        PendingIntent pi = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
        am.cancel(pi);
    }

    /**
     * 是否是正在进行下载的批次
     */
    private boolean isAutoDownloadBatch(String reqId) {
        String currentValue = SharedHelper2.getInstance().getString(AUTO_DOWNLOAD_KEY, "");
        // An empty stored value never matches, so the first batch is never treated as already
        // queued.
        return !TextUtils.isEmpty(currentValue) && currentValue.equals(reqId);
    }

    /**
     * 检查当前时间是否达到间隔
     *
     * @return 达到间隔true, 否则false
     */
    private boolean isCheckIntervalElapsed() {
        // Example: with lastCheckTime 0 the first check passes; after a check at time t, calls
        // before t + 300000 ms return false.
        return (System.currentTimeMillis() - lastCheckTime) >= CHECK_INTERVAL;
    }

    /**
     * Polls the server only on Wi-Fi, with young mode off and at least five minutes since the last
     * attempt.
     */
    private void checkAndFetchList() {
        if (!NetworkUtils.isWifiConnected(this) ||!isCheckIntervalElapsed()|| YoungModeManager.getInstance().isYoungModeOn()) {
            return;
        }
        // The timestamp is set before the request, so a failed request also waits the full
        // interval.
        lastCheckTime = System.currentTimeMillis();


        String req_id = SharedHelper2.getInstance().getString(AUTO_DOWNLOAD_KEY, "");
        ApiRequests.getOfflineConts(
                req_id,
                new DataCallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(Object data) {
                        // A null payload ends handling without touching the stored batch, records
                        // or files.
                        if (null == data) {
                            return;
                        }
                        final ListContProtocol protocol = (ListContProtocol) data;
                        // Batch handling runs on the IO scheduler because it deletes files and
                        // database rows; results are observed on the main thread.
                        buildFetchObservable(protocol)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Subscriber<List<DownloadVideo>>() {
                                    @Override
                                    public void onStart() {
                                    }

                                    @Override
                                    public void onCompleted() {
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                    }

                                    @Override
                                    public void onNext(List<DownloadVideo> list) {
                                        onListLoaded(list);
                                    }

                                    public void onListLoaded(List<DownloadVideo> list) {
                                    }
                                });
                    }

                    @Override
                    public void onError(String errCode, String msg) {

                    }
                });
    }

    /**
     * Wraps batch handling in an Observable so the deletions, queueing and reporting run only on
     * subscription. The batch number is stored before old records are deleted, and any exception
     * clears it so a later poll can accept the same batch again.
     */
    private Observable<List<DownloadVideo>> buildFetchObservable(final ListContProtocol protocol) {

        return Observable.create(new Observable.OnSubscribe<List<DownloadVideo>>() {
            @Override
            public void call(Subscriber<? super List<DownloadVideo>> subscriber) {
                fetchAndStore(subscriber);
            }

            public void fetchAndStore(Subscriber<? super List<DownloadVideo>> subscriber) {

                subscriber.onStart();
                try {
                    List<ListContInfo> listCont = protocol.getContList();
                    // An empty or missing list leaves the current batch, its records and its files
                    // untouched.
                    if (null == listCont || listCont.isEmpty()) {

                        return;
                    }
                    String reqId = protocol.getBatchNo();
                    // A batch number equal to the stored one means this batch is already queued,
                    // so it is skipped before the deletions below can remove its files.
                    if (isAutoDownloadBatch(reqId)) {//已经是自动下载进行中
                        return;
                    }

                    // When free-flow is off nothing is stored, so a later poll with the setting on
                    // can still accept this batch.
                    if (!AppSettings.getInstance().isFreeFlowOpen()) {//如果免流下载没有打开
                        return;
                    }
                    // Storing the batch number marks it as queued for isAutoDownloadBatch.
                    SharedHelper2.getInstance().putString(AUTO_DOWNLOAD_KEY, reqId);
                    String expParams = "";
                    ExpInfo expInfo = null;
                    //保存实验参数
                    if (protocol.getAreaList() != null
                            && protocol.getAreaList().size() > 0
                            && protocol.getAreaList().get(0).getExpInfo() != null) {
                        // Only the first area's experiment info is used. Example: ids "f1", "a2"
                        // and value "s3" are stored as "f1,a2,s3", which reportNoFlowDownloads
                        // later splits into three fields.
                        ExpAreaInfo info = protocol.getAreaList().get(0);
                        expInfo = info.getExpInfo();

                        expParams =
                                expInfo.getFront_exp_id()
                                        + ","
                                        + expInfo.getAlgorighm_exp_id()
                                        + ","
                                        + expInfo.getS_value();
                    }
                    // Written even when empty, replacing the previous batch's parameters.
                    SharedHelper2.getInstance().putString(AUTO_DOWNLOAD_EXP_KEY, expParams);
                /*
			    * 新获取的列表不为空，清除原有的免流下载记录和文件
			    * */
                    DownloadDao.getInstance().deleteByType(true, "1");
                    // Old free-flow rows and their files go before the new batch is queued, so
                    // only one batch exists at a time.
                    FileUtils.deleteDirectory(StoragePaths.getAutoVideoDir(MelsaNorApplication.getInstance()
                            .getApplicationContext()));
                    //成功拿到结果,必须更新一下reqid
                    SharedHelper2.getInstance().putString(DownLoadService.DOWNLOAD_REQ_ID_KEY, protocol.getReqId());
                    // The bus events let other screens mark new free-flow content and clear old
                    // free-flow lists; the empty DownloadVideo only carries the event.
                    RxBus.get().post("NO_FLOW_VIDEO_MARK", new Integer(1));
                    RxBus.get().post("ACTION_FLOW_VIDEO_CLEAR", new DownloadVideo());

                /*
			    * 准备入库后，开始启动下载action
			    * */
                    String videoIds = "";
                    String contIds = "";
                    String fileSize = "";

                    // For each content item the loop keeps the last video tagged "sd" whose URL
                    // ends in "mp4"; items without one are neither queued nor reported.
                    for (ListContInfo contInfo : listCont) {
                        String sdUrl = "";
                        long sdSize = 0;
                        String vId = "";
                        String szFile = "";

                        if (contInfo.getVideos() != null && !contInfo.getVideos().isEmpty()) {
                            for (VideoInfo item : contInfo.getVideos()) {
                                if (item != null && "sd".equals(item.getTag())) {
                                    if (item.getUrl().endsWith("mp4")) {
                                        sdUrl = item.getUrl();
                                        try {
                                            // A size that cannot be parsed leaves sdSize at 0,
                                            // while the raw size string still goes into the
                                            // report.
                                            sdSize = Long.valueOf(item.getFileSize());

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        vId = item.getVideoId();
                                        szFile = item.getFileSize();

                                    }


                                }
                            }
                        }
                        if (!TextUtils.isEmpty(sdUrl)) {
                            // Queued as type "1", so createTask only reaches these when no manual
                            // record is waiting.
                            VideoDownloadManager.addDownloadTaskWithType(
                                    contInfo,
                                    sdUrl,
                                    sdSize,
                                    vId,
                                    "1");
                            // Example: items c1 and c2 with videos v1 and v2 of sizes 10 and 20
                            // build "v1,v2,", "c1|sd,c2|sd," and "c1|10,c2|20,", whose trailing
                            // commas are cut below.
                            videoIds = videoIds + vId + ",";
                            contIds = contIds + contInfo.getContId() + "|sd,";
                            fileSize = fileSize + contInfo.getContId() + "|" + szFile + ",";
                        }
                    }
                    // Each string is trimmed only when non-empty, so a batch with no playable
                    // video reports empty strings.
                    if (!TextUtils.isEmpty(videoIds)) {
                        videoIds = videoIds.substring(0, videoIds.length() - 1);
                    }
                    if (!TextUtils.isEmpty(contIds)) {
                        contIds = contIds.substring(0, contIds.length() - 1);
                    }
                    if (!TextUtils.isEmpty(fileSize)) {
                        fileSize = fileSize.substring(0, fileSize.length() - 1);
                    }
                    // Without experiment info the report carries empty strings in the three
                    // experiment fields.
                    if (null != expInfo) {
                        ActionLogHelper.reportDownloadVideo(
                                true,
                                videoIds,
                                contIds,
                                fileSize,
                                reqId,
                                expInfo.getFront_exp_id(),
                                expInfo.getAlgorighm_exp_id(),
                                expInfo.getS_value());

                    } else {
                        ActionLogHelper.reportDownloadVideo(
                                true,
                                videoIds,
                                contIds,
                                fileSize,
                                reqId,
                                "",
                                "",
                                "");
                    }
                } catch (Exception e) {
                    // Clearing the batch number on failure lets the next poll accept the same
                    // batch again.
                    SharedHelper2.getInstance().putString(AUTO_DOWNLOAD_KEY, "");
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        });
    }


    /**
     * 返回一个可以运行的任务
     */
    @Override
    public synchronized BaseTask createTask() {
        // Synchronized because the timer thread and bus handlers both reach it through startTask.
        // Returns null when neither Wi-Fi nor allowed mobile data is present; otherwise a manual
        // record is looked up first, and only on Wi-Fi with none pending is the server polled and
        // a free-flow record looked up.
        if (!isNetworkAllowed()) {
            return null;
        }
        DownloadVideo record = VideoDownloadManager.getDownloadTask("0", hasRunningTask());
        if (null == record && NetworkUtils.isWifiConnected(this)) {
            // 没有手动下载时，Wi-Fi 下检查并进行免流下载
            checkAndFetchList();
            record = VideoDownloadManager.getDownloadTask("1", hasRunningTask());
        }
        if (null != record) {
            // A record with any other status is reset to 0 and saved before its task starts.
            if (0 != record.statusType) {
                record.statusType = 0;
                VideoDownloadManager.saveVideo(record);
            }
            // postTaskEvent checks the task that is current before this one replaces it, so the
            // event is dropped when no task has run yet or the previous one was free-flow.
            postTaskEvent("FILE_AUTO_START_ITEM", record.contId);
            return new VideoDownloadTask(record, this);
        }
        return null;
    }

    /**
     * 释放
     */
    @Override
    public void releaseService() {
        // Only the receiver is released here; the base onDestroy stops the timer and leaves the
        // bus.
        unregisterNetReceiver();
    }

    /**
     * 手动下载新增任务接口
     */
    @Subscribe(tags = {
            @Tag("FILE_ADD_ITEM")
    }, thread = EventThread.IO)
    public void addItem(DownloadVideo record) {
        Logger.e(TAG, "addItem hasTaskRunning=" + hasRunningTask());
        // Runs on the bus IO thread. With nothing running the queue simply starts; if a free-flow
        // task is running and a manual record arrives, the free-flow record is paused and saved
        // with status 1 so startTask picks the manual one. Against a running manual task the new
        // record waits.
        if (!hasRunningTask()) {
            startTask();
            /*
		     * 免流下载正在进行时，手动下载的优先级最高
		     * */
        } else if ("0".equals(record.downloadType)
                && "1".equals(getCurrentItem().downloadType)) {
            pauseTask();
            getCurrentItem().statusType = 1;
            VideoDownloadManager.saveVideo(getCurrentItem());
            startTask();
        }

    }

    @Subscribe(tags = {
            @Tag("FILE_START_ITEM")
    }, thread = EventThread.MAIN_THREAD)
    public void startDownload(DownloadVideo record) {
        // Stops whatever is running and starts the chosen record directly, bypassing createTask's
        // ordering; without an allowed network the record is saved and the UI gets
        // NET_CHANGE_MOBILE.
        pauseTask();
        if (isNetworkAllowed()) {
            setCurrentTask(new VideoDownloadTask(record, this));
        } else {
            VideoDownloadManager.saveVideo(record, false);
            postNetChange("NET_CHANGE_MOBILE");
        }

    }

    /**
     * 下载页的暂停事件
     */
    @Subscribe(tags = {
            @Tag("FILE_PAUSE_ITEM")
    }, thread = EventThread.MAIN_THREAD)
    public void pauseDownload(DownloadVideo record) {

        // Only a running task matching the paused contId is cancelled; the queue then moves on
        // through startTask.
        if (getCurrentTask() != null && record.contId.equals(getCurrentTask().getTag())) {
            pauseTask();
        }
        startTask();
    }

    /**
     * Reports every completed task with the stored batch number and experiment parameters, flushes
     * the logs, sets VIDEO_NO_FLOW_READ, posts NO_FLOW_VIDEO_MARK and shows a notification titled
     * with the first video's name.
     */
    private void reportNoFlowDownloads() {
        //上报已下载完成的免流视频
        List<DownloadVideo> videos = VideoDownloadManager.getCompletedTasks();
        if (videos != null) {

        } else {
            return;
        }
        String batchNo = SharedHelper2.getInstance().getString(DownLoadService.AUTO_DOWNLOAD_KEY, "");
        String videoIds = "";
        String contIds = "";
        String fileSize = "";
        for (DownloadVideo item : videos) {
            videoIds = videoIds + item.videoId + ",";
            contIds = contIds + item.contId + "|sd,";
            fileSize = fileSize + item.contId + "|" + item.totalSize + ",";
        }
        if (!TextUtils.isEmpty(videoIds)) {
            videoIds = videoIds.substring(0, videoIds.length() - 1);
        }
        if (!TextUtils.isEmpty(contIds)) {
            contIds = contIds.substring(0, contIds.length() - 1);
        }
        if (!TextUtils.isEmpty(fileSize)) {
            fileSize = fileSize.substring(0, fileSize.length() - 1);
        }
        String time =
                SharedHelper2.getInstance().getString(
                        DownLoadService.AUTO_DOWNLOAD_EXP_KEY,
                        "");
        // Empty parameters are reported as three empty strings.
        if (TextUtils.isEmpty(time)) {
            ActionLogHelper.reportDownloadVideo(
                    false,
                    videoIds,
                    contIds,
                    fileSize,
                    batchNo,
                    "",
                    "",
                    "");
        } else {
            // The limit -1 keeps empty trailing fields, so "f1,a2," still gives three entries with
            // s[2] empty.
            String[] s = time.split(",", -1);
            ActionLogHelper.reportDownloadVideo(
                    false,
                    videoIds,
                    contIds,
                    fileSize,
                    batchNo,
                    s[0],
                    s[1],
                    s[2]);
        }
        ActionLogHelper.flushLogs();
        SharedHelper2.getInstance().putBoolean("VIDEO_NO_FLOW_READ", true);
        RxBus.get().post("NO_FLOW_VIDEO_MARK", Integer.valueOf(0));
        //发送通知
        String title = null;
        // An empty list leaves the notification title null.
        if (videos.size() > 0) {
            title = videos.get(0).contName;
        }
        PushUtils.showNotification(this, "10000", title);
    }

    /**
     * 下载成功
     */
    @Override
    public void onTaskStart(VideoDownloadTask task) {
        Logger.e(TAG, "downLoadSuccess:" + task.getRecord().contId);
        // The finished task is cancelled, its record gets status 3 and a completion time, and it
        // is saved. In young mode the method stops there, so no report, event or next task follows
        // until the timer or another event restarts the queue.
        task.cancel();
        task.getRecord().statusType = 3;
        task.getRecord().timeDownloaded = System.currentTimeMillis();
        VideoDownloadManager.saveVideo(task.getRecord());
        if (YoungModeManager.getInstance().isYoungModeOn()) {
            return;
        }
        // Free-flow completions trigger the batch report; manual ones raise DOWN_LOAD_MARK.
        if ("1".equals(task.getRecord().downloadType)) {
            reportNoFlowDownloads();
        } else {
            RxBus.get().post(
                    "DOWN_LOAD_MARK",
                    Boolean.valueOf(true));
        }
        // postTaskEvent drops this for free-flow records because the finished task is still
        // current.
        postTaskEvent("FILE_FINISH_ITEM", task.getRecord());
        startTask();
    }

    /**
     * 下载出错
     */
    @Override
    public void onTaskError(VideoDownloadTask task) {

        Logger.e(TAG, "downLoadError:" + task.getRecord().contId);

        task.cancel();

        // HTTP 403 and 404 are final: status 2 with child status 1 is saved, free-flow records are
        // deleted outright, manual ones raise FILE_ERROR_ITEM, and the queue moves on.
        if (task.getResponseCode() == 403 || task.getResponseCode() == 404) {//403,404,不重新下
            task.getRecord().statusType = 2;
            task.getRecord().statusTypeChild = 1;
            DownloadDao.getInstance().updateVideo(task.getRecord());
            if ("1".equals(task.getRecord().downloadType)) {
                DownloadDao.getInstance().deleteByContIdAndType(task.getRecord().contId, "1");
            } else {
                postTaskEvent("FILE_ERROR_ITEM", task.getRecord());
            }
            startTask();
        } else {
            // Other errors allow one retry per contId. Example: the first failure of c1 stores c1
            // and reinserts the record with status 1; the second removes c1, so a third counts as
            // a first again, and sets child status 3. No startTask is called here, so the timer's
            // next 30-second tick restarts the queue once the task is no longer running.
            task.getRecord().statusType = 1;
            if (failedCounts.containsKey(task.getRecord().contId)) {
                task.getRecord().statusTypeChild = 3;
                failedCounts.remove(task.getRecord().contId);
                if ("1".equals(task.getRecord().downloadType)) {
                    // A twice-failed free-flow download is dropped with its file when storage is
                    // short and the batch so far is reported; otherwise it is saved for another
                    // try.
                    if (!StorageUtils.hasEnoughStorage()) {
                        DownloadDao.getInstance().deleteByContIdAndType(task.getRecord().contId, "1");

                        FileUtils.deleteFile(task.getRecord().getLocalPath());
			            DownloadDao.getInstance().deleteInvalidDownloads();
                    /*
			        * 发送免流视频下载完成的点
			        * */
                        reportNoFlowDownloads();
                    } else {
                        VideoDownloadManager.saveVideo(task.getRecord(), true);
                    }
                } else {
                    postTaskEvent("FILE_ERROR_ITEM", task.getRecord());

                }

            } else {
                failedCounts.put(task.getRecord().contId, 1);
                VideoDownloadManager.insertVideo(task.getRecord());

            }

        }

    }

    @Override
    public void onProgress(String contID, int percent, long speed) {
        // The fields are reused: fileName carries the content id and size carries the speed.
        DownloadProgress drplo = new DownloadProgress();
        drplo.fileName = contID;
        drplo.progress = percent;
        drplo.size = speed;
        postTaskEvent("FILE_DOWNLAOD_PERCENT_ITEM", drplo);
    }

    /**
     * 获取所有外部存储的视频目录
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public File[] getTasks() {
        // Requires API 19 for getExternalFilesDirs, which gives one Movies directory per external
        // storage volume.
        return MelsaNorApplication.getInstance().getExternalFilesDirs(Environment.DIRECTORY_MOVIES);
    }

    @Override
    public boolean isThrottled() {
        // True while the primary player is playing.
        return PlayerProvider.getPrimaryPlayer().isPlaying();
    }

    public void registerNetReceiver() {
        IntentFilter longConnilter = new IntentFilter();
        longConnilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(netReceiver, longConnilter);
        receiverRegistered = true;
    }

    public void unregisterNetReceiver() {

        if (receiverRegistered) {
            unregisterReceiver(netReceiver);
            receiverRegistered = false;
        }
    }

    /**
     * Persists the current record after a pause; the null check also keeps getCurrentItem's cast
     * from failing.
     */
    private void saveCurrentTask() {
        if (getCurrentTask() != null) {
            VideoDownloadManager.saveVideo(getCurrentItem(), true);
        }
    }

    private void postNetChange(String channelName) {
        if (getCurrentTask() != null && getCurrentItem() != null) {
            postTaskEvent(channelName, getCurrentItem());
        }

    }

    /**
     * Events are dropped when there is no current task or when the current task is free-flow, so
     * nothing is posted for free-flow work.
     */
    private void postTaskEvent(String channelName, Object result) {
        if (TextUtils.isEmpty(channelName) || result == null) {
            return;
        }
        if (getCurrentTask() == null) {
            return;
        }
		/*
		 * 当前免流下载时，不要发送过下载事件
		 * */
        if ("1".equals((getCurrentItem().downloadType))) {
            return;
        }
        RxBus.get().post(channelName, result);
    }

    /**
     * Wi-Fi suffices; otherwise an available mobile network counts only when downloads over mobile
     * traffic are allowed in settings.
     */
    private boolean isNetworkAllowed() {
        return NetworkUtils.isWifiConnected(this)
                || (NetworkUtils.isNetworkAvailable(this) && AppSettings.getInstance()
                .isAllowDownUploadMobileTraffic());
    }

    private DownloadVideo getCurrentItem() {
        // Requires a non-null current task, and every task this class creates is a
        // VideoDownloadTask.
        return ((VideoDownloadTask) getCurrentTask()).getRecord();
    }


    @Override
    public void onGestureStart() {
        // Called by the network receiver on a switch to Wi-Fi, so the queue restarts and the UI is
        // told.
        Logger.e(TAG, " !!!!!!!!!!!!!! changeToWIFI");
        startTask();
        postNetChange("NET_CHANGE_WIFI");

    }

    @Override
    public void onGestureEnd() {
        Logger.e(TAG, " !!!!!!!!!!!!!! changeToETHERNET");

    }

    @Override
    public void onGestureMove() {

        // Away from Wi-Fi, a current free-flow task is paused and saved, and a manual one only
        // when the network is not allowed; otherwise the queue is started.
        if (getCurrentTask() != null && (!isNetworkAllowed() || "1".equals(getCurrentItem().downloadType))) {
            pauseTask();
            saveCurrentTask();
        } else {
            startTask();
        }
        postNetChange("NET_CHANGE_MOBILE");

    }

    @Override
    public void onGestureCancel() {

        Logger.e(TAG, " !!!!!!!!!!!!!! changeToNoNet");
        // Losing the network pauses and saves the current record before the UI is told.
        pauseTask();
        saveCurrentTask();
        postNetChange("NET_CHANGE_OFFLINE");
    }


    /**
     * 免流量模式变化事件
     */
    @Subscribe(tags = {
            @Tag("SETTING_NO_FLOW")
    }, thread = EventThread.MAIN_THREAD)
    public void settingNoFlow(Object result) {
        // Turning the setting on polls at once, still subject to Wi-Fi, the interval and young
        // mode; turning it off wipes free-flow state.
        if (AppSettings.getInstance().isFreeFlowOpen()) {
            //打开时尝试获取数据
            checkAndFetchList();
        } else {
            //关闭时取消当前下载并删除数据
            resetNoFlowMode();
        }

    }

    private void resetNoFlowMode() {
        // Cancels a running free-flow task before its files are deleted, then clears both stored
        // keys so the next poll accepts any batch, and removes free-flow rows and files.
        if (getCurrentTask() != null && "1".equals(getCurrentItem().downloadType)) {
            getCurrentTask().cancel();
        }
        SharedHelper2.getInstance().putString(DownLoadService.DOWNLOAD_REQ_ID_KEY, "");
        SharedHelper2.getInstance().putString(DownLoadService.AUTO_DOWNLOAD_KEY, "");
        DownloadDao.getInstance().deleteByType(true, "1");
        FileUtils.deleteDirectory(StoragePaths.getAutoVideoDir(
                MelsaNorApplication.getInstance().getApplicationContext()));

    }

    @Subscribe(tags = {
            @Tag("SETTING_DOWN_UPLOAD")
    }, thread = EventThread.MAIN_THREAD)
    public void settingDownUpload(Object result) {

        if (NetworkUtils.isWifiConnected(this)
                || AppSettings.getInstance().isAllowDownUploadMobileTraffic()) {
            startTask();
        } else {
            pauseTask();
            saveCurrentTask();
        }

        // With no current task, an empty DownloadVideo still carries the network-state event to
        // listeners.
        if (getCurrentTask() != null) {
            postNetChange("NET_CHANGE_MOBILE");
        } else {
            RxBus.get().post(
                    "NET_CHANGE_MOBILE",
                    new DownloadVideo());
        }
    }

    @Subscribe(tags = {@Tag("YOUNG_MODE_CHANGE")})
    public void youngModeChange(Object result) {
        /*
        * 切换到青少年模式时
        * 取消免流下载并清除数据
        * */
        if(YoungModeManager.getInstance().isYoungModeOn()){
            // Only switching young mode on acts here; switching it off leaves free-flow state as
            // it is.
            resetNoFlowMode();
        }

    }


}
