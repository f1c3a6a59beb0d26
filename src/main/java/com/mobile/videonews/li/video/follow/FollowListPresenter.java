/*
 * Drives the follow feed: setLoading either fetches a page of content from followed users or, in
 * delete mode with recommended users held, first sends one batch follow for all of them and then
 * refreshes. Each list response goes to handleFollowList, which turns it into typed ItemDataBean
 * cards, attaches statistics log info to the content and users it shows, and passes the cards to
 * notifyList and side data (ad location, followed users) to the FollowListCallback. A refresh with
 * content builds the feed with a header, optional hot-user and guess-you-like cards, and a marker
 * where the previous refresh's first item reappears. A refresh with no content builds a
 * recommendation layout instead and fills users. Across calls, tag holds the next-page URL, and
 * the last/saved id pairs carry the previous first item from one refresh to the next.
 */
package com.mobile.videonews.li.video.follow;

import android.content.Context;
import android.text.TextUtils;

import com.mobile.li.mobilelog.bean.info.sceneInfo.AreaInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.ItemInfo;
import com.mobile.videonews.li.sdk.callback.PresenterCallback;
import com.mobile.videonews.li.sdk.net.callback.DataCallback;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.ads.PageCache;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.bean.ItemDataBean;
import com.mobile.videonews.li.video.net.http.api.ApiRequests;
import com.mobile.videonews.li.video.net.http.protocol.common.AdLocInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.PaikeVideoInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.UserInfo;
import com.mobile.videonews.li.video.net.http.protocol.subscribe.FollowContListInfo;
import com.mobile.videonews.li.video.net.http.protocol.subscribe.FollowContListProtocol;
import com.mobile.videonews.li.video.net.http.protocol.subscribe.MyFollowCountsProtocol;
import com.mobile.videonews.li.video.net.http.protocol.subscribe.UserCateInfo;
import com.mobile.videonews.li.video.net.http.request.ProtocolRequest;
import com.mobile.videonews.li.video.base.ContentActionPresenter;
import com.mobile.videonews.li.video.stat.ActionLogHelper;
import com.mobile.videonews.li.video.stat.PageCode;
import com.mobile.videonews.li.video.stat.StatCode;

import java.util.ArrayList;
import java.util.List;

public class FollowListPresenter extends ContentActionPresenter {

    /**
     * When true and users is non-empty, the next setLoading sends a batch follow instead of
     * loading a page; setLoading sets it back to false.
     */
    private boolean inDeleteMode = false;

    /**
     * Recommended users taken from the empty-state response; these are the ids the batch follow
     * sends, and the list is cleared once that follow succeeds.
     */
    private List<UserInfo> users = new ArrayList<>();

    /**
     * Receives the ad location, the followed-user row and the follow-count flag; every use checks
     * it for null, so it may stay unset.
     */
    private FollowListCallback followCallback;

    /**
     * Kept apart from the inherited list request so a count refresh and a page load never cancel
     * each other.
     */
    private ProtocolRequest followCountRequest;

    /**
     * Set on each refresh with content; it tells the guess-you-like placement whether a hot-user
     * card already takes one slot.
     */
    private boolean hasHotUserList;

    /**
     * Id of the first feed item from the latest refresh with content: a content id for otype "1"
     * or a video id for otype "8", the other left empty.
     */
    private String lastContId = "", lastVideoId = "";
    /**
     * Once true, later responses offer no ad location; only resetState clears it.
     */
    private boolean adShown;
    /**
     * True after a refresh that returned no feed items, false after any response that did.
     */
    private boolean noData;

    /**
     * Snapshot of the last ids taken when a refresh starts; handleFollowList compares items
     * against it to place the "new since last refresh" marker, then empties it.
     */
    private String savedContId = "", savedVideoId = "";

    /**
     * Reports whether delete mode is on, that is, whether the next setLoading will send the batch
     * follow.
     */
    public boolean initRefreshView() {
        return inDeleteMode;
    }

    public void setInDeleteMode(boolean inDeleteMode) {
        this.inDeleteMode = inDeleteMode;
    }

    public FollowListPresenter(Context context, PresenterCallback callback) {
        super(context, callback);
    }

    public void setCallback(FollowListCallback callback) {
        this.followCallback = callback;
    }

    /**
     * Reflects only the latest response: set by an empty refresh, cleared by any response with
     * items.
     */
    public boolean isNoData() {
        return noData;
    }

    /**
     * Returns the live list, not a copy, so callers see the batch-follow clear and the refill on
     * the next empty refresh.
     */
    public List<UserInfo> getUsers() {
        return users;
    }

    @Override
    protected String getPageName() {
        return PageCode.FOLLOW;
    }

    @Override
    public void setLoading(boolean loading) {

        // The batch-follow branch is taken only in delete mode with at least one held user;
        // otherwise the call loads a page.
        if (users != null && users.size() != 0 && inDeleteMode) {
            if (request != null) {
                request.cancel();
                request = null;
            }
            // Builds a comma-joined id list; the trailing comma is cut by the substring below, so
            // users a and b become "a,b".
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < users.size(); i++) {
                UserInfo userInfo = users.get(i);
                updateFollowState(userInfo);
                buffer.append(userInfo.getUserId() + ",");
            }
            if (buffer.length() == 0) {
                return;
            }
            // Reuses the shared request slot, so a pending list load was cancelled above and
            // cannot overwrite the result.
            request = ApiRequests.followUsers(buffer.substring(0, buffer.length() - 1), "0", new DataCallback<BaseProtocol>() {
                @Override
                public void onStart() {
                    showProgress(true);
                }

                @Override
                public void onSuccess(BaseProtocol protocol) {
                    // Emptying users first makes the recursive call below take the normal refresh
                    // branch, so it cannot send the follow again.
                    users.clear();
                    showToastRes(R.string.category_sub_success);
                    // Reloads the first page so the feed now shows content from the users just
                    // followed.
                    setLoading(true);
                }

                @Override
                public void onError(String errCode, String msg) {
                    showToast(msg);
                    hideProgress();
                }
            });
        } else {
            // handleFollowList reads this field to tell a refresh (true) from a next-page load
            // (false).
            this.loading = loading;
            // True loads the first page from the fixed URL; false follows the next-page URL the
            // last response stored in tag.
            if (loading) {
                reportPageStart();
                // The snapshot is taken before the request so the reply is checked against the
                // first item of the previous refresh, not its own.
                savedContId = lastContId;
                savedVideoId = lastVideoId;
                requestFollowList("/clt/jsp/v4/myFollowContList.jsp");
            } else {
                // A next-page load also calls reportPageEnd, so the page end is logged before each
                // further page.
                reportPageEnd();
                requestFollowList(tag);
            }
        }
        // Delete mode lasts for one call only, whichever branch ran.
        inDeleteMode = false;
    }

    /**
     * The batch request follows every listed user, so each is marked followed locally.
     */
    private void updateFollowState(UserInfo userInfo) {
        userInfo.setIsFollow("1");
    }

    /**
     * Only one list request runs at a time: a new call cancels the one in flight, so an older
     * reply cannot reach handleFollowList after a newer call.
     */
    private void requestFollowList(String url) {

        if (request != null) {
            request.cancel();
            request = null;
        }
        request = ApiRequests.getFollowConts(url, new DataCallback<FollowContListProtocol>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(FollowContListProtocol protocol) {
                // The success path goes straight to card building; errors go to notifyError
                // without changing tag or the saved ids.
                FollowListPresenter.this.handleFollowList(protocol);

            }

            @Override
            public void onError(String errCode, String msg) {
                FollowListPresenter.this.notifyError(errCode, msg);
            }
        });
    }

    /**
     * Passing true stops ad locations from being offered, the same as after the first response.
     */
    public void setAdShown(boolean adShown) {
        this.adShown = adShown;
    }

    /**
     * The list the "guess you like" adapter shows: the recommended users that delete mode sends.
     */
    public List<UserInfo> getDataList() {
        return users;
    }

    /**
     * Logs a tap on a user (column avatar or the "guess you like" row) with the given click type.
     */
    public void reportUserItemClick(UserInfo userInfo, String clickType) {
        reportClick(userInfo, clickType);
    }

    /**
     * In young mode no ad location is handed on until resetState.
     */
    public void setYoungMode(boolean youngMode) {
        // Turning young mode off does not clear the flag; only resetState does that.
        if (youngMode) {
            adShown = true;
        }
    }

    /**
     * Shows the young-mode placeholder moved down by offset pixels (below the title bar).
     */
    public void setTopOffset(int offset) {
        setState(offset);
    }

    /**
     * Leaves young mode: the next first page starts over (paging, the "new since last refresh"
     * marker, the ad offer) and the loading indicator replaces the placeholder.
     */
    public void resetState() {
        tag = "";
        adShown = false;
        noData = false;
        inDeleteMode = false;
        lastContId = "";
        lastVideoId = "";
        savedContId = "";
        savedVideoId = "";
        if (getRefreshView() != null) {
            getRefreshView().showLoading(false);
        }
    }

    /**
     * Builds the card list for one response and always ends in notifyList, even with an empty
     * list, as on a next-page load that returns nothing.
     */
    private void handleFollowList(FollowContListProtocol protocol) {
        // reqId is set before any log info is built, so exposures and item logs share the same
        // request id.
        reqId = protocol.getReqId();
        reportPageExposure();
        // Stored whether or not the page has data; the next load-more uses it.
        tag = protocol.getNextUrl();
        List<Object> list = new ArrayList<>();
        // The flag is set before the lid check, so a first response with no usable ad still uses
        // up the one offer.
        if (!adShown) {
            adShown = true;
            if (protocol.getAdLocInfo() != null && !TextUtils.isEmpty(protocol.getAdLocInfo().getLid())) {
                if (followCallback != null) {
                    followCallback.onAdLoaded(protocol.getAdLocInfo());
                }
            }
        }
        // Three outcomes: items present, which builds the feed; an empty refresh, which builds
        // recommendations; an empty next page, which adds nothing.
        if (protocol.getDataList() != null && protocol.getDataList().size() != 0) {
            noData = false;
            //刷新有数据，构造数据集合，并返回给页面
            if (loading) {
                // Card 10009 is the refresh header at index 0; the index math for the hot-user and
                // guess cards below relies on it being there.
                ItemDataBean itemDataBeanList = new ItemDataBean();
                itemDataBeanList.setCardType(10009);
                list.add(itemDataBeanList);

                // Only refresh pages are cached, keyed by the logged-in user's id, so a different
                // account never reads this copy.
                if (MelsaNorApplication.getInstance().isLogin()) {
                    PageCache.save("FOLLOW_LIST_" + MelsaNorApplication.getInstance().getUserInfo().getUserId(), protocol);
                }
            }
            // Items with otypes other than "1" and "8" add no card and get no log info, but they
            // still count in the size and positions passed to createLogInfo.
            for (int i = 0; i < protocol.getDataList().size(); i++) {
                //关注列表数据
                FollowContListInfo followContListInfo = protocol.getDataList().get(i);
                ItemDataBean itemDataBean = new ItemDataBean();
                itemDataBean.setCardType(8);
                // Each item is logged with its 1-based position i + 1 out of the page size; its
                // owner user and any album are logged at the same position.
                if ("1".equals(followContListInfo.getOtype())) {
                    //节目内容
                    ListContInfo contInfo = followContListInfo.getContInfo();
                    // Marker rule: on a refresh, card 100010 goes before the matching item only if
                    // it is not first, e.g. old first A and new page [B, C, A] gives B, C, marker,
                    // A; if A is still first, nothing is new, so no marker is added and the
                    // snapshot is kept. On a next page a match anywhere, even index 0, gets the
                    // marker.
                    if (savedContId.equals(contInfo.getContId())) {
                        if (loading) {
                            if (i != 0) {
                                ItemDataBean itemDataBean2 = new ItemDataBean();
                                itemDataBean2.setCardType(100010);
                                list.add(itemDataBean2);
                                savedContId = "";
                                savedVideoId = "";
                            }
                        } else {
                            ItemDataBean itemDataBean2 = new ItemDataBean();
                            itemDataBean2.setCardType(100010);
                            list.add(itemDataBean2);
                            savedContId = "";
                            savedVideoId = "";
                        }

                    }
                    // The type codes passed here split the logs by kind: "1001" for content,
                    // "1003" for users, "1007" for albums.
                    contInfo.createLogInfo(protocol.getReqId(), StatCode.CODE_105001, contInfo.getContId(), "1001", protocol.getDataList().size(), i + 1);
                    contInfo.getUserInfo().createLogInfo(protocol.getReqId(), StatCode.CODE_105003, contInfo.getUserInfo().getUserId(), "1003", protocol.getDataList().size(), i + 1);
                    if (contInfo.getAlbumInfo() != null && !TextUtils.isEmpty(contInfo.getAlbumInfo().getAlbumId())) {
                        contInfo.getAlbumInfo().createLogInfo(protocol.getReqId(), StatCode.CODE_105001, contInfo.getAlbumInfo().getAlbumId(), "1007", protocol.getDataList().size(), i + 1);
                    }
                    itemDataBean.setObject(contInfo);
                    list.add(itemDataBean);
                } else if ("8".equals(followContListInfo.getOtype())) {
                    //视频内容
                    PaikeVideoInfo videoInfo = followContListInfo.getVideoInfo();

                    // Same marker rule as for content, matched on video id; after a marker both
                    // saved ids are cleared so at most one marker appears.
                    if (savedVideoId.equals(videoInfo.getVideoId())) {
                        if (loading) {
                            if (i != 0) {
                                ItemDataBean itemDataBean2 = new ItemDataBean();
                                itemDataBean2.setCardType(100010);
                                list.add(itemDataBean2);
                                savedContId = "";
                                savedVideoId = "";
                            }
                        } else {
                            ItemDataBean itemDataBean2 = new ItemDataBean();
                            itemDataBean2.setCardType(100010);
                            list.add(itemDataBean2);
                            savedContId = "";
                            savedVideoId = "";
                        }

                    }

                    // Videos tied to an activity are logged under "2003", together with their
                    // activity; plain videos are logged under "1005".
                    if (videoInfo.getActivityInfo() != null && !TextUtils.isEmpty(videoInfo.getActivityInfo().getActivityId())) {
                        videoInfo.createLogInfo(protocol.getReqId(), StatCode.CODE_105001, videoInfo.getVideoId(), "2003", protocol.getDataList().size(), i + 1);
                        videoInfo.getActivityInfo().createLogInfo(protocol.getReqId(), StatCode.CODE_105001, videoInfo.getActivityInfo().getActivityId(), "2003", protocol.getDataList().size(), i + 1);
                    } else {
                        videoInfo.createLogInfo(protocol.getReqId(), StatCode.CODE_105001, videoInfo.getVideoId(), "1005", protocol.getDataList().size(), i + 1);
                    }
                    videoInfo.getUserInfo().createLogInfo(protocol.getReqId(), StatCode.CODE_105003, videoInfo.getUserInfo().getUserId(), "1003", protocol.getDataList().size(), i + 1);
                    itemDataBean.setObject(videoInfo);
                    list.add(itemDataBean);
                }
            }
            // Hot-user and guess-you-like cards appear only on a refresh, never on later pages.
            if (loading) {
                if (protocol.getHotUserList() != null && protocol.getHotUserList().size() != 0) {
                    //人气主播
                    hasHotUserList = true;
                    ItemDataBean hotTag = new ItemDataBean();
                    hotTag.setCardType(3);
                    hotTag.setObject(protocol.getHotUserList());

                    // Each hot user is logged under CODE_105002 with its place in the hot list,
                    // not its place in the feed.
                    for (int i = 0; i < protocol.getHotUserList().size(); i++) {
                        protocol.getHotUserList().get(i).createLogInfo(protocol.getReqId(), StatCode.CODE_105002, protocol.getHotUserList().get(i).getUserId(), "1003", protocol.getHotUserList().size(), i + 1);
                    }

                    // On refresh the list starts with the 10009 header. When the list already has
                    // 5 or more entries the hot-user card goes at index 5, otherwise it is appended.
                    // Header at 0 and items at 1..4 put the hot-user card at 5.
                    if (list.size() >= 5) {
                        list.add(5, hotTag);
                    } else {
                        list.add(hotTag);
                    }
                } else {
                    hasHotUserList = false;
                }

                //如果你喜欢
                if (protocol.getGuessUserList() != null && protocol.getGuessUserList().size() != 0) {
                    // Only the first guess user is used, so it is logged as 1 of 1, and each of
                    // its content items is logged with its place in that user's list.
                    UserInfo userInfo = protocol.getGuessUserList().get(0);
                    userInfo.createLogInfo(protocol.getReqId(), StatCode.CODE_105004, userInfo.getUserId(), "1003", 1, 1);
                    for (int i = 0; i < userInfo.getContList().size(); i++) {
                        ListContInfo listContInfo = userInfo.getContList().get(i);
                        listContInfo.createLogInfo(protocol.getReqId(), StatCode.CODE_105004, listContInfo.getContId(), "1001", userInfo.getContList().size(), i + 1);
                    }


                    ItemDataBean suggestTag = new ItemDataBean();
                    suggestTag.setCardType(11);
                    suggestTag.setObject(protocol.getGuessUserList().get(0));
                    // The hot-user card takes one slot, so index 12 with it and 11 without keep
                    // the guess card after the same eleven entries (header plus ten items or
                    // markers); shorter lists get it appended.
                    if (hasHotUserList) {
                        if (list.size() >= 12) {
                            list.add(12, suggestTag);
                        } else {
                            list.add(suggestTag);
                        }
                    } else {
                        if (list.size() >= 11) {
                            list.add(11, suggestTag);
                        } else {
                            list.add(suggestTag);
                        }
                    }
                }
            }

            // Runs on refresh and next page alike, so each page with items hands its followed-user
            // list to the callback again.
            if (protocol.getFollowUserList().size() != 0) {
                for (int i = 0; i < protocol.getFollowUserList().size(); i++) {
                    protocol.getFollowUserList().get(i).createLogInfo(protocol.getReqId(), StatCode.CODE_105005, protocol.getFollowUserList().get(i).getUserId(), "1003", protocol.getFollowUserList().size(), i + 1);
                }
                if (followCallback != null) {
                    followCallback.onFollowUsersLoaded(protocol.getFollowUserList());
                }
            }
            // Records this refresh's first item for the next refresh's marker check; on a next
            // page these ids are left alone.
            if (loading) {
                if (protocol.getDataList().size() != 0) {
                    FollowContListInfo followContListInfo = protocol.getDataList().get(0);
                    if ("1".equals(followContListInfo.getOtype())) {
                        lastContId = followContListInfo.getContInfo().getContId();
                        lastVideoId = "";
                    } else if ("8".equals(followContListInfo.getOtype())) {
                        lastContId = "";
                        lastVideoId = followContListInfo.getVideoInfo().getVideoId();
                    } else {
                        lastContId = "";
                        lastVideoId = "";
                    }

                } else {
                    lastContId = "";
                    lastVideoId = "";
                }

            }
        } else if (loading) {
            // 刷新无数据 构造无数据集合
            noData = true;
            // Null, not an empty list, tells the callback that an empty refresh has no
            // followed-user row.
            if (followCallback != null) {
                followCallback.onFollowUsersLoaded((List<UserInfo>) null);
            }

            // The cached first page is keyed by user id. It is dropped when a refresh has no
            // data, and saved only on a refresh that does have data.
            if (MelsaNorApplication.getInstance().isLogin()) {
                PageCache.remove("FOLLOW_LIST_" + MelsaNorApplication.getInstance().getUserInfo().getUserId());
            }

            // Replaces the recommended users with this response's, in category order; these are
            // what delete mode will follow.
            users.clear();
            // First pass counts all users across categories so each log can state the total, e.g.
            // categories of 3 and 2 users give a total of 5 and indices 1 to 5.
            int totalCont = 0;
            for (int i = 0; i < protocol.getGoodUserCateList().size(); i++) {
                UserCateInfo userCateInfo = protocol.getGoodUserCateList().get(i);
                for (int j = 0; j < userCateInfo.getUserList().size(); j++) {
                    totalCont++;
                }
            }

            // index runs on across categories instead of restarting, matching the flat order of
            // users.
            int index = 0;
            for (int i = 0; i < protocol.getGoodUserCateList().size(); i++) {
                UserCateInfo userCateInfo = protocol.getGoodUserCateList().get(i);
                for (int j = 0; j < userCateInfo.getUserList().size(); j++) {
                    UserInfo userInfo = userCateInfo.getUserList().get(j);
                    index++;
                    userInfo.createLogInfo(protocol.getReqId(), StatCode.CODE_105006, userInfo.getUserId(), "1003", totalCont, index);
                    users.add(userInfo);
                }
            }

            // Card 10007 holds the whole category list; card 10008 below is added even when there
            // are no categories.
            if (protocol.getGoodUserCateList().size() != 0) {
                ItemDataBean itemDataBeanList = new ItemDataBean();
                itemDataBeanList.setCardType(10007);
                itemDataBeanList.setObject(protocol.getGoodUserCateList());
                list.add(itemDataBeanList);
            }
            // This 10008 card separates the category block from the hot-user blocks that follow.
            ItemDataBean itemDataBeanList2 = new ItemDataBean();
            itemDataBeanList2.setCardType(10008);
            list.add(itemDataBeanList2);

            // totalCardSize counts the small cards shown: one for a user with one item, two for a
            // user with two or more, as only the first two are shown; users with 1, 3 and 0 items
            // give 3.
            int logIndex = 0;
            int totalCardSize = 0;
            for (int k = 0; k < protocol.getHotUserAndContList().size(); k++) {
                UserInfo userInfo = protocol.getHotUserAndContList().get(k);
                if (userInfo.getContList().size() == 1) {
                    totalCardSize++;
                }
                if (userInfo.getContList().size() >= 2) {
                    totalCardSize += 2;
                }
            }

            // Each hot user becomes a 10004 card, then up to two type-5 small cards (positions 0
            // and 1), then a 10006 divider; a user with no items still gets its user card and
            // divider.
            for (int l = 0; l < protocol.getHotUserAndContList().size(); l++) {
                UserInfo userInfo = protocol.getHotUserAndContList().get(l);
                userInfo.createLogInfo(protocol.getReqId(), StatCode.CODE_105002, userInfo.getUserId(), "1003", protocol.getHotUserAndContList().size(), l + 1);
                ItemDataBean userInfoItem = new ItemDataBean();
                userInfoItem.setCardType(10004);
                userInfoItem.setObject(userInfo);
                list.add(userInfoItem);
                // logIndex runs across all users, so small cards are numbered 1 to totalCardSize
                // in feed order.
                if (userInfo.getContList().size() == 1) {
                    ItemDataBean smallCard1 = new ItemDataBean();
                    ListContInfo listContInfo = userInfo.getContList().get(0);
                    logIndex = logIndex + 1;
                    listContInfo.createLogInfo(protocol.getReqId(), StatCode.CODE_105002, listContInfo.getContId(), "1001", totalCardSize, logIndex);
                    smallCard1.setCardType(5);
                    smallCard1.setSmallCardPos(0);
                    smallCard1.setObject(listContInfo);
                    list.add(smallCard1);
                }
                // Only the first two items are shown and logged; any further ones are skipped.
                if (userInfo.getContList().size() >= 2) {
                    ItemDataBean smallCard1 = new ItemDataBean();
                    ListContInfo listContInfo = userInfo.getContList().get(0);
                    logIndex = logIndex + 1;
                    listContInfo.createLogInfo(protocol.getReqId(), StatCode.CODE_105002, listContInfo.getContId(), "1001", totalCardSize, logIndex);
                    smallCard1.setCardType(5);
                    smallCard1.setSmallCardPos(0);
                    smallCard1.setObject(listContInfo);
                    list.add(smallCard1);

                    ItemDataBean smallCard2 = new ItemDataBean();
                    ListContInfo listContInfo2 = userInfo.getContList().get(1);
                    logIndex = logIndex + 1;
                    listContInfo2.createLogInfo(protocol.getReqId(), StatCode.CODE_105002, listContInfo2.getContId(), "1001", totalCardSize, logIndex);
                    smallCard2.setCardType(5);
                    smallCard2.setSmallCardPos(1);
                    smallCard2.setObject(listContInfo2);
                    list.add(smallCard2);
                }
                ItemDataBean userInfoDivider = new ItemDataBean();
                userInfoDivider.setCardType(10006);
                list.add(userInfoDivider);
            }
        }
        // The inherited loading flag, set in setLoading, is how the page tells a refresh that
        // replaces the list from a page that extends it.
        notifyList(list);
    }

    /**
     * Cancels any pending count request first, so only the newest reply reaches the callback.
     */
    public void refreshFollowCounts() {
        if (followCountRequest != null) {
            followCountRequest.cancel();
            followCountRequest = null;
        }
        followCountRequest = ApiRequests.getMyFollowCounts(new DataCallback<MyFollowCountsProtocol>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(MyFollowCountsProtocol data) {
                if (followCallback != null) {
                    // Only the exact string "0" means no follows; any other value, including null,
                    // reports true.
                    if ("0".equals(data.getCount())) {
                        followCallback.onFollowCountChanged(false);
                    } else {
                        followCallback.onFollowCountChanged(true);
                    }
                }
            }

            // Failures are ignored, so the callback keeps its last value.
            @Override
            public void onError(String errCode, String msg) {
            }
        });
    }

    /**
     * Cancels the inherited list request and the separate count request together.
     */
    @Override
    public void cancelRequest() {
        super.cancelRequest();
        if (followCountRequest != null) {
            followCountRequest.cancel();
            followCountRequest = null;
        }
    }

    /**
     * 区域曝光
     */
    public void reportAreaExposure() {
        // Logs the area under CODE_105006, the same code the empty-state recommended users are
        // logged with, and no item.
        ActionLogHelper.buildClickLog(getPageInfo(), new AreaInfo(getPageInfo().getReq_id(), StatCode.CODE_105006), (ItemInfo) null);
    }

    /**
     * Implemented by the page; all three methods are called from network callbacks and
     * handleFollowList.
     */
    public interface FollowListCallback {
        /**
         * Called at most once per ad cycle, only with a non-empty lid.
         */
        void onAdLoaded(AdLocInfo adLocInfo);

        /**
         * Gets the followed users from a page with items, or null after an empty refresh.
         */
        void onFollowUsersLoaded(List<UserInfo> userInfos);

        /**
         * True when the count reply is anything other than "0".
         */
        void onFollowCountChanged(boolean hasData);
    }

    @Override
    public String getKey() {
        // Returns null, so this presenter supplies no key.
        return null;
    }
}
