/*
 * Hosts a LiTextureView that renders a MediaPlayerController's video and keeps one SurfaceTexture
 * across detach and reattach of that view. resetTextureView adds the texture view to this layout.
 * When its texture first becomes available, a Surface is wrapped around it and handed to the
 * controller once setPlayerSurface(true) has been called, in either order. resume snapshots the
 * controller's play state, then stops playback when marked live or pauses it otherwise before
 * writing a new state value. A controller must be set with setLiMediaPlayerControllerInterface
 * first, since every path that uses it returns early without one.
 */
package com.melsanor.player.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.melsanor.player.control.MediaPlayerController;

public class LiPlayView extends RelativeLayout implements TextureView.SurfaceTextureListener, PlayViewController {
    protected LiTextureView textureView;
    public SurfaceTexture surfaceTexture;
    private MediaPlayerController controller;
    /**
     * Set by setPlayerSurface; while false, a newly created Surface is kept but not passed to the
     * controller.
     */
    protected boolean surfaceReady = false;
    private boolean resumed;
    private boolean live = false;

    /**
     * Play state captured by resume before restorePlayState changes it; read through
     * getDestroyStatus and overwritable with setDestroyStatus.
     */
    private int destroyStatus = 0;
    /**
     * Surface wrapping the kept texture; the previous one is released before a new one replaces
     * it.
     */
    private Surface surface;

    public LiPlayView(Context context) {
        super(context);
        initView();
    }

    public LiPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LiPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @Override
    public void resetTextureView() {
        // Clearing the kept texture makes the next onSurfaceTextureAvailable build a new Surface,
        // and lets onSurfaceTextureDestroyed return true so the old texture is released.
        surfaceTexture = null;
        // addView throws if the view still has a parent, so it is detached first.
        if (textureView.getParent() != null) {
            ((ViewGroup) textureView.getParent()).removeView(textureView);
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(textureView, layoutParams);
    }

    @Override
    public void setViewSize(int width, int height) {
        if (null != textureView){
            textureView.setViewSize(width, height);
        }
    }

    @Override
    public void setLiMediaPlayerControllerInterface(MediaPlayerController controller) {
        this.controller = controller;
    }

    /**
     * The texture view is created here but only added to the layout by resetTextureView, so
     * nothing renders until that is called.
     */
    protected void initView() {
        textureView = new LiTextureView(getContext());
        textureView.setSurfaceTextureListener(this);
    }

    private void restorePlayState(int destroyStatus) {
        if(controller == null){
            return;
        }
        // For live playback the state is recorded before stop, so that unless it was 0 the state
        // is set to 3 afterwards.
        if (live) {
            //记录当前播放状态
            int playStateRecord = controller.getPlayState();
            //停止播放器
            controller.stop();            if (playStateRecord != 0) {
                controller.setPlayState(3);
            }
        } else {
            //非直播时暂停
            controller.pause();            if (resumed) {
                if (destroyStatus == 3) {
                    controller.setPlayState(destroyStatus);
                } else {
                    controller.setPlayState(4);
                }
            } else {
                if (destroyStatus == 4) {
                    controller.setPlayState(destroyStatus);
                } else {
                    controller.setPlayState(3);
                }
            }
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture st, int width, int height) {
        if(controller == null){
            return;
        }
        // On first availability the texture is kept and wrapped. Later callbacks, as after the
        // view is re-added, reattach the kept texture so the player keeps drawing into the same
        // buffer instead of getting a new Surface.
        if (surfaceTexture == null) {
            surfaceTexture = st;
            if (surface != null) {
                surface.release();
            }
            surface = new Surface(st);
            // If setPlayerSurface(true) came first, the surface is handed over here; otherwise
            // setPlayerSurface does it later.
            if (surfaceReady) {
                controller.setSurface(surface);
            }
        } else {
            textureView.setSurfaceTexture(surfaceTexture);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture st, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture st) {
        // Returning false while a texture is kept tells TextureView not to release it, so it can
        // be reattached; the result is true once resetTextureView has cleared it or if none was
        // ever kept.
        return surfaceTexture == null;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture st) {
    }

    @Override
    public void setmRotation(int mRotation) {
        this.textureView.setmRotation(mRotation);
        requestLayout();
    }

    @Override
    public int getDestroyStatus() {
        return destroyStatus;
    }

    @Override
    public void setDestroyStatus(int destroyStatus) {
        this.destroyStatus = destroyStatus;
    }

    @Override
    public void resume() {
        // Runs only after the surface is ready, and then only once until cancelResume clears the
        // flag.
        if(surfaceReady && !resumed && controller != null) {
            resumed = true;
            destroyStatus = controller.getPlayState();
            restorePlayState(controller.getPlayState());
        }
    }

    @Override
    public void cancelResume() {
        resumed = false;
    }

    @Override
    public void setPlayerSurface(boolean isSurfaceReady) {
        surfaceReady = isSurfaceReady;
        // surface may still be null here if no texture has become available yet;
        // onSurfaceTextureAvailable passes the real one later.
        if(surfaceReady && controller != null) {
            controller.setSurface(surface);
        }
    }

    @Override
    public void setVideoSize(int width, int height) {
        this.textureView.setVideoSize(width, height);
    }

    @Override
    public boolean isResumed() {
        return resumed;
    }

    @Override
    public void setLive(boolean live) {
        this.live = live;
    }

    @Override
    public GLSurfaceView getTextureView() {
        return null;
    }
}
