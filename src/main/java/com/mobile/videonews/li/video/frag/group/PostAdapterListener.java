/*
 * Every item event from the post list is handled the same way, whatever its event or itemType. The
 * post is read from the fragment's adapter at that position, and the community fields are read
 * from the fragment's communityInfo at tap time, so community info loaded after this listener was
 * made is still used.
 */
package com.mobile.videonews.li.video.frag.group;

import android.view.View;

import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.video.net.http.protocol.common.PostInfo;
import com.mobile.videonews.li.video.util.IntentNavigator;

/**
 * A tapped post opens with its community's name and logo in the title.
 */
class PostAdapterListener implements BaseRecyclerHolder.ItemEventListener {

    private final GroupFrag fragment;

    PostAdapterListener(GroupFrag fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemEvent(int event, int position, int itemType, View callbackView) {
        PostInfo post = fragment.adapter.getItem(position);
        // A position with no post, or a fragment no longer attached to an activity, opens nothing.
        if (post == null || fragment.getActivity() == null) {
            return;
        }
        // Until the community info arrives, each of the three fields falls back to an empty string
        // rather than null.
        String name = fragment.communityInfo == null ? "" : fragment.communityInfo.getName();
        String logo = fragment.communityInfo == null ? "" : fragment.communityInfo.getLogoImg();
        String communityId = fragment.communityInfo == null ? "" : fragment.communityInfo.getCommunityId();
        IntentNavigator.openPost(fragment.getActivity(), communityId, name, logo, post, 1);
    }

    @Override
    public void onReachStart() {
    }
}
