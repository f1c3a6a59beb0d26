/*
 * Describes an album with its id, name and list of content items. invalidate fills in empty
 * strings and an empty list and invalidates each item. operateData then stamps each item with
 * logging data and processes it.
 */
package com.mobile.videonews.li.video.net.http.protocol.columes;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;

import java.util.ArrayList;
import java.util.List;

public class AlbumProtocol extends BaseLogProtocol {

    /**
     * albumId	string	合集cms编号
     * contList	object数组	该合集具体的短视频内容列表（可能为空）
     */

    private String albumId;
    private String name;
    private List<ListContInfo> contList;

    @Override
    public void invalidate() {
        super.invalidate();
        if(TextUtils.isEmpty(albumId)){
            albumId="";
        }
        if(TextUtils.isEmpty(name)){
            name="";
        }
        if(contList ==null){
            contList =new ArrayList<>();
        }
        for(ListContInfo info: contList){
            info.invalidate();
        }
    }

    @Override
    public void operateData() {
        super.operateData();
        // Requires invalidate first, since contList is used unchecked. Each item gets the list
        // size as count, its 1-based index as position and this protocol's request id before its
        // own operateData, so the third of four items logs position 3, count 4.
        for (int i = 0; i < contList.size(); i++) {
            ListContInfo info = contList.get(i);
            info.setLogCount(contList.size());
            info.setLogPosition(i+1);
            info.setReqId(getReqId());
            info.operateData();
        }
    }

    public String getAlbumId() {
        return albumId;
    }

    public List<ListContInfo> getContList() {
        return contList;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public void setContList(List<ListContInfo> contList) {
        this.contList = contList;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
