/*
 * Play view variant that renders into a DemoGLSurfaceView instead of a texture view.
 * initGlSurfaceView adds the GL view, filling and centred in this layout. The library getter and
 * the touch-listener setter both reach through that view, so initGlSurfaceView must be called
 * first. initView, setVideoSize, resetTextureView and setViewSize do nothing, so the match-parent
 * layout params alone set the size, and getTextureView hands back the GL view.
 */
package com.mobile.videonews.li.video.player.view;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.asha.vrlib.i;
import com.melsanor.player.view.LiPlayView;

public class LiVRPlayView extends LiPlayView {
    
    private DemoGLSurfaceView glSurfaceView;
    
    public i getmVRLibrary() {
        return glSurfaceView.getmVRLibrary();
    }

    public void initGlSurfaceView() {

        glSurfaceView = new DemoGLSurfaceView(getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        super.addView(glSurfaceView,params);
    }

    public void setDemoGLSurfaceViewInterface(DemoGLSurfaceView.TouchListener listener) {
        glSurfaceView.setDemoGLSurfaceViewInterface(listener);
    }
    
    public LiVRPlayView(Context context) {
        super(context);
    }

    public LiVRPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiVRPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView() {

    }

    /**
     * The rotation value is ignored; only a new layout pass is requested.
     */
    @Override
    public void setmRotation(int mRotation) {
        requestLayout();
    }

    @Override
    public void setVideoSize(int videoWidth, int videoHeight) {

    }

    @Override
    public void setPlayerSurface(boolean play) {
        // Only records the flag; no surface is created or released here.
        surfaceReady = play;
    }

    @Override
    public void resetTextureView() {

    }

    @Override
    public GLSurfaceView getTextureView() {
        return glSurfaceView;
    }
    
    @Override
    public void setViewSize(int popupWidth, int popupHeight) {
        
    }
}
