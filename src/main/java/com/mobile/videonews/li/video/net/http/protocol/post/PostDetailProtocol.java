/*
 * Holds one PostInfo and passes invalidate and operateData on to it once the base class has
 * handled its own part.
 */
package com.mobile.videonews.li.video.net.http.protocol.post;

import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;
import com.mobile.videonews.li.video.net.http.protocol.common.PostInfo;

public class PostDetailProtocol extends BaseProtocol {

    private PostInfo post; //帖子信息

    @Override
    public void invalidate() {
        super.invalidate();
        // A null post is left null here, so getPost can still return null after invalidate.
        if (null != post) {
            post.invalidate();
        }
    }

    @Override
    public void operateData() {
        super.operateData();
        if (null != post) {
            post.operateData();
        }
    }

    public PostInfo getPost() {
        return post;
    }

    public void setPost(PostInfo post) {
        this.post = post;
    }
}
