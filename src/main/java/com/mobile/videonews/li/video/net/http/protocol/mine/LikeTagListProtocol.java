/*
 * Holds a list of CollectTag items. invalidate first normalizes the base and guarantees a non-null
 * list, and operateData then forwards to each tag in list order.
 */
package com.mobile.videonews.li.video.net.http.protocol.mine;

import com.mobile.videonews.li.sdk.net.protocol.BaseNextUrlProtocol;
import com.mobile.videonews.li.video.net.http.protocol.common.CollectTag;

import java.util.ArrayList;
import java.util.List;

public class LikeTagListProtocol extends BaseNextUrlProtocol {

    private List<CollectTag> tagList;

    @Override
    public void invalidate() {
        super.invalidate();
        if(tagList == null){
            tagList = new ArrayList<>();
        }
        for (CollectTag tag : tagList) {
            tag.invalidate();
        }
    }

    @Override
    public void operateData() {
        super.operateData();
        // There is no null check on tagList here. invalidate must have run first, or setTagList
        // must have received a non-null list; otherwise this loop throws NullPointerException.
        for (CollectTag tag : tagList) {
            tag.operateData();
        }
    }

    public List<CollectTag> getTagList() {
        return tagList;
    }

    public void setTagList(List<CollectTag> tagList) {
        this.tagList = tagList;
    }


}
