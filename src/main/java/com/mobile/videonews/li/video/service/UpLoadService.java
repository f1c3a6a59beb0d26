/*
 * Runs the upload queue as a service. Each time a task is wanted, createTask takes the next video
 * from UploadVideoCache, marks the video (or its first queued file) as uploading, saves it, posts
 * it on RxBus and wraps it in an UploadTask. RxBus tags from the rest of the app start, pause,
 * resume or delete that single task. Connectivity changes arrive through the GestureCallback
 * methods, which pause or restart uploads depending on Wi-Fi and the mobile-data setting.
 * uploadState keeps the last message received, and networkTag remembers a pause made when
 * uploading became disallowed, so the next Wi-Fi callback can resume instead of restarting.
 */
package com.mobile.videonews.li.video.service;

import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.mobile.videonews.li.sdk.log.Logger;
import com.mobile.videonews.li.video.ads.AppSettings;
import com.mobile.videonews.li.video.ads.UploadVideoCache;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.net.download.BaseTask;
import com.mobile.videonews.li.video.net.http.protocol.common.PaikeVideoInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.VideoFile;
import com.mobile.videonews.li.video.net.upload2.UploadListener;
import com.mobile.videonews.li.video.net.upload2.UploadRecord;
import com.mobile.videonews.li.video.net.upload2.UploadTask;
import com.mobile.videonews.li.video.player.receiver.GestureCallback;
import com.mobile.videonews.li.video.player.receiver.NetReceiver;
import com.mobile.videonews.li.video.util.NetworkUtils;

public class UpLoadService extends TaskService implements UploadListener, GestureCallback {
    /**
     * The one task being handled. It is replaced whenever createTask finds a video, and every
     * handler below does nothing to it while it is null.
     */
    private UploadTask uploadTask;
    private NetReceiver netReceiver;
    /**
     * Guards unregisterNetReceiver so a repeated release, or one before registration, never calls
     * unregisterReceiver on a receiver that is not registered.
     */
    private boolean receiverRegistered = false;
    /**
     * Set to "changeToMOBILE" only by onGestureMove when it pauses the task, and cleared by
     * onGestureStart once it has acted on it.
     */
    private String networkTag = "";
    /**
     * Last msg passed to a handler. settingDownUpload and onGestureStart compare it with "pause",
     * "resume" and "addModal" to tell whether the upload is meant to be running.
     */
    private String uploadState = "";

    @Override
    public void initService() {
        this.stopTimer();
        this.netReceiver = new NetReceiver();
        this.netReceiver.setCallback(this);
        this.registerNetReceiver();
        // Goes through addItem, so any existing task is cancelled before startTask runs.
        this.addItem("initService");
    }

    @Override
    public BaseTask createTask() {
        // No task is built off Wi-Fi unless mobile traffic is allowed. Returning null here reads
        // nothing from the cache.
        if (!NetworkUtils.isWifiConnected(this) && !AppSettings.getInstance().isAllowDownUploadMobileTraffic()) {
            return null;
        }
        Logger.e("jktag===UpLoadService==", "getCanRunTask==stepone");
        // 如果有上传任务正在运行，则不再创建上传任务
        if (null != this.uploadTask && this.uploadTask.isRunning()) {
            return null;
        }
        // 获取下一个待上传任务
        PaikeVideoInfo videoInfo = UploadVideoCache.getInstance().getNextUploadVideo();
        Logger.e("jktag===UpLoadService==", "getCanRunTask==steptwo");
        if (videoInfo != null) {
            Logger.e("jktag===UpLoadService==", "getCanRunTask==stepthree=" + videoInfo.getVideoId());
            // Source type "0" holds several files: only the first file with status "0" and state 2
            // is set to state 1, saved and posted. If no file matches, nothing is saved or posted,
            // but a task is still built. Any other source type marks the whole video as state 1.
            if (videoInfo.getSourceType().equals("0")) {
                for (int i = 0; i < videoInfo.getVideoFiles().size(); i++) {
                    VideoFile videoFile = videoInfo.getVideoFiles().get(i);
                    // 当前在排队，改为正在上传
                    if (videoFile.getStatus().equals("0") && videoFile.getState() == 2) {
                        videoInfo.getVideoFiles().get(i).setState(1);
                        UploadVideoCache.getInstance().saveVideoInfo(videoInfo);
                        RxBus.get().post("FILE_AUTO_START_ITEM", videoInfo);
                        break;
                    }
                }
            } else {
                videoInfo.setState(1);
                UploadVideoCache.getInstance().saveVideoInfo(videoInfo);
                RxBus.get().post("FILE_AUTO_START_ITEM", videoInfo);
            }
            this.uploadTask = new UploadTask(videoInfo, this);
            // 取消上传任务
            this.uploadTask.cancel();
            return this.uploadTask;
        }
        return null;
    }

    @Override
    public void releaseService() {
        // The task is cancelled, not cleared from the queue. The receiver is unregistered only
        // once, because of receiverRegistered.
        if (null != this.uploadTask) {
            this.uploadTask.cancel();
        }
        this.unregisterNetReceiver();
    }

    /**
     * Restart point used by initService, the connectivity callbacks and other senders of this tag.
     * It cancels the current task, then asks startTask for a new one.
     */
    @Subscribe(thread = EventThread.MAIN_THREAD, tags = {@Tag("FILE_ADD_ITEM_UP_LOAD")})
    public void addItem(String msg) {
        this.uploadState = msg;
        Logger.e("jktagUpService", "addItem==msg==" + msg + "==hasTaskRunning()==" + this.hasRunningTask());
        if (null != this.uploadTask) {
            this.uploadTask.cancel();
        }
        this.startTask();
        Logger.e("jktagUpService", "excuteCanRunTask complete");
    }

    /**
     * Resume and pause act only on an existing task and never create one, so with no task they
     * just record msg.
     */
    @Subscribe(thread = EventThread.MAIN_THREAD, tags = {@Tag("FILE_START_ITEM")})
    public void startUpload(String msg) {
        this.uploadState = msg;
        Logger.e("jktagUpService", "恢复上传====hasTaskRunning()==" + msg);
        if (null != this.uploadTask) {
            this.uploadTask.resume();
        }
    }

    @Subscribe(thread = EventThread.MAIN_THREAD, tags = {@Tag("FILE_PAUSE_ITEM")})
    public void pauseUpload(String msg) {
        this.uploadState = msg;
        Logger.e("jktagUpService", "暂停上传====hasTaskRunning()==" + msg);
        if (null != this.uploadTask) {
            this.uploadTask.pause();
        }
    }

    @Subscribe(thread = EventThread.MAIN_THREAD, tags = {@Tag("DELETE_ONE_ITEM")})
    public void deleteUploading(String msg) {
        this.uploadState = msg;
        Logger.e("jktagUpService", "删除一个正在上传====hasTaskRunning()==" + msg);
        if (null != this.uploadTask) {
            // Deleting uses cancelAndClearQueue, while every other stop in this class uses cancel.
            this.uploadTask.cancelAndClearQueue();
        }
    }

    /**
     * True on Wi-Fi, or on any available network when AppSettings allows mobile traffic. For
     * example, mobile data with the setting off gives false.
     */
    private boolean isUploadAllowed() {
        boolean isWifi = NetworkUtils.isWifiConnected(this);
        if (isWifi || (NetworkUtils.isNetworkAvailable(this) && AppSettings.getInstance().isAllowDownUploadMobileTraffic())) {
            return true;
        } else {
            return false;
        }
    }

    public void registerNetReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Listens for CONNECTIVITY_ACTION broadcasts. The flag is set afterwards, so
        // unregisterNetReceiver acts only once this has run.
        registerReceiver(this.netReceiver, filter);
        receiverRegistered = true;
    }

    public void unregisterNetReceiver() {
        if (receiverRegistered) {
            unregisterReceiver(netReceiver);
            receiverRegistered = false;
        }
    }

    @Override
    public void onGestureStart() {
        Logger.e("jktagUpService", " !!!!!!!!!!!!!! changeToWIFI==tag==" +networkTag);
        if (null!=uploadTask){
			Logger.e("jktagUpService", " !!!!!!!!!!!!!! changeToWIFI==msg==" + uploadState);
            // If onGestureMove paused the task and the last message is still "pause", the cache
            // resumes the task and the method returns without a restart. In every other case the
            // tag is cleared and the code falls through to addItem.
            if (networkTag.equals("changeToMOBILE")){
                if (	uploadState.equals("pause")) {
                    //4G网络变为WIFI 上传按钮显示暂停状态时，上传恢复
                    UploadVideoCache.getInstance().resumeUpload(uploadTask.getVideoInfo());
                    networkTag = "";
                    return;
                }else {
                    networkTag = "";
                }
            }
        }

        // Passing "changeToWIFI" also overwrites uploadState.
        addItem("changeToWIFI");
        RxBus.get().post("NET_CHANGE_WIFI","changeToWIFI");
    }

    @Override
    public void onGestureEnd() {
        Logger.e("jktagUpService", " !!!!!!!!!!!!!! changeToETHERNET");
    }

    @Override
    public void onGestureMove() {
        Logger.e("jktagUpService", " !!!!!!!!!!!!!! changeToMOBILE");
        // When the network does not permit uploading, the task is paused instead of restarted. The
        // current file (source "0") or the whole video gets state 1 through setOnlyState, the
        // cache pauses the video, and networkTag records the pause for onGestureStart. uploadState
        // is left unchanged.
        if (!isUploadAllowed() && null!=uploadTask){


            networkTag = "changeToMOBILE";

            if (uploadTask.getVideoInfo().getSourceType().equals("0")){
                if (uploadTask.getCurrentFile() != null) {
                    uploadTask.getCurrentFile().setOnlyState(1);
                }
            }else {
                uploadTask.getVideoInfo().setOnlyState(1);
            }
            UploadVideoCache.getInstance().pauseUpload(uploadTask.getVideoInfo());

            return;
        }
        // Otherwise the task is restarted through addItem, and the change is posted as
        // NET_CHANGE_MOBILE.
        addItem("changeToMOBILE");
        RxBus.get().post("NET_CHANGE_MOBILE","changeToMOBILE");
    }

    @Override
    public void onGestureCancel() {
        Logger.e("jktagUpService", " !!!!!!!!!!!!!! changeToNoNet");
    }


    @Override
    public void onTaskSucceeded(UploadTask task) {
        if (null != uploadTask) {
            uploadTask.cancel();
        }
        startTask();
        RxBus.get().post("FILE_FINISH_ITEM", task.getVideoInfo());
    }

    @Override
    public void onTaskFailed(UploadTask task) {
        // A failure only posts FILE_ERROR_ITEM; no next task is started here.
        RxBus.get().post("FILE_ERROR_ITEM", task.getVideoInfo());
    }

    @Override
    public void onUploadProgress(String modalId, String fileId, int percent, String nativePath, String speed) {
        UploadRecord record = new UploadRecord();
        record.fileId = modalId;
        record.nativePath = fileId;
        record.progress = percent;
        record.bucket = nativePath;
        record.ossPath = speed;
        RxBus.get().post("FILE_UPLAOD_PERCENT_ITEM", record);
        Logger.e("jktag==SERVICE==", "onUploadProgress==percent==" + percent + "==speed==" + speed);
    }

    @Override
    public void onVideoReady(PaikeVideoInfo paikeVideoInfo) {
        // Saves the info handed back by the task into UploadVideoCache.
        UploadVideoCache.getInstance().saveVideoInfo(paikeVideoInfo);
    }

    @Subscribe(thread = EventThread.MAIN_THREAD, tags = {@Tag("SETTING_DOWN_UPLOAD")})
    public void settingDownUpload(Object object) {
        // On Wi-Fi the mobile-data setting has no effect, so nothing changes.
        if (NetworkUtils.isWifiConnected(MelsaNorApplication.getInstance())) {
            return;
        }
        // Mobile traffic is now allowed: a running task whose last message was "pause" is resumed
        // through the cache, and uploadState becomes "resume".
        if (AppSettings.getInstance().isAllowDownUploadMobileTraffic()) {//允许

            if (uploadTask != null && uploadTask.isRunning()) {
                if (uploadState.equals("pause")) {
                    if (null != uploadTask) {
                        UploadVideoCache.getInstance().resumeUpload(uploadTask.getVideoInfo());
                        uploadState = "resume";
                    }
                }
            }

        } else {
            // Mobile traffic is now forbidden: a running task whose last message was "addModal" or
            // "resume" gets the same pause as onGestureMove. uploadState becomes "pause", so a
            // later allow can resume it.
            if (uploadTask != null && uploadTask.isRunning()) {
                if (uploadState.equals("addModal") || uploadState.equals("resume")) {//是不是正在上传

                    if (null != uploadTask) {
                        if (uploadTask.getVideoInfo().getSourceType().equals("0")){
                            if (uploadTask.getCurrentFile() != null) {
                                uploadTask.getCurrentFile().setOnlyState(1);
                            }
                        }else {
                            uploadTask.getVideoInfo().setOnlyState(1);
                        }
                        UploadVideoCache.getInstance().pauseUpload(uploadTask.getVideoInfo());
                        uploadState = "pause";
                    }

                }
            }
        }
    }

}
