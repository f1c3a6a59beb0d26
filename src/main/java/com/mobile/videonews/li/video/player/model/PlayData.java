/*
 * Player data model that extends PlayDetailData with logging context (page, area, item and scene
 * info), a content list, a list of next videos, the source content object and display flags. Most
 * of the added accessors are aliases: the id getters and setters all read or write playId, the
 * stream accessors use the base play list, the episode accessors use the content list and the
 * related accessor uses the next list. getNextList creates an empty list on demand and never
 * returns null, while getContentList can return null. getUserInfo and getShareContent derive their
 * values from the content object and the scene info.
 */
package com.mobile.videonews.li.video.player.model;

import com.li.libaseplayer.base.PlayDetailData;
import com.li.libaseplayer.base.StreamItem;
import com.mobile.li.mobilelog.bean.info.sceneInfo.AreaInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.ItemInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.PageInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.ContentInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.NextInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.UgcContentInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频播放的数据以及播放器状态
 * 主要增加了视频推荐列表
 */
public class PlayData extends PlayDetailData {
    // 页面参数列表
    private PageInfo pageInfo;
    private AreaInfo areaInfo;
    private ItemInfo itemInfo;

    /**
     * Scene info; getShareContent returns its pageId when that id is set.
     */
    private PlaySceneInfo sceneInfo;

    // 播放列表
    private List<ListContInfo> contentList;
    /**
     * Next-video list. setNextInfo keeps it at a single entry, but setNextList can install a
     * longer list, and getNextInfo reads only its first entry.
     */
    private List<NextInfo> nextList;

    // 来源id，默认为"0"
    private String sourceId = "0";

    // 自动播放
    private boolean autoPlay;
    // 循环播放
    private boolean loop;

    // 实际资源基类
    private Object content;

    // 宽高比，如"16:9"的比值字符串；下一条视频只在比值相同时保留
    private String aspectRatio;
    // 视频类型，"1"为竖版视频，"0"为横版视频
    private String videoType;
    // 是否有互动广告（"1"为有）
    private String isVideoPlus;
    // 是否直播
    private boolean live;

    /**
     * Sets the three logging objects in one call; null values are stored as given.
     */
    public void setPageAreaItem(PageInfo pageInfo, AreaInfo areaInfo, ItemInfo itemInfo) {
        setPageInfo(pageInfo);
        setAreaInfo(areaInfo);
        setItemInfo(itemInfo);
    }

    public void setSceneInfo(PlaySceneInfo sceneInfo) {
        this.sceneInfo = sceneInfo;
    }

    public PlaySceneInfo getSceneInfo() {
        return sceneInfo;
    }

    public void setNextInfo(NextInfo nextInfo) {
        // The list is created on first use and then cleared. After this call it holds exactly the
        // given entry, or nothing when the argument is null.
        if (nextList == null) {
            nextList = new ArrayList<>();
        }
        nextList.clear();
        if (nextInfo != null) {
            nextList.add(nextInfo);
        }
    }

    public List<ListContInfo> getContentList() {
        return contentList;
    }

    public AreaInfo getAreaInfo() {
        return areaInfo;
    }

    public void setAreaInfo(AreaInfo areaInfo) {
        this.areaInfo = areaInfo;
    }

    public ItemInfo getItemInfo() {
        return itemInfo;
    }

    public void setItemInfo(ItemInfo itemInfo) {
        this.itemInfo = itemInfo;
    }

    public List<NextInfo> getNextList() {
        if (nextList != null) {
            return nextList;
        }
        // A missing list is replaced by a new empty list that is kept in the field, so anything
        // added through the returned list persists.
        nextList = new ArrayList<>();
        return nextList;
    }

    public void setNextList(List<NextInfo> nextList) {
        // Stores the caller's list object itself, so a later setNextInfo clears and refills that
        // same object. A null here is allowed, and getNextList later replaces it with an empty
        // list.
        this.nextList = nextList;
    }

    public NextInfo getNextInfo() {
        // A null or empty list yields null rather than throwing.
        if (nextList == null || nextList.size() == 0) {
            return null;
        }
        return nextList.get(0);
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public boolean isLoop() {
        return loop;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

    public Object getContent() {
        return content;
    }

    /**
     * Untyped so it can hold any of the content types getUserInfo checks.
     */
    public void setContent(Object content) {
        this.content = content;
    }

    public UserInfo getUserInfo() {
        // Checks the three content types in order and returns the first match's user info. Null
        // content or any other type falls through to null.
        if (getContent() instanceof ListContInfo) {
            return ((ListContInfo) getContent()).getUserInfo();
        }
        if (getContent() instanceof ContentInfo) {
            return ((ContentInfo) getContent()).getUserInfo();
        }
        if (getContent() instanceof UgcContentInfo) {
            return ((UgcContentInfo) getContent()).getUserInfo();
        }
        return null;
    }

    public void setContentList(List<ListContInfo> contentList) {
        this.contentList = contentList;
    }

    // 内容id：播放id即内容id
    public String getContId() {
        // getContId, getContentId and getVideoId all return playId, and setContId and setId both
        // write it, so these names always agree.
        return getPlayId();
    }

    public void setContId(String contId) {
        setPlayId(contId);
    }

    public String getContentId() {
        return getPlayId();
    }

    public String getVideoId() {
        return getPlayId();
    }

    public void setId(String id) {
        setPlayId(id);
    }

    public void setCoverPic(String coverPic) {
        // The cover picture is stored as the base class's cover URL.
        setCoverUrl(coverPic);
    }

    // 视频流：播放列表里的各清晰度
    public StreamItem getCurrentStream() {
        // Both current-stream getters return the base class's current item. selectStream passes
        // its index on to selectItem.
        return getCurrentItem();
    }

    public StreamItem getCurrentVideo() {
        return getCurrentItem();
    }

    public List<StreamItem> getStreamList() {
        // All three stream getters and all three stream setters read or write the same base play
        // list.
        return getPlayList();
    }

    public List<StreamItem> getStreamItems() {
        return getPlayList();
    }

    public List<StreamItem> getStreams() {
        return getPlayList();
    }

    public void setStreamList(List<StreamItem> streamList) {
        setPlayList(streamList);
    }

    public void setStreamItems(List<StreamItem> streamItems) {
        setPlayList(streamItems);
    }

    public void setStreams(List<StreamItem> streams) {
        setPlayList(streams);
    }

    public void selectStream(int index) {
        selectItem(index);
    }

    // 剧集即播放列表里的内容
    public List<ListContInfo> getEpisodes() {
        // Episodes come from contentList and can be null, unlike getRelatedList, which goes
        // through getNextList and so is never null.
        return getContentList();
    }

    public List<ListContInfo> getEpisodeList() {
        return getContentList();
    }

    // 相关推荐即下一条列表
    public List<NextInfo> getRelatedList() {
        return getNextList();
    }

    public Object getContentInfo() {
        // Returns the untyped content object, which callers must cast themselves.
        return getContent();
    }

    // 分享信息即场景信息：标题、摘要、链接、缩略图与区域
    public PlaySceneInfo getShareInfo() {
        // The share info is the scene info object itself, not a copy.
        return getSceneInfo();
    }

    /**
     * The name shown on the share panel: the share title when there is one, else the video title.
     */
    public String getShareContent() {
        // Returns the scene info's pageId when both the scene info and that id are non-null, and
        // otherwise the base class's title. For example, with sceneInfo unset the result is
        // getTitle().
        if (sceneInfo != null && sceneInfo.getPageId() != null) {
            return sceneInfo.getPageId();
        }
        return getTitle();
    }

    // 日志参数：页面、区域、条目
    public PageInfo getLogPage() {
        // The three log accessors are aliases of the page, area and item info fields.
        return getPageInfo();
    }

    public AreaInfo getLogSource() {
        return getAreaInfo();
    }

    public ItemInfo getLogParam() {
        return getItemInfo();
    }

    public String getAspectRatio() {
        return aspectRatio;
    }

    public void setAspectRatio(String aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public String getIsVideoPlus() {
        return isVideoPlus;
    }

    public void setIsVideoPlus(String isVideoPlus) {
        this.isVideoPlus = isVideoPlus;
    }

    public boolean isLive() {
        return live;
    }

    public void setLive(boolean live) {
        this.live = live;
    }
}
