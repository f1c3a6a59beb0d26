// Stand-in for the pull-to-refresh library's com.chanven.lib.cptr.loadmore.ScrollWebView (not served
// by any registry): a WebView that reports page start, page finish and load errors, and its scroll
// position (top, bottom and whether more should be loaded) for web pages that load more by script.
package com.chanven.lib.cptr.loadmore;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class ScrollWebView extends WebView {

    /** Told when a page starts loading. */
    public interface c_2 {
        void a(WebView view);
    }

    /**
     * Told when a page finished loading (a(view, url)), and of the scroll position: a(top) when the
     * page reaches or leaves its top, a(bottom, needLoad) when it reaches or leaves its bottom. All
     * hooks have empty defaults.
     */
    public interface d_2 {
        default void a(WebView view, String url) {
        }

        default void a(boolean top) {
        }

        default void a(boolean bottom, boolean needLoad) {
        }

        /** The page scrolled down or up by the given distance. */
        default void onScrollDown(int distance) {
        }

        default void onScrollUp(int distance) {
        }

        default void onScrollStop() {
        }

        default void onScrollStopDown(int visiableLeft, int visiableHeight) {
        }

        default void onScrollStopUp(int visiableLeft, int visiableHeight) {
        }

        default void onErrorToast(String tag) {
        }
    }

    private c_2 startedListener;
    private d_2 finishedListener;
    private boolean receivedError;
    private boolean hasMore = true;
    private boolean loadingMore;
    private boolean hasFoot;
    private boolean needReload;
    private boolean atTop = true;
    private boolean atBottom;

    public ScrollWebView(Context context) {
        this(context, null);
    }

    public ScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                receivedError = false;
                if (startedListener != null) {
                    startedListener.a(view);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                loadingMore = false;
                if (finishedListener != null) {
                    finishedListener.a(view, url);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (request == null || request.isForMainFrame()) {
                    receivedError = true;
                }
            }
        });
    }

    /** Sets the page-start listener. */
    public void a(c_2 listener) {
        startedListener = listener;
    }

    /** Sets the page-finish and scroll listener. */
    public void a(d_2 listener) {
        finishedListener = listener;
    }

    /** Whether the page has more to load by script. */
    public void a(boolean hasMore) {
        this.hasMore = hasMore;
        loadingMore = false;
    }

    /** The script finished loading more. */
    public void a() {
        loadingMore = false;
    }

    /** Whether the last page load failed. */
    public boolean c() {
        return receivedError;
    }

    /** Reloads, or loads again after a failure. */
    public void e() {
        receivedError = false;
        reload();
    }

    /** Stops loading and releases the page; the view must not be used afterwards. */
    public void f() {
        destroy();
    }

    /** Stops loading and detaches the view from its parent. */
    public void g() {
        stopLoading();
        if (getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) getParent()).removeView(this);
        }
    }

    public void setHasFoot(boolean hasFoot) {
        this.hasFoot = hasFoot;
    }

    public boolean hasFoot() {
        return hasFoot;
    }

    public void setIsNeedReload(boolean needReload) {
        this.needReload = needReload;
    }

    public boolean isNeedReload() {
        return needReload;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (finishedListener != null && t != oldt) {
            if (t > oldt) {
                finishedListener.onScrollDown(t - oldt);
            } else {
                finishedListener.onScrollUp(oldt - t);
            }
        }
        boolean top = !canScrollVertically(-1);
        boolean bottom = !canScrollVertically(1);
        if (top != atTop) {
            atTop = top;
            if (finishedListener != null) {
                finishedListener.a(top);
            }
        }
        if (bottom != atBottom) {
            atBottom = bottom;
            boolean needLoad = bottom && hasMore && !loadingMore;
            if (needLoad) {
                loadingMore = true;
            }
            if (finishedListener != null) {
                finishedListener.a(bottom, needLoad);
            }
        }
    }
}
