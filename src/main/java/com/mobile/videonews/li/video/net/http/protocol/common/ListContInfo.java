/*
 * Represents one item of a content list together with its nested user, album, location, tag and
 * video data. After the object is filled, invalidate() must run before operateData(): the first
 * makes userInfo, tags and videos non-null, and the second walks tags and videos without null
 * checks, numbering each child and passing down this item's request id. toListContInfo() is a
 * second way to fill the object, copying a ContentInfo detail into it so detail pages can be
 * handled through the same getters.
 */
package com.mobile.videonews.li.video.net.http.protocol.common;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;
import com.mobile.videonews.li.video.net.http.protocol.home.TagsInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表中的一个作品（视频、直播、广告卡片等）。
 * invalidate() turns null strings into "" and null lists into empty ones; nested objects that came
 * with the response are invalidated too, and a missing userInfo becomes an empty one. The boolean fields
 * after "isPraise" are client-side view state; the fields from fileHtml on carry a download's local state.
 */
public class ListContInfo extends BaseLogProtocol {

    private String contId;
    private String name;
    private String summary;
    private String pic;
    private String duration;
    private String pubTime;
    /**
     * Counts such as praiseTimes, commentTimes and pv are kept as strings, and an absent one
     * becomes "" in invalidate(), not "0"; callers that do arithmetic must parse them and handle
     * the empty case.
     */
    private String praiseTimes;
    private String commentTimes;
    /**
     * Flag-like fields such as isFavorited, isVr, isDownload, isAppoint and isPublished are
     * strings, not booleans; an absent one reads as "" after invalidate(), which is distinct from
     * any value the server sends.
     */
    private String isFavorited;
    private String aspectRatio;
    private String forwordType;
    private String link;
    private String linkType;
    private String isVr;
    private String isDownload;
    /**
     * toListContInfo() sets this to "2" whenever the content carries live info and otherwise
     * leaves the previous value in place.
     */
    private String videoType; // 1 点播, 2 直播
    /**
     * Copied from LiveInfo.getStatus() by toListContInfo(), so it uses the same status codes as
     * LiveInfo.
     */
    private String liveStatus;
    private String isAppoint;
    private String pv;
    private String ranking;
    private String award;
    private String status;
    private String isPublished;
    private String auditMsg;
    private String subtitle;
    private String cornerLabel;
    private String cornerLabelDesc;
    private String coverVideo;
    private String sharePic;
    private String shareUrl;
    private String postId;
    private String adLogo;
    private String adName;
    private String adExpMonitorUrl;
    /**
     * Never null right after invalidate(); toListContInfo() can set it back to null when the
     * content has neither a user nor any author.
     */
    private UserInfo userInfo;
    /**
     * albumInfo, geo and tagInfo may stay null: invalidate() and operateData() only touch them
     * when present, and no empty object is created for them.
     */
    private AlbumInfo albumInfo;
    private GeoInfo geo;
    private TagInfo tagInfo;
    /**
     * tags and videos are read without null checks in operateData(), so they must be non-null by
     * then, which invalidate() guarantees.
     */
    private List<TagsInfo> tags;
    private List<VideoInfo> videos;
    /**
     * isPraise is the only one of these flags that toListContInfo() fills; invalidate() and
     * operateData() touch none of them, so each keeps whatever value was last set.
     */
    private boolean isPraise;
    private boolean praiseClickAnim;
    private boolean darkOn;
    private boolean nextVideo;
    private boolean showNext;
    private boolean showNextAnim;
    private boolean showFollowAnim;
    private boolean showShareAnim;
    /**
     * invalidate() leaves fileHtml, nativeName, nativePath, videoId, downloadType and
     * downloadDelete as they are, so these can be null; totalSize, statusType and statusTypeChild
     * start at 0 until set.
     */
    private String fileHtml;
    private long totalSize;
    private String nativeName;
    private String nativePath;
    private int statusType;
    private int statusTypeChild;
    private String videoId;
    private String downloadType;
    private String downloadDelete;

    @Override
    public void invalidate() {
        // The base class step runs first; then each string field below is defaulted.
        // TextUtils.isEmpty is true for both null and "", so only null values actually change.
        super.invalidate();
        if (TextUtils.isEmpty(contId)) {
            contId = "";
        }
        if (TextUtils.isEmpty(name)) {
            name = "";
        }
        if (TextUtils.isEmpty(summary)) {
            summary = "";
        }
        if (TextUtils.isEmpty(pic)) {
            pic = "";
        }
        if (TextUtils.isEmpty(duration)) {
            duration = "";
        }
        if (TextUtils.isEmpty(pubTime)) {
            pubTime = "";
        }
        if (TextUtils.isEmpty(praiseTimes)) {
            praiseTimes = "";
        }
        if (TextUtils.isEmpty(commentTimes)) {
            commentTimes = "";
        }
        if (TextUtils.isEmpty(isFavorited)) {
            isFavorited = "";
        }
        if (TextUtils.isEmpty(aspectRatio)) {
            aspectRatio = "";
        }
        if (TextUtils.isEmpty(forwordType)) {
            forwordType = "";
        }
        if (TextUtils.isEmpty(link)) {
            link = "";
        }
        if (TextUtils.isEmpty(linkType)) {
            linkType = "";
        }
        if (TextUtils.isEmpty(isVr)) {
            isVr = "";
        }
        if (TextUtils.isEmpty(isDownload)) {
            isDownload = "";
        }
        if (TextUtils.isEmpty(videoType)) {
            videoType = "";
        }
        if (TextUtils.isEmpty(liveStatus)) {
            liveStatus = "";
        }
        if (TextUtils.isEmpty(isAppoint)) {
            isAppoint = "";
        }
        if (TextUtils.isEmpty(pv)) {
            pv = "";
        }
        if (TextUtils.isEmpty(ranking)) {
            ranking = "";
        }
        if (TextUtils.isEmpty(award)) {
            award = "";
        }
        if (TextUtils.isEmpty(status)) {
            status = "";
        }
        if (TextUtils.isEmpty(isPublished)) {
            isPublished = "";
        }
        if (TextUtils.isEmpty(auditMsg)) {
            auditMsg = "";
        }
        if (TextUtils.isEmpty(subtitle)) {
            subtitle = "";
        }
        if (TextUtils.isEmpty(cornerLabel)) {
            cornerLabel = "";
        }
        if (TextUtils.isEmpty(cornerLabelDesc)) {
            cornerLabelDesc = "";
        }
        if (TextUtils.isEmpty(coverVideo)) {
            coverVideo = "";
        }
        if (TextUtils.isEmpty(sharePic)) {
            sharePic = "";
        }
        if (TextUtils.isEmpty(shareUrl)) {
            shareUrl = "";
        }
        if (TextUtils.isEmpty(postId)) {
            postId = "";
        }
        if (TextUtils.isEmpty(adLogo)) {
            adLogo = "";
        }
        if (TextUtils.isEmpty(adName)) {
            adName = "";
        }
        if (TextUtils.isEmpty(adExpMonitorUrl)) {
            adExpMonitorUrl = "";
        }
        // Unlike albumInfo, geo and tagInfo, a missing user is replaced with a new UserInfo, so
        // getUserInfo() can be dereferenced after this method; the new object is then invalidated
        // like a received one.
        if (userInfo == null) {
            userInfo = new UserInfo();
        }
        userInfo.invalidate();
        if (albumInfo != null) {
            albumInfo.invalidate();
        }
        if (geo != null) {
            geo.invalidate();
        }
        if (tagInfo != null) {
            tagInfo.invalidate();
        }
        // Null lists become empty ones before the loops; operateData() relies on this, since it
        // iterates both lists without checking for null.
        if (tags == null) {
            tags = new ArrayList<TagsInfo>();
        }
        for (TagsInfo info : tags) {
            info.invalidate();
        }
        if (videos == null) {
            videos = new ArrayList<VideoInfo>();
        }
        for (VideoInfo info : videos) {
            info.invalidate();
        }
    }

    @Override
    public void operateData() {
        // Order of work: the base class, then the single nested objects, then the tag list, then
        // the video list.
        super.operateData();
        // userInfo is non-null after invalidate(), but this check also covers an object filled by
        // toListContInfo() whose content had no user and no authors.
        if (userInfo != null) {
            userInfo.operateData();
        }
        if (albumInfo != null) {
            albumInfo.operateData();
        }
        if (geo != null) {
            geo.operateData();
        }
        if (tagInfo != null) {
            tagInfo.operateData();
        }
        // Each tag gets the tag count, its 1-based position and this item's request id; with two
        // tags they get positions 1 and 2 and count 2. A null tags list here throws
        // NullPointerException, so invalidate() must come first.
        for (int i = 0; i < tags.size(); i++) {
            TagsInfo info = tags.get(i);
            info.setLogCount(tags.size());
            info.setLogPosition(i + 1);
            info.setReqId(getReqId());
            info.operateData();
        }
        // Videos are numbered separately from tags, so positions restart at 1: with two tags and
        // three videos, the videos get positions 1, 2, 3 and count 3.
        for (int i = 0; i < videos.size(); i++) {
            VideoInfo info = videos.get(i);
            info.setLogCount(videos.size());
            info.setLogPosition(i + 1);
            info.setReqId(getReqId());
            info.operateData();
        }
    }

    /**
     * Fills this item from a detail page's content, so the detail can be handled like a list
     * item (shared, downloaded, played next). Returns this object.
     */
    public ListContInfo toListContInfo(ContentInfo content) {
        // A null content leaves every field unchanged and still returns this object, so the call
        // can be chained in both cases.
        if (content == null) {
            return this;
        }
        // Only the fields assigned below change; link, linkType, forwordType, tags, albumInfo,
        // tagInfo, the ad fields, the other view flags and the download state keep their earlier
        // values. Values are taken as returned, with no invalidate() call, so a null from content
        // ends up here as null.
        contId = content.getContId();
        name = content.getName();
        summary = content.getSummary();
        pic = content.getPic();
        duration = content.getDuration();
        pubTime = content.getPubTime();
        praiseTimes = content.getPraiseTimes();
        commentTimes = content.getCommentTimes();
        isFavorited = content.getIsFavorited();
        aspectRatio = content.getAspectRatio();
        isVr = content.getIsVr();
        isDownload = content.getIsDownload();
        cornerLabel = content.getCornerLabel();
        cornerLabelDesc = content.getCornerLabelDesc();
        sharePic = content.getSharePic();
        shareUrl = content.getShareUrl();
        postId = content.getPostId();
        geo = content.getGeo();
        videos = content.getVideos();
        isPraise = content.isPraise();
        userInfo = content.getUserInfo();
        // Falls back to the first author when the content has no user; the isEmpty check comes
        // first so get(0) is never called on an empty list. With no user and no authors, userInfo
        // stays null.
        if (userInfo == null && content.getAuthors() != null && !content.getAuthors().isEmpty()) {
            userInfo = content.getAuthors().get(0);
        }
        // Live content is marked with videoType "2" and gets the live status; for other content
        // both fields keep their previous values rather than being reset.
        if (content.getLiveInfo() != null) {
            videoType = "2";
            liveStatus = content.getLiveInfo().getStatus();
        }
        // The request id comes from the content, so a later operateData() passes that id on to
        // this item's tags and videos.
        setReqId(content.getReqId());
        return this;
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

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getPubTime() {
        return pubTime;
    }

    public void setPubTime(String pubTime) {
        this.pubTime = pubTime;
    }

    public String getPraiseTimes() {
        return praiseTimes;
    }

    public void setPraiseTimes(String praiseTimes) {
        this.praiseTimes = praiseTimes;
    }

    public String getCommentTimes() {
        return commentTimes;
    }

    public void setCommentTimes(String commentTimes) {
        this.commentTimes = commentTimes;
    }

    public String getIsFavorited() {
        return isFavorited;
    }

    public void setIsFavorited(String isFavorited) {
        this.isFavorited = isFavorited;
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

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getLinkType() {
        return linkType;
    }

    public void setLinkType(String linkType) {
        this.linkType = linkType;
    }

    public String getIsVr() {
        return isVr;
    }

    public void setIsVr(String isVr) {
        this.isVr = isVr;
    }

    public String getIsDownload() {
        return isDownload;
    }

    public void setIsDownload(String isDownload) {
        this.isDownload = isDownload;
    }

    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public String getLiveStatus() {
        return liveStatus;
    }

    public void setLiveStatus(String liveStatus) {
        this.liveStatus = liveStatus;
    }

    public String getIsAppoint() {
        return isAppoint;
    }

    public void setIsAppoint(String isAppoint) {
        this.isAppoint = isAppoint;
    }

    public String getPv() {
        return pv;
    }

    public void setPv(String pv) {
        this.pv = pv;
    }

    public String getRanking() {
        return ranking;
    }

    public void setRanking(String ranking) {
        this.ranking = ranking;
    }

    public String getAward() {
        return award;
    }

    public void setAward(String award) {
        this.award = award;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIsPublished() {
        return isPublished;
    }

    public void setIsPublished(String isPublished) {
        this.isPublished = isPublished;
    }

    public String getAuditMsg() {
        return auditMsg;
    }

    public void setAuditMsg(String auditMsg) {
        this.auditMsg = auditMsg;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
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

    public String getCoverVideo() {
        return coverVideo;
    }

    public void setCoverVideo(String coverVideo) {
        this.coverVideo = coverVideo;
    }

    public String getSharePic() {
        return sharePic;
    }

    public void setSharePic(String sharePic) {
        this.sharePic = sharePic;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getAdLogo() {
        return adLogo;
    }

    public void setAdLogo(String adLogo) {
        this.adLogo = adLogo;
    }

    public String getAdName() {
        return adName;
    }

    public void setAdName(String adName) {
        this.adName = adName;
    }

    public String getAdExpMonitorUrl() {
        return adExpMonitorUrl;
    }

    public void setAdExpMonitorUrl(String adExpMonitorUrl) {
        this.adExpMonitorUrl = adExpMonitorUrl;
    }

    /**
     * Returns null only if invalidate() has not run since the object was filled or since
     * toListContInfo() found no user and no author.
     */
    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public AlbumInfo getAlbumInfo() {
        return albumInfo;
    }

    public void setAlbumInfo(AlbumInfo albumInfo) {
        this.albumInfo = albumInfo;
    }

    public GeoInfo getGeo() {
        return geo;
    }

    public void setGeo(GeoInfo geo) {
        this.geo = geo;
    }

    public TagInfo getTagInfo() {
        return tagInfo;
    }

    public void setTagInfo(TagInfo tagInfo) {
        this.tagInfo = tagInfo;
    }

    public List<TagsInfo> getTags() {
        return tags;
    }

    /**
     * Setting null after invalidate() leaves tags null until invalidate() runs again, and
     * operateData() in between would throw.
     */
    public void setTags(List<TagsInfo> tags) {
        this.tags = tags;
    }

    /**
     * May be null before invalidate(), or after toListContInfo() if the content returned no video
     * list.
     */
    public List<VideoInfo> getVideos() {
        return videos;
    }

    /**
     * Same rule as setTags(): a null list must be replaced by invalidate() before operateData()
     * runs.
     */
    public void setVideos(List<VideoInfo> videos) {
        this.videos = videos;
    }

    public boolean isPraise() {
        return isPraise;
    }

    /**
     * Also written by toListContInfo() from the content's isPraise(); nothing else in this class
     * reads or changes it.
     */
    public void setPraise(boolean isPraise) {
        this.isPraise = isPraise;
    }

    public boolean isPraiseClickAnim() {
        return praiseClickAnim;
    }

    public void setPraiseClickAnim(boolean praiseClickAnim) {
        this.praiseClickAnim = praiseClickAnim;
    }

    public boolean isDarkOn() {
        return darkOn;
    }

    public void setDarkOn(boolean darkOn) {
        this.darkOn = darkOn;
    }

    public boolean isNextVideo() {
        return nextVideo;
    }

    public void setNextVideo(boolean nextVideo) {
        this.nextVideo = nextVideo;
    }

    public boolean isShowNext() {
        return showNext;
    }

    public void setShowNext(boolean showNext) {
        this.showNext = showNext;
    }

    public boolean isShowNextAnim() {
        return showNextAnim;
    }

    public void setShowNextAnim(boolean showNextAnim) {
        this.showNextAnim = showNextAnim;
    }

    public boolean isShowFollowAnim() {
        return showFollowAnim;
    }

    public void setShowFollowAnim(boolean showFollowAnim) {
        this.showFollowAnim = showFollowAnim;
    }

    public boolean isShowShareAnim() {
        return showShareAnim;
    }

    public void setShowShareAnim(boolean showShareAnim) {
        this.showShareAnim = showShareAnim;
    }

    public String getFileHtml() {
        return fileHtml;
    }

    public void setFileHtml(String fileHtml) {
        this.fileHtml = fileHtml;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public String getNativeName() {
        return nativeName;
    }

    public void setNativeName(String nativeName) {
        this.nativeName = nativeName;
    }

    public String getNativePath() {
        return nativePath;
    }

    public void setNativePath(String nativePath) {
        this.nativePath = nativePath;
    }

    public int getStatusType() {
        return statusType;
    }

    public void setStatusType(int statusType) {
        this.statusType = statusType;
    }

    public int getStatusTypeChild() {
        return statusTypeChild;
    }

    public void setStatusTypeChild(int statusTypeChild) {
        this.statusTypeChild = statusTypeChild;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getDownloadType() {
        return downloadType;
    }

    public void setDownloadType(String downloadType) {
        this.downloadType = downloadType;
    }

    public String getDownloadDelete() {
        return downloadDelete;
    }

    public void setDownloadDelete(String downloadDelete) {
        this.downloadDelete = downloadDelete;
    }
}
