package com.mobile.li.mobilelog.network;

import android.os.Message;
import android.text.TextUtils;

public class PostTask extends HttpTask {

    private final String tag = this.getClass().getSimpleName();

    @Override
    public void run() {
        String result = HttpRequest.postWithHeaders(url, body, ENCODING, headers);
        // Errors, non-200 status and an empty body all come back as "", so all are reported as
        // WHAT_EMPTY.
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
