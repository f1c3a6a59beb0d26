/*
 * TextureView that measures itself to keep the video's aspect ratio. A display size, once set,
 * takes precedence over the measure specs, and rotations of 90 or 270 swap width and height. The
 * result is then shrunk along one axis to match the video ratio, which is why each setter requests
 * a new layout.
 */
package com.mobile.videonews.li.video.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

public class SuperVideoView extends TextureView {

    private int videoWidth;
    private int videoHeight;

    private int rotation;

    public SuperVideoView(Context context) {
        super(context);
    }

    public SuperVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SuperVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private int displayWidth;
    private int displayHeight;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        // A display width of 0 means none was set; the parent's specs are used instead, swapped
        // for a quarter turn.
        if(0 != displayWidth){
            if (rotation == 90 || rotation == 270) {
                width = displayHeight;
                height = displayWidth;
            } else {
                width = displayWidth;
                height = displayHeight;
            }
        } else {
            int tempWidth = widthMeasureSpec;
            int tempHeight = heightMeasureSpec;
            if (rotation == 90 || rotation == 270) {
                widthMeasureSpec = tempHeight;
                heightMeasureSpec = tempWidth;
            }
            width = getDefaultSize(videoWidth, widthMeasureSpec);
            height = getDefaultSize(videoHeight, heightMeasureSpec);

        }
        // Example: a 1920x1080 video in a 1000x1000 box has 1920*1000 > 1080*1000, so height
        // becomes 1080*1000/1920 = 562 (integer division) and width stays 1000. A video size of 0
        // keeps the box unchanged.
        if (videoWidth > 0 && videoHeight > 0) {
            if (videoWidth * height > videoHeight * width) {
                height = videoHeight * width / videoWidth;
            } else if (videoWidth * height < videoHeight * width) {
                width = videoWidth * height / videoHeight;
            }
        }
        setMeasuredDimension(width, height);
    }

    /**
     * Stores the angle for onMeasure and also rotates the view itself.
     */
    public void setmRotation(int mRotation) {
        this.rotation = mRotation;
        super.setRotation(mRotation);
        requestLayout();
    }

    public void setVideoSize(int videoWidth, int videoHeight) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        requestLayout();
    }

    public void setDisplaySize(int displayWidth, int displayHeight) {
        this.displayWidth = displayWidth;
        this.displayHeight = displayHeight;
        requestLayout();
    }
}
