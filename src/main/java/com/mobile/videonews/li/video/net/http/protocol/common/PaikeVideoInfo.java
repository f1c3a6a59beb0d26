/*
 * Describes one video item. It combines locally set fields such as nativePath, state, percent,
 * speed and uploadEndPoint with server-side media strings, share and post strings, and nested
 * images, video files, user, activity, pubCont, geo and local-channel objects. The constructor
 * runs invalidate, so a new instance already has "" for its strings, empty lists for images and
 * videoFiles, and fresh nested objects, with only hitListInfo left null. invalidate cascades into
 * every nested object and list element, while operateData cascades only into pubCont,
 * activityInfo, geo and localChannelInfo. Setters store values unchecked, so a null stored after
 * construction stays until invalidate runs again.
 */
package com.mobile.videonews.li.video.net.http.protocol.common;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;

import java.util.ArrayList;
import java.util.List;

public class PaikeVideoInfo extends BaseProtocol {

    private String nativePath;
    /**
     * state and percent are ints that invalidate never touches, so they read 0 until their setters
     * run.
     */
    private int state;
    private int percent;
    private String speed;
    private String bucket;
    private String intervieweeInfo;
    private String hasIntervieweeInfo;
    private String contId;
    private String fileType;
    private String message;
    private String inner_status;

    private String createTime;
    private String updateTime;

    private String videoId;
    private String url;
    private String pic;
    private String fileSize;
    private String duration;
    private String width;
    private String height;
    private String format;
    private String bitrate;
    private String status;
    private String name;
    private String summary;
    private String gps;
    private String mobile;
    private String uploadEndPoint;

    /**
     * invalidate replaces a null list here with an empty ArrayList, so callers can iterate after
     * it runs without a null check.
     */
    private List<ImageInfo> images;
    private ListContInfo pubCont;
    private String filePath;

    private String aspectRatio;
    private String isUpdated;
    private String type;
    private String sourceType;
    private String downloadInfo;
    private String eventLocation;
    private String eventTime;
    private String isSole;
    private String praiseTimes;
    private String ranking;
    private ActivityInfo activityInfo;
    private String videoFileId;
    private List<VideoFile> videoFiles;
    private UserInfo userInfo;
    private String award;
    private String postHtml;
    private String postId;
    private String commentTimes;
    private String sharePic;
    private String quality;
    private String shareUrl;
    /**
     * hitListInfo is the only object field that invalidate neither creates nor invalidates and
     * that operateData skips, so getHitListInfo can return null even right after construction.
     */
    private HitListInfo hitListInfo;
    private GeoInfo geo;
    private LocalChannelInfo localChannelInfo;

    /**
     * invalidate and operateData never touch these three flags or onlyState; they start as false
     * and 0 and change only through their setters.
     */
    private boolean isSpread;
    private boolean isPraise;
    private boolean isPraiseClickAnim;
    private int onlyState;

    public ActivityInfo getActivityInfo() {
        return activityInfo;
    }

    public void setActivityInfo(ActivityInfo activityInfo) {
        this.activityInfo = activityInfo;
    }

    public String getVideoFileId() {
        return videoFileId;
    }

    public void setVideoFileId(String videoFileId) {
        this.videoFileId = videoFileId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public String getDownloadInfo() {
        return downloadInfo;
    }

    public void setDownloadInfo(String downloadInfo) {
        this.downloadInfo = downloadInfo;
    }

    public String getEventLocation() {
        return eventLocation;
    }

    public void setEventLocation(String eventLocation) {
        this.eventLocation = eventLocation;
    }

    public String getEventTime() {
        return eventTime;
    }

    public void setEventTime(String eventTime) {
        this.eventTime = eventTime;
    }

    /**
     * isSole, like isUpdated and hasIntervieweeInfo, is kept as a string, not a boolean; no code
     * here parses it, so its meaning rests on the values that are stored.
     */
    public String getIsSole() {
        return isSole;
    }

    public void setIsSole(String isSole) {
        this.isSole = isSole;
    }

    /**
     * praiseTimes, commentTimes and ranking are strings that invalidate defaults to "". A caller
     * that parses one with Integer.parseInt gets a NumberFormatException on that empty default.
     */
    public String getPraiseTimes() {
        return praiseTimes;
    }

    public void setPraiseTimes(String praiseTimes) {
        this.praiseTimes = praiseTimes;
    }

    public String getRanking() {
        return ranking;
    }

    public void setRanking(String ranking) {
        this.ranking = ranking;
    }

    /**
     * Runs the base class first, then replaces each null or zero-length string with "" and creates
     * any missing list or nested object. It then calls invalidate on every nested object and list
     * element, so the defaults reach the whole tree. A second run keeps this object's own strings
     * and references, because a "" field stays "" and existing objects are reused, not replaced.
     */
    @Override
    public void invalidate() {
        super.invalidate();
        if (TextUtils.isEmpty(nativePath)) {
            nativePath = "";
        }
        if(TextUtils.isEmpty(uploadEndPoint)){
            uploadEndPoint = "";
        }
        if (TextUtils.isEmpty(speed)) {
            speed = "";
        }
        if (TextUtils.isEmpty(bucket)) {
            bucket = "";
        }
        if (TextUtils.isEmpty(intervieweeInfo)) {
            intervieweeInfo = "";
        }
        if (TextUtils.isEmpty(hasIntervieweeInfo)) {
            hasIntervieweeInfo = "";
        }
        if (TextUtils.isEmpty(contId)) {
            contId = "";
        }
        if (TextUtils.isEmpty(fileType)) {
            fileType = "";
        }
        if (TextUtils.isEmpty(message)) {
            message = "";
        }
        if (TextUtils.isEmpty(inner_status)) {
            inner_status = "";
        }
        if (TextUtils.isEmpty(createTime)) {
            createTime = "";
        }
        if (TextUtils.isEmpty(updateTime)) {
            updateTime = "";
        }
        if (TextUtils.isEmpty(filePath)) {
            filePath = "";
        }

        // The media strings from videoId through gps follow the same null-or-empty to "" rule. A
        // value made of spaces only is kept, since TextUtils.isEmpty does not trim.
        if (TextUtils.isEmpty(videoId)) {
            videoId = "";
        }
        if (TextUtils.isEmpty(url)) {
            url = "";
        }
        if (TextUtils.isEmpty(pic)) {
            pic = "";
        }
        if (TextUtils.isEmpty(fileSize)) {
            fileSize = "";
        }
        if (TextUtils.isEmpty(duration)) {
            duration = "";
        }
        if (TextUtils.isEmpty(width)) {
            width = "";
        }
        if (TextUtils.isEmpty(height)) {
            height = "";
        }
        if (TextUtils.isEmpty(format)) {
            format = "";
        }
        if (TextUtils.isEmpty(bitrate)) {
            bitrate = "";
        }
        if (TextUtils.isEmpty(status)) {
            status = "";
        }
        if (TextUtils.isEmpty(name)) {
            name = "";
        }
        if (TextUtils.isEmpty(summary)) {
            summary = "";
        }
        if (TextUtils.isEmpty(mobile)) {
            mobile = "";
        }
        if (TextUtils.isEmpty(gps)) {
            gps = "";
        }

        if (TextUtils.isEmpty(aspectRatio)) {
            aspectRatio = "";
        }
        if (TextUtils.isEmpty(isUpdated)) {
            isUpdated = "";
        }

        if (TextUtils.isEmpty(videoFileId)) {
            videoFileId = "";
        }
        if (TextUtils.isEmpty(type)) {
            type = "";
        }
        if (TextUtils.isEmpty(sourceType)) {
            sourceType = "";
        }
        if (TextUtils.isEmpty(downloadInfo)) {
            downloadInfo = "";
        }
        if (TextUtils.isEmpty(eventLocation)) {
            eventLocation = "";
        }
        if (TextUtils.isEmpty(eventTime)) {
            eventTime = "";
        }
        if (TextUtils.isEmpty(isSole)) {
            isSole = "";
        }
        if (TextUtils.isEmpty(praiseTimes)) {
            praiseTimes = "";
        }
        if (TextUtils.isEmpty(ranking)) {
            ranking = "";
        }
        // A null list becomes an empty ArrayList, so the loop below runs zero times. For a
        // non-null list, each element is invalidated in order, and a null element throws a
        // NullPointerException.
        if (images == null) {
            images = new ArrayList<ImageInfo>();
        }
        for (ImageInfo image : images) {
            image.invalidate();
        }
        if (videoFiles == null) {
            videoFiles = new ArrayList<VideoFile>();
        }
        for (VideoFile videoFile : videoFiles) {
            videoFile.invalidate();
        }
        // A missing nested object is created before invalidate is called on it, so getPubCont and
        // getActivityInfo return non-null from here on. An object that was already set is kept and
        // only invalidated.
        if (pubCont == null) {
            pubCont = new ListContInfo();
        }
        pubCont.invalidate();
        if (activityInfo == null) {
            activityInfo = new ActivityInfo();
        }
        activityInfo.invalidate();

        // userInfo, geo and localChannelInfo follow the same create-then-invalidate pattern as
        // pubCont and activityInfo.
        if (userInfo == null) {
            userInfo = new UserInfo();
        }
        if (userInfo != null) {
            userInfo.invalidate();
        }

        if (TextUtils.isEmpty(award)) {
            award = "";
        }
        if (TextUtils.isEmpty(sharePic)) {
            sharePic = "";
        }
        if (TextUtils.isEmpty(quality)) {
            quality = "";
        }
        if (TextUtils.isEmpty(shareUrl)) {
            shareUrl = "";
        }
        if (TextUtils.isEmpty(postId)) {
            postId = "";
        }
        if (TextUtils.isEmpty(postHtml)) {
            postHtml = "";
        }
        if (TextUtils.isEmpty(commentTimes)) {
            commentTimes = "";
        }

        if (geo == null) {
            geo = new GeoInfo();
        }
        if (geo != null) {
            geo.invalidate();
        }

        if(localChannelInfo == null){
            localChannelInfo = new LocalChannelInfo();
        }
        if(localChannelInfo != null){
            localChannelInfo.invalidate();
        }
    }

    /**
     * Runs the base class, then forwards to pubCont, activityInfo, geo and localChannelInfo when
     * each is non-null. images, videoFiles, userInfo and hitListInfo are not forwarded here. The
     * null checks matter when a setter has stored null after construction.
     */
    @Override
    public void operateData() {
        super.operateData();
        if (pubCont != null) {
            pubCont.operateData();
        }
        if (activityInfo != null) {
            activityInfo.operateData();
        }
        if (geo != null) {
            geo.operateData();
        }
        if (localChannelInfo != null) {
            localChannelInfo.operateData();
        }
    }

    /**
     * Calling invalidate here means the defaults exist even for an object filled only through
     * setters. As a result, each construction also allocates two empty lists and five nested
     * objects: pubCont, activityInfo, userInfo, geo and localChannelInfo.
     */
    public PaikeVideoInfo() {
        invalidate();
    }

    public String getPic() {
        return pic;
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

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getVideoId() {
        return videoId;
    }


    public String getBucket() {
        return bucket;
    }

    public String getFileType() {
        return fileType;
    }

    public String getMessage() {
        return message;
    }

    public String getContId() {
        return contId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes to it show up in this
     * object.
     */
    public List<ImageInfo> getImages() {
        return images;
    }

    public String getUrl() {
        return url;
    }

    public String getFileSize() {
        return fileSize;
    }

    public String getDuration() {
        return duration;
    }

    /**
     * width and height are strings and may be "" after invalidate, so a caller that computes a
     * size from them must handle the empty value first.
     */
    public String getWidth() {
        return width;
    }

    public String getHeight() {
        return height;
    }

    public String getFormat() {
        return format;
    }

    public String getBitrate() {
        return bitrate;
    }

    public String getStatus() {
        return status;
    }

    public String getName() {
        return name;
    }

    public String getSummary() {
        return summary;
    }

    public String getGps() {
        return gps;
    }

    public ListContInfo getPubCont() {
        return pubCont;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * Stores the list reference as given; a null list stays null until the next invalidate.
     */
    public void setImages(List<ImageInfo> images) {
        this.images = images;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setNativePath(String nativePath) {
        this.nativePath = nativePath;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setContId(String contId) {
        this.contId = contId;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setBitrate(String bitrate) {
        this.bitrate = bitrate;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setGps(String gps) {
        this.gps = gps;
    }

    public void setPubCont(ListContInfo pubCont) {
        this.pubCont = pubCont;
    }


    public String getAspectRatio() {
        return aspectRatio;
    }

    public void setAspectRatio(String aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public void setOnlyState(int onlyState) {
        this.onlyState = onlyState;
    }

    public int getOnlyState() {
        return onlyState;
    }

    public String getIsUpdated() {
        return isUpdated;
    }

    public void setIsUpdated(String isUpdated) {
        this.isUpdated = isUpdated;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * Passing null here replaces the UserInfo the constructor created, and getUserInfo then
     * returns null until invalidate runs again.
     */
    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void setVideoFiles(List<VideoFile> videoFiles) {
        this.videoFiles = videoFiles;
    }

    public List<VideoFile> getVideoFiles() {
        return videoFiles;
    }

    public String getAward() {
        return award;
    }

    public void setAward(String award) {
        this.award = award;
    }

    public String getPostHtml() {
        return postHtml;
    }

    public void setPostHtml(String postHtml) {
        this.postHtml = postHtml;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getCommentTimes() {
        return commentTimes;
    }

    public void setCommentTimes(String commentTimes) {
        this.commentTimes = commentTimes;
    }

    public HitListInfo getHitListInfo() {
        return hitListInfo;
    }

    public void setHitListInfo(HitListInfo hitListInfo) {
        this.hitListInfo = hitListInfo;
    }

    public boolean isSpread() {
        return isSpread;
    }

    public void setSpread(boolean spread) {
        isSpread = spread;
    }

    public GeoInfo getGeo() {
        return geo;
    }

    public void setGeo(GeoInfo geo) {
        this.geo = geo;
    }

    public LocalChannelInfo getLocalChannelInfo() {
        return localChannelInfo;
    }

    public void setLocalChannelInfo(LocalChannelInfo localChannelInfo) {
        this.localChannelInfo = localChannelInfo;
    }

    public String getSharePic() {
        return sharePic;
    }

    public void setSharePic(String sharePic) {
        this.sharePic = sharePic;
    }

    public String getQuality() {
        return quality;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }
    /**
     * Like the other string setters, it stores null unchanged; invalidate is the only place that
     * applies the empty default.
     */
    public void setUploadEndPoint(String uploadEndPoint){
        this.uploadEndPoint = uploadEndPoint;
    }
    public String getUploadEndPoint(){
        return uploadEndPoint;
    }

    public boolean isPraiseClickAnim() {
        return isPraiseClickAnim;
    }

    public void setPraiseClickAnim(boolean praiseClickAnim) {
        isPraiseClickAnim = praiseClickAnim;
    }
    public boolean isPraise() {
        return isPraise;
    }

    public void setPraise(boolean praise) {
        isPraise = praise;
    }

    public String getInner_status() {
        return inner_status;
    }

    public void setInner_status(String inner_status) {
        this.inner_status = inner_status;
    }

    /**
     * intervieweeInfo and hasIntervieweeInfo are separate strings with no code here linking them,
     * so setting one leaves the other unchanged.
     */
    public String getIntervieweeInfo() {
        return intervieweeInfo;
    }
    public String getHasIntervieweeInfo() {
        return hasIntervieweeInfo;
    }

    public void setIntervieweeInfo(String intervieweeInfo) {
        this.intervieweeInfo = intervieweeInfo;
    }
    public void setHasIntervieweeInfo(String hasIntervieweeInfo) {
        this.hasIntervieweeInfo = hasIntervieweeInfo;
    }

}
