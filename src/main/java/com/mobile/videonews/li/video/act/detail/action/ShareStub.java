/*
 * Declares an empty public class with no fields or methods.
 */
package com.mobile.videonews.li.video.act.detail.action;

public class ShareStub {
}
