/*
 * Loads a channel's article list, turns each response into typed rows for the view, and reports
 * exposure and position logging. A list comes either from the page cache through loadCache or from
 * the network through requestList. Both paths end in onListLoaded, which stores nextUrl and reqId,
 * numbers items within each type, passes the ad location to AdLocListener, builds ItemDataBean
 * rows, and may insert a full-screen ad before handing the rows to notifyList. First-page
 * responses are saved under the same key that getKey returns.
 */
package com.mobile.videonews.li.video.channel;

import android.content.Context;
import android.text.TextUtils;

import com.mobile.videonews.li.sdk.callback.DataProvider;
import com.mobile.videonews.li.sdk.callback.PresenterCallback;
import com.mobile.videonews.li.sdk.net.callback.DataCallback;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;
import com.mobile.videonews.li.video.ads.FullADCache;
import com.mobile.videonews.li.video.ads.PageCache;
import com.mobile.videonews.li.video.base.ContentActionPresenter;
import com.mobile.videonews.li.video.bean.FullADBean;
import com.mobile.videonews.li.video.bean.ItemDataBean;
import com.mobile.videonews.li.video.net.http.api.ApiRequests;
import com.mobile.videonews.li.video.net.http.protocol.common.AdLocInfo;
import com.mobile.videonews.li.video.net.http.protocol.imagetext.ArticleContInfo;
import com.mobile.videonews.li.video.net.http.protocol.imagetext.ListNewsListProtocol;
import com.mobile.videonews.li.video.stat.ReportCodes;
import com.mobile.videonews.li.video.stat.StatCode;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道的文章列表
 */
public class ChannelListPresenter extends ContentActionPresenter {
    /**
     * The otype values that isValidItem accepts; an item with any other otype is dropped from the
     * list.
     */
    public static final String TYPE_CONTENT = "1";
    public static final String TYPE_NEWS = "2";
    public static final String TYPE_VIDEO = "8";
    /**
     * Set after the first list loads, or by setAdShown, so later pages no longer pass a real ad
     * location.
     */
    private boolean adShown;
    private AdLocListener adListener;

    public ChannelListPresenter(Context context, PresenterCallback callback, AdLocListener adListener) {
        super(context, callback);
        this.adListener = adListener;
    }

    @Override
    protected String getPageName() {
        return ReportCodes.pageCodeT;
    }

    /**
     * Uses the cached ListNewsListProtocol from createProtocol. On a miss it reports onResult("",
     * false) to the callback; on a hit it goes straight to onListLoaded without calling the
     * callback.
     */
    public void loadCache(DataProvider.LoadCallback callback) {
        BaseProtocol baseProtocol = createProtocol(ListNewsListProtocol.class);
        if (baseProtocol == null) {
            if (callback != null) {
                callback.onResult("", false);
            }
        } else {
            ListNewsListProtocol protocol = (ListNewsListProtocol) baseProtocol;
            onListLoaded(protocol);
        }
    }

    @Override
    public void setLoading(boolean isLoading) {
        super.setLoading(isLoading);
        if (isLoading) {
            reportPageStart();
            requestList("");
        } else {
            reportPageEnd();
            requestList(nextUrl);
        }
    }

    public void requestList(final String url) {
        // Cancels any request still in flight, so only the latest request stays active.
        if (request != null) {
            request.cancel();
            request = null;
        }
        request = ApiRequests.getNewsList(url, new DataCallback<ListNewsListProtocol>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(ListNewsListProtocol protocol) {
                // Only the first page, which is requested with an empty url, is cached, so a
                // cached restore shows the top of the list.
                if(TextUtils.isEmpty(url)){
                    PageCache.save("ARTICLE_CHANNEL_LIST_PAGE",protocol);
                }
                onListLoaded(protocol);
            }

            @Override
            public void onError(String code, String message) {
                notifyError(code, message);
            }
        });
    }

    /**
     * Puts the page in its loading state: the loading indicator replaces the young-mode
     * placeholder. The request itself is made by setLoading.
     */
    public void loadList() {
        if (getRefreshView() != null) {
            getRefreshView().showLoading(false);
        }
    }

    public void setAdShown(boolean adShown) {
        this.adShown = adShown;
    }

    public void onListLoaded(ListNewsListProtocol protocol) {
        nextUrl = protocol.getNextUrl();
        // reqId must be stored before the row loop, because createLogInfo below reads this field.
        reqId = protocol.getReqId();
        reportPageExposure();
        // Positions must be assigned before the row loop, which passes getLogCount and
        // getLogPosition into createLogInfo.
        assignLogPositions(protocol);
        List<Object> dataList = new ArrayList<>();
        // On the first list, the ad location goes out only if its lid is non-empty, otherwise
        // null; every later list sends null. When a listener is set, it gets exactly one call per
        // list.
        if (!adShown) {
            adShown = true;
            if (protocol.getAdLocInfo() != null && !TextUtils.isEmpty(protocol.getAdLocInfo().getLid())) {
                if (adListener != null) {
                    adListener.onAdLocReceived(protocol.getAdLocInfo());
                }
            } else {
                if (adListener != null) {
                    adListener.onAdLocReceived(null);
                }
            }
        } else {
            if (adListener != null) {
                adListener.onAdLocReceived(null);
            }
        }
        for (int i = 0; i < protocol.getDataList().size(); i++) {
            if (isValidItem(protocol.getDataList().get(i))) {
                ArticleContInfo contentItem = protocol.getDataList().get(i);
                // otype maps to a content id and a type code: 1 gives the contInfo id and 1001, 2
                // gives the newsInfo id and 1008, 8 gives the videoInfo id and 1005. isValidItem
                // has already ruled out an empty otype.
                String typeCode = "";
                String contId = "";
                if (contentItem.getOtype().equals(TYPE_CONTENT)) {
                    contId = contentItem.getContInfo().getContId();
                    typeCode = "1001";
                } else if (contentItem.getOtype().equals(TYPE_NEWS)) {
                    contId = contentItem.getNewsInfo().getNewsId();
                    typeCode = "1008";
                } else if (contentItem.getOtype().equals(TYPE_VIDEO)) {
                    contId = contentItem.getVideoInfo().getVideoId();
                    typeCode = "1005";
                }
                // Example: the second of three news items logs trace_total 3 and trace_index 2
                // under area code StatCode.CODE_116001.
                contentItem.createLogInfo(reqId, StatCode.CODE_116001, contId, typeCode, contentItem.getLogCount(), contentItem.getLogPosition());
                // Rows default to type 10002. News whose card type is "1" uses 10001, and the ad
                // row below uses 10003.
                int type = 10002;
                if (contentItem.getOtype().equals(TYPE_NEWS) && contentItem.getNewsInfo() != null && contentItem.getNewsInfo().getCardType().equals("1")) {
                    type = 10001;
                }
                ItemDataBean item = new ItemDataBean(type);
                item.setObject(contentItem);
                dataList.add(item);
            }
        }
        if (protocol.getAdInfo() != null) {
            // An ad row is added only when FullADCache returns an ad for this AdInfo under the
            // given key.
            FullADBean ad = FullADCache.getInstance().getAd("FullADInMainTop", protocol.getAdInfo());
            if (ad != null) {
                // insertIdx is 1-based. A value of 3 with five items inserts at index 2, so the ad
                // becomes the third row. An index below 1 or past the end appends the ad.
                if (protocol.getAdInfo().getInsertIdx() >= 1 && protocol.getAdInfo().getInsertIdx() - 1 < dataList.size()) {
                    ItemDataBean item = new ItemDataBean(10003);
                    item.setObject(ad);
                    dataList.add(protocol.getAdInfo().getInsertIdx() - 1, item);
                } else {
                    ItemDataBean item = new ItemDataBean(10003);
                    item.setObject(ad);
                    dataList.add(item);
                }
            }
        }
        // Ad exposure is sent for the final list, including any inserted ad row, before the view
        // receives it.
        sendAdExposureMonitors(dataList, context);
        notifyList(dataList);
    }

    /**
     * Works in two passes: first it counts valid items of each type, then it numbers them from 1
     * within their type. Example: content, news, content, invalid, video gives both content items
     * count 2 at positions 1 and 2, the news item count 1 at position 1, and the video item count
     * 1 at position 1. The invalid item is left untouched.
     */
    private void assignLogPositions(ListNewsListProtocol protocol) {
        int contTotal = 0;
        int newsTotal = 0;
        int videoTotal = 0;
        for (int i = 0; i < protocol.getDataList().size(); i++) {
            ArticleContInfo contentItem = protocol.getDataList().get(i);
            if (!isValidItem(contentItem)) {
                continue;
            }
            if (contentItem.getOtype().equals(TYPE_CONTENT)) {
                contTotal++;
            }
            if (contentItem.getOtype().equals(TYPE_NEWS)) {
                newsTotal++;
            }
            if (contentItem.getOtype().equals(TYPE_VIDEO)) {
                videoTotal++;
            }
        }
        int contIndex = 0;
        int newsIndex = 0;
        int videoIndex = 0;
        for (int i = 0; i < protocol.getDataList().size(); i++) {
            ArticleContInfo contentItem = protocol.getDataList().get(i);
            if (!isValidItem(contentItem)) {
                continue;
            }
            if (contentItem.getOtype().equals(TYPE_CONTENT)) {
                contIndex++;
                contentItem.setLogCount(contTotal);
                contentItem.setLogPosition(contIndex);
            }
            if (contentItem.getOtype().equals(TYPE_NEWS)) {
                newsIndex++;
                contentItem.setLogCount(newsTotal);
                contentItem.setLogPosition(newsIndex);
            }
            if (contentItem.getOtype().equals(TYPE_VIDEO)) {
                videoIndex++;
                contentItem.setLogCount(videoTotal);
                contentItem.setLogPosition(videoIndex);
            }
        }
    }

    /**
     * Valid means non-null, with an otype equal to one of the three TYPE values. The same test
     * filters both the row loop and the position counting, so the two stay in step.
     */
    public boolean isValidItem(ArticleContInfo articleContInfo) {
        if (articleContInfo == null || TextUtils.isEmpty(articleContInfo.getOtype())) {
            return false;
        }
        return articleContInfo.getOtype().equals(TYPE_CONTENT) || articleContInfo.getOtype().equals(TYPE_NEWS) || articleContInfo.getOtype().equals(TYPE_VIDEO);
    }

    @Override
    public String getKey() {
        // The same key that requestList uses for PageCache.save.
        return "ARTICLE_CHANNEL_LIST_PAGE";
    }

    @Override
    protected String getReqIdSuffix() {
        return "";
    }

    @Override
    protected String getPageParam() {
        return "1008";
    }

    /**
     * Gets the real AdLocInfo only for the first list whose lid is set; every other call passes
     * null.
     */
    public interface AdLocListener {
        void onAdLocReceived(AdLocInfo info);
    }

}
