/*
 * Bridges a media player view to Lua scripts. Each control or query call looks up the view's
 * MelsaNorView at call time, and the player reports status and progress back through the two
 * interface methods, which invoke the stored Lua handlers. setCallback must run before those
 * handlers can fire, because until then the handler fields are null. Status reports are collapsed
 * so that repeats of the same handler are dropped.
 */
package ad.li.project.jzw.com.liadlibrary.Lua.UD;

import ad.li.project.jzw.com.liadlibrary.Lua.View.LiLuaMediaPlayerView;
import ad.li.project.jzw.com.liadlibrary.View.Media.MelsaNorView;
import ad.li.project.jzw.com.liadlibrary.View.Media.interfaces.MelsaNorStatusChangeInterface;

import android.util.Log;

import org.luaj.vm2.LuaValue;

import licom.taobao.luaview.j.h.s;
import licom.taobao.luaview.k.v;

/**
 * Lua-side wrapper for LiLuaMediaPlayerView. It forwards play control to the view's MelsaNorView
 * and turns status changes into calls to the Lua callbacks. When there is no video view, control
 * calls do nothing and getters return 0 or null.
 */
public class LiLuaUDMediaPlayerView extends s<LiLuaMediaPlayerView> implements MelsaNorStatusChangeInterface {
    // 开始播放
    private LuaValue mOnStart;
    // 暂停播放
    private LuaValue mOnPause;
    // 停止播放
    private LuaValue mOnStop;
    // 播放结束
    private LuaValue mOnFinished;
    // 播放准备
    private LuaValue mOnPrepare;
    // 播放失败
    private LuaValue mOnError;
    // 播放进度
    private LuaValue mOnProgress;

    public LiLuaUDMediaPlayerView(LiLuaMediaPlayerView view, org.luaj.vm2.Globals globals, LuaValue metatable, LuaValue cache) {
        super(view, globals, metatable, cache);
    }

    public void startPlay(String url) {
        // Uses an empty title, and the three-argument overload then sets isSound to false.
        startPlay(url, "");
    }

    public void startPlay(String url, String title){
        startPlay(url, title, false);
    }

    /**
     * 开始音视频播放
     */
    public void startPlay(String source, String title, boolean isSound) {
        // Whatever getVideoView returns at call time is used, and when it is null the call does
        // nothing; every method below follows the same pattern.
        MelsaNorView videoView = getView().getVideoView();
        if (videoView != null) {
            videoView.startPlay(source, title, isSound);
        }
    }

    /**
     * 停止音视频播放
     */
    public void stopPlay() {
        MelsaNorView videoView = getView().getVideoView();
        if (videoView != null) {
            videoView.stopPlay();
        }
    }

    /**
     * 暂停音视频播放
     */
    public void pausePlay() {
        MelsaNorView videoView = getView().getVideoView();
        if (videoView != null) {
            videoView.pausePlay();
        }
    }

    public void restartPlay() {
        MelsaNorView videoView = getView().getVideoView();
        if (videoView != null) {
            videoView.restart();
        }
    }

    /**
     * Returns 0 when there is no video view. None of the cases in videoStatusChange handles 0, so
     * it never corresponds to a reported state.
     */
    public int getStatus() {
        MelsaNorView videoView = getView().getVideoView();
        return videoView != null ? videoView.getCurrentState() : 0;
    }

    public String getSource() {
        MelsaNorView videoView = getView().getVideoView();
        return videoView != null ? videoView.getSource() : null;
    }

    public void voice(float voice) {
        MelsaNorView videoView = getView().getVideoView();
        if (videoView != null) {
            videoView.voice(voice);
        }
    }

    public long getDuration() {
        MelsaNorView videoView = getView().getVideoView();
        return videoView != null ? videoView.getDuration() : 0;
    }

    public long getPosition() {
        MelsaNorView videoView = getView().getVideoView();
        return videoView != null ? videoView.getPosition() : 0;
    }

    /**
     * 释放当前音频播放器
     */
    public void destroy() {
        MelsaNorView videoView = getView().getVideoView();
        if (videoView != null) {
            videoView.destroy();
        }
    }

    /**
     * Calls v.d with two key spellings for each handler, capitalised and lower camel case, and
     * stores the results for the two status methods below. The whole callback is still passed to
     * the superclass afterwards.
     */
    @Override
    public s setCallback(LuaValue callback) {
        Log.e("videoStatusChange","setCallback");

        // 控件监听
        mOnStart = v.d(callback, new String[]{"OnStart", "onStart"});
        mOnPause = v.d(callback, new String[]{"OnPause", "onPause"});
        mOnStop = v.d(callback, new String[]{"OnStop", "onStop"});
        mOnFinished = v.d(callback, new String[]{"OnFinished", "onFinished"});
        mOnPrepare = v.d(callback, new String[]{"OnPrepare", "onPrepare"});
        mOnError = v.d(callback, new String[]{"OnError", "onError"});
        mOnProgress = v.d(callback, new String[]{"OnProgress", "onProgress"});
        return super.setCallback(callback);
    }

    // 最近一次回调的状态，避免重复通知
    private LuaValue lastStatus;
    /**
     * Several raw statuses share one handler: 1 and 2 go to onPrepare, 3 and 5 to onStart, 4 and 6
     * to onPause, -1 to onError and 7 to onFinished. Other values are ignored and leave lastStatus
     * unchanged. A handler fires only when it differs from the last one fired, so 3 then 5 calls
     * onStart once, while 3, 4, 3 calls onStart, onPause and then onStart again.
     */
    @Override
    public void videoStatusChange(int status) {
        Log.e("videoStatusChange","videoStatusChange = " + status);

        // The source is read once before the switch and passed to whichever handler fires; it is
        // null when there is no video view.
        String url = getSource();
        switch (status) {
            case 1:
            case 2:
                if (lastStatus != mOnPrepare) {
                    v.a(mOnPrepare, valueOf(url));
                    lastStatus = mOnPrepare;
                }
                break;
            case -1:
                if (lastStatus != mOnError) {
                    v.a(mOnError, valueOf(url));
                    lastStatus = mOnError;
                }
                break;
            case 3:
            case 5:
                if (lastStatus != mOnStart) {
                    v.a(mOnStart, valueOf(url));
                    lastStatus = mOnStart;
                }
                break;
            case 7:
                if (lastStatus != mOnFinished) {
                    v.a(mOnFinished, valueOf(url));
                    lastStatus = mOnFinished;
                }
                break;
            case 4:
            case 6:
                if (lastStatus != mOnPause) {
                    v.a(mOnPause, valueOf(url));
                    lastStatus = mOnPause;
                }
                break;
        }
    }

    @Override
    public void videoProgressChange(long currentPosition, long duration) {
        // Skipped while mOnProgress is null, which includes the time before setCallback runs. Both
        // values are divided by 1000 as doubles, so a position of 1500 and a duration of 60000
        // reach Lua as 1.5 and 60.0, after the source.
        if(mOnProgress != null){
            String url = getSource();
            v.a(mOnProgress, valueOf(url), valueOf((currentPosition * 1.0)/1000), valueOf(duration * 1.0/1000));
        }
    }
}
