/*
 * Parses one page of the follow feed, together with several lists of users and categories and an
 * optional ad slot. invalidate replaces each null list with an empty one and then invalidates
 * every element. operateData numbers each list's elements for logging and stamps them with this
 * response's request id before letting them process their own data. operateData indexes the lists
 * without null checks, so invalidate has to run first, and a list set to null through its setter
 * afterwards makes operateData throw a NullPointerException.
 */
package com.mobile.videonews.li.video.net.http.protocol.subscribe;

import com.mobile.videonews.li.sdk.net.protocol.BaseNextUrlProtocol;
import com.mobile.videonews.li.video.net.http.protocol.common.AdLocInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 我订阅的作品列表，以及推荐关注的用户。
 */
public class FollowContListProtocol extends BaseNextUrlProtocol {

    /**
     * Feed entries, each a work or a user video; non-null once invalidate has run, possibly empty.
     */
    private List<FollowContListInfo> dataList;
    /**
     * These four user lists get the same treatment: each is made non-null in invalidate and
     * numbered on its own in operateData, so a user appearing in two lists holds a position in
     * each.
     */
    private List<UserInfo> followUserList;
    private List<UserInfo> hotUserList;
    private List<UserInfo> guessUserList;
    private List<UserInfo> hotUserAndContList;
    /**
     * Categories, each with its own user list, which UserCateInfo numbers separately within the
     * category.
     */
    private List<UserCateInfo> goodUserCateList;
    /**
     * The only field left null when absent, so both lifecycle methods check it before use.
     */
    private AdLocInfo adLocInfo;

    @Override
    public void invalidate() {
        super.invalidate();
        // An absent list becomes empty instead of null, so the loop below and operateData can
        // iterate it unconditionally.
        if (dataList == null) {
            dataList = new ArrayList<FollowContListInfo>();
        }
        for (FollowContListInfo info : dataList) {
            info.invalidate();
        }
        if (followUserList == null) {
            followUserList = new ArrayList<UserInfo>();
        }
        for (UserInfo info : followUserList) {
            info.invalidate();
        }
        if (hotUserList == null) {
            hotUserList = new ArrayList<UserInfo>();
        }
        for (UserInfo info : hotUserList) {
            info.invalidate();
        }
        if (guessUserList == null) {
            guessUserList = new ArrayList<UserInfo>();
        }
        for (UserInfo info : guessUserList) {
            info.invalidate();
        }
        if (hotUserAndContList == null) {
            hotUserAndContList = new ArrayList<UserInfo>();
        }
        for (UserInfo info : hotUserAndContList) {
            info.invalidate();
        }
        if (goodUserCateList == null) {
            goodUserCateList = new ArrayList<UserCateInfo>();
        }
        for (UserCateInfo info : goodUserCateList) {
            info.invalidate();
        }
        if (adLocInfo != null) {
            adLocInfo.invalidate();
        }
    }

    @Override
    public void operateData() {
        super.operateData();
        // Positions are 1-based and the count is the list's size: a list of 3 entries gives
        // positions 1, 2 and 3, each with count 3.
        for (int i = 0; i < dataList.size(); i++) {
            FollowContListInfo info = dataList.get(i);
            info.setLogCount(dataList.size());
            info.setLogPosition(i + 1);
            // Every element of every list gets this response's request id, which ties each item's
            // log data to this response.
            info.setReqId(getReqId());
            info.operateData();
        }
        for (int i = 0; i < followUserList.size(); i++) {
            UserInfo info = followUserList.get(i);
            info.setLogCount(followUserList.size());
            info.setLogPosition(i + 1);
            info.setReqId(getReqId());
            info.operateData();
        }
        for (int i = 0; i < hotUserList.size(); i++) {
            UserInfo info = hotUserList.get(i);
            info.setLogCount(hotUserList.size());
            info.setLogPosition(i + 1);
            info.setReqId(getReqId());
            info.operateData();
        }
        for (int i = 0; i < guessUserList.size(); i++) {
            UserInfo info = guessUserList.get(i);
            info.setLogCount(guessUserList.size());
            info.setLogPosition(i + 1);
            info.setReqId(getReqId());
            info.operateData();
        }
        for (int i = 0; i < hotUserAndContList.size(); i++) {
            UserInfo info = hotUserAndContList.get(i);
            info.setLogCount(hotUserAndContList.size());
            info.setLogPosition(i + 1);
            info.setReqId(getReqId());
            info.operateData();
        }
        for (int i = 0; i < goodUserCateList.size(); i++) {
            UserCateInfo info = goodUserCateList.get(i);
            info.setLogCount(goodUserCateList.size());
            info.setLogPosition(i + 1);
            // The category receives the request id before its operateData runs, because
            // UserCateInfo.operateData passes getReqId() on to its users; swapping these lines
            // would give those users whatever id the category held before.
            info.setReqId(getReqId());
            info.operateData();
        }
        // The ad slot gets no count, position or request id from this method, only its own
        // processing.
        if (adLocInfo != null) {
            adLocInfo.operateData();
        }
    }

    public List<FollowContListInfo> getDataList() {
        return dataList;
    }

    public void setDataList(List<FollowContListInfo> dataList) {
        this.dataList = dataList;
    }

    public List<UserInfo> getFollowUserList() {
        return followUserList;
    }

    public void setFollowUserList(List<UserInfo> followUserList) {
        this.followUserList = followUserList;
    }

    public List<UserInfo> getHotUserList() {
        return hotUserList;
    }

    public void setHotUserList(List<UserInfo> hotUserList) {
        this.hotUserList = hotUserList;
    }

    public List<UserInfo> getGuessUserList() {
        return guessUserList;
    }

    public void setGuessUserList(List<UserInfo> guessUserList) {
        this.guessUserList = guessUserList;
    }

    public List<UserInfo> getHotUserAndContList() {
        return hotUserAndContList;
    }

    public void setHotUserAndContList(List<UserInfo> hotUserAndContList) {
        this.hotUserAndContList = hotUserAndContList;
    }

    public List<UserCateInfo> getGoodUserCateList() {
        return goodUserCateList;
    }

    public void setGoodUserCateList(List<UserCateInfo> goodUserCateList) {
        this.goodUserCateList = goodUserCateList;
    }

    public AdLocInfo getAdLocInfo() {
        return adLocInfo;
    }

    public void setAdLocInfo(AdLocInfo adLocInfo) {
        this.adLocInfo = adLocInfo;
    }
}
