/*
 * A TextureView that measures itself to keep the video's aspect ratio inside the limits its parent
 * gives. adjustVideoSize and setRotation request a new layout only when their value changes.
 * onMeasure swaps the width and height specs for a quarter-turn rotation and then fits the video
 * size to them. Until both video dimensions are positive, it measures like a default view.
 */
package ad.li.project.jzw.com.liadlibrary.View.Media;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

public class MelsaNorTextureView extends TextureView {
    private int videoWidth;
    private int videoHeight;

    public MelsaNorTextureView(Context context) {
        super(context);
    }

    public MelsaNorTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MelsaNorTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Skipping unchanged sizes avoids a layout pass for each repeated report.
     */
    public void adjustVideoSize(int videoWidth, int videoHeight){
        if (this.videoWidth == videoWidth && this.videoHeight == videoHeight){
            return;
        }
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        requestLayout();
    }

    @Override
    public void setRotation(float rotation) {
        // Rotation changes the measurement, since onMeasure swaps the specs for 90 and 270
        // degrees.
        if (rotation != getRotation()){
            super.setRotation(rotation);
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float videoRotation = getRotation();
        int actualWidthMeasureSpec = widthMeasureSpec;
        int actualHeightMeasureSpec = heightMeasureSpec;

        // Only exactly 90 or 270 swap the specs; values such as -90 or 450 do not.
        if (videoRotation == 90 || videoRotation == 270){
            actualHeightMeasureSpec = widthMeasureSpec;
            actualWidthMeasureSpec = heightMeasureSpec;
        }

        int width = getDefaultSize(videoWidth, actualWidthMeasureSpec);
        int height = getDefaultSize(videoHeight, actualHeightMeasureSpec);

        if (videoWidth > 0 && videoHeight > 0){
            int widthSpecMode = MeasureSpec.getMode(actualWidthMeasureSpec);
            width = MeasureSpec.getSize(actualWidthMeasureSpec);
            int heightSpecMode = MeasureSpec.getMode(actualHeightMeasureSpec);
            height = MeasureSpec.getSize(actualHeightMeasureSpec);

            // With both sides fixed, one side shrinks to fit inside the box. Example: box
            // 1000x1000 and video 1920x1080 give 1920*1000 > 1000*1080, so height = 1000*1080/1920
            // = 562.
            if (widthSpecMode == MeasureSpec.EXACTLY && heightSpecMode == MeasureSpec.EXACTLY){
                if (videoWidth * height < width * videoHeight){
                    width = height * videoWidth / videoHeight;
                }else if (videoWidth * height > width * videoHeight){
                    height = width * videoHeight / videoWidth;
                }
            }else if (widthSpecMode == MeasureSpec.EXACTLY){
                // Width is fixed, so height follows the ratio unless it exceeds an AT_MOST limit;
                // then the width shrinks instead. Example: width 1080, video 1920x1080 gives
                // height 607.
                int desiredHeight = width * videoHeight / videoWidth;
                if (heightSpecMode == MeasureSpec.AT_MOST && desiredHeight > height){
                    width = height * videoWidth / videoHeight;
                }else {
                    height = desiredHeight;
                }
            }else if (heightSpecMode == MeasureSpec.EXACTLY){
                int desiredWidth = height * videoWidth / videoHeight;
                if (widthSpecMode == MeasureSpec.AT_MOST && desiredWidth > width){
                    height = width * videoHeight / videoWidth;
                }else {
                    width = desiredWidth;
                }
            }else {
                // Neither side is fixed, so the video's own size is used, scaled down to fit each
                // AT_MOST bound.
                int desiredWidth = videoWidth;

                if (heightSpecMode == MeasureSpec.AT_MOST && videoHeight > height){
                    desiredWidth = height * videoWidth / videoHeight;
                }else {
                    height = videoHeight;
                }
                if (widthSpecMode == MeasureSpec.AT_MOST && desiredWidth > width){
                    height = width * videoHeight / videoWidth;
                }else {
                    width = desiredWidth;
                }
            }
        }
        // The size is set in the possibly swapped orientation; the view's rotation turns it when
        // drawn.
        setMeasuredDimension(width, height);
    }
}
