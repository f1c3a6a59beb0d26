// Stand-in for the swipe-back library's page controller under its obfuscated name
// com.jude.swipbackhelper.d_2 (not served by any registry): the swipe-back state of one activity
// or one fragment view, driving a SwipeBackLayout.
package com.jude.swipbackhelper;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class d_2 {

    protected final Activity activity;
    /** true for a page made for a fragment's view: closing it goes back instead of finishing */
    protected final boolean fragmentPage;
    protected SwipeBackLayout layout;

    private boolean enabled = true;
    private boolean edgeOnly = true;
    private float edgePercent = 0.1f;
    private boolean relateEnable;
    private int relateOffset;
    private int[] swipeRange;
    private int speed = 1;
    private SwipeBackLayout.a_2 gate;
    private final Map<Integer, int[]> excludedZones = new HashMap<>();
    protected final List<e_2> listeners = new ArrayList<>();
    protected final List<SwipeListener> swipeListeners = new ArrayList<>();

    protected d_2(Activity activity, boolean fragmentPage) {
        this.activity = activity;
        this.fragmentPage = fragmentPage;
    }

    public Activity getActivity() {
        return activity;
    }

    // ------------------------------------------------------------ settings (chainable)

    /** Enables or disables swipe-back. */
    public d_2 b(boolean enable) {
        enabled = enable;
        return this;
    }

    /** Enables or disables swipe-back. */
    public void c(boolean enable) {
        enabled = enable;
    }

    /** Whether swipe-back is enabled. */
    public boolean c() {
        return enabled;
    }

    /** Whether the previous page follows the swipe. */
    public d_2 a(boolean relate) {
        relateEnable = relate;
        return this;
    }

    /** How far the previous page is offset while it follows, in pixels. */
    public d_2 a(int offset) {
        relateOffset = offset;
        return this;
    }

    /** The vertical band (screen coordinates) where a swipe may start. */
    public d_2 a(int top, int bottom) {
        setSwipeRange(top, bottom);
        return this;
    }

    /** Part of the width (0..1) from the left edge where a swipe may start; 1 means anywhere. */
    public d_2 a(float percent) {
        edgePercent = percent;
        edgeOnly = percent < 1f;
        return this;
    }

    /** Whether a swipe may start only near the left edge. */
    public d_2 e(boolean onlyEdge) {
        edgeOnly = onlyEdge;
        return this;
    }

    /** Asked before a swipe starts, and told when it ends. */
    public d_2 a(SwipeBackLayout.a_2 gate) {
        this.gate = gate;
        return this;
    }

    public d_2 a(e_2 listener) {
        if (listener != null) {
            listeners.add(listener);
        }
        return this;
    }

    /**
     * A vertical band (screen coordinates) of the view with this id where no swipe starts, e.g. a
     * player or a horizontal list. top == bottom removes the band.
     */
    public void a(int viewId, int top, int bottom) {
        if (top == bottom) {
            excludedZones.remove(viewId);
        } else {
            excludedZones.put(viewId, new int[]{top, bottom});
        }
    }

    /** Whether a swipe is in progress. */
    public boolean f() {
        return layout != null && layout.isDragging();
    }

    /** The view that moves with the swipe. */
    public View g() {
        if (layout != null) {
            return layout.getContentView();
        }
        View content = activity.findViewById(android.R.id.content);
        return content != null ? content : activity.getWindow().getDecorView();
    }

    protected void setSpeed(int speed) {
        this.speed = Math.max(1, speed);
    }

    protected void setSwipeRange(int top, int bottom) {
        swipeRange = new int[]{top, bottom};
    }

    // ------------------------------------------------------------ used by SwipeBackLayout

    boolean isSwipeEnabled() {
        return enabled;
    }

    int speed() {
        return speed;
    }

    boolean isEdgeOnly() {
        return edgeOnly;
    }

    float edgeSize(int width) {
        return width * edgePercent;
    }

    SwipeBackLayout.a_2 gate() {
        return gate;
    }

    boolean inSwipeRange(float rawY) {
        return swipeRange == null || (rawY >= swipeRange[0] && rawY <= swipeRange[1]);
    }

    boolean inExcludedZone(float rawY) {
        for (int[] zone : excludedZones.values()) {
            if (rawY >= zone[0] && rawY <= zone[1]) {
                return true;
            }
        }
        return false;
    }

    void notifyEdgeTouch() {
        for (e_2 listener : new ArrayList<>(listeners)) {
            listener.a();
        }
        for (SwipeListener listener : new ArrayList<>(swipeListeners)) {
            listener.onEdgeTouch();
        }
    }

    void notifyScrollStart() {
        for (SwipeListener listener : new ArrayList<>(swipeListeners)) {
            listener.onScrollStart();
        }
    }

    void notifyScroll(float percent, int offset, boolean overClose) {
        for (e_2 listener : new ArrayList<>(listeners)) {
            listener.a(percent, offset, overClose);
        }
        for (SwipeListener listener : new ArrayList<>(swipeListeners)) {
            listener.onScroll(percent, offset, true);
        }
        if (relateEnable) {
            SwipeBackHelper.offsetPrevious(activity, (int) (-relateOffset * (1 - percent)));
        }
    }

    void notifyScrollEnd(boolean close) {
        for (e_2 listener : new ArrayList<>(listeners)) {
            if (close) {
                listener.b();
            }
            listener.c();
        }
        for (SwipeListener listener : new ArrayList<>(swipeListeners)) {
            listener.onScrollEnd();
        }
        if (relateEnable) {
            SwipeBackHelper.offsetPrevious(activity, 0);
        }
        if (gate != null) {
            gate.a();
        }
    }

    /** Closes the page at the end of a swipe. */
    void close() {
        if (fragmentPage) {
            g().setX(0);
            activity.onBackPressed();
        } else {
            activity.finish();
            activity.overridePendingTransition(0, 0);
        }
    }

    /** Wraps the view in this page's SwipeBackLayout and returns the layout. */
    View wrap(View content) {
        if (content == null) {
            return null;
        }
        layout = new SwipeBackLayout(activity, this);
        if (content.getLayoutParams() != null) {
            layout.setLayoutParams(content.getLayoutParams());
        }
        layout.addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return layout;
    }
}
