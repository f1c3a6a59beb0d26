/*
 * Measures how far a finger has moved vertically over this layout and reports three quarters of
 * that distance to a ScrollListener on each move and on release. Each event not consumed here is
 * also passed to onTouch and dispatched to the children. When canScroll is false, all of this is
 * skipped and events are dispatched normally. With horFlag false, any move with horizontal travel
 * is consumed here after it is reported. On a release outside the optional HorRefreshTouchLayout,
 * a gesture that moved more than 5 px or lasted past the jump-tap timeout reaches the children as
 * a cancel, so only quick, still taps reach them as clicks.
 */
package com.mobile.videonews.li.video.widget;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * 记录滑动的距离，并通过监听回调给外部
 */
public class ScrollMainUserLinearView extends LinearLayout {

  boolean firstMove = true;
  /**
   * Raw screen coordinates of the point that deltas are measured from, so they can be compared
   * with getLocationOnScreen bounds in isPointInView.
   */
  private static float downRawX, downRawY;
  private static float deltaY, deltaX;
  private ScrollListener scrollViewListener;
  private HorRefreshTouchLayout horRefreshLayout;
  private long downTime;
  private boolean horFlag = true;
  private boolean canScroll = true;
  PointF downPoint = new PointF();

  public ScrollMainUserLinearView(Context context) {
    super(context);
  }

  public ScrollMainUserLinearView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public ScrollMainUserLinearView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * 设置当前是否可以滑动
   */
  public void setCanScroll(boolean flag) {
    canScroll = flag;
  }

  /**
   * 在滚动时调用该接口的方法
   */
  public interface ScrollListener {
    void onScroll(float deltaY);

    void onTouch(MotionEvent event);

    void onActionUp(boolean actionUp, float deltaY);
  }

  public void setHorFlag(boolean horFlag) {
    this.horFlag = horFlag;
  }

  public void setScrollViewListener(ScrollListener scrollViewListener) {
    this.scrollViewListener = scrollViewListener;
  }

  public void setLayout_hor_refresh(HorRefreshTouchLayout t) {
    this.horRefreshLayout = t;
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent event) {
    if (!canScroll) {
      //当前视图不可滑动
      return super.dispatchTouchEvent(event);
    }
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        //记录点击的发生时间
        downTime = System.currentTimeMillis();
        downPoint.x = event.getX();
        downPoint.y = event.getY();
        downRawX = event.getRawX();
        downRawY = event.getRawY();
        break;
      case MotionEvent.ACTION_MOVE:
        // The reference point moves to the first MOVE position, so deltas count from there rather
        // than from the DOWN position.
        if (firstMove) {
          downRawX = event.getRawX();
          downRawY = event.getRawY();
          firstMove = false;
        }
        deltaX = event.getRawX() - downRawX;
        deltaY = event.getRawY() - downRawY;
        //当前是水平滑动
        if (!horFlag && deltaX != 0) {
          if (scrollViewListener != null) {
            // Example: a finger 200 px below the reference point reports onScroll(150). Returning
            // true consumes the move, so neither the children nor onTouch see it.
            scrollViewListener.onScroll(3f * deltaY / 4);
          }
          return true;
        }
        if (scrollViewListener != null) {
          scrollViewListener.onScroll(3f * deltaY / 4);
        }
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        if (scrollViewListener != null) {
          // Reports the last move's scaled delta. deltaY is then cleared, so a later release with
          // no moves reports 0.
          scrollViewListener.onActionUp(true, 3f * deltaY / 4);
        }
        deltaY = 0;
        // Inside the refresh layout no check runs and the release is dispatched unchanged. A null
        // layout counts as outside, so the checks then always run.
        if (isPointInView(horRefreshLayout, downRawX, downRawY)) {

        } else {
          // Outside the refresh layout, an UP that moved over 5 px or came after the jump-tap
          // timeout returns false; children receive it as a cancel and onTouch never sees it.
          if (Math.abs(event.getX() - downPoint.x) > 5) {
            return cancelChildren(event);
          }
          if (Math.abs(event.getY() - downPoint.y) > 5) {
            return cancelChildren(event);
          }
          if ((System.currentTimeMillis() - downTime) > ViewConfiguration.getJumpTapTimeout())
            return cancelChildren(event);
        }
        break;
    }
    if (scrollViewListener != null) {
      scrollViewListener.onTouch(event);
    }
    return super.dispatchTouchEvent(event);
  }

  /**
   * Rewrites the action to CANCEL only for the super dispatch and then restores it, so the
   * caller's event keeps its original action. Returning false reports the release as not handled.
   */
  private boolean cancelChildren(MotionEvent event) {
    int oldAction = event.getAction();
    event.setAction(MotionEvent.ACTION_CANCEL);
    super.dispatchTouchEvent(event);
    event.setAction(oldAction);
    return false;
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    return super.onInterceptTouchEvent(ev);
  }

  private boolean isInsideView(View target, MotionEvent event) {
    int[] location = new int[2];
    // Get the target view location
    target.getLocationOnScreen(location);
    int x = location[0];
    int y = location[1];

    if (event.getX() < x || event.getX() > (x + target.getWidth())) {
      return false;
    }
    if (event.getY() < y || event.getY() > (y + target.getHeight())) {
      return false;
    }
    return true;
  }

  /**
   * Uses the measured width and height with inclusive edges, so a point exactly on the right or
   * bottom edge counts as inside.
   */
  private boolean isPointInView(View v, float inputX, float inputY) {
    if (v == null) return false;
    int location[] = new int[2];
    v.getLocationOnScreen(location);
    int left = location[0];
    int top = location[1];
    int right = left + v.getMeasuredWidth();
    int bottom = top + v.getMeasuredHeight();
    if (inputY >= top && inputY <= bottom && inputX >= left
        && inputX <= right) {

      return true;
    }

    return false;
  }
}
