// Stand-in for the pull-to-refresh library's com.chanven.lib.cptr.PtrClassicFrameLayout (not served by
// any registry): a PtrFrameLayout with the classic text header.
package com.chanven.lib.cptr;

import android.content.Context;
import android.util.AttributeSet;

public class PtrClassicFrameLayout extends PtrFrameLayout {

    private PtrClassicDefaultHeader header;

    public PtrClassicFrameLayout(Context context) {
        this(context, null);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        header = new PtrClassicDefaultHeader(context);
        // The library also passes this header to addPtrUIHandler; here it follows the frame only
        // through the hooks below.
        setHeaderView(header);
    }

    public PtrClassicDefaultHeader getHeader() {
        return header;
    }

    /** Light text for a dark background. */
    public void setWhiteTheme(boolean white) {
        header.getTitleView().setTextColor(white ? 0xFFFFFFFF : 0xFF888888);
    }

    @Override
    protected void onStatusChange(byte status) {
        super.onStatusChange(status);
        header.setStatus(status);
    }

    @Override
    protected void onPositionChange(byte status, int percent, boolean overPull) {
        super.onPositionChange(status, percent, overPull);
        if (status == PTR_STATUS_PREPARE) {
            header.setPullText(overPull);
        }
    }
}
