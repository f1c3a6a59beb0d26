/*
 * Lets a floating view be dragged by touch, then on release snaps it to the left or right edge or
 * asks for it to be closed. onTouch ignores events unless dragging is enabled, stores the touched
 * view, and passes down, move and up events to a GestureDetector. The detector's onDown records
 * the start point and the view bounds, and its onScroll calls moveView. On ACTION_UP, snapToEdge
 * places the view and reports reaching the top or closing through DragCallback; ACTION_CANCEL runs
 * a quieter check that can only report closing. The view bound fields are shared by these steps
 * and always hold the values from the latest onDown or moveView.
 */
package com.mobile.videonews.li.video.player.view;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class DragSnapListener implements View.OnTouchListener {

    /**
     * Right and bottom limits, in the same coordinates as getX and getY; the bottom one limits
     * dragging, the right one is used only when snapping.
     */
    int boundRight;
    int boundBottom;

    int viewLeft = 0;
    int viewTop = 0;
    int viewRight = 0;
    int viewBottom = 0;
    int minTop = 0;
    boolean dragEnabled = false;


    /**
     * Raw screen position of the last handled touch; moveView overwrites it after each step, so
     * each delta is measured from the previous move, not from the first touch.
     */
    int downRawX;
    int downRawY;
    private View targetView;
    private DragCallback callback;

    private GestureDetector gestureDetector;

    public DragSnapListener(final int left, final int top, int boundRight, int boundBottom) {
        this.boundRight = boundRight;
        this.boundBottom = boundBottom;
        viewLeft = left;
        viewTop = top;
        gestureDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Fires only after the detector rules out a double tap, so a drag or a double tap
                // does not reach onClick.
                if (null != callback)
                    callback.onClick();
                return super.onSingleTapConfirmed(e);
            }

            @Override
            public boolean onDown(MotionEvent e) {
                downRawX = (int) e.getRawX();
                downRawY = (int) e.getRawY();

                // Reads targetView, which onTouch sets before forwarding the event, so the
                // detector must only be fed from onTouch.
                viewLeft = (int) targetView.getX();
                viewTop = (int) targetView.getY();

                viewRight = viewLeft + targetView.getWidth();
                viewBottom = viewTop + targetView.getHeight();
                return true;
            }


            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                moveView(targetView, e2);
                return true;
            }
        });
    }

    public void setMinTop(int minTop) {
        this.minTop = minTop;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (!dragEnabled)
            return false;

        // Uses getAction rather than the masked action, so actions from extra fingers match no
        // case and fall through to return true.
        int action = event.getAction();

        targetView = view;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                return gestureDetector.onTouchEvent(event);
            case MotionEvent.ACTION_UP:
                // snapToEdge works from the bounds left by the last onDown or moveView, which is
                // where the drag left the view.
                snapToEdge(view);
                return gestureDetector.onTouchEvent(event);
            case MotionEvent.ACTION_MOVE:
                return gestureDetector.onTouchEvent(event);
            case MotionEvent.ACTION_CANCEL:
                snapToEdgeQuiet(view);
                break;
            default:
        }
        return true;
    }

    /**
     * Example: with minTop 100 and height 200, a top of 80 is clamped to 100 with the bottom at
     * 300; with boundBottom 1000, a bottom of 1050 becomes 1000 with the top at 800. Horizontal
     * movement is not clamped, so the view can pass the side edges, and snapToEdge then resolves
     * that.
     */
    private void moveView(View targetView, MotionEvent currentMotion) {

        int deltaX = (int) currentMotion.getRawX() - downRawX;
        int deltaY = (int) currentMotion.getRawY() - downRawY;

        viewLeft = (int) targetView.getX() + deltaX;
        viewTop = (int) targetView.getY() + deltaY;

        viewRight = viewLeft + targetView.getWidth();
        viewBottom = viewTop + targetView.getHeight();

        if (viewTop <= minTop) {
            viewTop = minTop;
            viewBottom = minTop + targetView.getHeight();
        }
        if (viewBottom >= boundBottom) {
            viewBottom = boundBottom;
            viewTop = viewBottom - targetView.getHeight();
        }

        targetView.setX(viewLeft);
        targetView.setY(viewTop);

        downRawX = (int) currentMotion.getRawX();
        downRawY = (int) currentMotion.getRawY();
    }

    /**
     * Example: a width of 300 gives a tolerance of 100. A left edge at -80 snaps to 0, while -120
     * sets closeFlag and leaves the view where it is. With boundRight 1080, a right edge at 1150
     * (excursion 70) snaps to 780..1080, and 1200 closes. onReachTop fires whenever the top is at
     * 50 or less, separately from closing.
     */
    private void snapToEdge(View targetView) {
        int quadrantTotalWidth = targetView.getWidth() / 3;
        boolean closeFlag = false;
        //依附左边缘
        if (viewLeft <= 0) {
            if (Math.abs(viewLeft) > quadrantTotalWidth) {
                closeFlag = true;
            } else {
                viewLeft = 0;
                viewRight = viewLeft + targetView.getWidth();
            }
        }
        //依附右边缘
        if (viewRight >= boundRight) {
            int excursion = viewRight - boundRight;

            if (excursion <= quadrantTotalWidth) {
                viewRight = boundRight;
                viewLeft = viewRight - targetView.getWidth();
            } else {
                closeFlag = true;
            }
        }
        targetView.setX(viewLeft);
        targetView.setY(viewTop);

        if (null != callback) {
            if (viewTop <= 50) {
                callback.onReachTop();
            }
            if (closeFlag) {
                callback.onClose();
            }
        }
    }

    /**
     * Runs the same edge test as snapToEdge but with a quarter of the width as tolerance. It does
     * not move the view or report the top; only onClose can fire. Example: with width 300 the
     * tolerance is 75, so a left edge at -80 already closes.
     */
    private void snapToEdgeQuiet(View targetView) {
        int quadrantTotalWidth = targetView.getWidth() / 4;
        boolean closeFlag = false;

        //依附左边缘
        if (viewLeft <= 0) {
            if (Math.abs(viewLeft) > quadrantTotalWidth) {
                closeFlag = true;
            } else {
                viewLeft = 0;
                viewRight = viewLeft + targetView.getWidth();
            }
        }
        //依附右边缘
        if (viewRight >= boundRight) {
            int excursion = viewRight - boundRight;

            if (excursion <= quadrantTotalWidth) {
                viewRight = boundRight;
                viewLeft = viewRight - targetView.getWidth();
            } else {
                closeFlag = true;
            }
        }

        if (null != callback && closeFlag) {
            callback.onClose();
        }
    }

    public boolean isDragEnabled() {
        return dragEnabled;
    }

    public void setDragEnabled(boolean dragEnabled) {
        this.dragEnabled = dragEnabled;
    }

    public void setCallback(DragCallback callback) {
        this.callback = callback;
    }

    //关闭回调
    public interface DragCallback {
        public void onClose();

        public void onReachTop();

        public void onClick();

        public void onToggle(boolean b);
    }
}
