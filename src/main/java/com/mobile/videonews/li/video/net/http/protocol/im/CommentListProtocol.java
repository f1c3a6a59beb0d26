/*
 * Holds a page of recent bullet comments plus a next-page URL, and turns the comments into chat
 * message models. operateData walks commentList from last to first. For each comment it parses the
 * extra JSON with Gson to find the sender, marks the model type 1 when the sender is the logged-in
 * user and 0 otherwise, and copies across the raw extra and content. getMsgModals returns null
 * until operateData has run.
 */
package com.mobile.videonews.li.video.net.http.protocol.im;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.bean.IMJsonExtra;
import com.mobile.videonews.li.video.db.model.ChatMessageModel;
import com.mobile.videonews.li.video.util.GsonUtil;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;
import com.mobile.videonews.li.video.net.http.protocol.common.CommentInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.UserInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 获取最近的弹幕消息的协议
 */
public class CommentListProtocol extends BaseProtocol {

    private String nextUrl;
    private ArrayList<CommentInfo> commentList;//评论消息列表

    private ArrayList<ChatMessageModel> msgModals; //讲评论消息列表 转成 ChatMessageModel

    @Override
    public void invalidate() {
        super.invalidate();

        if (TextUtils.isEmpty(nextUrl)) {
            nextUrl = "";
        }
    }

    @Override
    public void operateData() {
        super.operateData();

        // A new list is made on every call, so repeated calls rebuild the models instead of
        // appending; a null or empty commentList gives an empty list.
        msgModals = new ArrayList<>();

        if (commentList != null && commentList.size() > 0) {
            // Runs backwards, so the models come out in the reverse of the server order: comments
            // [A, B, C] become models [C, B, A].
            for (int i = commentList.size() - 1; i >= 0; i--) {
                CommentInfo commentInfo = commentList.get(i);

                //1. 把拓展字段展开
                Type type = new TypeToken<IMJsonExtra>() {
                }.getType();
                // A null result is covered by the ternary below, and such a comment is then
                // treated as sent by someone else.
                IMJsonExtra imJsonExtra = GsonUtil.fromJson(commentInfo.getExtra(), type);

                //2.拿到userInfo
                UserInfo userInfo = imJsonExtra == null ? null : imJsonExtra.getUserInfo();

                // Type 1 needs all three of a parsed sender, a logged-in session and equal user
                // ids; if any one is missing the model falls to type 0.
                ChatMessageModel messageModel = new ChatMessageModel();

                //3.判断这条消息是否是自己发的
                if (userInfo != null && MelsaNorApplication.getInstance().isLogin() && userInfo.getUserId().equals(MelsaNorApplication.getInstance().getUserInfo().getUserId())) {
                    //是我发送的
                    messageModel.setMessageType(1);
                } else {
                    //别人发送的
                    messageModel.setMessageType(0);
                }

                messageModel.setExtra(commentInfo.getExtra());
                messageModel.setContent(commentInfo.getContent());
                msgModals.add(messageModel);
            }

        }
    }

    public ArrayList<ChatMessageModel> getMsgModals() {
        return msgModals;
    }

    public String getNextUrl() {
        return nextUrl;
    }

    public void setNextUrl(String nextUrl) {
        this.nextUrl = nextUrl;
    }

    public List<CommentInfo> getCommentList() {
        return commentList;
    }

    public void setCommentList(ArrayList<CommentInfo> commentList) {
        this.commentList = commentList;
    }

}
