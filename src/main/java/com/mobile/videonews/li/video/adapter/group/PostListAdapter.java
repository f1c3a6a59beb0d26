package com.mobile.videonews.li.video.adapter.group;

import android.content.Context;

import com.mobile.videonews.li.video.net.http.protocol.common.PostInfo;

/**
 * GroupAdapter under the name the older community page uses: the pinned posts, then the others.
 */
public class PostListAdapter extends GroupAdapter {

    public PostListAdapter(Context context) {
        super(context);
    }

    public void clear() {
        clearItems();
    }

    /**
     * The post at a combined position, pinned ones first; null past the end.
     */
    @Override
    public PostInfo getItem(int position) {
        if (position < 0 || position >= getItemCount()) {
            return null;
        }
        return (PostInfo) super.getItem(position);
    }
}
