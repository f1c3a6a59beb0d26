package com.mobile.videonews.li.video.net.callback.paike;

import com.mobile.videonews.li.video.net.http.protocol.paike.PaikeVideoListProtocol;

/**
 * Answer to the older screens' request for the user's video list (the upload list): the list
 * merged with the videos still waiting on this device, or the error message.
 */
public interface VideoListCallback {

    void onSuccess(PaikeVideoListProtocol data);

    void onFail(String error);
}
