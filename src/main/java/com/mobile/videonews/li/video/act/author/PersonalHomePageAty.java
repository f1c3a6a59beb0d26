/*
 * Shows a user's profile page: a header with background image, avatar, nickname and badge sits
 * above three tabbed lists of PersonalHomepageFrag inside a DragTopLayout that collapses the
 * header, with one video player shared with the lists. handleIntent reads the user and sizes the
 * header, initViews binds the views, and initListener fills the header, sets up dragging and
 * builds the three fragments and the pager. On every touch release dispatchTouchEvent snaps the
 * title, avatar and list offsets to the current drag state. A long press goes through
 * showCommentMenu, which stores currentBean; the menu and delete popup callbacks then act on that
 * bean, and a delete runs a cancellable removeComment request.
 */
package com.mobile.videonews.li.video.act.author;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.videonews.li.video.widget.slidingTabStrip.PagerSlidingTabStrip2;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.base.ListPlayAty;
import com.mobile.videonews.li.video.adapter.homepage.HomePageAdapter;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.bean.HomePageBean;
import com.mobile.videonews.li.video.statistics.AreaConstants;
import com.mobile.videonews.li.video.statistics.ExpPage;
import com.mobile.videonews.li.video.statistics.BehaviorLogger;
import com.mobile.videonews.li.video.frag.mine.PersonalHomepageFrag;
import com.mobile.videonews.li.video.util.IntentNavigator;
import com.mobile.videonews.li.video.util.ImageUtils;
import com.mobile.videonews.li.sdk.util.LayoutUtils;
import com.mobile.videonews.li.video.net.http.request.RequestHandle;
import com.mobile.videonews.li.video.net.http.api.ApiRequests;
import com.mobile.videonews.li.video.net.http.protocol.common.CommentInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.UserHomeInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.UserInfo;
import com.mobile.videonews.li.video.player.view.LiMediaPlayerView;
import com.li.libaseplayer.base.BaseLiMediaPlayerView;
import com.li.libaseplayer.base.PlayerConstants;
import com.mobile.videonews.li.video.widget.CommentPopupWindow;
import com.mobile.videonews.li.video.widget.DeletePopupWindow;
import com.mobile.videonews.li.video.widget.PopupDismissListener;

import github.chenupt.dragtoplayout.DragTopLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心
 */
public class PersonalHomePageAty extends ListPlayAty implements CommentPopupWindow.CommentMenuListener, PopupDismissListener,
        DeletePopupWindow.DeleteMenuListener {

    private View cardView;//卡片
    private View userLayout;
    SimpleDraweeView headImage;//头像
    private ImageView tagImage;//头像角标
    private SimpleDraweeView topBgImage;//背景图
    RelativeLayout topContainer;//顶部背景容器
    RelativeLayout titleContainer;//头像和昵称的容器
    private TextView nicknameView;//昵称

    ViewPager viewPager;
    private PagerSlidingTabStrip2 tabStrip;
    private TabAdapter tabAdapter;
    /**
     * Layout params of topContainer, kept so dispatchTouchEvent can copy the anchor's top into
     * topMargin and reapply the same object.
     */
    RelativeLayout.LayoutParams topLayoutParams;
    View topAnchorView;
    DragTopLayout dragLayout; //拖动布局
    /**
     * Used as the expanded X of titleContainer; the collapsed X is titleStartX minus titleOffset.
     */
    float titleStartX;//标题的初始位置
    int titleOffset;//标题的水平偏移值
    private int screenWidth;
    /**
     * Header image height in px, 211/375 of screen width; it is also the base for the card,
     * container and anchor heights and for scrollRange.
     */
    int topHeight;
    /**
     * Set in initDragLayout to 54dp plus toolbar top padding minus topHeight, so it is usually
     * negative; each fragment gets it at creation and again, scaled by the drag fraction, on touch
     * release.
     */
    int scrollRange;
    int tabOffsetY;//标题容器的纵向平移值
    UserInfo userInfo;
    HomePageBean currentBean; //当前selection的item对应的数据bean
    /**
     * The same three instances are held in fragments in tab order 0, 1, 2 and are returned by
     * TabAdapter.
     */
    PersonalHomepageFrag fragmentFirst, fragmentSecond, fragmentThird;
    List<PersonalHomepageFrag> fragments;
    String sessionId;//曝光用
    private CommentPopupWindow commentMenu;//评论菜单
    private DeletePopupWindow deletePopup;
    /**
     * Pending delete request; it is cancelled and cleared before the delete popup is shown again,
     * so only the latest one is tracked.
     */
    private RequestHandle requestHandle;
    String pageName;
    String pageCode;
    View titleBar;//顶部标题栏
    /**
     * Recomputed on every dispatched touch event.
     */
    boolean touchOnPlayer;//触摸在播放器上
    DragStateListener stateListener;
    public boolean videoClickLocked;//头部拖动中,不响应视频点击

    @Override
    public int getLayoutId() {
        return R.layout.activity_homepage;
    }

    @Override
    protected RelativeLayout getRootContainer() {
        return (RelativeLayout) findViewById(R.id.rv_activity_homepage);
    }

    public List<String> getHistoryList() {
        return null;
    }

    public void onHistoryItemClick(String item) {
    }

    @Override
    public void onRetry() {
    }

    @Override
    public void handleIntent(Intent intent) {
        // Reads the user from the activity's own launch intent; the header, the self-page check
        // and all three fragments use userInfo afterwards.
        userInfo = (UserInfo) getIntent().getSerializableExtra("userInfo");
        // Screen width in px; for example 1080 gives topHeight 1080*211/375 = 607 after integer
        // division.
        screenWidth = ScreenUtils.getScreenWidth();
        //顶部图片的高度:宽度的211/375
        topHeight = screenWidth * 211 / 375;
    }

    @Override
    protected BaseLiMediaPlayerView createPlayerView() {
        return (LiMediaPlayerView) findViewById(R.id.main_player);
    }

    @Override
    public void initViews() {
        super.initViews();
        titleBar = findViewById(R.id.rv_activity_top_page);
        ScreenUtils.fitStatusBar((Activity) this, findViewById(R.id.rv_activity_top_page), false);
        topAnchorView = findViewById(R.id.rv_homepage_top1);
        tabStrip = (PagerSlidingTabStrip2) findViewById(R.id.tab_layout_homepage_content);
        viewPager = (ViewPager) findViewById(R.id.view_pager_homepage_content);
        playerView = (LiMediaPlayerView) findViewById(R.id.main_player);
        // bindViews sizes topContainer from screenWidth and topHeight, so handleIntent must have
        // run first or the header gets size 0.
        bindViews();
        initListeners();
    }

    private void bindViews() {
        dragLayout = (DragTopLayout) findViewById(R.id.drag_homepage_layout);
        topContainer = (RelativeLayout) findViewById(R.id.rv_homepage_top);
        topBgImage = (SimpleDraweeView) findViewById(R.id.iv_homepage_top);
        nicknameView = (TextView) findViewById(R.id.tv_homepage_top);
        titleContainer = (RelativeLayout) findViewById(R.id.rl_homepage_top);
        headImage = (SimpleDraweeView) findViewById(R.id.iv_homepage_top_head);
        tagImage = (ImageView) findViewById(R.id.iv_homepage_top_tag);
        cardView = findViewById(R.id.rl_activity_homepage_card);
        userLayout = findViewById(R.id.ll_homepage_user);
        topLayoutParams = (RelativeLayout.LayoutParams) topContainer.getLayoutParams();
        LayoutUtils.setSize(topContainer, screenWidth, topHeight);
    }

    private void initListeners() {
    }

    /**
     * Fills the header from userInfo, decides edit and badge visibility, then sets up dragging,
     * tabs, page logging, the three fragments and the pager in an order that matters.
     */
    @Override
    public void initListener() {
        nicknameView.setText(userInfo.getNickname());
        //昵称绘制完毕之后获取昵称位置
        if (!TextUtils.isEmpty(userInfo.getNickname())) {

            // The layout listener is added only when a nickname exists; with an empty name no
            // layout pass is observed here.
            topContainer.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener(this));
        }
        //设置网络图片
        ImageUtils.loadLogo(headImage, userInfo.getPic());
        ImageUtils.loadBackground(topBgImage, userInfo.getBackgroundImg());
        // 判断是自己的页面吗
        if (MelsaNorApplication.getInstance().getUserInfo() != null && userInfo.getUserId().equals(MelsaNorApplication.getInstance().getUserInfo().getUserId())) {
            // 是自己的页面
            setEditVisible(true);
        } else {
            // 不是自己的页面
            setEditVisible(false);
        }

        // The badge shows only for the exact string "1"; null or any other value hides it.
        if ("1".equals(userInfo.getIsPaike())) {//是拍客
            tagImage.setVisibility(View.VISIBLE);
        } else {
            tagImage.setVisibility(View.GONE);
        }
        userLayout.setOnClickListener(new HeaderClickListener(this));
        // initDragLayout must run before the fragments below are created, because it computes
        // scrollRange, which newInstance receives; called later, the fragments would get 0.
        initDragLayout();
        initTabs();
        pageName = AreaConstants.PERSONAL_HOMEPAGE;
        pageCode = ExpPage.AUTHOR_PAGE;
        // A new page id is made for each open, and the same sessionId is handed to all three
        // fragments.
        sessionId = BehaviorLogger.newPageId(ExpPage.AUTHOR_PAGE);
        BehaviorLogger.logPageView("", sessionId, ExpPage.AUTHOR_PAGE);
        fragments = new ArrayList<PersonalHomepageFrag>();
        // Indices 0, 1 and 2 match the tab positions and the titles in R.array.personal_homepage.
        fragmentFirst = PersonalHomepageFrag.newInstance(scrollRange, 0, userInfo.getUserId(), sessionId);
        fragmentFirst.setHomePageActivity(this);
        fragmentSecond = PersonalHomepageFrag.newInstance(scrollRange, 1, userInfo.getUserId(), sessionId);
        fragmentSecond.setHomePageActivity(this);
        fragmentThird = PersonalHomepageFrag.newInstance(scrollRange, 2, userInfo.getUserId(), sessionId);
        fragmentThird.setHomePageActivity(this);
        fragments.add(fragmentFirst);
        fragments.add(fragmentSecond);
        fragments.add(fragmentThird);
        tabAdapter = new TabAdapter(getSupportFragmentManager());
        viewPager.setAdapter(tabAdapter);
        tabStrip.setShouldExpand(true);
        // With three pages, a limit of 2 keeps every page alive whichever tab is selected.
        viewPager.setOffscreenPageLimit(2);
        tabStrip.setViewPager(viewPager);
        tabStrip.setTitleTabClick(new TabClickListener(this));
        viewPager.addOnPageChangeListener(new PageChangeListener(this));
        // Measures the label text at the strip's 14px size to set the strip width to screen -
        // (screen - text)/4; for example, screen 1080 and text 84 give 1080 - 249 = 831 px, with a
        // height of 44dp.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#333333"));
        paint.setTextSize(14);
        int width = (int) paint.measureText("动态视频发言");
        LayoutUtils.setSize(tabStrip, ScreenUtils.getScreenWidth() - (ScreenUtils.getScreenWidth() - width) / 4, ScreenUtils.dpToPx(44));
    }

    public void onInitFinished() {
    }

    public void onRefresh() {

    }

    public void onLoadMore() {

    }

    public void onLoadFailed() {
    }

    private void initDragLayout() {
        // The card is topHeight tall, while the container and anchor get an extra 44.5dp, the same
        // amount showCommentMenu adds in the expanded state.
        cardView.getLayoutParams().height = topHeight;
        topContainer.getLayoutParams().height = topHeight + (int) ScreenUtils.dpToPxFloat(44.5f);
        topAnchorView.getLayoutParams().height = topHeight + (int) ScreenUtils.dpToPxFloat(44.5f);
        // Worked example at density 3 with 60px padding and topHeight 607: 162 + 60 - 607 = -385.
        scrollRange = ScreenUtils.dpToPx(54) + (int) (getResources().getDimension(R.dimen.toolbar_padding_top)) - topHeight;
        // The offset passed here, 98.5dp plus toolbar top padding, is the same value
        // showCommentMenu uses when the header is not expanded.
        dragLayout.e(false).d((int) ScreenUtils.dpToPxFloat(98.5f) + (int) (getResources().getDimension(R.dimen.toolbar_padding_top))).a(new DragPanelListener(this));
        setStateListener(new DragStateListener(this));
    }

    /** 标签栏:14号字,#333333(下面按同样的字号量取标签栏宽度) */
    private void initTabs() {
        tabStrip.setTextSize(14);
        tabStrip.setTextColor(Color.parseColor("#333333"));
        tabStrip.setSelectedTextColor(Color.parseColor("#333333"));
    }

    /** 头部拖动状态的监听 */
    void setStateListener(DragStateListener listener) {
        this.stateListener = listener;
    }

    /** 头部完全展开时列表才可下拉刷新 */
    void setTopExpanded(boolean expanded) {
        // Fragments whose refreshLayout is still null are skipped, so a call made before their
        // views exist does not throw.
        for (int i = 0; i < fragments.size(); i++) {
            if (fragments.get(i).refreshLayout != null) {
                fragments.get(i).refreshLayout.setEnablePullToRefresh(expanded);
            }
        }
    }

    /***
     * 设置头部的用户信息
     */
    public void setUserInfo(UserInfo info) {
        // Replaces the header user and repeats the header binding done in initListener, but always
        // adds a layout listener: GlobalLayoutFirstListener while tabOffsetY is 0,
        // GlobalLayoutSecondListener otherwise.
        this.userInfo = info;
        nicknameView.setText(userInfo.getNickname());
        ImageUtils.loadLogo(headImage, userInfo.getPic());
        ImageUtils.loadBackground(topBgImage, userInfo.getBackgroundImg());
        // 判断是自己的页面吗
        if (MelsaNorApplication.getInstance().getUserInfo() != null && userInfo.getUserId().equals(MelsaNorApplication.getInstance().getUserInfo().getUserId())) {
            // 是自己的页面
            setEditVisible(true);
        } else {
            // 不是自己的页面
            setEditVisible(false);
        }

        if ("1".equals(userInfo.getIsPaike())) {//是拍客
            tagImage.setVisibility(View.VISIBLE);
        } else {
            tagImage.setVisibility(View.GONE);
        }
        if (tabOffsetY == 0) {
            topContainer.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutFirstListener(this));
        } else {
            topContainer.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutSecondListener(this));
        }
    }

    /**
     * Decides whether the touch lands on the player, forwards it to dragLayout when needed, and on
     * release snaps header and lists to the drag state before normal dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A touch counts as on the player only if its Y lies within the player's top and bottom,
        // the mode is none of VERTICAL, MOVE or FULLSCREEN, and the player is visible.
        if (ev.getY() < playerView.getY() || ev.getY() > playerView.getY() + playerView.getHeight()
                || playerView.getPlayMode().equals(PlayerConstants.PlayMode.VERTICAL) || playerView.getPlayMode().equals(PlayerConstants.PlayMode.MOVE) ||
                playerView.getPlayMode().equals(PlayerConstants.PlayMode.FULLSCREEN)) {
            touchOnPlayer = false;
        } else if (playerView.getVisibility() == View.VISIBLE) {
            touchOnPlayer = true;
            // Player touches are fed to dragLayout directly and still reach super below, so the
            // player and the header drag both see them.
            dragLayout.dispatchTouchEvent(ev);
        } else {
            touchOnPlayer = false;
        }
        // Off the player, UP and CANCEL are forwarded too, so dragLayout sees the end of a gesture
        // that began on the player.
        if (!touchOnPlayer && (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL)) {
            dragLayout.dispatchTouchEvent(ev);
        }
        // Every release snaps to a fraction that is 1 only when EXPANDED and 0 otherwise. At 1 the
        // title sits at titleStartX with no Y shift and an opaque avatar; at 0 it moves by
        // -titleOffset in X and tabOffsetY in Y, and the avatar is transparent.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            float fraction = 0f;
            if (dragLayout.getState().equals(DragTopLayout.d_2.COLLAPSED)) {
                fraction = 0f;
            } else if (dragLayout.getState().equals(DragTopLayout.d_2.EXPANDED)) {
                fraction = 1f;
            } else {
                //中间状态
                fraction = 0f;
            }
            // The header container follows the anchor view's current top.
            topLayoutParams.topMargin = topAnchorView.getTop();
            topContainer.setLayoutParams(topLayoutParams);
            //头像的平移
            titleContainer.setX(titleStartX + (fraction - 1f) * titleOffset);
            //标题容器的纵向平移
            titleContainer.setTranslationY((1 - fraction) * tabOffsetY);
            //顶部头像的透明度
            headImage.setAlpha(fraction);
            // Lists get scrollRange when expanded and 0 otherwise; for example scrollRange -385
            // yields -385 or 0.
            for (int i = 0; i < fragments.size(); i++) {
                fragments.get(i).setScrollOffset((int) (scrollRange * fraction));
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * In landscape this hides the header, title bar and edit area before pausing; in portrait it
     * only pauses.
     */
    @Override
    public void onPlayPause() {
        if (orientationHelper.isLandscape()) {
            topContainer.setVisibility(View.GONE);
            titleBar.setVisibility(View.GONE);
            setEditVisible(false);
        }
        super.pauseWork();
    }

    /**
     * Restores play state in each fragment, resumes, then shows header and title bar whatever the
     * orientation; setEditVisible(true) still shows the edit area only on the user's own page.
     */
    @Override
    public void onPlayResume() {
        if (fragmentFirst != null) {
            fragmentFirst.restorePlayState();
        }
        if (fragmentSecond != null) {
            fragmentSecond.restorePlayState();
        }
        if (fragmentThird != null) {
            fragmentThird.restorePlayState();
        }
        super.resumeWork();
        topContainer.setVisibility(View.VISIBLE);
        titleBar.setVisibility(View.VISIBLE);
        setEditVisible(true);
    }

    /**
     * 是否是自己的个人中心
     */
    private boolean isSelfPage() {
        // 判断是自己的页面吗
        if (MelsaNorApplication.getInstance().getUserInfo() != null && userInfo.getUserId().equals(MelsaNorApplication.getInstance().getUserInfo().getUserId())) {
            // 是自己的页面
            return true;
        } else {
            // 不是自己的页面
            return false;
        }
    }

    /***
     * 根据用户信息设置editor布局是否显示
     */
    private void setEditVisible(boolean isVisible) {
        // Passing false always hides the area; true shows it only when the logged-in user's id
        // equals userInfo's, and never when no one is logged in.
        boolean showFlag = isSelfPage() ? isVisible : false;
        userLayout.setVisibility(showFlag ? View.VISIBLE : View.GONE);
    }

    /**
     * Same landscape hiding as onPlayPause, followed by stopPlay.
     */
    public void onPlayStop() {
        if (orientationHelper.isLandscape()) {
            topContainer.setVisibility(View.GONE);
            titleBar.setVisibility(View.GONE);
            setEditVisible(false);

        }
        super.stopPlay();
    }

    /**
     * Decides by the requested orientation, not newConfig: landscape or reverse landscape hides
     * header, title bar and edit area, and any other value shows them.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        dragLayout.requestLayout();

        //判断横屏还是竖屏
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                || getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
            //横屏
            topContainer.setVisibility(View.GONE);
            titleBar.setVisibility(View.GONE);
            setEditVisible(false);
        } else {
            //竖屏
            titleBar.setVisibility(View.VISIBLE);
            topContainer.setVisibility(View.VISIBLE);
            setEditVisible(true);//竖屏
        }
    }

    /**
     * Serves the prebuilt fragments list by position instead of creating pages; the title array
     * must have at least as many entries as fragments, or getPageTitle throws
     * ArrayIndexOutOfBoundsException.
     */
    public class TabAdapter extends FragmentStatePagerAdapter {

        private String[] titles;

        public TabAdapter(FragmentManager fm) {
            super(fm);
            titles = MelsaNorApplication.getAppContext().getResources().getStringArray(R.array.personal_homepage);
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
            return titles[position];
        }
    }

    /***
     * 打开评论菜单
     */
    public void showCommentMenu(View anchor, HomePageBean bean, String[] menu, int x, int y) {
        // The popup is created once and reused; currentBean is set before showing because every
        // menu callback below reads it.
        if (commentMenu == null) {
            commentMenu = new CommentPopupWindow(PersonalHomePageAty.this);
            commentMenu.setMenuListener((CommentPopupWindow.CommentMenuListener) this);
            commentMenu.setDismissListener((PopupDismissListener) this);
        }
        currentBean = bean;
        // y is shifted by the header: when EXPANDED by topHeight plus the 44.5dp tab area,
        // otherwise by 98.5dp plus toolbar padding. For example, topHeight 607 at density 3 adds
        // 607 + 133 = 740 px.
        if (dragLayout.getState().equals(DragTopLayout.d_2.EXPANDED)) {
            commentMenu.show(anchor, menu, new int[]{x, topHeight + y + (int) ScreenUtils.dpToPxFloat(44.5f)});
        } else {
            commentMenu.show(
                    anchor, menu, new int[]{x, (int) ScreenUtils.dpToPxFloat(98.5f) + y
                            + (int) (getResources().getDimension(R.dimen.toolbar_padding_top))});
        }
    }

    /**
     * 回复/打开帖子
     */
    @Override
    public void onReplyClick() {
        // Resumes playback first; comment types open a reply only if the login check passes, and
        // post types open the post.
        onPlayResume();
        //点击回复弹出对应的回复框
        CommentInfo commentInfo = ((UserHomeInfo) currentBean.getInfo()).getCommentInfo();
        if ((currentBean.getType() == HomePageAdapter.TYPE_COMMENT || currentBean.getType() == HomePageAdapter.TYPE_COMMENT_REPLY
                || currentBean.getType() == HomePageAdapter.TYPE_COMMENT_IMAGE || currentBean.getType() == HomePageAdapter.TYPE_COMMENT_VIDEO) && IntentNavigator.checkLogin(this)) {
            // For comment type "1" the comment id goes in the third argument with an empty fourth;
            // otherwise the third is empty and the id goes fourth, always addressed to the page
            // owner's nickname.
            if ("1".equals(commentInfo.getType())) {
                IntentNavigator.openRichTextReplyWithParent(this, commentInfo.getPostId(), commentInfo.getCommentId(), "", userInfo.getNickname());
            } else {
                IntentNavigator.openRichTextReplyWithParent(this, commentInfo.getPostId(), "", commentInfo.getCommentId(), userInfo.getNickname());
            }
        }
        // Post and post-image take identical branches, and each calls onPlayResume a second time
        // before opening the post.
        if (currentBean.getType() == HomePageAdapter.TYPE_POST) {
            onPlayResume();
            IntentNavigator.openPostDefault(this, ((UserHomeInfo) currentBean.getInfo()).getCommentInfo().getPostInfo());
        }
        if (currentBean.getType() == HomePageAdapter.TYPE_POST_IMAGE) {
            onPlayResume();
            IntentNavigator.openPostDefault(this, ((UserHomeInfo) currentBean.getInfo()).getCommentInfo().getPostInfo());
        }
    }

    /**
     * 复制/回复
     */
    @Override
    public void onCopyClick() {
        //点击复制之后,要复制到粘贴板上.(复制评论内容)
        UserHomeInfo info = (UserHomeInfo) currentBean.getInfo();
        // The second menu slot depends on type: comment types copy the comment text to the
        // clipboard under the label "topic", while post types open a reply by the same argument
        // rule as onReplyClick.
        if (currentBean.getType() == HomePageAdapter.TYPE_COMMENT || currentBean.getType() == HomePageAdapter.TYPE_COMMENT_REPLY
                || currentBean.getType() == HomePageAdapter.TYPE_COMMENT_IMAGE || currentBean.getType() == HomePageAdapter.TYPE_COMMENT_VIDEO) {

            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("topic", info.getCommentInfo().getContent());
            clipboard.setPrimaryClip(clip);
            showToast(R.string.copySuccess);
        }
        if (currentBean.getType() == HomePageAdapter.TYPE_POST || currentBean.getType() == HomePageAdapter.TYPE_POST_IMAGE) {
            if (IntentNavigator.checkLogin(this)) {
                CommentInfo commentInfo = info.getCommentInfo();
                if ("1".equals(commentInfo.getType())) {
                    IntentNavigator.openRichTextReplyWithParent(this, commentInfo.getPostId(), commentInfo.getCommentId(), "", userInfo.getNickname());
                } else {
                    IntentNavigator.openRichTextReplyWithParent(this, commentInfo.getPostId(), "", commentInfo.getCommentId(), userInfo.getNickname());
                }
            }
        }
    }

    /***
     * 删除/复制
     */
    @Override
    public void onLongPressClick() {
        // The third slot is the reverse pairing: comment types get the delete confirmation popup,
        // and post types copy their text.
        UserHomeInfo info = (UserHomeInfo) currentBean.getInfo();
        if (currentBean.getType() == HomePageAdapter.TYPE_COMMENT || currentBean.getType() == HomePageAdapter.TYPE_COMMENT_REPLY
                || currentBean.getType() == HomePageAdapter.TYPE_COMMENT_IMAGE || currentBean.getType() == HomePageAdapter.TYPE_COMMENT_VIDEO) {
            // Cancels any earlier delete request so a new confirmation never runs beside a pending
            // one.
            if (requestHandle != null) {
                requestHandle.cancel();
                requestHandle = null;
            }
            // Created lazily and shared with onMoreClick, so both paths reuse one popup and one
            // listener pair.
            if (deletePopup == null) {
                deletePopup = new DeletePopupWindow(PersonalHomePageAty.this, ImageUtils.getString(R.string.my_speech_delete), MelsaNorApplication.getInstance().getResources().getStringArray(R.array.btn_select));
                deletePopup.setMenuListener((DeletePopupWindow.DeleteMenuListener) this);
                deletePopup.setDismissListener((PopupDismissListener) this);
            }

            deletePopup.setCancelable(true);
            // Anchored to the pager at the bottom with no offset; the dialog can be dismissed by
            // cancelling.
            deletePopup.show(viewPager, Gravity.BOTTOM, 0, 0);

        }
        if (currentBean.getType() == HomePageAdapter.TYPE_POST || currentBean.getType() == HomePageAdapter.TYPE_POST_IMAGE) {
            //点击复制之后,要复制到粘贴板上.(复制评论内容)
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("topic", info.getCommentInfo().getContent());
            clipboard.setPrimaryClip(clip);
            showToast(R.string.copySuccess);
        }
    }

    /***
     * 删除
     */
    @Override
    public void onMoreClick() {
        // Only post types open the delete popup here; comment types do nothing on this slot.
        if (currentBean.getType() == HomePageAdapter.TYPE_POST || currentBean.getType() == HomePageAdapter.TYPE_POST_IMAGE) {
            if (requestHandle != null) {
                requestHandle.cancel();
                requestHandle = null;
            }
            if (deletePopup == null) {
                deletePopup = new DeletePopupWindow(PersonalHomePageAty.this, ImageUtils.getString(R.string.my_speech_delete), MelsaNorApplication.getInstance().getResources().getStringArray(R.array.btn_select));
                deletePopup.setMenuListener((DeletePopupWindow.DeleteMenuListener) this);
                deletePopup.setDismissListener((PopupDismissListener) this);
            }
            deletePopup.setCancelable(true);
            deletePopup.show(viewPager, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Expanding the header turns pull-to-refresh on in every fragment that already has a refresh
     * layout.
     */
    public void onDragExpand() {
        setTopExpanded(true);
    }

    /**
     * Collapsing turns it off, so pulling down in a list then scrolls rather than refreshing.
     */
    public void onDragCollapse() {
        setTopExpanded(false);
    }

    @Override
    public void onMenuAction(View anchor, int action) {
        // Action 0 sends removeComment for the current bean's comment id, keeping the handle so a
        // later delete popup cancels it; other actions do nothing here.
        if (action == 0) {//删除
            requestHandle = ApiRequests.removeComment(((UserHomeInfo) currentBean.getInfo()).getCommentInfo().getCommentId(), new CommentCallback(this));
        }
    }

}
