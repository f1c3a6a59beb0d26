/*
 * Loads a paged list of live content and turns each response into typed list cards for the page.
 * setLoading chooses the first-page address on refresh or the next-page address saved from the
 * previous response, and requestData sends the request. handleLiveData converts the top, live and
 * playback sections into ItemDataBean cards in that order and logs an exposure entry for each
 * item. It then passes the list to notifyList. The loading flag, playBackHeaderAdded and
 * smallCardIndex carry state from page to page, so a refresh resets them before the new first page
 * is built.
 */
package com.mobile.videonews.li.video.live2;

import android.content.Context;

import com.mobile.videonews.li.sdk.callback.PresenterCallback;
import com.mobile.videonews.li.sdk.net.callback.DataCallback;
import com.mobile.videonews.li.video.base.ContentActionPresenter;
import com.mobile.videonews.li.video.bean.ItemDataBean;
import com.mobile.videonews.li.video.net.http.api.ApiRequests;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.video.net.http.protocol.liveconts.LiveContProtocol;
import com.mobile.videonews.li.video.stat.ReportCodes;
import com.mobile.videonews.li.video.stat.StatCode;

import java.util.ArrayList;
import java.util.List;

public class LiveContPresenter  extends ContentActionPresenter {

    /**
     * Holds the address passed to the constructor as url; every refresh requests this address,
     * while later pages use tag.
     */
    private String contId;
    private int listType;
    /**
     * Set once the playback header card has been added, so later pages of the same refresh don't
     * add it again.
     */
    private boolean playBackHeaderAdded = false;
    /**
     * Running position given to playback cards across all pages since the last refresh; a first
     * page with 3 playback items uses 0..2 and the next page starts at 3.
     */
    private int smallCardIndex = 0;

    public LiveContPresenter(Context context, PresenterCallback callback, String url, int listType) {
        super(context, callback);
        this.contId = url;
        this.listType = listType;
    }

    /**
     * 设置加载类型
     *
     * @param isRefresh true 表示下拉刷新,false表示加载更多和自动加载
     */
    @Override
    public void setLoading(boolean isRefresh) {
        // Stored so handleLiveData can tell, when the response arrives, whether to reset
        // per-refresh state and start a fresh list.
        loading = isRefresh;
        if (isRefresh) {
            reportPageStart();
            requestData(contId);
        } else {
            reportPageEnd();
            // tag is the next-page address stored by the previous handleLiveData call.
            requestData(tag);
        }
    }

    private void requestData(String url) {
        // Cancels any request still in flight so that a slow earlier response cannot overwrite or
        // append to the list after a newer request.
        if (request != null) {
            request.cancel();
            request = null;
        }
        request = ApiRequests.getLiveContList(url, new DataCallback<LiveContProtocol>() {
            @Override
            public void onSuccess(LiveContProtocol data) {
                handleLiveData(data);
            }

            @Override
            public void onError(String code, String errorMsg) {
                notifyError(code, errorMsg);
            }

            @Override
            public void onStart() {

            }
        });
    }

    /**
     * 处理返回数据
     */
    private void handleLiveData(LiveContProtocol data) {
        reqId = data.getReqId();
        reportPageExposure();
        this.tag = data.getNextUrl();
        List<Object> list = new ArrayList<>();
        // On refresh the card position and the header flag restart, and list type 1 gets an extra
        // card of type 1003 at the top.
        if (loading) {
            smallCardIndex = 0;
            playBackHeaderAdded = false;
            if (listType == 1) {
                ItemDataBean liveTag = new ItemDataBean();
                liveTag.setCardType(1003);
                list.add(liveTag);
            }
        }

        // The exposure total covers all three sections together, so positions run 1..total in the
        // order top, live, playback; for example 2 top, 1 live and 3 playback items give total 6
        // and positions 1 to 6.
        int total = data.getTopList().size() + data.getLiveList().size() + data.getPlayBackList().size();
        int expPosition = 0;

        for (int i = 0; i < data.getTopList().size(); i++) {
            ListContInfo item = data.getTopList().get(i);
            item.createLogInfo(data.getReqId(), StatCode.CODE_113001, item.getContId(),
                    "1001", total, ++expPosition);
            ItemDataBean itemDataBean = new ItemDataBean();
            itemDataBean.setCardType(10001);
            itemDataBean.setObject(item);
            list.add(itemDataBean);
        }

        for (int i = 0; i < data.getLiveList().size(); i++) {
            ListContInfo item = data.getLiveList().get(i);
            item.createLogInfo(data.getReqId(), StatCode.CODE_113001, item.getContId(),
                    "1001", total, ++expPosition);
            ItemDataBean itemDataBean = new ItemDataBean();
            itemDataBean.setCardType(10002);
            itemDataBean.setObject(item);
            list.add(itemDataBean);
        }

        for (int i = 0; i < data.getPlayBackList().size(); i++) {
            // The header is added only when at least one playback item is present, so an empty
            // playback section produces no header.
            if (!playBackHeaderAdded) {
                ItemDataBean itemDataBean = new ItemDataBean();
                itemDataBean.setCardType(2);
                list.add(itemDataBean);
                playBackHeaderAdded = true;
            }

            ListContInfo item = data.getPlayBackList().get(i);
            item.createLogInfo(data.getReqId(), StatCode.CODE_113001, item.getContId(),
                    "1001", total, ++expPosition);
            ItemDataBean itemDataBean = new ItemDataBean();
            itemDataBean.setCardType(5);
            itemDataBean.setObject(item);
            itemDataBean.setSmallCardPos(smallCardIndex);
            list.add(itemDataBean);
            smallCardIndex++;
        }
        notifyList(list);
    }

    @Override
    protected String getPageName() {
        return ReportCodes.PAGE_LIVE_CONT;
    }

    @Override
    public String getKey() {
        return null;
    }

    /**
     * A live card was opened: logged as a detail check of that item.
     */
    public void onContClick(ListContInfo contInfo) {
        reportCheckDetail(contInfo);
    }
}
