/*
 * Hosts V4PersonalHomeFrag over the list-playback behaviour of ListPlayAty, passing it the
 * userInfo and userId from the intent. Lifecycle and player callbacks are forwarded to the
 * fragment, or skipped while detailFragment is visible; a playAllowed flag set in resumeWork and
 * cleared in pauseWork blocks video selection while paused. Callbacks registered with
 * swipeBackHelper save the player view's X and restore it during the gesture. A local broadcast
 * receiver scales the page content down or back up with a mask fade. initListener sets up the
 * helper, the receiver and the fragment in that order, and destroyWork unregisters the receiver.
 */
package com.mobile.videonews.li.video.act.author;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.li.libaseplayer.base.PlayDetailData;
import com.jude.swipbackhelper.e_2;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.base.ListPlayAty;
import com.mobile.videonews.li.video.frag.author.V4PersonalHomeFrag;
import com.mobile.videonews.li.video.net.http.protocol.common.UserInfo;
import com.mobile.videonews.li.video.util.ShareUtils;

public class V4PersonalHomeAty extends ListPlayAty {

    private V4PersonalHomeFrag personalFrag;
    private UserInfo userInfo;
    private String userId;
    /**
     * −1 means no position is saved; any other value is the player view's X, reapplied on each
     * progress callback.
     */
    private float savedX = -1;
    private boolean playAllowed = true;

    private e_2 swipeListener = new e_2() {

        @Override
        public void a(float fractionAnchor, int fractionScreen, boolean noop) {
            // The saved X is rewritten on every call so the player view keeps its position; a
            // fraction of 0 clears it.
            if (savedX != -1 && personalFrag != null) playerView.setX(savedX);
            if (fractionAnchor == 0)
                savedX = -1;
        }

        @Override
        public void c() {

        }

        @Override
        public void a() {
            // The position is saved only while the player view is visible, so a hidden player is
            // never moved.
            if (playerView != null && playerView.getVisibility() == View.VISIBLE)
                savedX = playerView.getX();
            else savedX = -1;
        }

        @Override
        public void b() {
            savedX = -1;
        }
    };
    private View frameHomepage;
    private View maskView2;
    private View animView;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ShareUtils.onActivityResult(this, requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected RelativeLayout getRootContainer() {
        return (RelativeLayout) findViewById(R.id.rv_activity_homepage);
    }

    BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A stop broadcast grows the page back to full size; a start broadcast shrinks it.
            if (intent.getAction().equals("paike_list_close_anim_stop")) {
                animateTabScale(true);
            }
            if (intent.getAction().equals("paike_list_close_anim_start")) {
                animateTabScale(false);
            }

        }
    };

    @Override
    public void handleIntent(Intent intent) {
        userInfo = (UserInfo) intent.getSerializableExtra("userInfo");
        userId = intent.getStringExtra("userId");
    }

    @Override
    public void initView() {
        frameHomepage = findViewById(R.id.frame_homepage);
        maskView2 = findViewById(R.id.view_activity_main_tab_anim_mask);
        animView = findViewById(R.id.view_activity_main_tab_anim);


    }

    @Override
    public void initListener() {
        // Without an enabled swipeBackHelper this returns before the receiver is registered and
        // before the fragment is shown, so the page stays empty.
        if (swipeBackHelper == null || !swipeBackHelper.c())
            return;
        swipeBackHelper.a(0.05f);
        swipeBackHelper.a(swipeListener);

        IntentFilter filter=new IntentFilter("paike_list_close_anim_stop");
        filter.addAction("paike_list_close_anim_start");
        LocalBroadcastManager.getInstance(V4PersonalHomeAty.this).registerReceiver(
                closeReceiver,filter);

        initViews();
        showPersonalFragment();
    }

    @Override
    public void destroyWork() {
        LocalBroadcastManager.getInstance(V4PersonalHomeAty.this).unregisterReceiver(closeReceiver);
        super.destroyWork();
    }

    @Override
    public void onError() {
        onCompleted();
    }

    @Override
    public void resumeWork() {
        ScreenUtils.setStatusBar(this, true, false);
        // While the detail fragment is showing, the base resume and the fragment's lazy load are
        // skipped and playAllowed is left unchanged.
        if (detailFragment != null && detailFragment.isVisible()) return;
        super.resumeWork();
        playAllowed = true;
        if (personalFrag != null)
            personalFrag.lazyLoad();
    }

    @Override
    public void pauseWork() {
        if (detailFragment != null && detailFragment.isVisible()) return;
        super.pauseWork();
        playAllowed = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        handleTouch(ev);
        // handleTouch always sees the event first; if the fragment consumes it, the base dispatch
        // is short-circuited and never runs.
        return (personalFrag != null && personalFrag.dispatchTouch(ev)) || super.dispatchTouchEvent(ev);
    }

    @Override
    public void onPlayingItemHidden() {
        super.onPlayingItemHidden();
    }

    @Override
    public void onVideoSelected(PlayDetailData userOwnVideo, int adapterPosition) {
        // Selections made while paused are dropped rather than queued.
        if (!playAllowed) return;
        super.onVideoSelected(userOwnVideo, adapterPosition);
    }

    @Override
    public void onRotatedToPortrait() {
        super.onRotatedToPortrait();

    }

    @Override
    public void onSeek(int newProgress) {

    }

    @Override
    public void onPrepared() {
        super.onPrepared();
        // When playback resumes from a restored position, the fragment header is hidden.
        if (progressRestored && personalFrag != null) personalFrag.setHeaderVisible(false);
    }

    @Override
    public void onRotatedToLandscape() {
        super.onRotatedToLandscape();
        if (personalFrag != null) personalFrag.setHeaderVisible(false);
    }

    @Override
    public void onLayoutChanged(ViewGroup group, int layoutMode, int slidePercent) {
        super.onLayoutChanged(group, layoutMode, slidePercent);
        if (personalFrag != null) personalFrag.setHeaderVisible(true);
        ScreenUtils.setStatusBar(this, true, false);
    }

    @Override
    public void onCompleted() {
        // Completion goes to the detail fragment when it is visible, otherwise to the fragment's
        // releaseFragments, and only then to the base class.
        if (detailFragment != null && detailFragment.isVisible()) {
            detailFragment.onPlayCompleted(true);
        } else if (personalFrag != null)
            personalFrag.releaseFragments();
        super.onCompleted();

        ScreenUtils.setStatusBar(this, true, false);
    }

    @Override
    public void onPlaybackReady() {
        super.onPlaybackReady();
        if (personalFrag != null)
            personalFrag.onFollowSuccess();
    }

    /**
     * The fragment opens the profile editor right after this; playback stops first, the same way
     * as when it completes.
     */
    public void onUserEditClick() {
        onCompleted();
    }

    private void showPersonalFragment() {
        // The fragment is created and added to frame_homepage only once; later calls show it again
        // and replace its arguments with the current userInfo and userId.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (personalFrag == null) {
            personalFrag = new V4PersonalHomeFrag();
            personalFrag.setPageCallback(this);
            transaction.add(R.id.frame_homepage, personalFrag);
        }
        transaction.show(personalFrag);
        Bundle args = new Bundle();
        args.putSerializable("userInfo", userInfo);
        args.putString("userId", userId);
        personalFrag.setArguments(args);
        transaction.commit();

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void restartWork() {

    }

    @Override
    public void stopWork() {

    }

    @Override
    public void startWork() {

    }

    @Override
    protected boolean shouldInterceptBack() {
        // Back is intercepted only while the fragment reports lazy loading enabled.
        return personalFrag != null && personalFrag.isLazyLoadEnabled();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_homepage_v4;
    }

    @Override
    public void onStop3() {

    }
    private void animateTabScale(boolean slideOpen) {
        if (slideOpen) {
            // The mask alpha is (1 − scale) / 0.3, so it runs from about 0.33 at scale 0.9 down to
            // 0 at full size; animView is hidden when the grow finishes.
            ValueAnimator animator = ValueAnimator.ofFloat(0.9f, 1);
            animator.setDuration(250);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float currentValue = (float) animation.getAnimatedValue();
                    frameHomepage.setScaleX(currentValue);
                    frameHomepage.setScaleY(currentValue);
                    maskView2.setAlpha((1 - currentValue) / 0.3f);

                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    animView.setVisibility(View.GONE);
                }
            });
            animator.start();
        } else {
            ValueAnimator animator = ValueAnimator.ofFloat(1, 0.9f);
            animator.setDuration(250);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float currentValue = (float) animation.getAnimatedValue();
                    frameHomepage.setScaleX(currentValue);
                    frameHomepage.setScaleY(currentValue);
                    maskView2.setAlpha((1 - currentValue) / 0.3f);
                }
            });
            // animView is shown before the shrink starts and stays visible until a later grow
            // ends.
            animView.setVisibility(View.VISIBLE);
            animator.start();
        }
    }


}
