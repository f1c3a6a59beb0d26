/*
 * Runs the asynchronous GET request and posts its outcome to the handler with this object as
 * payload, so the callback reads resultData from it.
 */
package ad.li.project.jzw.com.liadlibrary.Net.Request;

import android.os.Message;
import android.text.TextUtils;

public class NetHttpGet extends NetHttpBase {
    private final String TAG = getClass().getSimpleName();

    @Override
    public void sendHttpRequest() {
        resultData = HttpRequest.getWithHeader(url, params, header);

        // An empty result covers every failure and also a 200 reply with an empty or blank body;
        // both post HTTP_ERROR.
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
