/*
 * Holds a list of LikePostInfo entries on top of BaseNextUrlProtocol. invalidate replaces a null
 * list with an empty one and then normalizes each entry in list order.
 */
package com.mobile.videonews.li.video.net.http.protocol.mine;

import com.mobile.videonews.li.sdk.net.protocol.BaseNextUrlProtocol;
import com.mobile.videonews.li.video.net.http.protocol.mine.LikePostInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 我赞过的Post列表
 */
public class LikePostListProtocol extends BaseNextUrlProtocol {

    private List<LikePostInfo> postList;

    @Override
    public void invalidate() {
        super.invalidate();
        // There is no operateData override in this class, so entries pass only through invalidate.
        // After this step getPostList never returns null.
        if(postList == null){
            postList = new ArrayList<>();
        }
        for (LikePostInfo postInfo : postList) {
            postInfo.invalidate();
        }
    }

    public List<LikePostInfo> getPostList() {
        return postList;
    }

    public void setPostList(List<LikePostInfo> postList) {
        this.postList = postList;
    }


}
