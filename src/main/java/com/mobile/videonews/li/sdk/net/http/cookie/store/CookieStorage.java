package com.mobile.videonews.li.sdk.net.http.cookie.store;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Where the HTTP layer keeps cookies, per host: saved from answers, loaded for requests.
 */
public interface CookieStorage {

    void saveCookies(HttpUrl url, List<Cookie> cookies);

    List<Cookie> loadCookies(HttpUrl url);

    boolean clear();

    List<Cookie> getAllCookies();

    boolean removeCookie(HttpUrl url, Cookie cookie);
}
