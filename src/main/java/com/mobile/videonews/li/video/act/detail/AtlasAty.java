/*
 * Full-screen image gallery opened from a JSON string extra that holds the image list and a start
 * index. initListener decodes that extra, sets up the pager adapter and, on the first layout pass,
 * jumps to the start page, places the caption and records the bar heights. The page-change
 * listener fades the caption during swipes, types out the new caption on selection and updates the
 * "n/total" counter. dispatchTouchEvent remembers the last touch and turns swipe-back off while an
 * image is zoomed. forwardSwipeEvent re-sends that touch to the swipe-back helper on every pager
 * scroll, and swipe-back progress fades the chrome and background. animateChrome slides the bars
 * by their measured heights.
 */
package com.mobile.videonews.li.video.act.detail;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.reflect.TypeToken;
import com.jude.swipbackhelper.SwipeBackHelper;
import com.jude.swipbackhelper.SwipeListener;
import com.li.libaseplayer.base.BaseLiMediaPlayerView;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.base.MelsaNorAcy;
import com.mobile.videonews.li.video.adapter.detail.AtlasPageAdapter;
import com.mobile.videonews.li.video.bean.BaseJsonBean;
import com.mobile.videonews.li.video.bean.BaseJsonList;
import com.mobile.videonews.li.video.net.http.protocol.common.ImageInfo;
import com.mobile.videonews.li.video.stat.ActionLogHelper;
import com.mobile.videonews.li.video.stat.ReportCodes;
import com.mobile.videonews.li.video.util.CommonUtils;
import com.mobile.videonews.li.video.util.GsonUtil;
import com.mobile.videonews.li.video.widget.MultiTouchViewPager;

import java.lang.reflect.Type;
import java.util.List;

public class AtlasAty extends MelsaNorAcy implements View.OnClickListener {

    private AtlasPageAdapter atlasAdapter;
    private List<ImageInfo> imageList;
    private TextView altText;
    private View topBar;
    private View bottomBar;
    private TextView pageIndexView;
    private ImageButton closeButton;

    private MultiTouchViewPager viewPager;

    private View backgroundView;

    /**
     * Page shown now. It is set from the intent, updated by onPageSelected and read for the
     * caption and the counter.
     */
    private int currentIndex = 0;

    // 左右滑动翻页时的文字 淡出淡入
    private float lastOffset = -100;
    // 翻页回调回来时，暂时不让文字显示，需要保留一点时间
    private boolean isSettling = false;

    // 顶部、底部工具条的高度，用于显隐动画
    private int topBarHeight = 0;
    /**
     * Both heights stay 0 until the first layout pass, so animateChrome called before then moves
     * nothing.
     */
    private int bottomBarHeight = 0;


    @Override
    public int getLayoutId() {
        return R.layout.activity_atlas;
    }

    @Override
    public RelativeLayout getContainer() {
        return null;
    }

    @Override
    protected RelativeLayout getRootContainer() {
        return null;
    }

    @Override
    public void handleIntent(Intent intent) {

    }


    @Override
    protected BaseLiMediaPlayerView createPlayerView() {
        return null;
    }

    @Override
    public void onSeek(int time) {
    }

    @Override
    public void onStop3() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[]
            grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a single-permission result for request code 2 is handled. A denial shows the
        // storage permission dialog.
        if (requestCode == 2 && grantResults.length == 1) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                CommonUtils.showLocationDialog(this, R.string.permission_storage_start, R.string.permission_storage_start_desc, null);
            }
        }
    }

    @Override
    public void initView() {
        ScreenUtils.setFullScreen(this,true);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        backgroundView = findViewById(R.id.view_bg);
        viewPager = (MultiTouchViewPager) findViewById(R.id.viewpager);
        altText = (TextView) findViewById(R.id.text_alt);
        pageIndexView = (TextView) findViewById(R.id.tv_page_index);
        bottomBar = findViewById(R.id.bg_atlas_bottom);
        topBar = findViewById(R.id.bg_atlas_top);
        closeButton = (ImageButton) findViewById(R.id.btn_close);
    }

    @Override
    public void initListener() {
        super.initListener();
        SwipeBackHelper.getCurrentPage(this).setSwipeSensitivity(0.1f)
                .setEdgeOnly(false).setSwipeSpeed(1).addListener(new SwipeListener() {
            @Override
            public void onScrollStart() {

            }

            @Override
            public void onScroll(float percent, int original, boolean left) {
                // Only swipes reported with left set to true fade the chrome; any other swipe is
                // ignored here.
                if (!left) {
                    return;
                }

                // Past the 0.98 threshold, 0.7 is subtracted and the result is clamped at 0. For
                // example, percent 0.01 gives alpha 0.99 and the bars stay visible. Percent 0.1
                // gives 0.9 - 0.7 = 0.2 with the bars hidden. Percent 0.4 gives -0.1, clamped to
                // 0.
                float alpha = 1 - percent;
                if (alpha < 0.98) {
                    alpha -= 0.7f;
                    bottomBar.setVisibility(View.INVISIBLE);
                    topBar.setVisibility(View.INVISIBLE);
                    ScreenUtils.setStatusBarVisible(AtlasAty.this,false);
                } else {
                    bottomBar.setVisibility(View.VISIBLE);
                    topBar.setVisibility(View.VISIBLE);
                    ScreenUtils.setStatusBarVisible(AtlasAty.this,true);
                }
                if (alpha < 0) {
                    alpha = 0;
                }
                altText.setAlpha(alpha);
                pageIndexView.setAlpha(alpha);
                closeButton.setAlpha(alpha);
                backgroundView.setAlpha(alpha);
                // The current image fades more slowly than the chrome because of the 0.4 offset.
                // For example, percent 0.5 gives the image 0.9 while the background is already at
                // 0.
                atlasAdapter.getCurrentView().setAlpha(1 - percent + 0.4f);
            }

            @Override
            public void onEdgeTouch() {

            }

            @Override
            public void onScrollEnd() {

            }
        });


        // The extra is a JSON envelope whose parameter holds the image list and the start index.
        // The TypeToken keeps the nested generic type so Gson builds List<ImageInfo> items.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String jsonUrlList = bundle.getString("jsonUrls");
            Type listType = new TypeToken<BaseJsonBean<BaseJsonList<List<ImageInfo>>>>() {
            }.getType();
            BaseJsonBean<BaseJsonList<List<ImageInfo>>> baseObject = (BaseJsonBean<BaseJsonList<List<ImageInfo>>>)
                    GsonUtil.fromJson(jsonUrlList, listType);
            BaseJsonList<List<ImageInfo>> baseJsonList = baseObject.getParameter();
            imageList = baseJsonList.getLists();
            currentIndex = baseJsonList.getIndex();
        }

        // reqId is empty here, the page code is fixed, and a new pvId is made each time the
        // gallery opens; all three go to the adapter for its logging.
        String reqId = "";
        String pageId = ReportCodes.pageCodeM;
        String pvId = ActionLogHelper.encodeArea(pageId);

        initViews();
        closeButton.setOnClickListener(this);
        viewPager.addOnPageChangeListener(pageChangeListener);
        atlasAdapter = new AtlasPageAdapter(this,imageList);
        atlasAdapter.setPageInfo(reqId, pageId, pvId);
        viewPager.setAdapter(atlasAdapter);

        backgroundView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on the first call, so this setup runs once, after
                // views have real sizes.
                backgroundView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Passing false jumps straight to the start page without a scroll animation.
                viewPager.setCurrentItem(currentIndex, false);
                // The caption's bottom margin is the navigation bar height plus 30dp, which keeps
                // it above the system navigation bar.
                ViewUtils.setSizeAndMargins(altText, -1, -1, 0, 0, 0, ScreenUtils .getNavigationBarHeight() +
                        ScreenUtils.dpToPx(30));
                altText.setText(imageList.get(currentIndex).getAlt());
                updateIndexText();

                topBarHeight = topBar.getHeight();
                bottomBarHeight = bottomBar.getHeight();
            }
        });

    }

    @Override
    public void resumeWork() {
        resumePlayer();
    }

    @Override
    public void pauseWork() {
        pausePlayer();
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
    public void destroyWork() {

    }

    private void updateIndexText() {
        // currentIndex is 0-based. For example, index 0 of 12 images shows "1/12".
        String text = (currentIndex + 1) + "/" + imageList.size();
        pageIndexView.setText(text);
    }

    @Override
    public void handleBack() {
        finish();
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        private ValueAnimator altAnimator;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Each pager scroll step also passes the remembered touch to the swipe-back helper.
            forwardSwipeEvent();
            // The first callback after idle only records the offset, so there is no direction to
            // compare yet.
            if (lastOffset == -100) {
                lastOffset = positionOffset;
            } else {
                if (isSettling) {
                    // do nothing
                } else {
                    // A falling offset sets alpha to the offset, and a rising one sets alpha to 1
                    // - offset. For example, offsets 0.1 then 0.3 give alpha 0.7. Offsets 0.6 then
                    // 0.4 give alpha 0.4.
                    if (lastOffset - positionOffset > 0) {
                        altText.setAlpha(positionOffset);
                    } else if (lastOffset - positionOffset < 0) {
                        altText.setAlpha(1 - positionOffset);
                    }
                    lastOffset = positionOffset;
                }
            }
        }

        @Override
        public void onPageSelected(int position) {
            currentIndex = position;
            // From here until idle, scroll offsets no longer change the caption alpha, so the new
            // caption is not faded while the pager settles.
            isSettling = true;
            final ImageInfo imageInfo = imageList.get(position);

            // Cancelling the previous typing animation prevents two animators from writing
            // different captions into altText.
            if (altAnimator != null) {
                altAnimator.cancel();
            }
            if (!TextUtils.isEmpty(imageInfo.getAlt())) {
                // The caption is typed one prefix at a time at 5 ms per character. For example, a
                // 40-character caption runs from length 0 to 40 over 200 ms.
                ValueAnimator valueAnimator = ValueAnimator.ofInt(0, imageInfo.getAlt().length());
                valueAnimator.setDuration(imageInfo.getAlt().length() * 5);
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int s = (int) animation.getAnimatedValue();
                        altText.setText(imageInfo.getAlt().substring(0, s));
                    }
                });
                valueAnimator.start();
                altAnimator = valueAnimator;
            } else {
                altText.setText("");
            }

            // Alpha is reset because the swipe may have left the caption partly faded.
            altText.setAlpha(1);
            updateIndexText();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // State 0 is the pager's idle state. The sentinel and settling flag are reset so the
            // next swipe starts fresh.
            if (state == 0) {
                lastOffset = -100;
                isSettling = false;
                altText.setAlpha(1);
            }
        }
    };


    MotionEvent lastTouchEvent = null;

    public boolean dispatchTouchEvent(MotionEvent ev) {
        lastTouchEvent = ev;
        // The action is compared unmasked, so a second finger's pointer down or up matches neither
        // branch. Swipe-back is turned off only when a touch starts on a zoomed image, and every
        // up or cancel turns it back on.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (atlasAdapter != null && atlasAdapter.getCurrentScale() != 1) {
                SwipeBackHelper.getCurrentPage(this).setSwipeBackEnable(false);
            }
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            SwipeBackHelper.getCurrentPage(this).setSwipeBackEnable(true);
        }
        return super.dispatchTouchEvent(ev);
    }


    public void forwardSwipeEvent() {
        if (lastTouchEvent != null) {
            SwipeBackHelper.getCurrentPage(this).handleTouchEvent(lastTouchEvent);
        }
    }

    /**
     * Showing moves the top items down by the top bar height and the bottom items up by the bottom
     * bar height; hiding does the reverse. Each move is relative to the current translation. With
     * a top bar height of 120, hiding goes from 0 to -120 and showing then goes from -120 back to
     * 0.
     */
    public void animateChrome(boolean show) {
        // 顶部控件按顶部工具条高度移动，底部控件按底部工具条高度移动
        createChromeAnimator(topBar, show, true).start();
        createChromeAnimator(pageIndexView, show, true).start();
        createChromeAnimator(closeButton, show, true).start();
        createChromeAnimator(bottomBar, show, false).start();
        createChromeAnimator(altText, show, false).start();
    }

    private ObjectAnimator createChromeAnimator(View v, boolean show, boolean isOnTop) {
        float from = 0;
        float to = 0;
        if (show) {
            if (isOnTop) {
                from = v.getTranslationY();
                to = v.getTranslationY() + topBarHeight;
            } else {
                from = v.getTranslationY();
                to = v.getTranslationY() - bottomBarHeight;
            }
        } else {
            if (isOnTop) {
                from = v.getTranslationY();
                to = v.getTranslationY() - topBarHeight;
            } else {
                from = v.getTranslationY();
                to = v.getTranslationY() + bottomBarHeight;
            }
        }
        return ObjectAnimator.ofFloat(v, "translationY", new float[]{from, to});
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // In landscape, swipe-back is turned off, and the close button is offset by the navigation
        // bar height when one exists. Portrait turns swipe-back back on and clears that offset.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            SwipeBackHelper.getCurrentPage(this).setSwipeBackEnable(false);
            if(ScreenUtils.hasNavigationBar()){
                ViewUtils.setSizeAndMargins(closeButton, -1, -1, 0, 0, ScreenUtils. getNavigationBarHeight(), 0);
            }
        } else if (getResources().getConfiguration().orientation == Configuration
                .ORIENTATION_PORTRAIT) {
            SwipeBackHelper.getCurrentPage(this).setSwipeBackEnable(true);
            ViewUtils.setSizeAndMargins(closeButton, -1, -1, 0, 0, 0, 0);
        }
    }

    @Override
    public void onClick(View v) {
        if (R.id.btn_close == v.getId()) {
            handleBack();
        }
    }

    @Override
    public void finish() {

        super.finish();
    }
}
