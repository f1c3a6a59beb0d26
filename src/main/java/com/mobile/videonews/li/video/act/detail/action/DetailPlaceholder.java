/*
 * Declares an empty public class holding no fields or methods.
 */
package com.mobile.videonews.li.video.act.detail.action;

public class DetailPlaceholder {

}
