/*
 * Drives the local channel page, which shows either the content feed of the user's local channel
 * or a list of hot cities with sample videos. setLoading chooses the mode from the application's
 * isLocalChannel flag. Both modes use the single request field, so starting either one cancels the
 * other. handleChannelList maps feed nodes to cards, logs exposures and tells adListener whether a
 * banner ad is available. handleHotChannels maps each hot city to a title, up to two small video
 * cards and a divider. Both handlers update reqId, which the area logging methods reuse.
 */
package com.mobile.videonews.li.video.localchannel;

import android.content.Context;
import android.text.TextUtils;

import com.mobile.li.mobilelog.bean.info.sceneInfo.AreaInfo;
import com.mobile.videonews.li.sdk.callback.PresenterCallback;
import com.mobile.videonews.li.sdk.net.callback.DataCallback;
import com.mobile.videonews.li.sdk.net.http.HttpRequest;
import com.mobile.videonews.li.sdk.util.SystemUtils;
import com.mobile.videonews.li.video.ads.AdCacheManager;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.base.ContentActionPresenter;
import com.mobile.videonews.li.video.bean.ADBean;
import com.mobile.videonews.li.video.bean.ItemDataBean;
import com.mobile.videonews.li.video.net.http.api.ApiRequests;
import com.mobile.videonews.li.video.net.http.protocol.common.AdLocInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.LocalChannelInfo;
import com.mobile.videonews.li.video.net.http.protocol.home.TagsInfo;
import com.mobile.videonews.li.video.net.http.protocol.home.V4HomeInfo;
import com.mobile.videonews.li.video.net.http.protocol.localchannel.HotLocalChannelsProtocol;
import com.mobile.videonews.li.video.net.http.protocol.localchannel.V4LocalChannelListProtocol;
import com.mobile.videonews.li.video.stat.ReportCodes;
import com.mobile.videonews.li.video.stat.StatCode;
import com.mobile.videonews.li.video.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LocalChannelPresenter extends ContentActionPresenter {


    public interface AdLoadListener {
        void onAdLoaded(AdLocInfo adLocInfo);
    }

    private AdLoadListener adListener;
    // 记录是否已经加载过广告
    private boolean adLoaded = false;

    /**
     * Resetting to false makes the next feed response report its banner ad to adListener again.
     */
    public void setAdLoaded(boolean adLoaded) {
        this.adLoaded = adLoaded;
    }

    public LocalChannelPresenter(Context context, PresenterCallback callback, AdLoadListener adListener) {
        super(context, callback);
        this.adListener = adListener;
    }

    /**
     * 设置加载类型
     *
     * @param isRefresh true 表示下拉刷新,false表示加载更多和自动加载
     */
    @Override
    public void setLoading(boolean isRefresh) {
        loading = isRefresh;
        // Outside local-channel mode the hot-city list is always loaded from the start, whether
        // isRefresh is true or false.
        if (MelsaNorApplication.getInstance().isLocalChannel()) {
            if (isRefresh) {
                reportPageStart();
                // 加载本地频道内容
                loadChannelList("/clt/jsp/v4/localChannelConts.jsp");
            } else {
                reportPageEnd();
                // tag is the next-page address from the last feed response; the hot-city handler
                // sets it to "".
                loadChannelList(tag);
            }
        } else {
            reportPageStart();
            // 加载热门频道
            initRefreshView();
        }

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

    /**
     * 获取热门城市
     */
    public void initRefreshView() {
        if (request != null) {
            request.cancel();
            request = null;
        }
        request = ApiRequests.getHotLocalChannels(new DataCallback<HotLocalChannelsProtocol>() {
            @Override
            public void onSuccess(HotLocalChannelsProtocol data) {
                handleHotChannels(data);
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
     * 获取我的城市
     */
    public void loadChannelList(String url) {
        if (request != null) {
            request.cancel();
            request = null;
        }
        request = ApiRequests.getLocalChannelConts(url, new DataCallback<V4LocalChannelListProtocol>() {
            @Override
            public void onSuccess(V4LocalChannelListProtocol data) {
                handleChannelList(data);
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

    private void handleChannelList(V4LocalChannelListProtocol v4LocalChannelListProtocol) {
        // The next-page address is stored before the list is built, so a following load-more call
        // continues from this page.
        this.tag = v4LocalChannelListProtocol.getNextUrl();
        reqId = v4LocalChannelListProtocol.getReqId();
        reportPageExposure();
        List<Object> list = new ArrayList<>();

        // Only the first feed response after adLoaded is cleared can pass an ad to adListener;
        // every later response sends null, and a missing ad or an empty lid also sends null.
        if (!adLoaded) {
            adLoaded = true;
            if (v4LocalChannelListProtocol.getAdLocInfo() != null
                    && !TextUtils.isEmpty(v4LocalChannelListProtocol.getAdLocInfo().getLid())) {
                // 显示广告
                if (adListener != null) {
                    adListener.onAdLoaded(v4LocalChannelListProtocol.getAdLocInfo());
                }
            } else {
                if (adListener != null) {
                    adListener.onAdLoaded(null);
                }
            }
        } else {
            if (adListener != null) {
                adListener.onAdLoaded(null);
            }
        }

        // A refresh starts the list with card type 10000 and empties the "ADCacheLocalChannel"
        // cache, the same key given to the in-feed ad cards built below.
        if (loading) {
            ItemDataBean top = new ItemDataBean();
            top.setCardType(10000);
            list.add(top);
            AdCacheManager.getInstance().clearCache("ADCacheLocalChannel");
        }
        // First pass counts only type "13" nodes that have content, so the exposure total and
        // positions ignore ad and user nodes; nodes [13 with content, 11, 13 empty, 13 with
        // content] give total 2 and positions 1 and 2.
        int total = 0;
        for (int i = 0; i < v4LocalChannelListProtocol.getDataList().size(); i++) {
            V4HomeInfo item = v4LocalChannelListProtocol.getDataList().get(i);
            if (item.getNodeType().equals("13") && item.getContList().size() > 0) {
                total += 1;
            }
        }
        int exposurePosition = 1;
        for (int i = 0; i < v4LocalChannelListProtocol.getDataList().size(); i++) {
            V4HomeInfo item = v4LocalChannelListProtocol.getDataList().get(i);
            // 视频类型
            if (item.getNodeType().equals("13")
                    && item.getContList().size() > 0) {
                // Only the first content of a type "13" node becomes a card.
                ListContInfo contInfo = item.getContList().get(0);
                if (!TextUtils.isEmpty(contInfo.getAdExpMonitorUrl())) {// 发送广告曝光监测信息
                    // Any macros in the ad exposure monitor address are replaced before the
                    // request is sent.
                    HttpRequest.send(SystemUtils.replaceMacros(contInfo.getAdExpMonitorUrl()), new HashMap<String, String>());
                }
                contInfo.createLogInfo(reqId, StatCode.CODE_114009, contInfo.getContId(), "1001",
                        total, exposurePosition);
                contInfo.getUserInfo().createLogInfo(reqId, StatCode.CODE_114009, contInfo.getUserInfo().getUserId(),
                        "1003", total, exposurePosition);
                if (contInfo.getTags() != null) {
                    for (int j = 0; j < contInfo.getTags().size(); j++) {
                        TagsInfo tag = contInfo.getTags().get(j);
                        // Tags are logged with zero total and position because they are not
                        // counted among the feed exposures.
                        tag.createLogInfo(reqId, StatCode.CODE_114011, tag.getTagId(), "1002", 0, 0);
                    }
                }
                ItemDataBean itemDataBean = new ItemDataBean();
                //广告
                if (CommonUtils.isAdCard(contInfo)) {
                    itemDataBean.setCardType(15);
                } else {
                    itemDataBean.setCardType(1);
                }
                itemDataBean.setObject(contInfo);
                itemDataBean.setLocalChannel(true);
                list.add(itemDataBean);
                exposurePosition++;
            } else if (item.getNodeType().equals("11")) {
                // 广告
                if (!TextUtils.isEmpty(item.getMoreId())) {
                    ItemDataBean adBean = new ItemDataBean();
                    adBean.setCardType(4);
                    adBean.setObject(new ADBean(item.getAdLocInfo(),"ADCacheLocalChannel"));
                    list.add(adBean);
                }
            } else if (item.getNodeType().equals("17")
                    && item.getUserList().size() > 0) {
                // Each user is logged with positions 1..n out of n within the node, and the whole
                // user list goes into a single type 3 card.
                for (int j = 0; j < item.getUserList().size(); j++) {
                    item.getUserList().get(j)
                            .createLogInfo(
                                    v4LocalChannelListProtocol.getReqId(),
                                    StatCode.CODE_114001,
                                    item.getUserList().get(j).getUserId(),
                                    "1003", item.getUserList()
                                            .size(), j + 1);
                }
                ItemDataBean userItemBean = new ItemDataBean();
                userItemBean.setCardType(3);
                userItemBean.setObject(item.getUserList());
                list.add(userItemBean);
            }

        }
        notifyList(list);
    }

    private void handleHotChannels(HotLocalChannelsProtocol data) {
        reqId = data.getReqId();
        // Clears the next-page address, since the hot-city list has no further pages.
        tag = "";
        reportPageExposure();

        List<Object> list = new ArrayList<>();
        // 热门城市title
        list.add(new ItemDataBean(10001));
        // 增加分割线
        list.add(new ItemDataBean(7));

        for (int i = 0; i < data.getChannelList().size(); i++) {
            LocalChannelInfo item = data.getChannelList().get(i);
            // 城市名称
            ItemDataBean itemDataBean = new ItemDataBean();
            itemDataBean.setCardType(10002);
            itemDataBean.setObject(item);
            list.add(itemDataBean);
            // A city with one video gets one small card at position 0, logged as 1 of 1.
            if (item.getContList().size() == 1) {
                // 左边视频
                ListContInfo listContInfo = item.getContList().get(0);
                listContInfo.createLogInfo(data.getReqId(), StatCode.CODE_114006, listContInfo.getContId(), "1001", 1, 1);
                ItemDataBean itemVideo1Bean = new ItemDataBean();
                itemVideo1Bean.setCardType(5);
                itemVideo1Bean.setObject(listContInfo);
                itemVideo1Bean.setSmallCardPos(0);
                list.add(itemVideo1Bean);
            }
            // Only the first two videos are shown; both are logged against the full count, so a
            // city with 3 videos logs positions 1 and 2 of 3.
            if (item.getContList().size() >= 2) {
                // 左边视频
                ListContInfo listContInfo1 = item.getContList().get(0);
                listContInfo1.createLogInfo(data.getReqId(), StatCode.CODE_114006, listContInfo1.getContId(), "1001", item.getContList().size(), 1);
                ItemDataBean itemVideo1Bean = new ItemDataBean();
                itemVideo1Bean.setCardType(5);
                itemVideo1Bean.setObject(listContInfo1);
                itemVideo1Bean.setSmallCardPos(0);
                list.add(itemVideo1Bean);
                // 右边视频
                ListContInfo listContInfo = item.getContList().get(1);
                listContInfo.createLogInfo(data.getReqId(), StatCode.CODE_114006, listContInfo.getContId(), "1001", item.getContList().size(), 2);
                ItemDataBean itemVideo2Bean = new ItemDataBean();
                itemVideo2Bean.setCardType(5);
                itemVideo2Bean.setObject(listContInfo);
                itemVideo2Bean.setSmallCardPos(1);
                list.add(itemVideo2Bean);

            }
            // 增加分割线
            list.add(new ItemDataBean(7));
        }
        notifyList(list);
    }

    /**
     * 记录频道点击
     */
    public void logAreaClick() {
        // Uses the reqId of the last response, so it is tied to the page that was last loaded.
        reportAreaClick(new AreaInfo(reqId, StatCode.CODE_114007), "");
    }

    public void logAreaShow() {
        reportAreaClick(new AreaInfo(reqId, StatCode.CODE_114005), "");
    }

    @Override
    public String getKey() {
        return null;
    }

    @Override
    protected String getPageName() {
        // The page name and the reqId suffix both end with the current channel code, so logs from
        // different local channels stay separate.
        return ReportCodes.PAGE_LOCAL_CHANNEL + MelsaNorApplication.getInstance().getChannelCode();
    }

    @Override
    protected String getReqIdSuffix() {
        return MelsaNorApplication.getInstance().getChannelCode();
    }

    @Override
    protected String getPageParam() {
        return "1009";
    }

}
