/*
 * Response model for one category page: a category, an optional top tag, a next-page URL and five
 * lists of works, tags and users. invalidate fills gaps first: it creates the category and each
 * list when null, turns an empty nextUrl into an empty string and invalidates every element.
 * operateData depends on this, because it walks the lists without null checks. Each list is
 * numbered on its own, and every element gets its list size, a 1-based position and the request ID
 * before its own operateData runs.
 */
package com.mobile.videonews.li.video.net.http.protocol.classify;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;
import com.mobile.videonews.li.video.net.http.protocol.common.CategoryInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.TagInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class ClassifyListProtocol extends BaseProtocol {
    private TagInfo topTagInfo;
    private CategoryInfo categoryInfo;
    private String nextUrl;
    private List<ListContInfo> hotList;
    private List<ListContInfo> contList;
    private List<TagInfo> hotTagList;
    private List<ListContInfo> rankList;
    private List<UserInfo> hotUserList;

    @Override
    public void invalidate() {
        super.invalidate();
        // Unlike topTagInfo below, which stays null when absent, categoryInfo is always created
        // here. After invalidate, getCategoryInfo is non-null but getTopTagInfo may not be.
        if (categoryInfo == null) {
            categoryInfo = new CategoryInfo();
        }
        categoryInfo.invalidate();

        // Turns null into an empty string, so getNextUrl returns non-null after invalidate.
        if (TextUtils.isEmpty(nextUrl)) {
            nextUrl = "";
        }

        if (hotList == null) {
            hotList = new ArrayList<>();
        }
        for (ListContInfo listContInfo : hotList) {
            listContInfo.invalidate();
        }

        if (contList == null) {
            contList = new ArrayList<>();
        }
        for (ListContInfo listContInfo : contList) {
            listContInfo.invalidate();
        }

        if (hotTagList == null) {
            hotTagList = new ArrayList<>();
        }
        for (TagInfo tagInfo : hotTagList) {
            tagInfo.invalidate();
        }

        if (rankList == null) {
            rankList = new ArrayList<>();
        }
        for (ListContInfo listContInfo : rankList) {
            listContInfo.invalidate();
        }

        if (hotUserList == null) {
            hotUserList = new ArrayList<>();
        }
        for (UserInfo userInfo : hotUserList) {
            userInfo.invalidate();
        }

        if(topTagInfo != null){
            topTagInfo.invalidate();
        }
    }

    @Override
    public void operateData() {
        super.operateData();
        // This check cannot fail right after invalidate, but it stops a crash if a setter later
        // stored null. The lists below have no such guard.
        if (categoryInfo != null) {
            categoryInfo.operateData();
        }
        if (topTagInfo != null) {
            topTagInfo.operateData();
        }
        // position is reset before each list, so numbering restarts. For example, a hotList of 2
        // and a contList of 3 give positions 1, 2 and 1, 2, 3, with logCount 2 and 3.
        int position = 0;
        ListContInfo listContInfo;
        while (position < hotList.size()) {
            listContInfo = hotList.get(position);
            listContInfo.setLogCount(hotList.size());
            listContInfo.setLogPosition(++position);
            // Every element across all five lists gets the same getReqId value from this response.
            listContInfo.setReqId(getReqId());
            listContInfo.operateData();
        }
        position = 0;
        while (position < contList.size()) {
            listContInfo = contList.get(position);
            listContInfo.setLogCount(contList.size());
            listContInfo.setLogPosition(++position);
            listContInfo.setReqId(getReqId());
            listContInfo.operateData();
        }
        position = 0;
        TagInfo tagInfo;
        while (position < hotTagList.size()) {
            tagInfo = hotTagList.get(position);
            tagInfo.setLogCount(hotTagList.size());
            tagInfo.setLogPosition(++position);
            tagInfo.setReqId(getReqId());
            tagInfo.operateData();
        }
        position = 0;
        while (position < rankList.size()) {
            listContInfo = rankList.get(position);
            listContInfo.setLogCount(rankList.size());
            listContInfo.setLogPosition(++position);
            listContInfo.setReqId(getReqId());
            listContInfo.operateData();
        }
        position = 0;
        UserInfo userInfo;
        while (position < hotUserList.size()) {
            userInfo = hotUserList.get(position);
            userInfo.setLogCount(hotUserList.size());
            userInfo.setLogPosition(++position);
            userInfo.setReqId(getReqId());
            userInfo.operateData();
        }
    }

    /**
     * May return null, since invalidate does not create a missing top tag.
     */
    public TagInfo getTopTagInfo() {
        return topTagInfo;
    }

    public void setTopTagInfo(TagInfo topTagInfo) {
        this.topTagInfo = topTagInfo;
    }

    public CategoryInfo getCategoryInfo() {
        return categoryInfo;
    }

    public void setCategoryInfo(CategoryInfo categoryInfo) {
        this.categoryInfo = categoryInfo;
    }

    public String getNextUrl() {
        return nextUrl;
    }

    public void setNextUrl(String nextUrl) {
        this.nextUrl = nextUrl;
    }


    public List<ListContInfo> getHotList() {
        return hotList;
    }

    public void setHotList(List<ListContInfo> hotList) {
        this.hotList = hotList;
    }

    public List<ListContInfo> getContList() {
        return contList;
    }

    public void setContList(List<ListContInfo> contList) {
        this.contList = contList;
    }

    public List<TagInfo> getHotTagList() {
        return hotTagList;
    }

    public void setHotTagList(List<TagInfo> hotTagList) {
        this.hotTagList = hotTagList;
    }

    public List<ListContInfo> getRankList() {
        return rankList;
    }

    public void setRankList(List<ListContInfo> rankList) {
        this.rankList = rankList;
    }

    public List<UserInfo> getHotUserList() {
        return hotUserList;
    }

    public void setHotUserList(List<UserInfo> hotUserList) {
        this.hotUserList = hotUserList;
    }
}
