/*
 * Holder for a separator line row, with a factory that inflates the line layout for a given
 * parent.
 */
package com.mobile.videonews.li.video.adapter.base.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.video.R;

public class V4LineHolder extends BaseRecyclerHolder {

    public static V4LineHolder create(ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the item view itself; the parent is
        // passed only so the layout's params are resolved against it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_seprate_line_hot, parent, false);
        return new V4LineHolder(parent.getContext(), view);
    }

    public V4LineHolder(Context context, View root) {
        super(context, root);
    }

}
