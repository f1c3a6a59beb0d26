/*
 * Draws a span of text as a rounded, coloured pill: getSize reserves the text width plus padding
 * on both sides and stores it in textWidth, and draw reads that stored width to size the
 * background before drawing the text inset by the padding. draw therefore depends on getSize
 * having run for the same text first.
 */
package com.mobile.videonews.li.video.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import com.mobile.videonews.li.sdk.util.ScreenUtils;

/**
 * 自定义圆角的ReplacementSpan
 *
 */

public class RoundBackgroundSpan extends ReplacementSpan {
    private int backgroundColor;
    private int textColor;
    /**
     * Used as both the horizontal inset and the corner radius; text measuring 100 px gives a span
     * 160 px wide.
     */
    private int padding = 30;
    // span的实际宽度（文本宽度加左右padding）
    private int textWidth;

    public RoundBackgroundSpan(int backgroundColor, int textColor) {
        super();
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // 计算设置span后的宽度（在原来宽度基础上加了左右padding）
        textWidth = (int) (paint.measureText(text, start, end) + padding * 2);
        return textWidth;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        //保存一下当前画笔的颜色方便后面用
        int color = paint.getColor();

        paint.setColor(backgroundColor);
        paint.setAntiAlias(true);
        //1.外层矩形，宽度是字体宽度+左右padding，高度是字体高度上下各加3，加了圆角
        RectF rectF = new RectF(x, y + paint.ascent() - ScreenUtils.dp2px(3), x + textWidth,
                y + paint.descent() + ScreenUtils.dp2px(3));
        // ascent is negative, so the box runs from 3 dp above the ascent line to 3 dp below the
        // descent line around baseline y.
        canvas.drawRoundRect(rectF, padding, padding, paint);
        //2.内层文本
        paint.setColor(textColor);
        canvas.drawText(text, start, end, x + padding, y, paint);

        //把paint的color改回去
        paint.setColor(color);
    }
}
