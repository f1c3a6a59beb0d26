/*
 * Plain carrier for the context of a login: two source strings, optional activity and channel
 * objects and an intent tag, each with its own getter and setter.
 */
package com.mobile.videonews.li.video.net.http.protocol.mine;

import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;
import com.mobile.videonews.li.video.net.http.protocol.common.ActivityInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.LocalChannelInfo;

/**
 * Extends BaseProtocol but overrides neither invalidate nor operateData. Nothing in this class
 * replaces null fields with defaults or walks into the nested ActivityInfo and LocalChannelInfo,
 * so getters return exactly what the setters stored, possibly null.
 */
public class RecordLoginBean extends BaseProtocol {

    private String fromType;            //登录功能来源
    private String sourceType;          //页面来源
    private ActivityInfo activityInfo;  //活动信息 预留
    private LocalChannelInfo channelInfo; //频道信息 预留
    private String intentTag;//跳转到这个页面的具体的tag

    public void setFromType(String fromType) {
        this.fromType = fromType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public void setActivityInfo(ActivityInfo activityInfo) {
        this.activityInfo = activityInfo;
    }

    public void setChannelInfo(LocalChannelInfo channelInfo) {
        this.channelInfo = channelInfo;
    }

    public String getFromType() {
        return fromType;
    }

    public String getSourceType() {
        return sourceType;
    }

    public ActivityInfo getActivityInfo() {
        return activityInfo;
    }

    public LocalChannelInfo getChannelInfo() {
        return channelInfo;
    }

    public void setIntentTag(String intentTag) {
        this.intentTag = intentTag;
    }

    public String getIntentTag() {
        return intentTag;
    }
}
