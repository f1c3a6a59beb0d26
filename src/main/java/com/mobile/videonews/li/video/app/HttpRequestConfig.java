/*
 * Supplies the app's network settings to the SDK's AppSettings: headers, client tag and base URL.
 * Each is built fresh per call from RequestHeaders, ApiRequests and the application's login state.
 */
package com.mobile.videonews.li.video.app;

import com.mobile.videonews.li.sdk.app.AppSettings;
import com.mobile.videonews.li.video.net.http.api.ApiRequests;
import com.mobile.videonews.li.video.net.http.request.RequestHeaders;

import java.util.Map;

public class HttpRequestConfig extends AppSettings {
    public static final String USER_ID_HEADER = "X-User-ID";

    public static final String LONG_TOKEN_HEADER = "X-Long-Token";
    
    public static final String RESULT_CODE_HEADER = "X-Result-Code";
    
    private static HttpRequestConfig instance;

    public static HttpRequestConfig getInstance() {
        if (instance == null) {
            instance = new HttpRequestConfig();
        }

        return instance;
    }

    @Override
    public Map<String, String> getHeaders() {
        // A new header map is built on each call, and the user id and long token are then added to
        // it.
        Map<String, String> headers = RequestHeaders.getInstance().buildHeaders();
        if (MelsaNorApplication.getInstance().isLoggedIn()) {
            String userId = MelsaNorApplication.getInstance().getLoginUserId();
            String token = MelsaNorApplication.getInstance().getUserToken();
            headers.put(USER_ID_HEADER, userId);
            headers.put(LONG_TOKEN_HEADER, token);
        } else {
            // Logged-out requests still carry both headers, set to empty strings.
            headers.put(USER_ID_HEADER, "");
            headers.put(LONG_TOKEN_HEADER, "");
        }

        return headers;
    }

    @Override
    public String getClientTag() {
        return RequestHeaders.getInstance().getClientTag();
    }

    @Override
    public String getBaseUrl() {
        // The base URL comes from buildUrl with an empty path.
        return ApiRequests.buildUrl("");
    }

}
