/*
 * Extends ErrorWebLayout with a full-size loading overlay: when initWebView runs, after the
 * parent's own setup, it adds an ImageView with a white background and a started frame animation,
 * hidden at first. Callers show or hide that overlay with setLoadingVisible and can reach the view
 * through getImgLoad.
 */
package com.mobile.videonews.li.video.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;

import com.mobile.videonews.li.video.R;

public class LoadWebLayout extends ErrorWebLayout {

    /** 加载动画View */
    private ImageView imgLoad;

    public LoadWebLayout(Context paramContext) {
        super(paramContext);
    }

    public LoadWebLayout(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
    }

    public LoadWebLayout(Context paramContext, AttributeSet paramAttributeSet,
                         int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
    }

    @Override
    protected void initWebView() {
        // The parent's setup runs first, so the overlay is added after the parent's children and
        // comes later in child order.
        super.initWebView();

        imgLoad = new ImageView(context);
        imgLoad.setScaleType(ScaleType.CENTER);
        RelativeLayout.LayoutParams loadMaskParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
        // Starts hidden; only setLoadingVisible(true) makes it appear.
        this.imgLoad.setVisibility(GONE);

        this
                .addView(this.imgLoad, loadMaskParams);
        // This scale type replaces the CENTER set above; the opaque white background hides
        // whatever lies beneath while loading.
        imgLoad.setScaleType(ScaleType.CENTER_INSIDE);
        imgLoad.setBackgroundColor(0xffffffff);
        // The cast below needs anim_loading_black to inflate to an AnimationDrawable, otherwise it
        // throws ClassCastException; the animation is started once, here.
        imgLoad.setImageResource(R.drawable.anim_loading_black);
        ((AnimationDrawable)imgLoad.getDrawable()).start();
    }

    /**
     * imgLoad exists only after initWebView has run, so calling this earlier throws a
     * NullPointerException.
     */
    public void setLoadingVisible(boolean visible) {
        if (visible) {
            imgLoad.setVisibility(View.VISIBLE);
        } else {
            imgLoad.setVisibility(View.GONE);
        }
    }

    public ImageView getImgLoad() {
        return imgLoad;
    }
}
