// Stand-in for the mobile carrier's sign-in SDK (not served): the callback of a token request, with
// a status and the carrier's JSON answer.
package com.cmic.sso.sdk.auth;

import org.json.JSONObject;

public interface TokenListener {

    void onGetTokenComplete(int status, JSONObject response);
}
