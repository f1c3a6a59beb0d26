/*
 * Describes one content item: text, share, counter and flag fields held as strings, nested author,
 * tag and video lists, a location, a live-room object, a user and a node. invalidate() fills gaps
 * so later code can skip null checks. Empty strings become "" (three flag fields become "0"),
 * missing lists become empty lists, a missing location becomes a fresh invalidated GeoInfo, and
 * nested objects are invalidated in turn. operateData() then walks the same lists, giving each
 * child its 1-based position and the list size before calling its own processing. It relies on
 * invalidate() having run first so that the lists are non-null.
 */
package com.mobile.videonews.li.video.net.http.protocol.common;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;

import java.util.ArrayList;
import java.util.List;

public class ContentInfo extends BaseLogProtocol {

    private String categoryId;
    private String contId;
    private String name;
    private String liveRoomId;
    private String summary;
    private String postId;
    private String content;
    private String source;
    private String pubTime;
    private String isVr;
    private String aspectRatio;
    private String copyright;
    private String duration;
    private String isDownload;
    private String contentHtml;
    private String praiseTimes;
    private String commentTimes;
    private String isFavorited;
    private String pic;
    private String sharePic;
    private String shareUrl;
    /**
     * Flag string that invalidate() sets to "0" rather than "" when it is empty, as it does for
     * closePraise and closeShare.
     */
    private String isVideoPlus;
    private String closePraise;
    private String closeShare;
    private String cornerLabel;
    private String cornerLabelDesc;
    private String adMonitorUrl;
    /**
     * Never null after invalidate(). In operateData() each element receives its position among the
     * authors and the author count.
     */
    private List<UserInfo> authors;
    private List<TagInfo> tags;
    private List<VideoInfo> videos;
    /**
     * Not touched by invalidate() or operateData(), so it may still be null. It is neither
     * normalised nor given log fields here.
     */
    private UserInfo userInfo;
    /** The column (node) the content belongs to, on the older detail page. */
    private NodeInfo nodeInfo;
    /**
     * Replaced by a new, invalidated GeoInfo when null. A GeoInfo that is already present is not
     * invalidated by this class.
     */
    private GeoInfo geo;
    private String liveHtml;
    private String postHtml;
    /**
     * Optional, unlike geo: a null liveInfo stays null. Only a present one is invalidated and
     * processed.
     */
    private LiveInfo liveInfo;

    /**
     * Plain boolean that defaults to false. It is separate from the string praiseTimes count and
     * invalidate() does not touch it.
     */
    private boolean isPraise;

    /**
     * Every string field goes through TextUtils.isEmpty, which treats null and "" alike, so a null
     * summary ends as "" while "abc" is kept. Each list is checked for null just before its
     * for-each loop, so no loop ever iterates a null list.
     */
    public void invalidate() {
        // The base class's normalisation runs before any field of this class is touched.
        super.invalidate();

        if (TextUtils.isEmpty(contId)) {
            this.contId = "";
        }
        if (TextUtils.isEmpty(name)) {
            this.name = "";
        }
        if (TextUtils.isEmpty(summary)) {
            this.summary = "";
        }
        if (TextUtils.isEmpty(source)) {
            this.source = "";
        }
        if (TextUtils.isEmpty(pubTime)) {
            this.pubTime = "";
        }
        if (TextUtils.isEmpty(isVr)) {
            this.isVr = "";
        }
        if (TextUtils.isEmpty(aspectRatio)) {
            this.aspectRatio = "";
        }
        if (TextUtils.isEmpty(contentHtml)) {
            this.contentHtml = "";
        }
        if (TextUtils.isEmpty(liveHtml)) {
            this.liveHtml = "";
        }
        if (TextUtils.isEmpty(postHtml)) {
            this.postHtml = "";
        }
        if (TextUtils.isEmpty(praiseTimes)) {
            this.praiseTimes = "";
        }
        if (TextUtils.isEmpty(commentTimes)) {
            this.commentTimes = "";
        }
        if (TextUtils.isEmpty(isFavorited)) {
            this.isFavorited = "";
        }
        if (TextUtils.isEmpty(pic)) {
            this.pic = "";
        }
        if (TextUtils.isEmpty(postId)) {
            this.postId = "";
        }
        if (TextUtils.isEmpty(liveRoomId)) {
            this.liveRoomId = "";
        }
        if (TextUtils.isEmpty(sharePic)) {
            this.sharePic = "";
        }
        if (TextUtils.isEmpty(shareUrl)) {
            this.shareUrl = "";
        }
        // The empty list is created before the loop below, so that both this loop and
        // operateData() work on content that arrived without authors.
        if (authors == null) {
            this.authors = new ArrayList<UserInfo>();
        }
        // Each author is normalised in place, before operateData() later gives it a position.
        for (UserInfo info : authors) {
            info.invalidate();
        }
        if (liveInfo != null) {
            liveInfo.invalidate();
        }
        if (tags == null) {
            this.tags = new ArrayList<TagInfo>();
        }
        for (TagInfo info : tags) {
            info.invalidate();
        }
        if (videos == null) {
            this.videos = new ArrayList<VideoInfo>();
        }
        for (VideoInfo info : videos) {
            info.invalidate();
        }
        if (TextUtils.isEmpty(content)) {
            this.content = "";
        }
        if (TextUtils.isEmpty(copyright)) {
            this.copyright = "";
        }
        if (TextUtils.isEmpty(duration)) {
            this.duration = "";
        }
        if (TextUtils.isEmpty(isDownload)) {
            this.isDownload = "";
        }
        if (TextUtils.isEmpty(adMonitorUrl)) {
            this.adMonitorUrl = "";
        }
        if (TextUtils.isEmpty(cornerLabel)) {
            this.cornerLabel = "";
        }
        if (TextUtils.isEmpty(cornerLabelDesc)) {
            this.cornerLabelDesc = "";
        }
        // A missing location becomes an empty GeoInfo that is invalidated at once, so getGeo()
        // cannot return null after this step.
        if (geo == null){
            this.geo = new GeoInfo();
            this.geo.invalidate();
        }
        // These three flags default to the string "0" rather than "", so an absent value reads as
        // "0" and not as an empty string.
        if (TextUtils.isEmpty(isVideoPlus)){
            this.isVideoPlus = "0";
        }
        if (TextUtils.isEmpty(categoryId)) {
            this.categoryId = "";
        }
        if (TextUtils.isEmpty(closePraise)) {
            this.closePraise = "0";
        }
        if (TextUtils.isEmpty(closeShare)) {
            this.closeShare = "0";
        }
    }

    /**
     * Must run after invalidate(), because the loops call size() on authors, tags and videos with
     * no null check. Each list is numbered separately, so positions restart at 1 for each list.
     */
    @Override
    public void operateData() {
        super.operateData();

        // Example: with three authors the loop sets count 3 on each and positions 1, 2 and 3. Both
        // values are set before that author's own operateData() is called.
        for (int i = 0; i < authors.size(); i++) {
            UserInfo info = authors.get(i);
            info.setLogCount(authors.size());
            info.setLogPosition(i + 1);
            info.operateData();
        }

        // Tags are numbered on their own. Two tags get count 2 and positions 1 and 2, however many
        // authors came before.
        for (int i = 0; i < tags.size(); i++) {
            TagInfo info = tags.get(i);
            info.setLogCount(tags.size());
            info.setLogPosition(i + 1);
            info.operateData();
        }

        for (int i = 0; i < videos.size(); i++) {
            VideoInfo info = videos.get(i);
            info.setLogCount(videos.size());
            info.setLogPosition(i + 1);
            info.operateData();
        }

        // liveInfo receives no position or count, only its own processing, and is skipped when
        // absent.
        if (liveInfo != null) {
            liveInfo.operateData();
        }
    }

    public String getClosePraise() {
        return closePraise;
    }

    public void setClosePraise(String closePraise) {
        this.closePraise = closePraise;
    }

    public String getCloseShare() {
        return closeShare;
    }

    public void setCloseShare(String closeShare) {
        this.closeShare = closeShare;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getIsVideoPlus() {
        return isVideoPlus;
    }

    public void setIsVideoPlus(String isVideoPlus) {
        this.isVideoPlus = isVideoPlus;
    }

    public GeoInfo getGeo() {
        return geo;
    }

    public void setGeo(GeoInfo geo) {
        this.geo = geo;
    }

    public String getCornerLabel() {
        return cornerLabel;
    }

    public void setCornerLabel(String cornerLabel) {
        this.cornerLabel = cornerLabel;
    }

    public String getCornerLabelDesc() {
        return cornerLabelDesc;
    }

    public void setCornerLabelDesc(String cornerLabelDesc) {
        this.cornerLabelDesc = cornerLabelDesc;
    }

    public String getAdMonitorUrl() {
        return adMonitorUrl;
    }

    public void setAdMonitorUrl(String adMonitorUrl) {
        this.adMonitorUrl = adMonitorUrl;
    }

    public String getIsDownload() {
        return isDownload;
    }

    public void setIsDownload(String isDownload) {
        this.isDownload = isDownload;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public LiveInfo getLiveInfo() {
        return liveInfo;
    }

    public void setLiveInfo(LiveInfo liveInfo) {
        this.liveInfo = liveInfo;
    }

    public String getCopyright() {
        return copyright;
    }

    public void setCopyright(String copyright) {
        this.copyright = copyright;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContId(String contId) {
        this.contId = contId;
    }

    public String getContId() {
        return contId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getSummary() {
        return summary;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSource() {
        return source;
    }

    public void setPubTime(String pubTime) {
        this.pubTime = pubTime;
    }

    public String getPubTime() {
        return pubTime;
    }

    public void setIsVr(String isVr) {
        this.isVr = isVr;
    }

    public String getIsVr() {
        return isVr;
    }

    public void setAspectRatio(String aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public String getAspectRatio() {
        return aspectRatio;
    }

    public void setContentHtml(String contentHtml) {
        this.contentHtml = contentHtml;
    }

    public String getContentHtml() {
        return contentHtml;
    }

    public void setLiveHtml(String liveHtml) {
        this.liveHtml = liveHtml;
    }

    public String getLiveHtml() {
        return liveHtml;
    }

    public void setPostHtml(String postHtml) {
        this.postHtml = postHtml;
    }

    public String getPostHtml() {
        return postHtml;
    }

    public void setPraiseTimes(String praiseTimes) {
        this.praiseTimes = praiseTimes;
    }

    public String getPraiseTimes() {
        return praiseTimes;
    }

    public void setCommentTimes(String commentTimes) {
        this.commentTimes = commentTimes;
    }

    public String getCommentTimes() {
        return commentTimes;
    }

    public void setIsFavorited(String isFavorited) {
        this.isFavorited = isFavorited;
    }

    public String getIsFavorited() {
        return isFavorited;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getPic() {
        return pic;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getPostId() {
        return postId;
    }

    public void setLiveRoomId(String liveRoomId) {
        this.liveRoomId = liveRoomId;
    }

    public String getLiveRoomId() {
        return liveRoomId;
    }

    public void setSharePic(String sharePic) {
        this.sharePic = sharePic;
    }

    public String getSharePic() {
        return sharePic;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    /**
     * A list set after invalidate() is not replaced when null and its elements are not invalidated
     * until invalidate() runs again, yet operateData() needs it non-null.
     */
    public void setAuthors(List<UserInfo> authors) {
        this.authors = authors;
    }

    /**
     * Returns the stored list itself, so any change made through it changes this object. It is
     * null before invalidate() unless a list was set.
     */
    public List<UserInfo> getAuthors() {
        return authors;
    }

    public void setTags(List<TagInfo> tags) {
        this.tags = tags;
    }

    public List<TagInfo> getTags() {
        return tags;
    }

    public void setVideos(List<VideoInfo> videos) {
        this.videos = videos;
    }

    public List<VideoInfo> getVideos() {
        return videos;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * invalidate() and operateData() leave nodeInfo alone, so this getter can return null.
     */
    public NodeInfo getNodeInfo() {
        return nodeInfo;
    }

    public boolean isPraise() {
        return isPraise;
    }

    public void setPraise(boolean isPraise) {
        this.isPraise = isPraise;
    }
}
