/*
 * Stores the tapped position in the fragment's selectedPosition, which the delete sheet later
 * reads, and shows a single shared popup at the tapped view.
 */
package com.mobile.videonews.li.video.frag.mine;

import android.view.View;

import com.mobile.videonews.li.video.adapter.mine.SpeechListAdapter;
import com.mobile.videonews.li.video.widget.ActionPopup;

/**
 * A tapped speech offers its actions (open, copy, more) above it.
 */
class SpeechItemClickListener implements SpeechListAdapter.OnItemClickListener {

    private final MySpeechFrag fragment;

    SpeechItemClickListener(MySpeechFrag fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, int position) {
        fragment.selectedPosition = position;
        // The popup is created on the first tap, with the fragment as its listener, and reused
        // after that.
        if (fragment.actionPopup == null) {
            fragment.actionPopup = new ActionPopup(fragment.getActivity(), fragment);
        }
        fragment.actionPopup.showAt(view);
    }
}
