/*
 * Loads a paged ranking list for one rank type and passes it on as list rows with log info
 * attached. A refresh asks for the first page with an empty url, and a load-more passes the
 * next-page url that the previous response left in tag. Only first-page responses are written to
 * PageCache, under the same key that getKey returns. loadFromCache and network responses both end
 * in onRankListLoaded, which updates tag and reqId before it builds the rows and hands them to
 * notifyList.
 */
package com.mobile.videonews.li.video.controller;

import android.content.Context;
import android.text.TextUtils;

import com.mobile.li.mobilelog.bean.info.sceneInfo.PageInfo;
import com.mobile.videonews.li.sdk.callback.DataProvider;
import com.mobile.videonews.li.sdk.callback.PresenterCallback;
import com.mobile.videonews.li.sdk.net.callback.DataCallback;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;
import com.mobile.videonews.li.video.ads.PageCache;
import com.mobile.videonews.li.video.base.ContentActionPresenter;
import com.mobile.videonews.li.video.stat.ReportCodes;
import com.mobile.videonews.li.video.stat.StatCode;
import com.mobile.videonews.li.video.net.http.api.ApiRequests;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.video.net.http.protocol.ranklist.RankListProtocol;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行榜列表
 *
 */
public class RankListPresenter extends ContentActionPresenter {


    /**
     * Selects the ranking to fetch and forms part of the page key. The value "0" also picks the
     * default stat code for each row.
     */
    private String rankType;


    public RankListPresenter(Context context, PresenterCallback callback, String rankType) {
        super(context, callback);
        this.rankType = rankType;
    }

    @Override
    protected String getPageName() {
        return ReportCodes.PAGE_RANK_LIST;
    }

    @Override
    public String getKey() {
        // This string matches the PageCache key written in requestRankList, so a change to one
        // must be made to the other.
        return "RANK_LIST_PAGE_" + rankType;
    }

    @Override
    public PageInfo getPageInfo() {
        return pageInfo;
    }

    /**
     * 从缓存中加载数据
     */
    public void loadFromCache(final DataProvider.LoadCallback callback) {
        final BaseProtocol protocol = createProtocol(RankListProtocol.class);

        // With no protocol, the callback gets ("", false). With one, the callback is never called
        // and the rows go out through notifyList instead.
        if (protocol == null) {
            if (callback != null) {
                callback.onResult("", false);
            }
        } else {
            onRankListLoaded((RankListProtocol) protocol);
        }
    }

    @Override
    public void setLoading(boolean isRefresh) {
        super.setLoading(isRefresh);
        // A refresh reports a page start and asks for the first page with an empty url. A
        // load-more reports a page end and passes the next-page url held in tag.
        if (isRefresh) {
            reportPageStart();
            requestRankList("");
        } else {
            reportPageEnd();
            requestRankList(tag);
        }

    }


    /**
     * Starts paging over: the running request is cancelled and the next load asks for the first
     * page.
     */
    public void reset() {
        cancelRequest();
        tag = "";
    }

    public void requestRankList(final String url) {
        // The earlier request is cancelled before a new one replaces it, so only one ranking
        // request is held at a time.
        if (request != null) {
            request.cancel();
            request = null;
        }
        request = ApiRequests.getRankingConts(url, rankType, new DataCallback<RankListProtocol>() {
            @Override
            public void onSuccess(RankListProtocol rankListProtocol) {
                // An empty url marks the first page, so the cache only ever holds page one and
                // later pages never overwrite it.
                if (TextUtils.isEmpty(url)) {
                    PageCache.save("RANK_LIST_PAGE_" + rankType, rankListProtocol);
                }
                onRankListLoaded(rankListProtocol);
            }

            @Override
            public void onError(String code, String message) {
                notifyError(code, message);
            }

            @Override
            public void onStart() {

            }
        });
    }


    public void onRankListLoaded(RankListProtocol rankListProtocol) {
        // tag becomes the url for the next load-more. reqId is stored before reportPageExposure
        // and is also passed into each row's log info.
        tag = rankListProtocol.getNextUrl();
        reqId = rankListProtocol.getReqId();
        reportPageExposure();
        List<Object> dataList = new ArrayList<>();
        for (int i = 0; i < rankListProtocol.getContList().size(); i++) {

            ListContInfo listContInfo = rankListProtocol.getContList().get(i);
            String code ;
            // Every rank type other than "0" shares the RANK_CONT_OTHER code. rankType must be
            // non-null, or equals throws.
            if(rankType.equals("0")){
                code = StatCode.RANK_CONT_DEFAULT;
            }else{
                code = StatCode.RANK_CONT_OTHER;
            }
            // Positions are 1-based. With 5 items, the item at i = 0 is logged as position 1 of 5
            // and the last as 5 of 5.
            listContInfo.createLogInfo(reqId, code, listContInfo.getContId(), "1001", rankListProtocol.getContList().size(), i+1);
            dataList.add(listContInfo);
        }
        notifyList(dataList);


    }

}
