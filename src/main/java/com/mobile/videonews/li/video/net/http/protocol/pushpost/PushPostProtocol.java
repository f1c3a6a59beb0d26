/*
 * Holds one PostInfo, and both invalidate and operateData run the base class step first and then
 * the same call on the post.
 */
package com.mobile.videonews.li.video.net.http.protocol.pushpost;

import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;
import com.mobile.videonews.li.video.net.http.protocol.common.PostInfo;

public class PushPostProtocol extends BaseProtocol {

    private PostInfo postInfo; //帖子信息

    @Override
    public void invalidate() {
        super.invalidate();
        // No default PostInfo is created when it is missing, so getPostInfo may still return null
        // after invalidate.
        if (null != postInfo) {
            postInfo.invalidate();
        }
    }

    @Override
    public void operateData() {
        super.operateData();
        if (null != postInfo) {
            postInfo.operateData();
        }
    }

    public PostInfo getPostInfo() {
        return postInfo;
    }

    public void setPostInfo(PostInfo postInfo) {
        this.postInfo = postInfo;
    }
}
