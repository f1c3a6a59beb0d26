/*
 * Callback contract for detail loading: the payload tagged with a type code, a load error, and the
 * loading flag.
 */
package com.mobile.videonews.li.video.act.detail.action;

public interface DetailLoadListener {

    public static final int TYPE_DETAIL = 1;
    public static final int TYPE_UGC = 2;

    public void onDataLoaded(int type, Object data);

    public void onLoadError(String code, String message);

    public void setLoading(boolean loading);
}
