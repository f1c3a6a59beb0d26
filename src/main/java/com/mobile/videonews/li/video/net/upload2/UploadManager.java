/*
 * Wraps one VOD upload client in a lazily created singleton that uploads one file at a time. The
 * constructor builds the client and registers a single internal callback using credentials from
 * the loading configuration. That callback samples bytes and timestamps to compute a shared speed
 * string, and forwards each event to whichever UploadCallback was last passed to setListener.
 * Callers set their callback and then call addUploadFile, which refuses while the client still
 * lists a file, resolves the bucket and endpoint, queues the file and starts it. Pause, resume and
 * clear delegate to the client, and getCurrentFilePath reads the first listed file to tell whether
 * the slot is busy.
 */
package com.mobile.videonews.li.video.net.upload2;

import android.text.TextUtils;

import com.alibaba.sdk.android.vod.upload.VODUploadCallback;
import com.alibaba.sdk.android.vod.upload.VODUploadClient;
import com.alibaba.sdk.android.vod.upload.VODUploadClientImpl;
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.mobile.videonews.li.sdk.app.BaseApplication;
import com.mobile.videonews.li.sdk.log.Logger;
import com.mobile.videonews.li.video.ads.LoadingConfigManager;
import com.mobile.videonews.li.video.net.http.protocol.common.PaikeVideoInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频上传工具类
 */
public class UploadManager {

    /**
     * Consumer-side mirror of the client's events; progress arrives as a formatted speed and a
     * whole percent instead of raw uploaded and total sizes.
     */
    public interface UploadCallback {

        /**
         * 上传成功
         */
        void onUploadSucceed(UploadFileInfo info);

        /**
         * 上传失败
         */
        void onUploadFailed(UploadFileInfo info, String code, String message);

        /**
         * 上传进度
         */
        void onProgress(String speed, long uploadedBytes, int percent);

        /**
         * 上传凭证过期
         */
        void onTokenExpired();

        /**
         * 上传错误重试回调
         */
        void onUploadRetry(String code, String message);

        /**
         * 上传错误重试恢复回调
         */
        void onRetryResume();

        /**
         * 上传开始回调
         */
        void onUploadStarted(UploadFileInfo info);
    }

    private final String logTag = getClass().getSimpleName();

    /**
     * Static, so the value is shared by all code reading it; computeSpeed overwrites it on every
     * progress event and it reads "0KB/s" until at least three samples exist.
     */
    public static String uploadSpeed = "0KB/s";

    /**
     * Percent from the latest progress event and the percent from the event before it; only a
     * strictly higher value is forwarded, so events at 42, 42, 43 reach the listener twice.
     */
    int progress;
    int lastProgress;
    /**
     * 记录已发送的byte
     */
    private ArrayList<Long> sentBytes = new ArrayList<Long>();
    /**
     * 记录已发送的时间
     */
    private ArrayList<Long> sentTimes = new ArrayList<Long>();

    /**
     * 上传服务-阿里官方上传工具
     */
    private VODUploadClient client;
    /**
     * 单例、静态变量实例化
     */
    private static UploadManager instance;
    /**
     * 上传回调
     */
    private UploadCallback listener;

    private UploadManager() {
        // The client is built with the application context, so it does not depend on any screen's
        // lifetime.
        client = new VODUploadClientImpl(BaseApplication.getInstance());
        // initClient walks a chain of configuration getters; a NullPointerException there is
        // swallowed, leaving the client built but possibly without init having run, and nothing in
        // this class calls initClient again.
        try {
            initClient();
        } catch (NullPointerException e) {
        }
    }

    /**
     * 初始化上传Client
     */
    private void initClient() {
        // Without protocol or config info, init is skipped and the internal callback is never
        // registered with the client.
        if (null == LoadingConfigManager.getInstance().getProtocol())
            return;
        if (null == LoadingConfigManager.getInstance().getProtocol().getConfigInfo())
            return;

        String accessKeyId = LoadingConfigManager.getInstance().getProtocol().getConfigInfo().getAliAccessKeyId();
        String accessKeySecret = LoadingConfigManager.getInstance().getProtocol().getConfigInfo().getAliAccessKeySecret();
        // One anonymous callback serves the manager's whole lifetime; it reads the listener field
        // when each event fires, so a later setListener redirects events without re-initialising
        // the client.
        client.init(accessKeyId, accessKeySecret, new VODUploadCallback() {

            @Override
            public void onUploadSucceed(UploadFileInfo info) {
                Logger.e("jktag=Vodclient", "onUploadSucceed==");

                // The speed samples are reset on success and on failure, so the next upload's
                // speed is not averaged with this one.
                sentBytes.clear();
                sentTimes.clear();
                if (null != listener) {
                    listener.onUploadSucceed(info);
                }
            }

            @Override
            public void onUploadStarted(UploadFileInfo info) {
                Logger.e("jktag=Vodclient", "onUploadStarted====");
                if (null != listener) {
                    listener.onUploadStarted(info);
                }
            }

            @Override
            public void onUploadRetryResume() {
                Logger.e("jktag=Vodclient", "onUploadRetryResume====");
                if (null != listener) {
                    listener.onRetryResume();
                }
            }

            @Override
            public void onUploadRetry(String code, String message) {
                Logger.e("jktag=Vodclient", "onUploadRetry====");
                if (null != listener) {
                    listener.onUploadRetry(code, message);
                }
            }

            @Override
            public void onUploadProgress(UploadFileInfo info, long uploadedSize, long totalSize) {
                Logger.e("jktag=Vodclient", "onUploadProgress==percent==" + progress);
                // Multiplying before dividing keeps the integer percent exact enough: 5,242,880 of
                // 20,971,520 bytes gives 524,288,000 / 20,971,520 = 25.
                progress = (int) (uploadedSize * 100 / totalSize);
                sentBytes.add(uploadedSize);
                sentTimes.add(System.currentTimeMillis());
                computeSpeed();
                // Several events inside the same percent collapse into one callback; lastProgress
                // is updated whether or not anything was forwarded.
                if (null != listener && progress > lastProgress) {
                    listener.onProgress(uploadSpeed, uploadedSize, progress);
                }
                lastProgress = progress;
            }

            @Override
            public void onUploadTokenExpired() {
                Logger.e("jktag=Vodclient", "onUploadTokenExpired====");
                if (null != listener) {
                    listener.onTokenExpired();
                }

            }

            @Override
            public void onUploadFailed(UploadFileInfo info, String code, String message) {
                Logger.e("jktag=Vodclient", "onUploadFailed==");

                sentBytes.clear();
                sentTimes.clear();
                if (null != listener) {
                    listener.onUploadFailed(info, code, message);
                }
            }
        });
    }

    /**
     * Only one callback is held, so each call replaces the previous one; UploadTask relies on this
     * to claim events before adding its file.
     */
    public void setListener(UploadCallback listener) {
        this.listener = listener;
    }

    /**
     * Synchronized lazy creation; the first call also builds and initialises the client, so the
     * configuration must be loaded by then or init is skipped.
     */
    public static synchronized UploadManager getInstance() {
        if (instance == null) {
            instance = new UploadManager();
        }
        return instance;
    }

    /**
     * 暂停上传
     */
    public void pauseUpload() {
        Logger.e("jktag=Vod", "videoUpload===pause==");
        client.pause();
    }

    /**
     * 恢复上传
     */
    public void resumeUpload() {
        Logger.e("jktag=Vod", "videoUpload===resume==");
        client.resume();
    }

    /**
     * 清空上传上传文件
     */
    public void clearUploadFiles() {
        // Clears only when the client lists a first file with a non-empty path.
        if (getCurrentFilePath() != null)
            client.clearFiles();
    }


    /**
     * 添加上传的文件，同时只能有一个文件在上传
     *
     * @param nativeFilePath 本地文件路径
     * @param ossPath 上传到阿里云的具体路径
     */
    public boolean addUploadFile(String nativeFilePath, String ossPath, String videoBucket, String videoEndPoint) {


        // One-at-a-time rule: any listed file blocks a new add, and UploadTask clears the queue
        // after success to free the slot.
        if (getCurrentFilePath() != null) {
            Logger.e("jktag==VodUploadServiceClient", "OSS VOD has one already upload,can not add other");
            return false;
        }
        // Both the local path and the OSS path are required; the bucket and endpoint may be empty
        // because they fall back to configuration below.
        if (TextUtils.isEmpty(nativeFilePath) || TextUtils.isEmpty(ossPath)) {
            Logger.e("jktag==VodUploadServiceClient", "==nativeFilePath==" + nativeFilePath + "==ossPath==" + ossPath);
            return false;
        }


        if (null == LoadingConfigManager.getInstance().getProtocol()) {
            Logger.e("jktag==VodUploadServiceClient", "getLoadingProtocol==null");
            return false;
        }
        if (null == LoadingConfigManager.getInstance().getProtocol().getConfigInfo()) {
            Logger.e("jktag==VodUploadServiceClient", "getConfigInfo==null");
            return false;
        }

        // An explicit bucket or endpoint wins, and an empty or null one falls back to the
        // configured UGC value; for example, videoBucket "" with a configured bucket B uploads to
        // B.
        String ugcVideoBucket = "";
        if (!TextUtils.isEmpty(videoBucket)) {
            ugcVideoBucket = videoBucket;
        } else {
            ugcVideoBucket = LoadingConfigManager.getInstance().getProtocol().getConfigInfo().getUgcVideoBucket();
        }
        String ugcVideoEndpoint = "";
        if (!TextUtils.isEmpty(videoEndPoint)) {
            ugcVideoEndpoint = videoEndPoint;
        } else {
            ugcVideoEndpoint = LoadingConfigManager.getInstance().getProtocol().getConfigInfo().getUgcVideoEndpoint();
        }
        Logger.e("jktag==VodUploadServiceClient", "bucket==" + videoBucket);
        Logger.e("jktag==VodUploadServiceClient", "ugcVideoBucket==" + ugcVideoBucket);

        Logger.e("jktag==VodUploadServiceClient", "endPoint==" + videoEndPoint);
        Logger.e("jktag==VodUploadServiceClient", "ugcVideoEndpoint==" + ugcVideoEndpoint);

        // start() follows the add directly, so true means the transfer was queued and started, not
        // that it succeeded; the outcome arrives later through the callback.
        client.addFile(nativeFilePath, ugcVideoEndpoint, ugcVideoBucket, ossPath);

        Logger.e("jktag==VodUploadServiceClient", "OSS VOD start");
        client.start();
        return true;
    }

    /**
     * 获取客户端正在上传的文件所在路径
     *
     * @return VOD客户端显示正在上传的文件路径，如果没有，返回NULL
     */
    public String getCurrentFilePath() {


        // Only the first listed entry is inspected; null is returned when the list is empty or
        // when that entry's path is empty.
        List<UploadFileInfo> listFile = client.listFiles();
        if (listFile == null || listFile.size() == 0)
            return null;
        if (TextUtils.isEmpty(listFile.get(0).getFilePath()))
            return null;
        return listFile.get(0).getFilePath();

    }

    /**
     * 清理OSS上传队列中已不在待上传列表里的文件
     * @param uploadModalFiles 客户端列表任务
     */
    public void removeStaleFiles(List<PaikeVideoInfo> uploadModalFiles) {

        // An empty client queue leaves nothing to prune.
        List<UploadFileInfo> listFiles = client.listFiles();
        if (listFiles == null || listFiles.size() == 0)
            return;

        // Entries whose status is "0" count as still pending; when none are pending, the whole
        // client queue is cleared.
        ArrayList<PaikeVideoInfo> runningUploads = new ArrayList<PaikeVideoInfo>();
        for (PaikeVideoInfo uploadVideoModel : uploadModalFiles)
            if (uploadVideoModel.getStatus().equals("0"))
                runningUploads.add(uploadVideoModel);
        if (runningUploads.size() == 0) {
            client.clearFiles();
            return;
        }

        // Each listed file's object key is compared with every pending entry's file path. Because
        // k is never reset, the clear at step i happens only if no listed file up to i matched,
        // and once any match is found later files cannot trigger it. clearFiles empties the entire
        // queue, not a single entry.
        int k = 0;
        for (int i = 0; i < listFiles.size(); i++) {
            for (int j = 0; j < runningUploads.size(); j++) {
                if (runningUploads.get(j).getFilePath().equals(listFiles.get(i).getObject()))
                    k++;
            }
            if (k == 0) {
                client.clearFiles();
            }
        }
    }





    /**
     * Average speed from the first sample to the latest, needing at least three samples. For
     * example, 0 bytes at 0 ms and 2,097,152 bytes at 2,000 ms give 2,048 KB × 1000 / 2000 =
     * 1,024, which becomes "1M/s"; integer division truncates, so 1.9 M/s also shows as "1M/s".
     */
    private void computeSpeed() {

        if (sentBytes.size() > 2 && sentTimes.size() > 2) {
            long byteSend = sentBytes.get(sentBytes.size() - 1) - sentBytes.get(0);
            long timeUsed = sentTimes.get(sentTimes.size() - 1) - sentTimes.get(0);
            // 时间差为0时不计算速度，避免除零
            long speed = timeUsed > 0 ? byteSend / 1024 * 1000 / timeUsed : 0;
            // A zero or negative byte difference reports "0KB/s" even when time has passed.
            if (byteSend > 0) {
                if (speed >= 1024) {
                    speed = speed / 1024;
                    uploadSpeed = speed + "M/s";
                } else {
                    uploadSpeed = speed + "KB/s";
                }
            } else {
                uploadSpeed = "0KB/s";
            }
        } else {
            uploadSpeed = "0KB/s";
        }
    }
}
