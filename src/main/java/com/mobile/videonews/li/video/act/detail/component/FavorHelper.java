/*
 * Adapts the detail action presenter's view callbacks to the older page's
 * DetailInfoAdapter.DetailView. Collect, subscribe and cancel go through the presenter, and each
 * outcome becomes a page refresh, button update, toast or logo update. collect and subscribe
 * return whatever the presenter's toggles return.
 */
package com.mobile.videonews.li.video.act.detail.component;

import android.app.Activity;

import com.mobile.videonews.li.video.act.detail.DetailInfoAdapter;
import com.mobile.videonews.li.video.act.detail.action.DetailActionPresenter;
import com.mobile.videonews.li.video.act.detail.action.DetailActionView;
import com.mobile.videonews.li.video.net.http.protocol.common.UserInfo;
import com.mobile.videonews.li.video.net.http.protocol.detail.DetailProtocol;

import java.util.List;

/**
 * The older detail page's collect and subscribe: the current detail's action presenter, whose
 * results the page shows through its DetailView.
 */
public class FavorHelper extends DetailActionPresenter {

    public FavorHelper(final DetailInfoAdapter.DetailView page) {
        super(new DetailActionView() {
            @Override
            public void resetActionState() {
                page.onButtonsUpdate();
            }

            @Override
            public void onCollectFinished() {
                // A finished collect hides the page's refresh indicator and does not update the
                // buttons.
                page.onRefreshHidden();
            }

            @Override
            public void onFollowFinished() {
                page.onLogoInfoUpdate();
            }

            @Override
            public void showSubscribeUsers(List<UserInfo> userInfos) {
                // The subscriber list itself is not used; only the logo info is refreshed.
                page.onLogoInfoUpdate();
            }

            @Override
            public void showErrorMessage(String msg) {
                page.onToast(msg);
            }

            @Override
            public void showResultToast(int resId) {
                // A result toast also refreshes the buttons; an error toast does not.
                page.onButtonsUpdate();
                page.onToastRes(resId);
            }

            @Override
            public void showErrorToast(int resId) {
                page.onToastRes(resId);
            }

            @Override
            public void setActionDone(boolean done) {
                // The done flag is passed on unchanged as the refreshing state.
                page.setRefreshingState(done);
            }
        });
    }

    public boolean collect(Activity activity, DetailProtocol detail, int type) {
        return toggleCollect(activity, detail, type);
    }

    public boolean subscribe(Activity activity, DetailProtocol detail) {
        // Always calls toggleFollow with false as its third argument.
        return toggleFollow(activity, detail, false);
    }

    /** Drops a pending collect or subscribe request; true when there was one. */
    public boolean dismiss() {
        return cancelRequest();
    }
}
