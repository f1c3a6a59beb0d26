/*
 * Holds one video file's server metadata, all as strings (size, duration, dimensions and so on),
 * together with client-side transfer fields (state, percent, speed, native path, upload resume
 * point) and a nested ImageInfo. After invalidate() runs, every String field is non-null and image
 * is a non-null ImageInfo that has itself been invalidated, so getters can be read without null
 * checks until a setter stores null again. The int fields are never touched by invalidate() and
 * default to 0. operateData() adds nothing beyond the base class.
 */
package com.mobile.videonews.li.video.net.http.protocol.common;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;

/**
 * 视频对象
 */
public class VideoFile extends BaseLogProtocol {

    /**
     * The server fields from here to fileSize are kept as strings even when numeric (height,
     * width, duration, bitrate, fileSize), so callers parse them themselves and must expect ""
     * after invalidate().
     */
    private String bucket;
    private String id;
    private String name;
    private String permission;
    private String format;
    private String sourceType;
    private String createTime;
    private String url;
    private String filePath;
    private String tag;
    private String height;
    private String width;
    private String status;
    private String updateTime;
    private String duration;
    private String bitrate;
    private String fileSize;


    /**
     * Client-side transfer progress: state, percent and onlyState are plain ints with no range
     * enforced anywhere in this class, and speed is free text.
     */
    private int state;
    private int percent;
    private String speed;
    private String nativePath; //本地路径
    private int onlyState;
    /**
     * Normalised to "" by invalidate(), so an empty value covers both never-set and cleared.
     */
    private String uploadEndPoint; //上传中断的节点

    private String imageId;
    private String paikeVideoId;
    private String aspectRatio;
    private String fileType;

    /**
     * Replaced by a new ImageInfo in invalidate() when null, so getImage() returns non-null after
     * that call unless setImage(null) is used later.
     */
    private ImageInfo image;


    /**
     * Calls the base invalidate() first, then turns each null or empty String field into "", since
     * TextUtils.isEmpty is true for both; any non-empty value, whitespace included, is kept as is.
     * Example: a response without a duration value leaves duration null, and it becomes "".
     */
    @Override
    public void invalidate() {
        super.invalidate();
        if (TextUtils.isEmpty(nativePath)) {
            nativePath = "";
        }
        if (TextUtils.isEmpty(uploadEndPoint)) {
            uploadEndPoint = "";
        }
        if (TextUtils.isEmpty(speed)) {
            speed = "";
        }
        if (TextUtils.isEmpty(filePath)) {
            filePath = "";
        }
        if (TextUtils.isEmpty(aspectRatio)) {
            aspectRatio = "";
        }
        if (TextUtils.isEmpty(bitrate)) {
            bitrate = "";
        }
        if (TextUtils.isEmpty(bucket)) {
            bucket = "";
        }
        if (TextUtils.isEmpty(createTime)) {
            createTime = "";
        }
        if (TextUtils.isEmpty(duration)) {
            duration = "";
        }
        if (TextUtils.isEmpty(fileSize)) {
            fileSize = "";
        }

        if (TextUtils.isEmpty(fileType)) {
            fileType = "";
        }
        if (TextUtils.isEmpty(format)) {
            format = "";
        }
        if (TextUtils.isEmpty(height)) {
            height = "";
        }
        if (TextUtils.isEmpty(id)) {
            id = "";
        }
        if (TextUtils.isEmpty(imageId)) {
            imageId = "";
        }

        if (TextUtils.isEmpty(name)) {
            name = "";
        }
        if (TextUtils.isEmpty(paikeVideoId)) {
            paikeVideoId = "";
        }

        if (TextUtils.isEmpty(permission)) {
            permission = "";
        }

        if (TextUtils.isEmpty(sourceType)) {
            sourceType = "";
        }

        if (TextUtils.isEmpty(status)) {
            status = "";
        }
        if (TextUtils.isEmpty(tag)) {
            tag = "";
        }

        if (TextUtils.isEmpty(updateTime)) {
            updateTime = "";
        }
        if (TextUtils.isEmpty(url)) {
            url = "";
        }

        if (TextUtils.isEmpty(width)) {
            width = "";
        }

        // Created before the call below so image.invalidate() never runs on null.
        if (image == null) {
            image = new ImageInfo();
        }
        image.invalidate();

    }

    /**
     * Only defers to the base class; no derived values are computed here.
     */
    @Override
    public void operateData() {
        super.operateData();

    }

    public String getFilePath() {
        return filePath;
    }

    /**
     * Setters store values as given, null included, so a setter called after invalidate() can
     * bring back a null that the matching getter will return.
     */
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getAspectRatio() {
        return aspectRatio;
    }

    public String getBitrate() {
        return bitrate;
    }

    public String getBucket() {
        return bucket;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDuration() {
        return duration;
    }

    public String getFileSize() {
        return fileSize;
    }

    public String getFileType() {
        return fileType;
    }

    public String getFormat() {
        return format;
    }

    public String getHeight() {
        return height;
    }

    public String getId() {
        return id;
    }

    public ImageInfo getImage() {
        return image;
    }

    public String getImageId() {
        return imageId;
    }

    public String getName() {
        return name;
    }

    public String getPaikeVideoId() {
        return paikeVideoId;
    }

    public String getPermission() {
        return permission;
    }

    public String getSourceType() {
        return sourceType;
    }

    public String getStatus() {
        return status;
    }

    public String getTag() {
        return tag;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getUrl() {
        return url;
    }

    public String getWidth() {
        return width;
    }


    public void setAspectRatio(String aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public void setBitrate(String bitrate) {
        this.bitrate = bitrate;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(ImageInfo image) {
        this.image = image;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPaikeVideoId(String paikeVideoId) {
        this.paikeVideoId = paikeVideoId;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    /**
     * getNativePath, getSpeed and getUploadEndPoint return "" rather than null once invalidate()
     * has run, while the int getters return 0 if never set.
     */
    public String getNativePath() {
        return nativePath;
    }

    public int getState() {
        return state;
    }

    public int getPercent() {
        return percent;
    }

    public String getSpeed() {
        return speed;
    }

    public int getOnlyState() {
        return onlyState;
    }

    public void setNativePath(String nativePath) {
        this.nativePath = nativePath;
    }

    /**
     * Any int is stored; no check is made on state, percent or onlyState.
     */
    public void setState(int state) {
        this.state = state;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public void setOnlyState(int onlyState) {
        this.onlyState = onlyState;
    }

    public void setUploadEndPoint(String uploadEndPoint) {
        this.uploadEndPoint = uploadEndPoint;
    }

    public String getUploadEndPoint() {
        return uploadEndPoint;
    }
}
