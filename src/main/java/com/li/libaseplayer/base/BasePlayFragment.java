/*
 * Fragment base for a page that plays videos: it keeps play flags and the playing index, sizes an
 * inline 16:9 player from the screen width, and hears NET_CHANGE local broadcasts from initData
 * until onDestroy, passing them to onNetChange. Subclasses start playback through preparePlay;
 * onVideoResult then reports the video to the host PlayerCallback and, on success, calls its
 * onPrepared before tryPlay decides whether onFinishPlay runs.
 */
package com.li.libaseplayer.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.sdk.frag.BaseViewPagerFragment;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;

/**
 * 播放视频的Fragment,里面包括点赞 、列表 播放时间之类的
 */
public abstract class BasePlayFragment extends BaseViewPagerFragment implements com.chanven.lib.cptr.header.a_2, BaseRecyclerHolder.ItemEventListener {

    protected boolean isPlayingVideo;
    protected boolean isReloading;
    protected boolean isPlayerReady;
    protected boolean isAutoPlay;
    protected boolean isResumed;
    private boolean isFirstLoad;
    private boolean isPaused;
    /**
     * -1 means no item is playing; tryPlay does nothing while it is -1.
     */
    protected int playIndex = -1;
    private int position;
    protected int playerWidth = -1;
    protected int playerHeight = -1;
    protected int statusBarHeight;
    protected int screenHeight;

    private int cachedIndex;

    protected PlayerCallback host;


    /**
     * Returning playIndex to -1 also makes tryPlay do nothing until a new index is set.
     */
    public void resetState() {
        isPlayingVideo = false;
        isReloading = false;
        isPlayerReady = false;
        playIndex = -1;
    }

    public abstract PlayDetailData createVideo(int index, int status, boolean setReferer,
                                               boolean needFreeVideo, boolean removeCallback);

    public void setPosition(int pos) {
        this.position = pos;
    }

    public int getPosition() {
        return this.position;
    }

    protected void startPlay(int index, int status) {
        preparePlay(index, status, false, false, false);
    }

    @Override
    public void initListeners() {
        statusBarHeight = ViewUtils.getStatusBarHeight();
        screenHeight = ScreenUtils.getScreenHeight();
        // The player spans screen width less 20 dp at 16:9: on a 1080 px screen where 20 dp is 60
        // px that is 1020 by 573, the division truncating 573.75.
        playerWidth = ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(20);
        playerHeight = playerWidth * 9 / 16;
    }


    @Override
    public void onPause() {
        super.onPause();
        isResumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;
    }

    @Override
    public void initData() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BaseLiMediaPlayerView.NET_CHANGE_ACTION);
        // Registered with the application context; onDestroy removes the same receiver, so the two
        // calls must stay paired.
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(netChangeReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).unregisterReceiver(netChangeReceiver);
    }

    BroadcastReceiver netChangeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            onNetChange();
        }

    };

    public void onNetChange() {

    }

    public void setHost(PlayerCallback host) {
        this.host = host;
    }

    protected void preparePlay(int index, int status, boolean setReferer, boolean needFreeVideo, boolean removeCallback) {

    }

    protected int getCurrentIndex() {
        return -1;
    }

    protected void onVideoResult(PlayDetailData videoData, String result, boolean playError) {
        // host may be null, so each use is checked; the index comes from getCurrentIndex, which is
        // -1 unless overridden.
        if (host != null) {
            host.onVideoSelected(videoData, getCurrentIndex());
        }
        // Only the exact result "1" counts as success; null or empty fails without calling equals.
        // Success clears the playing and reload flags, marks the player ready and calls
        // host.onPrepared.
        if (!TextUtils.isEmpty(result) && result.equals("1")) {
            isPlayingVideo = false;
            isReloading = false;
            isPlayerReady = true;

            if (host != null) {
                host.onPrepared();
            }
        } else {
            isPlayerReady = false;
            // A failure that is not a play error ends the item through onPlayEnd; play errors skip
            // that.
            if (!playError) {
                onPlayEnd();
            }
        }
        // Runs after both outcomes; after success, isPlayerReady makes it return at once.
        tryPlay();
    }

    public void onPlayEnd() {
    }

    public abstract boolean restoreSavedState(Object object);


    public Object getSavedState() {
        return null;
    }

    public void tryPlay() {
        // Proceeds to onFinishPlay only with an index set and the player not ready.
        if (playIndex == -1 || isPlayerReady) {
            return;
        }
        onFinishPlay();
    }

    public void onFinishPlay() {
    }

    public int getItemIndex() {
        return -1;
    }

    public abstract boolean isPlayable();

    public void onConfigChanged(Configuration config) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwards to the onConfigChanged hook after the superclass has handled the change.
        onConfigChanged(newConfig);
    }
}
