/*
 * Holds a video entry's string fields (id, title, picture, duration, aspect ratio, nickname,
 * award) with plain getters and setters. invalidate() runs the base class's version first, then
 * turns every null or empty field into "", so right after it no getter here returns null.
 * operateData() only delegates to the base class.
 */
package com.mobile.videonews.li.video.net.http.protocol.common;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;

/**
 * 拍客普通视频。
 */
public class NormalPaikeVideoInfo extends BaseLogProtocol {

    private String videoId;
    private String title;
    private String pic;
    private String duration;
    private String aspectRatio;
    private String nickname;
    private String award;

    /**
     * TextUtils.isEmpty is true for both null and a zero-length string, so each check below turns
     * either case into ""; a non-empty value is kept unchanged. Fields that look numeric, such as
     * duration, stay strings and are never parsed here.
     */
    @Override
    public void invalidate() {
        super.invalidate();
        if (TextUtils.isEmpty(videoId)) {
            videoId = "";
        }
        if (TextUtils.isEmpty(title)) {
            title = "";
        }
        if (TextUtils.isEmpty(pic)) {
            pic = "";
        }
        if (TextUtils.isEmpty(duration)) {
            duration = "";
        }
        if (TextUtils.isEmpty(aspectRatio)) {
            aspectRatio = "";
        }
        if (TextUtils.isEmpty(nickname)) {
            nickname = "";
        }
        if (TextUtils.isEmpty(award)) {
            award = "";
        }
    }

    @Override
    public void operateData() {
        super.operateData();
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getAspectRatio() {
        return aspectRatio;
    }

    public void setAspectRatio(String aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAward() {
        return award;
    }

    public void setAward(String award) {
        this.award = award;
    }
}
