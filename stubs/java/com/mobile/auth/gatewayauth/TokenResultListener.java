// Stand-in for the one-tap phone sign-in SDK (gatewayauth, not served): the listener that gets the
// token request's result, each as a JSON string.
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {

    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
