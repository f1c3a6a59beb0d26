/*
 * Holder for a row that contains a horizontal list driven by a LinearLayoutManager. It exposes the
 * list's visible range and items and reports scroll-idle as onReachStart. adapter and
 * layoutManager are read without null checks, so a subclass must assign both before calling any
 * getter.
 */
package com.mobile.videonews.li.sdk.adapter.base;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class HorRecyclerHolder extends BaseRecyclerHolder {

    protected BaseRecyclerAdapter adapter;
    protected LinearLayoutManager layoutManager;

    public HorRecyclerHolder(Context context, View rootView) {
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

    protected void onScrollIdle(RecyclerView rv, int newState) {
        // Each idle state triggers onReachStart, whichever position is showing.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            if (listener != null) {
                listener.onReachStart();
            }
        }
    }
}
