/*
 * Shows a post's comment page in a WebView and animates its root view in and out with a combined
 * slide and scale. handleIntent reads postId, postHtml and the log ids from the extras, and
 * initViews starts the entry animation. initWebView sets up the LoadWebLayout, adds a JsBridge and
 * loads postHtml. Results go back to the page through javascript: URLs: inputResult after a
 * comment returns with request code 100, and collectResult from sendCollectResult. A back press
 * plays the exit animation once and finishes when it ends, and each animation sends a local
 * broadcast as it starts.
 */
package com.mobile.videonews.li.video.act.main;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.loadmore.ScrollWebView;
import com.google.gson.reflect.TypeToken;
import com.mobile.li.mobilelog.bean.info.sceneInfo.AreaInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.ItemInfo;
import com.mobile.li.mobilelog.bean.info.userActionInfo.Extrainfo;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.base.BaseDetailAcy;
import com.mobile.videonews.li.video.act.detail.DetailView;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.bean.JSCollect;
import com.mobile.videonews.li.video.bean.JSComment;
import com.mobile.videonews.li.video.js.JsBridge;
import com.mobile.videonews.li.video.statistics.AreaConstants;
import com.mobile.videonews.li.video.statistics.BehaviorLogger;
import com.mobile.videonews.li.video.utils.AccountUtils;
import com.mobile.videonews.li.video.utils.ActivityResultHandler;
import com.mobile.videonews.li.video.utils.JsonUtils;
import com.mobile.videonews.li.video.net.http.request.HttpRequestHandle;
import com.mobile.videonews.li.video.net.http.api.AuthorRequests;
import com.mobile.videonews.li.video.net.http.protocol.common.CommentInfo;
import com.mobile.videonews.li.video.widget.ActionSheet;
import com.mobile.videonews.li.video.widget.ActionSheetListener;
import com.mobile.videonews.li.video.widget.ErrorWebLayout;
import com.mobile.videonews.li.video.widget.LiPhotoBaseView;
import com.mobile.videonews.li.video.widget.LoadWebLayout;

import java.lang.reflect.Type;
import java.util.List;

public class PaikeCommentAty extends BaseDetailAcy
        implements View.OnClickListener, DetailView {

    View rootView;

    private String postId;
    private String postHtml;
    private String reqId;
    private String pvId;
    private String pageId;

    PtrClassicFrameLayout refreshLayout;
    LiPhotoBaseView loadView;
    ActionSheet deleteDialog;

    /**
     * Cancelled and cleared by cancelRequest, which runs on the first back press and through
     * cancelPendingRequest.
     */
    private HttpRequestHandle requestCall;

    /**
     * Replaced by each requestCollect; cancelCollect cancels it only while the refresh indicator
     * is visible.
     */
    protected HttpRequestHandle collectCall;

    String lastUrl;

    LoadWebLayout webLayout;

    /**
     * Despite the name, this turns true on the first back press, so repeated presses do not
     * restart the exit animation or call finish twice.
     */
    private boolean hasLoaded;

    JSComment jsComment;


    boolean enabled = true;

    Handler handler = new Handler();

    /**
     * Given to the web layout in initWebView; it maps page changes to the error display and
     * progress and title changes to toasts.
     */
    private ErrorWebLayout.LoadingCallback reloadListener = new ErrorWebLayout.LoadingCallback() {
        @Override
        public void onPageChanged(int page) {
            showRefreshError(page);
        }

        @Override
        public void onEmptyAction() {
        }

        @Override
        public void onProgress(int progress) {
            showToastRes(progress);
        }

        @Override
        public void onTitleChanged(String title) {
            showToast(title);
        }
    };

    private ErrorWebLayout.ErrorCallback errorListener = new ErrorWebLayout.ErrorCallback() {
        @Override
        public void onErrorAction() {
            initError404View();
        }
    };

    /**
     * Registered on the WebView in initWebView; it allows pull-to-refresh only while the page is
     * at its top, and load-more only at its bottom.
     */
    private ScrollWebView.d_2 scrollListener = new ScrollWebView.d_2() {
        @Override
        public void a(boolean top) {
            refreshLayout.setEnablePullToRefresh(top);
        }

        @Override
        public void a(boolean bottom, boolean needLoad) {
            refreshLayout.setLoadMoreEnable(bottom);

            // 表示触发了加载更多
            if (needLoad) {
                refreshLayout.loadMore();
            }
        }
    };

    /**
     * Handed to the JsBridge that initWebView adds, so page script calls arrive at
     * CommentJsCallback with this activity.
     */
    private JsBridge.JsCallback jsListener = new CommentJsCallback(this);

    @Override
    public void handleIntent(Intent intent) {
        // With no extras, postId, postHtml and the ids all stay null.
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            postId = bundle.getString("postId");
            postHtml = bundle.getString("postHtml");

            // The two-argument getString returns "" when the key is missing or mapped to null, so
            // these ids are never null after a bundle is read.
            reqId = bundle.getString("reqId", "");
            pvId = bundle.getString("pvId", "");
            pageId = bundle.getString("pageId", "");
        }
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_paike_comment;
    }


    @Override
    public void initViews() {

        // Translucent status bars exist from KitKat (API 19) on, so older devices skip the flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        //禁用右滑返回
        com.jude.swipbackhelper.c_2.a(this)
                .b(false);


        rootView = findViewById(R.id.activity_paike_comment);

        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.layout_ptr_web);
        loadView = (LiPhotoBaseView) findViewById(R.id.view_base_load);

        // The entry animation starts as soon as the views are bound; its end listener does
        // nothing.
        animateToolbar(true, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {

            }
        });
    }

    @Override
    public void initData() {
        // Pull-to-refresh starts disabled; scrollListener turns it on once the page reports it is
        // at its top.
        refreshLayout.setEnablePullToRefresh(false);
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
            }
        });

        loadView.setLiReloadClick(new LiPhotoBaseView.ReloadListener() {
            @Override
            public void reload() {

            }
        });
    }

    @Override
    public boolean shouldCloseVideo() {
        return false;
    }

    @Override
    public void handleResume() {

    }

    @Override
    public void handlePause() {

    }


    @Override
    public void handleDestroy() {
    }

    @Override
    public void handleRestart() {
    }

    @Override
    public void handleStop() {
    }

    @Override
    public void handleStart() {
    }

    @Override
    public void handleBackPressed() {
        // The first back press cancels the pending request and plays the exit animation; finish
        // and the fade run only when that animation ends.
        if (!hasLoaded) {
            hasLoaded = true;
            cancelRequest();
            animateToolbar(false, new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    finish();
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }
            });
        }
    }

    @Override
    public void loadDelayedContent() {
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // ActivityResultHandler sees every result first, and the comment check below runs after
        // super.
        ActivityResultHandler.handle(this, requestCode, resultCode, data);

        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode) {
            // A posted comment comes back under request code 100 as a serialized CommentInfo. It
            // is turned into JSON and passed to the page's inputResult function. webLayout is set
            // only in initWebView, so that must have run before this result arrives.
            if (requestCode == 100 && data != null) {
                CommentInfo info = (CommentInfo) data.getSerializableExtra("CommentInfo");
                Type type4 = new TypeToken<CommentInfo>() {
                }.getType();
                String result = JsonUtils.toJson(info, type4);
                webLayout.getWebView().loadUrl("javascript:inputResult(" + result + ")");

                // About 600 ms after inputResult is handed to the WebView, the current URL is
                // reloaded so the page shows the new comment.
                webLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        webLayout.getWebView().loadUrl(webLayout.getUrl());
                    }
                }, 600);
            }
        }
    }


    private void cancelRequest() {

        if (requestCall != null) {
            requestCall.cancel();
            requestCall = null;
        }

    }

    /**
     * Gives package-level callers access to the private cancelRequest.
     */
    final void cancelPendingRequest() {
        cancelRequest();
    }

    final void initWebView() {
        webLayout = (LoadWebLayout) findViewById(R.id.layout_pullweb);
        webLayout.setup();

        webLayout.getWebView().setHasFoot(true);
        webLayout.setCustomerLoading(reloadListener);
        webLayout.getWebView().a(scrollListener);
        // Page scripts reach the bridge under the name androidPearVedioJS.
        webLayout.getWebView().addJavascriptInterface(new JsBridge(this, jsListener), "androidPearVedioJS");
        webLayout.getImgLoad().setVisibility(View.VISIBLE);

        loadPostHtml();
    }

    private void animateToolbar(boolean show, AnimatorListenerAdapter animationListener) {

        // The hide animation slides down by the toolbar top padding plus 30 dp converted to
        // pixels.
        final int navBarHeight = (int) this.getResources().getDimension(R.dimen.toolbar_padding_top) + ScreenUtils.dp2px(30);
        final int maxHeight = ScreenUtils.getScreenHeight() ;
        // val runs from 0 to 1 over 250 ms. On show with screen height H = 2000, translationY goes
        // from 600 to 0 and scale goes from 0.3 to 1, so at val 0.5 it is 300 and 0.65. On hide,
        // the view moves down by navBarHeight * val while scale drops from 1 to 0.3.
        final ValueAnimator anim = ValueAnimator.ofFloat(0, 1);
        anim.setDuration(250);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float val = (float) animation.getAnimatedValue();

                if (show) {
                    rootView.setTranslationY((float) (maxHeight * 0.3) - val * (maxHeight * 0.3));
                    rootView.setScaleY(val * 0.7f + 0.3f);
                    rootView.setScaleX(val * 0.7f + 0.3f);

                } else {
                    rootView.setTranslationY(navBarHeight * val);
                    rootView.setScaleY(1f - val * 0.7f);
                    rootView.setScaleX(1f - val * 0.7f);
                }
            }
        });

        if (animationListener != null) {
            anim.addListener(animationListener);
        }
        anim.start();

        // Both broadcasts go out as the animation starts, not when it ends: the start action for
        // show and the stop action for hide.
        if (show) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("paike_list_close_anim_start"));
        } else {

            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("paike_list_close_anim_stop"));
        }
    }

    /**
     * 加载文章详情页面
     */
    private void loadPostHtml() {
        // The application's WebView setup runs before the URL is loaded.
        MelsaNorApplication.getInstance().setupWebView(webLayout.getWebView(), postHtml);
        webLayout.getWebView().loadUrl(postHtml);
    }

    /**
     * 创建删除评论提示框
     */
    final void showDeleteDialog() {
        // Each call builds a new ActionSheet that cannot be dismissed by an outside tap, stores it
        // in deleteDialog and does not show it.
        deleteDialog = new ActionSheet(this, getResources().getString(R.string.delete_tips),
                new String[]{getResources().getString(R.string.sure), getResources().getString(R.string.cancel)});
        deleteDialog.setOutsideCancelable(false);
        deleteDialog.setOnActionClickListener(new ActionSheetListener() {
            @Override
            public void onOtherButtonClick(ActionSheet actionSheet, int position) {
            }
        });
    }

    public void initRefreshView() {
        loadView.showRefresh();
    }

    public void initError404View() {
        loadView.showError404();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_topic_reply:
            case R.id.tv_topic_reply:
                // Only a logged-in user gets the action logged and the comment input started.
                if (AccountUtils.checkLogin(this)) {
                    /**
                     * 发表评论
                     */
                    BehaviorLogger.logAction(reqId, pvId, pageId, "comment", new AreaInfo(reqId, AreaConstants.COMMENT_INPUT),
                            new ItemInfo(reqId, postId, "2001", null), new Extrainfo(postId));

                AccountUtils.startCommentInput(this, postId);
                }

                break;
            case R.id.imgbtn_topic_close:
                onBackPressed();
                break;
        }
    }


    @Override
    public RelativeLayout getRootLayout() {

        return (RelativeLayout) findViewById(R.id.layout_web_root);
    }

    @Override
    protected boolean isMenuEnabled() {
        return false;
    }

    @Override
    public List<String> getMenuItems() {
        return null;
    }

    @Override
    public void onMenuItemClick(String tag) {
    }


    /**
     * 提交收藏请求
     */
    protected void requestCollect(JSCollect collect) {
        // With no logged-in user this returns quietly, so the page gets no collectResult.
        if (!AccountUtils.isLoggedIn((Context) this)) {
            return;
        }

        // Any collect request still running is cancelled before the new one replaces collectCall.
        cancelCollect();

        String isCollect = collect.getIsCollect();

        CollectCallback callback = new CollectCallback(this, isCollect);


        collectCall = AuthorRequests.collectPost(postId, isCollect, callback);

    }

    private void sendCollectResult(boolean valid, String isCollect) {
        JSCollect res = new JSCollect();
        res.setIsCollect(isCollect);
        // The page reads "0" as success and "1" as failure, next to the isCollect value it asked
        // for.
        res.setResultCode(valid ? "0" : "1");

        Type type = new TypeToken<JSCollect>() {
        }.getType();
        String result = JsonUtils.toJson(res, type);
        // Collect results reach the page the same way as comment results, as JSON passed to a page
        // function through a javascript: URL.
        webLayout.getWebView().loadUrl("javascript:collectResult(" + result + ")");
    }

    /**
     * 取消收藏请求
     */
    protected boolean cancelCollect() {
        boolean valid = false;
        // It acts only while the refresh indicator is visible and returns true only when a request
        // was actually cancelled.
        if (isRefreshVisible()) {
            if (collectCall != null) {
                collectCall.cancel();
                hideRefreshing(false);
                collectCall = null;
                valid = true;
            }
        }

        return valid;
    }


    @Override
    public void onLoadingChanged(boolean loading) {
        // The DetailView callbacks here do the same work as reloadListener, mapping loading state,
        // page changes, progress and titles onto the refresh view and toasts.
        setRefreshing(loading);
    }

    @Override
    public void onRefresh() {
        hideRefreshView();
    }

    @Override
    public void onPageChanged(int page) {
        showRefreshError(page);
    }

    @Override
    public void onEmptyAction() {
    }

    @Override
    public void onProgress(int resId) {
        showToastRes(resId);
    }

    @Override
    public void onTitleChanged(String title) {
        showToast(title);
    }

    @Override
    public void onErrorAction() {
    }
}
