/*
 * Plays a bundled intro video full-screen in a TextureView and then leaves, opening MainTabAty
 * when startType is 0. On that launch path it also clears user data at once and caches on a worker
 * thread. After a 2000 ms delay it requests the category list and personal info, and calls the
 * activate endpoint until that succeeds once. The MediaPlayer is created on the first surface
 * callback and then shared by the lifecycle methods, which pause, resume, stop or release it. For
 * any other startType, back, pause while playing and completion all just finish the screen.
 */
package com.mobile.videonews.li.video.act;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.Surface;
import android.view.TextureView;

import com.jude.swipbackhelper.c_2;
import com.mobile.li.mobilelog.MobileLog;
import com.mobile.videonews.li.sdk.act.BaseFragmentActivity;
import com.mobile.videonews.li.sdk.log.Logger;
import com.mobile.videonews.li.sdk.net.callback.DataCallback;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.ads.YoungModeManager;
import com.mobile.videonews.li.video.act.main.MainTabAty;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.net.http.api.ApiRequests;
import com.mobile.videonews.li.video.net.http.protocol.active.ActiveProtocol;
import com.mobile.videonews.li.video.net.http.protocol.classify.CategoryListProtocol;
import com.mobile.videonews.li.video.prefs.SharedHelper2;

import notchtools.geek.com.notchtools.a.d_2;
import notchtools.geek.com.notchtools.b_2;

public class WelcomeAty extends BaseFragmentActivity implements MediaPlayer.OnCompletionListener,
        TextureView.SurfaceTextureListener, d_2 {

    private TextureView textureView;
    private Handler handler;
    private MediaPlayer mediaPlayer = null;
    private Surface videoSurface;
    /**
     * Set by handleIntent so the first resumeWork is skipped: onSurfaceTextureAvailable starts the
     * player, and only later resumes restart a paused one.
     */
    private boolean onResumeFlag;
    /**
     * Read from the StartType extra, defaulting to 0; 0 is the launch path, and any other value
     * makes the screen close without opening MainTabAty.
     */
    private int startType;

    @Override
    public void handleIntent(Intent intent) {
        startType = intent.getIntExtra("StartType", 0);
        onResumeFlag = true;
    }

    @Override
    public void initData() {
        handler = new Handler();
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_welcome);
        textureView = (TextureView) findViewById(R.id.sv_welcome);
    }

    @Override
    public void initListener() {
        b_2.a().a(false).c(this, this);
        c_2.b(this).c(false);
        // Needs textureView from initView, and the post below needs handler from initData, so both
        // must have run before this method.
        adjustVideoSize();
        // 此处最后效果为视频从头到尾播放一次
        textureView.setSurfaceTextureListener(this);

        // 启动应用则清除缓存、清除登录信息
        if (startType == 0) {
            MelsaNorApplication.getInstance().clearUserData();
            // Only cache clearing goes to a worker thread; user data above is cleared
            // synchronously before anything else starts.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    MelsaNorApplication.getInstance().clearAllCaches();
                }
            }).start();
        }

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Both callbacks only log, so the category result isn't used by this screen.
                ApiRequests.getCategories(new DataCallback<CategoryListProtocol>() {
                    @Override
                    public void onSuccess(CategoryListProtocol categoryListProtocol) {
                        Logger.e(className, "CategoryListProtocol IS READY");
                    }

                    @Override
                    public void onError(String statusCode, String desc) {
                        Logger.e(className, "CategoryListProtocol IS ERROR");
                    }

                    @Override
                    public void onStart() {
                    }
                });
                YoungModeManager.getInstance().fetchPersonalInfo();

                // 未激活时调用激活接口
                boolean isActiveBefore = SharedHelper2.getInstance().getBoolean("APP_IS_ACTIVE", false);
                // APP_IS_ACTIVE is written only in the success callback, so a failed activation is
                // retried on a later launch; log clearing and the default home type are applied on
                // every such attempt.
                if (!isActiveBefore) {
                    MobileLog.clearAllLog();
                    ApiRequests.activate(new DataCallback<ActiveProtocol>() {
                        @Override
                        public void onSuccess(ActiveProtocol activeProtocol) {
                            Logger.e(className, "IS ACTIVE TRUE");
                            SharedHelper2.getInstance().putBoolean("APP_IS_ACTIVE", true);
                        }

                        @Override
                        public void onError(String s, String s1) {
                            Logger.e(className, "IS ACTIVE FALSE");
                        }

                        @Override
                        public void onStart() {

                        }
                    });
                    // 首次安装，设置默认进入首页tab
                    SharedHelper2.getInstance().putString("APP_ACTIVE_HOME_TYPE", "0");
                }

            }
        }, 2000);

    }

    @Override
    public void onWindowFocusChanged(boolean bFocus) {
        if (bFocus) {
            b_2.a().a(false).e(this);
        }
        super.onWindowFocusChanged(bFocus);

    }

    @Override
    public void resumeWork() {
        ScreenUtils.setStatusBar(this, true, true);
        Logger.e(className, "------------------>onActResume:");
        if (startType == 0) {
            // The first resume after handleIntent only clears the flag, because the surface
            // callback has not created or started the player yet.
            if (!onResumeFlag) {
                if (mediaPlayer != null) {
                    mediaPlayer.start();
                }
            } else {
                onResumeFlag = false;
            }
        }

    }

    @Override
    public void pauseWork() {
        Logger.e(className, "------------------>onActPause");
        if (startType == 0) {
            // On the launch path the video is only paused so resumeWork can continue it; otherwise
            // a playing video is stopped and the screen finished, while a non-playing one leaves
            // the screen open.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        } else {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                finish();
            }
        }
    }

    @Override
    public void destroyWork() {
        Logger.e(className, "------------------>onActDestroy");
        // mediaPlayer may still be null if no surface ever became available.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
        }
    }

    @Override
    public void handleBack() {
        // Back does nothing when startType is 0, so the video is normally left to finish.
        if (startType != 0) {
            finish();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        Logger.e(className, "------------------>onCompletion");
        if (startType == 0) {
            // Only the launch path opens MainTabAty; every start type finishes with the fade
            // transition.
            startActivity(new Intent(this, MainTabAty.class));
        }
        finish();
        overridePendingTransition(R.anim.fade_in_delay, R.anim.fade_out_delay);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        try {
            // The player is created once; when the surface comes back, only a new Surface is
            // wrapped around it and the existing player keeps playing into it.
            if (mediaPlayer == null) {
                mediaPlayer = MediaPlayer.create(this, R.raw.welcome);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setOnCompletionListener(this);
                mediaPlayer.start();
            }
            // A Surface left from an earlier texture is released before being replaced, so only
            // one wrapper exists at a time.
            if (videoSurface != null) {
                videoSurface.release();
            }
            videoSurface = new Surface(surface);
            mediaPlayer.setSurface(videoSurface);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure creating or attaching the player leaves the same way onCompletion does,
            // but without the fade transition.
            if (startType == 0) {
                startActivity(new Intent(this, MainTabAty.class));
            }
            finish();
        }
    }

    @Override
    public void a(notchtools.geek.com.notchtools.a.c_2 event) {

    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        Logger.e(className, "------------------>onSurfaceTextureDestroyed");
        // Only the Surface wrapper is released here; the player stays alive for the next
        // onSurfaceTextureAvailable.
        if (videoSurface != null) {
            videoSurface.release();
            videoSurface = null;
        }
        // Returning true lets the TextureView release the SurfaceTexture.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    @Override
    public void restartWork() {

    }

    @Override
    public void stopWork() {

    }

    @Override
    public void startWork() {

    }

    /**
     * 放大视频以填充全屏
     */
    private int adjustVideoSize() {
        int screenWidth = ScreenUtils.getScreenWidth();
        int screenHeight = ScreenUtils.getScreenHeight();
        int width = screenWidth;
        // Width is the screen width and height is twice it: a 1080×1920 screen gives 2160, offsetY
        // (2160 − 1920) / 2 = 120, and margins of −120 top and bottom centre the view vertically
        // with the excess off-screen.
        int height = (int) (width * 18f / 9);
        if (height > screenHeight) {
            int offsetY = (height - screenHeight) / 2;
            ViewUtils.setSizeAndMargins(textureView, width, height, 0, -offsetY, 0, -offsetY);
        } else {
            ViewUtils.setSize(textureView, width, height);
        }
        return height;
    }
}
