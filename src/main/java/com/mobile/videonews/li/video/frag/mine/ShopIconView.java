package com.mobile.videonews.li.video.frag.mine;

import com.mobile.videonews.li.sdk.net.callback.DataCallback;
import com.mobile.videonews.li.video.net.http.protocol.mine.UserHomeProtocol;

/**
 * The answer to the user home request: the page's rows go into the list; a failure ends the pull
 * and shows the failed page (a tap on it reloads).
 */
class ShopIconView implements DataCallback<UserHomeProtocol> {

    private final PersonalHomepageFrag fragment;

    ShopIconView(PersonalHomepageFrag fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(UserHomeProtocol protocol) {
        if (!fragment.isAdded()) {
            return;
        }
        fragment.refreshLayout.refreshComplete();
        fragment.stopRefresh();
        fragment.handleHomeData(protocol);
    }

    @Override
    public void onError(String code, String message) {
        if (!fragment.isAdded()) {
            return;
        }
        fragment.refreshLayout.refreshComplete();
        fragment.refreshView.showError();
    }
}
