/*
 * Describes the item to play next: id, name, cover image, aspect ratio, forward type, file size,
 * an item type id and its videos. invalidate() turns each null string into "", makes videos
 * non-null and invalidates each video. operateData() then numbers the videos and gives each one
 * the request id of this object. The two calls must come in that order, since operateData() reads
 * videos without a null check. Unlike ListContInfo, this class has no user, tag or download data.
 */
package com.mobile.videonews.li.video.net.http.protocol.common;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;

import java.util.ArrayList;
import java.util.List;

/**
 * 下一个要播放的作品。
 */
public class NextInfo extends BaseLogProtocol {

    private String contId;
    private String name;
    private String pic;
    private String aspectRatio;
    private String forwordType;
    /**
     * Kept as a string that defaults to "", not "0"; a caller that needs a number must parse it
     * and handle the empty case.
     */
    private String fileSize;
    private String itemTypeId;
    private List<VideoInfo> videos;

    @Override
    public void invalidate() {
        super.invalidate();
        if (TextUtils.isEmpty(contId)) {
            contId = "";
        }
        if (TextUtils.isEmpty(name)) {
            name = "";
        }
        if (TextUtils.isEmpty(pic)) {
            pic = "";
        }
        if (TextUtils.isEmpty(aspectRatio)) {
            aspectRatio = "";
        }
        if (TextUtils.isEmpty(forwordType)) {
            forwordType = "";
        }
        if (TextUtils.isEmpty(fileSize)) {
            fileSize = "";
        }
        if (TextUtils.isEmpty(itemTypeId)) {
            itemTypeId = "";
        }
        // After this, an empty list means no videos were sent, and the loop below and the one in
        // operateData() then do nothing.
        if (videos == null) {
            videos = new ArrayList<VideoInfo>();
        }
        for (VideoInfo info : videos) {
            info.invalidate();
        }
    }

    @Override
    public void operateData() {
        super.operateData();
        // Positions are 1-based: the first video gets 1, and a single video gets position 1 and
        // count 1.
        for (int i = 0; i < videos.size(); i++) {
            VideoInfo info = videos.get(i);
            info.setLogCount(videos.size());
            info.setLogPosition(i + 1);
            info.setReqId(getReqId());
            info.operateData();
        }
    }

    public String getContId() {
        return contId;
    }

    public void setContId(String contId) {
        this.contId = contId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getAspectRatio() {
        return aspectRatio;
    }

    public void setAspectRatio(String aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public String getForwordType() {
        return forwordType;
    }

    public void setForwordType(String forwordType) {
        this.forwordType = forwordType;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getItemTypeId() {
        return itemTypeId;
    }

    public void setItemTypeId(String itemTypeId) {
        this.itemTypeId = itemTypeId;
    }

    public List<VideoInfo> getVideos() {
        return videos;
    }

    public void setVideos(List<VideoInfo> videos) {
        this.videos = videos;
    }
}
