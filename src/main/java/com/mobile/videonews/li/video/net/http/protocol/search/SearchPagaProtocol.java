/*
 * One page of search results: a list of SearchContInfo items, a list of UserInfo items and a
 * recordTotal string. invalidate makes both lists non-null, normalises every entry and turns a
 * missing total into an empty string. operateData then gives each entry its logging data, meaning
 * the list size, a 1-based position and this object's request id, and runs the entry's own
 * processing.
 */
package com.mobile.videonews.li.video.net.http.protocol.search;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseNextUrlProtocol;
import com.mobile.videonews.li.video.net.http.protocol.common.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class SearchPagaProtocol extends BaseNextUrlProtocol {

    private List<SearchContInfo> searchList;
    private String recordTotal;
    private List<UserInfo> userList;

    @Override
    public void invalidate() {
        super.invalidate();
        // Both lists are created before either loop, so the loops here and in operateData never
        // see a null list once invalidate has run.
        if (null == searchList) searchList = new ArrayList<SearchContInfo>();
        if (null == userList) userList = new ArrayList<UserInfo>();
        for (SearchContInfo info : searchList) {
            info.invalidate();
        }
        for (UserInfo info : userList) {
            info.invalidate();
        }
        if (TextUtils.isEmpty(recordTotal)) recordTotal = "";
    }

    @Override
    public void operateData() {
        super.operateData();
        for (UserInfo info : userList) {
            info.operateData();
        }
        //添加埋点监测
        for (int i = 0; i < userList.size(); i++) {
            UserInfo info = userList.get(i);
            info.operateData();
            //添加埋点逻辑
            info.setLogCount(userList.size());
            info.setLogPosition(i + 1);
            info.setReqId(getReqId());
        }
        // Each search result gets its logging fields before its own operateData, so the second of
        // five results already has count 5 and position 2 when it processes itself and its nested
        // objects.
        for (int i = 0; i < searchList.size(); i++) {
            SearchContInfo info = searchList.get(i);
            info.setLogCount(searchList.size());
            info.setLogPosition(i + 1);
            info.setReqId(getReqId());
            info.operateData();
        }
    }

    public List<SearchContInfo> getSearchList() {
        return searchList;
    }

    public String getRecordTotal() {
        return recordTotal;
    }

    public void setSearchList(List<SearchContInfo> searchList) {
        this.searchList = searchList;
    }

    public void setRecordTotal(String recordTotal) {
        this.recordTotal = recordTotal;
    }

    public List<UserInfo> getUserList() {
        return userList;
    }

    public void setUserList(List<UserInfo> userList) {
        this.userList = userList;
    }
}
