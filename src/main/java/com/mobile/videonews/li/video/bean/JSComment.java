/*
 * Mutable holder for the values of one comment action: post, parent, mention and comment ids and
 * the users as Strings, a numeric news id, input text, a float height and a full CommentInfo. It
 * has no logic or validation, so unset Strings stay null and numbers stay zero.
 */
package com.mobile.videonews.li.video.bean;

import com.mobile.videonews.li.video.net.http.protocol.common.CommentInfo;

/**
 * 评论信息
 */
public class JSComment {

    private String postId;
    private String type;
    private String atId;
    private String parentId;
    private String atName;

    /**
     * The only numeric id; the other ids are Strings, so matching it against them needs a
     * conversion.
     */
    private int newsID;
    private String commentID;
    private String commentInput;
    private String userID;
    private String commentUserID;
    /**
     * Plain float with no unit or range enforced.
     */
    private float topHeight;
    /**
     * Kept apart from commentID; nothing here splits or joins it.
     */
    private String commentIds;
    /**
     * Held by reference; the getter returns the same instance, so edits made through it are seen
     * here.
     */
    private CommentInfo commentInfo;

    public String getCommentIds() {
        return commentIds;
    }

    public void setCommentIds(String commentIds) {
        this.commentIds = commentIds;
    }

    public CommentInfo getCommentInfo() {
        return commentInfo;
    }

    public void setCommentInfo(CommentInfo commentInfo) {
        this.commentInfo = commentInfo;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getAtName() {
        return atName;
    }

    public void setAtName(String atName) {
        this.atName = atName;
    }

    public float getTopHeight() {
        return topHeight;
    }

    public void setTopHeight(float topHeight) {
        this.topHeight = topHeight;
    }

    public void setNewsID(int newsID) {
        this.newsID = newsID;
    }

    public int getNewsID() {
        return newsID;
    }

    public void setCommentID(String commentID) {
        this.commentID = commentID;
    }

    public String getCommentID() {
        return commentID;
    }

    public void setCommentInput(String commentInput) {
        this.commentInput = commentInput;
    }

    public String getCommentInput() {
        return commentInput;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUserID() {
        return userID;
    }

    public void setCommentUserID(String commentUserID) {
        this.commentUserID = commentUserID;
    }

    public String getCommentUserID() {
        return commentUserID;
    }


}
