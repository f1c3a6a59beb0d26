/*
 * Post entry in a liked list, adding like and dislike flags and a recent-comments value to
 * PostInfo. invalidate runs the parent checks first, then turns a null or empty recentComments
 * into "0" so it reads as a count of zero.
 */
package com.mobile.videonews.li.video.net.http.protocol.mine;

import android.text.TextUtils;

import com.mobile.videonews.li.video.net.http.protocol.common.PostInfo;

/**
 * 我喜欢列表内的对象
 */
public class LikePostInfo extends PostInfo {
    /**
     * Both flags are left alone by invalidate and default to false when not set.
     */
    private boolean isFavor;//是否顶，true：顶过
    private boolean isHate;//是否踩，true：踩过
    private String recentComments;

    @Override
    public void invalidate() {
        super.invalidate();

        if (TextUtils.isEmpty(recentComments)) {
            recentComments = "0";
        }
    }

    public boolean isFavor() {
        return isFavor;
    }

    public void setFavor(boolean isFavor) {
        this.isFavor = isFavor;
    }

    public boolean isHate() {
        return isHate;
    }

    public void setHate(boolean isHate) {
        this.isHate = isHate;
    }

    public String getRecentComments() {
        return recentComments;
    }

    public void setRecentComments(String recentComments) {
        this.recentComments = recentComments;
    }
}
