/*
 * Receives a typed request's start, its parsed result, or an error code and message.
 */
package com.mobile.videonews.li.sdk.net.callback;

public interface DataCallback<T> {

    void onStart();

    void onSuccess(T protocol);

    void onError(String code, String message);

}
