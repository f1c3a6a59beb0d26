/*
 * Like DataCallback, but it gets the raw response string and the next-page URL.
 */
package com.mobile.videonews.li.sdk.net.callback;

public interface LoadListener {

    void onStart();

    void onError(String code, String message);

    void onSuccess(String response, String nextUrl);


}
