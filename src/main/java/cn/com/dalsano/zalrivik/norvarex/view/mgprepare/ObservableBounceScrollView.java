/*
 * A ScrollView that passes each scroll-position change to one optional listener after the platform
 * has handled it.
 */
package cn.com.dalsano.zalrivik.norvarex.view.mgprepare;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ObservableBounceScrollView extends ScrollView {
    private ScrollViewListener listener = null;

    public ObservableBounceScrollView(Context context) {
        super(context);
    }

    public ObservableBounceScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableBounceScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Replaces any earlier listener; passing null stops the notifications.
     */
    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        listener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The superclass runs first, then the listener receives this view with the new and old
        // scroll offsets.
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            listener.onScrollChanged(this,l, t, oldl, oldt);
        }
    }
}
