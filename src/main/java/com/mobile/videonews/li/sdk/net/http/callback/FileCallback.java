/*
 * Callback that streams the response body to a file on OkHttp's thread, posting progress to the
 * main thread per chunk and returning the file as the result.
 */
package com.mobile.videonews.li.sdk.net.http.callback;

import com.mobile.videonews.li.sdk.net.http.OkHttpManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 把响应内容保存为 destFileDir/destFileName，保存时回调进度，完成后 onResponse 得到该文件。
 */
public abstract class FileCallback extends Callback<File> {

    private final String destFileDir;
    private final String destFileName;

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File parseNetworkResponse(Response response, final int id) throws Exception {
        ResponseBody body = response.body();
        if (body == null) {
            throw new IOException("empty body");
        }
        File dir = new File(destFileDir);
        // The second exists() check covers the directory appearing between the first check and
        // mkdirs, e.g. made by another download.
        if (!dir.exists() && !dir.mkdirs() && !dir.exists()) {
            throw new IOException("can not create " + destFileDir);
        }
        File file = new File(dir, destFileName);
        // -1 when the length is unknown, in which case no progress is posted.
        final long total = body.contentLength();
        long sum = 0;
        byte[] buffer = new byte[8192];
        try (InputStream in = body.byteStream(); FileOutputStream out = new FileOutputStream(file)) {
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                sum += len;
                if (total > 0) {
                    // E.g. total 16384 and a first read of 8192 bytes posts 0.5; reads may return
                    // fewer bytes than the buffer holds.
                    final float progress = sum * 1.0f / total;
                    // Posted before the result, so every progress callback runs before onResponse
                    // on the main thread.
                    OkHttpManager.getInstance().runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            onProgress(progress, total, id);
                        }
                    });
                }
            }
            out.flush();
        }
        return file;
    }
}
