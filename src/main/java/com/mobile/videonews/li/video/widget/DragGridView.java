/*
 * Adds long-press drag reordering to a GridView. dispatchTouchEvent records the pressed item,
 * snapshots it and posts a delayed runnable. If the finger stays on the item until that runnable
 * fires, the item is hidden and its snapshot appears in a floating window. During the drag,
 * onTouchEvent moves that window, and updateDragPosition reports each move onto a new slot to the
 * listener so the data can be reordered. scrollRunnable meanwhile scrolls the grid while the
 * finger is in its top or bottom quarter. Lifting or cancelling the touch stops both runnables.
 */
package com.mobile.videonews.li.video.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import java.lang.reflect.Field;

public class DragGridView extends GridView {

	/**
	 * Pixels added to or taken from the dragged item's top on each auto-scroll tick; a tick
	 * repeats every 25 ms while the finger stays near an edge.
	 */
	private static final int AUTO_SCROLL_STEP = 80;//移动的偏移量
	private long dragResponseMillis = 1000; // 长按拖动的反馈时间，默认1s
	private boolean isDragging = false; // 是否正在拖动
	private WindowManager windowManager; // 用于拖动移动view
	private OnItemMoveListener onChangeListener; // 监听数据交换
	private View downView = null; // 手指按住item
	private int downX = 0; // 手指按下时的x坐标
	private int downY = 0; // 手指按下时的y坐标
	/**
	 * These two fields are written only in onTouchEvent during a drag; the locals with the same
	 * names in dispatchTouchEvent hide them.
	 */
	private int moveX = 0; // 手指移动时的x坐标
	private int moveY = 0; // 手指移动时的y坐标
	private int dragPosition = 0; // 触摸点的postion
	private int pointOffsetX = 0; // 触摸点到item左边沿x坐标偏移量
	private int pointOffsetY = 0; // 触摸点到item上边沿y坐标的偏移量
	private int rawOffsetX = 0; // 触摸点屏幕x坐标与控件内x坐标之差
	private int rawOffsetY = 0; // 触摸点屏幕y坐标与控件内y坐标之差
	private int statusBarHeight; // 状态栏高度
	private ImageView dragImage; // 拖动时显示的Bitmap图片
	private WindowManager.LayoutParams windowParams; // 拖动item的Bitmap的参数
	private Bitmap dragBitmap; // 拖动item的图像
	private int topBound; // 拖动到此位置以上时自动滚动
	private int bottomBound; // 拖动到此位置以下时自动滚动

	/**
	 * Created on the thread that builds the view, so both runnables run on that thread's looper.
	 */
	private Handler handler = new Handler();
	// 长按动作的runnable
	private Runnable longPressRunnable = new Runnable() {
		@Override
		public void run() {
			// Once this flag is set, onTouchEvent takes over the moves; the pressed child is
			// hidden so only the floating copy shows.
			isDragging = true;
			downView.setVisibility(INVISIBLE);
			showDragImage(dragBitmap, downX, downY);
		}
	};
	// 自动滑动的runnable
	private Runnable scrollRunnable = new Runnable() {
		@Override
		public void run() {
			int moveOffset = 0;
			// Below bottomBound the item's top moves up by the step and the check repeats in 25
			// ms; above topBound it moves down; in between the loop stops.
			if (moveY > bottomBound) {
				moveOffset = -AUTO_SCROLL_STEP;
				handler.postDelayed(scrollRunnable, 25);
			} else if (moveY < topBound) {
				moveOffset = AUTO_SCROLL_STEP;
				handler.postDelayed(scrollRunnable, 25);
			} else {
				moveOffset = 0;
				handler.removeCallbacks(scrollRunnable);
			}
			// 处理移动时的变化
			updateDragPosition(moveX, moveY);

			// The position is put at its current top plus the offset, so a negative offset brings
			// later items into view.
			View itemView = getChildAt(dragPosition - getFirstVisiblePosition());
			smoothScrollToPositionFromTop(dragPosition, itemView.getTop() + moveOffset);
		}
	};

	public DragGridView(Context context) {
		this(context, null);
	}

	public DragGridView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DragGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		windowManager = (WindowManager) context.getSystemService("window");
		statusBarHeight = getStatusBarHeight(context);
	}

	public void setOnChangeListener(OnItemMoveListener onChangeListener) {
		this.onChangeListener = onChangeListener;
	}

	public void setDragResponseMS(long dragResponseMS) {
		this.dragResponseMillis = dragResponseMS;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The long press is scheduled first and cancelled right away if the touch misses every
			// item.
			handler.postDelayed(longPressRunnable, dragResponseMillis);
			downX = (int) ev.getX();
			downY = (int) ev.getY();
			dragPosition = pointToPosition(downX, downY);
			if (dragPosition == AdapterView.INVALID_POSITION) {
				// 没有按在item上，不触发拖动
				handler.removeCallbacks(longPressRunnable);
				return super.dispatchTouchEvent(ev);
			}
			downView = getChildAt(dragPosition - getFirstVisiblePosition());
			// 获取触摸点到item左上角的偏移量
			pointOffsetY = downY - downView.getTop();
			pointOffsetX = downX - downView.getLeft();
			// 触摸点的屏幕坐标与控件内坐标之差
			rawOffsetY = (int) (ev.getRawY() - downY);
			rawOffsetX = (int) (ev.getRawX() - downX);
			// 获取GridView可视区域的高度
			topBound = getHeight() / 4; // 顶端边距
			bottomBound = getHeight() * 3 / 4; // 底部边距

			// 返回图像的最新快照
			downView.setDrawingCacheEnabled(true);
			// The snapshot is taken on every press that lands on an item, even when no drag
			// follows.
			dragBitmap = Bitmap.createBitmap(downView.getDrawingCache());
			downView.destroyDrawingCache(); // 释放“快照”资源
			break;
		case MotionEvent.ACTION_MOVE:
			int moveX = (int) ev.getX();
			int moveY = (int) ev.getY();
			// 移出按下的item边界时取消长按
			if (downView != null && !isTouchInView(downView, moveX, moveY)) {
				handler.removeCallbacks(longPressRunnable);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			handler.removeCallbacks(longPressRunnable);
			handler.removeCallbacks(scrollRunnable);
			break;
		}
		// Every event still goes through GridView's normal dispatch, which is what passes it on to
		// onTouchEvent.
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 
	 * @param view
	 *            目标view
	 * @param x
	 *            目标x坐标
	 * @param y
	 *            目标y坐标
	 * @return true 触摸点在目标内，false 触摸点在目标外
	 */
	private boolean isTouchInView(View view, int x, int y) {
		int viewLeft = view.getLeft();
		int viewTop = view.getTop();
		return !((x < viewLeft) || (x > viewLeft + view.getWidth()) || (y < viewTop) || (y > viewTop + view.getHeight()));
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Outside a drag, touches go to normal GridView scrolling and clicks; during a drag, every
		// event is consumed here.
		if (isDragging && dragImage != null) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				moveX = (int) ev.getX();
				moveY = (int) ev.getY();
				// 拖动item
				onDragMove(moveX, moveY);
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				stopDrag();
				isDragging = false;
				break;
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * 准备拖动，初始化拖动项图像
	 * 
	 * @param bm
	 * @param x
	 * @param y
	 */
	private void showDragImage(Bitmap bm, int x, int y) {
		windowParams = new WindowManager.LayoutParams();
		windowParams.format = PixelFormat.TRANSLUCENT; // 图片之外的其他地方透明
		windowParams.gravity = Gravity.LEFT | Gravity.TOP;
		// Touch point minus the offset inside the item plus the screen offset puts the image where
		// the item was. Example: touch y 300 in an item with top 250, raw offset 400 and status
		// bar 60 gives y = 300-50+400-60 = 590.
		windowParams.x = x - pointOffsetX + rawOffsetX;
		windowParams.y = y - pointOffsetY + rawOffsetY - statusBarHeight;
		windowParams.alpha = 0.55f; // 设置透明度
		windowParams.width = LayoutParams.WRAP_CONTENT;
		windowParams.height = LayoutParams.WRAP_CONTENT;
		// FLAG_NOT_TOUCHABLE lets touches pass through the floating image, so moves keep reaching
		// this grid.
		windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE; // 不拦截拖动点
		dragImage = new ImageView(getContext());
		dragImage.setImageBitmap(bm);
		windowManager.addView(dragImage, windowParams);
	}

	private void removeDragImage() {
		if (dragImage != null) {
			windowManager.removeView(dragImage);
			dragImage = null;
		}
	}

	/**
	 * 拖动时处理移动位置
	 * 
	 * @param x
	 * @param y
	 */

	private void onDragMove(int x, int y) {
		windowParams.x = x - pointOffsetX + rawOffsetX;
		windowParams.y = y - pointOffsetY + rawOffsetY - statusBarHeight;
		windowManager.updateViewLayout(dragImage, windowParams);
		updateDragPosition(x, y);
		// Removing before posting keeps at most one scroll loop pending.
		handler.removeCallbacks(scrollRunnable);
		handler.post(scrollRunnable);
	}

	/**
	 * 拖动时更新item位置
	 */
	private void updateDragPosition(int x, int y) {
		int tempPosition = pointToPosition(x, y);
		// A swap happens only over a different, valid item: the target is hidden and the old slot
		// shown, the listener updates the data, and dragPosition follows so the next call compares
		// against the new slot.
		if (tempPosition != dragPosition && tempPosition != INVALID_POSITION) {
			getChildAt(tempPosition - getFirstVisiblePosition()).setVisibility(INVISIBLE);
			getChildAt(dragPosition - getFirstVisiblePosition()).setVisibility(VISIBLE);
			// 既然顺序都修改了，那么就会需要修改自己的数据集合
			if (onChangeListener != null) {
				onChangeListener.onItemMove(dragPosition, tempPosition);
			}
			dragPosition = tempPosition;
		}
	}

	private void stopDrag() {
		// Shows the child at the final drag position again before the floating image is removed.
		getChildAt(dragPosition - getFirstVisiblePosition()).setVisibility(VISIBLE);
		removeDragImage();
	}

	/**
	 * 拖动接口
	 *
	 */
	public interface OnItemMoveListener {
		   /**
		     * 拖动时回调函数
		     * @param oldPosition
		     * @param newPosition
		     */
		    void onItemMove(int oldPosition, int newPosition);
	}

	/**
	 * 获取状态栏高度
	 * 
	 * @param context
	 * @return
	 */
	private static int getStatusBarHeight(Context context) {
		int statusBarHeight = 0;
		Rect rect = new Rect();
		((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		statusBarHeight = rect.top;
		// When the visible frame's top reads 0, the framework's status_bar_height dimension is
		// read through reflection instead.
		if (statusBarHeight == 0) {
			try {
				Class<?> c = Class.forName("com.android.internal.R$dimen");
				Object obj = c.newInstance();
				Field field = c.getField("status_bar_height");
				int x = Integer.parseInt(field.get(obj).toString());
				statusBarHeight = context.getResources().getDimensionPixelSize(x);
			} catch (Exception e) {
				// If that fails the height stays 0, so no status bar correction is applied to the
				// drag image.
				e.printStackTrace();
			}
		}
		return statusBarHeight;
	}
}
