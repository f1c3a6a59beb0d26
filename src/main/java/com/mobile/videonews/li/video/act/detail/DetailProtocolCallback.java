package com.mobile.videonews.li.video.act.detail;

import com.mobile.videonews.li.sdk.net.callback.DataCallback;
import com.mobile.videonews.li.video.net.http.protocol.detail.DetailProtocol;

/**
 * The live item's detail fetched again: the page keeps the fresh state and decides what plays next
 * from it (on failure, from the state it had).
 */
public class DetailProtocolCallback implements DataCallback<DetailProtocol> {

    private final BaseVideoDetailAcy activity;
    private final boolean auto;

    public DetailProtocolCallback(BaseVideoDetailAcy activity, boolean auto) {
        this.activity = activity;
        this.auto = auto;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(DetailProtocol protocol) {
        activity.detailProtocol = protocol;
        activity.playNext(auto);
    }

    @Override
    public void onError(String code, String message) {
        activity.playNext(auto);
    }
}
