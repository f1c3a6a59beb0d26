/*
 * Vertical index bar that draws a column of letters and maps the Y position of a touch to one of
 * them. Whenever the touched letter changes, it notifies a listener and updates an optional hint
 * TextView. dispatchTouchEvent sets selectedIndex and touchY and invalidates the view. onDraw then
 * draws each letter, enlarging the selected one and, when showLetterHint is true, shifting letters
 * near the finger to the left. Lifting or cancelling clears the selection and hides the hint.
 */
package com.mobile.videonews.li.video.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.mobile.videonews.li.video.R;

public class SideBar extends View {
    // 触摸事件
    private TouchingLetterChangedListener touchingLetterListener;
    /**
     * Per instance, so setLetters replaces the letters for this SideBar only.
     */
    private String[] LETTERS = {"#", "A", "B", "C", "D", "E", "F", "G",
            "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T",
            "U", "V", "W", "X", "Y", "Z"};

    /**
     * While a letter is held, touches on the left part of the view still move the selection.
     */
    private int selectedIndex = -1; // 当前滑动的位置
    private Paint paint = new Paint();

    private TextView hintTextView; // 这个是屏幕中间提示滑动到哪，

    private float widthRatio = 0.9f;

    private float touchY;

    private float textAreaWidth = 70;

    private boolean showLetterHint = false;

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setTextView(TextView mDialogText) {
        this.hintTextView = mDialogText;
    }

    public void setLetters(String[] letters) {
        if (letters == null) {
            return;
        } else {
            LETTERS = letters;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();// 获取对应高度
        int width = getWidth(); // 获取对应宽度
        // Integer division: a 540 px view with 27 letters gives 20 px rows, and letter 3 is drawn
        // with its baseline at 70.
        int singleHeight = height / LETTERS.length;// 获取每一个字母的高度
        textAreaWidth = (float) (width * 0.8);
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(Color.parseColor("#4A90E2"));
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setAntiAlias(true);
            paint.setTextSize(getContext().getResources().getDimension(R.dimen.li_small_minimum_text_size));
            // Centres each letter horizontally on the widthRatio fraction of the width.
            float xPos = width * widthRatio - paint.measureText(LETTERS[i]) / 2;
            float yPos = singleHeight * i + singleHeight / 2;
            if (selectedIndex != -1&&showLetterHint) {
                xPos = computeLetterX(xPos,yPos);
                if (i == selectedIndex) {
                    paint.setTextSize(getContext().getResources().getDimension(R.dimen.li_big_text_size));
                    paint.setColor(Color.parseColor("#3399ff"));
                    paint.setFakeBoldText(true);
                }
            }
            canvas.drawText(LETTERS[i], xPos, yPos, paint);
            paint.reset();// 重置画笔
        }

    }
    
    /**
     * Moves a letter left by textAreaWidth minus its vertical distance from the finger, and never
     * moves it right. Example with textAreaWidth 80 and touchY 70: a letter at 70 shifts 80 px,
     * one at 130 shifts 20 px, and one at 170 stays put because the min keeps initX.
     */
    private float computeLetterX(float initX,float curLetterY){
        return Math.min(initX - (textAreaWidth - Math.abs(touchY - curLetterY)),initX);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        final int action = event.getAction();
         touchY = event.getY();

        final TouchingLetterChangedListener listener = touchingLetterListener;

        //假如点击x轴小于宽度的 0.5 * widthRatio 部分，则不让触发字母滑动的监听
        if (event.getX() < getWidth() * (0.5 * widthRatio) && selectedIndex == -1) {
            return super.dispatchTouchEvent(event);
        }

        // 记录点击的第几個LETTER
        int index = (int) (touchY / getHeight() * LETTERS.length);

        final int oldSelected = selectedIndex;
        switch (action) {
            // 点击时，记录第几个数
            case MotionEvent.ACTION_DOWN:

                updateSelection(oldSelected, index, listener);
                break;
            // 滑动的时候，也记录
            case MotionEvent.ACTION_MOVE:

                updateSelection(oldSelected, index, listener);
                break;
            // 点击停止时
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setBackgroundResource(R.drawable.transparent);
                selectedIndex = -1;
                invalidate();
                if (hintTextView != null) {
                    hintTextView.setVisibility(View.INVISIBLE);
                }
                break;
        }
        // Every event that reaches the switch is consumed, so the bar keeps receiving the rest of
        // the gesture.
        return true;
    }

    /**
     * 更新选中的字母
     */
    private void updateSelection(int oldSelected, int newIndex,TouchingLetterChangedListener listener) {
        // The listener and the hint update only when the index changes, so each letter is reported
        // once per crossing. The redraw still runs every time, so shifted letters follow the
        // finger.
        if (oldSelected != newIndex && newIndex >= 0 && newIndex < LETTERS.length) {
            if (listener != null) {
                listener.onLetterChanged(LETTERS[newIndex]);
            }
            if (hintTextView != null) {
                hintTextView.setText(LETTERS[newIndex]);
                hintTextView.setVisibility(View.VISIBLE);
            }
            selectedIndex = newIndex;
        }
        invalidate();
    }


    public void setOnTouchingLetterChangedListener(TouchingLetterChangedListener listener) {
        this.touchingLetterListener = listener;
    }

    public interface TouchingLetterChangedListener {
        void onLetterChanged(String t);
    }
}
