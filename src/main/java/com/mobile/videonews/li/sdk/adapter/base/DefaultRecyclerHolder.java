/*
 * Fallback holder inflated from item_default_card, with a helper that changes its height.
 */
package com.mobile.videonews.li.sdk.adapter.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.videonews.li.sdk.R;

public class DefaultRecyclerHolder extends RecyclerView.ViewHolder {

    public static DefaultRecyclerHolder create(ViewGroup parent) {
        // With attachToRoot false, the parent only supplies layout params and RecyclerView adds
        // the view itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_default_card, parent, false);
        return new DefaultRecyclerHolder(view);
    }

    public DefaultRecyclerHolder(View view) {
        super(view);
    }

    public void setHeight(int height) {
        if (itemView == null) {
            return;
        }

        if (itemView.getLayoutParams() == null) {
            return;
        }

        // Writes the height into the existing params without requestLayout, so the change shows on
        // the next layout pass.
        itemView.getLayoutParams().height = height;
    }
}
