// Stand-in for the one-tap phone sign-in SDK (gatewayauth, not served): the listener of a
// pre-login, told the carrier name, and on failure also the raw result.
package com.mobile.auth.gatewayauth;

public interface PreLoginResultListener {

    void onTokenSuccess(String vendor);

    void onTokenFailed(String vendor, String result);
}
