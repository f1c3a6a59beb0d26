/*
 * Holds the parsed payload of a user-generated content detail response: the content, its post, the
 * related list and the next items. invalidate turns null fields into empty objects or lists and
 * invalidates each child. operateData depends on invalidate having run; it passes the request id
 * to the post, and to each related item along with its logging count and position.
 */
package com.mobile.videonews.li.video.net.http.protocol.detail;

import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.NextInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.PostInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.UgcContentInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.UserInfo;

import java.util.ArrayList;
import java.util.List;

/***
 * ugc详情
 */
public class UgcDetailProtocol extends BaseProtocol {


    private UgcContentInfo content;
    private PostInfo postInfo;
    private List<ListContInfo> relateConts;//相关推荐
    private List<NextInfo> nextInfos;

    public UgcDetailProtocol() {

    }

    public List<NextInfo> getNextInfos() {
        return nextInfos;
    }

    public void setNextInfos(List<NextInfo> nextInfos) {
        this.nextInfos = nextInfos;
    }

    public UgcDetailProtocol(UgcContentInfo content) {
        this.setContent(content);
    }

    /**
     * Placeholder whose content is a fresh UgcContentInfo holding just the given user.
     */
    public UgcDetailProtocol(UserInfo userInfo) {
        super();
        this.setContent(new UgcContentInfo());
        this.content.setUserInfo(userInfo);
    }

    public UgcContentInfo getContent() {
        return content;
    }

    public void setContent(UgcContentInfo content) {
        this.content = content;
    }

    public PostInfo getPostInfo() {
        return postInfo;
    }

    public void setPostInfo(PostInfo postInfo) {
        this.postInfo = postInfo;
    }

    public List<ListContInfo> getRelateConts() {
        return relateConts;
    }

    public void setRelateConts(List<ListContInfo> relateConts) {
        this.relateConts = relateConts;
    }

    /**
     * Each null field is replaced before its invalidate call, so operateData can use postInfo and
     * relateConts without null checks.
     */
    @Override
    public void invalidate() {
        super.invalidate();
        if (null == content) {
            content = new UgcContentInfo();
        }
        content.invalidate();

        if (null == postInfo) {
            postInfo = new PostInfo();
        }
        postInfo.invalidate();

        if (null == relateConts) {
            relateConts = new ArrayList<ListContInfo>();
        }
        for (ListContInfo listContInfo : relateConts) {
            listContInfo.invalidate();
        }
        if (null == nextInfos) {
            nextInfos = new ArrayList<>();
        }
        for (NextInfo nextInfo : nextInfos) {
            nextInfo.invalidate();
        }
    }

    @Override
    public void operateData() {
        super.operateData();
        postInfo.setReqId(getReqId());
        postInfo.operateData();
        // Related items get the list size and their 1-based position, so two items get logCount 2
        // and positions 1 and 2. Each is also marked with forward type "10" before its own
        // operateData runs, so that value is in place while it processes.
        for (int i = 0; i < relateConts.size(); i++) {
            ListContInfo info = relateConts.get(i);
            info.setLogCount(relateConts.size());
            info.setLogPosition(i + 1);
            info.setReqId(getReqId());
            info.setForwordType("10");
            info.operateData();
        }
    }

}
