/*
 * A two-thumb range selector drawn on a View keeps the thumbs as pixel x positions leftX and
 * rightX, turns them into progress values on a 0..maxValue scale, and draws a marker bitmap for a
 * frame position between them. Setup waits for the first window focus, because the width-based
 * conversions give zero before layout. Touches flow through onTouchEvent. It picks a thumb on down
 * and moves it on each move, then adjustThumbs enforces the minimum gap, the right limit and edge
 * snapping. updateSlices then clamps the positions, requests a redraw and reports progress to the
 * listener. onDraw mostly reads state, but while no thumb is selected it also computes
 * sliceFramePercent, which updateSlices passes to the listener.
 */
package com.mobile.videonews.li.video.qupai.quwidgetview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.mobile.videonews.li.video.R;

public class VideoSliceSeekBar extends View {
    private static String TAG = "VideoSliceSeekBar";


    /**
     * Thickness in pixels of the highlight bars drawn along the top and bottom between the thumbs.
     */
    private static final int BORDER_WIDTH = 10;
    /**
     * The highlight bars and dimmed areas are lengthened or shortened by this many pixels at each
     * thumb edge.
     */
    private static final int BORDER_OFFSET = 5;

    // 初始化标志位
    private boolean initialized;

    // 左右进度的最小差值
    private int progressMinDiff = 25;

    private int progressHeight = 0;
    // 拖动条两端Padding
    private int thumbPadding = 0;

    // 最大进度
    private float maxValue = 100;

    // 画笔工具
    private Paint paint = new Paint();

    /**
     * Pixel x of each thumb bitmap's left edge; touch handling writes these and updateSlices keeps
     * them within thumbPadding of the view edges.
     */
    private int leftX;
    private int rightX;

    // 当前选中的滑块标记
    private ThumbSelection selectedThumb;

    // 默认选中的滑块
    private ThumbSelection defaultThumb = ThumbSelection.SELECT_THUMB_NONE;

    // 左滑块对象
    private Bitmap leftThumb;
    // 右滑块对象
    private Bitmap rightThumb;

    // 帧标记对象
    private Bitmap frameBitmap;

    private int leftThumbRes = R.drawable.icon_aq_sweep_left;
    private int rightThumbRes = R.drawable.icon_aq_sweep_left;
    private int frameRes = R.drawable.icon_aq_betw_frame;
    private int backgroundColorRes = R.color.color_bg_normal;
    private int runningColorRes = R.color.li_active_yellow_running;

    /**
     * 用户拖动时手指按下的X坐标
     */
    private int startTouchX;

    /**
     * 用户拖动时最近一次触发的X坐标
     */
    private int lastTouchX;

    // 屏幕宽度
    private int screenWidth;

    // 进度条高度
    private int sliderHeight;

    // 照片跟边框之间距离
    private int bitmapPadding;

    // 帧图片绘制位置百分比
    private float frameProgress;

    // 帧图片可见
    private boolean frameVisible;

    // 屏蔽滑块
    private boolean sliceBlocked;

    /**
     * While blocked, onTouchEvent consumes every event without moving anything.
     */
    public void setSliceBlocked(boolean blocked) {
        this.sliceBlocked = blocked;
        invalidate();
    }


    // 回调接口
    public interface SliceChangeListener {
        /**
         * downIndex is 0 after a left-thumb drag, 1 after a right-thumb drag and 2 otherwise; only
         * index 2 carries sliceFramePercent, the others pass 0.
         */
        public void onRangeChanged(float leftProgress, float rightProgress, int downIndex, float framePercent);

        public void onSliceTouchDown();

        public void onSliceTouchUp();
    }

    /**
     * 帧图片的选点百分比
     */

    private float sliceFramePercent;

    /**
     * 拖动过程中产生的offset
     */

    private float dragDelta;

    /**
     * Raw screen x of the previous pointer position while the marker is dragged; it is reset on
     * each move, so dragDelta is a per-event step.
     */
    private float downRawX;

    private SliceChangeListener listener;

    public void setSeekBarChangeListener(SliceChangeListener listener) {
        this.listener = listener;
    }

    /**
     * 单位pixel 左thumb和右thumb之间的最小间隔
     */
    private int minSliceSpace;

    /**
     * Right-thumb limit in pixels enforced by adjustThumbs; resetSeekBar sets it to the screen
     * width.
     */
    private int maxRightX;

    /**
     * 进度相关数值
     */
    private float leftProgress;

    private float rightProgress;
    // 滑块宽度的一半
    private int thumbHalf;

    public VideoSliceSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadBitmaps(context);
    }

    public VideoSliceSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadBitmaps(context);
    }

    public VideoSliceSeekBar(Context context) {
        super(context);
        loadBitmaps(context);
    }

    /**
     * The flag makes the reset run only on the first focus, so later focus changes keep the user's
     * range.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);

        // 首次获得焦点时初始化滑块位置
        if (!initialized) {
            initialized = true;
            resetSeekBar();
        }
    }

    private void loadBitmaps(Context context) {
        leftThumb = BitmapFactory.decodeResource(getResources(), leftThumbRes);
        rightThumb = BitmapFactory.decodeResource(getResources(), rightThumbRes);
        frameBitmap = BitmapFactory.decodeResource(getResources(), frameRes);
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // The target height is a sixth of the screen width after integer division: width 1080
        // gives 180, and a 90-pixel-high source gives a factor of 2. The right thumb is scaled
        // with this same leftMatrix, and the frame bitmap gets its own factor to reach the same
        // height.
        float scaleLeft = (float) (screenWidth / 6) / (float) leftThumb.getHeight();
        Matrix leftMatrix = new Matrix();
        leftMatrix.postScale(scaleLeft, scaleLeft);
        float scaleRight = (float) (screenWidth / 6) / (float) frameBitmap.getHeight();
        Matrix rightMatrix = new Matrix();
        rightMatrix.postScale(scaleRight, scaleRight);

        leftThumb = Bitmap.createBitmap(leftThumb, 0, 0, leftThumb.getWidth(), leftThumb.getHeight(),
                leftMatrix, false);
        rightThumb = Bitmap.createBitmap(rightThumb, 0, 0, rightThumb.getWidth(), rightThumb.getHeight(),
                leftMatrix, false);
        frameBitmap = Bitmap.createBitmap(frameBitmap, 0, 0, frameBitmap.getWidth(), frameBitmap.getHeight(),
                rightMatrix, false);

        invalidate();
    }

    /**
     * 重置seekbar位置
     */
    private void resetSeekBar() {
        // This only edits the layout params without requesting a layout, so the new height shows
        // on the next layout pass.
        if (leftThumb.getHeight() > getHeight()) {
            getLayoutParams().height = leftThumb.getHeight();
        }
        thumbHalf = leftThumb.getWidth() / 2;
        // Example: width 1000 and thumb width 80 leave 920 usable pixels, so 25 of 100 gives 230,
        // minus twice thumbPadding.
        minSliceSpace = progressToPixel(progressMinDiff) - thumbPadding * 2;
        selectedThumb = ThumbSelection.SELECT_THUMB_NONE;
        // On the first reset rightProgress is still 0, so the left guard fails and leftX keeps its
        // initial 0. setRightProgress(100) then puts the right thumb at the end of the usable
        // width, which is 920 in the example.
        setLeftProgress(0);
        setRightProgress(100);
        setThumbMaxSliceRightx(screenWidth);
        invalidate();
    }

    /**
     * With update false the value is stored and shows only on the next redraw.
     */
    public void updateFrameProgress(float progress, boolean update) {
        this.frameProgress = progress;
        if (update) {
            invalidate();
        }
    }

    public void setFrameProgress(float progress) {
        this.frameProgress = progress;
        invalidate();
    }

    /**
     * No redraw is requested, and the flag is read only while a thumb is selected.
     */
    public void setFrameVisible(boolean visible) {
        this.frameVisible = visible;
    }

    // 判断当前触摸点是否运行对滑块位置进行调整
    private boolean adjustThumbs(int newTouch) {
        // 判断滑块最小间隔
        boolean exceedDiff = false;
        // These checks compare with startTouchX, the down position, not the previous move. Once
        // the gap is at or below minSliceSpace, a right-thumb touch left of where the drag began
        // pins rightX at leftX plus the gap, and the left thumb mirrors this.
        if ((rightX - leftX) <= minSliceSpace && selectedThumb == ThumbSelection.SELECT_THUMB_MORE_RIGHT
                && newTouch <= startTouchX) {
            exceedDiff = true;
        } else if ((rightX - leftX) <= minSliceSpace && selectedThumb == ThumbSelection.SELECT_THUMB_MORE_LEFT
                && newTouch >= startTouchX) {
            exceedDiff = true;
        }

        // 如果滑动幅度过大 不更改滑块位置
        if ((rightX - leftX) <= minSliceSpace && selectedThumb == ThumbSelection.SELECT_THUMB_RIGHT
                && (newTouch <= startTouchX)) {
            exceedDiff = true;
        } else if ((rightX - leftX) <= minSliceSpace && selectedThumb == ThumbSelection.SELECT_THUMB_LEFT
                && (newTouch >= startTouchX)) {
            exceedDiff = true;
        }

        // 如果滑块到达最大取值，确定边界值，不更新滑块位置
        if (exceedDiff) {
            if (selectedThumb == ThumbSelection.SELECT_THUMB_RIGHT
                    || selectedThumb == ThumbSelection.SELECT_THUMB_MORE_RIGHT) {
                rightX = leftX + minSliceSpace;
            } else if (selectedThumb == ThumbSelection.SELECT_THUMB_LEFT
                    || selectedThumb == ThumbSelection.SELECT_THUMB_MORE_LEFT) {
                leftX = rightX - minSliceSpace;
            }
            return true;
        } else if (newTouch > maxRightX
                && (selectedThumb == ThumbSelection.SELECT_THUMB_RIGHT || selectedThumb == ThumbSelection.SELECT_THUMB_MORE_RIGHT)) {
            // A right-thumb touch past maxRightX pins the thumb at that limit.
            rightX = maxRightX;
            return true;
        }

        // Positions within threshold pixels of an end snap to it. With width 1000 and thumb width
        // 80, any rightX of 900 or more becomes 920, and any leftX below 20 becomes 0.
        if (rightX >= getWidth() - thumbHalf * 2 - threshold) {
            rightX = getWidth() - thumbHalf * 2;
        }
        if (leftX < threshold) {
            leftX = 0;
        }
        return false;
    }

    // 控制精度
    private static int threshold = 20;

    /**
     * 绘制进度条以及进度指示器
     */
    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int left = leftX;
        int right = rightX;
        paint.setColor(getResources().getColor(runningColorRes));

        // The bars run from the left thumb's right edge to just past rightX, and the bottom bar
        // ends at the left thumb's height rather than the view height.
        canvas.drawRect(left + leftThumb.getWidth() - BORDER_OFFSET, 0, right + BORDER_OFFSET, BORDER_WIDTH, paint);
        canvas.drawRect(left + leftThumb.getWidth() - BORDER_OFFSET, leftThumb.getHeight() - BORDER_WIDTH, right + BORDER_OFFSET, leftThumb.getHeight(),
                paint);

        // setColor replaces the whole ARGB value, so alpha 229 applies to the dimmed areas and to
        // every bitmap drawn after them, until the next draw resets it.
        paint.setColor(getResources().getColor(backgroundColorRes));
        paint.setAlpha(229);
        canvas.drawRect(0, 0, left + BORDER_OFFSET, getHeight(), paint);
        canvas.drawRect(right + rightThumb.getWidth() - BORDER_OFFSET, 0, getWidth(), getHeight(), paint);

        canvas.drawBitmap(leftThumb, left, 0, paint);
        canvas.drawBitmap(rightThumb, right, 0, paint);

        if (selectedThumb == ThumbSelection.SELECT_THUMB_NONE) {

            // The marker is centred on frameProgress across the usable width: 0.5 with 920 usable
            // pixels and a 60-pixel marker gives 430. It is capped at the right thumb's right
            // edge.
            float offsetBitmap = frameProgress * (getWidth() - thumbHalf * 2) - frameBitmap.getWidth() / 2;

            if (offsetBitmap > thumbHalf * 2 + right) {
                offsetBitmap = thumbHalf * 2 + right;
            }

            // dragDelta holds only the latest move step, so the marker shifts from its
            // frameProgress position by that step. It is then clamped between points two thumb
            // widths left of each thumb.
            float left1 = offsetBitmap + dragDelta;

            if (left1 <= left - leftThumb.getWidth() * 2) {
                left1 = left - leftThumb.getWidth() * 2;
            }

            if (left1 >= right - leftThumb.getWidth() * 2) {
                left1 = right - leftThumb.getWidth() * 2;

            }

            // This is the marker centre as a share of rightX, scaled by rightProgress: centre 460,
            // rightX 920 and rightProgress 100 give 50. updateSlices reports this stored value, so
            // it comes from the latest completed draw.
            float r = left1 + frameBitmap.getWidth() / 2;
            float rate = rightProgress * r / (right);
            sliceFramePercent = rate;

            canvas.drawBitmap(frameBitmap, left1, 0, paint);

        } else if (frameVisible) {
            // While a thumb is dragged, the marker is drawn only when frameVisible, capped as
            // above but without dragDelta or the left clamp.
            float offsetBitmap = frameProgress * (getWidth() - thumbHalf * 2) - frameBitmap.getWidth() / 2;

            if (offsetBitmap > thumbHalf * 2 + right) {
                offsetBitmap = thumbHalf * 2 + right;
            }

            canvas.drawBitmap(frameBitmap, offsetBitmap, 0, paint);
        }


    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (sliceBlocked) {
            return true;
        }

        int touchX = (int) event.getX();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();

                // Touches up to TOUCH_SLOP pixels past the left thumb image select the left side,
                // and this test wins when the thumbs are close. A touch left of leftX selects
                // relative MORE_LEFT mode.
                if (touchX <= leftX + thumbHalf * 2 + TOUCH_SLOP) {
                    if (touchX >= leftX) {
                        selectedThumb = ThumbSelection.SELECT_THUMB_LEFT;
                    } else {
                        selectedThumb = ThumbSelection.SELECT_THUMB_MORE_LEFT;
                    }
                } else if (touchX >= rightX - thumbHalf * 2 - TOUCH_SLOP) {
                    // Near the right thumb, a touch at or left of rightX drags it absolutely. A
                    // touch right of rightX, which includes the thumb image itself, moves it
                    // relatively. A touch in neither zone leaves selectedThumb as the last up set
                    // it, SELECT_THUMB_NONE, which drags the marker.
                    if (touchX <= rightX) {
                        selectedThumb = ThumbSelection.SELECT_THUMB_RIGHT;
                    } else {
                        selectedThumb = ThumbSelection.SELECT_THUMB_MORE_RIGHT;
                    }
                }
                // startTouchX equals touchX here, so the check after the switch makes no update
                // for the down event itself.
                startTouchX = touchX;
                lastTouchX = touchX;
                if (listener != null) {
                    listener.onSliceTouchDown();
                }
                break;
            case MotionEvent.ACTION_MOVE:

                // Absolute modes put the thumb's left edge under the finger, while relative modes
                // add the distance moved since the last accepted x.
                if (selectedThumb == ThumbSelection.SELECT_THUMB_LEFT) {
                    leftX = touchX;
                } else if (selectedThumb == ThumbSelection.SELECT_THUMB_RIGHT) {
                    rightX = touchX;
                } else if (selectedThumb == ThumbSelection.SELECT_THUMB_MORE_RIGHT) {
                    int moreOffset = touchX - lastTouchX;
                    rightX += moreOffset;
                } else if (selectedThumb == ThumbSelection.SELECT_THUMB_MORE_LEFT) {
                    int moreOffset = touchX - lastTouchX;
                    leftX += moreOffset;
                } else if (selectedThumb == ThumbSelection.SELECT_THUMB_NONE) {

                    // Raw screen x is used, and downRawX moves to the current point, so each event
                    // carries only its own step.
                    dragDelta = event.getRawX() - downRawX;
                    downRawX = event.getRawX();

                }

                // When adjustThumbs pinned a thumb, lastTouchX stays at the last accepted point
                // for the next relative step.
                if (adjustThumbs(touchX)) {
                    break;
                }
                lastTouchX = touchX;
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 结束拖动时将偏移量重置为零
                dragDelta = 0;
                // Because startTouchX now equals touchX, the final adjustThumbs can still pin a
                // thumb inside the gap, but the check below skips updateSlices, so that change is
                // neither redrawn nor reported here.
                startTouchX = touchX;
                adjustThumbs(touchX);
                selectedThumb = ThumbSelection.SELECT_THUMB_NONE;
                if (listener != null) {
                    listener.onSliceTouchUp();
                }
                break;
            default:
                break;
        }

        // Only move events away from the down point get here, and only they set progressChanged,
        // so the programmatic setters never fire onRangeChanged.
        if (touchX != startTouchX) {
            progressChanged = true;
            updateSlices();
        }
        return true;
    }

    /**
     * Extra pixels past a thumb image that still count as a hit on that thumb.
     */
    private static final int TOUCH_SLOP = 50;

    private void updateSlices() {
        // The clamp bounds are thumbPadding and the width minus thumbPadding; unlike adjustThumbs,
        // they do not subtract the thumb width.
        if (leftX < thumbPadding) {
            leftX = thumbPadding;
        }
        if (rightX < thumbPadding) {
            rightX = thumbPadding;
        }
        if (leftX > getWidth() - thumbPadding) {
            leftX = getWidth() - thumbPadding;
        }
        if (rightX > getWidth() - thumbPadding) {
            rightX = getWidth() - thumbPadding;
        }
        invalidate();

        // Progress values are recomputed only when a listener is set. Without one, the getters and
        // the setter guards keep old values.
        if (listener != null) {
            updateProgressValues();
            if (progressChanged) {
                if (selectedThumb == ThumbSelection.SELECT_THUMB_LEFT
                        || selectedThumb == ThumbSelection.SELECT_THUMB_MORE_LEFT) {
                    listener.onRangeChanged(leftProgress, rightProgress, 0, 0);
                } else if (selectedThumb == ThumbSelection.SELECT_THUMB_RIGHT
                        || selectedThumb == ThumbSelection.SELECT_THUMB_MORE_RIGHT) {
                    listener.onRangeChanged(leftProgress, rightProgress, 1, 0);
                } else {
                    listener.onRangeChanged(leftProgress, rightProgress, 2, sliceFramePercent);
                }
            }
        }

        // Reset so later programmatic updates stay silent until the next move.
        progressChanged = false;

    }

    /**
     * 更新当前进度百分数
     */
    private void updateProgressValues() {
        // Before layout the width is 0, and returning early keeps the previous values.
        if (getWidth() == 0) {
            return;
        }
        float thumbWidth = (float) (getWidth() - thumbHalf * 2);
        // With 920 usable pixels and maxValue 100, rightX 920 gives 100 and leftX 230 gives 25.
        leftProgress = maxValue * leftX / thumbWidth;
        rightProgress = maxValue * rightX / thumbWidth;
    }

    // 进度与Pixel转换
    private int progressToPixel(int progress) {
        // This is the inverse of updateProgressValues, truncated toward zero: 920 / 100 * 33 =
        // 303.6 becomes 303.
        return (int) ((getWidth() - thumbHalf * 2) / maxValue * progress);
    }

    /*--------------------API--------------------*/

    public void setLeftProgress(int progress) {
        // The new value applies only if it stays at least progressMinDiff below the current
        // rightProgress; otherwise only the clamp and redraw in updateSlices run.
        if (progress <= rightProgress - progressMinDiff) {
            leftX = progressToPixel(progress);
        }
        updateSlices();
    }

    public void setRightProgress(int progress) {
        if (progress >= leftProgress + progressMinDiff) {
            rightX = progressToPixel(progress);
            if (!rightProgressSet) {
                rightProgressSet = true;
            }
        }
        updateSlices();
    }

    public float getLeftProgress() {
        return leftProgress;
    }

    private boolean rightProgressSet;

    public float getRightProgress() {
        return rightProgress;
    }

    /**
     * Both ends move only when the range is at least progressMinDiff wide, regardless of the
     * current positions.
     */
    public void setSelectedRange(int start, int end) {
        if (end - start >= progressMinDiff) {
            leftX = progressToPixel(start);
            rightX = progressToPixel(end);
        }
        updateSlices();
    }

    /**
     * Only later conversions use the new maximum; the current positions and progress values stay
     * until the next update.
     */
    public void setMaxValue(int maxValue) {
        this.maxValue = (float) maxValue;
    }

    /**
     * This uses the current width without subtracting padding, and a later resetSeekBar recomputes
     * it with padding.
     */
    public void setProgressMinDiff(int progressMinDiff) {
        this.progressMinDiff = progressMinDiff;
        minSliceSpace = progressToPixel(progressMinDiff);
    }

    public void setProgressHeight(int progressHeight) {
        this.progressHeight = progressHeight;
        invalidate();
    }

    /**
     * The bitmap is used unscaled and only for the left thumb. resetSeekBar then re-derives
     * thumbHalf and the gap and sets the thumbs to 0 and 100 again.
     */
    public void setThumbSlice(Bitmap slice) {
        this.leftThumb = slice;
        resetSeekBar();
    }

    /**
     * Padding takes effect at the next updateSlices clamp and resetSeekBar; this call itself only
     * redraws.
     */
    public void setThumbPadding(int padding) {
        this.thumbPadding = padding;
        invalidate();
    }

    public void setThumbMaxSliceRightx(int bound) {
        this.maxRightX = bound;
    }

    // 滑块选中标记
    enum ThumbSelection {

        /**
         * The MORE_ values mark touches outside a thumb's absolute zone, which move that thumb by
         * relative steps. NONE drags the frame marker.
         */
        SELECT_THUMB_NONE, SELECT_THUMB_LEFT, SELECT_THUMB_MORE_LEFT, SELECT_THUMB_RIGHT, SELECT_THUMB_MORE_RIGHT;
    }

    private boolean progressChanged = false;

}
