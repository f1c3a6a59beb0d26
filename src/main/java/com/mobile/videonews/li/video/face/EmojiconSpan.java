/*
 * Span that draws a drawable resource as a square of the given pixel size in place of text. It
 * loads the drawable once, on first use. getSize reports its width and adjusts the line metrics,
 * and draw centres it vertically on the text.
 */
package com.mobile.videonews.li.video.face;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

public class EmojiconSpan extends DynamicDrawableSpan {
    private final Context context;
    private final int resId;
    private final int size;
    private Drawable drawable;

    public EmojiconSpan(Context context, int resourceId, int size) {
        super();
        this.context = context;
        this.resId = resourceId;
        this.size = size;
    }

    /* (non-Javadoc)
     * @see android.text.style.DynamicDrawableSpan#getDrawable()
     */
    @Override
    public Drawable getDrawable() {
        if (drawable == null) {
            try {
                Drawable d = context.getResources().getDrawable(resId);
                d.setBounds(0, 0, size, size);
                drawable = d;
            } catch (Exception e) {
            }
        }
        return drawable;
    }

    @Override
    public int getSize(Paint paint, CharSequence text,
                       int start, int end,
                       Paint.FontMetricsInt fontMetricsInt) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();
        if (fontMetricsInt != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int drHeight = rect.bottom - rect.top;
            // Metrics are centred on half the drawable height, with a quarter of the font height
            // either side. With a 60px drawable and a 40px font height, top is 30-10=20 and bottom
            // is 30+10=40, so ascent becomes -40 and descent becomes 20.
            int top = drHeight / 2 - fontHeight / 4;
            int bottom = drHeight / 2 + fontHeight / 4;

            fontMetricsInt.ascent = -bottom;
            fontMetricsInt.top = -bottom;
            fontMetricsInt.bottom = top;
            fontMetricsInt.descent = top;
        }
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text,
                     int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        canvas.save();

        Paint.FontMetricsInt paintJb = paint.getFontMetricsInt();
        // y is the baseline, so the midpoint of ascent and descent around it is the text centre;
        // subtracting half the drawable height puts the drawable's middle there. With y 100,
        // ascent -30 and descent 10: (110+70)/2=90, minus 30 gives 60.
        y = (y + paintJb.descent + y + paintJb.ascent) / 2 - b.getBounds().bottom / 2;

        canvas.translate(x, y);
        b.draw(canvas);
        canvas.restore();
    }
}
