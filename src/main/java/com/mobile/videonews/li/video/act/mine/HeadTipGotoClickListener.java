package com.mobile.videonews.li.video.act.mine;

import android.view.View;

import com.hwangjr.rxbus.RxBus;

/**
 * The empty list's "go and see" link: asks the main screen to show the user-video tab.
 */
class HeadTipGotoClickListener implements View.OnClickListener {

    private final VideoNewsAty activity;

    HeadTipGotoClickListener(VideoNewsAty activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        RxBus.get().post("SWITCH_MAIN_TAB_PAIKE", "0");
    }
}
