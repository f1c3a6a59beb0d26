/*
 * Shows a list of strings one at a time in a TextSwitcher, sliding each new string up into place
 * on a timer driven by Handler messages. setTextList or setTextListFromCont fills the list and
 * resets the index. setAnimTime is where the view factory and the in and out animations are
 * installed, and startScrolling begins a self-rescheduling MSG_SCROLL loop that stopScrolling
 * cancels. The shared currentIndex only grows, and it is taken modulo the list size whenever text
 * is picked or an index is passed to the click and scroll listeners.
 */
package com.mobile.videonews.li.video.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * TextSwitcher来实现上下滚动轮播的效果
 * 
 * **/
public class VerticalTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {
    /**
     * Both codes go through the same message queue, so a stop sent after a start is handled after
     * it.
     */
    private static final int MSG_SCROLL = 0;
    private final static int MSG_STOP = 1;
    /**
     * -1 means no item has been shown since the list was last set; neither listener is called
     * while it is -1.
     */
    private int currentIndex = -1;
    private ArrayList<String> textList;
    /**
     * Milliseconds each item stays before the next switch.
     */
    private long textStillTime = 2000;
    /** 动画执行的时间 **/
    private final int defaultAnimDuration = 300;
    /** 动画执行的时间 **/
    private long animDuration = 300;
    private Context context;
    private int textPadding = 5;
    private int textColor = Color.BLACK;
    private float textSize = 16;
    private boolean startFromFirst = false;

    private OnTextScrollListener scrollListener;

    private OnItemClickListener itemClickListener;

    /**
     * A Handler built without a Looper uses the constructing thread's looper, so every scroll step
     * runs on that thread.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SCROLL:
                    // With an empty list nothing is rescheduled, so the loop ends on its own.
                    if (textList.size() > 0) {
                        // Removing pending scroll messages first keeps a single chain, so repeated
                        // startScrolling calls do not speed up the rotation.
                        handler.removeMessages(MSG_SCROLL);
                        // The first step sets item 0 without animation and waits textStillTime -
                        // animDuration; later steps animate to the next item and wait
                        // textStillTime. With the defaults 2000 and 300, item 0 appears at once,
                        // the next switch comes 1700 ms later, then one every 2000 ms; a
                        // three-item list cycles 0, 1, 2, 0 through the modulo.
                        if (startFromFirst) {
                            startFromFirst = false;
                            currentIndex = 0;
                            setCurrentText(textList.get(currentIndex % textList.size()));
                            handler.sendEmptyMessageDelayed(MSG_SCROLL, textStillTime - animDuration);
                        } else {
                            currentIndex++;
                            setText(textList.get(currentIndex % textList.size()));
                            handler.sendEmptyMessageDelayed(MSG_SCROLL, textStillTime);
                        }
                    }
                    break;
                case MSG_STOP:
                    handler.removeMessages(MSG_SCROLL);
                    break;
                default:
                    break;
            }

            return true;
        }
    });

    /**
     * Size is in sp and padding in pixels, as TextView.setTextSize(float) and setPadding take
     * them; makeView reads these fields, so set them before setAnimTime builds the views.
     */
    public void setTextStyle(float textSize, int textPadding, int textColor) {
        this.textSize = textSize;
        this.textPadding = textPadding;
        this.textColor = textColor;
    }

    public VerticalTextView(Context context) {
        this(context, null);
        this.context = context;
    }

    public VerticalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        textList = new ArrayList<String>();
    }

    // 设置动画效果
    public void setAnimTime(long animTime) {
        this.animDuration = animTime;
        // setFactory makes the switcher build its two TextViews at once, using the current style
        // fields.
        setFactory(this);
        // 进入动画
        Animation animIn = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 1.1f, Animation.RELATIVE_TO_SELF, 0.0f);
        // The in animation slides from 1.1 times its own height below into place.
        animIn.setDuration(animTime);
        animIn.setInterpolator(new DecelerateInterpolator());
        animIn.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Reports the index after each animated switch; setCurrentText does not animate,
                // so the first item from startScrolling is not reported here.
                if (scrollListener != null && currentIndex != -1 && textList.size() > 0) {
                    scrollListener.onTextScrolled(currentIndex % textList.size());
                }
            }
        });
        setInAnimation(animIn);
        // 退出动画
        Animation animOut = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.1f);

        // The out animation slides up by 1.1 times its height while fading to half opacity.
        animOut.setDuration(animTime);
        animOut.setInterpolator(new DecelerateInterpolator());
        Animation alphaAnim = new AlphaAnimation(1.0f, 0.5f);
        alphaAnim.setDuration(animTime);
        alphaAnim.setInterpolator(new DecelerateInterpolator());

        // false lets each child keep its own decelerate interpolator.
        AnimationSet set = new AnimationSet(false);
        set.addAnimation(animOut);
        set.addAnimation(alphaAnim);

        setOutAnimation(set);
    }

    public void setTextStillTime(long textStillTime) {
        this.textStillTime = textStillTime;
    }

    /**
     * A null or empty list is ignored and the old list keeps playing; a new list resets the index,
     * so a running loop next shows item 0 (-1 + 1).
     */
    public void setTextList(ArrayList<String> list) {
        if (list != null && list.size() > 0) {
            textList.clear();
            textList.addAll(list);
            currentIndex = -1;
        }
    }

    public void setTextListFromCont(List<ListContInfo> listConts) {
        if (listConts != null && listConts.size() > 0) {
            textList.clear();
            for (ListContInfo info : listConts) {
                textList.add(info.getName());
            }
            currentIndex = -1;
        }
    }

    // 从第一条重新开始轮播
    public void startScrolling() {
        // Even while the loop runs, this flag makes the next step restart at item 0.
        startFromFirst = true;
        handler.sendEmptyMessage(MSG_SCROLL);
    }

    public void stopScrolling() {
        handler.sendEmptyMessage(MSG_STOP);
    }

    @Override
    public View makeView() {
        TextView t = new TextView(context);
        t.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        // Exactly two lines with an end ellipsis keep every item the same height.
        t.setMinLines(2);
        t.setMaxLines(2);
        t.setEllipsize(TextUtils.TruncateAt.END);
        t.setPadding(textPadding, textPadding, textPadding, textPadding);
        t.setTextColor(textColor);
        t.setTextSize(textSize);
        t.setClickable(true);
        t.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reports the item currently shown, modulo the list size; taps before the first
                // scroll step are ignored.
                if (itemClickListener != null && textList.size() > 0 && currentIndex != -1) {
                    itemClickListener.onItemClick(currentIndex % textList.size());
                }
            }
        });
        // A newly built TextView has no layout params yet, so this branch supplies full-width,
        // wrap-height params centred vertically.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) t.getLayoutParams();
        if (lp == null) {
            lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER_VERTICAL;
        }
        t.setLayoutParams(lp);
        return t;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnTextScrollListener(OnTextScrollListener listener) {
        this.scrollListener = listener;
    }

    public interface OnItemClickListener {
        /**
         * pos is a list index from 0 to size - 1.
         */
        public void onItemClick(int pos);
    }

    public interface OnTextScrollListener {
        public void onTextScrolled(int pos);
    }
}
