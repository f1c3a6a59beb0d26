/*
 * Draws a row of page dots: one outline circle per page and a filled circle over the current
 * index. Sizes come from radius and spacing, set by XML attributes or setters, and measuring makes
 * room for circleCount dots, counting at least one. Two paints hold the outline and fill colours
 * and styles.
 */
package com.mobile.videonews.li.video.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.mobile.videonews.li.video.R;

public class CircleIndicator extends View {
    private static final int STYLE_STROKE = 0;
    private static final int STYLE_FILL = 1;
    private static final float DEFAULT_RADIUS = 10;
    private static final float DEFAULT_SPACING = 50;
    private static final int DEFAULT_FILL_COLOR = 0xff777777;
    private static final int DEFAULT_STROKE_COLOR = 0xffC5C5C5;

    private int circleCount;

    private float radius = DEFAULT_RADIUS;
    private float spacing = DEFAULT_SPACING;
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int currentIndex = 0;

    public CircleIndicator(Context context) {
        super(context);
        initPaints(DEFAULT_FILL_COLOR, DEFAULT_STROKE_COLOR, STYLE_FILL, STYLE_STROKE);
    }
    
    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);

        // 属性索引：0 填充色，1 填充样式，4 描边色，5 描边样式，6 半径，7 间距
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleFlowIndicator);
        int fillType = typedArray.getInt(1, STYLE_FILL);
        int fillColor = typedArray.getColor(0, DEFAULT_FILL_COLOR);
        // Without the attribute the stroke type defaults to STYLE_FILL, so XML-inflated outline
        // dots are drawn filled, while the code-only constructor passes STYLE_STROKE and draws
        // outlines.
        int strokeType = typedArray.getInt(5, STYLE_FILL);
        int strokeColor = typedArray.getColor(4, DEFAULT_STROKE_COLOR);
        radius = typedArray.getDimension(6, DEFAULT_RADIUS);
        spacing = typedArray.getDimension(7, DEFAULT_SPACING);
        initPaints(fillColor, strokeColor, fillType, strokeType);
        typedArray.recycle();
    }
    
    /**
     * Neither this nor setRadius() redraws or remeasures; new values show at the next measure and
     * draw.
     */
    public void setSpacing(float spacing) {
    	this.spacing = spacing;
    }
    
    public void setRadius(float radius) {
    	this.radius = radius;
    }
    
    private void initPaints(int fillColor, int strokeColor, int fillType, int strokeType) {
        // Any value other than STYLE_FILL strokes the outline paint, and any value other than
        // STYLE_STROKE fills the fill paint.
        if (strokeType != STYLE_FILL)
            strokePaint.setStyle(Paint.Style.STROKE);
        else
            strokePaint.setStyle(Paint.Style.FILL);
        strokePaint.setColor(strokeColor);

        if (fillType != STYLE_STROKE)
            fillPaint.setStyle(Paint.Style.FILL);
        else
            fillPaint.setStyle(Paint.Style.STROKE);
        fillPaint.setColor(fillColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int normalCount = getCircleCount();
        if (normalCount < 1) {
            normalCount = 1;
        }
        // Centres are 2 * radius + spacing apart from paddingLeft + radius; radius 10, spacing 50
        // and no padding put them at 10, 80 and 150.
        float diameter = radius * 2 + spacing;
        int paddingL = getPaddingLeft();
        int i = 0;
        while (i < normalCount) {
            float circleX = paddingL + radius + i * diameter + 0f;
            canvas.drawCircle(circleX, getPaddingTop() + radius, radius, strokePaint);
            i++;
        }

        // The fill dot uses the same spacing with no bounds check, so it sits on an outline only
        // for index 0 to circleCount - 1; drawn last, it covers that outline.
        float fillX = currentIndex * (radius * 2 + spacing);
        fillX = paddingL + radius + fillX + 0f;
        canvas.drawCircle(fillX, getPaddingTop() + radius, radius, fillPaint);
    }

    public void setCurrentIndex(int index) {
        this.setVisibility(View.VISIBLE);
        currentIndex = index;
        this.invalidate();
    }

    public int getCircleCount() {
        return circleCount;
    }

    /**
     * Neither redraws nor remeasures; the new count takes effect at the next measure and draw.
     */
    public void setCircleCount(int circleCount) {
        this.circleCount = circleCount;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureWidth(widthMeasureSpec),
                measureHeight(heightMeasureSpec));
    }

    private int measureWidth(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            int normalCount = getCircleCount();
            if (normalCount < 1) {
                normalCount = 1;
            }
            // Three dots of radius 10 with spacing 50 and no padding need 60 + 100 + 1 = 161 px;
            // the added 1 keeps the truncating cast from cutting off a fraction.
            result = (int) (getPaddingLeft() + getPaddingRight()
                    + (normalCount * 2 * radius) + (normalCount - 1) * spacing
                    + 1);
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    private int measureHeight(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            // One dot diameter plus vertical padding plus 1, capped under AT_MOST like the width.
            result = (int) (2 * radius + getPaddingTop() + getPaddingBottom() + 1);
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    public void setFillColor(int color) {
        fillPaint.setColor(color);
        invalidate();
    }

    public void setStrokeColor(int color) {
        strokePaint.setColor(color);
        invalidate();
    }

}
