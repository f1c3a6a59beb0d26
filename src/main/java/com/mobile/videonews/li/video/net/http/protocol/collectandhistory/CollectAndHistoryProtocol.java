/*
 * Wraps a paged list of favorites-or-history entries. invalidate makes sure the list exists and
 * invalidates every entry, and operateData then processes each entry in list order.
 */
package com.mobile.videonews.li.video.net.http.protocol.collectandhistory;

import com.mobile.videonews.li.sdk.net.protocol.BaseNextUrlProtocol;

import java.util.ArrayList;
import java.util.List;

public class CollectAndHistoryProtocol extends BaseNextUrlProtocol {

    private List<CollectAndHistoryInfo> dataList;

    public List<CollectAndHistoryInfo> getDataList() {
        return dataList;
    }

    public void setDataList(List<CollectAndHistoryInfo> dataList) {
        this.dataList = dataList;
    }

    @Override
    public void invalidate() {
        super.invalidate();
        if(dataList==null){
            dataList = new ArrayList<>();
        }
        for (CollectAndHistoryInfo info : dataList) {
            info.invalidate();
        }
    }

    @Override
    public void operateData() {
        super.operateData();
        // dataList is read without a null check, so invalidate must run first. Entries here get no
        // log position, count or request id, only their own processing.
        for(int i=0;i<dataList.size();i++){
            CollectAndHistoryInfo info = dataList.get(i);
            info.operateData();
        }
    }
}
