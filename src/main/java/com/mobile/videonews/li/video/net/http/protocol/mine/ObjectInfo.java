package com.mobile.videonews.li.video.net.http.protocol.mine;

import com.mobile.videonews.li.video.net.http.protocol.common.PostInfo;

/**
 * The object a "my speech" entry refers to: a post (name, id, html, community), or a comment
 * (its id and text) on the post in postInfo.
 */
public class ObjectInfo extends PostInfo {

    private String commentId;
    private String content;
    private PostInfo postInfo;

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public PostInfo getPostInfo() {
        return postInfo;
    }

    public void setPostInfo(PostInfo postInfo) {
        this.postInfo = postInfo;
    }
}
