/*
 * Holds an album and the list of videos inside it. invalidate guarantees a non-null, normalised
 * contList and defaults contNums to "0". operateData then stamps each video with the list size,
 * its 1-based position and the album's request id before letting the video process itself.
 */
package com.mobile.videonews.li.video.net.http.protocol.common;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;

import java.util.ArrayList;
import java.util.List;

/**
 * 专辑信息
 */
public class AlbumInfo extends BaseLogProtocol {
    /**
     * 专辑id
     */
    private String albumId;
    /**
     * 专辑名称
     */
    private String name;
    /**
     * 专辑非推荐视频数量
     */
    private String contNums;

    /**
     * 专辑下的视频集合
     */
    private List<ListContInfo> contList;

    /**
     * 检查数据合法性 数据合法性,在子类覆写时调用
     */
    @Override
    public void invalidate() {
        super.invalidate();
        if (TextUtils.isEmpty(albumId)) {
            this.albumId = "";
        }
        if (TextUtils.isEmpty(name)) {
            this.name = "";
        }
        // A missing list becomes a new empty ArrayList, so the loop below and operateData can
        // iterate without a null check.
        if(contList == null){
            contList = new ArrayList<ListContInfo>();
        }
        for(ListContInfo info:contList){
            info.invalidate();
        }
        // contNums counts non-recommended videos and is not derived from contList; a missing value
        // becomes "0".
        if(TextUtils.isEmpty(contNums)){
            this.contNums = "0";
        }
    }

    /**
     * 数据加工处理, 在子类覆写时调用
     */
    @Override
    public void operateData() {
        super.operateData();
        // Depends on invalidate having run first, since contList is not null-checked here. For
        // three videos, each gets count 3 and positions 1, 2 and 3, all sharing the value of
        // getReqId().
        for (int i = 0; i < contList.size(); i++) {
            ListContInfo info = contList.get(i);
            info.setLogCount(contList.size());
            info.setLogPosition(i + 1);
            info.setReqId(getReqId());
            info.operateData();
        }
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public List<ListContInfo> getContList() {
        return contList;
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

    public String getContNums() {
        return contNums;
    }

    public void setContNums(String contNums) {
        this.contNums = contNums;
    }

}
