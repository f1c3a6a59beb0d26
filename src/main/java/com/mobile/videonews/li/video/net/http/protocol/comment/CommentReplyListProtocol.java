/*
 * Carries a list of comments and a list of replies on top of the next-URL paging base. Each
 * lifecycle pass runs the parent's step first, then cascades to every element of both lists,
 * comments before replies.
 */
package com.mobile.videonews.li.video.net.http.protocol.comment;

import com.mobile.videonews.li.sdk.net.protocol.BaseNextUrlProtocol;
import com.mobile.videonews.li.video.net.http.protocol.common.CommentInfo;

import java.util.List;

/**
 *     评论回复列表
 */
public class CommentReplyListProtocol extends BaseNextUrlProtocol {

    /**
     * 新增评论集合
     */
    private List<CommentInfo> commentList;
    /**
     * 新增回复集合
     */
    private List<CommentInfo> replyList;

    @Override
    public void invalidate() {
        super.invalidate();
        // A null or empty list is left as it is, not replaced by an empty list, so callers of the
        // getters must still handle null.
        if (commentList != null && !commentList.isEmpty()) {
            for (CommentInfo info : commentList) {
                info.invalidate();
            }
        }
        if (replyList != null && !replyList.isEmpty()) {
            for (CommentInfo info : replyList) {
                info.invalidate();
            }
        }
    }

    @Override
    public void operateData() {
        super.operateData();
        // Same guard and order as invalidate, comments first and then replies; entries are not
        // null-checked, so each element in either list must be non-null.
        if (commentList != null && !commentList.isEmpty()) {
            for (CommentInfo info : commentList) {
                info.operateData();
            }
        }
        if (replyList != null && !replyList.isEmpty()) {
            for (CommentInfo info : replyList) {
                info.operateData();
            }
        }
    }

    public List<CommentInfo> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<CommentInfo> commentList) {
        this.commentList = commentList;
    }

    public List<CommentInfo> getReplyList() {
        return replyList;
    }

    public void setReplyList(List<CommentInfo> replyList) {
        this.replyList = replyList;
    }

}
