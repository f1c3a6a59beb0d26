/*
 * Screen with two download tabs: a ViewPager holds a DownloadedFrag at index 0 and a
 * DownloadingFrag at index 1, driven by a sliding tab strip. The title bar's right text switches
 * an edit mode that is passed to the selected fragment. Switching pages resets edit mode to off. A
 * badge on tab 1 shows the download task count, which VideoDownloadManager reads on an IO thread
 * before the badge is updated on the main thread. Fragments can hide or show the edit button via
 * refreshEditButton, but only for the tab currently selected.
 */
package com.mobile.videonews.li.video.act.download;

import android.content.Intent;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.jude.swipbackhelper.f_2;
import com.mobile.li.mobilelog.bean.info.sceneInfo.PageInfo;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.base.BaseDelayAty;
import com.mobile.videonews.li.video.adapter.detail.ViewPageAdapter;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.ads.VideoDownloadManager;
import com.mobile.videonews.li.video.frag.download.DownloadBaseFrag;
import com.mobile.videonews.li.video.frag.download.DownloadedFrag;
import com.mobile.videonews.li.video.frag.download.DownloadingFrag;
import com.mobile.videonews.li.video.service.DownLoadService;
import com.mobile.videonews.li.video.stat.ActionLogHelper;
import com.mobile.videonews.li.video.stat.ReportCodes;
import com.mobile.videonews.li.video.widget.BadgeView;
import com.mobile.videonews.li.video.widget.CustomTitleBar2;
import com.mobile.videonews.li.video.widget.slidingTabStrip.PagerSlidingTabStrip2;
import com.mobile.videonews.li.video.widget.slidingTabStrip.TabClickListener;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 缓存
 */
public class DownloadAty extends BaseDelayAty implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private CustomTitleBar2 titleBar;
    private PagerSlidingTabStrip2 tabStrip;
    private String[] tabTitles;
    private List<Fragment> fragments;
    private ViewPager viewPager;
    private ViewPageAdapter pageAdapter;
    /**
     * Index into fragments. Set from the intent, then kept in step with the pager by
     * onPageSelected.
     */
    private int selectedTab = 0;
    private BadgeView badgeView;
    /**
     * True while the selected fragment shows its clear controls.
     */
    private boolean editMode;

    private String pageId;
    private String pageSource;
    private String pageRefId;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch event, together with the pager, goes to f_2.a before normal dispatch.
        f_2.a(this, ev, viewPager);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_download;
    }

    @Override
    public void handleBack() {
        finish();
    }

    @Override
    public void onDelayed() {
        titleBar.setTitleText(R.string.mypage_download);
        titleBar.setLeftImageView(R.drawable.my_page_back);
        titleBar.setLeftImageViewClick(this);
        titleBar.setRightText(R.string.list_manager);
        titleBar.setRightTextClick(this);

        // The page is logged with an empty page id, a fixed source code and a ref id derived from
        // that code; the same three values are passed to both fragments.
        pageId = "";
        pageSource = ReportCodes.pageCodeN;
        pageRefId = ActionLogHelper.encodeArea(pageSource);

        ActionLogHelper.buildPageViewLog(new PageInfo(pageId, pageRefId, pageSource));
        setupViewPager();
    }

    @Override
    public void handleIntent(Intent intent) {
        // Reads the starting tab from the "selectFragment" extra. getExtras() must be non-null; a
        // missing key gives 0, the downloaded tab.
        selectedTab = intent.getExtras().getInt("selectFragment");
    }

    @Override
    public void initView() {
        titleBar = (CustomTitleBar2) findViewById(R.id.custom_title_bar);
        tabStrip = (PagerSlidingTabStrip2) findViewById(R.id.layout_tab);
        viewPager = (ViewPager) findViewById(R.id.vp_detail);
    }

    @Override
    public void initListener() {
        // The tab strip width is the screen width minus a third of the space left over by the
        // measured label text. For example, a 1080 px screen and a value of 300 give 1080 - 780/3
        // = 820 px, at 44 dp high.
        int first = (int) ScreenUtils.getIntValue("已缓存正在缓存", 14);
        ViewUtils.setSize(tabStrip, ScreenUtils.getScreenWidth() - (ScreenUtils.getScreenWidth() - first) / 3, ScreenUtils.dp2px(44));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_bar_left:
                handleBack();
                break;
            case R.id.tv_title_bar_right:
                // The right text shows the label for the next action. Once the mode is flipped,
                // the new value goes to the selected fragment's setClearVisible.
                if (isEditMode()) {
                    titleBar.setRightText("管理");
                    setEditMode(!isEditMode());
                } else {
                    titleBar.setRightText("取消");
                    setEditMode(!isEditMode());
                }
                ((DownloadBaseFrag) fragments.get(selectedTab)).setClearVisible(isEditMode());
                break;
        }
    }

    @Override
    public void onPageSelected(int position) {
        // onTabChanged gets the new position before selectedTab is updated.
        onTabChanged(position);
        selectedTab = position;
        titleBar.setRightText("管理");
        // Leaving a tab always ends edit mode, and the newly shown fragment refreshes through
        // refreshAfterDelete.
        setEditMode(false);
        ((DownloadBaseFrag) fragments.get(selectedTab)).refreshAfterDelete(selectedTab);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    private void setupViewPager() {
        tabTitles = this.getResources().getStringArray(R.array.download_tab);
        if (null == fragments) {
            fragments = new ArrayList<>();
        }
        // The list is cleared so that a repeated call does not append a second pair of fragments.
        fragments.clear();
        DownloadedFrag mDownloadedFrag = new DownloadedFrag();
        DownloadingFrag mDownloadingFrag = new DownloadingFrag();
        fragments.add(mDownloadedFrag);
        fragments.add(mDownloadingFrag);
        mDownloadedFrag.setPageInfo(pageId, pageRefId, pageSource);
        mDownloadingFrag.setPageInfo(pageId, pageRefId, pageSource);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On KitKat and later, the pager height is set to the screen height minus the app
            // bar's current height.
            ViewUtils.setSize(viewPager, ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenHeight() - findViewById(R.id.layout_appbar).getHeight());
        }
        pageAdapter = new ViewPageAdapter(getSupportFragmentManager(), tabTitles, fragments);
        viewPager.setAdapter(pageAdapter);
        viewPager.addOnPageChangeListener(this);

        tabStrip.setShouldExpand(true);
        tabStrip.setViewPager(viewPager);
        tabStrip.setTitleTabClick(new TabClickListener() {
            @Override
            public void onTabClick(int position) {
                // Tapping the tab that is already selected scrolls its fragment to the top instead
                // of switching pages.
                if (selectedTab == position) {
                    ((DownloadBaseFrag) fragments.get(position)).scrollToTop();
                } else {
                    viewPager.setCurrentItem(position);
                }
            }
        });

        viewPager.setCurrentItem(selectedTab);

        // The badge hangs on tab 1, the DownloadingFrag tab, and is filled in by loadBadgeCount.
        badgeView = new BadgeView(this, tabStrip.getTabView(1));
        badgeView.setBadgeBackgroundColor(getResources().getColor(R.color.li_common_red_color));
        badgeView.setBadgePosition(BadgeView.POSITION_CENTER_RIGHT);
        badgeView.setGravity(Gravity.CENTER);
        badgeView.setTextSize(12);

        loadBadgeCount();
    }

    @Override
    public void startWork() {

    }

    @Override
    public void stopWork() {

    }

    @Override
    public void restartWork() {

    }

    @Override
    public void resumeWork() {
        ScreenUtils.applyStatusBar(this, true, true);
        // The download service is started through the application context on every resume.
        MelsaNorApplication.getInstance().startService(new Intent(MelsaNorApplication.getInstance(), DownLoadService.class));
    }

    @Override
    public void destroyWork() {

    }

    @Override
    public void pauseWork() {

    }

    private void onTabChanged(int position) {
    }

    public void refreshEditButton(boolean show, int fragIndex) {
        // Requests from a fragment whose index is not the selected tab are ignored, so a hidden
        // tab cannot change the button.
        if (fragIndex != selectedTab) {
            return;
        }
        if (show) {
            titleBar.setRightTextVisible(ViewGroup.VISIBLE);
        } else {
            titleBar.setRightTextVisible(ViewGroup.GONE);
        }
    }

    public void loadBadgeCount() {
        // getTaskCount runs on the IO scheduler, and the result is delivered on the main thread to
        // updateBadge. Only onNext is emitted.
        Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object o) {
                emitBadgeCount((Subscriber) o);
            }

            public void emitBadgeCount(Subscriber<? super Integer> subscriber) {
                subscriber.onNext(VideoDownloadManager.getTaskCount());
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        handleCount((Integer) o);
                    }

                    public void handleCount(Integer count) {
                        updateBadge(count);
                    }
                });

    }

    public void updateBadge(int count) {
        // Returns quietly if the views are not yet built.
        if (null == tabStrip || null == badgeView) {
            return;
        }
        // A zero or negative count hides the badge.
        if (count <= 0) {
            badgeView.hide();
            return;
        }
        // For example, on a 1080 px strip, 12 shows "9+" in a 25x16 dp badge with a 60 px margin
        // (1080/18), while 5 shows "5" in a 16x16 dp badge with a 77 px margin (1080/14).
        if (count > 9) {
            badgeView.setBadgeMargin(tabStrip.getWidth() / 18, 0);
            badgeView.setText("9+");
            badgeView.setWidth(ScreenUtils.dp2px(25));
            badgeView.setHeight(ScreenUtils.dp2px(16));
        } else {
            badgeView.setBadgeMargin(tabStrip.getWidth() / 14, 0);
            badgeView.setText(String.valueOf(count));
            badgeView.setWidth(ScreenUtils.dp2px(16));
            badgeView.setHeight(ScreenUtils.dp2px(16));
        }
        badgeView.show();
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }
}
