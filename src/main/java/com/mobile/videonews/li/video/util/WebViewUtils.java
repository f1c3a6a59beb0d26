package com.mobile.videonews.li.video.util;

import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Tearing a web view down when its page closes, and clearing it before a reload.
 */
public class WebViewUtils {

    /** Stops the page, detaches the view from its parent and destroys it. */
    public static void destroyWebView(WebView webView) {
        if (webView == null) {
            return;
        }
        releaseWebView(webView);
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webView.destroy();
    }

    /** Stops loading and drops the page, history and listeners; the view itself stays usable. */
    public static void releaseWebView(WebView webView) {
        if (webView == null) {
            return;
        }
        webView.stopLoading();
        webView.setWebChromeClient(null);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if ("about:blank".equals(url)) {
                    view.clearHistory();
                }
            }
        });
        webView.loadUrl("about:blank");
        webView.clearHistory();
        webView.removeAllViews();
    }

    /** Stops what is loading and blanks the page, so the reload shows no stale error page. */
    public static void prepareReload(WebView webView) {
        if (webView == null) {
            return;
        }
        webView.stopLoading();
        webView.clearView();
    }
}
