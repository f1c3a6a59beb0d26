// Stand-in for the pull-to-refresh library's com.chanven.lib.cptr.PtrClassicDefaultHeader (not served
// by any registry): the classic header, a line of text that follows the pull state.
package com.chanven.lib.cptr;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PtrClassicDefaultHeader extends LinearLayout {

    /** Header-state listener under the header's name; the same as header.a_2. */
    public interface a_2 extends com.chanven.lib.cptr.header.a_2 {
    }

    private final TextView titleView;

    public PtrClassicDefaultHeader(Context context) {
        this(context, null);
    }

    public PtrClassicDefaultHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        titleView = new TextView(context);
        titleView.setTextColor(Color.GRAY);
        addView(titleView);
        setPullText(false);
    }

    public TextView getTitleView() {
        return titleView;
    }

    /** Text while pulling: releasing refreshes when overPull is true. */
    void setPullText(boolean overPull) {
        titleView.setText(overPull ? "释放刷新" : "下拉刷新");
    }

    void setStatus(byte status) {
        switch (status) {
            case PtrFrameLayout.PTR_STATUS_LOADING:
                titleView.setText("正在刷新...");
                break;
            case PtrFrameLayout.PTR_STATUS_COMPLETE:
                titleView.setText("刷新完成");
                break;
            default:
                setPullText(false);
                break;
        }
    }
}
