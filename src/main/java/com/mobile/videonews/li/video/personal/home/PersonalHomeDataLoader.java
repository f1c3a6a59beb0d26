/*
 * Loads one user's personal home page data in one of three list modes (mixed activity feed,
 * content list, or albums) and turns each server response into a flat list of ItemDataBean cards
 * for the adapter. setLoading is the entry point: it reports page start or end, cancels any
 * in-flight request, and sends the request that matches listType, using an empty next URL for a
 * first page and the stored nextUrl for a following page. Each success callback stores the profile
 * owner's UserInfo on first pages, then hands the response to a builder. The builder records reqId
 * and nextUrl, attaches log info with list positions, and passes the cards to notifyList, or null
 * when the page is empty.
 */
package com.mobile.videonews.li.video.personal.home;

import android.content.Context;
import android.text.TextUtils;

import com.mobile.li.mobilelog.bean.info.sceneInfo.PageInfo;
import com.mobile.videonews.li.sdk.callback.PresenterCallback;
import com.mobile.videonews.li.sdk.net.callback.DataCallback;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.adapter.author.V4PersonalAdapter;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.base.ContentActionPresenter;
import com.mobile.videonews.li.video.bean.AreaTitleBean;
import com.mobile.videonews.li.video.bean.ItemDataBean;
import com.mobile.videonews.li.video.bean.ReplyCtype;
import com.mobile.videonews.li.video.net.http.api.ApiRequests;
import com.mobile.videonews.li.video.net.http.protocol.common.AlbumInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.CommentInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.PaikeVideoInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.PersonalHomeDataInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.PostInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.UserInfo;
import com.mobile.videonews.li.video.net.http.protocol.personal.PersonalAlbumsProtocol;
import com.mobile.videonews.li.video.net.http.protocol.personal.PersonalContsProtocol;
import com.mobile.videonews.li.video.net.http.protocol.personal.PersonalHomeProtocol;
import com.mobile.videonews.li.video.stat.ReportCodes;
import com.mobile.videonews.li.video.stat.StatCode;
import com.mobile.videonews.li.video.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class PersonalHomeDataLoader extends ContentActionPresenter {
    /**
     * Profile owner id given by the caller; it may be empty, in which case resolveUserId falls
     * back to the logged-in user.
     */
    private String userId;
    /**
     * Selects the request in setLoading: 0 for the mixed home feed, 1 for the content list, 2 for
     * albums; any other value sends no request.
     */
    private int listType;
    /**
     * Profile owner taken from the first-page response only; later pages reuse it as each card's
     * target user and, in the home feed, as the source of the follow flag.
     */
    private UserInfo userInfo;
    /**
     * Set from outside and cleared at every setLoading call, so initRefreshView reports true only
     * until the next load starts.
     */
    private boolean pendingRefresh = false;
    private List<ListContInfo> contList = null;
    /**
     * Running index of content items across pages in list mode 1, used as each card's small-card
     * position; onContsLoaded resets it to 0 on a first page.
     */
    private int contOffset = 0;

    public PersonalHomeDataLoader(Context context, int listType, String userId, PageInfo pageInfo, PresenterCallback presenterCallback) {
        super(context, presenterCallback);
        this.userId = userId;
        this.listType = listType;
        this.pageInfo = pageInfo;
    }

    @Override
    protected String getPageParam() {
        return "1003";
    }

    @Override
    protected String getReqIdSuffix() {
        // Returns the raw field, not resolveUserId, so it is empty when the page shows the
        // logged-in user through the fallback.
        return userId;
    }

    @Override
    protected String getPageName() {
        return ReportCodes.PERSONAL_HOME_PAGE;
    }

    public boolean initRefreshView() {
        return pendingRefresh;
    }

    public void setPendingRefresh(boolean pendingRefresh) {
        this.pendingRefresh = pendingRefresh;
    }

    public String getNextUrl() {
        return this.nextUrl;
    }

    public com.mobile.videonews.li.video.net.http.protocol.common.UserInfo getUserInfo() {
        return this.userInfo;
    }

    /**
     * Logs a click on a user row with the given click type.
     */
    public void requestUserAction(UserInfo userInfo, String clickType) {
        reportClick(userInfo, clickType);
    }

    /**
     * Logs a follow. The request itself is sent by DetailActionPresenter.toggleFollow.
     */
    public void followUser(UserInfo userInfo) {
        reportSubscribe(userInfo);
    }

    /**
     * Logs an unfollow. The request itself is sent by DetailActionPresenter.toggleFollow.
     */
    public void unfollowUser(UserInfo userInfo) {
        reportUnsubscribe(userInfo);
    }

    /**
     * Returns the explicit user id if set, else the logged-in user's id, else an empty string; an
     * empty result makes every request method return without sending anything, so no callback
     * follows.
     */
    private String resolveUserId() {
        if (TextUtils.isEmpty(userId)) {
            com.mobile.videonews.li.video.net.http.protocol.common.UserInfo userInfo = MelsaNorApplication.getApp().getLoginUserInfo();
            return (userInfo != null) ? userInfo.getUserId() : "";
        }
        return userId;
    }

    @Override
    public String getKey() {
        return null;
    }

    @Override
    public void setLoading(boolean isLoading) {
        // true means a first-page refresh and false means loading the next page; each request
        // method reads this field to choose between an empty URL and nextUrl.
        this.loading = isLoading;
        if (isLoading) {
            reportPageStart();
        } else {
            reportPageEnd();
        }
        // 当正在刷新数据时，认为上一请求没有意义了
        if (null != request) {
            request.cancel();
            // 即将要刷新的任务被取消时，需要立即将此值设置为空以便进行下一次请求
            this.request = null;
        }
        this.pendingRefresh = false;
        if (listType == 0) {
            requestPersonalHome();
        } else if (listType == 1) {
            requestPersonalConts();
        } else if (listType == 2) {
            requestPersonalAlbums();
        }
    }

    private void requestPersonalHome() {
        String userId = resolveUserId();
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        // The callback reads the outer loading field when the response arrives, not the value at
        // send time; this matches because setLoading cancels the older request before a new one is
        // sent.
        this.request = ApiRequests.getPersonalHome(loading ? "" : nextUrl, userId, new DataCallback() {
            @Override
            public void onSuccess(Object object) {
                if (loading) {
                    // Only the first page replaces userInfo; next pages keep the one from the
                    // first response.
                    userInfo = ((PersonalHomeProtocol) object).getUserInfo();
                }
                onHomeLoaded((PersonalHomeProtocol) object, loading);
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onError(String code, String message) {
                notifyError(code, message);
            }
        });
    }

    private void requestPersonalAlbums() {
        String userId = resolveUserId();
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        this.request = ApiRequests.getUserAlbums(loading ? "" : nextUrl, userId, new DataCallback() {
            @Override
            public void onSuccess(Object object) {
                if (loading) {
                    userInfo = ((PersonalAlbumsProtocol) object).getUserInfo();
                }
                onAlbumsLoaded((PersonalAlbumsProtocol) object, loading);
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onError(String code, String message) {
                notifyError(code, message);
            }
        });
    }

    private void requestPersonalConts() {
        String userId = resolveUserId();
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        this.request = ApiRequests.getUserConts(loading ? "" : nextUrl, userId, new DataCallback() {
            @Override
            public void onSuccess(Object object) {
                if (loading) {
                    userInfo = ((PersonalContsProtocol) object).getUserInfo();
                }
                onContsLoaded((PersonalContsProtocol) object, loading);
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onError(String code, String message) {
                notifyError(code, message);
            }
        });
    }

    /**
     * Wraps the raw publish time in a localized template for each kind of payload present; several
     * payloads may be set on one entry and each is handled.
     */
    private void formatPubTimes(PersonalHomeDataInfo dataInfo) {
        String otype = dataInfo.getCtype();
        String pubTimeFromAPI = dataInfo.getPubTime();
        ListContInfo listContInfo = dataInfo.getContInfo();
        if (null != listContInfo) {
            // Contents and paike videos share the user_pub_video template; a paike video gets the
            // text as its create time, not as a pub time.
            String pubTime = String.format(CommonUtils.getStringRes(R.string.user_pub_video), pubTimeFromAPI);
            listContInfo.setPubTime(pubTime);
        }
        PostInfo postInfo = dataInfo.getPostInfo();
        if (null != postInfo) {
            postInfo.setPubTime(pubTimeFromAPI);
            // The post ends up with the formatted text, since this second set replaces the raw
            // value set just above.
            String pubTime = String.format(CommonUtils.getStringRes(R.string.user_pub_post), pubTimeFromAPI);
            postInfo.setPubTime(pubTime);
        }
        CommentInfo commentInfo = dataInfo.getCommentInfo();
        if (null != commentInfo) {
            int template;
            // The six plain comment ctypes use the comment template; every other ctype, including
            // all reply ctypes, falls to the reply template.
            if (ReplyCtype.COMMENT_CONT.equals(otype) || ReplyCtype.COMMENT_ACT.equals(otype) || ReplyCtype.COMMENT_ACT_VIDEO.equals(otype)
                    || ReplyCtype.COMMENT_TOPIC.equals(otype) || ReplyCtype.COMMENT_LOCAL_CHANNEL_VIDEO.equals(otype) || ReplyCtype.COMMENT_NEWS.equals(otype)) {
                template = R.string.user_pub_com;
            } else {
                template = R.string.user_pub_reply;
            }
            String pubTime = String.format(CommonUtils.getStringRes(template), pubTimeFromAPI);
            commentInfo.setPubTime(pubTime);
            // Copies the entry's ctype onto the comment so the comment itself carries whether it
            // is a comment or a reply.
            commentInfo.setCtype(otype);
        }
        PaikeVideoInfo paikeVideoInfo = dataInfo.getVideoInfo();
        if (null != paikeVideoInfo) {
            String pubTime = String.format(CommonUtils.getStringRes(R.string.user_pub_video), pubTimeFromAPI);
            paikeVideoInfo.setCreateTime(pubTime);
        }
    }

    /**
     * Builds home feed cards; each entry is first time-formatted, then mapped by otype to a
     * payload and card type, and its log info gets this page's entry count and a 1-based index, so
     * positions restart at 1 on every page.
     */
    private void onHomeLoaded(PersonalHomeProtocol protocol, boolean loading) {
        this.loading = loading;
        // reqId and nextUrl are stored before the empty check, so even an empty page updates the
        // paging URL.
        this.reqId = protocol.getReqId();
        // 更新浏览位置
        reportPageExposure();
        // 获取nextUrl
        this.nextUrl = protocol.getNextUrl();
        String dataType;
        if (null != protocol.getDataList()
                && !protocol.getDataList().isEmpty()) {
            List<Object> cardsInfos = new ArrayList<>();
            for (int i = 0; i < protocol.getDataList().size(); i++) {
                PersonalHomeDataInfo dataInfo = protocol.getDataList().get(i);
                this.formatPubTimes(dataInfo);
                ListContInfo contInfo;
                ItemDataBean itemDataBean = new ItemDataBean();
                String cardType = dataInfo.getOtype();
                dataType = dataInfo.getCtype();
                // otype 1 and 8 both become card type 8, with the content or paike video as
                // payload; an entry whose otype matches none of the branches is still added, with
                // no payload or card type set here.
                if ("1".equals(cardType)) {
                    contInfo = dataInfo.getContInfo();
                    contInfo.createLogInfo(protocol.getReqId(), StatCode.CODE_106001, contInfo.getContId(), "1001", protocol.getDataList().size(), i + 1);
                    contInfo.getUserInfo().createLogInfo(protocol.getReqId(), StatCode.CODE_106001, contInfo.getUserInfo().getUserId(), "1003", protocol.getDataList().size(), i + 1);
                    // The card author's follow flag is copied from the profile owner, so it relies
                    // on userInfo having been filled by a first page.
                    contInfo.getUserInfo().setIsFollow(userInfo.getIsFollow());
                    itemDataBean.setTargetUserInfo(this.userInfo);
                    itemDataBean.setObject(contInfo);
                    itemDataBean.setCardType(8);
                } else if ("8".equals(cardType)) {
                    PaikeVideoInfo paikeVideoInfo = dataInfo.getVideoInfo();
                    paikeVideoInfo.createLogInfo(protocol.getReqId(), StatCode.CODE_106001, paikeVideoInfo.getVideoId(), "1005", protocol.getDataList().size(), i + 1);
                    paikeVideoInfo.getUserInfo().createLogInfo(protocol.getReqId(), StatCode.CODE_106001, paikeVideoInfo.getUserInfo().getUserId(), "1003", protocol.getDataList().size(), i + 1);
                    paikeVideoInfo.getUserInfo().setIsFollow(userInfo.getIsFollow());
                    itemDataBean.setTargetUserInfo(this.userInfo);
                    itemDataBean.setObject(paikeVideoInfo);
                    itemDataBean.setCardType(8);
                } else if ("9".equals(cardType)) {
                    UserInfo user = dataInfo.getUserInfo();
                    String tag = dataInfo.getUserInfo().getUserId();
                    user.createLogInfo(protocol.getReqId(), StatCode.CODE_106001, tag, "1003", protocol.getDataList().size(), i + 1);
                    // targetUser是博主
                    itemDataBean.setTargetUserInfo(this.userInfo);
                    itemDataBean.setObject(user);
                    // A user entry's own UserInfo is the payload, while the target user stays the
                    // profile owner.
                    itemDataBean.setCardType(10001);
                } else if ("5".equals(cardType)) {
                    PostInfo postInfo = dataInfo.getPostInfo();
                    postInfo.createLogInfo(protocol.getReqId(), StatCode.CODE_106001, postInfo.getPostId(), "2001", protocol.getDataList().size(), i + 1);
                    itemDataBean.setTargetUserInfo(this.userInfo);
                    itemDataBean.setObject(postInfo);
                    itemDataBean.setCardType(10002);
                } else if ("6".equals(cardType)) {
                    // 评论
                    String contId = null;
                    String stype = null;
                    CommentInfo commentInfo = dataInfo.getCommentInfo();
                    // The ctype picks both the card type and the id and type code used for
                    // logging; for example a comment on a content uses the content id with code
                    // 1001 and card type 1001, while its reply form keeps the same id and code but
                    // uses card type 1021.
                    if (ReplyCtype.COMMENT_CONT.equals(dataType)) {
                        contId = commentInfo.getContInfo().getContId();
                        stype = "1001";
                        itemDataBean.setCardType(1001);
                    } else if (ReplyCtype.COMMENT_ACT.equals(dataType)) {
                        contId = commentInfo.getActivityInfo().getActivityId();
                        stype = "2003";
                        itemDataBean.setCardType(1002);
                    } else if (ReplyCtype.COMMENT_ACT_VIDEO.equals(dataType)) {
                        // For activity-video comments and replies, contId and stype stay null and
                        // are logged as null.
                        itemDataBean.setCardType(1003);
                    } else if (ReplyCtype.COMMENT_TOPIC.equals(dataType)) {
                        contId = commentInfo.getPostInfo().getPostId();
                        stype = "2001";
                        itemDataBean.setCardType(1004);
                    } else if (ReplyCtype.COMMENT_LOCAL_CHANNEL_VIDEO.equals(dataType)) {
                        contId = commentInfo.getVideoInfo().getVideoId();
                        stype = "1005";
                        itemDataBean.setCardType(1005);
                    } else if (ReplyCtype.COMMENT_NEWS.equals(dataType)) {
                        contId = commentInfo.getNewsInfo().getNewsId();
                        stype = "1008";
                        itemDataBean.setCardType(1006);
                    } else if (ReplyCtype.REPLY_COMMENT_CONT.equals(dataType)) {
                        contId = commentInfo.getContInfo().getContId();
                        stype = "1001";
                        itemDataBean.setCardType(1021);
                    } else if (ReplyCtype.REPLY_COMMENT_ACT.equals(dataType)) {
                        contId = commentInfo.getActivityInfo().getActivityId();
                        stype = "2003";
                        itemDataBean.setCardType(1022);
                    } else if (ReplyCtype.REPLY_COMMENT_LOCAL_CHANNEL_VIDEO.equals(dataType)) {
                        contId = commentInfo.getVideoInfo().getVideoId();
                        stype = "1005";
                        itemDataBean.setCardType(1025);
                    } else if (ReplyCtype.REPLY_COMMENT_ACT_VIDEO.equals(dataType)) {
                        itemDataBean.setCardType(1023);
                    } else if (ReplyCtype.REPLY_COMMENT_NEWS.equals(dataType)) {
                        contId = commentInfo.getNewsInfo().getNewsId();
                        stype = "1008";
                        itemDataBean.setCardType(V4PersonalAdapter.TYPE_COMMENT_VIDEO_REPLY_FOURTH);
                    }
                    // Commenter and mentioned user only get log info when present with a non-empty
                    // id.
                    if (null != commentInfo.getUserInfo() && !TextUtils.isEmpty(commentInfo.getUserInfo().getUserId())) {
                        commentInfo.getUserInfo().createLogInfo(protocol.getReqId(), StatCode.CODE_106001, commentInfo.getUserInfo().getUserId(), "1003", protocol.getDataList().size(), i + 1);
                    }
                    if (null != commentInfo.getAtUser() && !TextUtils.isEmpty(commentInfo.getAtUser().getUserId())) {
                        commentInfo.getAtUser().createLogInfo(protocol.getReqId(), StatCode.CODE_106001, commentInfo.getAtUser().getUserId(), "1003", protocol.getDataList().size(), i + 1);
                    }
                    commentInfo.createLogInfo(protocol.getReqId(), StatCode.CODE_106001, contId, stype, protocol.getDataList().size(), i + 1);
                    itemDataBean.setTargetUserInfo(this.userInfo);
                    itemDataBean.setObject(commentInfo);
                }
                cardsInfos.add(itemDataBean);
            }
            // 发送结果
            notifyList(cardsInfos);
        } else {
            // An empty or missing list is passed on as null rather than as an empty list.
            notifyList((List<Object>) null);
        }
    }

    /**
     * Builds content-list cards: an optional hot section with its own title, then a latest section
     * whose title only appears when hot items exist, then the latest contents.
     */
    private void onContsLoaded(PersonalContsProtocol protocol, boolean loading) {
        this.loading = loading;
        // A first page restarts the cross-page small-card index; next pages continue from where
        // the previous page stopped.
        if (this.loading) {
            contOffset = 0;
        }
        this.reqId = protocol.getReqId();
        // 更新浏览位置
        reportPageExposure();
        // 获取nextUrl
        this.nextUrl = protocol.getNextUrl();
        if (null != protocol.getContList()
                && !protocol.getContList().isEmpty()) {
            List<Object> cardsInfos = new ArrayList<>();
            // 热卡与最新内容的总数
            int contTotal = (null != protocol.getHotList() ? protocol.getHotList().size() : 0) + protocol.getContList().size();
            // 上报位置，热卡与最新内容连续计数
            int position = 0;
            // The hot section is only built when the latest list is non-empty, since the whole
            // block sits inside that check.
            if (null != protocol.getHotList() && !protocol.getHotList().isEmpty()) {
                // 加入区域标题----热卡
                ItemDataBean itemDataBean = new ItemDataBean();
                AreaTitleBean areaTitleBean = new AreaTitleBean();
                areaTitleBean.setAreaTitle(CommonUtils.getStringRes(R.string.classify_hot));
                itemDataBean.setObject(areaTitleBean);
                itemDataBean.setCardType(10004);
                cardsInfos.add(itemDataBean);
                // 加入到主数据集
                for (int i = 0; i < protocol.getHotList().size(); i++) {
                    ListContInfo contInfo = protocol.getHotList().get(i);
                    itemDataBean = new ItemDataBean();
                    // Hot cards number their small-card position within this page only, unlike
                    // latest cards, which use contOffset.
                    itemDataBean.setSmallCardPos(i);
                    position++;
                    // 数据上报
                    contInfo.createLogInfo(protocol.getReqId(), StatCode.CODE_106002, contInfo.getContId(), "1001", contTotal, position);
                    itemDataBean.setTargetUserInfo(this.userInfo);
                    itemDataBean.setCardType(5);
                    itemDataBean.setObject(contInfo);
                    cardsInfos.add(itemDataBean);
                }
                // 加入区域标题---最新
                itemDataBean = new ItemDataBean();
                areaTitleBean = new AreaTitleBean();
                areaTitleBean.setAreaTitle(CommonUtils.getStringRes(R.string.classify_new));
                // Top seat shown on the latest title only, since it follows the hot section.
                areaTitleBean.setTopSeatShow(true);
                itemDataBean.setObject(areaTitleBean);
                itemDataBean.setCardType(10004);
                cardsInfos.add(itemDataBean);
            }
            // 直接加入到数据集
            for (int i = 0; i < protocol.getContList().size(); i++) {
                ItemDataBean listItemData = new ItemDataBean();
                ListContInfo listContInfo = protocol.getContList().get(i);
                listItemData.setSmallCardPos(contOffset);
                position++;
                // 数据上报
                listContInfo.createLogInfo(protocol.getReqId(), StatCode.CODE_106002, listContInfo.getContId(), "1001", contTotal, position);
                listItemData.setObject(listContInfo);
                listItemData.setCardType(5);
                listItemData.setTargetUserInfo(this.userInfo);
                cardsInfos.add(listItemData);
                contOffset++;
            }
            // 发送结果
            notifyList(cardsInfos);
        } else {
            notifyList((List<Object>) null);
        }
    }

    /**
     * Builds album cards: for each album a title card, then its contents; contents are logged with
     * positions that run across albums, while title cards are logged with the album count and the
     * album's 1-based index.
     */
    private void onAlbumsLoaded(PersonalAlbumsProtocol protocol, boolean loading) {
        this.loading = loading;
        this.reqId = protocol.getReqId();
        // 更新浏览位置
        reportPageExposure();
        // 获取nextUrl
        this.nextUrl = protocol.getNextUrl();
        if (null != protocol.getAlbumList() && !protocol.getAlbumList().isEmpty()) {
            List<Object> cardsInfos = new ArrayList<>();
            // 统计所有专辑的内容总数
            int contTotal = 0;
            AlbumInfo albumHomeInfo;
            ItemDataBean listItemData;
            ListContInfo listContInfo;
            for (int i = 0; i < protocol.getAlbumList().size(); i++) {
                albumHomeInfo = protocol.getAlbumList().get(i);
                // Counts contents of every album first, because each content's log needs the page
                // total before any card is built.
                for (int j = 0; j < albumHomeInfo.getContList().size(); j++) {
                    contTotal++;
                }
            }
            // 上报位置，跨专辑连续计数
            int position = 0;
            // Example: albums of 3 and 4 contents give contTotal 7; the first title has no top
            // seat and no more link (3 is below 4), its contents log positions 1 to 3; the second
            // title shows both, and its contents log 4 to 7 with small-card positions 0 to 3.
            for (int i = 0; i < protocol.getAlbumList().size(); i++) {
                albumHomeInfo = protocol.getAlbumList().get(i);
                listItemData = new ItemDataBean();
                AreaTitleBean areaTitleBean = new AreaTitleBean();
                // Type 1 title with a more link whose id is the album id.
                areaTitleBean.setType(1);
                areaTitleBean.setAreaTitle(albumHomeInfo.getName());
                areaTitleBean.createLogInfo(protocol.getReqId(), StatCode.CODE_106007, albumHomeInfo.getAlbumId(), "1007", protocol.getAlbumList().size(), i + 1);
                if (i != 0) {
                    areaTitleBean.setTopSeatShow(true);
                }
                areaTitleBean.setTitleMore(albumHomeInfo.getContList().size() >= 4 ? true : false);
                areaTitleBean.setMoreId(albumHomeInfo.getAlbumId());
                // 有title
                listItemData.setCardType(10004);
                listItemData.setObject(areaTitleBean);
                cardsInfos.add(listItemData);
                // 对内容进行初始化
                for (int j = 0; j < albumHomeInfo.getContList().size(); j++) {
                    listItemData = new ItemDataBean();
                    listContInfo = albumHomeInfo.getContList().get(j);
                    // Small-card position restarts at 0 in every album, unlike the log position.
                    listItemData.setSmallCardPos(j);
                    position++;
                    // 数据上报
                    listContInfo.createLogInfo(protocol.getReqId(), StatCode.CODE_106002, listContInfo.getContId(), "1001", contTotal, position);
                    listItemData.setObject(listContInfo);
                    listItemData.setCardType(5);
                    listItemData.setTargetUserInfo(this.userInfo);
                    cardsInfos.add(listItemData);
                }
            }
            // 发送结果
            notifyList(cardsInfos);
        } else {
            notifyList((List<Object>) null);
        }
    }

    @Override
    public void cancelRequest() {
        super.cancelRequest();
    }
}
