/*
 * Downloads one file from url into targetDir with a single full request, then unzips it into the
 * same directory when the name ends in .zip. doWork() subscribes to download() on an IO thread,
 * and the body is copied until end of stream or until cancel() clears running. Only when the
 * written length equals the reported content length are onDownloaded and then onUnzipped or
 * onUnzipFailed called; request failures go to onError. The finally block always calls cancel(),
 * so running is cleared and the same task can be started again.
 */
package com.mobile.videonews.li.video.net.download.task;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.log.Logger;
import com.mobile.videonews.li.sdk.util.FileUtils;
import com.mobile.videonews.li.sdk.util.ZipUtils;
import com.mobile.videonews.li.video.net.download.BaseTask;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class ZipDownloadTask extends BaseTask {

    /**
     * "rwd" writes each content update synchronously to storage before the write returns.
     */
    private static final String RANDOM_ACCESS_MODE = "rwd";

    /**
     * Stays 206 unless a status outside 200–299 arrives; that code is then kept for
     * getResponseCode().
     */
    private int responseCode = 206;
    private String url;
    private String downloadDir;
    private String filePath;
    private ZipDownloadListener listener;
    private RandomAccessFile file;
    private OkHttpClient client;

    public ZipDownloadTask(String url, String targetDir, String filePathName, ZipDownloadListener listener) {
        super();
        this.url = url;
        this.listener = listener;
        this.downloadDir = targetDir;
        // The target file sits directly in targetDir. For example, "/a/b" and "x.zip" give
        // "/a/b/x.zip" on Android.
        this.filePath = downloadDir +  File.separator + filePathName;
        client = new OkHttpClient();

        Logger.e("******", "DownLoadZipTask init totalFilePath: " + filePath);
    }

    @Override
    public String getTag() {
        // The url names the task, and BaseTask.cancel() logs it.
        return url;
    }

    @Override
    protected void doWork() {
        // Work runs on an IO thread. The main-thread observer has empty handlers, so results
        // travel only through ZipDownloadListener.
        download().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer() {

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Object object) {
                onResult((String) object);
            }

            public void onResult(String s) {
            }
        });
    }

    protected Observable<String> download() {
        return Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object o) {
                runDownload((Subscriber<? super String>) o);
            }

            public void runDownload(Subscriber<? super String> subscriber) {
                subscriber.onStart();

                InputStream is = null;
                BufferedInputStream bis = null;
                try {
                    if (TextUtils.isEmpty(filePath)) {
                        return;
                    }
                    // downloadDir goes to FileUtils.clearDirectory before the target file is
                    // opened, so this call cannot touch the new download.
                    FileUtils.clearDirectory(downloadDir);

                    file = new RandomAccessFile(filePath, RANDOM_ACCESS_MODE);
                    // No Range header is sent, so each run fetches the complete file from the
                    // start.
                    Request request = new Request.Builder().url(url).build();
                    Response response = client.newCall(request).execute();

                    // Non-2xx statuses are stored and rethrown, so the outer catch calls onError.
                    if (response.code() >= 300 || response.code() < 200) {
                        setResponseCode(response.code());
                        response.close();
                        throw new Exception("response error");
                    }
                    ResponseBody body = response.body();
                    if (null == body) {
                        return;
                    }
                    // OkHttp reports -1 when the length is unknown. In that case the check after
                    // the loop never matches, and no completion callback fires.
                    long totalSize = body.contentLength();

                    is = body.byteStream();

                    bis = new BufferedInputStream(is);
                    byte[] buffer = new byte[2048];
                    int num = 0;
                    // Stops at end of stream or when cancel() clears running. A stopped copy
                    // leaves a short file, so the length check below fails silently.
                    while ((num = bis.read(buffer)) > 0 && isRunning()) {

                        file.write(buffer, 0, num);
                    }
                    // Compares the reported length to the bytes on disk. For example, a 1048576
                    // header and 1048576 bytes written lets extraction proceed.
                    if (totalSize == file.length()) {
                        if (listener != null) {
                            listener.onDownloaded(filePath);
                        }
                        try {
                            // Only names ending in .zip are extracted, into the directory that
                            // holds the archive. Any other name gets onUnzipFailed after
                            // onDownloaded.
                            if (filePath.endsWith(".zip")) {
                                ZipUtils.unzip(new File(filePath), downloadDir);
                                if (listener != null) {
                                    listener.onUnzipped(downloadDir);
                                }
                            } else {
                                if (listener != null) {
                                    listener.onUnzipFailed();
                                }
                            }
                        } catch (Exception e) {
                            // Extraction errors are caught here, so they produce onUnzipFailed
                            // rather than onError.
                            e.printStackTrace();
                            if (listener != null) {
                                listener.onUnzipFailed();
                            }
                        }
                    }
                } catch (Exception e) {
                    Logger.e("******", "response Exception= " + e.getMessage());
                    e.printStackTrace();
                    if (null != listener) {
                        listener.onError();
                    }
                } finally {
                    if (bis != null) {
                        closeQuietly(bis);
                    }
                    if (is != null) {
                        closeQuietly(is);
                    }

                    // Both branches call cancel(), which resets running so start() can run this
                    // task again after success, failure or a stop.
                    if (null != file) {
                        closeQuietly(file);
                        cancel();
                    } else {
                        cancel();
                    }
                }
            }
        });
    }

    private void closeQuietly(Closeable c) {
        try {
            c.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public interface ZipDownloadListener {
        void onUnzipped(String targetDir);

        void onUnzipFailed();

        void onDownloaded(String targetPlan);

        void onError();
    }
}
