/*
 * Mutable, serializable record for one list entry. It holds an int card type, a title, an untyped
 * payload in object, a target user, play-time and load-progress values, generic int and boolean
 * slots, and many display flags. It contains no logic, and every accessor reads or writes one
 * field. The meaning of each value, and how the flags combine, is fixed by the code that fills and
 * reads the entry. The two constructors differ only in whether cardType is set, and every other
 * field starts at its Java default of 0, false or null.
 */
package com.mobile.videonews.li.video.bean;

import com.mobile.videonews.li.video.net.http.protocol.common.UserInfo;

import java.io.Serializable;

/**
 * 组合数据实体
 */
public class ItemDataBean implements Serializable{

    /* 卡片类型 */
    private int cardType;
    /* 卡片标题 */
    private String title;
    /* 播放进度 */
    private long currentTime;
    /**
     * Kept as a long beside currentTime; nothing here fixes the unit or checks that currentTime
     * stays within it.
     */
    private long totalTime;
    /**
     * Plain int with no range check.
     */
    private int loadProgress;
    /* 是否无流量播放流量视频 */
    private boolean isNoFlowVideo;
    /* 扩展字段1 */
    private int extInt1;
    /* 扩展字段1 */
    private boolean extBool1;
    /* 扩展字段2 */
    private boolean extBool2;
    /* 类型 ，用来适配接口类型*/
    private Object object;
    /* 在topLine中播放的当前位置*/
    private boolean topLinePlayCurPos;
    /* 内容添加，小卡片位置*/
    private int smallCardPos;
    /* 是否是全天页面 */
    private boolean isFullDayPage;
    /* 是否是本地频道*/
    private boolean isLocalChannel;
    /* 是否显示顶部分割线 */
    private boolean isShowTopLine;
    /* 是否显示底部分割线 */
    private boolean isBottomTopLine;
    /* 可以添加更多*/
    private boolean isShowAddMore;
    /* 滚动更多类型*/
    private int  scrollMoreType;
    /* 刷新页面数据*/
    private boolean isRefreshPage;
    /* 是否顶部滚动*/
    private boolean topScroll;
    /* 卡片子内容点击事件通知*/
    private boolean subClick;
    /* 是否本地数据*/
    private boolean isLocalData;
    /* 目标用户信息*/
    private UserInfo targetUserInfo;

    /**
     * extInt1, extBool1 and extBool2 are generic slots whose meaning comes from whichever caller
     * sets them for a given card type.
     */
    public int getExtInt1() {
        return extInt1;
    }

    public void setExtInt1(int extInt1) {
        this.extInt1 = extInt1;
    }

    public boolean isExtBool1() {
        return extBool1;
    }

    public void setExtBool1(boolean extBool1) {
        this.extBool1 = extBool1;
    }

    public boolean isExtBool2() {
        return extBool2;
    }

    public void setExtBool2(boolean extBool2) {
        this.extBool2 = extBool2;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public long getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    public int getLoadProgress() {
        return loadProgress;
    }

    public void setLoadProgress(int loadProgress) {
        this.loadProgress = loadProgress;
    }

    /**
     * Sets only the card type; all flags start false and all references null.
     */
    public ItemDataBean(int cardType) {
        this.cardType = cardType;
    }

    /**
     * Leaves cardType at 0, so an entry built this way reports card type 0 until setCardType is
     * called.
     */
    public ItemDataBean() {
    }

    public boolean isTopLinePlayCurPos() {
        return topLinePlayCurPos;
    }

    public void setTopLinePlayCurPos(boolean topLinePlayCurPos) {
        this.topLinePlayCurPos = topLinePlayCurPos;
    }

    public boolean isTopScroll() {
        return topScroll;
    }

    public void setTopScroll(boolean topScroll) {
        this.topScroll = topScroll;
    }

    public boolean isSubClick() {
        return subClick;
    }

    public void setSubClick(boolean subClick) {
        this.subClick = subClick;
    }

    /**
     * Held by reference, like object; for serialization to succeed, whatever is stored here and in
     * object must itself be serializable or null.
     */
    public UserInfo getTargetUserInfo() {
        return targetUserInfo;
    }

    public void setTargetUserInfo(UserInfo targetUserInfo) {
        this.targetUserInfo = targetUserInfo;
    }

    public boolean isLocalData() {
        return isLocalData;
    }

    /**
     * Setters for the boolean fields named isX drop that prefix, so setLocalData writes
     * isLocalData.
     */
    public void setLocalData(boolean localData) {
        isLocalData = localData;
    }

    public boolean isRefreshPage() {
        return isRefreshPage;
    }

    public void setRefreshPage(boolean refreshPage) {
        isRefreshPage = refreshPage;
    }

    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returned untyped, so callers cast it to the type they expect, and a wrong guess throws
     * ClassCastException at the cast.
     */
    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public int getSmallCardPos() {
        return smallCardPos;
    }

    public void setSmallCardPos(int smallCardPos) {
        this.smallCardPos = smallCardPos;
    }

    public boolean isFullDayPage() {
        return isFullDayPage;
    }

    public void setFullDayPage(boolean fullDayPage) {
        isFullDayPage = fullDayPage;
    }

    public boolean isLocalChannel() {
        return isLocalChannel;
    }

    public void setLocalChannel(boolean localChannel) {
        isLocalChannel = localChannel;
    }

    public boolean isShowTopLine() {
        return isShowTopLine;
    }

    public void setShowTopLine(boolean showTopLine) {
        isShowTopLine = showTopLine;
    }

    public boolean isBottomTopLine() {
        return isBottomTopLine;
    }

    public void setBottomTopLine(boolean bottomTopLine) {
        isBottomTopLine = bottomTopLine;
    }

    public boolean isShowAddMore() {
        return isShowAddMore;
    }

    public void setShowAddMore(boolean showAddMore) {
        isShowAddMore = showAddMore;
    }

    /**
     * An int code rather than a flag; its values are defined by the callers.
     */
    public int getScrollMoreType() {
        return scrollMoreType;
    }

    public void setScrollMoreType(int scrollMoreType) {
        this.scrollMoreType = scrollMoreType;
    }

    /**
     * Set on its own; nothing here ties it to currentTime, totalTime or loadProgress.
     */
    public boolean isNoFlowVideo() {
        return isNoFlowVideo;
    }

    public void setNoFlowVideo(boolean noFlowVideo) {
        isNoFlowVideo = noFlowVideo;
    }
}
