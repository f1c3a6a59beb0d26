package com.mobile.videonews.li.video.act.author;

import github.chenupt.dragtoplayout.DragTopLayout;

/**
 * While the head is dragged, the author's name fades with it; the pull-to-refresh works only
 * with the head fully open. On the user home page the drag moves the title block, fades the head
 * picture, keeps every tab's list in line with the header, and hands the state on to the page.
 */
class DragPanelListener extends DragTopLayout.e_2 {

    private final AuthorAty activity;
    private final PersonalHomePageAty homePage;

    DragPanelListener(AuthorAty activity) {
        this.activity = activity;
        this.homePage = null;
    }

    DragPanelListener(PersonalHomePageAty homePage) {
        this.activity = null;
        this.homePage = homePage;
    }

    @Override
    public void a(DragTopLayout.d_2 state) {
        if (homePage != null) {
            if (homePage.stateListener != null) {
                homePage.stateListener.a(state);
            }
            return;
        }
        activity.refreshLayout.setEnablePullToRefresh(state == DragTopLayout.d_2.EXPANDED);
    }

    @Override
    public void a(float ratio) {
        if (homePage != null) {
            homePage.titleContainer.setX(homePage.titleStartX + (ratio - 1f) * homePage.titleOffset);
            homePage.titleContainer.setTranslationY((1 - ratio) * homePage.tabOffsetY);
            homePage.headImage.setAlpha(ratio);
            for (int i = 0; i < homePage.fragments.size(); i++) {
                homePage.fragments.get(i).setScrollOffset((int) (homePage.scrollRange * ratio));
            }
            return;
        }
        activity.nicknameView.setAlpha(ratio);
    }
}
