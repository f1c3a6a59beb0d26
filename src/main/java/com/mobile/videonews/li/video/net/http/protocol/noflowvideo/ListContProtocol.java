/*
 * Holds a batch number and a list of ListContInfo items. invalidate guarantees a non-null list,
 * and operateData stamps every item with logging data before letting it process itself.
 */
package com.mobile.videonews.li.video.net.http.protocol.noflowvideo;

import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取所有内容的协议类
 */
public class ListContProtocol extends BaseProtocol{
    private String batchNo;//批次号
    private List<ListContInfo> contList;

    @Override
    public void invalidate() {
        super.invalidate();
        if(contList == null){
            contList = new ArrayList<>();
        }
        for (ListContInfo listContInfo : contList) {
            listContInfo.invalidate();
        }
    }

    @Override
    public void operateData() {
        super.operateData();
        // Each item gets the total count, its 1-based position and this response's reqId before
        // its own operateData runs. With three items, the positions are 1, 2 and 3 and each count
        // is 3. The loop needs contList to be non-null, so invalidate must run first.
        for (int i = 0; i < contList.size(); i++) {
            ListContInfo contInfo = contList.get(i);
            contInfo.setLogCount(contList.size());
            contInfo.setLogPosition(i+1);
            contInfo.setReqId(getReqId());
            contInfo.operateData();
        }
    }

    public String getBatchNo() {
        return batchNo;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public List<ListContInfo> getContList() {
        return contList;
    }

    public void setContList(List<ListContInfo> contList) {
        this.contList = contList;
    }
}
