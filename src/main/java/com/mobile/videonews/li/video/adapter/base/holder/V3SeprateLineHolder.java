/*
 * Holder for a separator row that only wraps its root view and binds no data.
 */
package com.mobile.videonews.li.video.adapter.base.holder;

import android.view.View;

import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;

public class V3SeprateLineHolder extends BaseRecyclerHolder {

    public V3SeprateLineHolder(View root){
        super(root.getContext(),root);
    }

}
