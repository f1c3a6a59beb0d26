/*
 * Pull handler for the followed-community list: the library's default test decides whether a pull
 * may start, and a started pull requests the list again.
 */
package com.mobile.videonews.li.video.frag.mine;

import android.view.View;

import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.PtrHandler;

/**
 * A pull at the top of the followed communities asks for them again.
 */
class RefreshHandler implements PtrHandler {

    private final AttendCommunityFrag fragment;

    RefreshHandler(AttendCommunityFrag fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // A pull starts only when the content can't scroll further up.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        fragment.requestCommunityList();
    }
}
