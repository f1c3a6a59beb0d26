/*
 * Holds one comment or reply as the server sends it: its author, the user it answers, its replies
 * in childList, and the item it is attached to, held in one of several nested fields. invalidate
 * must run before operateData, because it turns missing strings into "", builds an empty userInfo
 * and childList when they are absent, and invalidates each nested object that is present.
 * operateData then walks the same tree. It numbers each reply for logging and hands it this
 * comment's request id before processing it. Because every reply is itself a CommentInfo, both
 * calls reach replies of replies through the same methods.
 */
package com.mobile.videonews.li.video.net.http.protocol.common;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;
import com.mobile.videonews.li.video.net.http.protocol.imagetext.ListNews;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论（或回复）。ctype 标明评论对象的类型，对象本身在 contInfo、postInfo、newsInfo、videoInfo、activityInfo 中。
 */
public class CommentInfo extends BaseLogProtocol {

    private String commentId;
    private String parentId;
    private String content;
    private String replyedContent;
    private String pubTime;
    private String topTimes;
    private String replyTimes;
    private String type;
    private String ctype;
    private String status;
    private String postId;
    private String atId;
    private String extra;
    private String moreReplyUrl;
    private UserInfo userInfo;
    /**
     * The user this comment answers. It is left null when absent, so unlike userInfo it must be
     * checked before use.
     */
    private UserInfo atUser;
    /**
     * Replies to this comment, each a full CommentInfo that may hold replies of its own. After
     * invalidate this list is never null.
     */
    private List<CommentInfo> childList;
    private ListContInfo contInfo;
    private PostInfo postInfo;
    private ListNews newsInfo;
    private PaikeVideoInfo videoInfo;
    private ActivityInfo activityInfo;
    private SinaCommentInfo sinaComment;

    /**
     * Runs the base invalidate first, then empties each missing string, and only then moves on to
     * the nested objects.
     */
    @Override
    public void invalidate() {
        super.invalidate();
        if (TextUtils.isEmpty(commentId)) {
            commentId = "";
        }
        if (TextUtils.isEmpty(parentId)) {
            parentId = "";
        }
        if (TextUtils.isEmpty(content)) {
            content = "";
        }
        if (TextUtils.isEmpty(replyedContent)) {
            replyedContent = "";
        }
        if (TextUtils.isEmpty(pubTime)) {
            pubTime = "";
        }
        if (TextUtils.isEmpty(topTimes)) {
            topTimes = "";
        }
        if (TextUtils.isEmpty(replyTimes)) {
            replyTimes = "";
        }
        if (TextUtils.isEmpty(type)) {
            type = "";
        }
        if (TextUtils.isEmpty(ctype)) {
            ctype = "";
        }
        if (TextUtils.isEmpty(status)) {
            status = "";
        }
        if (TextUtils.isEmpty(postId)) {
            postId = "";
        }
        if (TextUtils.isEmpty(atId)) {
            atId = "";
        }
        if (TextUtils.isEmpty(extra)) {
            extra = "";
        }
        if (TextUtils.isEmpty(moreReplyUrl)) {
            moreReplyUrl = "";
        }
        // Unlike atUser and the attached objects, the author is created empty when missing, so
        // getUserInfo returns a non-null value after invalidate.
        if (userInfo == null) {
            userInfo = new UserInfo();
        }
        // Runs on whichever author is now set: the one the server sent, or the empty one just
        // made.
        userInfo.invalidate();
        if (atUser != null) {
            atUser.invalidate();
        }
        // An absent reply list becomes an empty one. The loop below then runs zero times, and
        // operateData can iterate the list without a null check.
        if (childList == null) {
            childList = new ArrayList<CommentInfo>();
        }
        // Each reply invalidates its own fields and replies in turn, so the whole reply tree is
        // filled before operateData runs.
        for (CommentInfo info : childList) {
            info.invalidate();
        }
        if (contInfo != null) {
            contInfo.invalidate();
        }
        if (postInfo != null) {
            postInfo.invalidate();
        }
        if (newsInfo != null) {
            newsInfo.invalidate();
        }
        if (videoInfo != null) {
            videoInfo.invalidate();
        }
        if (activityInfo != null) {
            activityInfo.invalidate();
        }
        if (sinaComment != null) {
            sinaComment.invalidate();
        }
    }

    /**
     * Calls the base operateData first, then processes the author and at-user, then each reply in
     * list order, and last each attached object.
     */
    @Override
    public void operateData() {
        super.operateData();
        if (userInfo != null) {
            userInfo.operateData();
        }
        if (atUser != null) {
            atUser.operateData();
        }
        // childList must not be null here, which invalidate ensures. Calling operateData first on
        // a comment whose list was never set throws a NullPointerException.
        for (int i = 0; i < childList.size(); i++) {
            CommentInfo info = childList.get(i);
            // Each reply gets the list size as its count and a one-based position. With three
            // replies, they are numbered 1, 2 and 3 of 3.
            info.setLogCount(childList.size());
            info.setLogPosition(i + 1);
            // Replies get this comment's request id before their own operateData runs, so each
            // level passes getReqId down to its replies.
            info.setReqId(getReqId());
            info.operateData();
        }
        // The attached objects are processed only when present. Any that stayed null after
        // invalidate are skipped.
        if (contInfo != null) {
            contInfo.operateData();
        }
        if (postInfo != null) {
            postInfo.operateData();
        }
        if (newsInfo != null) {
            newsInfo.operateData();
        }
        if (videoInfo != null) {
            videoInfo.operateData();
        }
        if (activityInfo != null) {
            activityInfo.operateData();
        }
        if (sinaComment != null) {
            sinaComment.operateData();
        }
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getReplyedContent() {
        return replyedContent;
    }

    public void setReplyedContent(String replyedContent) {
        this.replyedContent = replyedContent;
    }

    public String getPubTime() {
        return pubTime;
    }

    public void setPubTime(String pubTime) {
        this.pubTime = pubTime;
    }

    public String getTopTimes() {
        return topTimes;
    }

    public void setTopTimes(String topTimes) {
        this.topTimes = topTimes;
    }

    public String getReplyTimes() {
        return replyTimes;
    }

    public void setReplyTimes(String replyTimes) {
        this.replyTimes = replyTimes;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCtype() {
        return ctype;
    }

    public void setCtype(String ctype) {
        this.ctype = ctype;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getAtId() {
        return atId;
    }

    public void setAtId(String atId) {
        this.atId = atId;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getMoreReplyUrl() {
        return moreReplyUrl;
    }

    public void setMoreReplyUrl(String moreReplyUrl) {
        this.moreReplyUrl = moreReplyUrl;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public UserInfo getAtUser() {
        return atUser;
    }

    public void setAtUser(UserInfo atUser) {
        this.atUser = atUser;
    }

    public List<CommentInfo> getChildList() {
        return childList;
    }

    public void setChildList(List<CommentInfo> childList) {
        this.childList = childList;
    }

    public ListContInfo getContInfo() {
        return contInfo;
    }

    public void setContInfo(ListContInfo contInfo) {
        this.contInfo = contInfo;
    }

    public PostInfo getPostInfo() {
        return postInfo;
    }

    public void setPostInfo(PostInfo postInfo) {
        this.postInfo = postInfo;
    }

    public ListNews getNewsInfo() {
        return newsInfo;
    }

    public void setNewsInfo(ListNews newsInfo) {
        this.newsInfo = newsInfo;
    }

    public PaikeVideoInfo getVideoInfo() {
        return videoInfo;
    }

    public void setVideoInfo(PaikeVideoInfo videoInfo) {
        this.videoInfo = videoInfo;
    }

    public ActivityInfo getActivityInfo() {
        return activityInfo;
    }

    public void setActivityInfo(ActivityInfo activityInfo) {
        this.activityInfo = activityInfo;
    }

    public SinaCommentInfo getSinaComment() {
        return sinaComment;
    }

    public void setSinaComment(SinaCommentInfo sinaComment) {
        this.sinaComment = sinaComment;
    }
}
