package com.mobile.videonews.li.sdk.net.request;

import com.mobile.videonews.li.sdk.net.http.HttpRequest;

/**
 * HttpRequest 的另一个名字（发出不关心结果的 GET）。
 */
public class UrlRequester extends HttpRequest {
}
