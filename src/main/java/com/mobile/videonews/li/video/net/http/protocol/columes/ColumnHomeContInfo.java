/*
 * One row of the column home page, carrying an int itemType that is 0 when unset, alongside two
 * content items, an album id and name, a post and a topic. Beside these it holds display state: a
 * title string and flags for title, bottom and more, which only their setters change. invalidate
 * gives the strings empty defaults and creates and invalidates firstInfo, postInfo and tagInfo.
 * operateData does nothing beyond the base class.
 */
package com.mobile.videonews.li.video.net.http.protocol.columes;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.PostInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.TagInfo;

/**
 * 栏目首页内容结构化协议body
 */
public class ColumnHomeContInfo extends BaseLogProtocol {


    /**
     * itemType	int	条目类型
     * firstInfo	object	推荐位第一条数据结构信息为contInfo
     * secondInfo	object	推荐位第二条数据结构
     * name	string	合集的name
     * albumId	string	合集的id
     * postInfo	object	帖子的信息
     */
    private int itemType;
    private ListContInfo firstInfo;


    /**
     * Unlike firstInfo, secondInfo is never created or invalidated here, so it stays null unless
     * set, and readers of getSecondInfo must check for null.
     */
    private ListContInfo secondInfo;

    private String albumId;
    private String name;
    private PostInfo postInfo;


    /**
     * These display fields are not touched by invalidate, apart from tileName's empty-string
     * default, so the booleans start false.
     */
    private boolean isBottom;

    private String tileName;
    private boolean ifHasTitle;

    private TagInfo tagInfo;//话题的bean

    private boolean isMoreVisibile;

    @Override
    public void invalidate() {
        super.invalidate();
        if (TextUtils.isEmpty(tileName)) {
            tileName = "";
        }

        if (TextUtils.isEmpty(albumId)) {
            albumId = "";
        }
        if (TextUtils.isEmpty(name)) {
            name = "";
        }
        if (firstInfo == null) {
            firstInfo = new ListContInfo();
        }
        // invalidate is called even on a freshly created firstInfo, so a missing item gets the
        // same defaults as a parsed one; the same holds for postInfo and tagInfo below.
        firstInfo.invalidate();
        if (postInfo == null) {
            postInfo = new PostInfo();
        }
        postInfo.invalidate();
        if (tagInfo == null) {
            tagInfo = new TagInfo();
        }
        tagInfo.invalidate();
    }

    /**
     * None of the nested objects (firstInfo, secondInfo, postInfo, tagInfo) is passed operateData
     * here.
     */
    @Override
    public void operateData() {
        super.operateData();
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setFirstInfo(ListContInfo firstInfo) {
        this.firstInfo = firstInfo;
    }

    public ListContInfo getFirstInfo() {
        return firstInfo;
    }

    public ListContInfo getSecondInfo() {
        return secondInfo;
    }

    public void setSecondInfo(ListContInfo secondInfo) {
        this.secondInfo = secondInfo;
    }

    public void setTileName(String tileName) {
        this.tileName = tileName;
    }

    public String getTileName() {
        return tileName;
    }


    public boolean isBottom() {
        return isBottom;
    }

    public void setBottom(boolean bottom) {
        isBottom = bottom;
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public PostInfo getPostInfo() {
        return postInfo;
    }

    public void setPostInfo(PostInfo postInfo) {
        this.postInfo = postInfo;
    }

    public boolean isIfHasTitle() {
        return ifHasTitle;
    }
    public void setIfHasTitle(boolean ifHasTitle) {
        this.ifHasTitle = ifHasTitle;
    }

    public TagInfo getTagInfo() {
        return tagInfo;
    }

    public void setTagInfo(TagInfo tagInfo) {
        this.tagInfo = tagInfo;
    }

    public void setMoreVisibile(boolean moreVisibile) {
        isMoreVisibile = moreVisibile;
    }

    public boolean isMoreVisibile() {
        return isMoreVisibile;
    }
}
