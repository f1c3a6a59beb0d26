// Stand-in for the pull-to-refresh library's com.chanven.lib.cptr.PtrFrameLayout (not served by any
// registry). A layout with a header above its content: pulling the content down past the header
// height and releasing starts a refresh (PtrHandler.onRefreshBegin) until refreshComplete(); when
// load-more is enabled, reaching the end of the content calls OnLoadMoreListener.loadMore() and
// shows a footer until loadMoreComplete(). Callers use the library's plain names and its
// obfuscated ones (b, c, f, g, h, n, q, r); both are here.
package com.chanven.lib.cptr;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.chanven.lib.cptr.header.a_2;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;

import java.util.ArrayDeque;

public class PtrFrameLayout extends ViewGroup {

    public static final byte PTR_STATUS_INIT = 1;
    public static final byte PTR_STATUS_PREPARE = 2;
    public static final byte PTR_STATUS_LOADING = 3;
    public static final byte PTR_STATUS_COMPLETE = 4;

    private static final float RESISTANCE = 1.7f;
    private static final int BACK_DURATION = 200;

    protected View headerView;
    protected View contentView;
    private byte status = PTR_STATUS_INIT;
    private int offset;
    private PtrHandler ptrHandler;
    private a_2 headerChangeInterface;

    private boolean pullToRefreshEnabled = true;
    private boolean canScroll = true;
    private boolean disableWhenHorizontalMove;
    private final int touchSlop;
    private float downX;
    private float downY;
    private float lastY;
    private boolean pulling;
    private boolean horizontalMove;
    private ValueAnimator animator;

    private boolean loadMoreEnable;
    private boolean hasMore = true;
    private boolean loadingMore;
    private OnLoadMoreListener onLoadMoreListener;
    private LinearLayout footerView;
    private TextView footerText;
    private ProgressBar footerProgress;
    private String noMoreText = "没有更多了";
    private boolean loadMoreVisible = true;
    private View scrollTarget;
    private final ViewTreeObserver.OnScrollChangedListener scrollChangedListener =
            new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    checkLoadMore();
                }
            };

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The library reads XML attributes such as ptr_resistance and ptr_duration_to_close; this
        // stub ignores the AttributeSet and keeps a fixed resistance of 1.7 and 200 ms for every
        // move back.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    // ------------------------------------------------------------ children

    public void setHeaderView(View header) {
        if (headerView != null && headerView.getParent() == this) {
            removeView(headerView);
        }
        headerView = header;
        if (header != null) {
            addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public View getHeaderView() {
        return headerView;
    }

    public View getContentView() {
        return contentView;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The library throws IllegalStateException when it holds more than two children; here the
        // first child that is not the header becomes the content, and any further children are
        // still measured and laid out.
        findContent();
    }

    private void findContent() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView) {
                contentView = child;
                return;
            }
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (contentView == null && child != headerView) {
            contentView = child;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        if (headerView != null) {
            headerView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == headerView || child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = child.getLayoutParams();
            int childWidth = getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight(), lp.width);
            int childHeight = lp.height == LayoutParams.WRAP_CONTENT
                    ? MeasureSpec.makeMeasureSpec(Math.max(0, height), MeasureSpec.AT_MOST)
                    : getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), lp.height);
            child.measure(childWidth, childHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        if (headerView != null) {
            int h = headerView.getMeasuredHeight();
            headerView.layout(left, top + offset - h, left + headerView.getMeasuredWidth(), top + offset);
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == headerView || child.getVisibility() == GONE) {
                continue;
            }
            child.layout(left, top + offset, left + child.getMeasuredWidth(), top + offset + child.getMeasuredHeight());
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    // ------------------------------------------------------------ settings

    public void setPtrHandler(PtrHandler handler) {
        ptrHandler = handler;
    }

    /**
     * The library notifies headers through PtrUIHandler objects added with addPtrUIHandler; this
     * stub has no such method and reports header changes only to this single a_2 listener and to
     * the onStatusChange and onPositionChange hooks.
     */
    public void setHeaderChangeInterface(a_2 listener) {
        headerChangeInterface = listener;
    }

    public void setmHeaderChangeInterface(a_2 listener) {
        headerChangeInterface = listener;
    }

    public void setEnablePullToRefresh(boolean enable) {
        pullToRefreshEnabled = enable;
    }

    public boolean isEnablePullToRefresh() {
        return pullToRefreshEnabled;
    }

    /** Whether pulling is possible at all (a child scrolling sideways turns it off meanwhile). */
    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    public void disableWhenHorizontalMove(boolean disable) {
        disableWhenHorizontalMove = disable;
    }

    public void b(boolean disable) {
        disableWhenHorizontalMove(disable);
    }

    public boolean isRefreshing() {
        return status == PTR_STATUS_LOADING;
    }

    // ------------------------------------------------------------ pulling

    private View targetForCheck() {
        return contentView;
    }

    private boolean canPull() {
        if (!pullToRefreshEnabled || !canScroll || contentView == null || status == PTR_STATUS_LOADING) {
            return false;
        }
        if (ptrHandler == null) {
            return false;
        }
        return ptrHandler.checkCanDoRefresh(this, targetForCheck(), headerView);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!isEnabled() || contentView == null) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                lastY = downY;
                pulling = false;
                horizontalMove = false;
                if (animator != null && offset > 0 && status != PTR_STATUS_LOADING) {
                    animator.cancel();
                    pulling = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (!pulling && !horizontalMove) {
                    if (disableWhenHorizontalMove && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                        horizontalMove = true;
                    } else if (dy > touchSlop && dy > Math.abs(dx) && canPull()) {
                        pulling = true;
                        lastY = ev.getY();
                        onPullStart();
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                }
                if (pulling) {
                    float delta = (ev.getY() - lastY) / RESISTANCE;
                    lastY = ev.getY();
                    moveTo(Math.max(0, (int) (offset + delta)));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    onRelease();
                    return true;
                }
                checkLoadMore();
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private int headerHeight() {
        return headerView != null ? headerView.getMeasuredHeight() : 0;
    }

    private void moveTo(int newOffset) {
        offset = newOffset;
        requestLayout();
        int h = headerHeight();
        int percent = h > 0 ? offset * 100 / h : 0;
        onPositionChange(status, percent, offset >= h);
    }

    private void onPullStart() {
        status = PTR_STATUS_PREPARE;
        onStatusChange(status);
        if (headerChangeInterface != null) {
            headerChangeInterface.q_();
            headerChangeInterface.a();
        }
    }

    private void onRelease() {
        int h = headerHeight();
        // A refresh starts once the offset reaches the header height itself; the library's default
        // needs 1.2 times that height, so a shorter pull refreshes here than there.
        if (h > 0 && offset >= h) {
            animateTo(h, new Runnable() {
                @Override
                public void run() {
                    startRefresh();
                }
            });
        } else {
            animateTo(0, new Runnable() {
                @Override
                public void run() {
                    reset();
                }
            });
        }
    }

    private void animateTo(int target, final Runnable end) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(offset, target);
        animator.setDuration(BACK_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveTo((Integer) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!canceled && end != null) {
                    end.run();
                }
            }
        });
        animator.start();
    }

    private void startRefresh() {
        status = PTR_STATUS_LOADING;
        onStatusChange(status);
        if (headerChangeInterface != null) {
            headerChangeInterface.r_();
            headerChangeInterface.b();
        }
        if (ptrHandler != null) {
            ptrHandler.onRefreshBegin(this);
        }
    }

    private void reset() {
        status = PTR_STATUS_INIT;
        onStatusChange(status);
        if (headerChangeInterface != null) {
            headerChangeInterface.c();
        }
    }

    /** Header hook: the status changed. */
    protected void onStatusChange(byte status) {
    }

    /** Header hook: the header moved; overPull is true once releasing would refresh. */
    protected void onPositionChange(byte status, int percent, boolean overPull) {
        if (headerChangeInterface != null) {
            headerChangeInterface.a(status, percent);
        }
    }

    /** Starts a refresh as if the user had pulled: shows the header and calls onRefreshBegin. */
    public void autoRefresh() {
        if (status == PTR_STATUS_LOADING) {
            return;
        }
        onPullStart();
        if (headerHeight() == 0 && headerView != null) {
            measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
        }
        animateTo(headerHeight(), new Runnable() {
            @Override
            public void run() {
                startRefresh();
            }
        });
    }

    public void h() {
        autoRefresh();
    }

    /** Ends a refresh (and a load-more in progress) and moves the header back. */
    public void refreshComplete() {
        if (loadingMore) {
            loadMoreComplete(hasMore);
        }
        if (status != PTR_STATUS_LOADING && offset == 0) {
            if (status != PTR_STATUS_INIT) {
                reset();
            }
            return;
        }
        status = PTR_STATUS_COMPLETE;
        onStatusChange(status);
        if (headerChangeInterface != null) {
            headerChangeInterface.u();
        }
        animateTo(0, new Runnable() {
            @Override
            public void run() {
                reset();
            }
        });
    }

    public void g() {
        refreshComplete();
    }

    public void f() {
        refreshComplete();
    }

    // ------------------------------------------------------------ load more

    /** The view that scrolls inside the content: itself or its first scrolling descendant. */
    public static View findScrollTarget(View content) {
        if (content == null) {
            return null;
        }
        ArrayDeque<View> queue = new ArrayDeque<>();
        queue.add(content);
        while (!queue.isEmpty()) {
            View view = queue.poll();
            if (view instanceof RecyclerView || view instanceof AbsListView || view instanceof WebView
                    || view instanceof ScrollView || view instanceof NestedScrollView) {
                return view;
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    queue.add(group.getChildAt(i));
                }
            }
        }
        return content;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    public void setLoadMoreEnable(boolean enable) {
        loadMoreEnable = enable;
        if (enable) {
            attachScrollTarget();
        }
        updateFooter();
    }

    public boolean isLoadMoreEnable() {
        return loadMoreEnable;
    }

    public boolean q() {
        return loadMoreEnable;
    }

    public boolean r() {
        return loadMoreEnable;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    /** Ends a load-more; hasMore false shows the no-more text and stops further loads. */
    public void loadMoreComplete(boolean hasMore) {
        loadingMore = false;
        this.hasMore = hasMore;
        updateFooter();
    }

    public void c(boolean hasMore) {
        loadMoreComplete(hasMore);
    }

    public void setNoMoreData() {
        loadMoreComplete(false);
    }

    public void setLoadMoreVisible(boolean visible) {
        loadMoreVisible = visible;
        updateFooter();
    }

    /** Shows or hides the line above the load-more footer. */
    public void setFootTopLineVisible(boolean visible) {
        footTopLineVisible = visible;
        updateFooter();
    }

    private boolean footTopLineVisible;

    /** A one-pixel line along the top edge. */
    private static class TopLineDrawable extends android.graphics.drawable.Drawable {
        private final android.graphics.Paint paint = new android.graphics.Paint();

        TopLineDrawable() {
            paint.setColor(0x1A000000);
        }

        @Override
        public void draw(android.graphics.Canvas canvas) {
            android.graphics.Rect b = getBounds();
            canvas.drawRect(b.left, b.top, b.right, b.top + 1, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(android.graphics.ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return android.graphics.PixelFormat.TRANSLUCENT;
        }
    }

    public void setFootViewText(String text) {
        noMoreText = text == null ? "" : text;
        updateFooter();
    }

    /** Starts a load-more now, if enabled and more data is expected. */
    public void loadMore() {
        if (!loadMoreEnable || !hasMore || loadingMore) {
            return;
        }
        loadingMore = true;
        updateFooter();
        if (onLoadMoreListener != null) {
            onLoadMoreListener.loadMore();
        }
    }

    public void n() {
        loadMore();
    }

    public void o() {
        loadMore();
    }

    private void checkLoadMore() {
        if (!loadMoreEnable || !hasMore || loadingMore || status == PTR_STATUS_LOADING) {
            return;
        }
        View target = scrollTarget != null ? scrollTarget : findScrollTarget(contentView);
        if (target == null) {
            return;
        }
        boolean atEnd;
        if (target instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) target;
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            atEnd = adapter != null && adapter.getItemCount() > 0 && !recyclerView.canScrollVertically(1)
                    && recyclerView.getChildCount() > 0;
        } else if (target instanceof AbsListView) {
            AbsListView list = (AbsListView) target;
            atEnd = list.getCount() > 0 && list.getLastVisiblePosition() >= list.getCount() - 1
                    && !list.canScrollVertically(1);
        } else {
            atEnd = target.getHeight() > 0 && !target.canScrollVertically(1) && target.canScrollVertically(-1);
        }
        if (atEnd) {
            loadMore();
        }
    }

    private void attachScrollTarget() {
        View target = findScrollTarget(contentView);
        if (target == null || target == scrollTarget) {
            return;
        }
        scrollTarget = target;
        if (target instanceof RecyclerView) {
            ((RecyclerView) target).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0) {
                        checkLoadMore();
                    }
                }

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        checkLoadMore();
                    }
                }
            });
        } else {
            target.getViewTreeObserver().addOnScrollChangedListener(scrollChangedListener);
        }
    }

    private void ensureFooter() {
        if (footerView != null) {
            return;
        }
        Context context = getContext();
        footerView = new LinearLayout(context);
        footerView.setOrientation(LinearLayout.HORIZONTAL);
        footerView.setGravity(Gravity.CENTER);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        footerView.setPadding(0, padding, 0, padding);
        footerView.setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        footerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        footerView.addView(footerProgress);
        footerText = new TextView(context);
        footerText.setPadding(padding / 2, 0, 0, 0);
        footerView.addView(footerText);
    }

    /** The footer lives in the RecyclerView when its adapter is a header/footer adapter. */
    private void updateFooter() {
        View target = findScrollTarget(contentView);
        if (!(target instanceof RecyclerView)
                || !(((RecyclerView) target).getAdapter() instanceof com.chanven.lib.cptr.b.a_2)) {
            return;
        }
        com.chanven.lib.cptr.b.a_2 adapter = (com.chanven.lib.cptr.b.a_2) ((RecyclerView) target).getAdapter();
        ensureFooter();
        boolean show = loadMoreEnable && loadMoreVisible && (loadingMore || !hasMore || adapter.getAdapter().getItemCount() > 0);
        if (show) {
            footerView.setBackground(footTopLineVisible ? new TopLineDrawable() : null);
            footerProgress.setVisibility(hasMore ? VISIBLE : GONE);
            footerText.setText(hasMore ? "加载中..." : noMoreText);
            adapter.d(footerView);
        } else {
            adapter.c(footerView);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.cancel();
        }
        if (scrollTarget != null && !(scrollTarget instanceof RecyclerView)) {
            scrollTarget.getViewTreeObserver().removeOnScrollChangedListener(scrollChangedListener);
            scrollTarget = null;
        }
    }
}
