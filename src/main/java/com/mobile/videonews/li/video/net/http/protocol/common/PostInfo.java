/*
 * Holds one post: string fields for its text, timing, counts and share links, plus a nested
 * UserInfo, a CommunityInfo and a list of CommentInfo children. invalidate() normalizes this
 * object, then recurses into the nested objects and creates any that are missing, so callers can
 * read them without null checks. operateData() then walks the same objects and stamps each comment
 * with the list size, its 1-based position and this post's request id before letting it process
 * itself. invalidate() must come first, because operateData() iterates childList without a null
 * check.
 */
package com.mobile.videonews.li.video.net.http.protocol.common;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子。
 */
public class PostInfo extends BaseLogProtocol {

    private String postId;
    private String name;
    private String postHtml;
    private String pubTime;
    private String commentTimes;
    private String isfavorited;
    private String status;
    private String sharePic;
    private String shareUrl;
    private String moreCommentUrl;
    private UserInfo userInfo;
    private CommunityInfo communityInfo;
    private List<CommentInfo> childList;

    /**
     * Runs the base class's checks first, then maps each null or empty string field to "", so a
     * missing isfavorited becomes "" rather than null; non-empty values are never altered.
     */
    @Override
    public void invalidate() {
        super.invalidate();
        if (TextUtils.isEmpty(postId)) {
            postId = "";
        }
        if (TextUtils.isEmpty(name)) {
            name = "";
        }
        if (TextUtils.isEmpty(postHtml)) {
            postHtml = "";
        }
        if (TextUtils.isEmpty(pubTime)) {
            pubTime = "";
        }
        if (TextUtils.isEmpty(commentTimes)) {
            commentTimes = "";
        }
        if (TextUtils.isEmpty(isfavorited)) {
            isfavorited = "";
        }
        if (TextUtils.isEmpty(status)) {
            status = "";
        }
        if (TextUtils.isEmpty(sharePic)) {
            sharePic = "";
        }
        if (TextUtils.isEmpty(shareUrl)) {
            shareUrl = "";
        }
        if (TextUtils.isEmpty(moreCommentUrl)) {
            moreCommentUrl = "";
        }
        // Unlike the string fields, the nested user is created fresh when absent and then
        // invalidated in every case, so getUserInfo() returns a non-null, normalized object
        // afterwards; the community block below follows the same rule.
        if (userInfo == null) {
            userInfo = new UserInfo();
        }
        userInfo.invalidate();
        if (communityInfo == null) {
            communityInfo = new CommunityInfo();
        }
        communityInfo.invalidate();
        // A null comment list becomes an empty ArrayList, which the loop in operateData() depends
        // on; each existing comment is then normalized in turn.
        if (childList == null) {
            childList = new ArrayList<CommentInfo>();
        }
        for (CommentInfo info : childList) {
            info.invalidate();
        }
    }

    /**
     * The nested user and community objects get their operateData() called as they are, without a
     * count, position or request id being set on them; only the comments receive those.
     */
    @Override
    public void operateData() {
        super.operateData();
        if (userInfo != null) {
            userInfo.operateData();
        }
        if (communityInfo != null) {
            communityInfo.operateData();
        }
        // For three comments, each gets logCount 3 and logPosition 1, 2 or 3, and is tagged with
        // this post's getReqId(). These values are set before the comment's own operateData() so
        // that it sees them.
        for (int i = 0; i < childList.size(); i++) {
            CommentInfo info = childList.get(i);
            info.setLogCount(childList.size());
            info.setLogPosition(i + 1);
            info.setReqId(getReqId());
            info.operateData();
        }
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPostHtml() {
        return postHtml;
    }

    public void setPostHtml(String postHtml) {
        this.postHtml = postHtml;
    }

    public String getPubTime() {
        return pubTime;
    }

    public void setPubTime(String pubTime) {
        this.pubTime = pubTime;
    }

    public String getCommentTimes() {
        return commentTimes;
    }

    public void setCommentTimes(String commentTimes) {
        this.commentTimes = commentTimes;
    }

    public String getIsfavorited() {
        return isfavorited;
    }

    public void setIsfavorited(String isfavorited) {
        this.isfavorited = isfavorited;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSharePic() {
        return sharePic;
    }

    public void setSharePic(String sharePic) {
        this.sharePic = sharePic;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getMoreCommentUrl() {
        return moreCommentUrl;
    }

    public void setMoreCommentUrl(String moreCommentUrl) {
        this.moreCommentUrl = moreCommentUrl;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public CommunityInfo getCommunityInfo() {
        return communityInfo;
    }

    public void setCommunityInfo(CommunityInfo communityInfo) {
        this.communityInfo = communityInfo;
    }

    public List<CommentInfo> getChildList() {
        return childList;
    }

    public void setChildList(List<CommentInfo> childList) {
        this.childList = childList;
    }
}
