/*
 * Resizes a video player view and slides a list below it as the user drags vertically, by acting
 * as the nested-scrolling parent of that list. The height lives in currentHeight, which drags keep
 * between minHeight (a 16:9 frame at screen width) and dragHeightMax (65% of screen height).
 * applyHeight pushes that height to the player size and to the list's vertical translation. A
 * touch scroll first passes onStartNestedScroll, which asks the VideoDragInterface and cancels any
 * running animation, and then onNestedPreScroll consumes dy to grow or shrink the player. moveTo
 * animates between the collapsed and expanded heights, or sets full-screen sizes at once for
 * statuses 4 and 3; setPlayVideoView and setRecycler_list supply the two views these paths act on.
 */
package com.mobile.videonews.li.video.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.NestedScrollingParent2;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jude.swipbackhelper.f_2;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;
import com.mobile.videonews.li.video.player.view.LiMediaPlayerView;

public class VideoDragLayout extends RelativeLayout implements NestedScrollingParent2 {
    /**
     * Player height in pixels that applyHeight last pushed, or is about to push, to the views; it
     * starts collapsed at minHeight.
     */
    private int currentHeight = 0;
    private int minHeight;
    private int dragHeightMax;
    private LiMediaPlayerView playVideoView = null;
    /**
     * When true, onStartNestedScroll refuses touch-driven nested scrolls; moveTo sets it from its
     * scrollable argument.
     */
    private boolean scrollLocked = false;
    /**
     * Height animation kept in a field so that a new touch drag can pause it and drop it.
     */
    private ValueAnimator animator;


    public VideoDragLayout(Context context) {
        super(context);
        initHeights();
    }

    public VideoDragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHeights();
    }

    public VideoDragLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initHeights();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public VideoDragLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initHeights();
    }

    /**
     * Example on a 1080x1920 screen: minHeight = 1080*9/16 = 607 after integer division, and
     * dragHeightMax = (int)(1920*0.65) = 1248.
     */
    private void initHeights() {
        minHeight = ScreenUtils.getScreenWidth() * 9 / 16;
        dragHeightMax = (int) (ScreenUtils.getScreenHeight() * 0.65f);
        currentHeight = minHeight;
    }

    /**
     * The list is translated by the player's extra height over minHeight, so it sits at 0 when
     * collapsed and moves down by 641 at 1248 in the example. Each view is skipped while it is
     * unset.
     */
    private void applyHeight() {
        if (null != playVideoView) {
            ViewUtils.setViewSize(playVideoView, ScreenUtils.getScreenWidth(), currentHeight);
            playVideoView.setVideoSize(ScreenUtils.getScreenWidth(), currentHeight);
        }
        if (null != recycler) {
            recycler.setTranslationY(currentHeight - minHeight);
        }
    }

    public void moveTo(int currentStatus) {
        moveTo(currentStatus, false);
    }

    public void moveTo(int currentStatus, boolean scrollable) {
        // Animated move with a 300 ms duration.
        moveTo(currentStatus, true, 300, scrollable);
    }

    /**
     * 状态切换
     */
    public void snapTo(int currentStatus) {
        // Builds the same animator as an animated move but ends it at once, so the end listener
        // still runs and applies the final height.
        moveTo(currentStatus, false, 300, false);
    }

    /**
     * 状态移动
     */
    public void moveTo(int currentStatus, boolean smooth, int duration, boolean scrollable) {
        // Status 4 sets the screen height plus the status bar at once, with no animation. It
        // overwrites currentHeight, so a later drag or move starts from this height, and it resets
        // the list translation to 0.
        if (currentStatus == 4) {
            currentHeight = ScreenUtils.getScreenHeight() + ScreenUtils.getStatusBarHeight();
            ViewUtils.setViewSize(playVideoView, ScreenUtils.getScreenWidth(), currentHeight);
            playVideoView.setVideoSize(ScreenUtils.getScreenWidth(), currentHeight);
            recycler.setTranslationY(0);
            return;
        }

        // Status 3 sizes the player from the value returned by clampToAspectRatio and touches
        // neither currentHeight, the list, nor scrollLocked.
        if (currentStatus == 3) {
            float height = ScreenUtils.getScreenHeight() + ScreenUtils.getStatusBarHeight();
            float width = ScreenUtils.getScreenWidth();

            float clampedHeight = com.mobile.videonews.li.video.util.ScreenUtils.clampToAspectRatio(height, width);
            ViewUtils.setViewSizeAndMargins(playVideoView, (int) clampedHeight, (int) width, 0, 0);
            return;
        }
        this.scrollLocked = scrollable;
        // Only status 2 targets the expanded height; any other status collapses the player to
        // minHeight.
        int currentTagetHeight = currentStatus == 2 ? dragHeightMax : minHeight;
        // When the player is already at the target, the sizes are reapplied without building an
        // animator, so no listener runs.
        if (currentHeight == currentTagetHeight) {
            applyHeight();
            return;
        }

        // The animation starts from the player's laid-out height unless that height is 0 (not yet
        // laid out) or already equals the target; in those cases it starts from currentHeight.
        // Example: a player at 900 moving to 607 animates from 900 to 607.
        int currentPlayerHeight = playVideoView.getHeight();
        animator = ValueAnimator.ofInt(currentPlayerHeight == 0 || currentPlayerHeight == currentTagetHeight
                ? currentHeight
                : currentPlayerHeight, currentTagetHeight);
        animator.setDuration(duration);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame writes into the shared height, so a drag that starts mid-animation
                // continues from the size shown on screen.
                currentHeight = (int) animation.getAnimatedValue();
                applyHeight();
                if (playVideoView!=null){
                    playVideoView.setVideoPlusVisible(false);
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Sets the exact target at the end, so the final state does not depend on the last
                // frame's value.
                currentHeight = currentTagetHeight;
                applyHeight();
                if (playVideoView!=null){
                    playVideoView.updateVideoPlus(true, ScreenUtils.getScreenWidth(), currentHeight);
                }
                f_2.b((Activity) getContext(), playVideoView);
            }
        });

        // ValueAnimator.end() jumps to the final value and calls onAnimationEnd right away, so a
        // non-smooth move ends in the same state as an animated one.
        if (smooth) {
            animator.start();
        } else {
            animator.end();
        }
    }

    // The moves under the names the detail page uses.
    public void dragTo(int status) {
        moveTo(status);
    }

    public void dragToWithAnim(int status, boolean scrollable) {
        moveTo(status, scrollable);
    }

    /** Jumps to the status without animation. */
    public void closeDrag(int status) {
        snapTo(status);
    }

    public int getDragHeightMax() {
        return dragHeightMax;
    }

    private RecyclerView recycler;

    public void setPlayVideoView(LiMediaPlayerView playVideoView) {
        this.playVideoView = playVideoView;
    }


    public void setRecycler_list(RecyclerView recycler_list) {
        this.recycler = recycler_list;
    }

    /**
     * The dy of the latest step handled in onNestedPreScroll. Its sign decides whether a following
     * non-touch (fling) scroll is accepted, and onStopNestedScroll resets it to 0.
     */
    private int lastDy = 0;

    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
    }

    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes, int type) {
        // Horizontal scrolls are refused. A fling is accepted only if it continues the last drag
        // direction and there is room left: positive dy needs a height above minHeight, negative
        // dy needs one below dragHeightMax, and a lastDy of 0 refuses it. Touch scrolls are
        // refused while scrollLocked is set.
        if (axes == ViewCompat.SCROLL_AXIS_HORIZONTAL) {
            return false;
        } else if (type == ViewCompat.TYPE_NON_TOUCH) {
            if (lastDy > 0) {
                if (currentHeight <= minHeight) {
                    return false;
                } else {
                    return true;
                }
            } else if (lastDy < 0) {
                if (currentHeight >= dragHeightMax) {
                    return false;
                } else {
                    return true;
                }
            }
            return false;
        } else if (scrollLocked) {
            return false;
        }
        // A touch drag takes over from a running animation. Pausing does not fire onAnimationEnd,
        // so the f_2.b call made there is made here, and nulling the field stops later drags from
        // touching this animator.
        if (animator != null && animator.isRunning()) {
            animator.pause();
            animator = null;
            f_2.b((Activity) getContext(), playVideoView);
        }
        // A touch drag is accepted only when a VideoDragInterface is set and its canDrag returns
        // true.
        if (null == dragInterface || !dragInterface.canDrag()) {
            return false;
        } else {
            return true;
        }
    }


    @Override
    public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes, int type) {
    }

    @Override
    public void onStopNestedScroll(@NonNull View target, int type) {
        lastDy = 0;
        f_2.b((Activity) getContext(), playVideoView);
    }

    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @Nullable int[] consumed, int type) {
        // When canDrag is false, nothing is consumed. The only action is to stop the list's
        // scrolling for a positive dy at the collapsed height once the list can no longer scroll
        // in that direction.
        if (null != dragInterface && !dragInterface.canDrag()) {
            if (dy > 0 && currentHeight == minHeight) {
                if (!recycler.canScrollVertically(1)) {
                    //防止滑动
                    recycler.stopNestedScroll();
                    recycler.stopScroll();
                }
            }
            return;
        } else {
            // With no consumed array nothing is recorded, so lastDy keeps its previous value.
            if (consumed == null) {
                return;
            }
            lastDy = dy;
            int offset = 0;
            if (dy > 0) {
                // For a positive dy above minHeight, the player shrinks first and takes all of dy,
                // so the list does not scroll until the player is collapsed.
                if (currentHeight > minHeight) {
                    //向下
                    consumed[1] = dy;
                    offset = -dy;
                } else if (currentHeight == minHeight) {
                    if (!recycler.canScrollVertically(1)) {
                        //防止滑动
                        recycler.stopNestedScroll();
                        recycler.stopScroll();
                    }
                }
            } else {
                //向上
                if (!recycler.canScrollVertically(-1)) {
                    consumed[1] = dy;
                    offset = -dy;
                }
            }

            if (offset != 0) {
                // Clamp example: at a height of 620 with dy 30, the offset of -30 would give 590,
                // which is at most 607, so the offset becomes -13 and the height lands exactly on
                // minHeight.
                if (currentHeight + offset >= dragHeightMax) {
                    offset = dragHeightMax - currentHeight;
                } else if (currentHeight + offset <= minHeight) {
                    offset = minHeight - currentHeight;
                }
                currentHeight = currentHeight + offset;
                applyHeight();
            }
        }
    }

    /**
     * These overloads without a type argument defer to the ViewGroup behaviour; all drag logic
     * lives in the overloads that take a type.
     */
    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        return super.onStartNestedScroll(child, target, nestedScrollAxes);
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        super.onNestedScrollAccepted(child, target, axes);
    }

    @Override
    public void onStopNestedScroll(View child) {
        super.onStopNestedScroll(child);
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        super.onNestedPreScroll(target, dx, dy, consumed);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        // Flings are left to the framework on API 21 and above and are reported as not handled
        // below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return super.onNestedFling(target, velocityX, velocityY, consumed);
        }
        return false;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return super.onNestedPreFling(target, velocityX, velocityY);
        }
        return false;
    }

    @Override
    public void notifySubtreeAccessibilityStateChanged(View child, View descendant, int eventType) {
        super.notifySubtreeAccessibilityStateChanged(child, descendant, eventType);
    }

    @Override
    public int getNestedScrollAxes() {
        return super.getNestedScrollAxes();
    }

    /**
     * Decides whether touch drags may resize the player; while none is set, onStartNestedScroll
     * refuses every touch drag.
     */
    public interface VideoDragInterface {
        boolean canDrag();
    }

    private VideoDragInterface dragInterface;

    public void setVideoDragInterface(VideoDragInterface dragInterface) {
        this.dragInterface = dragInterface;
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // With a player set, a move while lastDy is non-zero hides the player's extra layer, and
        // an up or cancel updates it to the current size. The event is always passed on to the
        // children.
        if(playVideoView!=null)
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                if (lastDy != 0) {
                    playVideoView.setVideoPlusVisible(false);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                playVideoView.updateVideoPlus(true, ScreenUtils.getScreenWidth(), currentHeight);
            }
            break;
        }


        return super.dispatchTouchEvent(event);
    }


}
