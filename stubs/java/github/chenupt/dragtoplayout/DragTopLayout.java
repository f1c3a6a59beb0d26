// Stand-in for the DragTopLayout library (github.chenupt.dragtoplayout), which is not served by Maven.
// Written from the app's calls only (obfuscated member names kept): a two-child layout whose first
// child is a header and whose second child is a content panel that is dragged up over the header,
// between the header's height (EXPANDED) and the collapse offset (COLLAPSED).
package github.chenupt.dragtoplayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

public class DragTopLayout extends ViewGroup {

    /** Panel states reported to the listener. */
    public enum d_2 {
        EXPANDED, COLLAPSED, SLIDING
    }

    /** Panel listener; subclasses override what they need. */
    public static class e_2 {
        /** The panel state changed. */
        public void a(d_2 state) {
        }

        /** Drag progress: 1 with the header fully shown, 0 when collapsed. */
        public void a(float ratio) {
        }
    }

    /** A panel listener that hears only the drag progress. */
    public static class SimplePanelListener extends e_2 {
        public void onSliding(float ratio) {
        }

        @Override
        public void a(float ratio) {
            onSliding(ratio);
        }
    }

    /** Called when the user starts dragging the panel. */
    public interface b_2 {
        void a();
    }

    private final ViewDragHelper dragHelper;
    private View topView;
    private View contentView;
    private int collapseOffset;
    private int contentHeight;
    private int panelTop = -1;
    private boolean touchEnabled = true;
    private boolean overDrag = true;
    private d_2 state = d_2.EXPANDED;
    private e_2 panelListener;
    private b_2 extendCallback;

    public DragTopLayout(Context context) {
        this(context, null);
    }

    public DragTopLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragTopLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dragHelper = ViewDragHelper.create(this, 1.0f, new DragCallback());
    }

    /** Whether the panel may be pulled down past the header's height. */
    public DragTopLayout f(boolean overDrag) {
        // Over-drag here only lets the panel go down to the layout's height, and nothing is
        // reported once it passes the header, whereas the library can call its listener's refresh
        // when the drag passes a refresh ratio.
        this.overDrag = overDrag;
        return this;
    }

    /** Same as f(boolean); used by older screens. */
    public DragTopLayout e(boolean overDrag) {
        return f(overDrag);
    }

    /** Height the header keeps when the panel is collapsed. */
    public DragTopLayout d(int collapseOffset) {
        this.collapseOffset = collapseOffset;
        requestLayout();
        return this;
    }

    public DragTopLayout a(e_2 listener) {
        this.panelListener = listener;
        return this;
    }

    public void setExtendCallback(b_2 callback) {
        this.extendCallback = callback;
    }

    /** Enables or disables dragging. */
    public void c(boolean enabled) {
        this.touchEnabled = enabled;
    }

    /** Whether dragging is enabled. */
    public boolean d() {
        return touchEnabled;
    }

    /** Collapses the panel onto the collapse offset. */
    public void b() {
        moveTo(collapseOffset, true);
    }

    public void toggleTopView() {
        moveTo(state == d_2.COLLAPSED ? expandedTop() : collapseOffset, true);
    }

    public d_2 getState() {
        return state;
    }

    public int getCollapseOffset() {
        return collapseOffset;
    }

    /** A positive height fixes the content panel's height; 0 lets it fill the layout below the offset. */
    public void setContentHeight(int height) {
        this.contentHeight = height;
        requestLayout();
    }

    private int expandedTop() {
        return topView == null ? collapseOffset : Math.max(topView.getMeasuredHeight(), collapseOffset);
    }

    private void findChildren() {
        topView = getChildCount() > 0 ? getChildAt(0) : null;
        contentView = getChildCount() > 1 ? getChildAt(1) : null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        findChildren();
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (topView != null) {
            measureChild(topView, widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
        int topHeight = topView == null ? 0 : topView.getMeasuredHeight();
        if (contentView != null) {
            int panelHeight = contentHeight > 0 ? contentHeight : Math.max(height - collapseOffset, 0);
            contentView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(panelHeight, MeasureSpec.EXACTLY));
        }
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            height = topHeight + (contentView == null ? 0 : contentView.getMeasuredHeight());
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        findChildren();
        if (topView != null) {
            topView.layout(0, 0, topView.getMeasuredWidth(), topView.getMeasuredHeight());
        }
        if (panelTop < 0 || state == d_2.EXPANDED) {
            panelTop = expandedTop();
        } else if (state == d_2.COLLAPSED) {
            panelTop = collapseOffset;
        }
        if (contentView != null) {
            contentView.layout(0, panelTop, contentView.getMeasuredWidth(), panelTop + contentView.getMeasuredHeight());
        }
    }

    private void moveTo(int top, boolean animate) {
        if (contentView == null) {
            return;
        }
        if (animate && dragHelper.smoothSlideViewTo(contentView, 0, top)) {
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            contentView.offsetTopAndBottom(top - contentView.getTop());
            onPanelMoved(top);
            updateState(top);
        }
    }

    private void onPanelMoved(int top) {
        panelTop = top;
        int range = expandedTop() - collapseOffset;
        float ratio = range <= 0 ? 1f : (top - collapseOffset) / (float) range;
        if (panelListener != null) {
            panelListener.a(Math.max(0f, Math.min(1f, ratio)));
        }
    }

    private void updateState(int top) {
        d_2 newState;
        if (top <= collapseOffset) {
            newState = d_2.COLLAPSED;
        } else if (top >= expandedTop()) {
            newState = d_2.EXPANDED;
        } else {
            newState = d_2.SLIDING;
        }
        if (newState != state) {
            state = newState;
            if (panelListener != null) {
                panelListener.a(state);
            }
        }
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!touchEnabled || contentView == null) {
            return false;
        }
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || contentView == null) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        return true;
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return child == contentView;
        }

        @Override
        public void onViewCaptured(View capturedChild, int activePointerId) {
            if (extendCallback != null) {
                extendCallback.a();
            }
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return getHeight();
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            int max = overDrag ? getHeight() : expandedTop();
            return Math.max(collapseOffset, Math.min(top, max));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            onPanelMoved(top);
            if (state != d_2.SLIDING) {
                state = d_2.SLIDING;
                if (panelListener != null) {
                    panelListener.a(state);
                }
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int middle = (collapseOffset + expandedTop()) / 2;
            int target = (yvel > 0 || (yvel == 0 && releasedChild.getTop() > middle)) ? expandedTop() : collapseOffset;
            if (dragHelper.settleCapturedViewAt(0, target)) {
                ViewCompat.postInvalidateOnAnimation(DragTopLayout.this);
            }
        }

        @Override
        public void onViewDragStateChanged(int dragState) {
            if (dragState == ViewDragHelper.STATE_IDLE && contentView != null) {
                updateState(contentView.getTop());
            }
        }
    }
}
