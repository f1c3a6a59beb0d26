/*
 * Builds the full-day feed: each response becomes one flat list of cards that goes to notifyList,
 * with date header cards placed between runs of items. setLoading picks the page to fetch,
 * requestFullDay runs the request, and onFullDayLoaded turns the response into cards. The request
 * handle, nextUrl, reqId and loading come from ContentActionPresenter and are shared by these
 * steps. lastPubTime persists across pages, so date headers continue correctly when a later page
 * is appended.
 */
package com.mobile.videonews.li.video.fullday;

import android.content.Context;
import android.text.TextUtils;

import com.mobile.videonews.li.sdk.callback.PresenterCallback;
import com.mobile.videonews.li.sdk.net.callback.DataCallback;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.video.ads.AdCacheManager;
import com.mobile.videonews.li.video.base.ContentActionPresenter;
import com.mobile.videonews.li.video.bean.ADBean;
import com.mobile.videonews.li.video.bean.ItemDataBean;
import com.mobile.videonews.li.video.net.http.api.ApiRequests;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.UserInfo;
import com.mobile.videonews.li.video.net.http.protocol.fullday.FullDayListProtocol;
import com.mobile.videonews.li.video.stat.ReportCodes;
import com.mobile.videonews.li.video.stat.StatCode;
import com.mobile.videonews.li.video.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class FullDayListPresenter extends ContentActionPresenter {

    /**
     * Publish time of the last card added. It is reset on a first-page load and carried over
     * between later pages.
     */
    private String lastPubTime;
    public FullDayListPresenter(Context context, PresenterCallback callback) {
        super(context, callback);
    }

    @Override
    public void setLoading(boolean loading) {
        // The flag is stored before the request so that onFullDayLoaded can tell a first-page load
        // from a next-page load.
        this.loading = loading;
        if (loading) {
            reportPageStart();
            // An empty url asks for the first page.
            requestFullDay("");
        } else {
            reportPageEnd();
            requestFullDay(nextUrl);
        }
    }

    private void requestFullDay(String url) {
        // Any request still in flight is cancelled first, so only the latest request delivers its
        // callback.
        if (request != null) {
            request.cancel();
            request = null;
        }
        request = ApiRequests.getFullDayConts(url, new DataCallback<FullDayListProtocol>() {

            @Override
            public void onSuccess(FullDayListProtocol result) {
                onFullDayLoaded(result);
            }

            @Override
            public void onError(String resultCode, String resultMsg) {
                notifyError(resultCode, resultMsg);
            }

            @Override
            public void onStart() {

            }
        });

    }

    public void onFullDayLoaded(FullDayListProtocol result) {
        // The next-page url is saved before the list is built, so the next setLoading(false)
        // continues from this response.
        nextUrl = result.getNextUrl();
        reqId = result.getReqId();
        reportPageExposure();
        List<Object> dataList = new ArrayList<>();
        if (loading) {
            // With lastPubTime cleared, the first content item sets the date without adding a
            // header card.
            lastPubTime = "";
            if (result.getAdLocInfo()!=null&&!TextUtils.isEmpty(result.getAdLocInfo().getLid())){
                ItemDataBean itemData =new ItemDataBean();
                itemData.setCardType(4);
                // The ad card is type 4 and is keyed by "ADCacheFullDay". The same key is cleared
                // and then refilled on the next two lines.
                itemData.setObject(new ADBean(result.getAdLocInfo(),"ADCacheFullDay"));
                AdCacheManager.getInstance().clearCache("ADCacheFullDay");
                AdCacheManager.getInstance().getCachedAd(context, "ADCacheFullDay", result.getAdLocInfo(), ScreenUtils.getScreenWidth());
                if (result.getContList()!=null&&!result.getContList().isEmpty()){
                    // The ad card is titled with the first item's publish time, so it leads that
                    // first date group.
                    itemData.setTitle(result.getContList().get(0).getPubTime());
                }
                dataList.add(itemData);
            }
        }
        for (int i = 0; i < result.getContList().size(); i++) {
            ListContInfo contInfo = result.getContList().get(i);
            UserInfo userInfo = contInfo.getUserInfo();
            // Positions are one-based. The user entry's total comes from the item's getLogCount(),
            // not from the list size.
            userInfo.createLogInfo(reqId, StatCode.CODE_117002, userInfo.getUserId(), "1003", contInfo.getLogCount(), i + 1);

            contInfo.createLogInfo(reqId, StatCode.CODE_117001, contInfo.getContId(), "1001", result.getContList().size(), i + 1);

            // a header item with the date is inserted whenever the publish time changes
            if (TextUtils.isEmpty(lastPubTime)) {
                lastPubTime = contInfo.getPubTime();
            } else {
                // Example: publish times A, A, B give cards A, A, header B, B. A B at the start of
                // the next page would add no new header.
                if (!contInfo.getPubTime().equals(lastPubTime)) {
                    lastPubTime = contInfo.getPubTime();
                    // Type 10000 marks a date header card.
                    ItemDataBean itemData = new ItemDataBean(10000);
                    itemData.setTitle(lastPubTime);
                    dataList.add(itemData);
                }
            }

            // Content cards are type 1, or type 15 when CommonUtils.isAdCard accepts the item.
            ItemDataBean item = new ItemDataBean(1);
            if (CommonUtils.isAdCard(contInfo)){
                item.setCardType(15);
            }
            item.setObject(contInfo);
            item.setFullDayPage(true);
            dataList.add(item);
        }
        notifyList(dataList);
    }

    @Override
    protected String getPageName() {
        return ReportCodes.PAGE_FULL_DAY;
    }


    @Override
    public String getKey() {
        return null;
    }

}
