/*
 * Builds its whole layout in code: a full-screen vertical root with bottom gravity holds a white
 * sheet of rows, and the root's own area outside the sheet is the tappable backdrop. Item rows
 * call onItemClick with their index. That method may mark the row through highlightItem, asks the
 * intercept listener, and then may call dismiss. The highlight runnable, posted on a main-looper
 * Handler by scheduleHighlightReset, swaps the root's background colour resource. resetBackground
 * cancels that runnable and restores the first colour, and both dismiss paths call it.
 */
package com.mobile.videonews.li.video.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.video.R;

/**
 * Full-screen popup with a bottom sheet: an optional title, one row per item and a cancel row.
 * Tapping an item marks it (unless auto-select is off), reports it to the intercept listener, and
 * dismisses the popup unless the listener returns true or auto-dismiss is off. Tapping outside the
 * sheet dismisses it while the popup is cancelable.
 */
public class BottomSelectPopupWindow extends PopupWindow {

    /**
     * The delay, in milliseconds, before the highlight runnable changes the root background.
     */
    private static final long HIGHLIGHT_DELAY_MS = 450;

    private final Activity activity;
    private final String[] items;
    private final LinearLayout rootLayout;
    private final LinearLayout sheet;
    private final TextView[] itemViews;
    private final TextView cancelView;
    /**
     * The handler is bound to the main looper, so the posted runnable touches views on the UI
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private OnItemInterceptListener interceptListener;
    private boolean autoSelect = true;
    private boolean autoDismiss = true;
    private boolean cancelable = true;
    /**
     * -1 means no row is marked. highlightItem stores whatever it is given, even an index out of
     * range.
     */
    private int selectedIndex = -1;

    /**
     * Only scheduleHighlightReset posts this runnable. It is removed there and in resetBackground,
     * so a pending run does not recolour the root after a dismissal.
     */
    private final Runnable highlight = new Runnable() {
        @Override
        public void run() {
            rootLayout.setBackgroundColor(activity.getResources().getColor(R.color.sswitch_bg2));
        }
    };

    public interface OnItemInterceptListener {
        /**
         * @return true when the click is handled and the popup must stay open
         */
        boolean onItemIntercept(View view, int position);
    }

    public BottomSelectPopupWindow(Activity activity, String title, String[] items) {
        this.activity = activity;
        // A null items array becomes an empty one, so the loops and itemViews have length 0, and
        // only the optional title and the cancel row appear.
        this.items = items == null ? new String[0] : items;

        rootLayout = new LinearLayout(activity);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        // Bottom gravity pushes the sheet down, so the remaining root area above it is the outside
        // region.
        rootLayout.setGravity(Gravity.BOTTOM);
        rootLayout.setBackgroundColor(activity.getResources().getColor(R.color.li_read_btn));

        sheet = new LinearLayout(activity);
        sheet.setOrientation(LinearLayout.VERTICAL);
        sheet.setBackgroundColor(Color.WHITE);
        // A clickable sheet consumes its own touches, including those on the title and the
        // dividers.
        sheet.setClickable(true);
        rootLayout.addView(sheet, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The title row gets no click listener, so tapping it does nothing.
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = newRow(title, R.color.li_assist_text_color, 13);
            sheet.addView(titleView, rowParams());
            sheet.addView(newLine(), lineParams());
        }
        itemViews = new TextView[this.items.length];
        for (int i = 0; i < this.items.length; i++) {
            // This is a per-iteration final copy for the anonymous listener to capture.
            final int position = i;
            TextView row = newRow(this.items[i], R.color.li_common_text_color, 16);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(v, position);
                }
            });
            // itemViews shares indices with items, and highlightItem recolours rows by that index.
            itemViews[i] = row;
            sheet.addView(row, rowParams());
            sheet.addView(newLine(), lineParams());
        }
        cancelView = newRow(activity.getResources().getString(R.string.cancel), R.color.li_common_text_color, 16);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        LinearLayout.LayoutParams cancelParams = rowParams();
        // A 6dp gap separates the cancel row from the last item.
        cancelParams.topMargin = ScreenUtils.dp2px(6);
        sheet.addView(cancelView, cancelParams);

        rootLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches on the sheet never reach here; the rest is the dimmed outside.
                if (event.getAction() == MotionEvent.ACTION_UP && cancelable) {
                    dismiss();
                }
                // Returning true on ACTION_DOWN is what lets this listener receive the following
                // ACTION_UP. It also swallows outside touches while the popup is not cancelable.
                return true;
            }
        });

        setContentView(rootLayout);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // A focusable popup takes the back key; setCancelable switches this.
        setFocusable(true);
        // The transparent background drawable leaves only the root's own colour visible behind the
        // sheet.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setAnimationStyle(R.style.custom_popup);
    }

    private TextView newRow(String text, int colorRes, int textSizeSp) {
        TextView tv = new TextView(activity);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(activity.getResources().getColor(colorRes));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        tv.setBackgroundColor(Color.WHITE);
        return tv;
    }

    private LinearLayout.LayoutParams rowParams() {
        // Each row is 50dp high, converted to pixels by ScreenUtils.dp2px.
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dp2px(50));
    }

    private View newLine() {
        View line = new View(activity);
        line.setBackgroundColor(activity.getResources().getColor(R.color.li_common_line_color));
        return line;
    }

    private LinearLayout.LayoutParams lineParams() {
        // Dividers are 1 pixel high, not 1dp.
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
    }

    private void onItemClick(View v, int position) {
        if (autoSelect) {
            // Marking comes before the listener call, so the listener already sees the new
            // getSelectedIndex.
            highlightItem(position);
        }
        // With no listener the click is never consumed, and then only autoDismiss decides whether
        // the popup closes.
        boolean consumed = interceptListener != null && interceptListener.onItemIntercept(v, position);
        if (!consumed && autoDismiss) {
            dismiss();
        }
    }

    /** Shows the item at position in the accent color; -1 or out of range marks none. */
    public void highlightItem(int position) {
        // For example, position 5 with three items stores 5, and every row gets the normal text
        // colour.
        selectedIndex = position;
        for (int i = 0; i < itemViews.length; i++) {
            itemViews[i].setTextColor(activity.getResources().getColor(
                    i == position ? R.color.li_common_orange_color : R.color.li_common_text_color));
        }
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * This sets the same field as setOnItemInterceptListener, so whichever is called last wins.
     */
    public void setClickInterceptor(OnItemInterceptListener listener) {
        this.interceptListener = listener;
    }

    public void setOnItemInterceptListener(OnItemInterceptListener listener) {
        this.interceptListener = listener;
    }

    /** Whether a tapped item is marked as the selected one. */
    public void setAutoSelect(boolean autoSelect) {
        this.autoSelect = autoSelect;
    }

    /** Whether a tapped item closes the popup (unless the listener keeps it open). */
    public void setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
    }

    /** Whether a tap outside the sheet (and the back key) closes the popup. */
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        // PopupWindow applies a focus change to a popup that is already showing only on its next
        // show or update.
        setFocusable(cancelable);
    }

    public void setCancelOnOutside(boolean cancelOnOutside) {
        // Unlike setCancelable, this leaves focus as it is, so the back key keeps its current
        // behaviour.
        this.cancelable = cancelOnOutside;
    }

    public void setShowCancel(boolean showCancel) {
        // When GONE, the cancel row takes its 6dp top margin out of the layout with it.
        cancelView.setVisibility(showCancel ? View.VISIBLE : View.GONE);
    }

    /**
     * Dims the outside after a short delay once shown (true), so the sheet slides in first; the
     * dimming is undone on dismiss.
     */
    public void scheduleHighlightReset(boolean delay) {
        // Any pending run is removed first, so repeated calls never stack. With delay false this
        // call only restores the first colour.
        handler.removeCallbacks(highlight);
        rootLayout.setBackgroundColor(activity.getResources().getColor(R.color.li_read_btn));
        if (delay) {
            handler.postDelayed(highlight, HIGHLIGHT_DELAY_MS);
        }
    }

    @Override
    public void setOnDismissListener(final OnDismissListener listener) {
        // The caller's listener is wrapped so that it runs after the background is restored.
        // Passing null still installs the reset.
        super.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                resetBackground();
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });
    }

    @Override
    public void dismiss() {
        // The reset runs before super.dismiss, so a pending highlight cannot fire after the popup
        // is gone.
        resetBackground();
        super.dismiss();
    }

    private void resetBackground() {
        handler.removeCallbacks(highlight);
        rootLayout.setBackgroundColor(activity.getResources().getColor(R.color.li_read_btn));
    }
}
