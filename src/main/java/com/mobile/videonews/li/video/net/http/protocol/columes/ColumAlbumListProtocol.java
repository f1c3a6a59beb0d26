/*
 * Holds an album's header info and its content list for one page. invalidate creates and
 * invalidates a missing header or list. operateData processes the header and then numbers each
 * content item.
 */
package com.mobile.videonews.li.video.net.http.protocol.columes;

import com.mobile.videonews.li.sdk.net.protocol.BaseNextUrlProtocol;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;

import java.util.ArrayList;
import java.util.List;

//合集首页hash协议
public class ColumAlbumListProtocol extends BaseNextUrlProtocol {
    /**
     * albumInfo	object	合集信息
     * contList	array	合集中的短视频内容列表
     */
    private AlbumInfoProtocol albumInfo;

    private List<ListContInfo> contList;

    @Override
    public void invalidate() {
        super.invalidate();
        // albumInfo is created before invalidate is called on it, so a missing header ends up with
        // an empty id and name rather than nulls.
        if(albumInfo==null){
            albumInfo = new AlbumInfoProtocol();
        }
        albumInfo.invalidate();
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
        // The header's operateData runs without this protocol's request id. List items each
        // receive it with their 1-based position and the list size. Nothing here is null-checked,
        // so invalidate must come first.
        albumInfo.operateData();
        for (int i = 0; i < contList.size(); i++) {
            ListContInfo info = contList.get(i);
            info.setLogCount(contList.size());
            info.setLogPosition(i+1);
            info.setReqId(getReqId());
            info.operateData();
        }
    }

    public AlbumInfoProtocol getAlbumInfo() {
        return albumInfo;
    }

    public void setAlbumInfo(AlbumInfoProtocol albumInfo) {
        this.albumInfo = albumInfo;
    }

    public List<ListContInfo> getContList() {
        return contList;
    }

    public void setContList(List<ListContInfo> contList) {
        this.contList = contList;
    }
}
