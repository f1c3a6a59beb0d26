package com.mobile.videonews.li.video.frag.group;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.videonews.li.video.act.group.GroupAty;

/**
 * The community head can be dragged open only while the list is at its top.
 */
class ScrollCallback extends RecyclerView.OnScrollListener {

    private final GroupFrag fragment;

    ScrollCallback(GroupFrag fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (fragment.getActivity() instanceof GroupAty) {
            ((GroupAty) fragment.getActivity()).setHeadDraggable(!recyclerView.canScrollVertically(-1));
        }
    }
}
