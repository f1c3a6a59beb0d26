/*
 * A play-list adapter that adds one extra row type, an end-of-list card. When a partial update
 * arrives with payloads, it also re-applies a dark style to play rows; all other row types and
 * full binds are left to V4BasePlayAdapter.
 */
package com.mobile.videonews.li.video.adapter.noflowvideo;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.videonews.li.video.adapter.base.V4BasePlayAdapter;
import com.mobile.videonews.li.video.adapter.base.holder.V4PLayHolder;
import com.mobile.videonews.li.video.adapter.noflowvideo.holder.VideoListEndHolder;
import com.mobile.videonews.li.video.bean.ItemDataBean;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;

import java.util.List;

public class V4NoFlowAdapter extends V4BasePlayAdapter {
    public static final int VIEW_TYPE_END = 10000;

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // End rows get a VideoListEndHolder wired to the shared itemListener, so taps on its
        // button reach the same callback as other rows.
        if (viewType == VIEW_TYPE_END) {
            holder = VideoListEndHolder.create(parent);
            ((VideoListEndHolder) holder).setListener(itemListener);
        } else {
            holder = super.onCreateItemViewHolder(parent, viewType);
        }
        return holder;
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindItemViewHolder(holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        super.onBindViewHolder(holder, position, payloads);
        // The bounds check keeps getItem from being called with a negative position such as
        // RecyclerView.NO_POSITION (-1), or with one past the end of the list.
        if(holder != null && position >= 0 && position < getItems().size()){
            try {
                // Only a non-empty payload triggers the restyle, and applyDarkStyle is told
                // whether this row is the one at playPosition. The catch absorbs a cast failure
                // when the item is not an ItemDataBean wrapping a ListContInfo.
                if(payloads != null && payloads.size() > 0 && holder instanceof V4PLayHolder){
                    ListContInfo contInfo = (ListContInfo) ((ItemDataBean) getItem(position)).getObject();
                    ((V4PLayHolder) holder).applyDarkStyle(contInfo, playPosition == position);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
