/*
 * Handles the delete sheet's choice for the speech at the fragment's selectedPosition. Item 0
 * sends a remove-comment request for that speech's comment id and keeps it as the fragment's
 * pageRequest. Its answer either drops the row and updates the empty view, or shows the server's
 * message as a toast; any other item does nothing.
 */
package com.mobile.videonews.li.video.frag.mine;

import com.mobile.videonews.li.sdk.net.callback.DataCallback;
import com.mobile.videonews.li.video.net.http.api.ApiRequests;
import com.mobile.videonews.li.video.net.http.protocol.mine.SpeakInfo;

/**
 * "Confirm" on the delete sheet removes the chosen speech on the server and then from the list.
 */
class SpeechMenuListener implements com.mobile.videonews.li.video.widget.ActionSheet.OnMenuClickListener {

    private final MySpeechFrag fragment;

    SpeechMenuListener(MySpeechFrag fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMenuClick(int position) {
        if (position != 0) {
            return;
        }
        // The index is copied now because the callback runs later, after another tap may have
        // changed selectedPosition.
        final int index = fragment.selectedPosition;
        SpeakInfo speakInfo = (SpeakInfo) fragment.adapter.getItem(index);
        fragment.pageRequest = ApiRequests.removeComment(speakInfo.getObjectInfo().getCommentId(), new DataCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Object protocol) {
                fragment.adapter.remove(index);
                fragment.adapter.notifyDataSetChanged();
                fragment.updateEmptyView();
            }

            @Override
            public void onError(String code, String message) {
                com.mobile.videonews.li.video.util.CommonUtils.showToast(message);
            }
        });
    }
}
