package com.mobile.videonews.li.video.act.classify;

import com.chanven.lib.cptr.loadmore.i;

/**
 * The end of the list asks for the page the last answer pointed to.
 */
class ClassifyLoadMoreListener implements i {

    private final ClassifyListAty activity;

    ClassifyLoadMoreListener(ClassifyListAty activity) {
        this.activity = activity;
    }

    @Override
    public void loadMore() {
        activity.requestCategoryList(true, activity.nextUrl, activity.categoryId);
    }
}
