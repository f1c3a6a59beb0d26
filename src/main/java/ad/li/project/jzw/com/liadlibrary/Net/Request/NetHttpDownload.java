/*
 * Runs a download as the asynchronous DOWNLOAD request, treating params as the destination file
 * path. Each progress step stores the percentage in percent and posts HTTP_PROGRESS carrying this
 * object. When the copy ends, an empty result posts HTTP_ERROR and a returned path posts HTTP_OK,
 * whose resultData is that path.
 */
package ad.li.project.jzw.com.liadlibrary.Net.Request;

import android.os.Message;
import android.text.TextUtils;

public class NetHttpDownload extends NetHttpBase {
    private final String TAG = getClass().getSimpleName();

    @Override
    public void sendHttpRequest() {
        resultData = HttpRequest.downloadWithHeader(url, params, header, new HttpRequest.DownloadInterface() {
            @Override
            public void onProgress(int progress) {
                percent = progress;
                Message msg = handler.obtainMessage();
                msg.what = NetHttpClient.HTTP_PROGRESS;
                msg.obj = NetHttpDownload.this;
                handler.sendMessage(msg);
            }
        });

        if (TextUtils.isEmpty(resultData)) {
            Message msg = handler.obtainMessage();
            msg.what = NetHttpClient.HTTP_ERROR;
            msg.obj = this;
            handler.sendMessage(msg);
        } else {
            Message msg = handler.obtainMessage();
            msg.what = NetHttpClient.HTTP_OK;
            msg.obj = this;
            handler.sendMessage(msg);
        }

    }

}
