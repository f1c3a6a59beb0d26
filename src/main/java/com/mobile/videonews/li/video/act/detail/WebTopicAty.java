/*
 * Shows a post's detail page in a web view under an animated top area, and links that page to
 * native actions. The intent supplies the post, the ids and a title style code. initViews starts
 * the enter animation, and initData wires clicks, pull-to-refresh and the RxBus registration that
 * handleDestroy removes. The page calls native code through a JsBridge. Native results such as a
 * new reply or a collect outcome go back by loading javascript calls into the same web view, and
 * leaving runs an animation chosen by the title style.
 */
package com.mobile.videonews.li.video.act.detail;

import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.loadmore.ScrollWebView;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.jude.swipbackhelper.SwipeBackHelper;
import com.mobile.li.mobilelog.bean.info.sceneInfo.AreaInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.ItemInfo;
import com.mobile.li.mobilelog.bean.info.userActionInfo.Extrainfo;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.base.BaseVideoCoverAty;
import com.mobile.videonews.li.video.act.detail.DetailView;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.bean.JSCollect;
import com.mobile.videonews.li.video.bean.JSComment;
import com.mobile.videonews.li.video.webjs.JsBridge;
import com.mobile.videonews.li.video.statistics.AreaConstants;
import com.mobile.videonews.li.video.statistics.BehaviorLogger;
import com.mobile.videonews.li.video.util.IntentNavigator;
import com.mobile.videonews.li.video.util.ShareUtils;
import com.mobile.videonews.li.video.util.GsonUtil;
import com.mobile.videonews.li.sdk.util.LayoutUtils;
import com.mobile.videonews.li.video.net.http.request.HttpRequestHandle;
import com.mobile.videonews.li.video.net.http.api.AuthorRequests;
import com.mobile.videonews.li.video.net.http.protocol.common.CommentInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.PostInfo;
import com.mobile.videonews.li.video.net.http.protocol.mine.ObjectInfo;
import com.mobile.videonews.li.video.widget.ActionSheet;
import com.mobile.videonews.li.video.widget.ErrorWebLayout;
import com.mobile.videonews.li.video.widget.LiPhotoBaseView;
import com.mobile.videonews.li.video.widget.LoadWebLayout;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 详情界面
 */
public class WebTopicAty extends BaseVideoCoverAty implements DetailView, View.OnClickListener {
    boolean isReady = true;
    PostInfo postInfo;
    LoadWebLayout webLayout;
    PtrClassicFrameLayout ptrLayout;
    LiPhotoBaseView photoView;
    ActionSheet deleteDialog;
    private String contId;
    private String reqId;
    private String pvId;
    private String pageId;
    private boolean isVr;
    /**
     * Title style code from the intent. The code compares it with 4097 to 4100 to pick the top
     * area layout, the exit path and whether video pause or resume events are posted. It stays 0
     * when the intent has no extras.
     */
    int titleStyle = 0;
    /**
     * Handle of the pending post detail request; cancelRequest cancels and clears it.
     */
    private HttpRequestHandle requestHandle;
    /**
     * Handle of the pending collect request, kept so cancelCollect can cancel it.
     */
    protected HttpRequestHandle collectRequest;
    JSComment jsComment;
    String pageTitle;
    View topBar;
    TextView titleView;
    private View leftButton;
    View publishView;
    View spaceView;
    Handler handler = new WebTopicHandler(this);

    @Override
    public void handleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            // A missing titleStyle falls back to 4099, and missing strings fall back to empty.
            titleStyle = extras.getInt("titleStyle", 4099);
            postInfo = (PostInfo) extras.getSerializable("postInfo");
            contId = extras.getString("contId", "");
            reqId = extras.getString("reqId", "");
            pvId = extras.getString("pvId", "");
            pageId = extras.getString("pageId", "");
            isVr = extras.getBoolean("isVr", false);
        }
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_web_topic;
    }

    @Override
    public void initViews() {
        // Translucent status bars exist only from KitKat on, so older devices keep the default
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window w = getWindow();
            w.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        SwipeBackHelper.a(this).b(false);
        ptrLayout = (PtrClassicFrameLayout) findViewById(R.id.layout_ptr_web);
        photoView = (LiPhotoBaseView) findViewById(R.id.view_base_load);
        topBar = findViewById(R.id.top_bar_include);
        titleView = (TextView) topBar.findViewById(R.id.top_bar_title);
        leftButton = topBar.findViewById(R.id.top_bar_left);
        publishView = findViewById(R.id.layout_topic_publish);
        spaceView = findViewById(R.id.space);
        // The enter animation starts as soon as the views are found; topBar, titleView and
        // spaceView must be set first because animateTopBar changes them.
        animateTopBar(true, new WebTopicEnterListener(this));
    }

    @Override
    public void initData() {
        // Registration lets closeActivity receive bus events and is undone in handleDestroy.
        RxBus.get().register(this);
        titleView.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        // Pull-to-refresh is turned off, but the refresh handler and the load-more listener are
        // still attached.
        ptrLayout.setEnablePullToRefresh(false);
        ptrLayout.setPtrHandler(new WebTopicPtrHandler(this));
        ptrLayout.setOnLoadMoreListener(new WebTopicLoadMoreListener(this));
        photoView.setLiReloadClick(new WebTopicReloadClick(this));
    }

    @Override
    public void handleResume() {
    }

    @Override
    public void handlePause() {
    }

    @Override
    public void handleDestroy() {
        RxBus.get().unregister(this);
    }

    @Override
    public void handleRestart() {
    }

    @Override
    public void handleStop() {
        super.handleStop();
    }

    @Override
    public void handleStart() {
        super.handleStart();
    }

    @Override
    public void handleBackPressed() {
        // Any pending post detail request is cancelled before the exit animation starts.
        cancelRequest();
        animateTopBar(false, new WebTopicExitListener(this));
    }

    @Override
    public void loadDelayedContent() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Share results go to ShareUtils first, whatever the request code.
        ShareUtils.handleActivityResult(this, requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode) {
            // Request code 100 returns a new reply. It is serialized with Gson and passed to the
            // page's inputResult function, so webLayout must already be set by initWebView.
            // CommentResultRunnable runs 600 ms later.
            if (requestCode == 100) {// 回复
                if (data != null) {
                    CommentInfo commentInfo = (CommentInfo) data.getSerializableExtra("CommentInfo");
                    Type replyType = new CommentInfoToken(this).getType();
                    String replyResult = GsonUtil.toJson(commentInfo, replyType);
                    webLayout.getWebView().loadUrl("javascript:inputResult(" + replyResult + ")");
                    webLayout.postDelayed(new CommentResultRunnable(this), 600);
                }
            } else if (requestCode == 200) {
                if (titleStyle == 4099) {
                    RxBus.get().post("ACTION_VIDEO_RESUME", new ObjectInfo());
                }
            }
        }
    }

    /**
     * 取消请求
     */
    private void cancelRequest() {
        if (requestHandle != null) {
            requestHandle.cancel();
            // Clearing the handle makes a second call do nothing.
            requestHandle = null;
        }
    }

    /**
     * 查询帖子明细
     */
    void requestPostDetail() {
        // Only one detail request is kept: the previous one is cancelled before the new handle
        // replaces it. postInfo must be non-null here.
        cancelRequest();
        requestHandle = AuthorRequests.getPostDetail(postInfo.getPostId(), contId, new PostDetailCallback(this));
    }

    /**
     * webview处理
     */
    final void initWebView() {
        webLayout = (LoadWebLayout) findViewById(R.id.layout_pullweb);
        // The layout is reset before its listeners and JS interface are set, and the page loads
        // only after all of them are in place.
        webLayout.reset();
        webLayout.getWebView().setHasFoot(true);
        webLayout.setCustomerLoading(errorListener);
        webLayout.getWebView().a(scrollListener);
        // The page reaches native code under the name androidPearVedioJS, through a bridge built
        // with jsListener.
        webLayout.getWebView().addJavascriptInterface(new JsBridge(this, jsListener), "androidPearVedioJS");
        webLayout.getImgLoad().setVisibility(View.VISIBLE);
        loadPostHtml();
    }

    /**
     * 标题栏动画
     */
    void animateTopBar(boolean visibility, AnimatorListenerAdapter listener) {
        // Height of a 16:9 area at screen width plus 4 px, with integer division first: 1080 / 16
        // = 67, * 9 = 603, + 4 = 607.
        int spaceViewHeight = ScreenUtils.getScreenWidth() / 16 * 9 + 4;
        // Styles 4097, 4098 and 4100 keep a top bar. The space view is hidden, sized to the 16:9
        // height minus the bar and pushed down by the bar height, and the animation then uses the
        // bar height. Any other style goes full screen and shows the space view at the full 16:9
        // height.
        if (titleStyle == 4097 || titleStyle == 4098 || titleStyle == 4100) {
            int height_top_bar = getResources().getDimensionPixelSize(R.dimen.height_top_bar);
            if (visibility) {
                topBar.setVisibility(View.VISIBLE);
            } else {
                topBar.setVisibility(View.GONE);
            }
            spaceView.setVisibility(View.GONE);
            LayoutUtils.setSizeWithMargins(spaceView, ViewGroup.LayoutParams.MATCH_PARENT, spaceViewHeight - height_top_bar, 0, height_top_bar);
            // 4097 and 4100 share one title text, and 4098 has its own.
            if (titleStyle == 4097 || titleStyle == 4100) {
                titleView.setText(R.string.video_play);
            } else if (titleStyle == 4098) {
                titleView.setText(R.string.video_play_continue);
            }
            spaceViewHeight = height_top_bar;
        } else {
            ScreenUtils.setupFullScreen(this);
            topBar.setVisibility(View.GONE);
            spaceView.setVisibility(View.VISIBLE);
            LayoutUtils.setViewSize(spaceView, ViewGroup.LayoutParams.MATCH_PARENT, spaceViewHeight);
        }
        // The animator only runs from 0 to 1 over 300 ms. TopBarUpdateListener receives the
        // direction, the screen height and the chosen height, and works from them on each frame.
        int curToPxHeight = ScreenUtils.getScreenHeight();
        ValueAnimator topAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
        topAnimator.setDuration(300);
        topAnimator.addUpdateListener(new TopBarUpdateListener(this, visibility, curToPxHeight, spaceViewHeight));
        // The end listener is optional; null just skips adding one.
        if (listener != null) {
            topAnimator.addListener(listener);
        }
        topAnimator.start();
    }

    /**
     * 退出界面动画
     */
    void exitWithAnim() {
        if (topBar != null) {
            topBar.setVisibility(View.GONE);
        }
        // Style 4100 leaves through onBackPressed at once. Other styles first run a linear 300 ms
        // animation with the bar height and the 16:9 height, and ExitAnimListener handles its end.
        if (titleStyle == 4100) {
            onBackPressed();
        } else {
            final int spaceViewHeight = ScreenUtils.getScreenWidth() / 16 * 9 + 4;
            final int top = getResources().getDimensionPixelSize(R.dimen.height_top_bar);
            ValueAnimator topAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
            topAnimator.setDuration(300);
            topAnimator.setInterpolator(new LinearInterpolator());
            topAnimator.addUpdateListener(new ExitUpdateListener(this, top, spaceViewHeight));
            topAnimator.addListener(new ExitAnimListener(this, spaceViewHeight));
            topAnimator.start();
        }
    }

    /**
     * 载入html
     */
    final void loadPostHtml() {
        // Nothing loads when there is no post or its postHtml is empty; cookies are synced for
        // that URL before the web view loads it.
        if (postInfo != null && !TextUtils.isEmpty(postInfo.getPostHtml())) {
            MelsaNorApplication.getInstance().syncCookie(webLayout.getWebView(), postInfo.getPostHtml());
            webLayout.getWebView().loadUrl(postInfo.getPostHtml());
        }
    }

    /**
     * 删除弹出框
     */
    final void showDeleteDialog() {
        String cancel = getResources().getString(R.string.delete_tips);
        String otherBtnName = getResources().getString(R.string.sure);
        String btnName = getResources().getString(R.string.cancel);
        // The sheet's title comes from delete_tips, and its two buttons are sure then cancel, in
        // that order, for DeleteSheetListener to tell apart.
        deleteDialog = new ActionSheet(this, cancel, new String[]{otherBtnName, btnName});
        // Touching outside does not close the sheet, so a button must be chosen.
        deleteDialog.setOutsideCancel(false);
        deleteDialog.setOnItemClickListener(new DeleteSheetListener(this));
    }

    public void initRefreshView() {
        photoView.showLoading();
    }

    public void initError404View() {
        photoView.showClickToLoad();
    }

    /**
     * Created during construction with a reference to this activity; initWebView attaches it as
     * the layout's custom loading listener.
     */
    private ErrorWebLayout.CustomLoadingListener errorListener = new WebTopicLoadingListener(this);


    private ErrorWebLayout.InterceptLoadingListener errorRetryListener = new WebTopicRetryListener(this);

    /**
     * Scroll listener that initWebView passes to the web view.
     */
    private ScrollWebView.d_2 scrollListener = new WebTopicScrollListener(this);


    /**
     * Handler given to the JsBridge in initWebView.
     */
    private JsBridge.IntentHandler jsListener = new WebTopicJsCallback(this);


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Reply taps first call setHasResumed(false). When commenting is allowed, the action
            // is logged with the post id and the rich text reply screen opens. Otherwise, in style
            // 4099, the video is paused over the bus.
            case R.id.tv_topic_reply:
            case R.id.img_topic_reply:
                setHasResumed(false);
                if (IntentNavigator.canComment(this)) {
                    BehaviorLogger.logAction(reqId, pvId, pageId,
                            "comment",
                            new AreaInfo(reqId, AreaConstants.AREA_TOPIC_REPLY),
                            new ItemInfo(reqId, postInfo.getPostId(), "2001", null),
                            new Extrainfo(postInfo.getPostId())
                    );
                    IntentNavigator.openRichTextReply(this, postInfo.getPostId(), "", "");
                } else {
                    if (titleStyle == 4099) {
                        RxBus.get().post("ACTION_VIDEO_PAUSE", new ObjectInfo());
                    }
                }
                break;
            case R.id.imgbtn_topic_close:
            // Tapping the close button or the space view leaves the screen.
            case R.id.space:
                onBackPressed();
                break;
            case R.id.top_bar_left:
            case R.id.top_bar_title:
                // The play event is posted first. In VR mode the screen stays open. Otherwise
                // every style but 4100 becomes 4099, so exitWithAnim takes its animated path
                // unless the style was 4100.
                RxBus.get().post("ACTION_TOP_BAR_VIDEO_PLAY", new PostInfo());
                if (isVr) {
                    return;
                } else {
                    if (titleStyle != 4100) {
                        titleStyle = 4099;
                    }
                }
                exitWithAnim();
                break;
        }
    }

    @Override
    public RelativeLayout getRootLayout() {
        return (RelativeLayout) findViewById(R.id.layout_web_root);
    }

    @Override
    public void handleText(String text) {
    }

    @Override
    public void setRefreshState(boolean bo) {
        setRefreshing(bo);
    }

    @Override
    public void onDataLoaded() {

    }

    @Override
    public void onDataEmpty() {

    }

    @Override
    public void hideRefresh() {
        hideRefreshView();
    }

    @Override
    public void showError(int layoutType) {
        showRefreshError(layoutType);
    }

    @Override
    public void showTips(int contentResId) {
        showToastRes(contentResId);
    }

    @Override
    public void onMenuItemClick(String tag) {
        showToast(tag);
    }

    @Override
    public void showTips(String tips) {
        showToast(tips);
    }

    @Override
    protected boolean isMenuEnabled() {
        // The menu is disabled, and getMenuItems supplies no items.
        return false;
    }

    @Override
    public List<String> getMenuItems() {
        return null;
    }

    /**
     * 发起收藏与取消收藏的请求
     */
    protected void collect(JSCollect collect) {
        // Only logged-in users can collect, and a pending collect request is cancelled first. The
        // wanted state comes from the page and is handed to CollectCallback along with the
        // request.
        if (IntentNavigator.checkLogin((Context) this)) {
            cancelCollect();
            String id = postInfo.getPostId();
            final String newState = collect.getIsCollect();
            collectRequest = AuthorRequests.collectPost(id, newState, new CollectCallback(this, newState));
        }
    }

    void sendCollectResult(boolean isSuccess, String isCollected) {
        JSCollect result = new JSCollect();
        result.setIsCollect(isCollected);
        // The page gets the state and the result code, "0" for success or "1" for failure, through
        // its collectResult function.
        result.setResultCode(isSuccess ? "0" : "1");
        Type replyType = new JSCollectToken(this).getType();
        String commentResult = GsonUtil.toJson(result, replyType);
        webLayout.getWebView().loadUrl("javascript:collectResult(" + commentResult + ")");
    }

    /**
     * 取消收藏请求
     */
    protected boolean cancelCollect() {
        // A request is cancelled only while the refresh view is visible; then the refresh is
        // hidden, the handle is cleared and true is returned. Otherwise nothing changes and false
        // is returned.
        if (isRefreshVisible() && collectRequest != null) {
            collectRequest.cancel();
            hideRefreshing(false);
            collectRequest = null;
            return true;
        }
        return false;
    }

    /**
     * Any RXBUS_TAG_CLOSE_ACTIVITY event closes the screen on the main thread, whatever its
     * payload.
     */
    @Subscribe(tags = {
            @Tag("RXBUS_TAG_CLOSE_ACTIVITY")}, thread = EventThread.MAIN_THREAD)
    public void closeActivity(Object object) {
        onBackPressed();
    }
}
