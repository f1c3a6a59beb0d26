package com.mobile.videonews.li.video.widget;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

/**
 * BottomSelectPopupWindow under the name and listeners the older screens use: a titled sheet of
 * items from the bottom; a tap hands the item's position to the listener and closes the sheet.
 */
public class ActionSheet extends BottomSelectPopupWindow {

    public interface OnMenuClickListener {
        void onMenuClick(int position);
    }

    public interface OnActionListener {
        void onAction(int position);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final boolean hasTitle;

    public ActionSheet(Activity activity, String title, String[] items) {
        super(activity, title, items);
        hasTitle = !TextUtils.isEmpty(title);
    }

    public void setOnMenuClickListener(final OnMenuClickListener listener) {
        setClickInterceptor(new OnItemInterceptListener() {
            @Override
            public boolean onItemIntercept(View view, int position) {
                listener.onMenuClick(position);
                return false;
            }
        });
    }

    public void setOnActionListener(final OnActionListener listener) {
        setClickInterceptor(new OnItemInterceptListener() {
            @Override
            public boolean onItemIntercept(View view, int position) {
                listener.onAction(position);
                return false;
            }
        });
    }

    public void setOnItemClickListener(final OnItemClickListener listener) {
        setClickInterceptor(new OnItemInterceptListener() {
            @Override
            public boolean onItemIntercept(View view, int position) {
                listener.onItemClick(view, position);
                return false;
            }
        });
    }

    public void setOutsideCancel(boolean cancel) {
        setCancelOnOutside(cancel);
    }

    /**
     * Shows or hides the title row (and its line) of a sheet made with a title.
     */
    public void setShowTitle(boolean show) {
        if (!hasTitle) {
            return;
        }
        ViewGroup sheet = (ViewGroup) ((ViewGroup) getContentView()).getChildAt(0);
        int visibility = show ? View.VISIBLE : View.GONE;
        sheet.getChildAt(0).setVisibility(visibility);
        sheet.getChildAt(1).setVisibility(visibility);
    }
}
