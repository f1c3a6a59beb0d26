package com.mobile.videonews.li.sdk.adapter;

import android.view.View;

/**
 * The host of a list: hears a tap on a row, or on one of its views (told apart by the view's id).
 */
public interface ListHost {

    interface HostListener {
        void onItemClick(View view, int position);
    }
}
