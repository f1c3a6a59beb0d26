/*
 * Connects the pull-to-refresh frame to the category list. A pull is allowed only when the
 * library's default check finds the content can be pulled down.
 */
package com.mobile.videonews.li.video.act.classify;

import android.view.View;

import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.e_2;

/**
 * A pull at the top of the list reloads the first page.
 */
class ClassifyRefreshHandler implements e_2 {

    private final ClassifyListAty activity;

    ClassifyRefreshHandler(ClassifyListAty activity) {
        this.activity = activity;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // needsRefresh stays true until a successful answer in ClassifyListCallback clears it.
        activity.needsRefresh = true;
        // An empty url with isLoadMore false asks for the category's first page, whereas load-more
        // passes nextUrl.
        activity.requestCategoryList(false, "", activity.categoryId);
    }
}
