package com.mobile.videonews.li.video.widget;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.videonews.li.video.R;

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

    /** The older listener: the sheet, the tapped item's text and its position. */
    public interface ActionMenuItemClickListener {
        void onActionMenuItemClick(ActionSheet sheet, String menuItem, int index);
    }

    private final boolean hasTitle;
    private final String[] items;

    public ActionSheet(Activity activity, String title, String[] items) {
        super(activity, title, items);
        hasTitle = !TextUtils.isEmpty(title);
        this.items = items == null ? new String[0] : items;
    }

    public void setOnActionMenuItemClickListener(final ActionMenuItemClickListener listener) {
        setClickInterceptor(new OnItemInterceptListener() {
            @Override
            public boolean onItemIntercept(View view, int position) {
                listener.onActionMenuItemClick(ActionSheet.this, items[position], position);
                return false;
            }
        });
    }

    /** Names the page the sheet belongs to (kept as the sheet view's tag). */
    public void setPageTag(String pageTag) {
        getContentView().setTag(pageTag);
    }

    /** Whether the screen around the sheet is dimmed (it is by default) or left clear. */
    public void setDimBackground(boolean dim) {
        View root = getContentView();
        root.setBackgroundColor(dim ? root.getResources().getColor(R.color.li_read_btn) : Color.TRANSPARENT);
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
