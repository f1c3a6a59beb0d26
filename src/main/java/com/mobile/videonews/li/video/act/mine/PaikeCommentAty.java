/*
 * Shows a post's comment thread in a WebView that slides up over the screen, and passes events
 * between that page's JavaScript and native screens. WebView setup waits for the end of the
 * opening slide: it syncs cookies, loads postHtml and registers a JsBridge whose callbacks become
 * Messages for messageHandler. The handler acts on each message code: it turns load-more on or
 * off, opens author or reply screens, confirms and reports comment deletion, and runs collect
 * requests whose outcomes go back to the page through javascript: URLs. Back cancels requests,
 * plays the closing slide, destroys the WebView and finishes, and the closing flag keeps this to a
 * single run.
 */
package com.mobile.videonews.li.video.act.mine;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.loadmore.ScrollWebView;
import com.google.gson.reflect.TypeToken;
import com.hwangjr.rxbus.RxBus;
import com.mobile.li.mobilelog.bean.info.sceneInfo.AreaInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.ItemInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.PageInfo;
import com.mobile.li.mobilelog.bean.info.userActionInfo.Extrainfo;
import com.mobile.videonews.li.sdk.net.callback.DataCallback;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.base.DetailAcy;
import com.mobile.videonews.li.video.act.detail.action.DetailActionView;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.base.DefaultActionPresenter;
import com.mobile.videonews.li.video.bean.JSCollect;
import com.mobile.videonews.li.video.bean.JSComment;
import com.mobile.videonews.li.video.bean.JSResult;
import com.mobile.videonews.li.video.net.http.api.ApiRequests;
import com.mobile.videonews.li.video.net.http.request.ProtocolRequest;
import com.mobile.videonews.li.video.net.http.protocol.common.CommentInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.UserInfo;
import com.mobile.videonews.li.video.stat.ActionLogHelper;
import com.mobile.videonews.li.video.stat.ReportCodes;
import com.mobile.videonews.li.video.stat.StatCode;
import com.mobile.videonews.li.video.util.GsonUtil;
import com.mobile.videonews.li.video.util.IntentNavigator;
import com.mobile.videonews.li.video.util.ShareUtils;
import com.mobile.videonews.li.video.util.WebViewUtils;
import com.mobile.videonews.li.video.webjs.JsBridge;
import com.mobile.videonews.li.video.widget.BottomSelectPopupWindow;
import com.mobile.videonews.li.video.widget.ErrorWebLayout;

import java.util.List;

/***
 * 评论列表页面，评论内容由 WebView 展示
 */

public class PaikeCommentAty extends DetailAcy implements View.OnClickListener,DetailActionView {

    private PtrClassicFrameLayout refreshLayout;
    private ErrorWebLayout webLayout;
    private BottomSelectPopupWindow deleteDialog;
    /**
     * 待删除评论ID
     */
    private String deleteCommentId;

    /**跳转参数 **/
    private String postId,postHtml;
    
    /**
     * Logging identifiers read from the launching intent; each falls back to an empty string when
     * the extras exist but lack the key, and stays null when the intent has no extras at all.
     */
    private String reqId,pvId,pageId;
    
    /**
     * Shared load-more switch, applied to both the refresh layout and the WebView; retry, refresh
     * and a posted comment set it back to true, and a load-more result code of 2 sets it to false.
     */
    private boolean loadMoreEnabled = true;
    private JSComment comment;

    /**
     * Set once handleBack starts and never cleared, so repeated back presses during the closing
     * slide cannot start a second animation or finish twice.
     */
    private boolean closing;
    private ProtocolRequest pendingRequest;
    /**
     * Its top margin is what playSlideAnimation moves, so it must be found before the opening
     * animation is started in initView.
     */
    private View rootView;
    private DefaultActionPresenter actionHelper;


    @Override
    public void handleIntent(Intent intent) {
        // postHtml is the address loaded into the WebView, and postId identifies the post for the
        // reply buttons and collect requests; without extras both stay null.
        Bundle bundle = intent.getExtras();
        if(bundle != null) {
            postId = bundle.getString("postId");
            postHtml = bundle.getString("postHtml");
            this.reqId = bundle.getString("reqId", "");
            this.pvId = bundle.getString("pvId", "");
            this.pageId = bundle.getString("pageId", "");
        }
    }

    @Override
    public void initView() {
        com.jude.swipbackhelper.SwipeBackHelper.getCurrentPage(this).c(false);
        rootView = findViewById(R.id.activity_paike_comment);
        refreshLayout = (PtrClassicFrameLayout)findViewById(R.id.layout_ptr_web);
        // webLayout and deleteDialog are created only when the opening slide ends, so both are
        // null until then and earlier callbacks must not use them unguarded.
        playSlideAnimation(true, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                releaseRequestOnClose();
                initWebView();
                showDeleteDialog();
            }
        });
    }

    @Override
    public void initListener() {
        // The presenter draws loading, error, progress and message views inside this activity's
        // container; ensurePageInfo is forced to true here.
        actionHelper = new DefaultActionPresenter(this, null) {

            @Override
            protected boolean ensurePageInfo() {
            	return true;
            }

            @Override
            public ViewGroup getContainer() {
                return PaikeCommentAty.this.getContainer();

            }

            @Override
            public void onRetry() {
                // Retry reloads both the error layout and the WebView, then re-enables load-more
                // on both views and makes the refresh layout visible again.
                showProgress(false);
                webLayout.reload();
                webLayout.getWebView().reload();
                loadMoreEnabled = true;
                refreshLayout.c(loadMoreEnabled);
                webLayout.getWebView().a(loadMoreEnabled);
                refreshLayout.setVisibility(View.VISIBLE);
            }
        };
        actionHelper.showLoadingView(true);

        // Pull-to-refresh starts off and is only switched on inside scrollListener's callback.
        refreshLayout.setEnablePullToRefresh(false);

        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh reloads the whole page, so load-more is re-enabled because the new
                // page starts paging from the beginning.
                webLayout.getWebView().reload();
                loadMoreEnabled = true;
                refreshLayout.c(loadMoreEnabled);
                webLayout.getWebView().a(loadMoreEnabled);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View footer) {
                // Refresh is allowed only once the WebView exists and cannot scroll further up;
                // the null checks cover the window before the opening slide ends.
                return webLayout != null && webLayout.getWebView() != null && !PtrDefaultHandler.canChildScrollUp(webLayout.getWebView());
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Paging is done by the page's own loadMoreData function rather than natively.
                webLayout.getWebView().loadUrl("javascript:loadMoreData()");
            }
        });

        actionHelper.showProgress(false);
    }

    @Override
    public void resumeWork() {
        ScreenUtils.setStatusBar(this, true, true);
    }

    @Override
    public void handleBack() {
        if(closing) {
            return;
        }
        closing = true;
        // Requests are cancelled before the slide so their callbacks, which write into the
        // WebView, do not run against a WebView that is about to be destroyed.
        cancelPendingRequest();
        if (collectRequest != null) {
            collectRequest.cancel();
            collectRequest = null;
        }
        playSlideAnimation(false, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The WebView is destroyed only after the closing slide so it stays visible while
                // moving; the teardown is wrapped in try so a failure there still reaches
                // finish().
                WebViewUtils.destroyWebView(webLayout.getWebView());
                try {
                    webLayout.removeAllViews();
                    webLayout.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Share results go to ShareUtils first, for every request code.
        ShareUtils.onActivityResult(this,requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 with RESULT_OK and data is handled: the CommentInfo extra is
        // turned into JSON and passed to the page's inputResult function.
        if (RESULT_OK == resultCode && requestCode==100 && data != null) {
            final String commentInfo_String = GsonUtil.toJson((CommentInfo)data.getSerializableExtra("CommentInfo"), new TypeToken<CommentInfo>() {}.getType());
            webLayout.getWebView().loadUrl("javascript:inputResult(" + commentInfo_String + ")");
            // Load-more is re-enabled 600 ms later inside try, since the views may have been torn
            // down by then.
            webLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        loadMoreEnabled = true;
                        refreshLayout.setLoadMoreEnable(loadMoreEnabled);
                        // 发表评论后重新开启上拉加载
                        refreshLayout.c(loadMoreEnabled);
                        webLayout.getWebView().a(loadMoreEnabled);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 600);
        }
    }

    private void cancelPendingRequest() {
        if (pendingRequest != null) {
            pendingRequest.cancel();
            pendingRequest = null;
        }
    }

    private void releaseRequestOnClose() {
        cancelPendingRequest();
    }

    private void initWebView() {
        webLayout = (ErrorWebLayout) findViewById(R.id.layout_pullweb);
        webLayout.reload();
        webLayout.getWebView().setHasFoot(true);
        webLayout.setCustomerLoading(loadingListener);
        webLayout.getWebView().a(scrollListener);
        // The bridge is added before loadPage because a JavaScript interface is only visible to
        // pages loaded after it is registered; the page reaches it as androidPearVedioJS.
        webLayout.getWebView().addJavascriptInterface(new JsBridge(this, jsMessageSender), "androidPearVedioJS");
        loadPage();
    }

    /**
     * Moves the root view's top margin over 250 ms between the screen bottom and 30 dp below the
     * status bar. Example: a 2000 px screen, a 60 px status bar and 30 dp equal to 90 px give
     * topToY 150, and at fraction 0.5 opening gives 2000 + (150 - 2000) * 0.5 = 1075. Closing runs
     * the same path in reverse. A local broadcast goes out as the animation starts, with a
     * different action for opening and closing.
     */
    private void playSlideAnimation(final boolean open, AnimatorListenerAdapter listener) {
        final int topToY = ScreenUtils.getStatusBarHeight() + ScreenUtils.dp2px(30);
        final int topFromY = ScreenUtils.getScreenHeight();

        ValueAnimator va = ValueAnimator.ofFloat(0, 1);
        va.setDuration(250);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float percent = animation.getAnimatedFraction();
                int topY = open ? (int)(topFromY+(topToY-topFromY)*percent) : (int)(topToY+(topFromY-topToY)*percent);
                ViewUtils.setLeftTopMarginAndSize(rootView, -1, -1, 0, topY);
            }
        });
        if(listener != null) {
            va.addListener(listener);
        }
        va.start();
        if(open) {
            LocalBroadcastManager.getInstance(PaikeCommentAty.this).sendBroadcast(new Intent("paike_list_close_anim_start"));
        } else {
            LocalBroadcastManager.getInstance(PaikeCommentAty.this).sendBroadcast(new Intent("paike_list_close_anim_stop"));
        }
    }

    private void loadPage(){
    	// Cookies for postHtml are synced before loadUrl so the first page request already carries
    	// them.
    	MelsaNorApplication.getInstance().syncCookiesToWebView(webLayout.getWebView(), postHtml);
    	webLayout.getWebView().loadUrl(postHtml);
    }
    
    private void showDeleteDialog() {
        // Confirmation popup built once; choosing position 0, the "sure" entry, shows progress and
        // calls the page's commentsDelete with deleteCommentId, which JS_INTENT_COMMENT_DELETE
        // stores just before showing the popup. The id is put into the script call as-is.
        deleteDialog = new BottomSelectPopupWindow(this,
                getResources().getString(R.string.delete_tips),
                new String[]{getResources().getString(R.string.sure),
                		getResources().getString(R.string.cancel)});
        deleteDialog.setShowCancel(false);
        deleteDialog.setOnItemInterceptListener(new BottomSelectPopupWindow.OnItemInterceptListener() {
            @Override
            public boolean onItemIntercept(View view, int position) {
                if (position == 0) {
                    actionHelper.showProgress(true);
                    webLayout.getWebView().loadUrl("javascript:commentsDelete("+deleteCommentId+")");
                }
                return false;
            }
        });
    }

    public void addErrorView() {
        actionHelper.showErrorView();
    }

    public void hideLoading() {
        actionHelper.hideLoadingView();
    }

    @Override
    public boolean needCloseVideo() {
        return false;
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
    public void onStop3() {

    }

    @Override
    public void pauseWork() {

    }

    @Override
    public void destroyWork() {

    }
    
    /**
     * DetailActionView callbacks go to the presenter's progress and message views, while error
     * reports go to the activity's own toasts.
     */
    @Override
    public void setActionDone(boolean isDone) {
        actionHelper.showProgress(isDone);
    }
    @Override
    public void resetActionState() {
        actionHelper.dismissProgress();
    }
    @Override
    public void showResultToast(int nRes) {
        actionHelper.showMessage(nRes);
    }
    protected RelativeLayout getBottomLayout() {
        return null;
    }
    @Override
    public void showErrorToast(int nRes) {
        showToastRes(nRes);
    }
    
    
    @Override
    public void showErrorMessage(String strMessage) {
        showToast(strMessage);
    }

    @Override
    public void showSubscribeUsers(List<UserInfo> userList) {

    }

    public void updateCount(int count) {

    }

    /**
     * WebView 的各种事件监听
     */
    private ErrorWebLayout.CustomLoadingListener loadingListener = new ErrorWebLayout.CustomLoadingListener() {
        @Override
        public void onLoadingChanged(boolean showError) {


            // The showError argument is not used; the WebView's own c() result decides between
            // showing the error view with the WebView hidden, and showing the WebView with loading
            // hidden.
            if (webLayout.getWebView().c()) {
                addErrorView();
                webLayout.getWebView().setVisibility(View.GONE);
            } else {
                webLayout.getWebView().setVisibility(View.VISIBLE);
                hideLoading();
            }

            
        }

    };

    private ScrollWebView.d_2 scrollListener = new ScrollWebView.d_2() {
        @Override
        public void a(WebView view, String url) {
            // This is the only place pull-to-refresh is switched on, and load-more follows
            // loadMoreEnabled, so once a page has turned paging off, this callback does not turn
            // it back on.
            refreshLayout.setEnablePullToRefresh(true);
            refreshLayout.g();
            refreshLayout.setLoadMoreEnable(loadMoreEnabled);
            if (!webLayout.getWebView().c()){
                hideLoading();
            }
            
        }
    };

    /**
     * Built during activity construction on the main thread, so every bridge call posted through
     * jsMessageSender is handled on the UI thread, whatever thread the bridge runs on.
     */
    private Handler messageHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case JsBridge.JS_INTENT_LOADMORE:
                    try {
                        // Result code 2 turns load-more off and any other code turns it on; if
                        // parsing throws, the previous value is applied again, to the refresh
                        // layout only.
                        JSResult jsResult = (JSResult) GsonUtil.fromJson((String)msg.obj, new TypeToken<JSResult>(){}.getType());
                        if (jsResult!=null){
                            int resultCode = jsResult.getResultCode();
                            // resultCode 为 2 时关闭上拉加载
                            loadMoreEnabled = (resultCode != 2);
                            refreshLayout.c(loadMoreEnabled);
                            webLayout.getWebView().a(loadMoreEnabled);
                        }
                    } catch (Exception e) {
                        refreshLayout.c(loadMoreEnabled);
                    }
                    break;
                case JsBridge.JS_INTENT_GOTO_AUTHOR:
                    // The close-video event is posted for every such message, even when the
                    // payload is not a UserInfo and no screen is opened.
                    RxBus.get().post("PAIKE_ACTIVITY_CLOSE_VIDEO", new Object());
                    if (msg.obj instanceof UserInfo){
                    	UserInfo userInfo = (UserInfo) msg.obj;
                        ActionLogHelper.buildClickLog(new PageInfo(reqId, pvId, pageId), 
                                ActionLogHelper.getListCheckType(userInfo),
                                new AreaInfo(reqId, StatCode.CODE_104004), 
                                new ItemInfo(reqId,userInfo.getUserId(), "1003", null));
                        IntentNavigator.openPersonalHome(PaikeCommentAty.this, userInfo);
                    }
                    break;
                case JsBridge.JS_INTENT_COMMENT_DELETE:
                    // Only stores the id and shows the confirmation; deletion runs when the user
                    // confirms in the popup set up by showDeleteDialog.
                    deleteCommentId = (String) msg.obj;
                    deleteDialog.showAtLocation(refreshLayout, Gravity.BOTTOM, 0, 0);
                    break;
                case JsBridge.JS_INTENT_COMMENT_DELETE_RESULT:
                    JSResult deleteResult = (JSResult) GsonUtil.fromJson((String)msg.obj, new TypeToken<JSResult>(){}.getType());
                    if(deleteResult != null){
                        // Result code 1 counts as failure: an error toast appears and progress is
                        // dismissed; any other code shows the success message.
                        if (deleteResult.getResultCode()==1){
                            showToastRes(R.string.file_clear_error);
                            actionHelper.dismissProgress();
                        }else {
                            actionHelper.showMessage(R.string.file_clear_success);
                        }
                    }
                    break;
                case JsBridge.JS_INTENT_COLLECT_TOPIC:
                    JSCollect collect = (JSCollect) GsonUtil.fromJson((String)msg.obj, new TypeToken<JSCollect>(){}.getType());
                    if (collect!=null){
                        handleCollect(collect);
                    }
                    break;
                case JsBridge.JS_INTENT_HEIGHT_CHANGE:
                    // The relayout runs 500 ms later and checks for null again, because the
                    // activity may close in between.
                    if (webLayout==null || webLayout.getWebView()==null) {
                        return false;
                    }
                    webLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (webLayout!=null && webLayout.getWebView()!=null) {
                                webLayout.getWebView().a();
                            }
                        }
                    }, 500);
                    break;
                case JsBridge.JS_INTENT_COMMENT:
                    // A reply request from the page needs a post id. Type "1" opens
                    // openRichTextById with just the post id, type "2" replies to a comment and
                    // uses the Alt variant when an at-name is present, and any other type does
                    // nothing.
                    comment = (JSComment) GsonUtil.fromJson((String)msg.obj, new TypeToken<JSComment>(){}.getType());
                    if (comment==null||TextUtils.isEmpty(comment.getPostId())) {
                        return false;
                    }
                    if(String.valueOf(1).equals(comment.getType())){
                        IntentNavigator.openRichTextById(PaikeCommentAty.this, comment.getPostId(), (PageInfo) null);
                    }else if(String.valueOf(2).equals(comment.getType())){
                        if(TextUtils.isEmpty(comment.getAtName())){
                            IntentNavigator.openRichTextReply(PaikeCommentAty.this, comment.getPostId(), comment.getParentId(), comment.getAtId());
                        }else{
                            IntentNavigator.openRichTextReplyAlt(PaikeCommentAty.this,
                                    comment.getPostId(), comment.getParentId(), comment.getAtId(), comment.getAtName());
                        }
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    private JsBridge.IntentHandler jsMessageSender = new JsBridge.IntentHandler() {

        @Override
        public String handleIntent(int what, Object obj) {
            // Each bridge intent becomes a Message carrying its code and payload, and the page
            // gets an empty string back at once.
            Message msg = new Message();
            msg.what = what;
            msg.obj = obj;
            messageHandler.sendMessage(msg);
            return "";
        }
    };
    
   
    @Override
    public int getLayoutId() {
        return R.layout.activity_paike_comment;
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Close goes through onBackPressed; both reply controls build the same PageInfo for
            // the post with item type "2001", the area code and the "comment" action, then open
            // the rich-text editor for postId.
            case R.id.imgbtn_topic_close:
                onBackPressed();
                break;

            case R.id.tv_topic_reply:
            case R.id.img_topic_reply:
            	PageInfo pageInfo = new PageInfo(reqId, pvId, pageId);
                pageInfo.setItem_id(postId);
                pageInfo.setItem_type_id("2001");
                pageInfo.setAreaInfo(new AreaInfo(reqId,StatCode.CODE_200011));
                pageInfo.setExtrainfo(new Extrainfo(postId));
                pageInfo.setActSemantic("comment");
                IntentNavigator.openRichTextById(this,  postId, pageInfo);
                break;
        }
    }

    @Override
    public RelativeLayout getContainer() {
        // Looks up the same view that initView stores as rootView.
        return (RelativeLayout) findViewById(R.id.activity_paike_comment);
    }

    @Override
    protected RelativeLayout getRootContainer() {
        return null;
    }

    @Override
    protected boolean shouldShowMenu() {
        return false;
    }

    @Override
    public void onCollectFinished() {

    }

    @Override
    public void onFollowFinished() {

    }

    // 收藏处理
    protected ProtocolRequest collectRequest;

    // 收藏
    protected void handleCollect(JSCollect collect) {
        // Runs only when the login check passes, and cancels any collect still loading first.
        // isCollect "1" and "2" choose the collect and un-collect messages; any other value
        // dismisses progress on success or shows the server's description on error. Each outcome
        // is reported back to the page through sendCollectResult.
        if (IntentNavigator.checkLoginWithLog(this, "",
                new PageInfo("", "", ReportCodes.pageCodeP),null)) {
            cancelCollectRequest();
            final String isCollect = collect.getIsCollect();
            DataCallback callback = new DataCallback() {
                @Override
                public void onSuccess(Object data) {
                    if ("1".equals(isCollect)) {
                        actionHelper.showMessage(R.string.collect_success);
                    } else if ("2".equals(isCollect)) {
                        actionHelper.showMessage(R.string.collect_un_success);
                    } else {
                        actionHelper.dismissProgress();
                    }
                    sendCollectResult(true, isCollect);
                }

                @Override
                public void onError(String resultCode, String desc) {
                    if ("1".equals(isCollect)) {
                        showToastRes(R.string.collect_error);
                    } else if ("2".equals(isCollect)) {
                        showToastRes(R.string.collect_un_error);
                    } else {
                        showToast(desc);
                    }
                    sendCollectResult(false, isCollect);
                    actionHelper.dismissProgress();
                }

                @Override
                public void onStart() {
                    actionHelper.showProgress(true);
                }
            };

            // The request always uses this screen's postId, not an id taken from the page's
            // collect payload.
            collectRequest = ApiRequests.optPostLike(postId, isCollect,
                    callback);
        }
    }

    private void sendCollectResult(boolean result, String type) {
        JSCollect collect = new JSCollect();
        collect.setIsCollect(type);
        // "0" reports success and "1" reports failure, the same failure code that the delete
        // result check uses.
        collect.setResultCode(result?"0":"1");
        final String collectResult = GsonUtil.toJson(collect,
                new TypeToken<JSCollect>() {
                }.getType());
        webLayout.getWebView().loadUrl(
                "javascript:collectResult(" + collectResult + ")");
    }
    
    /**
     * 取消收藏的请求
     * @return 是否成功取消了
     */
    protected boolean cancelCollectRequest() {
        // Cancels only while the presenter reports loading; if the request has already finished,
        // collectRequest is kept and false is returned.
        if (actionHelper.isLoading() && collectRequest!=null) {
            collectRequest.cancel();
            actionHelper.dismissProgress();
            collectRequest = null;
            return true;
        }
        return false;
    }
}
