/*
 * Describes one video file: server metadata held as strings, a cover ImageInfo, and local upload
 * fields for path, state, progress and speed. invalidate normalises the object after it is filled,
 * turning every null String field into "" and making sure image exists and is itself invalidated,
 * while operateData does nothing. Getters return the stored values directly, so after invalidate
 * callers can read any String field or the image without a null check, unless a setter has since
 * stored null again. The int fields state, percent and onlyState are never touched by invalidate
 * and stay 0 on a new object until set.
 */
package com.mobile.videonews.li.video.net.http.protocol.paike;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.ValidatableData;
import com.mobile.videonews.li.video.net.http.protocol.common.ImageInfo;

public class VideoFile implements ValidatableData {

	/**
	 * Metadata fields are all strings, including numeric-looking ones such as height, width,
	 * duration and fileSize, and this class never parses them.
	 */
	private String filePath;
	private String aspectRatio;
	private String bitrate;
	private String bucket;
	private String createTime;
	private String duration;
	private String fileSize;
	private String fileType;
	private String format;
	private String height;
	private String id;
	private ImageInfo image;
	private String imageId;
	private String name;
	private String paikeVideoId;
	private String permission;
	private String sourceType;
	private String status;
	private String tag;// 标签
	private String updateTime;
	private String url;
	private String width;
	private String nativePath;//任务列表里文件在本地的地址
	private int state;//视频上传的状态
	private int percent;//视频上传的进度
	private String speed;//视频上传的速度
	/**
	 * A plain int with no default logic, so invalidate leaves it at whatever was set, or 0 on a
	 * new object.
	 */
	private int onlyState;
	
	
	@Override
	public void invalidate() {
		// The upload-side fields are handled first. Null and "" both map to "", so a value of ""
		// passes through unchanged.
		if (TextUtils.isEmpty(nativePath)) {
			nativePath = "";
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
		// The image is created when missing and then invalidated either way, so a server-supplied
		// image also gets its own defaults filled in.
		if (image == null) {
			image = new ImageInfo();
		}
		image.invalidate();
	}
	
	/**
	 * The body is empty because the interface requires the method and nothing here is derived
	 * after invalidate.
	 */
	@Override
	public void operateData() {

	}
	public String getFilePath() {
		return filePath;
	}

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

	/**
	 * Passing null here removes the non-null image that invalidate set up, until invalidate runs
	 * again.
	 */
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

	public void setState(int state) {
		this.state = state;
	}

	/**
	 * The value is stored as given, with no range check.
	 */
	public void setPercent(int percent) {
		this.percent = percent;
	}

	/**
	 * Like the other setters, this can store null after invalidate, because the "" default is only
	 * applied when invalidate runs.
	 */
	public void setSpeed(String speed) {
		this.speed = speed;
	}

	public void setOnlyState(int onlyState) {
		this.onlyState = onlyState;
	}

	
	

}
