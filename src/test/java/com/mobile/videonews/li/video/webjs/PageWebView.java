package com.mobile.videonews.li.video.webjs;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

/**
 * Robolectric's WebView takes a "javascript:" load for a page load (its getUrl() then answers the
 * script); a device runs the script in the page, which keeps its address. Scripts the app sends
 * to the page are kept here instead.
 */
@Implements(WebView.class)
public class PageWebView extends ShadowWebView {

    public static final List<String> scripts = new ArrayList<>();

    @Implementation
    @Override
    protected void loadUrl(String url) {
        if (url != null && url.startsWith("javascript:")) {
            scripts.add(url);
            return;
        }
        super.loadUrl(url);
    }

    /** The last script the app sent that calls {@code function}, or null. */
    public static String lastCall(String function) {
        for (int i = scripts.size() - 1; i >= 0; i--) {
            if (scripts.get(i).startsWith("javascript:" + function + "(")) {
                return scripts.get(i);
            }
        }
        return null;
    }
}
