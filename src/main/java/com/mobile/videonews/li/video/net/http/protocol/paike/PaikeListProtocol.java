/*
 * Holds a paged list response with six lists (content, activities, stories, notices, hot content
 * and award ranking) plus two strings, and prepares it in two passes. invalidate replaces each
 * null list with an empty one and each null or empty string with "", then invalidates every
 * element. operateData then processes the elements and attaches a log record to each one, tagged
 * with the list it came from and its place in that list. operateData reads the list sizes without
 * null checks, so invalidate must run first or it throws NullPointerException.
 */
package com.mobile.videonews.li.video.net.http.protocol.paike;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseNextUrlProtocol;
import com.mobile.videonews.li.video.net.http.protocol.common.ActivityInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.video.net.http.protocol.message.MsgInfo;
import com.mobile.videonews.li.video.stat.StatCode;

import java.util.ArrayList;
import java.util.List;

public class PaikeListProtocol extends BaseNextUrlProtocol {
	private List<ListContInfo> contList;
	private List<ActivityInfo> activityList;
	private String activityBannerName;//活动名

	private List<ListContInfo> storyList;
	/**
	 * Kept as text; after invalidate it is "" rather than null when the response omits it, and
	 * nothing here parses it as a number.
	 */
	private String insertStoryIdx;
	private List<MsgInfo> noticeList;

	private List<ListContInfo> myHotContList;
	private List<ListContInfo> awardRankList;//打赏排行榜

	
	@Override
	public void invalidate() {
		super.invalidate();
		// Every list gets the same null-to-empty step, so operateData and the getters can iterate
		// without null checks.
		if (contList == null) {
			contList = new ArrayList<ListContInfo>();
		}
		// Elements are dereferenced directly, so every entry in the list must be non-null.
		for (ListContInfo tmp : contList) {
			tmp.invalidate(); 
		}
		
		if (activityList == null) {
			activityList = new ArrayList<ActivityInfo>();
		}
		for (ActivityInfo activityInfo : activityList) {
			activityInfo.invalidate();
		}
		
		// TextUtils.isEmpty is true for both null and "", so in effect only null is changed, and
		// getActivityBannerName never returns null after this pass.
		if(TextUtils.isEmpty(activityBannerName)){
			activityBannerName = "";
		}
		
		if(storyList == null){
 			storyList = new ArrayList<ListContInfo>();
		}
		for (ListContInfo contInfo : storyList) {
			contInfo.invalidate();
		}
		if(TextUtils.isEmpty(insertStoryIdx)){
			insertStoryIdx ="";
		}
		if(noticeList == null){
			noticeList = new ArrayList<MsgInfo>();
 		}
		for (MsgInfo msgInfo : noticeList) {
			msgInfo.invalidate();
		}
		if(myHotContList == null){
			myHotContList = new ArrayList<ListContInfo>();
 		}
		for (ListContInfo contInfo : myHotContList) {
			contInfo.invalidate();
		}
		
		if(awardRankList == null){
			awardRankList = new ArrayList<>();
		}
		for(ListContInfo listContInfo : awardRankList){
			listContInfo.invalidate();
		}
	}

	@Override
	public void operateData() {
		super.operateData();
		
		// The size is read once so that the loop bound and the total written into each log record
		// are the same number.
		int contsize =  contList.size();
		for (int i = 0; i < contsize; i++) {
			ListContInfo contInfo = contList.get(i);
			contInfo.operateData();
			// ======日志上报====
			contInfo.createLogInfo(getReqId(), StatCode.CODE_100020,
					contInfo.getContId(), "1001", contsize, i + 1);
			// Each content item also logs a record for its author, with a separate code, the user
			// id and tag "1003", at the same size and position; this reads getUserInfo() directly,
			// so every item needs a user.
			contInfo.getUserInfo().createLogInfo(getReqId(), StatCode.CODE_104004,
					contInfo.getUserInfo().getUserId(), "1003", contsize, i + 1);
		}
		
		int activitysize = activityList.size();
		for (int i = 0; i < activitysize; i++) {
			ActivityInfo activityInfo = activityList.get(i);
			activityInfo.operateData();
			// ======日志上报====
			activityInfo.createLogInfo(getReqId(), StatCode.CODE_104006,activityInfo.getActivityId(), "2003", activitysize, i + 1);
		}
		int storysize = storyList.size();
		for(int i = 0; i < storysize; i++){
			ListContInfo contInfo = storyList.get(i);
			contInfo.operateData();
			// Stories reuse the content tag "1001" with a different stat code, so the code is what
			// tells the lists apart in the logs.
			contInfo.createLogInfo(getReqId(), StatCode.CODE_104008,
					contInfo.getContId(), "1001", storysize, i + 1);
		}
		int noticesize = noticeList.size();
		for (int i = 0; i < noticesize; i++) {
			MsgInfo msgInfo = noticeList.get(i);
			msgInfo.operateData();
			// Notices pass an empty string in place of an item id and use tag "3002".
			msgInfo.createLogInfo(getReqId(), StatCode.CODE_104010,"", "3002", noticesize, i + 1);
		}
		int myHotContsize = myHotContList.size();
		for (int i = 0; i < myHotContsize; i++) {
			ListContInfo contInfo = myHotContList.get(i);
			contInfo.operateData();
			contInfo.createLogInfo(getReqId(), StatCode.CODE_104012,
					contInfo.getContId(), "1001", myHotContsize, i + 1);
		}
		int awardRankListSize = awardRankList.size();
		for (int i = 0; i < awardRankListSize; i++) {
			ListContInfo contInfo = awardRankList.get(i);
			contInfo.createLogInfo(getReqId(), StatCode.CODE_104017,
					contInfo.getContId(), "1001", awardRankListSize, i + 1);
		}
	}

	public List<ListContInfo> getContList() {
		return contList;
	}

	public void setContList(List<ListContInfo> contList) {
		this.contList = contList;
	}

	public List<ActivityInfo> getActivityList() {
		return activityList;
	}

	public void setActivityList(List<ActivityInfo> activityList) {
		this.activityList = activityList;
	}

	public String getActivityBannerName() {
		return activityBannerName;
	}

	public void setActivityBannerName(String activityBannerName) {
		this.activityBannerName = activityBannerName;
	}

	public List<ListContInfo> getStoryList() {
		return storyList;
	}

	public void setStoryList(List<ListContInfo> storyList) {
		this.storyList = storyList;
	}

	public String getInsertStoryIdx() {
		return insertStoryIdx;
	}

	public void setInsertStoryIdx(String insertStoryIdx) {
		this.insertStoryIdx = insertStoryIdx;
	}

	public List<MsgInfo> getNoticeList() {
		return noticeList;
	}

	public void setNoticeList(List<MsgInfo> noticeList) {
		this.noticeList = noticeList;
	}

	public List<ListContInfo> getMyHotContList() {
		return myHotContList;
	}

	public void setMyHotContList(List<ListContInfo> myHotContList) {
		this.myHotContList = myHotContList;
	}

	public List<ListContInfo> getAwardRankList() {
		return awardRankList;
	}

	public void setAwardRankList(List<ListContInfo> awardRankList) {
		this.awardRankList = awardRankList;
	}
}
