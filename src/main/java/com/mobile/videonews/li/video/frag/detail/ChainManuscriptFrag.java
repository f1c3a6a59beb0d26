/*
 * Hosts a WebView that loads the URL passed in the fragment arguments and sets up the page's
 * script bridge, cookies, pull-to-refresh and a loading/error overlay. Setup happens in initData
 * and depends on the views found in initListeners. Setup also reads the download listener and JS
 * listener at that moment, so their setters only take effect when called before it. The
 * WebViewClient and WebChromeClient share the pageError and pageFinishedFlag fields to decide,
 * once per page, whether the overlay shows the content or the error view. Requests from page
 * scripts come back through the PresenterCallback methods, where share requests open a share popup
 * and result codes turn pull-to-refresh on or off.
 */
package com.mobile.videonews.li.video.frag.detail;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.mobile.videonews.li.sdk.log.Logger;
import com.mobile.videonews.li.sdk.frag.BaseFragment;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.SystemUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.act.detail.ChainManuscriptAty;
import com.mobile.videonews.li.video.base.ContentActionPresenter;
import com.mobile.videonews.li.video.base.DefaultActionPresenter;
import com.mobile.videonews.li.video.bean.JSCollect;
import com.mobile.videonews.li.video.bean.JSResult;
import com.mobile.videonews.li.video.bean.JSSubColumn;
import com.mobile.videonews.li.video.bean.JsShare;
import com.mobile.videonews.li.video.net.http.protocol.common.CommentInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.UserInfo;
import com.mobile.videonews.li.video.util.ShareUtils;
import com.mobile.videonews.li.video.webjs.JsBridge;
import com.mobile.videonews.li.video.webjs.JsWebPresenter;
import com.mobile.videonews.li.video.widget.LiRefreshView;
import com.mobile.videonews.li.video.widget.SharePopupWindow;
import com.mobile.videonews.li.video.widget.ShareActionHandler;

import java.net.MalformedURLException;
import java.net.URL;

public class ChainManuscriptFrag extends BaseFragment implements JsWebPresenter.PresenterCallback,
        LiRefreshView.ReloadClickListener {

    /**
     * Set to null in onDestroy, so the public methods that drive the page check it before use.
     */
    private WebView webView;
    private PtrClassicFrameLayout ptrLayout;

    /**
     * The listener is handed to the WebView only inside initData, so a later call does not reach
     * the WebView.
     */
    public void setDownloadListener(ChainManuscriptAty.ManuscriptDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    private ChainManuscriptAty.ManuscriptDownloadListener downloadListener;
    private String url;
    /**
     * refreshEnabled starts from this default and is then overwritten by each JSResult in
     * onResult.
     */
    private boolean defaultRefreshEnabled = true;
    private boolean refreshEnabled = defaultRefreshEnabled;

    /**
     * Passed to the JsBridge when initData runs; a value set afterwards is not seen by the bridge.
     */
    private JsBridge.IntentHandler jsListener;
    private ContentActionPresenter loadingView;

    private JsWebPresenter webPresenter;

    /**
     * 当前加载页面的host
     */
    private String host = "";

    /**
     * 当前页面的状态是否已经加载完成且有问题
     */
    private boolean pageError;

    /**
     * 当前页面状态是否已经加载完成
     */
    private boolean pageFinishedFlag;

    /**
     * Optional; every callback site checks it for null before calling it.
     */
    private PageListener pageListener;

    /**
     * Created on the first valid share request and then reused for later shares.
     */
    private SharePopupWindow shareDialog;


    public void setPageListener(PageListener pageListener) {
        this.pageListener = pageListener;
    }


    public void setJsListener(JsBridge.IntentHandler jsListener) {
        this.jsListener = jsListener;
    }


    @Override
    public int getLayoutId() {
        return R.layout.frag_chain_manuscript;
    }

    @Override
    public void initViews() {


    }

    @Override
    public void initListeners() {
        // initData dereferences both of these views, so these lookups must have run before it.
        webView = (WebView) findView(R.id.wv_chain_manuscript);
        ptrLayout = (PtrClassicFrameLayout) findView(R.id.layout_ptr_web);

    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        // Without arguments nothing is set up: no overlay, no WebView settings and no page load.
        if (bundle == null) {
            return;
        }
        // The overlay is placed inside the fragment's root RelativeLayout, and isOverlay returns
        // false for it.
        loadingView = new DefaultActionPresenter(getContext(), null) {
            @Override
            public ViewGroup getContainer() {
                return (RelativeLayout) findView(R.id.rl_frag_chain_manuscript);
            }

            @Override
            protected boolean isOverlay() {
                return false;
            }
        };
        loadingView.setBottomMenuVisible(true);

        // The page address is read from the "url" argument key; parseHost and loadPage both use
        // this value.
        url = bundle.getString("url");

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);// 设置支持javascript
        webSettings.setDefaultTextEncodingName("UTF-8");
        webView.setWebViewClient(new ManuscriptWebViewClient());

        webSettings.setUseWideViewPort(true);// 缩放至屏幕的大小
        webSettings.setLoadWithOverviewMode(true);

        webView.setWebChromeClient(new ProgressChromeClient());

        // With no cache, every load and reload fetches the page again.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 设置关闭 WebView 中缓存

        // Lets page media start playing without a user tap.
        webSettings.setMediaPlaybackRequiresUserGesture(false);

        webSettings.setDomStorageEnabled(true);

        // Page scripts reach the JsBridge under this object name. The bridge gets whatever
        // jsListener holds at this moment.
        webView.addJavascriptInterface(new JsBridge(getActivity(), jsListener),
                "androidPearVedioJS");

        WebSettings settings = webView.getSettings();
        String ua = settings.getUserAgentString();
        // Appends a marker and the app version code to the default user agent with no separator,
        // so a version code of 120 makes the string end in the marker followed by "120".
        settings.setUserAgentString(ua + " AndroidPearVideo"
                + SystemUtils.getVersionCode(MelsaNorApplication.getInstance()));

        //设置下载监听器
        webView.setDownloadListener(downloadListener);

        // Copies the app's cookies for this URL into the WebView before the first request.
        MelsaNorApplication.getInstance().syncCookiesToWebView(webView, url);

        // Sets host, which stays empty if the URL is malformed.
        parseHost(url);

        loadingView.setReloadClickListener(this);
        // The loading indicator stays visible until a page callback shows content or error, or
        // until the presenter calls hideLoading.
        loadingView.setLoadingHidden(false);

        loadPage(false);

        webPresenter = new JsWebPresenter(getActivity(), webView);
        webPresenter.setCallback(this);
        webPresenter.register();

        // Pull-to-refresh starts disabled; onResult later passes refreshEnabled to ptrLayout.c.
        ptrLayout.setEnablePullToRefresh(false);
        ptrLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Reloads whatever page the WebView currently shows, not necessarily the url
                // field.
                webView.reload();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View headerView) {
                // A pull only starts a refresh when the WebView is already scrolled to its top.
                return !PtrDefaultHandler.canChildScrollUp(webView);
            }
        });

        ptrLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Load-more runs the page's own loadMoreData function through a javascript: URL.
                webView.loadUrl("javascript:loadMoreData()");
            }
        });

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // Loading is stopped before destroy, and the field is nulled so later calls skip the
            // WebView.
            webView.stopLoading();
            webView.destroy();
            webView = null;
        }


        if (webPresenter != null) {
            webPresenter.unregister();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (webPresenter != null) {
            // Runs on every resume, so the page gets the current login user info after returning
            // from another screen.
            webPresenter.loadLoginUserInfo();
        }

        // With a translucent status bar, top padding equal to its height keeps the content below
        // it.
        if (ptrLayout != null && ScreenUtils.isStatusBarTranslucent()) {
            ptrLayout.setPadding(0, ScreenUtils.getStatusBarHeight(), 0, 0);
        }
    }

    /**
     * 重新加载
     */
    public void reloadPage() {
        // Clearing the flag lets ProgressChromeClient decide content or error again for the
        // reloaded page.
        pageFinishedFlag = false;
        loadingView.setLoadingHidden(false);
        if (webView != null) {
            webView.scrollTo(0, 0);
            webView.reload();
        }
    }

    /**
     * Steps back in the page history; false when there is no earlier page.
     */
    public boolean goBack() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    /**
     * jsContent goes straight to loadUrl, so it must be a full URL or a "javascript:" string.
     */
    public void executeScript(String jsContent) {
        if (webView == null) {
            return;
        }
        webView.loadUrl(jsContent);
    }


    @Override
    public void lazyLoad() {

    }

    @Override
    public void onFragmentHide() {

    }

    public void refresh() {
        loadPage(true);
    }


    /**
     * Cookies are synced again before every load, so a changed login state reaches the page
     * request.
     */
    public void loadPage(boolean scroll) {
        if (webView != null) {
            if (scroll) {
                webView.scrollTo(0, 0);
            }
            MelsaNorApplication.getInstance().syncCookiesToWebView(webView, url);
            webView.loadUrl(url);
        }
    }

    @Override
    public void onReloadClick() {
        // Shows the loading indicator again before reloading from the error view's retry button.
        loadingView.setLoadingHidden(false);
        refresh();
    }


    private void parseHost(String urlStr) {
        try {
            URL url = new URL(urlStr);
            host = url.getHost();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            host = "";
        }
    }

    private void showContent() {
        // INVISIBLE hides the refresh layout but keeps its space in the layout, unlike GONE.
        ptrLayout.setVisibility(View.VISIBLE);
        loadingView.showContent();
    }

    private void showError() {
        ptrLayout.setVisibility(View.INVISIBLE);
        loadingView.showError();
    }

    public boolean isPageError() {
        return pageError;
    }

    public void share(final JsShare share) {
        // A share needs an id and a share source; without either one, no popup is shown.
        if (share == null
                || TextUtils.isEmpty(share.getId())
                || TextUtils.isEmpty(share.getShareSource())) {
            return;
        }
        if (shareDialog == null) {
            shareDialog = new SharePopupWindow(getActivity());
            shareDialog.setShareType(3);
        }

        // The share source must be a decimal integer string, otherwise Integer.valueOf throws
        // NumberFormatException.
        shareDialog.setContentType(Integer.valueOf(share.getShareSource()));
        // The callback is replaced on every share, so only the latest request is notified.
        shareDialog.setShareCallback(new ShareActionHandler.ShareListener() {
            @Override
            public void onShareAction(int share_platform) {
            }

            @Override
            public void onShareDone() {
                // When a share completes, the loading indicator is hidden, a toast is shown and
                // the page is told through the presenter.
                loadingView.setLoadingHidden(true);
                loadingView.showToast(R.string.share_success);
                webPresenter.notifyShareSuccess();
            }
        });

        // 分享内容
        shareDialog.showShare(webView, share.getName(), share.getSummary(), share.getSharePic(), share.getShareUrl());
    }

    public JsWebPresenter getWebPresenter() {
        return webPresenter;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // ShareUtils sees every result, whatever the request code or result code.
        ShareUtils.onActivityResult(getActivity(), requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                // Request code 100 with RESULT_OK and a non-null intent carries a CommentInfo
                // extra, which is passed back to the page.
                case 100:
                    if (data != null) {
                        CommentInfo commentInfo = (CommentInfo) data.getSerializableExtra("CommentInfo");
                        webPresenter.sendCommentResult(commentInfo);
                    }
                    break;
            }
        }
    }


    @Override
    public void hideLoading() {
        loadingView.setLoadingHidden(true);
    }

    @Override
    public void showLoadError() {
        // On a presenter-reported load error, this shows the content view.
        loadingView.showContent();
    }

    @Override
    public void showToast(int resId) {
        loadingView.showToast(resId);
    }

    @Override
    public boolean interceptShare(JsShare jsShare) {
        share(jsShare);
        return true;
    }

    @Override
    public boolean interceptCollect(JSCollect jsCollect) {
        return false;
    }

    @Override
    public boolean interceptSubColumn(JSSubColumn jsSubColumn) {
        return false;
    }

    @Override
    public boolean interceptUserClick(UserInfo userInfo) {
        return false;
    }

    @Override
    public boolean interceptComment(String newsId) {
        return false;
    }

    @Override
    public void onResult(JSResult result) {
        if (result != null) {
            try {
                refreshEnabled = result.getResultCode() != 2;
                ptrLayout.c(refreshEnabled);
            } catch (Exception e) {
                ptrLayout.c(refreshEnabled);
            }
        }
    }

    @Override
    public void onHandleMessage(Message msg) {
    }

    /**
     * 页面回调接口
     */
    public interface PageListener {
        void onPageStarted(String url);

        void onUrlIntercepted(WebView view, String url);
    }

    public class ManuscriptWebViewClient extends WebViewClient {

        /**
         * Listed app schemes are matched case-insensitively and handed to the system as
         * ACTION_VIEW in a new task. A failure, such as no app for the scheme, is only logged, and
         * the method still returns true so the WebView never tries to load the scheme itself.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // 拦截第三方应用的 scheme，交给系统打开
            if (!TextUtils.isEmpty(url)) {
                if (url.toLowerCase().startsWith("tmall://")
                        || url.toLowerCase().startsWith("tbopen://")
                        || url.toLowerCase().startsWith("openapp.jdmobile://")
                        || url.toLowerCase().startsWith("tmast://")
                        || url.toLowerCase().startsWith("taobao://")
                        || url.toLowerCase().startsWith("imeituan://")
                        || url.toLowerCase().startsWith("dianping://")
                        || url.toLowerCase().startsWith("wccbyihaodian://")) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        Logger.e(tag, "DetailWebViewClient :" + url + ":"
                                + e.getMessage());
                    }
                    return true;
                }
            }

            // A hit-test type other than 0 (UNKNOWN_TYPE) reflects a touched page element. Such
            // navigations go to pageListener and are consumed with true even when no listener is
            // set.
            WebView.HitTestResult result = view.getHitTestResult();

            if (null != result && result.getType() != 0) {
                if (null != pageListener) {
                    pageListener.onUrlIntercepted(view, url);
                }
                return true;
            } else {
                return super.shouldOverrideUrlLoading(view, url);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Both flags are reset at each page start, so state from the previous page cannot
            // affect this one.
            super.onPageStarted(view, url, favicon);
            pageError = false;
            pageFinishedFlag = false;
            if (null != pageListener) {
                pageListener.onPageStarted(url);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (!pageError) {
                if (!pageFinishedFlag) {
                    showContent();
                }
            } else {
                if (webPresenter.isValidUrl(url)) {
                    Logger.e("******", "error 111: " + url);
                    showError();
                }
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            // Only failures whose URL passes webPresenter.isValidUrl switch the page into the
            // error state; other failing URLs are ignored here.
            super.onReceivedError(view, errorCode, description, failingUrl);
            try {
                if (webPresenter.isValidUrl(failingUrl)) {
                    pageError = true;
                    Logger.e("******", "error 222: " + errorCode + " "
                            + view.getUrl() + " ~ " + failingUrl);
                    showError();
                }

            } catch (Exception e) {
                e.printStackTrace();
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        }

        /**
         * On API 23 and later the framework calls this overload; older versions call the
         * deprecated one above, and both apply the same URL check.
         */
        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            try {
                if (webPresenter.isValidUrl(request.getUrl().toString())) {
                    pageError = true;
                    Logger.e("******", "error 333: " + error.getErrorCode() + " " + request.getUrl() + " " + error.getDescription());
                    showError();
                }

            } catch (Exception e) {
                e.printStackTrace();
                super.onReceivedError(view, request, error);
            }

        }
    }

    public class ProgressChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (newProgress >= 60 && !pageFinishedFlag) {
                pageFinishedFlag = !pageFinishedFlag;
                if (pageError) {
                    Logger.e("******", "error 444: " + view.getUrl());
                    showError();
                } else {
                    showContent();
                }
            }
        }

    }

}
