/*
 * Keeps OkHttp cookies in memory, grouped by the request URL's host, so nothing outlives the
 * process and cookies saved for one host are never returned for another host, including its
 * subdomains. saveCookies merges a response's cookies into that host's list, and loadCookies hands
 * out the same list for outgoing requests. clear, getAllCookies and removeCookie work over the
 * whole map.
 */
package com.mobile.videonews.li.video.net.http.request;

import com.mobile.videonews.li.sdk.net.http.cookie.store.CookieStorage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class CookieStore implements CookieStorage {

    private String      simpleName   = getClass().getSimpleName();

    /**
     * Maps a host string to its mutable cookie list. A list is created on the first save or load
     * for that host and stays until clear.
     */
    private final HashMap<String, List<Cookie>> cookiesByHost = new HashMap<>();

    public CookieStore() {
    }

    /**
     * 保存Cookie
     */
    @Override
    public void saveCookies(HttpUrl url, List<Cookie> cookies) {

        // 更新cookie
        List<Cookie> cookiesInStorage = cookiesByHost.get(url.host());
        if (cookiesInStorage == null) {
            cookiesInStorage = new ArrayList<Cookie>();
            cookiesByHost.put(url.host(), cookiesInStorage);
        }
        Iterator<Cookie> iterNew = cookies.iterator();
        Iterator<Cookie> iterInStorage = cookiesInStorage.iterator();

        // 移除已过期的cookie
        while (iterInStorage.hasNext()) {
            Cookie current = iterInStorage.next();
            if (current.expiresAt() <= System.currentTimeMillis()) {
                iterInStorage.remove();
            }
        }

        // 移除与新cookie同名的旧cookie
        while (iterNew.hasNext()) {
            // For each incoming cookie, a fresh iterator rescans storage and drops every stored
            // cookie with the same name, whatever its domain or path, so the new cookie replaces
            // it. Example: stored [a expired, b, c] and incoming [b2, d] give [b, c] after expiry
            // pruning, [c] after this loop, then [c, b2, d] once both are appended.
            String name = iterNew.next().name();
            iterInStorage = cookiesInStorage.iterator();

            while (name != null && iterInStorage.hasNext()) {
                String nameInStorage = iterInStorage.next().name();
                if (nameInStorage != null && name.equals(nameInStorage)) {
                    iterInStorage.remove();
                }
            }
        }

        // 存储未过期的cookie
        for (Cookie cookie : cookies) {
            // Incoming cookies are not compared with the current time, only checked for a positive
            // expiresAt.
            if (cookie.expiresAt() > 0) {
                cookiesInStorage.add(cookie);
            }
        }

    }

    /**
     * 获取Cookie
     */
    @Override
    public List<Cookie> loadCookies(HttpUrl url) {

        // Returns the stored list itself, so a caller that changes it changes storage. An unknown
        // host gets an empty list registered.
        List<Cookie> cookies = cookiesByHost.get(url.host());
        if(cookies == null) {
            cookies = new ArrayList<Cookie>();
            cookiesByHost.put(url.host(),cookies);
        }
        return cookies;
    }

    /**
     * 清除所有Cookie
     */
    @Override
    public boolean clear() {
        cookiesByHost.clear();
        return true;
    }

    @Override
    public List<Cookie> getAllCookies() {
        List<Cookie> cookies = new ArrayList<Cookie>();
        // Builds a new list, so callers can modify the result without touching storage.
        for (String key: cookiesByHost.keySet()) {
            cookies.addAll(cookiesByHost.get(key));
        }
        return cookies;
    }

    @Override
    public boolean removeCookie(HttpUrl url, Cookie cookie) {

        List<Cookie> cookies = cookiesByHost.get(url.host());
        if (cookie != null && cookies != null) {
            // Matching uses Cookie.equals, so the argument must equal a stored cookie field for
            // field. An unknown host or a null cookie gives false.
            return cookies.remove(cookie);
        }
        return false;
    }

}
