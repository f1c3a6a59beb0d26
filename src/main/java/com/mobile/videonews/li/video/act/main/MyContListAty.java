/*
 * Hosts a MyContFrag list inside the ListPlayAty player base and passes player events on to it.
 * Completion resets its play state, onSeek and onStop3 ask it for the next item with true and
 * false, and the ready, screen-lock and brightness callbacks refresh its data after the base class
 * has handled them. While detailFragment is visible, the base pause and resume work is skipped.
 * Tapping the title bar scrolls the list back to the top.
 */
package com.mobile.videonews.li.video.act.main;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;

import com.jude.swipbackhelper.f_2;
import com.li.libaseplayer.base.PlayDetailData;
import com.li.libaseplayer.base.PlayerConstants;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.base.ListPlayAty;
import com.mobile.videonews.li.video.frag.main.MyContFrag;
import com.mobile.videonews.li.video.player.view.LiMediaPlayerView;
import com.mobile.videonews.li.video.base.DefaultActionPresenter;
import com.mobile.videonews.li.video.util.ActivityUtils;
import com.mobile.videonews.li.video.util.CommonUtils;
import com.mobile.videonews.li.video.util.ShareUtils;

public class MyContListAty extends ListPlayAty implements View.OnClickListener {

    private MyContFrag contentFragment;

    private TextView titleView;


    @Override
    public int getLayoutId() {
        return R.layout.activity_my_cont_list;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_top_title:
                if (contentFragment != null) {
                    contentFragment.scrollToTop();
                }
                break;
        }
    }

    @Override
    protected RelativeLayout getRootContainer() {
        return (RelativeLayout) findViewById(R.id.layout_root);
    }

    @Override
    public void initView() {
        titleView = (TextView) findViewById(R.id.tv_top_title);
        titleView.setOnClickListener(this);
    }

    @Override
    public void initListener() {
        // Full-screen presenter over layout_root. Its bottom menu is shown on landscape rotation
        // and hidden on layout changes.
        popBgHelper = new DefaultActionPresenter(this, null) {
            @Override
            protected boolean isFullScreen() {
                return true;
            }

            @Override
            public ViewGroup getContainer() {
                return (RelativeLayout) MyContListAty.this.findViewById(R.id.layout_root);
            }
        };
        ViewUtils.setTopMarginWithStatusBar(titleView, 0f);
        ActivityUtils.closeOtherActivities(this);
        // The fragment is added and starts loading here, before initViews and before the state
        // layout is made immersive.
        showContentFragment();
        initViews();
        popBgHelper.getStateLayout().setImmersive(true);
    }

    @Override
    public void handleIntent(Intent intent) {

    }


    @Override
    public void restartWork() {

    }

    @Override
    public void startWork() {

    }

    @Override
    public void pauseWork() {
        // Returns before super, so while detailFragment is visible none of the base pause work
        // runs; resumeWork mirrors this.
        if (detailFragment != null && detailFragment.isVisible()) {
            return;
        }
        super.pauseWork();
    }

    @Override
    public void resumeWork() {
        // The status bar mode depends on the play mode: FULLSCREEN or VERTICAL pass false as the
        // last argument, and anything else passes true. This runs before the detail check, so it
        // applies even while the detail view is shown.
        if (playerView != null && (PlayerConstants.PlayMode.FULLSCREEN.equals(playerView.getPlayMode())
                || PlayerConstants.PlayMode.VERTICAL.equals(playerView.getPlayMode()))) {
            ScreenUtils.setStatusBar(this, true, false);
        } else {
            ScreenUtils.setStatusBar(this, true, true);
        }
        if (detailFragment != null && detailFragment.isVisible()) {
            return;
        }
        super.resumeWork();
    }

    @Override
    public void stopWork() {
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // ShareUtils sees the result before the base class does.
        ShareUtils.onActivityResult(this, requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }


    private void showContentFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The fragment is created, given this activity as its listener and added only once. Later
        // calls just show it again and call lazyLoad.
        if (contentFragment == null) {
            contentFragment = new MyContFrag();
            contentFragment.setListener(this);
            transaction.add(R.id.layout_content, contentFragment);
        }
        transaction.show(contentFragment);
        contentFragment.lazyLoad();
        transaction.commit();
    }

    @Override
    public void onCompleted() {
        // The fragment resets its play state before the base completion handling runs.
        if (contentFragment != null) {
            contentFragment.resetPlay();
        }
        super.onCompleted();
        f_2.b(this, playerView);
        // Runs only when the player view has been detached after completion; any exception from
        // the call below is ignored.
        if (playerView.getParent() == null) {
            try {
                com.jude.swipbackhelper.c_2.b(this).a(playerView.getId(), 0, 0);
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void onSeek(int seek) {
        // The seek value is not used. A seek and onStop3 both advance the list, passing true here
        // and false there.
        if (contentFragment != null) {
            contentFragment.playNext(true);
        }
    }

    @Override
    public void onStop3() {
        if (contentFragment != null) {
            contentFragment.playNext(false);
        }
    }

    /**
     * Assumes playerView is a LiMediaPlayerView; any other type fails the cast with a
     * ClassCastException.
     */
    @Override
    public void onEvent(Object event) {
        ((LiMediaPlayerView) playerView).setVodNext(event);
    }


    @Override
    public void onVideoSelected(PlayDetailData data, int position) {
        super.onVideoSelected(data, position);
        f_2.b(this, playerView);
    }

    @Override
    public void onRotatedToLandscape() {
        super.onRotatedToLandscape();
        popBgHelper.setBottomMenuVisible(true);
    }

    @Override
    public void onLayoutChanged(ViewGroup layout, int containerWidth, int layoutHeight) {
        super.onLayoutChanged(layout, containerWidth, layoutHeight);
        popBgHelper.setBottomMenuVisible(false);
        f_2.b(this, playerView);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // handleTouch sees every touch event before normal dispatch.
        handleTouch(ev);
        if (detailFragment != null && detailFragment.isVisible()) {
            return super.dispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onUrlResult(String url, String result, boolean error) {
        super.onUrlResult(url, result, error);
        com.jude.swipbackhelper.c_2.b(this).c(false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For request code 2, a dialog with the storage permission texts appears only when results
        // are non-empty and the first one was denied. An empty result array shows nothing.
        if (requestCode == 2) {
            if (grantResults.length != 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                CommonUtils.showLocationDialog(this, R.string.permission_storage_start, R.string.permission_storage_start_desc, null);
            }
        }
    }


    @Override
    public void onPlaybackReady() {
        super.onPlaybackReady();
        // The follow state is refreshed only after the base has handled playback becoming ready.
        if (contentFragment != null) {
            contentFragment.refreshCurrentFollow();
        }
    }

    @Override
    public void onScreenLock() {
        super.onScreenLock();
        if (contentFragment != null) {
            contentFragment.notifyDataRefreshed();
        }
    }

    @Override
    public void onBrightnessChanged() {
        super.onBrightnessChanged();
        if (contentFragment != null) {
            contentFragment.notifyDataChanged();
        }
    }
}
