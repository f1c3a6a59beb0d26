package com.mobile.videonews.li.video.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.face.EmojiconTextView;

/**
 *
 * 收缩文本控件
 *
 */

public class ExpandableTextView extends LinearLayout implements View.OnClickListener{

    private static final String TAG = "ExpandableTextView";

    /** The content text view. */
    protected EmojiconTextView contentText;
    /** The expand collapse view. */
    protected TextView expandCollapseView;
    /** Max lines shown when collapsed, default 8. */
    private int maxLines = 8;
    /**
     * collapsedHeight is the height with the text limited, in either state. textHeight is the full text
     * height, and paddingHeight is the container height minus the text view height.
     */
    private int collapsedHeight;
    private int textHeight;
    private int paddingHeight; // 控件高度与文本高度之差
    private int animDuration;
    private boolean animating;
    private boolean needMeasure;
    /**
     * true means the text is cut to maxLines and the button reads "展开"; false means all lines are
     * shown.
     */
    private boolean expanded = true;

    // Hold position/state of the expandable TextView
    private int position;
    private SparseBooleanArray expandStates;

    private OnExpandStateChangeListener expandListener;

    public interface OnExpandStateChangeListener {
        void onExpandStateChanged(TextView textView, boolean isExpanded);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDefaults();
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDefaults();
    }

    public ExpandableTextView(Context context) {
        this(context,null);
    }

    /**
     * Sets default max lines and animDuration
     */
    private void initDefaults(){
        maxLines = 8;
        animDuration = 200;

        // default visibility to GONE
        setOrientation(VERTICAL);
        // The view stays GONE until setText receives non-empty text.
        setVisibility(GONE);
    }

    /**
     * Set orientation to only be VERTICAL
     * @throws IllegalArgumentException if we try to use HORIZONTAL.
     */
    @Override
    public void setOrientation(int orientation) {
        // Measuring stacks the text above the button, so only a vertical layout is allowed.
        if (LinearLayout.HORIZONTAL == orientation)
            throw new IllegalArgumentException("ExpandableTextView only supports Vertical Orientation.");
        super.setOrientation(orientation);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout must contain an EmojiconTextView with id expandable_text and a TextView with
        // id expand_collapse.
        initViews();
    }

    private void initViews() {
        contentText = (EmojiconTextView) findViewById(R.id.expandable_text);
        expandCollapseView = (TextView) findViewById(R.id.expand_collapse);
        expandCollapseView.setOnClickListener(this);
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //if not change visibility and measure again
        if (!needMeasure || getVisibility() == GONE) {
            // The two-pass measure below runs only once after each setText; any other layout uses
            // a plain measure.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        needMeasure = false;

        // The first pass has no button and no line cap, so it finds the real line count.
        expandCollapseView.setVisibility(View.GONE);
        // 1.通过maxLines获取高度，注意这里maxLines可能不是小于实际lines的
        contentText.setMaxLines(Integer.MAX_VALUE);//allow contentView max number of line to n
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Text that fits in maxLines keeps the button GONE, so clicks are ignored.
        if (contentText.getLineCount() <= maxLines) {
            return;
        }
        // 获取文本完整高度
        textHeight = getTextHeight(contentText);

        // 2.收起状态，则限制行数
        // The second pass always measures with the line cap and the visible button, so the
        // limited height is known in both states.
        contentText.setMaxLines(maxLines);
        // 3.添加view，再按照上面的maxLines测量一遍
        expandCollapseView.setVisibility(View.VISIBLE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 4.将collapsedHeight长度确定下来
        {
            // The real heights are only known after layout, so paddingHeight is posted.
            // collapsedHeight below is the measured height and becomes the target when collapsing.
            contentText.post(new Runnable() {
                @Override
                public void run() {
                    paddingHeight = getHeight() - contentText.getHeight();
                }
            });
            //Get the height of the collapsed state
            collapsedHeight = getMeasuredHeight();
        }
        if (!expanded) {
            // All lines are shown, so measure once more without the line cap.
            contentText.setMaxLines(Integer.MAX_VALUE);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
    
    /**
     * @param listener expand state change listener
     */
    public void setOnExpandStateChangeListener(@Nullable OnExpandStateChangeListener listener){
        this.expandListener = listener;
    }

    /**
     * This method simply calls {@link TextView#setText(CharSequence)}.
     * note: do not use this method when bindText is used.
     * @param text The full text to be displayed.
     */
    public void setText(@Nullable CharSequence text){
        // This is set before the text changes so that the next onMeasure redoes both passes.
        needMeasure = true;
        contentText.setText(text);
        setVisibility(TextUtils.isEmpty(text)? GONE : VISIBLE);
    }

    /**
     * This method does 3 things
     * 1.keep the SparseBooleanArray and position, read the state of this position
     * 2.set state expand/collapse and the text of expandCollapseView
     * 3.set text
     * @param text The text to be displayed.
     * @param expandStates The states of original data
     * @param position The position in RecyclerView or ListView
     */
    public void bindText(@Nullable CharSequence text, @NonNull SparseBooleanArray expandStates, int position){

        this.expandStates = expandStates;
        this.position = position;
        // Positions with no saved state start in the limited state.
        boolean isExpanded = expandStates.get(position, true);

        clearAnimation();
        expanded = isExpanded;
        expandCollapseView.setText(expanded? "展开":"收起");
        setText(text);
        // This clears the fixed height an earlier animation left in the layout params, such as on
        // a reused list row. It needs layout params, so the view must already have a parent.
        getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        requestLayout();
    }
    /**
     * This method simply calls {@link TextView#getText()}.
     * @return The text shown by contentText.
     */
    @Nullable
    public CharSequence getText(){
        if (contentText == null){
            return "";
        }
        return contentText.getText();
    }
    @Override
    public void onClick(View v) {
        // When the button is hidden, the text fits, so there is nothing to toggle.
        if (expandCollapseView.getVisibility() != View.VISIBLE) {
            return;
        }
        //切换状态
        expanded = !expanded;
        expandCollapseView.setText(expanded? "展开":"收起");
        if (expandStates != null){
            expandStates.put(position, expanded);
        }

        animating = true;
        ValueAnimator valueAnimator;
        // Collapsing animates to collapsedHeight. Expanding grows by the hidden part: with height
        // 300, textHeight 500 and the text view at 240, the target is 560.
        if (expanded) {
            valueAnimator = ValueAnimator.ofInt(getHeight(), collapsedHeight);
        } else {
            // 由限制行换为不限制行，需要计算高度
            valueAnimator = ValueAnimator.ofInt(getHeight(), getHeight() + textHeight - contentText.getHeight());
        }
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }
            @Override
            public void onAnimationEnd(Animator animator) {
                clearAnimation();
                animating = false;
                if (expanded){
                    // The final line limit is applied only at the end; during the animation the
                    // max height drives the size.
                    contentText.setMaxLines(maxLines);
                }else{
                    contentText.setMaxLines(Integer.MAX_VALUE);
                }
                if(expandListener!=null){
                    // The listener receives !expanded, which is true when all lines are shown.
                    expandListener.onExpandStateChanged(contentText, !expanded);
                }

            }
            @Override
            public void onAnimationCancel(Animator animator) {
                clearAnimation();
                animating = false;
                if (expanded){
                    contentText.setMaxLines(maxLines);
                }else{
                    contentText.setMaxLines(Integer.MAX_VALUE);
                }
                if(expandListener!=null){
                    expandListener.onExpandStateChanged(contentText, !expanded);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
				int value = (Integer) valueAnimator.getAnimatedValue();
				// The text view's max height follows the container height minus paddingHeight, so
				// the text is clipped in step with the animation.
				contentText.setMaxHeight(value - paddingHeight);
                getLayoutParams().height = value;
                requestLayout();
            }
        });

        clearAnimation();
        valueAnimator.setDuration(animDuration);
        valueAnimator.start();
    }

    /**
     * All touches are intercepted while animating, so children, including the button, receive
     * none.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        //动画期间不响应事件
        return animating;
    }

//获取文本真实高度
    private static int getTextHeight(@NonNull TextView tv){
        // This needs a non-null layout, so it is only called after super.onMeasure has laid out
        // the text.
        return tv.getLayout().getLineTop(tv.getLineCount()) + tv.getCompoundPaddingTop() + tv.getCompoundPaddingBottom();
    }
}
