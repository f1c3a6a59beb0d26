package com.mobile.videonews.li.video.frag.noflowvideo;

import android.view.View;

import com.mobile.videonews.li.video.util.IntentNavigator;

/**
 * The footer's tip shown while no-flow videos are switched off opens the settings page.
 */
class SettingClickListener implements View.OnClickListener {

    private final NoFlowVideoFrag frag;

    SettingClickListener(NoFlowVideoFrag frag) {
        this.frag = frag;
    }

    @Override
    public void onClick(View v) {
        IntentNavigator.openSettingPage(frag.getContext());
    }
}
