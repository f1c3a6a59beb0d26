package com.mobile.videonews.li.video.act.author;

import android.view.View;

/**
 * A tap on the head folds or unfolds it.
 */
class TopLayoutClickListener implements View.OnClickListener {

    private final AuthorAty activity;

    TopLayoutClickListener(AuthorAty activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dragLayout.toggleTopView();
    }
}
