/*
 * Sends a POST with NetHttpBase's url, params and header and keeps the body in resultData. It then
 * posts one message to handler: HTTP_ERROR for an empty body, HTTP_OK otherwise, with this request
 * as the message object in both cases.
 */
package ad.li.project.jzw.com.liadlibrary.Net.Request;

import android.os.Message;
import android.text.TextUtils;

public class NetHttpPost extends NetHttpBase {
    private final String TAG = getClass().getSimpleName();

    @Override
    public void sendHttpRequest() {
        resultData = HttpRequest.postWithHeader(url, params, header);

        // As for GET, an empty result (failure, non-200 or empty body) is reported as onError.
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
