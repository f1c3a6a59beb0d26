/*
 * Shows a paike activity page: a collapsible header card with the activity's name, background and
 * subscribe control, above a tabbed pager of list fragments. Intent extras give a provisional
 * title and image. loadActivityData then fetches the activity info and, on success, builds the
 * home, rank and comment fragments and picks which tabs to show from the post id and the award
 * strategy. Dragging the header yields a slide fraction that fades the header texts and shifts
 * each fragment by a share of dragDistance, while local broadcasts shrink or restore the tab block
 * and hide or show the title bar. Playback state comes from ListPlayAty, and onCompleted releases
 * the fragment players and restores the bars whenever a page switch, subscribe click, seek, error
 * or stopWork ends playback.
 */
package com.mobile.videonews.li.video.act.mine;

import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jude.swipbackhelper.c_2;
import com.jude.swipbackhelper.f_2;
import com.mobile.li.mobilelog.bean.info.sceneInfo.AreaInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.ItemInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.PageInfo;
import com.mobile.videonews.li.sdk.frag.BaseViewPagerFragment;
import com.mobile.videonews.li.sdk.net.callback.DataCallback;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.base.ListPlayAty;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.base.DefaultActionPresenter;
import com.mobile.videonews.li.video.frag.paike.PaikeActivityCommentFrag;
import com.mobile.videonews.li.video.frag.paike.PaikeActivityHomeFrag;
import com.mobile.videonews.li.video.frag.paike.PaikeActivityRankFrag;
import com.mobile.videonews.li.video.net.http.api.ApiRequests;
import com.mobile.videonews.li.video.net.http.protocol.common.ActivityInfo;
import com.mobile.videonews.li.video.net.http.protocol.paike.PaikeActivityProtocol;
import com.mobile.videonews.li.video.net.http.request.ProtocolRequest;
import com.mobile.videonews.li.video.stat.ActionLogHelper;
import com.mobile.videonews.li.video.stat.ReportCodes;
import com.mobile.videonews.li.video.stat.StatCode;
import com.mobile.videonews.li.video.util.CommonUtils;
import com.mobile.videonews.li.video.util.IntentNavigator;
import com.mobile.videonews.li.video.util.ShareUtils;
import com.mobile.videonews.li.video.widget.PopupCallback;
import com.mobile.videonews.li.video.widget.SharePopupWindow;
import com.mobile.videonews.li.video.widget.ShareActionHandler;
import com.mobile.videonews.li.video.widget.slidingTabStrip.PagerSlidingTabStrip2;
import com.mobile.videonews.li.video.widget.slidingTabStrip.TabClickListener;

import github.chenupt.dragtoplayout.DragTopLayout;

import java.util.ArrayList;
import java.util.List;

/***
 * 拍客活动页
 *
 */

public class PaikeActivityAty extends ListPlayAty implements View.OnClickListener{

    /**
     * Collapsible header container; its callbacks are set in configureDragLayout, which can run
     * twice, once from initListener and again for a home-only activity.
     */
    private DragTopLayout dragTopLayout;

    /**
     * topLayout is the whole header, sized to the card plus 44.5 dp for the tab row; cardLayout is
     * the 16:9 card inside it.
     */
    private View topLayout;
    private View cardLayout;

    private SimpleDraweeView backgroundImage;
    private TextView nameText;
    private TextView compactNameText;
    private Button subscribeButton;
    private View subscribeLayout;
    private PagerSlidingTabStrip2 tabStrip;
    private ViewPager viewPager;

    /**
     * Tab block and its mask that animateTabAnim scales and dims when the list broadcasts its
     * close animation.
     */
    private View tabAnimLayout;
    private View tabAnimMask;
    private View contentView;

    //activity info

    private String backgroundImgUrl;
    /**
     * Filled from the intent extras; activityInfo stays null until the first successful load, and
     * the share menu and subscribe flow read it.
     */
    private String activityId;
    private ActivityInfo activityInfo;

    /**
     * Both are set in onSuccess and reused in every log record and share dialog, so logs sent
     * before a load succeeds carry nulls.
     */
    private String pageId;
    private String reqId;

    /**
     * The single in-flight info request, kept so a reload or destroyWork can cancel it.
     */
    private ProtocolRequest activityRequest;

    //fragments
    private PaikeActivityHomeFrag homeFragment;
    /**
     * Created in onSuccess; they stay null until then, so onCompleted checks home and rank for
     * null before releasing their players.
     */
    private PaikeActivityRankFrag rankFragment;
    private PaikeActivityCommentFrag commentFragment;
    /**
     * Backing list for the pager adapter, read live by getItem and getCount; it holds 1 to 3
     * entries and always starts with homeFragment.
     */
    private List<BaseViewPagerFragment> fragments;
    private PaikeActivityTabAdapter tabAdapter;
    //tab
    private String[] pageTitles;

    /**
     * dragDistance is the signed pixel offset between the collapsed header and the full card
     * height; screenWidth and cardHeight are fixed in handleIntent.
     */
    private int dragDistance;
    private int screenWidth;
    private int cardHeight;

    private String activityName;

    /**
     * 404 view shown only for error code "5" in loadActivityData.
     */
    private View errorView;
    private boolean isLoaded = false;
    private DefaultActionPresenter titleBar;


    /**
     * Created on first share and reused afterwards; showShareDialog resets its listeners and log
     * info on every call.
     */
    private SharePopupWindow shareDialog;


    /**
     * Must run before initView, because initView derives dragDistance from cardHeight. The card is
     * 16:9 with integer division: a 1080 px screen gives 1080 * 9 / 16 = 607 px.
     */
    @Override
    public void handleIntent(Intent intent) {
        screenWidth =  ScreenUtils.getScreenWidth();
        cardHeight = screenWidth * 9 / 16;

    }


    @Override
    public void initView() {
        tabAnimLayout = findViewById(R.id.rl_activity_main_tab_anim);
        tabAnimMask = findViewById(R.id.view_activity_main_tab_anim_mask);
        dragTopLayout = (DragTopLayout) findViewById(R.id.drag_top_layout);
        topLayout =  findViewById(R.id.rl_activity_paike_activity_top);
        cardLayout = findViewById(R.id.rl_activity_paike_activity_card);
        backgroundImage = (SimpleDraweeView) findViewById(R.id.iv_activity_paike_activity_top_background);
        nameText = (TextView) findViewById(R.id.tv_activity_paike_activity_top_name);
        compactNameText = (TextView) findViewById(R.id.tv_activity_paike_activity_top_name1);
        subscribeButton = (Button) findViewById(R.id.btn_activity_paike_activity_top_subscribe);
        tabStrip = (PagerSlidingTabStrip2) findViewById(R.id.tab_layout_activity_paike_activity_content);
        viewPager = (ViewPager) findViewById(R.id.view_pager_activity_paike_activity_content);
        subscribeLayout = findViewById(R.id.ll_activity_paike_activity_top_subscribe);
        contentView = findViewById(R.id.view_activity_paike_activity_content);
        // Usually negative, because the card is taller than the collapsed bar. Example: if 54 dp
        // is 162 px and the status bar is 72 px, then 162 + 72 - 607 = -373 px.
        dragDistance = ScreenUtils.dp2px(54)+ScreenUtils.getStatusBarHeight()-cardHeight;
        errorView= findViewById(R.id.view_error_404);
    }



    /**
     * Sets up everything that needs views and then starts the first load, so it must run after
     * initView has bound the views.
     */
    @Override
    public void initListener(){
        // The extras give an immediate title and background; onSuccess later overwrites both with
        // the server's values.
        if(getIntent()!=null){
            activityId = getIntent().getStringExtra("activityId");
            activityName = getIntent().getStringExtra("name");
            backgroundImgUrl = getIntent().getStringExtra("backgroundImg");

            setTitle(activityName);
            CommonUtils.loadImage( backgroundImage, backgroundImgUrl);
        }
        // Title bar presenter that also owns the loading and error states; its onRetry calls
        // loadActivityData again, which cancels any pending request first.
        titleBar = new DefaultActionPresenter(this, null) {
            @Override
            public void onRetry() {
                loadActivityData();
            }

            @Override
            public ViewGroup getContainer() {
                return (RelativeLayout)PaikeActivityAty.this.findViewById(R.id.rl_activity_paike_activity);
            }

            @Override
            protected void onMenuItemClick(String itemTag) {
                super.onMenuItemClick(itemTag);
                // Share does nothing until activityInfo has been loaded, because it needs the name
                // and share URL.
                if (activityInfo == null) {
                    return;
                }
                if ("MENU_ITEM_SHARE_TAG".equals(itemTag)) {
                    showShareDialog(activityInfo.getName(),
                            CommonUtils.getString(R.string.activity_share_summary),
                            "", activityInfo.getShareUrl(), "share"
                            ,new ItemInfo(reqId,activityId, "2003", null));

                }
            }

            @Override
            protected List<String> getMenuItems() {
                // The only menu item is share; its icon is set after initViews.
                List<String> items = new ArrayList<String>();
                items.add("MENU_ITEM_SHARE_TAG");
                return items;
            }
        };

        // Card height is applied to the layout params before the first layout pass, so the header
        // starts at the 16:9 size.
        cardLayout.getLayoutParams().height = cardHeight;
        topLayout.getLayoutParams().height = cardHeight + (int) ScreenUtils.dp2pxF(44.5f);
        subscribeButton.setOnClickListener(this);
        fragments = new ArrayList<BaseViewPagerFragment>();

        tabStrip.setTitleTabClick(new TabClickListener(){

            @Override
            public void onTabClick(int pos) {
                // Only a tap on the already selected tab acts: positions 0 and 1 scroll that list
                // to the top, and any other position is ignored.
                if(pos==viewPager.getCurrentItem()){
                    switch (pos) {
                        case 0:
                            homeFragment.scrollToTop();
                            break;
                        case 1:
                            rankFragment.scrollToTop();
                            break;

                        default:
                            break;
                    }
                }

            }

        });


        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int pos) {


                // Any running video is stopped before the new page is shown, because a player row
                // from the old page cannot stay active.
                onCompleted();

                String pageCode = "";
                // When the tabs are home and comment, the comment fragment sits at index 1; this
                // maps it to case 2 so it is not handled as the rank page.
                switch (fragments.get(pos) == commentFragment ? 2 : pos) {
                    case 0:

                        pageCode = "check_hot_list";
                        homeFragment.onFragmentShow();
                        rankFragment.onFragmentHide();
                        commentFragment.onFragmentShow();
                        break;
                    case 1:

                        pageCode="check_rank_list";
                        homeFragment.onFragmentHide();
                        rankFragment.onFragmentShow();
                        commentFragment.onFragmentShow();
                        break;
                    case 2:
                        pageCode = "check_list";
                        homeFragment.onFragmentHide();
                        rankFragment.onFragmentHide();
                        commentFragment.onFragmentShow();
                        break;

                    default:
                        break;
                }
                // One page-check event is logged per selection, carrying the page code chosen
                // above; it stays empty for unknown positions.
                ActionLogHelper.logEvent(new PageInfo(reqId, pageId, ReportCodes.pageCodeP),
                        pageCode, new AreaInfo(reqId, StatCode.CODE_70001012),
                        new ItemInfo(reqId,activityId, "2003", null));
            }

            @Override
            public void onPageScrolled(int pos, float posOff, int posOffsetPx) {

            }

            @Override
            public void onPageScrollStateChanged(int pos) {

            }
        });


        // 98.5 dp is the expanded header bottom with the tab row; the home-only case later
        // reconfigures with 54.5 dp, 44 dp less, which matches the 44 dp tab strip it leaves out.
        configureDragLayout(98.5f);

        titleBar.setOnBackClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                onBackPressed();

            }

        });

        initViews();
        titleBar.getMenuHelper().setItemIcon("MENU_ITEM_SHARE_TAG",R.drawable.btn_menu_share_yellow_selector);


        titleBar.setOnBackClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                handleBack();
            }
        });

        subscribeLayout.setOnClickListener(this);

        // Listens for the list's close-animation start and stop; the receiver is unregistered in
        // destroyWork, so the two calls must stay paired.
        IntentFilter intentFilter = new IntentFilter("paike_list_close_anim_stop");
        intentFilter.addAction("paike_list_close_anim_start");
        LocalBroadcastManager.getInstance(this).registerReceiver(closeAnimReceiver, intentFilter);

        // Loading starts only after the pager listeners are attached, so the adapter set in
        // onSuccess has them in place.
        loadActivityData();
    }


    /**
     * bottomH is in dp; it is converted to pixels and the status bar height is added before the
     * value is passed on.
     */
    private void configureDragLayout(final float bottomH) {
        dragTopLayout
                .f(false)
                .d((int)ScreenUtils.dp2pxF(bottomH)+ScreenUtils.getStatusBarHeight())
                .a(new DragTopLayout.e_2() {
                    @Override
                    public void a(float slide) {
                        super.a(slide);
                        // For slide up to 0.2 the large name is hidden and the compact name and
                        // subscribe button fade out linearly, e.g. slide 0.1 gives alpha 1 - 0.1 /
                        // 0.2 = 0.5. Above 0.2 both stay invisible and the large name shows.
                        if (slide <= 0.2) {
                            nameText.setVisibility(View.INVISIBLE);
                            compactNameText.setAlpha(1 - slide / 0.2f);
                            subscribeButton.setAlpha(1 - slide / 0.2f);
                        } else {
                            nameText.setVisibility(View.VISIBLE);
                            compactNameText.setAlpha(0);
                            subscribeButton.setAlpha(0);
                        }
                        // The subscribe block fades in directly with slide, reaching full opacity
                        // when slide is 1.
                        subscribeLayout.setAlpha(slide);
                        // Each fragment is told the same pixel offset so its list can follow the
                        // header, e.g. dragDistance -373 at slide 0.5 gives (int) -186.5 = -186.
                        for(int i=0;i<fragments.size();i++){
                            fragments.get(i).onPositionChanged((int)(dragDistance*slide));
                        }

                    }

                    @Override
                    public void a(DragTopLayout.d_2 status) {
                        super.a(status);

                    }
                })
        ;
    }


    /**
     * Both the expanded and the compact name show the same text.
     */
    private void setTitle(String title) {
        nameText.setText(title);
        compactNameText.setText(title);
    }


    @Override
    public void onLayoutChanged(ViewGroup currentLayout, int totalLayoutIndex, int currentLayoutIndex) {
        super.onLayoutChanged(currentLayout,totalLayoutIndex,currentLayoutIndex);
        // After the base class handles a layout change, the system bar setting is applied again,
        // with the same arguments used in onCompleted and resumeWork.
        ScreenUtils.setSystemBar(this, true, false);
        f_2.b(this, playerView);

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * Ends playback across the page. Both list fragments release their players before the base
     * class completes, and afterwards the system bar is reset and the title bar shown again.
     */
    @Override
    public void onCompleted() {
        if (homeFragment != null) {
            homeFragment.releasePlayer();
        }
        if (rankFragment != null) {
            rankFragment.releasePlayer();
        }
        super.onCompleted();
        f_2.b(this, playerView);
        // The follow-up call runs only when the player view has no parent. Any exception it throws
        // is swallowed, so the bar and title restore below still happen.
        if (playerView.getParent() == null) {
            try {
                c_2.b(this)
                        .a(playerView.getId(), 0, 0);
            } catch (Exception e) {
            }
        }
        ScreenUtils.setSystemBar(this, true, false);
        titleBar.setTitleBarHidden(false);
    }

    @Override
    public void onPlayStart(){
        // In vertical mode the title bar is hidden before the base class starts or resumes
        // playback; onCompleted shows it again.
        if(inVerticalMode){
            titleBar.setTitleBarHidden(true);

        }
        super.onPlayStart();

    }

    @Override
    public void onResumePlay(){
        if(inVerticalMode){
            titleBar.setTitleBarHidden(true);
        }
        super.onResumePlay();
        f_2.b(this, playerView);
    }



    /**
     * Fetches the activity info for activityId. A pending request is cancelled first, so only the
     * latest callback updates the page.
     */
    private void loadActivityData() {
        if (activityRequest != null) {
            activityRequest.cancel();
            activityRequest = null;
        }
        activityRequest = ApiRequests.getActivityInfo(activityId, new DataCallback<PaikeActivityProtocol>() {

            @Override
            public void onStart() {
                titleBar.showLoading();
            }

            @Override
            public void onSuccess(PaikeActivityProtocol paikeActivityProtocol) {
                // The ids are stored before the fragments are created, because the comment
                // fragment and later log calls copy them.
                reqId = paikeActivityProtocol.getReqId();
                pageId=ActionLogHelper.encodeArea(ReportCodes.pageCodeP);
                titleBar.hideLoading();
                activityInfo = paikeActivityProtocol.getActivityInfo();
                viewPager.setVisibility(View.VISIBLE);
                tabStrip.setVisibility(View.VISIBLE);
                contentView.setVisibility(View.VISIBLE);
                CommonUtils.loadImage(backgroundImage,
                        paikeActivityProtocol.getActivityInfo().getBackgroundImg());
                setTitle(paikeActivityProtocol.getActivityInfo().getName());
                homeFragment = PaikeActivityHomeFrag.newInstance(dragDistance,
                        paikeActivityProtocol.getActivityInfo());
                homeFragment.setHost(PaikeActivityAty.this);
                rankFragment = PaikeActivityRankFrag.newInstance( dragDistance,
                        paikeActivityProtocol.getActivityInfo());
                rankFragment.setHost(PaikeActivityAty.this);
                commentFragment = PaikeActivityCommentFrag.newInstance( dragDistance,
                        paikeActivityProtocol.getActivityInfo());
                commentFragment.setPageParams(pageId, reqId, ReportCodes.pageCodeP);


                // The home tab is always first. The other tabs follow one of four layouts, decided
                // by whether the post id is empty and whether the award strategy is exactly "1".
                fragments.add(homeFragment);
                tabAdapter = new PaikeActivityTabAdapter(getSupportFragmentManager());
                String strategy = paikeActivityProtocol.getActivityInfo().getAwardStrategy();
                // The paint measures the tab titles at size 14 in raw pixels, since Paint text
                // size is given in pixels.
                Paint paint  = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setColor(Color.parseColor("#333333"));
                paint.setTextSize(14);

                if(TextUtils.isEmpty(paikeActivityProtocol.getActivityInfo().getPostId())){
                    // No post id means there is no comment tab. Strategy "1" adds the rank tab;
                    // any other value leaves home as the only tab.
                    if (strategy.equals("1")) {
                        pageTitles = MelsaNorApplication.getInstance().getResources()
                                .getStringArray(R.array.paike_activity_page1);
                        fragments.add(rankFragment);
                        int titleLength = (int) paint.measureText("主页排行榜");
                        // The strip width is screenWidth - (screenWidth - titleWidth) / 4.
                        // Example: a 1080 px screen and a 100 px title give 1080 - 980 / 4 = 835
                        // px, with height 44 dp.
                        ViewUtils.setSize(tabStrip, ScreenUtils.getScreenWidth()-((ScreenUtils.getScreenWidth() - titleLength))/4, ScreenUtils.dp2px(44));
                    } else {

                        pageTitles = MelsaNorApplication.getInstance().getResources()
                                .getStringArray(R.array.paike_activity_page_home);
                        int titleLength = (int) paint.measureText("主页");
                        ViewUtils.setSize(tabStrip,  ScreenUtils.getScreenWidth()-((ScreenUtils.getScreenWidth() - titleLength))/4, ScreenUtils.dp2px(44));
                        // With a single tab the header shrinks to the bare card and the content
                        // height is zeroed, and the drag layout is reconfigured for the shorter
                        // bottom.
                        topLayout.getLayoutParams().height = cardHeight ;
                        dragTopLayout.setContentHeight(0);
                        configureDragLayout(54.5f);
                    }



                }else if (strategy.equals("1")) {
                    pageTitles = MelsaNorApplication.getInstance().getResources()
                            .getStringArray(R.array.paike_activity_page);
                    fragments.add(rankFragment);
                    fragments.add(commentFragment);
                    int titleLength = (int) paint.measureText("主页排行榜讨论");
                    ViewUtils.setSize(tabStrip, ScreenUtils.getScreenWidth()-((ScreenUtils.getScreenWidth() - titleLength))/4, ScreenUtils.dp2px(44));
                } else {
                    pageTitles = MelsaNorApplication.getInstance().getResources()
                            .getStringArray(R.array.paike_activity_page2);
                    fragments.add(commentFragment);
                    int titleLength = (int) paint.measureText("主页讨论");
                    ViewUtils.setSize(tabStrip, ScreenUtils.getScreenWidth()-((ScreenUtils.getScreenWidth() - titleLength))/4, ScreenUtils.dp2px(44));

                }


                // The adapter is set only after the fragment list is complete, because getCount
                // reads its size.
                viewPager.setAdapter(tabAdapter);
                tabStrip.setShouldExpand(true);
                // A limit of 2 keeps up to two pages on each side alive, so with at most three
                // tabs none is destroyed while swiping.
                viewPager.setOffscreenPageLimit(2);
                tabStrip.setViewPager(viewPager);
            }

            @Override
            public void onError(String errorCode, String message) {
                // Error code "5" shows the 404 view and stops the spinner. Any other error shows
                // the message, hides the content and switches the title bar to its error state,
                // from which onRetry reloads.
                if ("5".equals(errorCode)) {
                    errorView.setVisibility(View.VISIBLE);
                    titleBar.hideLoading();
                } else {
                    showToast(message);
                    viewPager.setVisibility(View.INVISIBLE);
                    tabStrip.setVisibility(View.INVISIBLE);
                    contentView.setVisibility(View.INVISIBLE);
                    titleBar.showError();
                }
            }

        });

    }




    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The orientation check uses the requested orientation, not newConfig: either landscape
        // mode hides the title bar and every other value shows it.
        dragTopLayout.requestLayout();
        if (getRequestedOrientation() == android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                || getRequestedOrientation() == android.content.pm.ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
            titleBar.setTitleBarHidden(true);
        } else {
            titleBar.setTitleBarHidden(false);
        }
    }



    @Override
    public void destroyWork() {
        // Cancelling the pending request stops a late callback from touching destroyed views; the
        // broadcast receiver is released here as well.
        super.destroyWork();
        if (activityRequest != null) {
            activityRequest.cancel();
            activityRequest = null;
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(closeAnimReceiver);

    }

    /**
     * Stopping or seeking ends playback the same way a page switch does.
     */
    @Override
    public void stopWork() {
        onCompleted();
    }
    @Override
    public void onSeek(int position) {
        onCompleted();
    }

    @Override
    public void startWork() {

    }

    /**
     * The system bar setting is applied again whenever the screen resumes.
     */
    @Override
    public void resumeWork() {
        super.resumeWork();
        ScreenUtils.setSystemBar(this, true, false);


    }

    @Override
    public void restartWork() {

    }

    @Override
    public void pauseWork() {

    }



    /**
     * Reads the outer fragments and pageTitles fields live, so it reflects the lists filled in
     * onSuccess.
     */
    public class PaikeActivityTabAdapter extends FragmentStatePagerAdapter {

        public PaikeActivityTabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // pageTitles is indexed by pager position, so the chosen title array needs at least as
            // many entries as tabs were added.
            return pageTitles[position];
        }

    }

    /**
     * Opens the share popup anchored on the header. Its log info uses the current reqId and
     * pageId, and its callbacks are replaced on every call.
     */
    public void showShareDialog(String title, String subTitle, String logoUrl, String targetUrl, String shareSource
            ,ItemInfo itemInfo) {
        if (shareDialog == null) {
            shareDialog = new SharePopupWindow(this);
            shareDialog.setDisplayMode(3);
			shareDialog.setContentType(6);
        }
        shareDialog.setShareSource(shareSource);
        shareDialog.setLogInfo(new PageInfo(reqId,pageId,ReportCodes.pageCodeP), new AreaInfo(reqId,StatCode.CODE_70001012),
                itemInfo);
        shareDialog.setPopupCallback(new PopupCallback() {

            @Override
            public void onBeforeShow() {
                // The popup state is reported to the base class while the popup is visible and
                // cleared when it is dismissed.
                setPopupShowing(true);
            }

            @Override
            public void onDismissed() {
                setPopupShowing(false);
            }
        });
        shareDialog.setShareListener(new ShareActionHandler.ShareListener() {

            @Override
            public void onShareDone() {
                // A finished share marks the title bar as shared and shows the success tip.
                titleBar.setShared(true);
                titleBar.showTip(R.string.share_success);

            }

            @Override
            public void onShareAction(int type) {

            }
        });
        shareDialog.show(topLayout, title, subTitle, logoUrl, targetUrl);
    }


    @Override
    public void onClick(View arg0) {
        // The subscribe button and its wrapper layout share this handler. Playback stops, a click
        // is logged, and the activity page opens with "2" when checkLogin returns true.
        int id = arg0.getId();
        if (id == R.id.btn_activity_paike_activity_top_subscribe||
                id == R.id.ll_activity_paike_activity_top_subscribe) {
            onCompleted();
            ActionLogHelper.logClick(new PageInfo(reqId, pageId, ReportCodes.pageCodeP), new AreaInfo(reqId, StatCode.CODE_70001012),
                    (ItemInfo)null);
            if (IntentNavigator.checkLogin(this, null, true)) {
                IntentNavigator.openActivityPage(this, "2",
                        activityInfo);
            }
        }
    }

    /**
     * Returns the same root layout that the title bar presenter uses as its container.
     */
    @Override
    protected RelativeLayout getRootContainer() {
        return (RelativeLayout)findViewById(R.id.rl_activity_paike_activity);
    }

    /**
     * The "stop" action shows the title bar and grows the tab block back to full size; the "start"
     * action hides the bar and shrinks the block.
     */
    BroadcastReceiver closeAnimReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("paike_list_close_anim_stop")) {
                titleBar.setTitleBarHidden(false);
                animateTabAnim(true);
            }
            if (intent.getAction().equals("paike_list_close_anim_start")) {
                titleBar.setTitleBarHidden(true);
                animateTabAnim(false);
            }
        }
    };

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch goes through handleTouch and the pager-aware call before normal dispatch,
        // whose result is returned.
        handleTouch(ev);
        f_2.a(this, ev, viewPager);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result goes to the share handler first, then to the comment fragment when it exists
        // and is attached.
        ShareUtils.onActivityResult(this, requestCode, resultCode, data);

        // the comment tab only exists once the activity data has loaded
        if(commentFragment!=null && commentFragment.getActivity()!=null){
            commentFragment.onActivityResult(requestCode, resultCode, data);
        }


        super.onActivityResult(requestCode, resultCode, data);

        // Like a subscribe click: request code 200 with a logged-in user opens the same activity
        // page with the same arguments.
        if (requestCode == 200 && MelsaNorApplication.getInstance().isLoggedIn()) {
            IntentNavigator.openActivityPage(this, "2",
                    activityInfo);
        }
    }

    /**
     * Clears the dimming mask over the tab block once the list under it has stopped scrolling.
     */
    public void hideTabMask() {
        if (tabAnimMask != null) {
            tabAnimMask.setAlpha(0f);
        }
    }

    /**
     * Scales the tab block between 0.9 and 1.0 over 250 ms. The mask alpha is (1 - scale) / 0.15,
     * so it is 0 at full size and about 0.67 at 0.9; true grows the block and clears the mask,
     * false shrinks and dims it.
     */
    private void animateTabAnim(boolean isStart) {
        if (isStart) {
            final ValueAnimator animator = ValueAnimator.ofFloat(0.9f, 1.0f);
            animator.setDuration(250);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    float value = (float) valueAnimator.getAnimatedValue();
                    tabAnimLayout.setScaleX(value);
                    tabAnimLayout.setScaleY(value);
                    tabAnimMask.setAlpha((1 - value) / 0.15f);
                }
            });
            animator.start();
        } else {
            final ValueAnimator animator = ValueAnimator.ofFloat(1.0f, 0.9f);
            animator.setDuration(250);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    float value = (float) valueAnimator.getAnimatedValue();
                    tabAnimLayout.setScaleX(value);
                    tabAnimLayout.setScaleY(value);
                    tabAnimMask.setAlpha((1 - value) / 0.15f);
                }
            });
            animator.start();
        }
    }

    /**
     * A playback error from the base class also runs onCompleted, so the fragment players are
     * released and the bars restored.
     */
    @Override
    public void onError() {
        super.onError();
        onCompleted();
    }

    /**
     * Layout that must contain every view id looked up in initView and getRootContainer.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_paike_activity;
    }

}
