/*
 * Sizes a TextureView to show video at its own aspect ratio. An explicit view size or, if none is
 * set, the parent's measure specs give the box, which is swapped for 90 or 270 degree rotation.
 * The box is then shrunk on one axis to match the video's width-to-height ratio. Each setter
 * stores its value and requests layout so onMeasure reruns.
 */
package com.melsanor.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

public class LiTextureView extends TextureView {

    private int videoWidth, videoHeight;
    private int viewWidth, viewHeight;
    private int rotation;

    public LiTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public LiTextureView(Context context) {
        super(context);
    }

    public LiTextureView(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);
    }

    /**
     * 根据视频的大小和旋转角度，动态设置控件的大小达到合适的视图大小
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = viewWidth;
        int height = viewHeight;
        // A zero view width means no explicit size was set, so the measure specs (swapped when
        // rotated) and the video size decide the box instead.
        if (width != 0) {
            if (rotation == 90 || rotation == 270) {
                width = viewHeight;
                height = viewWidth;
            }
        } else {
            if (rotation == 90 || rotation == 270) {
                int tmp = widthMeasureSpec;
                widthMeasureSpec = heightMeasureSpec;
                heightMeasureSpec = tmp;
            }
            width = getDefaultSize(videoWidth, widthMeasureSpec);
            height = getDefaultSize(videoHeight, heightMeasureSpec);
        }

        if (videoWidth > 0 && videoHeight > 0) {
            // Cross-multiplying compares the ratios without division: a 1920x1080 video in a
            // 1000x1000 box gives 1920000 > 1080000, so the height becomes 1080*1000/1920 = 562
            // and the width stays 1000.
            if (videoWidth * height > videoHeight * width) {
                height = videoHeight * width / videoWidth;
            } else if (videoWidth * height < videoHeight * width) {
                width = videoWidth * height / videoHeight;
            }
        }
        setMeasuredDimension(width, height);
    }

    public void setmRotation(int mRotation) {
        this.rotation = mRotation;
        // The view itself is rotated too, which is why onMeasure swaps width and height for 90 and
        // 270 degrees.
        setRotation(mRotation);
        requestLayout();
    }

    public void setVideoSize(int videoWidth, int videoHeight) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        requestLayout();
    }

    public void setViewSize(int width, int height) {
        this.viewWidth = width;
        this.viewHeight = height;
        requestLayout();
    }
}
