/*
 * Places child views left to right and wraps to a new row when the next child would pass the
 * usable width; it is used for tag chips that addTag creates. onMeasure sets each child's padding,
 * measures it at its natural size and derives the group height from the row count. onLayout then
 * repeats the same wrap decisions on the measured sizes, so the positions match the rows counted.
 * The spacing defaults are dp values converted to pixels in the constructors, while the setters
 * store whatever pixel value they receive and take effect at the next measure and layout.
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

public class WordWrapView extends ViewGroup{



    private int textPaddingHor = 14;
    private int textPaddingVer = 6;
    private int sidePadding = 10;
    private int textMarginHor = 8;
    private int textMarginVer = 8;

    /**
     * A value of -1 means no limit. Only onMeasure reads it, to limit the measured height;
     * onLayout places every child regardless.
     */
    private int maxRows = -1;
    
    public WordWrapView(Context context) {
        this(context, null);
    }

    public WordWrapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WordWrapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDimens(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public WordWrapView(Context context, AttributeSet attrs, int defStyle,
                        int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        initDimens(context);
    }

    /**
     * Converts the dp defaults to pixels once per construction, so from then on these fields hold
     * pixel values.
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

        // Wrap example with width 1080, sidePadding 30 and textMarginHor 24: the limit is 1020.
        // Three 300-wide chips end at 330, 654 and 978, and a fourth would end at 1302, so it
        // moves to row 2 and ends at 330.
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
            // curLeft becomes this child's right edge, with the margin added on its left except
            // for the first child.
            curLeft += curWidth + (i == 0 ? 0 : this.textMarginHor);
            
            // A child wider than the limit still starts its own row at startLeft and is not
            // shrunk.
            if (curLeft > realwidth) {
                curLeft = startLeft + curWidth;
                line ++;
            }
            // The bottom of row n is n*(h+textMarginVer)-textMarginVer, where h is the current
            // child's height, so rows assume equal heights. Example: h 60 and margin 24 give a
            // bottom of 168 and a top of 108 for row 2.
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
            
            child.setPadding(textPaddingHor, textPaddingVer, textPaddingHor, textPaddingVer);
            
            // A spec of 0 is UNSPECIFIED with size 0, so each child takes its natural size
            // including the padding just set.
            child.measure(0, 0);

            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            currentX = currentX + childWidth + this.textMarginHor;

            if(i == 0){
                currentX -= this.textMarginHor;
            }
            //换行需要增加一个marginVer,如果一行放不下,则换行
            if (currentX > realWidth) {
                currentX = childWidth + this.sidePadding;
                currentLine++;
            }

            // The cap keeps the row count used for the height at or below maxRows.
            if(maxRows!=-1 && currentLine>maxRows){
                currentLine = maxRows;
            }
            
            // The height is the last child's height plus textMarginVer, times the row count, so it
            // includes one trailing margin; for example two rows of 60 with margin 24 give 168.
            // With no children the height stays 0.
            height = (childHeight + this.textMarginVer) * currentLine;
        }

        setMeasuredDimension(width, height);
    }

    /**
     * Stores the TagInfo as the view tag so that the shared click listener can tell which chip was
     * tapped through getTag.
     */
    public void addTag(TagInfo tagInfo,OnClickListener onClickListener){
        TextView textView = new TextView(getContext());
        textView.setText(tagInfo.getName());
        textView.setTag(tagInfo);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(getContext().getResources().getColor(R.color.li_assist_text_color));
        textView.setBackgroundResource(R.drawable.btn_laber_selector);
        textView.setOnClickListener(onClickListener);
        addView(textView);
    }
    

    /**
     * Subtracts textMarginVer because the measured height already ends with one such margin. The
     * layout params must be MarginLayoutParams, or the cast throws.
     */
    public void setGroupMarginBottom(int bottomMargin){
        ViewGroup.MarginLayoutParams params = (MarginLayoutParams) this.getLayoutParams();
        params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, ScreenUtils.dpToPx(bottomMargin) - textMarginVer);
        setLayoutParams(params);
    }

    public void setMaxRows(int maxRows) {
        this.maxRows = maxRows;
    }

    /**
     * This and the following setters take pixel values and store them as given; they apply at the
     * next measure and layout.
     */
    public void setTEXT_HOR_MARGIN(int tEXT_HOR_MARGIN) {
        textMarginHor = tEXT_HOR_MARGIN;
    }

    public void setTEXT_VER_MARGIN(int tEXT_VER_MARGIN) {
        textMarginVer = tEXT_VER_MARGIN;
    }

    public void setTEXT_PADDING_HOR(int tEXT_PADDING_HOR) {
        textPaddingHor = tEXT_PADDING_HOR;
    }

    public void setTEXT_PADDING_VERTICAL(int tEXT_PADDING_VERTICAL) {
        textPaddingVer = tEXT_PADDING_VERTICAL;
    }

    public void setSIDE_PADDING(int sIDE_PADDING) {
        this.sidePadding = sIDE_PADDING;
    }
}
