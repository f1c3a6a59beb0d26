package com.mobile.videonews.li.video.frag.mine;

import android.view.View;

import com.mobile.videonews.li.video.util.IntentNavigator;

/**
 * The action under the empty tip of one's own page: record or upload a video.
 */
class TipActionClickListener implements View.OnClickListener {

    private final PersonalHomepageFrag fragment;

    TipActionClickListener(PersonalHomepageFrag fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        IntentNavigator.openCamera(fragment.getActivity(), "1001");
    }
}
