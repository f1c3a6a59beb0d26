/*
 * Draws one dashed line, gray by default: along the top edge when the orientation is 0, or down
 * the left edge when it is 1. Any other orientation draws nothing. Both setters only store a
 * value, so a change shows on the next draw.
 */
package com.mobile.videonews.li.video.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.mobile.videonews.li.sdk.util.ScreenUtils;

/**
 * 虚线控件
 *
 */
@SuppressLint("DrawAllocation")
public class DotLineView extends View {

    private int lineColor = Color.parseColor("#999999");
    private int lineOrientation;

    public DotLineView(Context context) {
        super(context);
    }

    public DotLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DotLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The 5 dp stroke is centered on a path that runs along the edge, so about half of its
        // width lies outside the view.
        int width = ScreenUtils.dpToPx(5);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(lineColor);
        paint.setStrokeWidth(width);
        // Dashes and gaps are 10 px each, and the phase of 1 shifts where the pattern starts.
        paint.setPathEffect(new DashPathEffect(new float[] { 10, 10 }, 1));  
        Path path = new Path();
        switch (lineOrientation){
        case 0:
        	path.moveTo(0, 0);
            path.lineTo(getWidth(), 0);
            canvas.drawPath(path, paint);
        	break;
        case 1:
        	path.moveTo(0, 0);
            path.lineTo(0, getHeight());
            canvas.drawPath(path, paint);
        	break;
        }
        super.onDraw(canvas);
    }


    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    /**
	 * 虚线的方向
	 * 
	 * @param lineOrientation 0 代表横向，1 代表纵向
	 */
	public void setLineOrientation(int lineOrientation) {
		this.lineOrientation = lineOrientation;
	}
	
}
