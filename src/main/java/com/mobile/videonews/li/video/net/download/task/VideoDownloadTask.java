/*
 * Downloads one video to the record's local path on an IO thread, resuming from whatever is
 * already on disk, and updates the record's size, byte count and status in place. start() in
 * BaseTask calls doWork(), which subscribes to the Observable from download(). Its OnSubscribe
 * opens the local file, asks the server for bytes from the file's current length onward, and
 * appends the body. While copying it reports progress to the listener about once per percent. The
 * running flag, checked on every read, lets cancel() stop the copy. On any exit, the finally block
 * checks whether the byte count matches the total, marks the record finished and calls the
 * listener's onTaskStart.
 */
package com.mobile.videonews.li.video.net.download.task;

import com.mobile.videonews.li.sdk.log.Logger;
import com.mobile.videonews.li.video.db.entity.DownloadVideo;
import com.mobile.videonews.li.video.net.download.BaseTask;
import com.mobile.videonews.li.video.util.FrescoImageUtil;

import java.io.BufferedInputStream;
import java.io.Closeable;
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

public class VideoDownloadTask extends BaseTask {

    /**
     * "rwd" opens the file for reading and writing and writes each content update synchronously to
     * storage, so the file length used as the resume offset reflects bytes actually written.
     */
    private static final String RANDOM_ACCESS_MODE = "rwd";

    /**
     * Stays 206 unless a status outside 200–299 arrives; that code is then kept for
     * getResponseCode().
     */
    private int responseCode = 206;
    private DownloadVideo record;
    private DownloadListener listener;
    private RandomAccessFile file;
    private OkHttpClient client;
    /**
     * One hundredth of the total size. The copy loop reports progress each time this many bytes
     * have been written since the last report.
     */
    private double progressStep;

    public VideoDownloadTask(DownloadVideo record, DownloadListener listener) {
        super();
        this.record = record;
        this.listener = listener;
        client = new OkHttpClient();
        Logger.e(tag, "DownLoadVideoTask init!!!!!!!!!!!!!!!!");
    }


    @Override
    public String getTag() {
        // The video's content id names the task; BaseTask.cancel() logs this value.
        if (record != null) {
            return record.contId;
        }
        return super.getTag();
    }


    @Override
    protected void doWork() {
        Logger.e(tag, "准备下载task");
        // The download body runs on an IO thread and the observer on the main thread. The
        // observer's handlers are empty, so outcomes reach the app only through the listener and
        // the record fields.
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

                    // The existing file length is the resume point: a new file has length 0, and a
                    // partial one continues where the last run stopped.
                    file = new RandomAccessFile(record.getLocalPath(), RANDOM_ACCESS_MODE);
                    long fileLength = file.length();
                    record.alreadyDownload =fileLength;
                    Logger.e(tag, "=====totalSize===== " + record.totalSize +" fileLength:"+fileLength);
                    // A non-empty file at least as long as the stored total counts as complete.
                    // Returning here still runs the finally block, where isFinished() sees
                    // matching sizes. For example, totalSize 0 with a 5000-byte file sets
                    // totalSize to 5000, and the record is marked finished.
                    if (fileLength != 0 && record.totalSize <= fileLength) {
                        // finished
                        record.statusType = 3;
                        record.totalSize =  fileLength;
                        return;
                    }

                    // Asks for bytes from the resume offset to the end. For example, "bytes=4096-"
                    // is sent after 4096 bytes are on disk; an offset of 0 asks for the whole
                    // file.
                    Request request = new Request.Builder().url(record.fileHtml).addHeader("RANGE", "bytes=" + record.alreadyDownload + "-").build();

                    Logger.e(tag, "断点下载 alreadyDownload=" + record.alreadyDownload +" RANGE="+request.header("RANGE"));

                    // Places writes after the existing bytes, so a ranged body appends rather than
                    // overwrites.
                    file.seek(record.alreadyDownload);

                    Response response = client.newCall(request).execute();

                    Logger.e(tag, "response code= " + response.code() +" "+ record.contId);

                   // Any status outside 200–299 is stored and turned into an exception, which the
                   // catch block reports through onTaskError.
                   if (response.code() >= 300 || response.code() < 200) {
                        setResponseCode(response.code());
                        response.close();
                        throw new Exception("response error");
                    }
                    // A server that ignores the range sends the whole file: write it from the start.
                    if (response.code() != 206 && record.alreadyDownload > 0) {
                        // Resetting the counter as well as the file pointer keeps alreadyDownload
                        // equal to the bytes written for the full body.
                        record.alreadyDownload = 0;
                        file.seek(0);
                    }

                    ResponseBody body = response.body();
                    if (null == body) {
                        return;
                    }
                    // downloading
                    record.statusType = 0;
                    // Only a download from byte 0 takes the total from Content-Length. For a
                    // ranged response that length covers just the remaining bytes, so the stored
                    // total is kept.
                    if(record.alreadyDownload == 0){
                        record.totalSize = body.contentLength();

                    }
                    progressStep = record.totalSize / 100;

                    is = body.byteStream();

                    bis = new BufferedInputStream(is);
                    byte[] buffer = new byte[2048];
                    int num = 0;
                    int step = 0;
                    // Reads until end of stream or until cancel() clears running. A cancelled copy
                    // leaves a partial file, and the next start resumes from its length.
                    while ((num = bis.read(buffer)) > 0 && isRunning()) {

                        file.write(buffer, 0, num);

                        record.alreadyDownload += num;
                        step+=num;
                        // report progress roughly once per percent of the total size
                        if(step<progressStep){
                            continue;
                        }
                        step= 0;
                        // Percent of the whole file: 250000 of 1000000 bytes gives 25. The float
                        // cast keeps the division from truncating to 0.
                        int progress = (int) ((((float) record.alreadyDownload / record.totalSize)) * 100);

                        if (listener != null) {
                            listener.onProgress(record.contId, progress,record.totalSize);
                            // The sleep runs on the IO thread after each progress report, not
                            // after each read, so it slows only this download.
                            if(listener.isThrottled() && "1".equals(record.downloadType)){
                                Thread.sleep(300);
                            }
                        }
                    }
                } catch (Exception e) {
                    Logger.e(tag, "response Exception= " + e.getMessage());
                    e.printStackTrace();
                    // Non-2xx responses, I/O errors and interruptions of the sleep all land here;
                    // the finally block still runs afterwards.
                    listener.onTaskError(VideoDownloadTask.this);
                } finally {

                    // Runs after success, cancel, early return or error. The image cache call and
                    // onTaskStart happen only when the byte count equals the total.
                    if (isFinished()) {
                        FrescoImageUtil.saveImageToCache(record.pic, null, false);
                        if (listener != null) {
                            listener.onTaskStart(VideoDownloadTask.this);
                        }
                    }
                    // Streams are closed before the file. Each close swallows its own IOException,
                    // so one failed close does not skip the rest.
                    if(bis != null) {
                        closeQuietly(bis);
                    }
                    if(is != null){
                        closeQuietly(is);
                    }
                    if (null != file) {
                        closeQuietly(file);
                    }
                }
            }
        });
    }

    private boolean isFinished() {
        // Both counts must be positive, so an empty file or an unknown (-1) length never counts as
        // finished. As a side effect, a match sets statusType to 3, the value the code uses for
        // finished.
        if (record.totalSize > 0 && record.alreadyDownload > 0 && record.totalSize == record.alreadyDownload) {
            record.statusType = 3;
            return true;
        }
         return false;
    }

    private void closeQuietly(Closeable c) {
        try {
            c.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public DownloadVideo getRecord() {
        return record;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    @Override
    public String toString() {
        return record.toString();
    }
}
