package com.mobile.videonews.li.video.act.author;

import android.content.Intent;
import android.view.View;

import com.mobile.videonews.li.video.act.modify.UserEditAty;

/**
 * The edit entry of one's own home page opens the profile editor.
 */
class HeaderClickListener implements View.OnClickListener {

    private final PersonalHomePageAty activity;

    HeaderClickListener(PersonalHomePageAty activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, UserEditAty.class));
    }
}
