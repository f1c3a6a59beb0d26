/*
 * Pull handler for the speech list: the library's default test decides whether a pull may start,
 * and a started pull calls the fragment's lazyLoad.
 */
package com.mobile.videonews.li.video.frag.mine;

import android.view.View;

import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.PtrHandler;

/**
 * A pull at the top reloads the speeches from the first page.
 */
class SpeechRefreshHandler implements PtrHandler {

    private final MySpeechFrag fragment;

    SpeechRefreshHandler(MySpeechFrag fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // A pull begins only when the list is scrolled to its top.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        fragment.lazyLoad();
    }
}
