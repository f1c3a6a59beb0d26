package com.mobile.videonews.li.video.net.http.task;

import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;

/**
 * The older input screens' answer to a publish: the server's protocol, or a failure with its code
 * and message.
 */
public interface ResultCallback {

    void onFail(int returnCode, BaseProtocol bean, String msg);

    void onSuccess(BaseProtocol bean, String msg);
}
