/*
 * Search screen for videos inside one activity, hosting ActivitySearchFrag for results and
 * inheriting list playback from ListPlayAty. handleIntent reads the activityId and the x/y point
 * the user tapped. The enter and exit animations slide the top bar and search input from and back
 * to that point. initView registers with RxBus and a local broadcast receiver, adds the fragment
 * and starts the enter animation; destroyWork unregisters both. Back presses go in order:
 * landscape returns to portrait, then playback is stopped, then an open keyboard is hidden, and
 * only after that does the exit animation run and finish the activity.
 */
package com.mobile.videonews.li.video.act.mine;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.jude.swipbackhelper.SwipeBackHelper;
import com.li.libaseplayer.base.PlayerConstants;
import com.mobile.li.mobilelog.bean.info.sceneInfo.ItemInfo;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.SystemUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.base.ListPlayAty;
import com.mobile.videonews.li.video.base.DefaultActionPresenter;
import com.mobile.videonews.li.video.frag.paike.ActivitySearchFrag;
import com.mobile.videonews.li.video.net.http.request.ProtocolRequest;
import com.mobile.videonews.li.video.util.ActivityUtils;
import com.mobile.videonews.li.video.util.CommonUtils;
import com.mobile.videonews.li.video.util.ShareUtils;
import com.mobile.videonews.li.video.widget.PopupCallback;
import com.mobile.videonews.li.video.widget.ShareActionHandler;
import com.mobile.videonews.li.video.widget.SharePopupWindow;

public class ActivitySearchAty extends ListPlayAty implements View.OnClickListener {
    private RelativeLayout rootLayout3;
    private EditText searchEdit;
    /**
     * Created lazily in showSearchFragment, which runs in initView before the editor listener can
     * fire, so that listener relies on it being non-null.
     */
    private ActivitySearchFrag searchFragment = null;
    private String keyword = "";
    private SharePopupWindow shareDialog;
    private View clearButton;

    private View cancelButton, searchInputLayout, tabAnimLayout, tabAnimMask, tabAnimView, searchBarLayout, topBarLayout;
    /**
     * Starting top margin for the top bar: the intent's y minus the status bar height. For
     * example, y=300 with a 60px status bar gives 240, animated to 0 on enter and back to 240 on
     * exit.
     */
    private int yOffset;
    /**
     * Starting left margin for the search input: the intent's x minus 25dp, animated to 0 on enter
     * and back on exit.
     */
    private int xOffset;
    private ProtocolRequest searchRequest;

    private String activityId; // 活动ID

    @Override
    public void handleIntent(Intent intent) {
        // A missing x or y defaults to 0, which makes the offsets negative (minus the status bar
        // height, or minus 25dp).
        activityId = intent.getStringExtra("activityId");
        yOffset = intent.getIntExtra("y", 0) - ScreenUtils.getStatusBarHeight();
        xOffset = intent.getIntExtra("x", 0) - ScreenUtils.dp2px(25);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_paike;
    }

    @Override
    public void findViews() {
        SwipeBackHelper.b(this).c(false);
        rootLayout3 = (RelativeLayout) findViewById(R.id.rl_activity_search_act);
        searchEdit = (EditText) findViewById(R.id.et_activity_search_paike);
        clearButton = findViewById(R.id.iv_edit_content_clear);
        cancelButton = findViewById(R.id.tv_activity_search_paike_cancel);
        searchBarLayout = findViewById(R.id.rl_activity_search_paike_et);
        topBarLayout = findViewById(R.id.rl_activity_search_paike_top);
        searchInputLayout = findViewById(R.id.ll_activity_search_paike_et);
        tabAnimLayout = findViewById(R.id.rl_activity_main_tab_anim);
        tabAnimMask = findViewById(R.id.view_activity_main_tab_anim_mask);
        tabAnimView = findViewById(R.id.view_activity_main_tab_anim);
    }

    @Override
    public void initView() {
        findViews();
        ViewUtils.setPaddingTopWithStatusBar(topBarLayout, 0);
        ActivityUtils.closeOtherActivities(this);
        RxBus.get().register(this);
        // popBgHelper is bound to layout_root; the close-animation receiver and the share-success
        // tip both use it.
        popBgHelper = new DefaultActionPresenter(this, null) {
            @Override
            public ViewGroup getContainer() {
                return (RelativeLayout) ActivitySearchAty.this.findViewById(R.id.layout_root);
            }
        };

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // The clear button shows only when the trimmed text is non-empty, so whitespace-only
            // input hides it.
            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString().trim())) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }
            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search IME action reloads the fragment with the fixed list path and the
                // raw, untrimmed text, and returns true to consume the event. Other actions return
                // false for default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchFragment.reloadSearch(true, "/clt/jsp/v4/searchActivityVideoList.jsp", v.getText().toString());
                    return true;
                }
                return false;
            }
        });

        cancelButton.setOnClickListener(this);
        showSearchFragment();
        initViews();
        clearButton.setOnClickListener(this);
        searchEdit.setOnClickListener(this);
        // Listens on two local actions that toggle the bottom menu and the tab scale; destroyWork
        // unregisters it.
        IntentFilter filter = new IntentFilter("paike_list_close_anim_stop");
        filter.addAction("paike_list_close_anim_start");
        LocalBroadcastManager.getInstance(this).registerReceiver(closeAnimReceiver, filter);

        // Runs last, so the fragment, listeners and views are in place before the views start
        // moving.
        playEnterAnimation();
    }

    private void showSearchFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The fragment is created and added only on the first call. Arguments with activityId and
        // lazyLoad are applied on every call.
        if (searchFragment == null) {
            searchFragment = new ActivitySearchFrag();
            searchFragment.setListener(this);
            transaction.add(R.id.layout_content, searchFragment);
        }
        transaction.show(searchFragment);

        Bundle bundle = new Bundle();
        bundle.putString("activityId", activityId);
        searchFragment.setArguments(bundle);
        searchFragment.lazyLoad();
        transaction.commit();
    }

    @Override
    public void onSeek(int progress) {

    }

    @Subscribe(tags = @Tag("PAIKE_ACTIVITY_CLOSE_VIDEO"))
    public void closeVideo(Object closeVideo) {
        onCompleted();
    }


    BroadcastReceiver closeAnimReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The two checks are independent. Stop hides the bottom menu and scales the tab back
            // up; start shows it and scales the tab down. Any other action changes nothing.
            if (intent.getAction().equals("paike_list_close_anim_stop")) {
                popBgHelper.setBottomMenuVisible(false);
                animateTabScale(true);
            }
            if (intent.getAction().equals("paike_list_close_anim_start")) {
                popBgHelper.setBottomMenuVisible(true);
                animateTabScale(false);
            }
        }
    };

    /**
     * Animates the tab layout's scale between 0.9 and 1 over 250 ms. The mask alpha is (1 - scale)
     * / 0.15, so scale 1 gives alpha 0 and scale 0.9 gives about 0.667.
     */
    private void animateTabScale(boolean open) {
        if (open) {
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.9f, 1);
            valueAnimator.setDuration(250);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float fraction = (float) animation.getAnimatedValue();
                    tabAnimLayout.setScaleX(fraction);
                    tabAnimLayout.setScaleY(fraction);
                    tabAnimMask.setAlpha((1 - fraction) / 0.15f);
                }
            });
            valueAnimator.start();
        } else {
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(1, 0.9f);
            valueAnimator.setDuration(250);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float fraction = (float) animation.getAnimatedValue();
                    tabAnimLayout.setScaleX(fraction);
                    tabAnimLayout.setScaleY(fraction);
                    tabAnimMask.setAlpha((1 - fraction) / 0.15f);
                }
            });
            valueAnimator.start();
        }
    }

    /**
     * Three 250 ms animations run together: top margin from yOffset to 0, root alpha from 0 to 1,
     * and input left margin from xOffset to 0. After them, the search bar width shrinks from the
     * screen width to the screen width minus 73dp, for a total of about 500 ms.
     */
    private void playEnterAnimation() {
        AnimatorSet animatorSet = new AnimatorSet();

        final ValueAnimator topBarAnimator = ObjectAnimator.ofInt(yOffset, 0);
        topBarAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) topBarLayout.getLayoutParams();
                layoutParams.topMargin = (int) animation.getAnimatedValue();
                topBarLayout.requestLayout();
            }
        });
        topBarAnimator.setDuration(250);

        final ObjectAnimator rootAnimator = ObjectAnimator.ofFloat(rootLayout3, "alpha", 0, 1);
        rootAnimator.setDuration(250);

        final ValueAnimator searchBarAnimator = ObjectAnimator.ofInt(xOffset, 0);
        searchBarAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) searchInputLayout.getLayoutParams();
                layoutParams.leftMargin = (int) animation.getAnimatedValue();
                searchInputLayout.requestLayout();
            }
        });
        searchBarAnimator.setDuration(250);

        ValueAnimator valueAnimator = ObjectAnimator.ofInt(ScreenUtils.getScreenWidth(),
                ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(73));
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewUtils.setSize(searchBarLayout, (int) animation.getAnimatedValue(), ViewGroup.LayoutParams.MATCH_PARENT);
            }
        });
        valueAnimator.setDuration(250);

        // before() makes the width animator start only once the three grouped animators have
        // finished.
        animatorSet.play(topBarAnimator).with(rootAnimator).with(searchBarAnimator).before(valueAnimator);

        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Focus, the keyboard and the status bar are set only after all motion ends.
                // rootLayout3 is hidden here and made visible again by playExitAnimation before it
                // fades out.
                searchEdit.setFocusable(true);
                searchEdit.setFocusableInTouchMode(true);
                searchEdit.requestFocus();
                rootLayout3.setVisibility(View.GONE);
                tabAnimView.setVisibility(View.VISIBLE);
                tabAnimLayout.setBackgroundColor(CommonUtils.getColorRes(R.color.li_common_background_color));
                SystemUtils.showSoftInput(ActivitySearchAty.this);
                ScreenUtils.setStatusBar(ActivitySearchAty.this, true, true);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        animatorSet.start();
    }

    private void playExitAnimation() {
        AnimatorSet animatorSet = new AnimatorSet();
        // Undoes the end state of the enter animation, so rootLayout3 is visible for its fade from
        // 1 to 0.
        tabAnimView.setVisibility(View.GONE);
        rootLayout3.setVisibility(View.VISIBLE);
        tabAnimLayout.setBackgroundColor(CommonUtils.getColorRes(R.color.transparent));

        ValueAnimator valueAnimator = ObjectAnimator.ofInt(0, yOffset);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) topBarLayout.getLayoutParams();
                layoutParams.topMargin = (int) animation.getAnimatedValue();
                topBarLayout.requestLayout();
            }
        });
        valueAnimator.setDuration(250);

        final ObjectAnimator rootAnimator = ObjectAnimator.ofFloat(rootLayout3, "alpha", 1, 0);
        rootAnimator.setDuration(250);

        final ValueAnimator searchBarAnimator = ObjectAnimator.ofInt(0, xOffset);
        searchBarAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) searchInputLayout.getLayoutParams();
                layoutParams.leftMargin = (int) animation.getAnimatedValue();
                searchInputLayout.requestLayout();
            }
        });
        searchBarAnimator.setDuration(250);

        ValueAnimator valueAnimator1 = ObjectAnimator.ofInt(ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(73),
                ScreenUtils.getScreenWidth());
        valueAnimator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewUtils.setSize(searchBarLayout, (int) animation.getAnimatedValue(), ViewGroup.LayoutParams.MATCH_PARENT);
            }
        });
        valueAnimator1.setDuration(250);

        // Reverses the enter order: the search bar width first widens back to the full screen, and
        // only then do the margins and fade run.
        animatorSet.play(valueAnimator).with(rootAnimator).with(searchBarAnimator).after(valueAnimator1);

        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The activity finishes only when the whole set ends, using a fade transition
                // instead of the default.
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        animatorSet.start();
    }

    /**
     * 显示分享弹窗
     */
    public void showShareDialog(String appId, String sceneName, String itemName, ItemInfo itemInfo) {
        // The popup is built once with share type 3 and content type 6. The dismiss and share
        // callbacks are replaced on every call, so they act on the latest request.
        if (shareDialog == null) {
            shareDialog = new SharePopupWindow(this);
            shareDialog.setShareType(3);
            shareDialog.setContentType(6);
        }
        shareDialog.setDismissListener(new PopupCallback() {
            @Override
            public void onBeforeShow() {
                setPopupShowing(true);
            }

            @Override
            public void onDismissed() {
                setPopupShowing(false);
            }
        });

        shareDialog.setShareCallback(new ShareActionHandler.ShareListener() {
            @Override
            public void onShareDone() {
                popBgHelper.setTipSuccess(true);
                popBgHelper.showTip(R.string.share_success);
            }

            @Override
            public void onShareAction(int shareType) {
            }
        });
        shareDialog.showShare(rootLayout3, appId, sceneName, "", itemName);
    }

    @Override
    public void pauseWork() {
        // In vertical playback mode the top bar is hidden before the base class pauses.
        if (inVerticalMode) {
            topBarLayout.setVisibility(View.GONE);
        }
        super.pauseWork();
    }

    @Override
    public void onLayoutChanged(ViewGroup viewRoot, int newWidth, int newHeight) {
        // Restores the top bar after any layout change, including one that ends full screen.
        super.onLayoutChanged(viewRoot, newWidth, newHeight);
        SwipeBackHelper.b(this).c(false);
        topBarLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void enterFullScreen() {
        super.enterFullScreen();
        topBarLayout.setVisibility(View.GONE);
    }

    @Override
    public void onCompleted() {
        // The fragment's playback state is reset and the top bar restored before the base class
        // completes playback.
        if (searchFragment != null) {
            searchFragment.resetPlay();
        }
        topBarLayout.setVisibility(View.VISIBLE);
        super.onCompleted();
        SwipeBackHelper.b(this).c(false);
    }

    public void onPlayerStop() {

    }

    @Override
    public void handleBack() {
        // In landscape or reverse landscape, back only returns to portrait and never closes the
        // screen.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ||
                getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {//横屏
            orientationHelper.resetOrientation();
            orientationHelper.setPortrait(true);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return;
        }

        // Both branches stop playback. In vertical mode that is all; otherwise a visible keyboard
        // is hidden first, so the exit animation needs another back press.
        if (playerView.getPlayMode() == PlayerConstants.PlayMode.VERTICAL) {//竖屏
            onCompleted();
        } else {
            onCompleted();
            if (isKeyboardShown()) {
                SystemUtils.hideSoftInput(ActivitySearchAty.this);
            } else {
                playExitAnimation();
            }
        }
    }

    /**
     * Compares the decor height with the bottom of the visible frame. For example, with a 2000px
     * decor, a bottom of 2000 gives false. A bottom of 1880 with a 120px navigation bar also gives
     * false. A bottom of 1200 leaves 800px that does not match the navigation bar, so it gives
     * true.
     */
    private boolean isKeyboardShown() {
        int screenHeight = getWindow().getDecorView().getHeight();
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int bottom = rect.bottom; // 此处表示屏幕实际可视区域的高度（屏幕的真实高度减去当前页面底部按钮高度[若有]），
        if (screenHeight == bottom) {
            //表示屏幕未被挤压
            return false;
        }
        // 可视区域以下被占用的高度
        int displayHeight = screenHeight - rect.bottom;
        return displayHeight != ScreenUtils.getNavigationBarHeight();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch goes through handleTouch before normal dispatch.
        handleTouch(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected RelativeLayout getRootContainer() {
        return (RelativeLayout) findViewById(R.id.layout_root);
    }

    @Override
    public void destroyWork() {
        // RxBus and the broadcast receiver are unregistered before the base class tears down.
        RxBus.get().unregister(this);
        if (searchRequest != null) {
            searchRequest.cancel();
            searchRequest = null;
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(closeAnimReceiver);
        super.destroyWork();
    }

    @Override
    public void resumeWork() {
        super.resumeWork();
        // The status bar style is reapplied after the base class resumes.
        ScreenUtils.setStatusBar(ActivitySearchAty.this, true, true);
    }

    //---------------分享---------------------

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to the base class first and are then passed to the share handler.
        ShareUtils.handleActivityResult(this, requestCode, resultCode, data);
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // The three id checks are independent; cancel goes through the same path as the system
        // back button.
        if (v.getId() == R.id.tv_activity_search_paike_cancel) {
            handleBack();
        }
        if (v.getId() == R.id.et_activity_search_paike) {
            searchEdit.setFocusable(true);
            searchEdit.setFocusableInTouchMode(true);
            searchEdit.requestFocus();
        }
        if (v.getId() == R.id.iv_edit_content_clear) {
            searchEdit.setText("");
            clearButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void stopWork() {
        super.stopWork();
    }

    public void initExtraViews() {

    }

    public void initExtraListener() {

    }

    public void initExtraData() {

    }
}
