/*
 * Builds the paike feed from one of two sources, chosen on each load by
 * MelsaNorApplication.isNotSpecialLevel(). When that is true, the fine-video response yields a
 * single TYPE_BECOME row, and configInfo is kept for getConfigInfo. Otherwise the paike list
 * response is assembled into header rows (refresh only), an activity banner, content cards and a
 * story row inserted at a server-given index. initRefreshView separately fetches a refresh message
 * into paikeMsg, and the next refreshed list puts whatever paikeMsg then holds into its income
 * row. request and msgRequest are kept apart, so list loads do not cancel the message request,
 * while cancelRequest cancels both.
 */
package com.mobile.videonews.li.video.pages.paike;

import android.content.Context;

import com.mobile.videonews.li.sdk.callback.PresenterCallback;
import com.mobile.videonews.li.sdk.net.callback.DataCallback;
import com.mobile.videonews.li.video.ads.AdCacheManager;
import com.mobile.videonews.li.video.adapter.main.paike.PaikeListAdapter;
import com.mobile.videonews.li.video.adapter.main.v4home.holder.V4HomeMoreHolder;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.base.ContentActionPresenter;
import com.mobile.videonews.li.video.bean.ItemDataBean;
import com.mobile.videonews.li.video.net.http.api.ApiRequests;
import com.mobile.videonews.li.video.net.http.request.ProtocolRequest;
import com.mobile.videonews.li.video.net.http.protocol.common.PaikeMsg;
import com.mobile.videonews.li.video.net.http.protocol.paike.PaikeConfigInfo;
import com.mobile.videonews.li.video.net.http.protocol.paike.PaikeFineVideoProtocol;
import com.mobile.videonews.li.video.net.http.protocol.paike.PaikeListProtocol;
import com.mobile.videonews.li.video.net.http.protocol.paike.PaikeMsgProtocol;
import com.mobile.videonews.li.video.stat.ReportCodes;
import com.mobile.videonews.li.video.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class PaikeListPresenter extends ContentActionPresenter {

    /**
     * Held apart from request, so requestFineVideos and requestPaikeList never cancel the
     * refresh-message call.
     */
    private ProtocolRequest msgRequest;
    private PaikeMsgCallback msgCallback;
    private PaikeMsg paikeMsg; //从刷新消息获取,在 哔咔列表协议加载时候添加
    /**
     * Set only by the fine-video path, so it stays null while the paike list source is in use.
     */
    private PaikeConfigInfo configInfo;
    private int itemCount;

    public PaikeListPresenter(Context context, PresenterCallback callback) {
        super(context, callback);
    }


    public interface PaikeMsgCallback {
        void onPaikeMsg(PaikeMsg paikeMsg);
    }

    /**
     * The listener must be set before initRefreshView's response arrives. Without a listener, the
     * message is neither stored in paikeMsg nor delivered.
     */
    public void setRefreshListener(PaikeMsgCallback callback) {
        msgCallback = callback;
    }


    /**
     * Shows the young-mode placeholder instead of the list, moved down by offsetY pixels (below
     * the title bar).
     */
    public void showYoungModeView(int offsetY) {
        setState(offsetY);
    }

    /**
     * Puts the page in its loading state: the loading indicator replaces the young-mode
     * placeholder. The request itself is made by setLoading.
     */
    public void requestData() {
        if (getRefreshView() != null) {
            getRefreshView().showLoading(false);
        }
    }

    @Override
    protected String getPageName() {
        return ReportCodes.PAGE_PAIKE;
    }


    @Override
    public void setLoading(boolean isRefresh) {
        // loading drives both the choice of first-page path and whether onPaikeListLoaded builds
        // the header rows.
        loading = isRefresh;
        if (MelsaNorApplication.getInstance().isNotSpecialLevel()) {
            requestFineVideos(loading ? "/clt/jsp/v4/getPaikeFineVideos.jsp" : tag);
        } else {
            requestPaikeList(loading ? "/clt/jsp/v4/getPaikeContList.jsp" : tag);
        }
    }


    private void requestFineVideos(String url) {

        if (request != null) {
            request.cancel();
            request = null;
        }
        request = ApiRequests.getPaikeFineVideos(url, new DataCallback<PaikeFineVideoProtocol>() {
            @Override
            public void onSuccess(PaikeFineVideoProtocol paikeFineVideoProtocol) {

                // The "ADCachePaike" ad cache is cleared on every successful fine-video load,
                // before the row list is rebuilt.
                AdCacheManager.getInstance().clearCache("ADCachePaike");
                onFineVideoLoaded(paikeFineVideoProtocol);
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


    private void requestPaikeList(String url) {

        if (request != null) {
            request.cancel();
            request = null;
        }
        request = ApiRequests.getPaikeList(url, new DataCallback<PaikeListProtocol>() {
            @Override
            public void onSuccess(PaikeListProtocol paikeListProtocol) {
                // Every call passes false for pullNew.
                onPaikeListLoaded(paikeListProtocol, false);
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


    /**
     * 加载首页刷新提示消息
     */
    public void initRefreshView() {
        // Fine-video mode has no refresh message, so no request is made and paikeMsg keeps its
        // previous value.
        if (MelsaNorApplication.getInstance().isNotSpecialLevel()) {
            return;
        }
        msgRequest = ApiRequests
                .getPaikeMsg(new DataCallback<PaikeMsgProtocol>() {
                    @Override
                    public void onSuccess(PaikeMsgProtocol paikeMsgProtocol) {
                        // paikeMsg is replaced only when a listener is set. The request id is
                        // copied onto the message before the listener gets it.
                        if (msgCallback != null) {
                            paikeMsg = paikeMsgProtocol.getPaikeMsg();
                            paikeMsg.setReqId(paikeMsgProtocol.getReqId());
                            msgCallback.onPaikeMsg(paikeMsg);
                        }
                    }

                    @Override
                    public void onError(String code, String message) {

                    }

                    @Override
                    public void onStart() {

                    }
                });

    }


    private void onPaikeListLoaded(PaikeListProtocol paikeListProtocol, boolean pullNew) {

        reqId = paikeListProtocol.getReqId();
        reportPageExposure();
        // tag is the next-page url that load-more passes to requestPaikeList.
        tag = paikeListProtocol.getNextUrl();
        int insertStoryIdx = CommonUtils.parseIntOrZero(paikeListProtocol.getInsertStoryIdx()); //“哔咔现场”在列表中的位置
        List<Object> dataList = new ArrayList<>();
        // Header rows exist only on refresh: the income card, a type 6 spacer, the hot-works and ranking rows
        // when non-empty, and each notice followed by a spacer. On load-more this stays 0.
        int preDataCount = 0; // 前面item 数量,包括收益和通知
        if (loading) {
            ItemDataBean itemDataBean = new ItemDataBean();
            itemDataBean.setCardType(PaikeListAdapter.TYPE_INCOME);
            // If no message has arrived yet, this row carries the current paikeMsg, which may be
            // null.
            itemDataBean.setObject(paikeMsg);
            dataList.add(itemDataBean);
            dataList.add(new ItemDataBean(6));

            //我的爆红作品
            if (!(paikeListProtocol.getMyHotContList() == null || paikeListProtocol.getMyHotContList().size() == 0)) {
                // Hot works and the award ranking share card type 11 and are told apart by their
                // scroll-more type. Each row is added only when its list is non-empty.
                ItemDataBean hotContBean = new ItemDataBean();
                hotContBean.setCardType(11);
                hotContBean.setObject(paikeListProtocol.getMyHotContList());
                hotContBean.setScrollMoreType(V4HomeMoreHolder.TYPE_MY_WORKS);
                dataList.add(hotContBean);
            }

            //奖金榜
            if (!(paikeListProtocol.getAwardRankList() == null || paikeListProtocol.getAwardRankList().size() == 0)) {
                ItemDataBean rankBean = new ItemDataBean();
                rankBean.setCardType(11);
                rankBean.setObject(paikeListProtocol.getAwardRankList());
                rankBean.setScrollMoreType(V4HomeMoreHolder.TYPE_RANKING);
                dataList.add(rankBean);
            }

            // 通知的数量
            for (int i = 0; i < paikeListProtocol.getNoticeList().size(); i++) {
                ItemDataBean noticeBean = new ItemDataBean();
                noticeBean.setCardType(PaikeListAdapter.TYPE_NOTICE);
                noticeBean.setObject(paikeListProtocol.getNoticeList().get(i));
                dataList.add(noticeBean);
                dataList.add(new ItemDataBean(6));
            }
            // The count is taken after the notices and before the activity banner. The banner
            // therefore falls inside the range that insertStoryIdx is measured over.
            preDataCount = dataList.size();
        }
        // The banner needs at least two activities: with one, no banner row is added. This check
        // sits outside the refresh branch, so load-more pages can carry a banner too.
        if (paikeListProtocol.getActivityList() != null && paikeListProtocol.getActivityList().size() >= 2) {//活动
            ItemDataBean itemDataBean = new ItemDataBean();
            itemDataBean.setCardType(9);
            itemDataBean.setTitle(paikeListProtocol.getActivityBannerName());
            itemDataBean.setObject(paikeListProtocol.getActivityList());
            dataList.add(itemDataBean);
        }

        for (int i = 0; i < paikeListProtocol.getContList().size(); i++) {
            ItemDataBean itemDataBean = new ItemDataBean();
            // Each content item becomes one card-type-8 row, in server order.
            itemDataBean.setCardType(8);
            itemDataBean.setObject(paikeListProtocol.getContList().get(i));
            dataList.add(itemDataBean);
        }


        // 动态内容
        if (!(paikeListProtocol.getStoryList() == null || paikeListProtocol.getStoryList().size() == 0)) {
            // Example on refresh: income, spacer, hot works, ranking and one notice with its
            // spacer give preDataCount 6. With insertStoryIdx 3, the story row goes to index 9,
            // after the first three rows that follow the header.
            ItemDataBean itemDataBean = new ItemDataBean();
            itemDataBean.setCardType(12);
            itemDataBean.setObject(paikeListProtocol.getStoryList());
            itemDataBean.setScrollMoreType(V4HomeMoreHolder.TYPE_NEARBY_NEWS);
            // A sum past dataList.size() puts the row at the end of the list. Rows from that
            // index onward shift down by one.
            dataList.add(Math.min(insertStoryIdx + preDataCount, dataList.size()), itemDataBean);
        }
        this.notifyList(dataList);
    }

    public int getItemCount() {
        return itemCount;
    }

    public PaikeConfigInfo getConfigInfo() {
        return configInfo;
    }

    private void onFineVideoLoaded(PaikeFineVideoProtocol paikeFineVideoProtocol) {
        reqId = paikeFineVideoProtocol.getReqId();
        reportPageExposure();
        // Fine-video mode has no next page. tag is cleared, so a load-more would request with an
        // empty url.
        tag = "";
        configInfo = paikeFineVideoProtocol.getConfigInfo();
        List<Object> dataList = new ArrayList<>();
        ItemDataBean itemDataBean = new ItemDataBean();
        // The response yields exactly one row. Apart from reqId and configInfo, nothing in it is
        // turned into rows.
        itemDataBean.setCardType(PaikeListAdapter.TYPE_BECOME);
        dataList.add(itemDataBean);
        this.notifyList(dataList);
    }


    @Override
    public void cancelRequest() {
        // Both the base request and the refresh-message request are cancelled, and msgRequest is
        // cleared so a later initRefreshView starts fresh.
        super.cancelRequest();
        if (msgRequest != null) {
            msgRequest.cancel();
            msgRequest = null;
        }
    }


    @Override
    public String getKey() {
        return null;
    }

}
