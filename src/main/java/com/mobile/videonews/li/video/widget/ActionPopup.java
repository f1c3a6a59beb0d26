/*
 * The constructor builds a horizontal row of three text actions and a dismiss listener; each
 * action first dismisses the popup and then calls its listener method, so onDismiss runs before
 * onOpen, onCopy or onMore. showAt measures the row and places it centred above its anchor.
 */
package com.mobile.videonews.li.video.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.video.R;

/**
 * A row of actions over an item of the user's own list: open it, copy its text, more (delete).
 */
public class ActionPopup extends PopupWindow {

    public interface ActionPopupListener {
        void onOpen();

        void onCopy();

        void onDismiss();

        void onMore();
    }

    private final ActionPopupListener listener;

    public ActionPopup(Activity activity, ActionPopupListener listener) {
        this.listener = listener;
        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setBackgroundColor(Color.parseColor("#E6222222"));
        // The last argument picks the listener method in addAction: 0 open, 1 copy, any other
        // value more.
        addAction(activity, row, R.string.action_popup_open, 0);
        addAction(activity, row, R.string.action_popup_copy, 1);
        addAction(activity, row, R.string.action_popup_more, 2);
        setContentView(row);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable with a background set, the popup closes on a tap outside
        // or on back, and each such close also reaches onDismiss.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                ActionPopup.this.listener.onDismiss();
            }
        });
    }

    private void addAction(Activity activity, LinearLayout row, int textRes, final int action) {
        TextView item = new TextView(activity);
        item.setText(textRes);
        item.setTextColor(Color.WHITE);
        item.setGravity(Gravity.CENTER);
        int padding = ScreenUtils.dp2px(12);
        item.setPadding(padding, padding / 2, padding, padding / 2);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (action == 0) {
                    listener.onOpen();
                } else if (action == 1) {
                    listener.onCopy();
                } else {
                    listener.onMore();
                }
            }
        });
        row.addView(item);
    }

    /**
     * Shows the actions just above the item view.
     */
    public void showAt(View anchor) {
        // The row is not laid out before it is shown, so it is measured here to know its size.
        getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // showAsDropDown puts the popup below the anchor's bottom-left; the offsets centre it and
        // lift it by the anchor's and its own height. An anchor 400 wide and a row 240 wide give
        // an x offset of 80.
        showAsDropDown(anchor, (anchor.getWidth() - getContentView().getMeasuredWidth()) / 2,
                -anchor.getHeight() - getContentView().getMeasuredHeight());
    }
}
