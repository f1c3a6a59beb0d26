/*
 * A RelativeLayout that stacks a full-size video TextureView under a full-size cover ImageView and
 * drives a player obtained from PlayerFactory. Public calls such as startPlay, pausePlay and
 * stopPlay post numbered messages to workHandler, which runs on its own HandlerThread, binds
 * surfaces and calls the player. uiHandler, on the main looper, shows the cover for message 2 and
 * hides it for message 1. Each player call first checks isPlayerSurface, which is true only when
 * the player's status callback is this view, so startPlay must claim the player before the other
 * controls act. Surface texture callbacks send message 1 or 2 to the worker, and the cover is
 * hidden once a frame is drawn or a render-start or buffering-end info event arrives.
 */
package ad.li.project.jzw.com.liadlibrary.View.Media;

import ad.li.project.jzw.com.liadlibrary.Util.MD5Utils;
import ad.li.project.jzw.com.liadlibrary.View.Media.interfaces.LiMediaPlayerControllerInterface;
import ad.li.project.jzw.com.liadlibrary.View.Media.interfaces.MelsaNorStatusChangeInterface;
import ad.li.project.jzw.com.liadlibrary.View.Media.interfaces.PlayerStatusCallbackInterface;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.File;
import java.io.FileOutputStream;

public class MelsaNorView extends RelativeLayout implements PlayerStatusCallbackInterface, TextureView.SurfaceTextureListener {
    private static final String TAG = "MelsaNorView";
    private String mCurrentUrl, cover;
    private boolean isLoop;

    /**
     * Starts at 0, and stateChanged forwards only changes, so a first reported state of 0 never
     * reaches the listener.
     */
    private int mLastState = 0;
    private MelsaNorStatusChangeInterface videoStatusChangeInterface;
    private LiMediaPlayerControllerInterface liMediaPlayerControllerInterface;
    private MelsaNorTextureView textureView;
    private ImageView coverImageView;
    private HandlerThread handlerThread;
    private Handler workHandler;
    private Bitmap coverPosBitmap;
    private boolean isSurfaceAvailable = false;

    /**
     * Set by the worker when it starts the player; the next drawn frame clears it and hides the
     * cover, so the hide happens once per start.
     */
    private boolean hideCoverOnNextFrame = false;

    /**
     * The texture the worker last bound. onSurfaceTextureAvailable re-attaches it, and
     * onSurfaceTextureDestroyed keeps it alive while it is non-null.
     */
    SurfaceTexture mSurfaceTexture = null;
    Surface mSurface;


    private Handler uiHandler;

    private Context mContext;

    public MelsaNorView(Context context) {
        this(context, null);
    }

    public MelsaNorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MelsaNorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mContext = context;

        initView();
    }

    //初始化view
    private void initView() {
        textureView = new MelsaNorTextureView(getContext());
        RelativeLayout.LayoutParams textureParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        textureParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // The texture view is added before the cover, so the cover draws on top of the video until
        // it is hidden.
        super.addView(textureView, textureParams);
        textureView.setSurfaceTextureListener(this);

        coverImageView = new ImageView(getContext());
        RelativeLayout.LayoutParams coverParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        coverParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        super.addView(coverImageView, coverParams);


        liMediaPlayerControllerInterface = PlayerFactory.getMediaPlayer(mContext.getApplicationContext());

        initHandlerThread();
    }

    //初始化线程
    public void initHandlerThread() {
        // quit() drops the old looper's pending messages before a new thread and handler replace
        // it.
        if (handlerThread != null) {
            handlerThread.quit();
            handlerThread = null;
        }
        handlerThread = new HandlerThread("video" + System.currentTimeMillis());
        handlerThread.start();

        workHandler = new Handler(handlerThread.getLooper()) {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                try {
                    switch (msg.what) {
                        case 1: // 设置surface后重新开始
                            // Case 1 wraps a new texture in a Surface and hands it to the player
                            // only when this view owns the player. The old Surface is released
                            // after the switch so the player is never left holding a released
                            // surface. The same texture object is skipped.
                            if (msg.obj != null && msg.obj != mSurfaceTexture) {
                                Surface oldSurface = mSurface;
                                mSurfaceTexture = (SurfaceTexture) msg.obj;
                                mSurface = new Surface((SurfaceTexture) msg.obj);
                                if (isPlayerSurface()) {
                                    liMediaPlayerControllerInterface.setSurface(mSurface);
                                }
                                if (oldSurface != null) {
                                    oldSurface.release();
                                }
                            }
                            if (isPlayerSurface()) {
                                // Once a surface is bound, message 5 resumes or reloads playback.
                                workHandler.sendEmptyMessage(5);
                            }
                            break;
                        case 2:// 直接播放
                            if (liMediaPlayerControllerInterface == null) {
                                liMediaPlayerControllerInterface = PlayerFactory.getMediaPlayer(mContext.getApplicationContext());
                            }
                            // Case 2 loads mCurrentUrl from position 0, then binds either the
                            // texture in the message or, if there is none, the Surface already
                            // held.
                            liMediaPlayerControllerInterface.setVideoPath(mCurrentUrl, 0);

                            if (msg.obj != null && msg.obj != mSurfaceTexture) {
                                Surface oldSurface = mSurface;
                                mSurfaceTexture = (SurfaceTexture) msg.obj;
                                mSurface = new Surface((SurfaceTexture) msg.obj);
                                if (isPlayerSurface() && liMediaPlayerControllerInterface != null) {
                                    liMediaPlayerControllerInterface.setSurface(mSurface);
                                }
                                if (oldSurface != null) {
                                    oldSurface.release();
                                }
                            } else if (mSurface != null) {
                                if (isPlayerSurface() && liMediaPlayerControllerInterface != null) {
                                    liMediaPlayerControllerInterface.setSurface(mSurface);
                                }
                            }
                            break;
                        case 3://暂停播放
                            if (isPlayerSurface()) {
                                liMediaPlayerControllerInterface.pause();
                            }
                            break;
                        case 4://停止播放
                            if (isPlayerSurface()) {
                                liMediaPlayerControllerInterface.stopPlayback();
                                liMediaPlayerControllerInterface.setLooping(isLoop);
                            }
                            break;
                        case 5://重新开始
                            Log.e(TAG, "restart");
                            if (isPlayerSurface()) {

                                // Status 4 or 6 starts the player and arms the one-shot cover
                                // hide. Status 7 or -1 reclaims the player, queues stop (4) and
                                // then load (2), and the worker runs them in that order.
                                if (liMediaPlayerControllerInterface.getCurrentStatus() == 4) {
                                    liMediaPlayerControllerInterface.start();
                                    hideCoverOnNextFrame = true;
                                } else if (liMediaPlayerControllerInterface.getCurrentStatus() == 6) {
                                    liMediaPlayerControllerInterface.start();
                                    hideCoverOnNextFrame = true;
                                } else if (liMediaPlayerControllerInterface.getCurrentStatus() == 7 ||
                                        liMediaPlayerControllerInterface.getCurrentStatus() == -1) {
                                    liMediaPlayerControllerInterface.setPlayerStatusCallbackInterface(MelsaNorView.this);
                                    stopPlay();
                                    workHandler.sendEmptyMessage(2);
                                }
                                // The target status 3 is set in every branch where this view owns
                                // the player, including the reload branch.
                                liMediaPlayerControllerInterface.setTargetStatus(3);

                            }
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    // Any exception in a worker step goes to onError(-1, -1), which only logs it,
                    // so a failed step leaves the state as it was.
                    onError(-1, -1);
                }
            }
        };


        // INVISIBLE hides the cover but keeps its place in the layout.
        uiHandler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                try {
                    switch (msg.what) {
                        case 1:
                            if (coverImageView != null) {
                                coverImageView.setVisibility(View.INVISIBLE);
                            }
                            break;
                        case 2:
                            if (coverImageView != null) {
                                coverImageView.setVisibility(View.VISIBLE);
                            }
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                }
            }
        };

    }

    /**
     * 判断播放器回调是否为当前view
     *
     * @return
     */
    public boolean isPlayerSurface() {
        // Ownership test used by every control call: the player must exist and report this view as
        // its status callback.
        return (liMediaPlayerControllerInterface != null && liMediaPlayerControllerInterface.getPlayerStatusCallbackInterface() == this);
    }


    /**
     * 给封装的播放控制器设置surface
     */
    public void setPlayerSurface() {
        if (isPlayerSurface() && liMediaPlayerControllerInterface != null) {
            liMediaPlayerControllerInterface.setSurface(mSurface);
        }
    }

    /**
     * 设置状态回调
     *
     * @param videoStatusChangeInterface
     */
    public void setVideoStatusChangeInterface(MelsaNorStatusChangeInterface videoStatusChangeInterface) {
        this.videoStatusChangeInterface = videoStatusChangeInterface;
    }

    /**
     * 开始播放,播放新资源，在回调中处理
     *
     * @param url
     */
    public void startPlay(String url, String cover, final boolean isLoop) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        this.cover = cover;
        this.isLoop = isLoop;

        setPlayerSurface();

        // Same URL, a player in playback state and owned by this view means no reload. Message 5
        // is sent only when a surface exists; otherwise onSurfaceTextureAvailable sends 1 later,
        // which sends 5.
        if (TextUtils.equals(mCurrentUrl, url) && liMediaPlayerControllerInterface.isInPlaybackState() && isPlayerSurface()) {
            //如果有surface，就重新播放,如果没有surface，就等异步线程中回调
            if (isSurfaceAvailable) {
                workHandler.sendEmptyMessage(5);
            }
            return;
        } else {
            //播放新资源

            if (coverImageView != null) {
                // A null cover passes null to setImageURI, which clears the image; the cover is
                // then shown while the new source loads.
                coverImageView.setImageURI(this.cover == null ? null : Uri.parse(this.cover));
                uiHandler.sendEmptyMessage(2);
            }

            // Claiming the player first makes stopPlay's ownership check pass, so message 4 is
            // queued ahead of 2 and the old playback stops before the new load.
            liMediaPlayerControllerInterface.setPlayerStatusCallbackInterface(this);
            stopPlay();
            // Must be set before message 2 is queued, because the worker reads mCurrentUrl when it
            // handles that message.
            mCurrentUrl = url;
            workHandler.sendEmptyMessage(2);
        }

        mCurrentUrl = url;
    }

    /**
     * 暂停播放
     */
    public void pausePlay() {
        if (isPlayerSurface()) {
            uiHandler.sendEmptyMessage(2);

            workHandler.sendEmptyMessage(3);
        }
    }

    /**
     * 获取当前播放器状态
     *
     * @return
     */
    public int getCurrentState() {
        return liMediaPlayerControllerInterface.getCurrentStatus();
    }

    /**
     * 获取播放器播放地址
     *
     * @return
     */
    public String getSource() {
        return mCurrentUrl;
    }


    @Override
    public void stateChanged(int playState) {
        // Repeated reports of the same state are dropped, so the listener sees transitions only.
        if (mLastState == playState) {
            return;
        }

        mLastState = playState;


        if (videoStatusChangeInterface != null) {
            videoStatusChangeInterface.videoStatusChange(playState);
        }
    }

    @Override
    public void onPrepared() {

    }

    @Override
    public void onCompletion() {

    }

    @Override
    public void onPlayerChanged() {
        // When the player's callback now points elsewhere, the cover is shown again over the stale
        // last frame.
        if (!isPlayerSurface() && uiHandler != null) {
            uiHandler.sendEmptyMessage(2);
        }
    }

    @Override
    public void onProgressChange(long total, long length) {
        if (videoStatusChangeInterface != null) {
            videoStatusChangeInterface.videoProgressChange(total, length);
        }
    }

    @Override
    public void onVideoSizeChanged(int mVideoWidth, int mVideoHeight) {
        final int width = mVideoWidth;
        final int height = mVideoHeight;
        // The resize is posted so it runs on the view's UI thread, whatever thread reported the
        // size.
        textureView.post(new Runnable() {
            @Override
            public void run() {
                textureView.adjustVideoSize(width, height);
            }
        });
    }

    /**
     * 重新开始播放
     *
     * @return
     */
    public void restart() {
        // Replays the last arguments; if no URL was ever set, startPlay returns at its empty
        // check.
        startPlay(mCurrentUrl, cover, isLoop);
    }

    /**
     * 设置播放器音量大小
     *
     * @param voice
     */
    public void voice(float voice) {
        if (isPlayerSurface()) {
            liMediaPlayerControllerInterface.setVolume(voice, voice);
        }
    }

    /**
     * 停止播放，释放播放器资源
     */
    public void stopPlay() {
        if (isPlayerSurface()) {

            // The cover is shown right away, while the stop runs on the worker; message 4 also
            // re-applies isLoop to the player.
            uiHandler.sendEmptyMessage(2);

            workHandler.sendEmptyMessage(4);
        }
    }

    /**
     * 获取视频播放目前播放时长
     */
    public long getPosition() {
        if (isPlayerSurface()) {
            return liMediaPlayerControllerInterface.getPosition();
        }
        // Returns 0 when this view does not own the player; getDuration below does the same.
        return 0;
    }

    /**
     * 获取播放总时长
     */
    public long getDuration() {
        if (isPlayerSurface()) {
            return liMediaPlayerControllerInterface.getDuration();
        }

        return 0;
    }


    //清除资源
    public void destroy() {

        stopPlay();

        this.videoStatusChangeInterface = null;


        if (handlerThread != null) {
            // quitSafely still runs messages already due, so this cleanup executes on the worker
            // after the stop queued above. It then detaches the surface and callback and releases
            // the Surface.
            workHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (isPlayerSurface()) {
                        liMediaPlayerControllerInterface.setSurface(null);
                        liMediaPlayerControllerInterface.setPlayerStatusCallbackInterface(null);
                    }
                    if (mSurface != null) {
                        mSurface.release();
                        mSurface = null;
                    }
                    mSurfaceTexture = null;
                }
            });
            handlerThread.quitSafely();
            handlerThread = null;
        }
    }

    public void savePosBitmap(int pos) {
    }

    public void saveBitmap(final Bitmap bm) {

        Log.e(TAG, "保存图片");
        // The file is named after the MD5 of mCurrentUrl, and any existing copy is deleted first.
        final File f = new File("/data/user/0/com.mobile.videonews.li.globalvideo/cache/liAdSame/resource/",
                MD5Utils.MD5(mCurrentUrl) + ".png");
        if (f.exists()) {
            f.delete();
        }

        // new Handler() binds to the calling thread's looper, so the write runs later on that same
        // thread, and the caller must have a looper.
        Handler handler = new Handler();

        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    FileOutputStream out = new FileOutputStream(f);
                    try {
                        // PNG is lossless, so Android ignores the quality value 90.
                        bm.compress(Bitmap.CompressFormat.PNG, 90, out);
                        out.flush();
                    } finally {
                        out.close();
                    }
                    Log.i(TAG, "已经保存");

                } catch (Exception e) {
                    e.printStackTrace();

                }
            }

        });
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        Log.e(TAG, "onSurfaceTextureAvailable");

        isSurfaceAvailable = true;


        if (surface != null) {

            // If a texture from before is still held and differs from the new one, it is put back
            // into the view so playback keeps its buffer, and it replaces the incoming one.
            SurfaceTexture savedTexture = mSurfaceTexture;
            if (savedTexture != null && savedTexture != surface) {
                textureView.setSurfaceTexture(savedTexture);
                surface = savedTexture;
            }

            // With no saved texture, or with a player present, message 1 binds the surface;
            // message 2 (bind and load) is sent only when the player is null.
            if (mSurfaceTexture == null) {
                //初始化时，等surface监听返回
                Message message = new Message();
                message.obj = surface;
                message.what = 1;
                workHandler.sendMessage(message);
            } else if (liMediaPlayerControllerInterface == null) {
                //初始化的过程中，播放资源
                Message message = new Message();
                message.obj = surface;
                message.what = 2;
                workHandler.sendMessage(message);
            } else {
                //之前有数据，重新返回
                Message message = new Message();
                message.obj = surface;
                message.what = 1;
                workHandler.sendMessage(message);
            }

        }

    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        isSurfaceAvailable = false;

        // Returning false while a texture is held tells TextureView not to release it, so it can
        // be re-attached in onSurfaceTextureAvailable.
        return mSurfaceTexture == null;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        // Runs on each frame but acts only on the first one after a start.
        if (hideCoverOnNextFrame) {
            hideCoverOnNextFrame = false;
            uiHandler.sendEmptyMessage(1);
        }
    }

    @Override
    public boolean onInfo(int what, int extra) {
        // 3: 开始渲染画面, 702: 缓冲结束
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START || what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            if (coverImageView != null) {
                uiHandler.sendEmptyMessage(1);
            }
        }

        // Returns true for every info event, whether or not it hid the cover.
        return true;
    }

    @Override
    public boolean onError(int what, int extra) {
        Log.e(TAG, "OnErrorListener ——> what：" + what);

        // Only logs and returns false.
        return false;
    }
}
