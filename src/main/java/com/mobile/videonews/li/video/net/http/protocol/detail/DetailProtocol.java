/*
 * Holds the parsed payload of a video detail response: the main content, next-item info, album,
 * post, ad config and the related, hot and next lists. invalidate replaces every null field with
 * an empty object or list and lets each child normalize itself. operateData then passes the
 * response's request id to the album, the post and every item of the related and hot lists, and
 * numbers the list items for logging. operateData reads its fields without null checks, so
 * invalidate must run before it.
 */
package com.mobile.videonews.li.video.net.http.protocol.detail;

import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;
import com.mobile.videonews.li.video.net.http.protocol.common.AdLocInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.AlbumInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.ContentInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.NextInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.PostInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.TagInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class DetailProtocol extends BaseProtocol {
    private ContentInfo content;
    private NextInfo nextInfo;
    private AlbumInfo albumInfo;
    private PostInfo postInfo;
    private List<ListContInfo> relateConts;//相关推荐
    private AdLocInfo adConfig;
    private List<ListContInfo> hotConts;//最热视频列表
    private List<NextInfo> nextInfos;

    public AdLocInfo getAdConfig() {
        return adConfig;
    }

    public void setAdConfig(AdLocInfo adConfig) {
        this.adConfig = adConfig;
    }

    public List<NextInfo> getNextInfos() {
        return nextInfos;
    }

    public void setNextInfos(List<NextInfo> nextInfos) {
        this.nextInfos = nextInfos;
    }

    public DetailProtocol() {
    }

    public DetailProtocol(ContentInfo content) {
        this.content = content;
    }

    public DetailProtocol(ContentInfo content, AlbumInfo albumInfo) {
        this.content = content;
        this.albumInfo = albumInfo;
    }

    /**
     * Builds a placeholder whose only data is the given user, held in a fresh ContentInfo so that
     * getContent is non-null.
     */
    public DetailProtocol(UserInfo userInfo) {
        super();
        this.content = new ContentInfo();
        this.content.setUserInfo(userInfo);
    }

    /**
     * Works like the user constructor, but the new ContentInfo carries only the given tags.
     */
    public DetailProtocol(List<TagInfo> tags) {
        super();
        this.content = new ContentInfo();
        this.content.setTags(tags);
    }

    public ContentInfo getContent() {
        return content;
    }

    public void setContent(ContentInfo content) {
        this.content = content;
    }

    public List<ListContInfo> getHotConts() {
        return hotConts;
    }

    public void setHotConts(List<ListContInfo> hotConts) {
        this.hotConts = hotConts;
    }

    public NextInfo getNextInfo() {
        return nextInfo;
    }

    public void setNextInfo(NextInfo nextInfo) {
        this.nextInfo = nextInfo;
    }

    public AlbumInfo getAlbumInfo() {
        return albumInfo;
    }

    public void setAlbumInfo(AlbumInfo albumInfo) {
        this.albumInfo = albumInfo;
    }

    public PostInfo getPostInfo() {
        return postInfo;
    }

    public void setPostInfo(PostInfo postInfo) {
        this.postInfo = postInfo;
    }

    public List<ListContInfo> getRelateConts() {
        return relateConts;
    }

    public void setRelateConts(List<ListContInfo> relateConts) {
        this.relateConts = relateConts;
    }

    /**
     * Each null field becomes an empty object or list before that child's own invalidate is
     * called, so later code, operateData included, can dereference every field; items already in
     * the lists are invalidated in place.
     */
    @Override
    public void invalidate() {
        super.invalidate();
        if (null == content) {
            content = new ContentInfo();
        }
        content.invalidate();

        if (null == nextInfo) {
            nextInfo = new NextInfo();
        }
        nextInfo.invalidate();

        if (null == albumInfo) {
            albumInfo = new AlbumInfo();
        }
        albumInfo.invalidate();

        if (null == postInfo) {
            postInfo = new PostInfo();
        }
        postInfo.invalidate();

        if (null == relateConts) {
            relateConts = new ArrayList<ListContInfo>();
        }
        for (ListContInfo listContInfo : relateConts) {
            listContInfo.invalidate();
        }

        if (null == hotConts) {
            hotConts = new ArrayList<ListContInfo>();
        }
        for (ListContInfo listContInfo : hotConts) {
            listContInfo.invalidate();
        }
        if (null == nextInfos) {
            nextInfos = new ArrayList<>();
        }
        for (NextInfo nextInfo : nextInfos) {
            nextInfo.invalidate();
        }
        if(null==adConfig){
            adConfig=new AdLocInfo();
        }
        adConfig.invalidate();
    }

    /**
     * Assumes invalidate has already run, since albumInfo, postInfo, relateConts and hotConts are
     * used without null checks. Only these four receive the request id here; content, nextInfo,
     * nextInfos and adConfig stay as invalidate left them.
     */
    @Override
    public void operateData() {
        super.operateData();
        albumInfo.setReqId(getReqId());
        albumInfo.operateData();
        postInfo.setReqId(getReqId());
        postInfo.operateData();
        // Each item learns the list size and its 1-based place: with three related items, logCount
        // is 3 for all of them and logPosition runs 1, 2, 3. The request id is set before the
        // item's own operateData runs.
        for (int i = 0; i < relateConts.size(); i++) {
            ListContInfo info = relateConts.get(i);
            info.setLogCount(relateConts.size());
            info.setLogPosition(i + 1);
            info.setReqId(getReqId());
            info.operateData();
        }
        // Hot items are numbered on their own, starting again at 1, independent of the related
        // list.
        for (int i = 0; i < hotConts.size(); i++) {
            ListContInfo info = hotConts.get(i);
            info.setLogCount(hotConts.size());
            info.setLogPosition(i + 1);
            info.setReqId(getReqId());
            info.operateData();
        }
    }
}
