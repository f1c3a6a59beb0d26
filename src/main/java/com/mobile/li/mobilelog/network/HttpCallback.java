package com.mobile.li.mobilelog.network;

/**
 * Result of one HttpClient request. onStart runs on the caller's thread, the others on the
 * thread of the ResultHandler's looper.
 */
public interface HttpCallback {

    void onStart();

    void onSuccess(String responseBody);

    void onFailure();
}
