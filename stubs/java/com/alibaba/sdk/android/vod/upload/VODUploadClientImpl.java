// Stand-in for the video-upload SDK's client (not served). Files are sent one at a time, in the order added, with an
// HTTP PUT of the whole file to <endpoint>/<bucket>/<object> on the app's own server (the endpoint and bucket come
// from the app's loading config, ugcVideoEndpoint / ugcVideoBucket, unless the video names its own). Progress is
// reported per 64 KB written. pause() drops the running transfer and resume() sends that file again from the start.
// Files stay listed (also once sent) until clearFiles(). Every callback runs on the main thread. The transfer is paced
// like a mobile uplink (one 64 KB chunk per CHUNK_PAUSE_MS), so a running upload can be paused as on a device.
package com.alibaba.sdk.android.vod.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class VODUploadClientImpl implements VODUploadClient {

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<UploadFileInfo> files = new ArrayList<>();
    private String accessKeyId;
    private VODUploadCallback callback;
    private Transfer transfer;
    private static final long CHUNK_PAUSE_MS = 10;

    public VODUploadClientImpl(Context context) {
        this.context = context;
    }

    @Override
    public void init(String accessKeyId, String accessKeySecret, VODUploadCallback callback) {
        // The secret is dropped here. The public SDK signs its requests with it, while this stub
        // sends only the key id, unsigned, in an X-Access-Key-Id header.
        this.accessKeyId = accessKeyId;
        this.callback = callback;
    }

    @Override
    public synchronized void addFile(String localFilePath, String endpoint, String bucket, String object) {
        files.add(new UploadFileInfo(localFilePath, endpoint, bucket, object));
    }

    @Override
    public synchronized void start() {
        startNext();
    }

    @Override
    public synchronized void pause() {
        if (transfer != null) {
            transfer.halt();
            transfer.info.setStatus(UploadFileInfo.STATUS_PAUSED);
            transfer = null;
        }
    }

    @Override
    public synchronized void resume() {
        for (UploadFileInfo info : files) {
            if (info.getStatus() == UploadFileInfo.STATUS_PAUSED) {
                info.setStatus(UploadFileInfo.STATUS_READY);
            }
        }
        startNext();
    }

    @Override
    public synchronized void clearFiles() {
        if (transfer != null) {
            transfer.halt();
            transfer = null;
        }
        files.clear();
    }

    @Override
    public synchronized List<UploadFileInfo> listFiles() {
        return new ArrayList<>(files);
    }

    /** Starts the first file still waiting, unless one is already on its way. */
    private void startNext() {
        if (transfer != null) {
            return;
        }
        for (UploadFileInfo info : files) {
            if (info.getStatus() == UploadFileInfo.STATUS_READY) {
                info.setStatus(UploadFileInfo.STATUS_UPLOADING);
                transfer = new Transfer(info);
                final UploadFileInfo started = info;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onUploadStarted(started);
                        }
                    }
                });
                transfer.start();
                return;
            }
        }
    }

    private synchronized void finish(Transfer done, boolean ok, String code, String message) {
        if (transfer != done) {
            return; // paused or cleared meanwhile: nothing to report
        }
        transfer = null;
        done.info.setStatus(ok ? UploadFileInfo.STATUS_SUCCESS : UploadFileInfo.STATUS_FAILURE);
        if (callback != null) {
            if (ok) {
                callback.onUploadSucceed(done.info);
            } else {
                callback.onUploadFailed(done.info, code, message);
            }
        }
        startNext();
    }

    private synchronized boolean isCurrent(Transfer t) {
        return transfer == t;
    }

    /**
     * One Transfer thread sends one file as a single PUT, with no multipart or part-level resume
     * as in the public SDK. A transfer that is halted or replaced ends without calling finish's
     * callbacks, because finish compares it with the current transfer first.
     */
    private class Transfer extends Thread {
        final UploadFileInfo info;
        private volatile boolean stopped;
        private volatile HttpURLConnection connection;

        Transfer(UploadFileInfo info) {
            super("vod-upload");
            this.info = info;
            setDaemon(true);
        }

        void halt() {
            stopped = true;
            HttpURLConnection c = connection;
            if (c != null) {
                c.disconnect();
            }
        }

        @Override
        public void run() {
            String code = "0";
            String message = "";
            boolean ok = false;
            File file = new File(info.getFilePath());
            try {
                if (!file.isFile()) {
                    code = "FileNotExist";
                    message = "file not found: " + info.getFilePath();
                } else {
                    final long total = file.length();
                    URL url = new URL(OSSClient.buildObjectUrl(info.getEndpoint(), info.getBucket(), info.getObject()));
                    HttpURLConnection c = (HttpURLConnection) url.openConnection();
                    connection = c;
                    c.setRequestMethod("PUT");
                    c.setDoOutput(true);
                    c.setConnectTimeout(15000);
                    c.setReadTimeout(60000);
                    c.setFixedLengthStreamingMode(total);
                    c.setRequestProperty("Content-Type", "application/octet-stream");
                    if (accessKeyId != null) {
                        c.setRequestProperty("X-Access-Key-Id", accessKeyId);
                    }
                    long sent = 0;
                    try (InputStream in = new FileInputStream(file); OutputStream out = c.getOutputStream()) {
                        byte[] buffer = new byte[64 * 1024];
                        int n;
                        while (!stopped && (n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            sent += n;
                            try {
                                Thread.sleep(CHUNK_PAUSE_MS);
                            } catch (InterruptedException e) {
                                Thread.currentThread().interrupt();
                            }
                            final long uploaded = sent;
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (isCurrent(Transfer.this) && callback != null) {
                                        callback.onUploadProgress(info, uploaded, total);
                                    }
                                }
                            });
                        }
                    }
                    if (stopped) {
                        return;
                    }
                    int status = c.getResponseCode();
                    ok = status >= 200 && status < 300;
                    code = String.valueOf(status);
                    message = ok ? "" : "upload refused: HTTP " + status;
                    c.disconnect();
                }
            } catch (IOException e) {
                if (stopped) {
                    return;
                }
                // Network errors end the file at once as a failure, with no retry. This stub never
                // calls onUploadRetry, onUploadRetryResume or onUploadTokenExpired, which the
                // public SDK uses for retries and expired tokens.
                code = "NetworkError";
                message = String.valueOf(e.getMessage());
            }
            final boolean success = ok;
            final String resultCode = code;
            final String resultMessage = message;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    finish(Transfer.this, success, resultCode, resultMessage);
                }
            });
        }
    }
}
