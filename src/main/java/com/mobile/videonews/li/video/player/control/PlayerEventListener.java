/*
 * Callbacks that the player controls use to report playback, sharing, comment and UI events to the
 * page that hosts them, layered on the library's PlayListCallback. Every method declared here is
 * abstract except onUserAction, whose default body does nothing, so an implementer must supply all
 * the others.
 */
package com.mobile.videonews.li.video.player.control;

import com.li.libaseplayer.callback.PlayListCallback;
import com.mobile.videonews.li.video.net.http.protocol.common.CommentInfo;

public interface PlayerEventListener extends PlayListCallback {


    /**
     * 视频获取视频流成功
     */
    void onPrepared();

    void onShareToWechat();


    /**
     * 视频播放失败
     */
    void onError3();


    void onShareToQq();

    /**
     * 视频播放暂停
     */
    void onPause();



    /**
     * 视频已停止
     */
    void onStop();

    /**
     * 视频重新播放
     */
    void onResume();

    /**
     * 视频快进结束
     */
    void onSeekComplete();


    /**
     * 收到评论
     *
     * @param clappCount   喝彩数
     * @param commentInfos 评论
     */
    void onCommentReceived(int clappCount, CommentInfo commentInfos);

    /**
     * 视频全屏、小屏切换
     **/
    void onFullScreenChanged();

    /**
     * 重新播放
     */
    void onReplay();

    void onNext();

    void onRetry();

    /**
     * 正在加载
     */
    void onLoading();

    void onDestroy();

    /**
     * 用户操作了控制条（任意点击），实现方可借此延后控制条的自动隐藏
     */
    default void onUserAction() {
    }

    /**
     * Redeclares isPlaying from PlayListCallback, still without a default body.
     */
    @Override
    boolean isPlaying();
}
