/*
 * Builds on the library's default pull handler and sends each started pull to the fragment's
 * refreshData.
 */
package com.mobile.videonews.li.video.frag.mine;

import android.view.View;

import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;

/**
 * Pulling the user home list down reloads it from its first page.
 */
class ShowAnimationListener extends PtrDefaultHandler {

    private final PersonalHomepageFrag fragment;

    ShowAnimationListener(PersonalHomepageFrag fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        fragment.refreshData();
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Uses the default check, so a pull is allowed only when the list content is at its top.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }
}
