package com.mobile.videonews.li.video.widget.horrefresh.header;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The header at the side of a horizontal list: a column of text that reads "pull for more" while
 * pulled and "release for more" once the pull is far enough.
 */
public class HorRefreshHeaderView extends LinearLayout {

    private static final String TEXT_PULL = "左\n滑\n查\n看\n更\n多";
    private static final String TEXT_RELEASE = "释\n放\n查\n看\n更\n多";

    private final TextView textView;
    private boolean readyToRelease;

    public HorRefreshHeaderView(Context context) {
        this(context, null);
    }

    public HorRefreshHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        setPadding(padding, 0, padding, 0);
        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        textView.setTextColor(Color.GRAY);
        textView.setGravity(Gravity.CENTER);
        textView.setText(TEXT_PULL);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** fraction is the pulled distance over the header's width (1 or more: far enough). */
    public void onPull(float fraction) {
        boolean ready = fraction >= 1f;
        if (ready != readyToRelease) {
            readyToRelease = ready;
            textView.setText(ready ? TEXT_RELEASE : TEXT_PULL);
        }
    }

    public void reset() {
        readyToRelease = false;
        textView.setText(TEXT_PULL);
    }

    public boolean isReadyToRelease() {
        return readyToRelease;
    }
}
