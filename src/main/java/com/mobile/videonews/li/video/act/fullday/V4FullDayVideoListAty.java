/*
 * Hosts the full-day video list fragment next to the shared list player inherited from
 * ListPlayAty, and relays events between them. initListener builds the bottom-menu presenter,
 * sizes the top bar below the status bar and adds the fragment, handing it the launch contId as
 * its first item. The fragment calls back into updateTitleText, setTitleAlpha and
 * onListScrollIdle, while player callbacks such as completion, seek and stop go to the fragment so
 * it can reset or advance playback. Each time the player changes place, f_2.b is called again with
 * it. The resumed flag, kept by resumeWork and pauseWork, blocks video selection while paused.
 */
package com.mobile.videonews.li.video.act.fullday;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;

import com.jude.swipbackhelper.c_2;
import com.jude.swipbackhelper.f_2;
import com.li.libaseplayer.base.PlayerConstants;
import com.li.libaseplayer.base.PlayDetailData;
import com.mobile.videonews.li.sdk.util.ScreenUtil;
import com.mobile.videonews.li.sdk.util.StatusBarUtil;
import com.mobile.videonews.li.sdk.util.ViewUtil;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.base.DefaultActionPresenter;
import com.mobile.videonews.li.video.act.base.ListPlayAty;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.ads.AdCacheManager;
import com.mobile.videonews.li.video.frag.fullday.V4FullDayVideoFrag;
import com.mobile.videonews.li.video.player.view.LiMediaPlayerView;
import com.mobile.videonews.li.video.util.ActivityResultUtil;
import com.mobile.videonews.li.video.util.PermissionDialogUtil;
import com.mobile.videonews.li.video.util.NavigationUtil;

/**
 * 全天视频二级页面
 */
public class V4FullDayVideoListAty extends ListPlayAty implements View.OnClickListener {

    private V4FullDayVideoFrag fullDayFragment;

    /**
     * Read from the launching intent in handleIntent and passed on by showFragment as
     * "FirstContId" only when it is non-empty.
     */
    private String contId;

    private TextView titleView;

    /**
     * Starts true so selection works before the first resumeWork; only pauseWork clears it, and
     * only when the detail fragment is not showing.
     */
    private boolean resumed = true;

    private View topView;

    @Override
    protected RelativeLayout getRootContainer() {
        return (RelativeLayout) findViewById(R.id.layout_root);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_fullday_video;
    }

    @Override
    public void initView() {
        topView = findViewById(R.id.include_top);
        titleView = (TextView) findViewById(R.id.tv_top_title);
    }

    @Override
    public void handleIntent(Intent intent) {
        contId = intent.getStringExtra("contId");
    }

    @Override
    public void initListener() {
        // The presenter's container is the same root layout that getRootContainer returns, and
        // hasBottomMenu returns true; later callbacks show and hide that bottom menu.
        popBgHelper = new DefaultActionPresenter(this, null) {
            @Override
            public ViewGroup getContainer() {
                return (RelativeLayout) V4FullDayVideoListAty.this.findViewById(R.id.layout_root);
            }

            @Override
            protected boolean hasBottomMenu() {
                return true;
            }
        };
        popBgHelper.getBottomMenu().setContainerVisible(true);

        ViewUtil.setPaddingTopWithStatusBar(topView, 0.0F);
        // On KitKat and later the bar is 56dp plus the status bar height, leaving room for the top
        // padding set just above; for example 168 px + 72 px = 240 px at density 3. Earlier
        // versions get 56dp alone.
        int paddingTop = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            paddingTop = StatusBarUtil.getStatusBarHeight(MelsaNorApplication.getInstance());
        }
        ViewUtil.setSize(topView, -1, ScreenUtil.dp2px(56) + paddingTop);

        NavigationUtil.closeOtherActivities(this);
        showFragment();
        initViews();
        topView.setOnClickListener(this);
    }

    @Override
    public void destroyWork() {
        super.destroyWork();
        // Clears the ad cache stored under "ADCacheFullDay" when the activity is torn down.
        AdCacheManager.getInstance().clearCache("ADCacheFullDay");
    }

    @Override
    public void startWork() {

    }

    @Override
    public void restartWork() {

    }

    @Override
    public void stopWork() {

    }

    @Override
    public void resumeWork() {
        // Fullscreen and vertical player modes pass false as the third argument and every other
        // mode passes true. This runs even when the detail fragment is showing.
        if (playerView != null && (PlayerConstants.PlayMode.FULLSCREEN.equals(playerView.getPlayMode())
                || PlayerConstants.PlayMode.VERTICAL.equals(playerView.getPlayMode()))) {
            ScreenUtil.setStatusBarMode(this, true, false);
        } else {
            ScreenUtil.setStatusBarMode(this, true, true);
        }
        // While the detail fragment is visible, the list player is not resumed and resumed keeps
        // its value; pauseWork skips its own work in the same case.
        if (detailFragment != null && detailFragment.isVisible()) {
            return;
        }
        super.resumeWork();
        resumed = true;
    }

    @Override
    public void pauseWork() {
        if (detailFragment != null && detailFragment.isVisible()) {
            return;
        }
        super.pauseWork();
        resumed = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ActivityResultUtil.onActivityResult(this, requestCode, resultCode, data);
    }

    private void showFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The fragment is created, wired to this activity and added only on the first call; later
        // calls just show it again.
        if (fullDayFragment == null) {
            fullDayFragment = new V4FullDayVideoFrag();
            fullDayFragment.setListener(this);
            transaction.add(R.id.layout_content, fullDayFragment);
        }
        transaction.show(fullDayFragment);
        // Each call replaces the arguments with a fresh bundle, which is empty when there is no
        // contId. The arguments are set before lazyLoad runs, and all of this happens before the
        // commit.
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(contId)) {
            bundle.putString("FirstContId", contId);
        }
        fullDayFragment.setArguments(bundle);
        fullDayFragment.lazyLoad();
        transaction.commit();
    }

    public void updateTitleText(String titleStr) {
        titleView.setText(titleStr);
    }

    public void setTitleAlpha(float alpha) {
        titleView.setAlpha(alpha);
    }

    /**
     * The list has stopped scrolling, so the player inside it has a new place on screen; the
     * swipe-back touch area is set from it again, as after every other player move.
     */
    public void onListScrollIdle() {
        f_2.b(this, playerView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the top bar scrolls the list back to its first item.
            case R.id.include_top:
                if (fullDayFragment != null) {
                    fullDayFragment.scrollToTop();
                }
                break;
        }
    }

    @Override
    public void onCompleted() {
        // The fragment resets its play state before the base completion handling runs. After that,
        // f_2.b is called again with the player. If the player is then detached from any parent,
        // c_2.b(this).a is called with its id and zeros, and any exception from it is ignored.
        // Finally the bottom menu is hidden and the top bar and bottom back button are shown.
        if (fullDayFragment != null) {
            fullDayFragment.resetPlay();
        }
        super.onCompleted();
        f_2.b(this, playerView);
        if (playerView.getParent() == null) {
            try {
                c_2.b(this).a(playerView.getId(), 0, 0);
            } catch (Exception e) {
            }
        }
        popBgHelper.setBottomMenuVisible(false);
        topView.setVisibility(View.VISIBLE);
        popBgHelper.getBottomMenu().getRootView().findViewById(R.id.btn_bottom_back).setVisibility(View.VISIBLE);
    }

    @Override
    public void onSeek(int progress) {
        // The seek progress is ignored: a seek asks the fragment for the next item with true,
        // while onStop3 asks with false.
        if (fullDayFragment != null) {
            fullDayFragment.playNext(true);
        }
    }

    @Override
    public void onStop3() {
        if (fullDayFragment != null) {
            fullDayFragment.playNext(false);
        }
    }

    @Override
    public void onEvent(Object data) {
        ((LiMediaPlayerView) playerView).setVodNext(data);
    }

    @Override
    public void onVideoSelected(PlayDetailData contData, int num) {
        // Selections that arrive while the activity is paused are dropped, not queued.
        if (!resumed) {
            return;
        }
        super.onVideoSelected(contData, num);
        f_2.b(this, playerView);
    }

    @Override
    public void onRotatedToLandscape() {
        super.onRotatedToLandscape();
        // The bottom menu is shown on rotation to landscape and when a play URL arrives, and
        // hidden on layout changes and on completion.
        popBgHelper.setBottomMenuVisible(true);
    }

    @Override
    public void onLayoutChanged(ViewGroup parent, int layoutId, int resourceId) {
        super.onLayoutChanged(parent, layoutId, resourceId);
        popBgHelper.setBottomMenuVisible(false);
        f_2.b(this, playerView);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        handleTouch(event);
        if (detailFragment != null && detailFragment.isVisible()) {
            return super.dispatchTouchEvent(event);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onUrlResult(String url, String videoId, boolean isVod) {
        super.onUrlResult(url, videoId, isVod);
        popBgHelper.setBottomMenuVisible(true);
        // c_2.b(this).c(false) is called each time a play URL arrives.
        c_2.b(this).c(false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 2 is handled. The dialog appears when the first result is denied; an
        // empty result array, as from a cancelled request, shows nothing.
        if (requestCode == 2) {
            if (grantResults.length != 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                PermissionDialogUtil.showLocationDialog(this, R.string.permission_storage_start, R.string.permission_storage_start_desc, null);
            }
        }
    }

    @Override
    public void onPlaybackReady() {
        super.onPlaybackReady();
        // These three overrides run the base handling first, then refresh the fragment: its follow
        // state once playback is ready, and its data on screen lock and on brightness change.
        if (fullDayFragment != null) {
            fullDayFragment.refreshCurrentFollow();
        }
    }

    @Override
    public void onScreenLock() {
        super.onScreenLock();
        if (fullDayFragment != null) {
            fullDayFragment.notifyDataRefreshed();
        }
    }

    @Override
    public void onBrightnessChanged() {
        super.onBrightnessChanged();
        if (fullDayFragment != null) {
            fullDayFragment.notifyDataChanged();
        }
    }
}
