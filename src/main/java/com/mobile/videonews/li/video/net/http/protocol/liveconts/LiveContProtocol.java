/*
 * Splits a paged content response into live and playback items. invalidate makes sure all four
 * lists exist and validates every item in them. operateData then moves each contList entry into
 * playBackList or liveList by its live status and empties contList, leaving topList untouched.
 * Because operateData appends to playBackList and liveList, it needs invalidate to have created
 * them first.
 */
package com.mobile.videonews.li.video.net.http.protocol.liveconts;

import com.mobile.videonews.li.sdk.net.protocol.BaseNextUrlProtocol;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;

import java.util.ArrayList;
import java.util.List;

public class LiveContProtocol extends BaseNextUrlProtocol {
    private List<ListContInfo> topList;
    private List<ListContInfo> contList;
    private List<ListContInfo> playBackList;
    private List<ListContInfo> liveList;

    @Override
    public void invalidate() {
        super.invalidate();

        if (null == contList) {
            contList = new ArrayList<ListContInfo>();
        }
        if (null == topList) {
            topList = new ArrayList<ListContInfo>();
        }
        if (null == playBackList) {
            playBackList = new ArrayList<ListContInfo>();
        }
        if (null == liveList) {
            liveList = new ArrayList<ListContInfo>();
        }
        for (ListContInfo info : contList) {
            info.invalidate();
        }
        for (ListContInfo info : topList) {
            info.invalidate();
        }
        for (ListContInfo info : playBackList) {
            info.invalidate();
        }
        for (ListContInfo info : liveList) {
            info.invalidate();
        }
    }

    /**
     * Entries whose getLiveStatus() equals "2" go to playBackList; any other value, including
     * null, goes to liveList. For example, statuses "1", "2" and null put one item in playBackList
     * and two in liveList. Clearing contList afterwards means a second call moves nothing, while
     * the lists it appended to keep their earlier items.
     */
    public void operateData() {
        super.operateData();

        if (null != contList) {
            for (int i = 0; i < contList.size(); i++) {
                if ("2".equals(contList.get(i).getLiveStatus())) {
                    playBackList.add(contList.get(i));
                } else {
                    liveList.add(contList.get(i));
                }
            }
            contList.clear();
        }


    }

    public List<ListContInfo> getTopList() {
        return topList;
    }

    public void setTopList(List<ListContInfo> topList) {
        this.topList = topList;
    }

    public void setContList(List<ListContInfo> contList) {
        this.contList = contList;
    }

    public List<ListContInfo> getLiveList() {
        return liveList;
    }

    public void setLiveList(List<ListContInfo> liveList) {
        this.liveList = liveList;
    }

    public List<ListContInfo> getPlayBackList() {
        return playBackList;
    }

    public void setPlayBackList(List<ListContInfo> playBackList) {
        this.playBackList = playBackList;
    }
}
