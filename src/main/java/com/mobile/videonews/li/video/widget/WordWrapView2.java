/*
 * Lays out tag chips in wrapping rows with the same measure and layout steps as the 14sp variant,
 * but with 12sp text and tighter chip padding. onMeasure counts rows, optionally limited by
 * maxRows, to size the group, and onLayout repeats the same wrap decisions so the chips land in
 * those rows. The default spacings are dp values converted to pixels at construction, and maxRows
 * is the only spacing-related setting with a setter.
 */
package com.mobile.videonews.li.video.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.net.http.protocol.common.TagInfo;

public class WordWrapView2 extends ViewGroup{



    private int textPaddingHor = 12;
    private int textPaddingVer = 2;
    private int sidePadding = 10;
    private int textMarginHor = 6;
    private int textMarginVer = 11;

    /**
     * A value of -1 means no row limit; the limit affects only the measured height, not where
     * onLayout places children.
     */
    private int maxRows = -1;
    
    public WordWrapView2(Context context) {
        this(context, null);
    }

    public WordWrapView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WordWrapView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDimens(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public WordWrapView2(Context context, AttributeSet attrs, int defStyle,
                         int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        initDimens(context);
    }

    /**
     * Runs once per construction and turns the dp defaults into pixel values.
     */
    private void initDimens(Context context){
        this.textPaddingHor = ScreenUtils.dpToPx(textPaddingHor);
        this.textPaddingVer = ScreenUtils.dpToPx(textPaddingVer);
        this.sidePadding = ScreenUtils.dpToPx(sidePadding);
        this.textMarginHor = ScreenUtils.dpToPx(textMarginHor);
        this.textMarginVer = ScreenUtils.dpToPx(textMarginVer);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        int count = getChildCount();
        int width = r - l;

        // Example with width 1080 and sidePadding 30: the wrap limit is 1020, and a chip whose
        // right edge would pass it starts a new row at x = 30.
        int realwidth =  width - this.sidePadding * 2;

        int curWidth, curHeight, curLeft, curTop;
        int startLeft  = this.sidePadding;
        curLeft = startLeft;
        curTop = 0;
        int line = 1;
        for (int i = 0; i < count; i++) {
            final View childView = getChildAt(i);
            curWidth = childView.getMeasuredWidth();
            curHeight = childView.getMeasuredHeight();
            // curLeft becomes this child's right edge, with the margin on its left (none for the
            // first child, matching onMeasure).
            curLeft += curWidth + (i == 0 ? 0 : this.textMarginHor);

            // On a wrap, the child's right edge resets to startLeft plus its own width, even when
            // that width alone exceeds the limit.
            if (curLeft > realwidth) {
                curLeft = startLeft + curWidth;
                line ++;
            }
            // Rows are stacked using the current child's height, so row n ends at
            // n*(h+textMarginVer)-textMarginVer.
            if(line == 1){
                curTop = curHeight;
            }else{
                curTop = (curHeight + this.textMarginVer) * line - this.textMarginVer;
            }

            childView.layout(curLeft - curWidth, curTop - curHeight, curLeft, curTop);


        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        //设定基准位置
        int currentX = this.sidePadding;
        int width  = MeasureSpec.getSize(widthMeasureSpec);
        int realWidth  = width - this.sidePadding * 2;

        int currentLine = 1;

        int count = getChildCount();
        int height = 0;

        for (int i = 0; i < count; i++) {

            final View child = getChildAt(i);

            // Padding is set before the UNSPECIFIED measure so that the natural size already
            // includes it.
            child.setPadding(textPaddingHor, textPaddingVer, textPaddingHor, textPaddingVer);

            child.measure(0, 0);

            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            currentX = currentX + childWidth + this.textMarginHor;
            if (i == 0) {
                currentX -= this.textMarginHor;
            }
            //换行需要增加一个marginVer,如果一行放不下,则换行
            if (currentX > realWidth) {
                currentX = childWidth + this.sidePadding;
                currentLine++;
            }

            if(maxRows!=-1 && currentLine>maxRows){
                currentLine = maxRows;
            }

            // Each pass overwrites the height, so the last child's height times the final row
            // count decides it, including one trailing textMarginVer; an empty group measures 0
            // tall.
            height = (childHeight + this.textMarginVer) * currentLine;
        }

        setMeasuredDimension(width, height);
    }

    /**
     * Creates a 12sp centred chip whose view tag holds the TagInfo, so the click listener can tell
     * which tag was tapped.
     */
    public void addTag(TagInfo tagInfo, OnClickListener onClickListener){
        TextView textView = new TextView(getContext());
        textView.setText(tagInfo.getName());
        textView.setTag(tagInfo);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(getContext().getResources().getColor(R.color.li_assist_text_color));
        textView.setBackgroundResource(R.drawable.btn_laber_selector);
        textView.setOnClickListener(onClickListener);
        addView(textView);
    }


    public void setMaxRows(int maxRows) {
        this.maxRows = maxRows;
    }

}
