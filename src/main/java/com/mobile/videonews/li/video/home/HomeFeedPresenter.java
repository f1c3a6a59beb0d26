/*
 * Drives the home feed and turns server nodes into list cards. Calling setLoading(true) fetches
 * the first page from a fixed path, and setLoading(false) fetches the next page from the URL kept
 * in tag; young mode switches both to the young-content endpoint. On success, mergeDataList first
 * removes nodes already shown from the response, and buildCardList then maps each node to an
 * ItemDataBean card, attaches log info and hands the cards to notifyListPage. Paging depends on an
 * earlier buildCardList, because that is where tag is set from the response's next URL.
 */
package com.mobile.videonews.li.video.home;

import android.content.Context;
import android.text.TextUtils;

import androidx.viewpager.widget.ViewPager;

import com.mobile.videonews.li.sdk.callback.PresenterCallback;
import com.mobile.videonews.li.sdk.net.callback.DataCallback;
import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.video.ads.AdCacheManager;
import com.mobile.videonews.li.video.ads.PageCache;
import com.mobile.videonews.li.video.ads.YoungModeManager;
import com.mobile.videonews.li.video.base.ContentActionPresenter;
import com.mobile.videonews.li.video.bean.ADBean;
import com.mobile.videonews.li.video.bean.CommonHeadBean;
import com.mobile.videonews.li.video.bean.ItemDataBean;
import com.mobile.videonews.li.video.net.http.api.ApiRequests;
import com.mobile.videonews.li.video.net.http.protocol.common.ActivityInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.TagInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.UserInfo;
import com.mobile.videonews.li.video.net.http.protocol.home.V4HomeInfo;
import com.mobile.videonews.li.video.net.http.protocol.home.V4HomeProtocol;
import com.mobile.videonews.li.video.stat.ReportCodes;
import com.mobile.videonews.li.video.stat.StatCode;
import com.mobile.videonews.li.video.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeFeedPresenter extends ContentActionPresenter {
    /**
     * Returned by initRefreshView and set from outside through setRequesting; every new request
     * resets it to false.
     */
    private boolean requesting = false;
    /**
     * Content list of the most recent banner node ("1"); addCurrentContLog picks the visible
     * banner item from it.
     */
    private List<ListContInfo> contList = null;
    /**
     * Nodes gathered across every page since the last fresh load; mergeDataList compares incoming
     * nodes against them to drop duplicates.
     */
    private List<V4HomeInfo> homeInfos = new ArrayList();
    /**
     * Once set, later builds report a null float ad id, so the float ad is offered at most once
     * for the presenter's life.
     */
    private boolean floatAdShown = false;
    private HomeFeedPresenter.FloatAdListener floatAdListener;
    /**
     * Number of "13" nodes in the last built page, used as the total in each feed card's log info.
     */
    private int cardCount = 0;

    public HomeFeedPresenter(Context context, PresenterCallback callback) {
        super(context, callback);
    }

    public boolean initRefreshView() {
        return this.requesting;
    }

    public void setRequesting(boolean requesting) {
        this.requesting = requesting;
    }

    /**
     * True starts a fresh first-page load and reports page start; false asks for the next page
     * using tag, which the previous buildCardList took from the response, and reports page end.
     */
    @Override
    public void setLoading(boolean loading) {
        this.loading = loading;
        if(loading) {
            this.reportPageStart();
            if(YoungModeManager.getInstance().isYoungModeOn()) {
                this.requestYoung("/clt/jsp/v4/getYoungConts.jsp");
            } else {
                this.requestHome("/clt/jsp/v4/home.jsp");
            }
        } else {
            this.reportPageEnd();
            if(YoungModeManager.getInstance().isYoungModeOn()) {
                this.requestYoung(this.tag);
            } else {
                this.requestHome(this.tag);
            }
        }
    }

    private void requestYoung(String url) {
        // Any earlier request is cancelled and dropped before the new one is issued, so the
        // request field only ever holds the latest call.
        if(this.request != null) {
            this.request.cancel();
            this.request = null;
        }

        this.requesting = false;
        this.request = ApiRequests.getYoungConts(url, new DataCallback<V4HomeProtocol>() {
            @Override
            public void onSuccess(V4HomeProtocol protocol) {
                // Only a first page clears the hot ad cache and is saved as the cached front page;
                // a later page leaves both alone.
                if(HomeFeedPresenter.this.loading) {
                    AdCacheManager.getInstance().clearCache("ADCacheHot");
                    PageCache.save("HOME_FRONT_PAGE", protocol);
                }

                // The merge has to run before the build, because it removes duplicate nodes from
                // the protocol's own list, which buildCardList then reads.
                HomeFeedPresenter.this.mergeDataList(protocol, HomeFeedPresenter.this.loading);
                HomeFeedPresenter.this.buildCardList(protocol, HomeFeedPresenter.this.loading, false);
            }

            @Override
            public void onError(String resultCode, String resultMsg) {
                HomeFeedPresenter.this.notifyError(resultCode, resultMsg);
            }

            @Override
            public void onStart() {
            }
        });
    }

    /**
     * Same flow as requestYoung, only through the regular home endpoint.
     */
    private void requestHome(String url) {
        if(this.request != null) {
            this.request.cancel();
            this.request = null;
        }

        this.requesting = false;
        this.request = ApiRequests.getHome(url, new DataCallback<V4HomeProtocol>() {
            @Override
            public void onSuccess(V4HomeProtocol protocol) {
                if(HomeFeedPresenter.this.loading) {
                    AdCacheManager.getInstance().clearCache("ADCacheHot");
                    PageCache.save("HOME_FRONT_PAGE", protocol);
                }

                HomeFeedPresenter.this.mergeDataList(protocol, HomeFeedPresenter.this.loading);
                HomeFeedPresenter.this.buildCardList(protocol, HomeFeedPresenter.this.loading, false);
            }

            @Override
            public void onError(String resultCode, String resultMsg) {
                HomeFeedPresenter.this.notifyError(resultCode, resultMsg);
            }

            @Override
            public void onStart() {
            }
        });
    }

    // On a fresh load the kept list is replaced; when paging, entries already shown
    // (same first content of a "13" node or same moreId of a "4" node) are dropped first.
    private void mergeDataList(V4HomeProtocol protocol, boolean loading) {
        // A null or empty data list leaves homeInfos untouched, even on a fresh load.
        if(protocol.getDataList() != null && protocol.getDataList().size() != 0) {
            if(loading) {
                this.homeInfos.clear();
                this.homeInfos.addAll(protocol.getDataList());
            } else {
                int i = 0;
                List delList = new ArrayList();

                for(i = 0; i < protocol.getDataList().size(); ++i) {
                    V4HomeInfo j = protocol.getDataList().get(i);

                    for(int j1 = 0; j1 < this.homeInfos.size(); ++j1) {
                        V4HomeInfo v4HomeInfo = this.homeInfos.get(j1);
                        // Example: if an incoming "13" node's first content id is "A" and some
                        // kept "13" node also starts with "A", the incoming node is marked for
                        // removal.
                        if(j.getNodeType().equals("13") && j.getNodeType().equals(v4HomeInfo.getNodeType()) && j.getContList().size() > 0 && v4HomeInfo.getContList().size() > 0 && j.getContList().get(0).getContId().equals(v4HomeInfo.getContList().get(0).getContId())) {
                            delList.add(j);
                        }

                        // "4" nodes count as duplicates only when both moreIds are non-empty and
                        // equal; empty ids never match.
                        if(j.getNodeType().equals("4") && j.getNodeType().equals(v4HomeInfo.getNodeType()) && !TextUtils.isEmpty(j.getMoreId()) && !TextUtils.isEmpty(v4HomeInfo.getMoreId()) && j.getMoreId().equals(v4HomeInfo.getMoreId())) {
                            delList.add(j);
                        }
                    }
                }

                // Removal waits until the scan is done, so the index loops above are not upset by
                // the list shrinking.
                if(delList.size() > 0) {
                    for(i = 0; i < delList.size(); ++i) {
                        protocol.getDataList().remove(delList.get(i));
                    }
                }

                // Only the surviving nodes are appended, and the protocol list keeps this reduced
                // form for card building.
                this.homeInfos.addAll(protocol.getDataList());
            }

        }
    }

    public int getCardCount() {
        return this.cardCount;
    }

    /**
     * localData marks cards built from cached data: they get no float ad offer and skip ad nodes
     * ("11"). The method also stores the response's reqId and next URL in tag for the next page
     * request.
     */
    public void buildCardList(V4HomeProtocol protocol, boolean loading, boolean localData) {
        this.loading = loading;
        this.reqId = protocol.getReqId();
        this.reportPageExposure();
        this.tag = protocol.getNextUrl();
        List cards = new ArrayList();
        this.cardCount = 0;
        // The float ad is offered only once, and never for cached data
        if(!localData && !this.floatAdShown) {
            this.floatAdShown = true;
            if(!TextUtils.isEmpty(protocol.getFloatAdId())) {
                if(this.floatAdListener != null) {
                    this.floatAdListener.onFloatAdId(protocol.getFloatAdId());
                }
            } else if(this.floatAdListener != null) {
                this.floatAdListener.onFloatAdId(null);
            }
        } else if(this.floatAdListener != null) {
            this.floatAdListener.onFloatAdId(null);
        }

        int i;
        // The "13" nodes are counted in a separate pass first, so every feed card's log knows the
        // page total before positions are handed out.
        for(i = 0; i < protocol.getDataList().size(); ++i) {
            if(protocol.getDataList().get(i).getNodeType().equals("13")) {
                ++this.cardCount;
            }
        }

        // 1-based position among the "13" content cards
        i = 1;

        int k;
        for(int index = 0; index < protocol.getDataList().size(); ++index) {
            V4HomeInfo homeInfo = protocol.getDataList().get(index);
            ItemDataBean bean = new ItemDataBean();
            // Each node type picks a card type. A bean whose type stays 0 (an unknown node type,
            // or a "16" node with more than two contents) is left out at the check after the
            // chain.
            if("1".equals(homeInfo.getNodeType())) {
                // A banner with no contents gives no card, and none of the day-hot handling below
                // is reached for it.
                if(homeInfo.getContList().size() <= 0) {
                    continue;
                }

                bean.setLocalData(localData);
                bean.setRefreshPage(true);

                for(k = 0; k < homeInfo.getContList().size(); ++k) {
                    ListContInfo contInfo = homeInfo.getContList().get(k);
                    contInfo.createLogInfo(protocol.getReqId(), StatCode.BANNER_CONT, contInfo.getContId(), "1001", homeInfo.getContList().size(), k + 1);
                }

                // The last banner seen replaces contList, so addCurrentContLog always reads the
                // newest banner.
                this.contList = homeInfo.getContList();
                bean.setObject(this.contList);
                bean.setCardType(10);
            } else if("14".equals(homeInfo.getNodeType())) {
                for(k = 0; k < homeInfo.getTagList().size(); ++k) {
                    TagInfo tagInfo = homeInfo.getTagList().get(k);
                    tagInfo.createLogInfo(protocol.getReqId(), StatCode.TAG_LIST, tagInfo.getTagId(), "1002", homeInfo.getTagList().size(), k + 1);
                }

                bean.setCardType(14);
                bean.setObject(homeInfo);
            } else if(homeInfo.getNodeType().equals("12")) {
                // Activity cards need at least two activities; with fewer the node is skipped
                // entirely.
                if(homeInfo.getActivityList().size() < 2) {
                    continue;
                }

                homeInfo.createLogInfo(protocol.getReqId(), StatCode.ACTIVITY_CARD);

                for(k = 0; k < homeInfo.getActivityList().size(); ++k) {
                    ActivityInfo activityInfo = homeInfo.getActivityList().get(k);
                    activityInfo.createLogInfo(protocol.getReqId(), StatCode.ACTIVITY_ITEM, activityInfo.getActivityId(), "2003", homeInfo.getActivityList().size(), k + 1);
                }

                bean.setObject(homeInfo);
                bean.setCardType(9);
            } else if("13".equals(homeInfo.getNodeType())) {
                if(homeInfo.getContList() == null || homeInfo.getContList().size() <= 0) {
                    continue;
                }

                // Only the first content of a "13" node becomes the card; CommonUtils.isAdCard
                // picks the ad layout (15) over the normal one (1).
                ListContInfo firstCont = homeInfo.getContList().get(0);
                firstCont.createLogInfo(protocol.getReqId(), StatCode.FEED_CONT, firstCont.getContId(), "1001", this.cardCount, i);
                firstCont.getUserInfo().createLogInfo(protocol.getReqId(), StatCode.FEED_USER, firstCont.getUserInfo().getUserId(), "1003", this.cardCount, i);
                if(CommonUtils.isAdCard(firstCont)) {
                    bean.setCardType(15);
                } else {
                    bean.setCardType(1);
                }

                bean.setObject(firstCont);
                ++i;
            } else if("16".equals(homeInfo.getNodeType())) {
                // Fewer than two contents skips the node. A non-empty node name adds a header card
                // first, but the content card is only typed when there are exactly two, so three
                // or more give a header alone.
                if(homeInfo.getContList().size() < 2) {
                    continue;
                }

                if(!TextUtils.isEmpty(homeInfo.getNodeName())) {
                    ItemDataBean headItem = new ItemDataBean();
                    headItem.setCardType(2);
                    CommonHeadBean headBean = new CommonHeadBean(homeInfo.getNodeName(), homeInfo.getMoreId(), 1);
                    headBean.createLogInfo(protocol.getReqId(), StatCode.SECTION_HEAD);
                    headItem.setObject(headBean);
                    cards.add(headItem);
                }

                if(homeInfo.getContList().size() == 2) {
                    bean.setCardType(10008);

                    for(k = 0; k < homeInfo.getContList().size(); ++k) {
                        ListContInfo contInfo = homeInfo.getContList().get(k);
                        contInfo.createLogInfo(protocol.getReqId(), StatCode.DOUBLE_CONT, contInfo.getContId(), "1001", homeInfo.getContList().size(), k + 1);
                    }

                    bean.setObject(homeInfo);
                }
            } else if("17".equals(homeInfo.getNodeType())) {
                for(k = 0; k < homeInfo.getUserList().size(); ++k) {
                    UserInfo userInfo = homeInfo.getUserList().get(k);
                    userInfo.createLogInfo(protocol.getReqId(), StatCode.USER_LIST, userInfo.getUserId(), "1003", homeInfo.getUserList().size(), k + 1);
                }

                bean.setCardType(3);
                bean.setObject(homeInfo.getUserList());
            } else if("11".equals(homeInfo.getNodeType())) {
                // Ad nodes are never built from cached data; otherwise the card holds an ADBean
                // for the hot cache, and getCachedAd is asked for an ad sized to the screen width.
                if(localData) {
                    continue;
                }

                bean.setCardType(4);
                bean.setObject(new ADBean(homeInfo.getAdLocInfo(), "ADCacheHot"));
                AdCacheManager.getInstance().getCachedAd(this.context, "ADCacheHot", homeInfo.getAdLocInfo(), ScreenUtils.getScreenWidth());
            } else if("18".equals(homeInfo.getNodeType())) {
                bean.setCardType(10015);
                // Category cards ("18") log position 0 of 0, while "4" cards below log 1 of 1.
                homeInfo.createLogInfo(protocol.getReqId(), StatCode.CATEGORY_CARD, homeInfo.getMoreId(), "1002", 0, 0);

                for(k = 0; k < homeInfo.getContList().size(); ++k) {
                    ListContInfo contInfo = homeInfo.getContList().get(k);
                    contInfo.createLogInfo(protocol.getReqId(), StatCode.CATEGORY_CONT, contInfo.getContId(), "1001", homeInfo.getContList().size(), k + 1);
                }

                bean.setObject(homeInfo);
            } else if("2".equals(homeInfo.getNodeType())) {
                // Only the first content is logged for a single-content card, always as position 1
                // of 1.
                if(homeInfo.getContList() == null || homeInfo.getContList().size() <= 0) {
                    continue;
                }

                bean.setCardType(10016);
                homeInfo.getContList().get(0).createLogInfo(protocol.getReqId(), StatCode.SINGLE_CONT, homeInfo.getContList().get(0).getContId(), "1001", 1, 1);
                bean.setObject(homeInfo);
            } else if("4".equals(homeInfo.getNodeType())) {
                bean.setCardType(11);
                homeInfo.createLogInfo(protocol.getReqId(), StatCode.CATEGORY_CARD, homeInfo.getMoreId(), "1002", 1, 1);

                for(k = 0; k < homeInfo.getContList().size(); ++k) {
                    ListContInfo contInfo = homeInfo.getContList().get(k);
                    contInfo.createLogInfo(protocol.getReqId(), StatCode.CATEGORY_CONT, contInfo.getContId(), "1001", homeInfo.getContList().size(), k + 1);
                }

                bean.setObject(homeInfo);
            }

            if(bean.getCardType() != 0) {
                cards.add(bean);
            }

            // The day-hot card is inserted right after its banner card. The banner bean is already
            // in the list, so turning off its bottom line after adding still takes effect.
            if("1".equals(homeInfo.getNodeType()) && homeInfo.getDayHotInfo() != null && homeInfo.getDayHotInfo().getContList() != null && homeInfo.getDayHotInfo().getContList().size() > 0) {
                ItemDataBean dayHotBean = new ItemDataBean();
                dayHotBean.setCardType(13);
                homeInfo.getDayHotInfo().setToScroll(true);
                homeInfo.getDayHotInfo().createLogInfo(protocol.getReqId(), StatCode.DAY_HOT);
                dayHotBean.setObject(homeInfo.getDayHotInfo());
                cards.add(dayHotBean);
                bean.setBottomTopLine(false);
            }
        }

        // Ad exposure monitors are sent for the whole node list, including nodes skipped as cards,
        // before the cards are handed on.
        this.sendAdExposureMonitors((List)protocol.getDataList(), this.context);
        this.notifyListPage(cards, localData);
    }

    @Override
    protected String getPageName() {
        return ReportCodes.HOME_PAGE;
    }

    @Override
    public void cancelRequest() {
        super.cancelRequest();
    }

    /**
     * This presenter supplies no key.
     */
    @Override
    public String getKey() {
        return null;
    }

    /**
     * Appends the log info of the banner item the ViewPager currently shows; nothing is added when
     * the pager has no children or no banner list is kept.
     */
    public void addCurrentContLog(List<BaseLogProtocol> contentLogInfoList, ViewPager viewPager) {
        if(contentLogInfoList != null && viewPager != null) {
            if(viewPager.getChildCount() > 0 && this.contList != null && this.contList.size() > 0) {
                int idx = viewPager.getCurrentItem();
                // Guards against a pager index outside the kept banner list, for example index 3
                // when contList holds 3 items.
                if(idx < 0 || idx >= this.contList.size()) {
                    return;
                }

                contentLogInfoList.add(this.contList.get(idx));
            }

        }
    }

    /**
     * Drops the kept home nodes and banner list, so the next load starts a fresh feed.
     */
    public void clearHomeData() {
        this.homeInfos.clear();
        this.contList = null;
        this.cardCount = 0;
    }

    /**
     * Before a cached front page is drawn the kept nodes are dropped, so the first network page
     * replaces them instead of being merged against stale ones.
     */
    public void resetHomeCache() {
        // Unlike clearHomeData, this keeps contList and cardCount.
        this.homeInfos.clear();
    }

    public void setFloatAdListener(HomeFeedPresenter.FloatAdListener floatAdListener) {
        this.floatAdListener = floatAdListener;
    }

    /**
     * Receives the float ad id from a build, or null when the id is empty, the ad was already
     * offered, or the data is cached.
     */
    public interface FloatAdListener {
        void onFloatAdId(String floatAdId);
    }
}
