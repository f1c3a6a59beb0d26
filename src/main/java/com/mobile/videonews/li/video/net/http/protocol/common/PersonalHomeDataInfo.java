/*
 * Groups, for one entry, an optional content item, post, comment, PaikeVideoInfo, activity and
 * user, plus the otype, ctype and pubTime strings. invalidate and operateData each run the base
 * class, then forward to each nested object that is non-null, in the same order, and create
 * nothing. Unlike PaikeVideoInfo, the constructor does no defaulting and the three strings are
 * never replaced, so every getter here can return null.
 */
package com.mobile.videonews.li.video.net.http.protocol.common;

import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;

public class PersonalHomeDataInfo extends BaseLogProtocol {
    private ListContInfo contInfo;
    private PostInfo postInfo;
    private CommentInfo commentInfo;
    private PaikeVideoInfo videoInfo;
    private ActivityInfo activityInfo;
    private UserInfo userInfo;
    private String otype;
    private String ctype;
    private String pubTime;

    /**
     * Leaves every field null; nothing exists until a setter stores it.
     */
    public PersonalHomeDataInfo() {
    }

    @Override
    public void invalidate() {
        super.invalidate();
        if (contInfo != null) {
            contInfo.invalidate();
        }
        if (postInfo != null) {
            postInfo.invalidate();
        }
        if (commentInfo != null) {
            commentInfo.invalidate();
        }
        // Invalidating the nested PaikeVideoInfo fills that video's own defaults, its empty lists
        // and nested objects included, while this object's own fields stay as they are.
        if (videoInfo != null) {
            videoInfo.invalidate();
        }

        if (activityInfo != null) {
            activityInfo.invalidate();
        }
        if (userInfo != null) {
            userInfo.invalidate();
        }
    }

    @Override
    public void operateData() {
        super.operateData();
        if (contInfo != null) {
            contInfo.operateData();
        }
        if (postInfo != null) {
            postInfo.operateData();
        }
        if (commentInfo != null) {
            commentInfo.operateData();
        }
        if (videoInfo != null) {
            videoInfo.operateData();
        }

        if (activityInfo != null) {
            activityInfo.operateData();
        }
        if (userInfo != null) {
            userInfo.operateData();
        }
    }

    public String getOtype() {
        return otype;
    }

    public void setOtype(String otype) {
        this.otype = otype;
    }

    public String getCtype() {
        return ctype;
    }

    public void setCtype(String ctype) {
        this.ctype = ctype;
    }

    public String getPubTime() {
        return pubTime;
    }

    public void setPubTime(String pubTime) {
        this.pubTime = pubTime;
    }

    public PostInfo getPostInfo() {
        return postInfo;
    }

    public void setPostInfo(PostInfo postInfo) {
        this.postInfo = postInfo;
    }

    public CommentInfo getCommentInfo() {
        return commentInfo;
    }

    public void setCommentInfo(CommentInfo commentInfo) {
        this.commentInfo = commentInfo;
    }

    public ListContInfo getContInfo() {
        return contInfo;
    }

    public void setContInfo(ListContInfo contInfo) {
        this.contInfo = contInfo;
    }

    public PaikeVideoInfo getVideoInfo() {
        return videoInfo;
    }

    /**
     * A video stored here keeps the defaults its own constructor gave it, and the next invalidate
     * of this object runs that video's invalidate again.
     */
    public void setVideoInfo(PaikeVideoInfo videoInfo) {
        this.videoInfo = videoInfo;
    }

    public ActivityInfo getActivityInfo() {
        return activityInfo;
    }

    public void setActivityInfo(ActivityInfo activityInfo) {
        this.activityInfo = activityInfo;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
