/*
 * Shows the web page named by the "url" intent extra in a WebView and the "title" extra in the
 * title bar, and finishes at once when the url is missing or empty. initListener builds the page
 * helper, configures the WebView, hides it and calls loadPage, which syncs cookies before loading.
 * The page client and the chrome client share the hasError and pageShown flags: the first of page
 * finish or 50% progress reveals the page once, and an error hides it at page finish. onRetry
 * clears hasError and loads again.
 */
package com.mobile.videonews.li.video.act.mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.base.BaseDelayAty;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.base.DefaultActionPresenter;
import com.mobile.videonews.li.video.widget.CustomTitleBar2;

public class WebViewAty extends BaseDelayAty {

    private WebView webView;

    private String url;
    private String title;
    private CustomTitleBar2 titleBar;
    /**
     * Set by both onReceivedError overloads and cleared by handleIntent and onRetry. While it is
     * true, neither client reveals the page.
     */
    private boolean hasError;
    /**
     * Makes the reveal happen once per load. Errors reset it to false so that a retried load can
     * be revealed again.
     */
    private boolean pageShown;

    @Override
    public void handleIntent(Intent intent) {
        hasError = false;
        pageShown = false;
    }

    @Override
    public void initView() {
        webView = (WebView) findViewById(R.id.wv_common_html);
        titleBar = (CustomTitleBar2) findViewById(R.id.ctb_common_html_top);
    }

    @Override
    public void initListener() {
        // onRetry clears hasError before reloading; otherwise the next onPageFinished would still
        // take the error branch and keep the page hidden.
        pageHelper = new DefaultActionPresenter(this, null) {
            @Override
            public ViewGroup getContainer() {
                return (RelativeLayout) findViewById(R.id.rv_activity_common_html);
            }

            @Override
            public void onRetry() {
                hasError = false;
                loadPage();
            }

            @Override
            protected boolean hasBottomMenu() {
                return true;
            }
        };

        pageHelper.getBottomMenu().setVisible(true);
        // Read here rather than in handleIntent, and this needs webView and titleBar to have been
        // set by initView already.
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(url)) {
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDefaultTextEncodingName("UTF-8");
            webView.setWebViewClient(new WebPageClient());
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.setWebChromeClient(new WebProgressClient());

            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
            // INVISIBLE hides the view but keeps its layout space until one of the clients reveals
            // it.
            webView.setVisibility(View.INVISIBLE);
            loadPage();
        } else {
            // The return skips the title bar setup, because the activity is already finishing.
            finish();
            return;
        }
        // A missing "title" extra leaves the title text empty.
        titleBar.setTitleText(title == null ? "" : title);
        titleBar.setBackgroundResource(R.color.li_common_white);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_common_html;
    }

    @Override
    public void onDelayed() {

    }

    @Override
    public void resumeWork() {
        ScreenUtils.applyWindowStyle(this, true, true);
    }

    @Override
    public void pauseWork() {

    }

    @Override
    public void stopWork() {
    }

    @Override
    public void restartWork() {
    }

    @Override
    public void startWork() {

    }

    @Override
    public void destroyWork() {

    }

    @Override
    public void handleBack() {
        finish();
    }

    /**
     * Cookies are synced before loadUrl, so whatever the sync sets is already in place when the
     * request starts.
     */
    private void loadPage() {
        pageHelper.setLoading(false);
        MelsaNorApplication.getInstance().syncCookiesToWebView(webView, url);
        webView.loadUrl(url);
    }

    private class WebPageClient extends android.webkit.WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // Returns what the default WebViewClient returns (false), so followed links load
            // inside this same WebView.
            return super.shouldOverrideUrlLoading(webView, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

        }

        /**
         * Example: a load with no error that finished before progress reached 50 reveals the page
         * here and sets pageShown. After an error, the view is made invisible and hideEmpty is
         * called instead.
         */
        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            if (!hasError) {
                if (!pageShown){
                    WebViewAty.this.webView.setVisibility(View.VISIBLE);
                    pageShown = true;
                    pageHelper.showLoading();
                }
            } else {
                WebViewAty.this.webView.setVisibility(View.INVISIBLE);
                pageHelper.hideEmpty();
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // The request-based overload also fires for failed subresources, so a failed
            // subresource also marks the page as failed.
            super.onReceivedError(view, request, error);
            hasError = true;
            pageShown = false;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            hasError = true;
            pageShown = false;
        }
    }

    private class WebProgressClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // The page is revealed before it has finished loading. Example: progress 30 does
            // nothing, and a later 55 reveals it. Because of the guard, the toggle on pageShown
            // always turns false into true.
            if (newProgress >= 50 && !pageShown && !hasError) {
                webView.setVisibility(View.VISIBLE);
                pageShown = !pageShown;
                pageHelper.showLoading();
            }
        }
    }
}
