package com.mobile.videonews.li.video.act.detail.action;

import com.mobile.videonews.li.video.net.http.protocol.common.UserInfo;

import java.util.List;

/**
 * Callbacks driven by DetailActionPresenter. A collect request ends in onCollectFinished and a follow
 * request ends in onFollowFinished, on success and on failure alike.
 */
public interface DetailActionView {


    /**
     * 重置操作状态
     **/
    public void resetActionState();

    /**
     * 隐藏加载框
     **/
    public void onCollectFinished();

    /**
     * 关注用户相关操作完成
     **/
    public void onFollowFinished();

    /**
     * 显示订阅作者列表
     *
     * @param userInfos 订阅作者
     **/
    public void showSubscribeUsers(List<UserInfo> userInfos);

    /**
     * 显示错误消息
     *
     * @param msg 错误消息
     **/
    public void showErrorMessage(String msg);

    /**
     * 显示Toast 弱提示信息
     */
    public void showResultToast(int resId);

    /**
     * 显示错误的Toast信息
     *
     * @param resId 错误提示文字资源
     */
    public void showErrorToast(int resId);

    /**
     * 操作状态互斥
     */
    public void setActionDone(boolean done);

}
