/*
 * Video item in a list: it extends the shared content info with a tag list and four plain UI flags
 * that are only stored and read through the accessors. invalidate runs the parent pass and then
 * guarantees a non-null tag list. operateData is overridden with an empty body and does not call
 * super, so whatever the parent version does is skipped for this type.
 */
package com.mobile.videonews.li.video.net.http.protocol.videolist;

import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.video.net.http.protocol.home.TagsInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频数据实体类
 * 
 */
public class VideoListListContInfo extends ListContInfo {

	/** 视频标签 */
	private List<TagsInfo> tags;

	/** 是否需要删除 */
	private boolean isDeleteShow;

	/** 视频顶部下一策划提示 */
	private boolean isShowNext;

	/** 是否要执行下一提示动画 */
	private boolean isShowNextAnim;
	/**是否需要显示Recommend标识*/
	private boolean isShowRecomment;

	@Override
	public void operateData() {
	}

	@Override
	public void invalidate() {
		// The parent pass runs before the tag check, so shared fields are normalized first.
		super.invalidate();

		// A null tag list becomes an empty list, so code that loops over the tags needs no null
		// check.
		if (null == tags) {
			tags = new ArrayList<TagsInfo>();
		}
	}

	public void setTags(List<TagsInfo> tags) {
		this.tags = tags;
	}

	public List<TagsInfo> getTags() {
		return tags;
	}

	public boolean isDeleteShow() {
		return isDeleteShow;
	}

	public void setDeleteShow(boolean isDeleteShow) {
		this.isDeleteShow = isDeleteShow;
	}

	public boolean isShowNext() {
		return isShowNext;
	}

	public void setShowNext(boolean showNext) {
		isShowNext = showNext;
	}

	public boolean isShowNextAnim() {
		return isShowNextAnim;
	}

	public void setShowNextAnim(boolean isShowNextAnim) {
		this.isShowNextAnim = isShowNextAnim;
	}

	public boolean isShowRecomment() {
		return isShowRecomment;
	}

	public void setShowRecomment(boolean showRecomment) {
		isShowRecomment = showRecomment;
	}
}
