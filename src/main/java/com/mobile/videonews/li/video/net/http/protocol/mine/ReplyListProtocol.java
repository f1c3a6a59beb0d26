/*
 * Holds a list of CommentInfo items. invalidate normalizes the base, replaces a null list with an
 * empty one and normalizes each comment; operateData then forwards to every comment in list order.
 */
package com.mobile.videonews.li.video.net.http.protocol.mine;

import com.mobile.videonews.li.sdk.net.protocol.BaseNextUrlProtocol;
import com.mobile.videonews.li.video.net.http.protocol.common.CommentInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 我回复过的评论列表协议类
 */
public class ReplyListProtocol extends BaseNextUrlProtocol {

    private List<CommentInfo> replyedList;

    @Override
    public void invalidate() {
        super.invalidate();
        if(replyedList == null){
            replyedList = new ArrayList<>();
        }
        for (CommentInfo commentInfo : replyedList) {
            commentInfo.invalidate();
        }
    }

    @Override
    public void operateData() {
        super.operateData();

        // This loop has no null check, so it depends on invalidate having run first or on
        // setReplyedList having received a non-null list.
        for (CommentInfo commentInfo : replyedList) {
            commentInfo.operateData();
        }
    }

    public List<CommentInfo> getReplyedList() {
        return replyedList;
    }

    public void setReplyedList(List<CommentInfo> replyedList) {
        this.replyedList = replyedList;
    }
}
