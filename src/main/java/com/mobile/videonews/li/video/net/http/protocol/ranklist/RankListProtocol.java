/*
 * Holds a ranked list of ListContInfo items plus a CategoryInfo. invalidate fills in an empty list
 * and a default category and normalises both; operateData then stamps each item with logging data
 * before letting it process itself.
 */
package com.mobile.videonews.li.video.net.http.protocol.ranklist;

import com.mobile.videonews.li.sdk.net.protocol.BaseNextUrlProtocol;
import com.mobile.videonews.li.video.net.http.protocol.common.CategoryInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;

import java.util.ArrayList;
import java.util.List;

public class RankListProtocol extends BaseNextUrlProtocol {

    private List<ListContInfo> contList;
    private CategoryInfo categoryInfo;

    @Override
    public void invalidate() {
        super.invalidate();
        if (null == contList) {
            contList = new ArrayList<ListContInfo>();
        }
        for (ListContInfo info : contList) {
            info.invalidate();
        }

        if (null == categoryInfo) {
            categoryInfo = new CategoryInfo();
        }
        categoryInfo.invalidate();
    }

    @Override
    public void operateData() {
        super.operateData();
        ListContInfo info;
        // contList must be non-null here, which invalidate guarantees, so invalidate has to run
        // before this method. With three items, each gets log count 3, positions 1, 2 and 3, and
        // the request id of this object.
        for (int i = 0; i < contList.size(); i++) {
            info = contList.get(i);
            info.setLogCount(contList.size());
            info.setLogPosition(i + 1);
            info.setReqId(getReqId());
            // The logging fields are set before the item's own operateData, so that call already
            // sees them.
            info.operateData();
        }
    }

    public void setContList(List<ListContInfo> contList) {
        this.contList = contList;
    }

    public List<ListContInfo> getContList() {

        return contList;
    }

    public CategoryInfo getCategoryInfo() {
        return categoryInfo;
    }

    public void setCategoryInfo(CategoryInfo categoryInfo) {
        this.categoryInfo = categoryInfo;
    }
}
