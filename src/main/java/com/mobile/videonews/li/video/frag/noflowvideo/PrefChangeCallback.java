package com.mobile.videonews.li.video.frag.noflowvideo;

import android.content.SharedPreferences;
import android.view.View;

/**
 * A settings change (the no-flow switch) redraws the footer of the page that shows no video.
 */
class PrefChangeCallback implements SharedPreferences.OnSharedPreferenceChangeListener {

    private final NoFlowVideoFrag frag;

    PrefChangeCallback(NoFlowVideoFrag frag) {
        this.frag = frag;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (frag.contentLayout != null && frag.contentLayout.getVisibility() == View.GONE && frag.getArguments() != null) {
            frag.updateFooter(frag.getArguments().getInt("ModalTotal"));
        }
    }
}
