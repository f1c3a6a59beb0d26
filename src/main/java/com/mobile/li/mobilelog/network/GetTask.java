/*
 * Runs a GET with the task's url, body, encoding and headers and posts the outcome to handler. An
 * empty result sends WHAT_EMPTY with no payload; otherwise it sends WHAT_RESULT with the body text
 * as obj.
 */
package com.mobile.li.mobilelog.network;

import android.os.Message;
import android.text.TextUtils;

public class GetTask extends HttpTask {

    @Override
    public void run() {
        // The body is sent as the query string.
        String result = HttpRequest.getWithHeaders(url, body, ENCODING, headers);
        // Both a null and a "" result count as empty.
        if (TextUtils.isEmpty(result)) {
            Message message = handler.obtainMessage();
            message.what = HttpClient.ResultHandler.WHAT_EMPTY;
            handler.sendMessage(message);
        } else {
            Message msg = handler.obtainMessage();
            msg.what = HttpClient.ResultHandler.WHAT_RESULT;
            msg.obj = result;
            handler.sendMessage(msg);
        }
    }

}
