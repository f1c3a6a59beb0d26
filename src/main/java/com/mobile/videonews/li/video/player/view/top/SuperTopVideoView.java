/*
 * A TextureView that sizes itself to the video's aspect ratio and rotates by the stream's
 * rotation. setVideoSize and setmRotation store their values and request a new layout, which
 * onMeasure uses.
 */
package com.mobile.videonews.li.video.player.view.top;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

public class SuperTopVideoView extends TextureView {
    private int videoWidth, videoHeight;
    private int rotation;

    public SuperTopVideoView(Context context) {
        super(context);
    }

    public SuperTopVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SuperTopVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // At 90 or 270 degrees, setRotation turns the view on screen, so the width and height
        // specs are swapped to fit the unrotated view into the parent's rotated bounds.
        if (rotation == 90 || rotation == 270) {
            int temp = widthMeasureSpec;
            widthMeasureSpec = heightMeasureSpec;
            heightMeasureSpec = temp;
        }
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);
        if (videoWidth > 0 && videoHeight > 0) {
            // The smaller side is enlarged to match the video's ratio, so the view can overflow
            // its bounds instead of letterboxing. For example, a 1600x900 video in 1080x1080 gives
            // 1600*1080 > 900*1080, so width becomes 1600*1080/900 = 1920.
            if (videoWidth * height < videoHeight * width) {
                height = videoHeight * width / videoWidth;
            } else if (videoWidth * height > videoHeight * width) {
                width = videoWidth * height / videoHeight;
            }
        }
        setMeasuredDimension(width, height);
    }

    public void setmRotation(int mRotation) {
        this.rotation = mRotation;
        setRotation(mRotation);
        requestLayout();
    }

    public void setVideoSize(int videoWidth, int videoHeight) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        requestLayout();
    }
}
