package com.mobile.videonews.li.video.widget.qupaicamerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The recording timeline: a bar filled up to the recorded length (out of the longest allowed), a
 * mark where each part ended, a mark at the shortest allowed length, and the last part drawn in the
 * delete colour while it is selected for deletion.
 */
public class TimeProgress extends View {

    private static final int COLOR_FILL = 0xfffab10a;
    private static final int COLOR_SELECTED = 0xffe5412c;
    private static final int COLOR_MARK = 0xffffffff;
    private static final int COLOR_BACK = 0x66000000;

    private final Paint paint = new Paint();
    private final List<Long> partEnds = new ArrayList<>();
    private long minDuration;
    private long maxDuration = 1;
    private long progress;
    private boolean lastPartSelected;

    public TimeProgress(Context context) {
        super(context);
    }

    public TimeProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDurationRange(long min, long max) {
        minDuration = min;
        maxDuration = Math.max(1, max);
        invalidate();
    }

    public void setProgress(long progress) {
        this.progress = progress;
        invalidate();
    }

    public long getProgress() {
        return progress;
    }

    /** Marks the end of a part at this length (ms). */
    public void addPartEnd(long end) {
        partEnds.add(end);
        invalidate();
    }

    /** Drops the last part: the bar goes back to where the part before it ended. */
    public void removeLastPart() {
        if (!partEnds.isEmpty()) {
            partEnds.remove(partEnds.size() - 1);
        }
        progress = partEnds.isEmpty() ? 0 : partEnds.get(partEnds.size() - 1);
        lastPartSelected = false;
        invalidate();
    }

    public void setLastPartSelected(boolean selected) {
        lastPartSelected = selected && !partEnds.isEmpty();
        invalidate();
    }

    public boolean isLastPartSelected() {
        return lastPartSelected;
    }

    public int getPartCount() {
        return partEnds.size();
    }

    public void clear() {
        partEnds.clear();
        progress = 0;
        lastPartSelected = false;
        invalidate();
    }

    private float xOf(long time) {
        return getWidth() * Math.min(1f, (float) time / maxDuration);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int h = getHeight();
        paint.setColor(COLOR_BACK);
        canvas.drawRect(0, 0, getWidth(), h, paint);
        paint.setColor(COLOR_FILL);
        canvas.drawRect(0, 0, xOf(progress), h, paint);
        if (lastPartSelected) {
            long start = partEnds.size() > 1 ? partEnds.get(partEnds.size() - 2) : 0;
            paint.setColor(COLOR_SELECTED);
            canvas.drawRect(xOf(start), 0, xOf(partEnds.get(partEnds.size() - 1)), h, paint);
        }
        paint.setColor(COLOR_MARK);
        for (long end : partEnds) {
            canvas.drawRect(xOf(end) - 1, 0, xOf(end) + 1, h, paint);
        }
        canvas.drawRect(xOf(minDuration) - 1, 0, xOf(minDuration) + 1, h, paint);
    }
}
