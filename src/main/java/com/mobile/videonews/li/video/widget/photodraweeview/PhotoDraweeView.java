package com.mobile.videonews.li.video.widget.photodraweeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * A drawee view whose image can be zoomed (pinch, double tap) and moved while zoomed. The zoom is a
 * matrix applied when drawing, over the image fitted into the view; updateImageSize tells the
 * view the image's size once it is known, which also resets the zoom. Taps on the image and
 * beside it go to their two listeners.
 */
public class PhotoDraweeView extends SimpleDraweeView {

    private static final float MIN_SCALE = 1.0f;
    private static final float MID_SCALE = 2.0f;
    private static final float MAX_SCALE = 3.0f;

    private final Matrix zoomMatrix = new Matrix();
    private final RectF imageRect = new RectF();
    private int imageWidth;
    private int imageHeight;
    private float scale = MIN_SCALE;

    private OnPhotoTapCallback photoTapListener;
    private OnViewTapCallback viewTapListener;

    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public PhotoDraweeView(Context context) {
        super(context);
        init(context);
    }

    public PhotoDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PhotoDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                onTap(e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float target = scale < MID_SCALE ? MID_SCALE : MIN_SCALE;
                zoomBy(target / scale, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (scale <= MIN_SCALE) {
                    return false;
                }
                zoomMatrix.postTranslate(-distanceX, -distanceY);
                keepInBounds();
                invalidate();
                return true;
            }
        });
    }

    public void setOnPhotoTapListener(OnPhotoTapCallback listener) {
        this.photoTapListener = listener;
    }

    public void setOnViewTapListener(OnViewTapCallback listener) {
        this.viewTapListener = listener;
    }

    /** The size of the loaded image; the zoom starts over from the fitted image. */
    public void updateImageSize(int width, int height) {
        this.imageWidth = width;
        this.imageHeight = height;
        resetZoom();
    }

    public float getScale() {
        return scale;
    }

    public void resetZoom() {
        zoomMatrix.reset();
        scale = MIN_SCALE;
        invalidate();
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        float newScale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * factor));
        factor = newScale / scale;
        scale = newScale;
        zoomMatrix.postScale(factor, factor, focusX, focusY);
        if (scale <= MIN_SCALE) {
            zoomMatrix.reset();
        }
        keepInBounds();
        invalidate();
    }

    /** The fitted image's rectangle in the view, before the zoom. */
    private RectF fittedRect() {
        float vw = getWidth();
        float vh = getHeight();
        if (imageWidth <= 0 || imageHeight <= 0 || vw <= 0 || vh <= 0) {
            return new RectF(0, 0, vw, vh);
        }
        float s = Math.min(vw / imageWidth, vh / imageHeight);
        float w = imageWidth * s;
        float h = imageHeight * s;
        return new RectF((vw - w) / 2, (vh - h) / 2, (vw + w) / 2, (vh + h) / 2);
    }

    private void keepInBounds() {
        imageRect.set(fittedRect());
        zoomMatrix.mapRect(imageRect);
        float dx = 0;
        float dy = 0;
        if (imageRect.width() <= getWidth()) {
            dx = (getWidth() - imageRect.width()) / 2 - imageRect.left;
        } else if (imageRect.left > 0) {
            dx = -imageRect.left;
        } else if (imageRect.right < getWidth()) {
            dx = getWidth() - imageRect.right;
        }
        if (imageRect.height() <= getHeight()) {
            dy = (getHeight() - imageRect.height()) / 2 - imageRect.top;
        } else if (imageRect.top > 0) {
            dy = -imageRect.top;
        } else if (imageRect.bottom < getHeight()) {
            dy = getHeight() - imageRect.bottom;
        }
        zoomMatrix.postTranslate(dx, dy);
    }

    private void onTap(float x, float y) {
        imageRect.set(fittedRect());
        zoomMatrix.mapRect(imageRect);
        if (imageRect.contains(x, y)) {
            if (photoTapListener != null) {
                photoTapListener.onPhotoTap(this, (x - imageRect.left) / imageRect.width(),
                        (y - imageRect.top) / imageRect.height());
            }
        } else if (viewTapListener != null) {
            viewTapListener.onViewTap(this, x, y);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = scaleDetector.onTouchEvent(event);
        handled = gestureDetector.onTouchEvent(event) || handled;
        if (scale > MIN_SCALE && getParent() != null) {
            // While zoomed the pager must not take the drag away.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return handled || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int save = canvas.save();
        canvas.concat(zoomMatrix);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
