/*
 * Concrete ContentActionPresenter with no page name and no key, so createProtocol always returns
 * null and no page cache is used.
 */
package com.mobile.videonews.li.video.base;

import android.content.Context;

import com.mobile.videonews.li.sdk.callback.PresenterCallback;

public class DefaultActionPresenter extends ContentActionPresenter {

    public DefaultActionPresenter(Context context, PresenterCallback callback) {
        super(context, callback);
    }

    @Override
    protected String getPageName() {
        return null;
    }

    @Override
    public String getKey() {
        return null;
    }

}
