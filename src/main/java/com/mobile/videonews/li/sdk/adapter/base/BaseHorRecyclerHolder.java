/*
 * Holder for a row that contains its own horizontal list. It reads the visible range from a
 * RecyclerLayoutManager and the items from a BaseRecyclerAdapter, and turns a scroll-idle state
 * into the listener's onReachStart callback. Every getter reads adapter or layoutManager without a
 * null check, so a subclass must assign both before any getter runs.
 */
package com.mobile.videonews.li.sdk.adapter.base;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.videonews.li.sdk.widget.RecyclerLayoutManager;

/**
 * ================================================
 * 横向滚动的holder
 * ================================================
 */
public class BaseHorRecyclerHolder extends BaseRecyclerHolder {

    protected BaseRecyclerAdapter adapter;
    protected RecyclerLayoutManager layoutManager;

    public BaseHorRecyclerHolder(Context context, View rootView) {
        super(context, rootView);
    }

    public int getFirstVisiblePosition() {
        return layoutManager.findFirstVisibleItemPosition();
    }

    public int getLastVisiblePosition() {
        return layoutManager.findLastVisibleItemPosition();
    }

    public int getItemCount() {
        return adapter.getItemCount();
    }

    public Object getItem(int position) {
        return adapter.getItem(position);
    }

    public BaseRecyclerAdapter getAdapter() {
        return adapter;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Fires onReachStart on each change to the idle state, whatever position the list stopped at.
     * Nothing happens when no listener was set.
     */
    protected void onScrollIdle(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE && listener != null) {
            listener.onReachStart();
        }
    }
}
