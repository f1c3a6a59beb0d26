/*
 * Image view that plays a sequence of frames. load pulls the frame list from a ScrollViewListener
 * and hands it to a background LoadImagesTask. FrameLoadTask, held in the loader field, handles
 * one frame at a time: it fetches the frame's bitmap off the UI thread, posts it to the UI thread,
 * then holds that frame for the rest of its duration. Detaching the view from the window cancels
 * the loader if it is still running.
 */
package cn.com.norvarex.common.widget.sequence;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import cn.com.norvarex.common.image.ImageOptions;
import cn.com.norvarex.common.image.NorvarexImageView;
import cn.com.norvarex.common.task.BackgroundTask;
import cn.com.norvarex.common.task.TaskQueue;
import cn.com.norvarex.common.utils.DensityUtil;
import cn.com.norvarex.common.utils.TaskExecutor;

import java.util.List;

public class SequenceImage extends NorvarexImageView {
    Bitmap currentBitmap;

    FrameLoadTask loader = new FrameLoadTask();

    public SequenceImage(Context context) {
        this(context, null, 0);
    }

    public SequenceImage(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SequenceImage(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A null or empty frame list returns at once, so nothing is scheduled and the callback is
     * never handed on.
     */
    public void load(@NonNull ScrollViewListener listener, LoadCallback callback) {
        List<Frame> frames = listener.getFrames();
        if (frames == null || frames.size() == 0) {
            return;
        }
        TaskExecutor.execute("load_magic_images", new LoadImagesTask(this, frames, callback, listener), null, new Void[0]);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The loader is cancelled only while it is running, and the superclass detach runs after
        // that.
        if (loader.isRunning()) {
            loader.cancel();
        }
        super.onDetachedFromWindow();
    }

    class FrameLoadTask extends BackgroundTask<FrameTask, Boolean> {
        private FrameLoadTask() {
        }

        @Override
        protected Boolean doInBackground(FrameTask frameTask) throws Throwable {
            try {
                Frame frame = frameTask.getFrame();
                if (frame == null || frame.getUrl() == null) {
                    return false;
                }
                long duration = frame.getDuration();
                long start = System.currentTimeMillis();
                ImageOptions options = new ImageOptions.ImageOptionsBuilder().url(frameTask.getFrame().getUrl()).build();
                Bitmap bitmap = imageLoader.load(options);
                // The load above runs on this background thread; only the step that hands over the
                // bitmap is moved to the UI thread.
                DensityUtil.runOnUiThread(new BitmapSetter(this, bitmap));
                // The load time counts toward the frame's duration. With a duration of 500 ms and
                // a load of 120 ms, the thread sleeps 380 ms. A load of 600 ms gives a negative
                // remainder, so there is no sleep.
                long wasted = System.currentTimeMillis() - start;
                // keep the frame on screen for the rest of its duration
                long remain = duration - wasted;
                if (remain > 0) {
                    Thread.sleep(remain);
                }
                // Only when the count is positive and showStart is non-negative is showFrame
                // called with showStart, and the show times are then set to one less than the
                // count; a count of 3 stores 2.
                int showTime = frame.getCount();
                if (showTime > 0) {
                    int showStart = frame.getShowStart();
                    if (showStart >= 0) {
                        showFrame(showStart);
                        frame.setShowTimes(showTime - 1);
                    }
                }
                return true;
            } catch (Exception e) {
                throw e;
            }
        }
    }

    /**
     * Queue entry that wraps a single frame. Every frame is reported as not one-shot and with
     * priority 0.
     */
    class FrameTask implements TaskQueue.Task {
        private Frame frame;

        FrameTask(Frame frame) {
            this.frame = frame;
        }

        @Override
        public boolean isOneShot() {
            return false;
        }

        @Override
        public int getPriority() {
            return 0;
        }

        private Frame getFrame() {
            return frame;
        }
    }

    public interface LoadCallback {
        void onComplete();
    }
}
