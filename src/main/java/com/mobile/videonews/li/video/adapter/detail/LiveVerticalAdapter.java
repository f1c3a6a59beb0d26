/*
 * Vertically paged live-room list in which view type 16 creates a LivePageHolder and every other
 * type falls back to the base play adapter. A full bind hands each live holder the player callback
 * and then its ItemDataBean. A partial bind with a payload skips full binding, gives the holder
 * the current callback again, and for the PAYLOAD_UPDATE payload refreshes only the progress.
 */
package com.mobile.videonews.li.video.adapter.detail;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.video.adapter.base.V4BasePlayAdapter;
import com.mobile.videonews.li.video.adapter.detail.holder.LivePageHolder;
import com.mobile.videonews.li.video.bean.ItemDataBean;
import com.mobile.videonews.li.video.player.control.PlayerEventListener;

import java.util.List;

/**
 * 竖向滑动的直播页列表
 */
public class LiveVerticalAdapter extends V4BasePlayAdapter {

    /**
     * Payload value that selects a progress-only refresh of a live page.
     */
    public static final String PAYLOAD_UPDATE = "1";

    private PlayerEventListener playerCallback;

    /**
     * Given to each live holder on full and partial binds, so a change takes effect on the next
     * bind of each holder.
     */
    public void setPlayerCallback(
        PlayerEventListener playerCallback) {
        this.playerCallback = playerCallback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        BaseRecyclerHolder holder = null;
        switch (viewType) {
            case 16: // 直播页
                holder = LivePageHolder.create(parent);
                break;

        }
        // Only view types not handled above reach the superclass.
        if (holder != null) {
            holder.setListener(itemListener);
            return holder;
        } else {
            return super.onCreateHolder(parent, viewType);
        }
    }

    @Override
    public void onBindHolder(final RecyclerView.ViewHolder holder, int position) {
        // Items that are not ItemDataBean are bound entirely by the superclass.
        if (!(getItem(position) instanceof ItemDataBean)) {
            super.onBindHolder(holder, position);
            return;
        }
        ItemDataBean itemDataBean = (ItemDataBean) getItem(position);
        if (holder instanceof LivePageHolder) {
            LivePageHolder liveHolder = (LivePageHolder)holder;
            liveHolder.setPlayContainerCallback(playerCallback);
            liveHolder.setData(itemDataBean);
        } else {
            super.onBindHolder(holder, position);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        // Only the first payload is checked; resetHolder runs for any non-empty payload, even one
        // other than PAYLOAD_UPDATE.
        if (null != payloads && !payloads.isEmpty()) {
            resetHolder(holder);
            if (PAYLOAD_UPDATE.equals(payloads.get(0)) && getItem(position) instanceof ItemDataBean) {
                ItemDataBean itemDataBean = (ItemDataBean) getItem(position);
                if (holder instanceof LivePageHolder) {
                    ((LivePageHolder) holder).updateProgress(itemDataBean);
                }
            }
        } else {
            // An empty payload list means a full bind through the superclass.
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    /**
     * A partial rebind skips setData, so the holder gets the current player callback here.
     */
    private void resetHolder(RecyclerView.ViewHolder holder) {
        if (holder instanceof LivePageHolder) {
            ((LivePageHolder) holder).setPlayContainerCallback(playerCallback);
        }
    }

}
