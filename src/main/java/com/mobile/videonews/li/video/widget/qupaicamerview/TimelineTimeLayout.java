package com.mobile.videonews.li.video.widget.qupaicamerview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Locale;

/**
 * The recording page's time display: the recorded length as text ("00:12") and on the timeline bar,
 * the parts recorded so far, and the last part picked for deletion.
 */
public class TimelineTimeLayout extends FrameLayout {

    private TextView timeText;
    private TimeProgress timeProgress;

    public TimelineTimeLayout(Context context) {
        super(context);
    }

    public TimelineTimeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindViews(TextView timeText, TimeProgress timeProgress) {
        this.timeText = timeText;
        this.timeProgress = timeProgress;
        showTime(0);
    }

    public void setDurationRange(long minDuration, long maxDuration) {
        timeProgress.setDurationRange(minDuration, maxDuration);
    }

    /** The recorded length (ms) so far. */
    public void updateProgress(long progress) {
        timeProgress.setProgress(progress);
        showTime(progress);
    }

    /** A part ended; the whole recording is now this long (ms). */
    public void setPause(long total) {
        timeProgress.addPartEnd(total);
    }

    /** Shows the last part as the one the next delete press removes. */
    public void selectLastPart() {
        timeProgress.setLastPartSelected(true);
    }

    /** The last part was deleted: the time goes back to the end of the part before it. */
    public void removeLastPart() {
        timeProgress.removeLastPart();
        showTime(timeProgress.getProgress());
    }

    public void reset() {
        timeProgress.clear();
        showTime(0);
    }

    private void showTime(long ms) {
        long seconds = ms / 1000;
        timeText.setText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
    }
}
