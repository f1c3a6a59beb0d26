package com.melsanor.player.view;

import android.opengl.GLSurfaceView;

import com.melsanor.player.control.MediaPlayerController;

/**
 * 播放器视图控制
 */
public interface PlayViewController {
    /**
     * 清除保存的SurfaceTexture，并把TextureView重新添加到布局中
     */
    void resetTextureView();

    /**
     * 设置视图大小
     *
     * @param width
     * @param height
     */
    void setViewSize(int width, int height);

    /**
     * 设置视频大小
     *
     * @param width
     * @param height
     */
    void setVideoSize(int width, int height);

    /**
     * 恢复播放器
     */
    void resume();

    /**
     * 取消恢复状态
     */
    void cancelResume();

    /**
     * 是否处于恢复状态
     */
    boolean isResumed();

    /**
     * 获取销毁状态
     */
    int getDestroyStatus();

    /**
     * 获取当前使用的GLSurfaceView实例
     */
    GLSurfaceView getTextureView();

    /**
     * Surface是否准备就绪
     *
     * @param surfaceReady
     */
    void setPlayerSurface(boolean surfaceReady);

    /**
     * 设置销毁状态
     */
    void setDestroyStatus(int destroyStatus);

    /**
     * 设置视频旋转角度
     *
     * @param mRotation
     */
    void setmRotation(int mRotation);

    /**
     * 设置播放器控制接口
     * @param controller
     */
    void setLiMediaPlayerControllerInterface(MediaPlayerController controller);

    /**
     * 设置直播标记
     * @param live
     */
    void setLive(boolean live);
}
