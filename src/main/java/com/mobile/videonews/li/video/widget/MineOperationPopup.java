/*
 * Shows a small popup menu of up to four text items, with divider lines between the visible items,
 * placed just above a given screen point. showAt fires PopupCallback.onBeforeShow and fills the
 * items through setItems. It then shows the popup, or dismisses it if it is already showing.
 * Tapping an item calls the matching ItemClickListener method and then dismisses the popup. Every
 * dismissal runs the dismiss listener set in the constructor, which calls
 * CommonUtils.setShareBgVisible(activity, false) and then PopupCallback.onDismissed.
 */
package com.mobile.videonews.li.video.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.util.CommonUtils;

public class MineOperationPopup extends PopupWindow implements View.OnClickListener {

    private View rootView;
    private ItemClickListener itemClickListener;

    /**
     * Optional. When it is null, showAt and dismissal skip the callback, but the share background
     * is still hidden on dismiss.
     */
    private PopupCallback dismissCallback;

    private View firstLine, secondLine, thirdLine;
    private TextView firstText, secondText, thirdText, fourthText;

    public MineOperationPopup(final Activity activity) {

        rootView = LayoutInflater.from(activity).inflate(R.layout.ppw_operation_mine,
                null);
        rootView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(rootView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // With focus, outside touches and the background drawable set below, a touch outside the
        // popup dismisses it and so runs the dismiss listener.
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        setBackgroundDrawable(new ColorDrawable(0x00));
        setAnimationStyle(0x00);

        this.setOnDismissListener(new PopupWindow.OnDismissListener() {

            public void onDismiss() {
                // Runs on every dismissal, including the one at the end of onClick and the toggle
                // in showAt.
                CommonUtils.setShareBgVisible(activity, false);
                if (dismissCallback != null) {
                    dismissCallback.onDismissed();
                }
            }
        });

        bindViews();

    }

    private void bindViews() {
        firstText = (TextView) rootView.findViewById(R.id.first);
        secondText = (TextView) rootView.findViewById(R.id.second);
        thirdText = (TextView) rootView.findViewById(R.id.third);
        fourthText = (TextView) rootView.findViewById(R.id.fourth);

        firstLine = rootView.findViewById(R.id.line_first);
        secondLine = rootView.findViewById(R.id.line_second);
        thirdLine = rootView.findViewById(R.id.line_third);

        firstText.setOnClickListener(this);
        secondText.setOnClickListener(this);
        thirdText.setOnClickListener(this);
        fourthText.setOnClickListener(this);

    }

    public void setDismissCallback(PopupCallback callback) {
        this.dismissCallback = callback;
    }

    /**
     * Only lengths 1 to 4 are handled. Any other length, including 0, leaves the texts and
     * visibility from the previous call. firstText is never hidden. Line n sits between item n and
     * item n + 1, so k items show k - 1 lines. For example, three items show firstLine and
     * secondLine and hide thirdLine and fourthText.
     */
    public void setItems(String items[]) {
        if (items.length == 1) {
            firstText.setText(items[0]);

            secondText.setVisibility(View.GONE);
            thirdText.setVisibility(View.GONE);
            fourthText.setVisibility(View.GONE);

            firstLine.setVisibility(View.GONE);
            secondLine.setVisibility(View.GONE);
            thirdLine.setVisibility(View.GONE);
        }

        if (items.length == 2) {
            firstText.setText(items[0]);
            secondText.setText(items[1]);

            secondText.setVisibility(View.VISIBLE);
            thirdText.setVisibility(View.GONE);
            fourthText.setVisibility(View.GONE);

            firstLine.setVisibility(View.VISIBLE);
            secondLine.setVisibility(View.GONE);
            thirdLine.setVisibility(View.GONE);
        }
        if (items.length == 3) {
            firstText.setText(items[0]);
            secondText.setText(items[1]);
            thirdText.setText(items[2]);

            secondText.setVisibility(View.VISIBLE);
            thirdText.setVisibility(View.VISIBLE);
            fourthText.setVisibility(View.GONE);

            firstLine.setVisibility(View.VISIBLE);
            secondLine.setVisibility(View.VISIBLE);
            thirdLine.setVisibility(View.GONE);

        }
        if (items.length == 4) {
            firstText.setText(items[0]);
            secondText.setText(items[1]);
            thirdText.setText(items[2]);
            fourthText.setText(items[3]);

            secondText.setVisibility(View.VISIBLE);
            thirdText.setVisibility(View.VISIBLE);
            fourthText.setVisibility(View.VISIBLE);

            firstLine.setVisibility(View.VISIBLE);
            secondLine.setVisibility(View.VISIBLE);
            thirdLine.setVisibility(View.VISIBLE);

        }
    }

    /**
     * 显示在used位置的上方
     */
    public void showAt(View container, String[] items, int[] used) {
        // used must hold exactly {x, y}. Otherwise the call returns before onBeforeShow, so no
        // callback fires.
        if (used == null || used.length != 2) {
            return;
        }

        if (dismissCallback != null) {
            // This fires even when the popup is already showing and the call below only dismisses
            // it, so onBeforeShow is then followed straight by onDismissed.
            dismissCallback.onBeforeShow();
        }

        // Items are set before measuring, so the measured height matches the rows that are
        // visible.
        setItems(items);

        if (!isShowing()) {
            // The content is measured here because it is not laid out yet. Its height lifts the
            // popup so that its bottom edge lands at y.
            getContentView().measure(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            int pHeight = rootView.getMeasuredHeight();
            int x = used[0];
            int y = used[1];

            // Example: used {300, 800}, a measured height of 120 and dp2px(20) returning 40 place
            // the popup's top-left corner at (260, 680).
            showAtLocation(container, Gravity.NO_GRAVITY, x - ScreenUtils.dp2px(20),
                    y - pHeight);

        } else {
            dismiss();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.first: {
                if (itemClickListener != null) {
                    itemClickListener.onFirstClick();
                }
            }
            break;
            case R.id.second: {
                if (itemClickListener != null) {
                    itemClickListener.onSecondClick();
                }
            }
            break;
            case R.id.third: {
                if (itemClickListener != null) {
                    itemClickListener.onThirdClick();
                }
            }
            break;
            case R.id.fourth: {
                if (itemClickListener != null) {
                    itemClickListener.onFourthClick();
                }
            }
            break;
        }

        // Every item tap dismisses the popup after the listener, if any, has been called.
        dismiss();
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onFirstClick();

        void onSecondClick();

        void onThirdClick();

        void onFourthClick();
    }
}
