/*
 * Builds an intent for the community page by class name, from the CommunityInfo at the tapped
 * position in the fragment's adapter, and starts it from the tapped view's context.
 */
package com.mobile.videonews.li.video.frag.mine;

import android.content.Intent;
import android.view.View;

import com.mobile.videonews.li.video.adapter.mine.CommunityListAdapter;
import com.mobile.videonews.li.video.net.http.protocol.common.CommunityInfo;

/**
 * A tapped community opens its page (GroupAty) with its id and name.
 */
class CommunityItemClickListener implements CommunityListAdapter.OnItemClickListener {

    private final AttendCommunityFrag fragment;

    CommunityItemClickListener(AttendCommunityFrag fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, int position) {
        CommunityInfo info = fragment.adapter.getItem(position);
        Intent intent = new Intent();
        // The target is named by a string, so a moved or renamed GroupAty fails only at run time;
        // the extra keys "communityId" and "name" must match what that page reads.
        intent.setClassName(view.getContext(), "com.mobile.videonews.li.video.act.group.GroupAty");
        intent.putExtra("communityId", info.getCommunityId());
        intent.putExtra("name", info.getName());
        view.getContext().startActivity(intent);
    }
}
