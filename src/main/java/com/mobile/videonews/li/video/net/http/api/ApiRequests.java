/*
 * Builds and sends the app's server API calls. Most public methods create a ProtocolRequest from
 * three things: a path resolved by buildUrl, the response class to parse into, and a DataCallback.
 * They then fill a HashMap with their inputs, attach it with addParams, start the request with
 * HttpRequest.execute and return it to the caller. buildUrl picks the host from the server index
 * stored in SharedHelper2, so changing that stored index redirects every later call, while a full
 * next-page URL starting with http passes through untouched. Several methods read channel and
 * young-mode state from MelsaNorApplication and YoungModeManager to decide which parameters to
 * add, and getCategories writes the returned channel choices back into that state. sign and
 * buildSignSalt add a timestamp, nonce and signature to a parameter map for the call that needs
 * them.
 */
package com.mobile.videonews.li.video.net.http.api;

import android.text.TextUtils;

import com.hwangjr.rxbus.RxBus;
import com.mobile.videonews.li.sdk.log.Logger;
import com.mobile.videonews.li.sdk.net.callback.DataCallback;
import com.mobile.videonews.li.sdk.net.http.HttpRequest;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;
import com.mobile.videonews.li.sdk.util.EncodeUtils;
import com.mobile.videonews.li.video.ads.CategoryManager;
import com.mobile.videonews.li.video.ads.YoungModeManager;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.prefs.SharedHelper2;
import com.mobile.videonews.li.video.net.http.protocol.active.ActiveProtocol;
import com.mobile.videonews.li.video.net.http.protocol.classify.CategoryListProtocol;
import com.mobile.videonews.li.video.net.http.protocol.classify.ClassifyListProtocol;
import com.mobile.videonews.li.video.net.http.protocol.collectandhistory.CollectAndHistoryProtocol;
import com.mobile.videonews.li.video.net.http.protocol.columes.ColumAlbumListProtocol;
import com.mobile.videonews.li.video.net.http.protocol.columes.ColumnHomeProtocol;
import com.mobile.videonews.li.video.net.http.protocol.columes.ColumnProtocol;
import com.mobile.videonews.li.video.net.http.protocol.columes.TagProtocol;
import com.mobile.videonews.li.video.net.http.protocol.comment.CommentProtocol;
import com.mobile.videonews.li.video.net.http.protocol.comment.CommentReplyListProtocol;
import com.mobile.videonews.li.video.net.http.protocol.common.LocalChannelInfo;
import com.mobile.videonews.li.video.net.http.protocol.contbaseinfo.ContBaseInfoProtocol;
import com.mobile.videonews.li.video.net.http.protocol.destroy.DestroyProtocol;
import com.mobile.videonews.li.video.net.http.protocol.detail.DetailProtocol;
import com.mobile.videonews.li.video.net.http.protocol.detail.UgcDetailProtocol;
import com.mobile.videonews.li.video.net.http.protocol.freeflow.FreeFlowProtocol;
import com.mobile.videonews.li.video.net.http.protocol.fullday.FullDayListProtocol;
import com.mobile.videonews.li.video.net.http.protocol.group.GroupDetailsProtocol;
import com.mobile.videonews.li.video.net.http.protocol.home.AttendsProtocol;
import com.mobile.videonews.li.video.net.http.protocol.home.InterestNextContProtocol;
import com.mobile.videonews.li.video.net.http.protocol.home.V4HomeProtocol;
import com.mobile.videonews.li.video.net.http.protocol.homenewest.HomeNewContsProtocol;
import com.mobile.videonews.li.video.net.http.protocol.homenewest.HomeNewestCountsProtocol;
import com.mobile.videonews.li.video.net.http.protocol.im.TokenProtocol;
import com.mobile.videonews.li.video.net.http.protocol.imagetext.ListNewsListProtocol;
import com.mobile.videonews.li.video.net.http.protocol.imagetext.NewsDetailProtocol;
import com.mobile.videonews.li.video.net.http.protocol.interest.BigInterestProtocol;
import com.mobile.videonews.li.video.net.http.protocol.interest.DomainProtocol;
import com.mobile.videonews.li.video.net.http.protocol.liveconts.LiveContProtocol;
import com.mobile.videonews.li.video.net.http.protocol.liveconts.LiveStatusProtocol;
import com.mobile.videonews.li.video.net.http.protocol.loading.LoadingProtocol;
import com.mobile.videonews.li.video.net.http.protocol.localchannel.HotLocalChannelsProtocol;
import com.mobile.videonews.li.video.net.http.protocol.localchannel.LocalChannelListProtocol;
import com.mobile.videonews.li.video.net.http.protocol.localchannel.LocalChannelShowProtocal;
import com.mobile.videonews.li.video.net.http.protocol.localchannel.V4LocalChannelListProtocol;
import com.mobile.videonews.li.video.net.http.protocol.login.LoginProtocol;
import com.mobile.videonews.li.video.net.http.protocol.message.MsgUrlProtocol;
import com.mobile.videonews.li.video.net.http.protocol.mine.BiankeListProtocol;
import com.mobile.videonews.li.video.net.http.protocol.mine.BiankeProtocol;
import com.mobile.videonews.li.video.net.http.protocol.mine.LikePostListProtocol;
import com.mobile.videonews.li.video.net.http.protocol.mine.LikeTagListProtocol;
import com.mobile.videonews.li.video.net.http.protocol.mine.NetWorkProtocol;
import com.mobile.videonews.li.video.net.http.protocol.mine.QaListProtocol;
import com.mobile.videonews.li.video.net.http.protocol.mine.ReplyListProtocol;
import com.mobile.videonews.li.video.net.http.protocol.mine.SocietyListProtocol;
import com.mobile.videonews.li.video.net.http.protocol.mine.SuggestListProtocol;
import com.mobile.videonews.li.video.net.http.protocol.mine.UserHomeProtocol;
import com.mobile.videonews.li.video.net.http.protocol.noflowvideo.ListContProtocol;
import com.mobile.videonews.li.video.net.http.protocol.paike.MyCashListProtocol;
import com.mobile.videonews.li.video.net.http.protocol.paike.MyContListProtocol;
import com.mobile.videonews.li.video.net.http.protocol.paike.PaikeActivityListProtocol;
import com.mobile.videonews.li.video.net.http.protocol.paike.PaikeActivityProtocol;
import com.mobile.videonews.li.video.net.http.protocol.paike.PaikeActivityVideoListProtocol;
import com.mobile.videonews.li.video.net.http.protocol.paike.PaikeFineVideoProtocol;
import com.mobile.videonews.li.video.net.http.protocol.paike.PaikeListProtocol;
import com.mobile.videonews.li.video.net.http.protocol.paike.PaikeMsgProtocol;
import com.mobile.videonews.li.video.net.http.protocol.paike.PaikeProtocol;
import com.mobile.videonews.li.video.net.http.protocol.paike.PaikeVideoListProtocol;
import com.mobile.videonews.li.video.net.http.protocol.personal.PersonalAlbumsProtocol;
import com.mobile.videonews.li.video.net.http.protocol.personal.PersonalContsProtocol;
import com.mobile.videonews.li.video.net.http.protocol.personal.PersonalHomeProtocol;
import com.mobile.videonews.li.video.net.http.protocol.personal.PersonalPostsProtocol;
import com.mobile.videonews.li.video.net.http.protocol.personal.PersonalProtocol;
import com.mobile.videonews.li.video.net.http.protocol.post.PostDetailProtocol;
import com.mobile.videonews.li.video.net.http.protocol.pushpost.PushPostProtocol;
import com.mobile.videonews.li.video.net.http.protocol.ranklist.PaikeDateInfoListProtocol;
import com.mobile.videonews.li.video.net.http.protocol.ranklist.PaikeRankListProtocol;
import com.mobile.videonews.li.video.net.http.protocol.ranklist.RankListProtocol;
import com.mobile.videonews.li.video.net.http.protocol.search.SearchHotObjProtocol;
import com.mobile.videonews.li.video.net.http.protocol.search.SearchHotWordProtocol;
import com.mobile.videonews.li.video.net.http.protocol.search.SearchPagaProtocol;
import com.mobile.videonews.li.video.net.http.protocol.search.SearchRelateProtocol;
import com.mobile.videonews.li.video.net.http.protocol.search.SearchSuggestProtocol;
import com.mobile.videonews.li.video.net.http.protocol.subscribe.FollowContListProtocol;
import com.mobile.videonews.li.video.net.http.protocol.subscribe.MyFollowCountsProtocol;
import com.mobile.videonews.li.video.net.http.protocol.subscribe.SubscribeManageProtocol;
import com.mobile.videonews.li.video.net.http.protocol.unreadmsgmark.UnReadMsgMarkProtocol;
import com.mobile.videonews.li.video.net.http.protocol.video.VideoListProtocol;
import com.mobile.videonews.li.video.net.http.request.ProtocolRequest;
import com.mobile.videonews.li.video.util.CommonUtils;
import com.mobile.videonews.li.video.util.SignUtils;

import java.security.DigestException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds only static members and keeps no per-request state between calls; everything a request
 * needs is gathered inside the method that builds it, and the request object each method returns
 * is the only handle the caller gets.
 */
public class ApiRequests {

    /**
     * Log tag under which buildUrl writes each resolved URL.
     */
    public static String TAG = "ApiService";

    /**
     * Resolves a path to a full URL. Input that already starts with http, in any letter case, is
     * returned as it is, so paging URLs taken from earlier responses go out unchanged. Otherwise
     * the host at the stored CURRENT_SERVER index (default 0) of ApiPaths.hostUrls is prefixed.
     * For example, index 0 and "/clt/v4/login.msp" give hostUrls[0] + "/clt/v4/login.msp". url
     * must be non-null, because toLowerCase is called on it first.
     */
    public static String buildUrl(String url, boolean withS) {
        if (url.toLowerCase().startsWith("http")) {
            return url;
        }

        // Read again on every call, so a server switch saved in SharedHelper2 takes effect for the
        // next request built, without restarting anything.
        int curService = SharedHelper2.getInstance().getInt("CURRENT_SERVER", 0);
        if (curService < ApiPaths.hostUrls.length) {
            String fullUrl = ApiPaths.hostUrls[curService] + url;

            // The URL is rebuilt on this fixed https base only when withS is true and the selected
            // host equals that base exactly. praisePaikeVideo is the one method in this class that
            // passes true.
            if (ApiPaths.hostUrls[curService].equals("https://app.host.example") && withS) {
                fullUrl = "https://app.host.example" + url;
            }

            // Logs every URL resolved from a relative path at error level under TAG. URLs returned
            // early because they already start with http are not logged.
            Logger.e(TAG, "---->url = " + fullUrl);

            return fullUrl;
        }

        // Reached when the stored index is at or past the end of hostUrls. The request is then
        // built with an empty URL instead of a host-prefixed one.
        return "";
    }

    /**
     * Key under which addLocationHeader stores the saved location value.
     */
    public static final String LOCATION_HEADER = "X-Location";
    /**
     * Puts the value saved under HTTP_SERVICE_LOCATION into the given map under X-Location, or an
     * empty string if none was saved, replacing any earlier entry; a null map is ignored. In this
     * class the map passed in is always a request's parameter map, so the value travels through
     * addParams with the other parameters.
     */
    public static void addLocationHeader(Map<String, String> headers) {
        if (headers == null) return;
        headers.put(LOCATION_HEADER, SharedHelper2.getInstance().getString("HTTP_SERVICE_LOCATION", ""));
    }

    /**
     * Shorthand used by nearly every method here: it calls the two-argument form with withS false,
     * so the https rebuild never applies.
     */
    public static String buildUrl(String uri) {
        return buildUrl(uri, false);
    }

    /**
     * Key material read only by buildSignSalt. Only its even-position or odd-position characters
     * go into a signature, and the key itself is never placed in a parameter map.
     */
    public static String SIGN_KEY = "SIGN_KEY_PLACEHOLDER";

    /**
     * Adds timestamp, nonce and signature entries to params and returns that same map, so a caller
     * can hand the result straight to addParams. params must be a non-null, mutable map. Any
     * timestamp, nonce or signature keys it already holds are overwritten.
     */
    public static Map<String, String> sign(Map<String, String> params) {
        // Milliseconds divided by 1000 truncate to whole seconds. For example, 1234567 ms gives
        // 1234, which is even, so buildSignSalt then uses the even-index half of the key.
        long ts = new Date().getTime() / 1000;
        // The nonce joins 32 random characters with the seconds value before encoding, so two
        // requests signed in the same second still get different nonces from the random part.
        String nonce = EncodeUtils.encode(CommonUtils.randomString(32) + ts);

        // Both values are put into the map before the signed string is built, so they are part of
        // what the signature covers.
        params.put("timestamp", String.valueOf(ts));
        params.put("nonce", nonce);

        // SignUtils turns the whole map, including the new timestamp and nonce, into one string.
        // The salt is then appended after an ampersand, so the digest depends on the key while
        // only the digest itself is sent.
        String signedString = SignUtils.buildSignedString(params);
        signedString += "&" + buildSignSalt(ts);

        // Starts empty, so if SignUtils throws DigestException the trace is printed and the
        // request still goes out with an empty signature value rather than failing here.
        String signature = "";
        try {
            signature = SignUtils.sha1Hex(signedString);
        } catch (DigestException e) {
            e.printStackTrace();
        }
        // Added after hashing, so the signature is not part of the string it signs.
        params.put("signature", signature);

        return params;
    }

    // 按时间戳奇偶，取密钥偶数位或奇数位上的字符
    public static String buildSignSalt(long ts) {
        // Worked example with the key "abcdef": an even ts such as 10 keeps indexes 0, 2 and 4 and
        // gives "ace", while an odd ts such as 11 keeps indexes 1, 3 and 5 and gives "bdf". A key
        // of length n yields ceil(n/2) characters for even ts and floor(n/2) for odd ts, and an
        // empty key yields an empty salt.
        StringBuffer salt = new StringBuffer();
        if (ts % 2 == 0) {
            for (int i = 0; i < SIGN_KEY.length(); i++) {
                if (i % 2 == 0) {
                    salt.append(SIGN_KEY.charAt(i));
                }
            }
        } else {
            for (int i = 0; i < SIGN_KEY.length(); i++) {
                if (i % 2 != 0) {
                    salt.append(SIGN_KEY.charAt(i));
                }
            }
        }
        return salt.toString();
    }

    /**
     * 登录
     * 
     * @param loginName 手机号
     * @param pwd 密码
     * @param listener 回调监听
     */
    public static ProtocolRequest login(String loginName, String pwd, DataCallback<LoginProtocol> listener) {
        // The login name is sent as given. The password only ever enters the map in its
        // EncodeUtils-encoded form, so the raw pwd string is not among the parameters.
        ProtocolRequest request = new ProtocolRequest(1, buildUrl("/clt/v4/login.msp"), LoginProtocol.class, listener);
        
        Map<String, String> params = new HashMap<String, String>();
        params.put("loginName", loginName);
        // The same encoding is applied in register, resetPwd, modifyPwd and applyCash, so the
        // server sees one format for passwords across these calls.
        params.put("pwd", EncodeUtils.encode(pwd));
        request.addParams(params);
        
        // execute runs before the request is returned, so every parameter must be attached above
        // this point; the returned object is only for the caller to keep.
        HttpRequest.execute(request);
        return request;
    }

    /**
     * 退出登录
     * 
     * @param listener 回调监听
     */
    public static ProtocolRequest logout(DataCallback<BaseProtocol> listener) {
        // Parsed as BaseProtocol. No user data is sent, only an empty map.
        ProtocolRequest request = new ProtocolRequest(0, buildUrl("/clt/v4/logout.msp"), BaseProtocol.class, listener);

        // An empty map is attached even though there is nothing to send, the same shape several
        // other no-argument calls in this class use.
        request.addParams(new HashMap<>());
        
        HttpRequest.execute(request);
        return request;
    }

    /**
     * 首页
     * 
     * @param url 翻页Url
     * @param dataCallback 回调监听
     */
    public static ProtocolRequest getHome(String url, DataCallback<V4HomeProtocol> dataCallback) {
        // A null or empty url means the first page, so the default home path is used. A later page
        // passes the URL from the previous response, which buildUrl leaves unchanged when it
        // starts with http.
        if(TextUtils.isEmpty(url)) {
            url = "/clt/jsp/v4/home.jsp";
        }
        ProtocolRequest protocol = new ProtocolRequest(0, buildUrl(url), V4HomeProtocol.class, dataCallback);

        Map<String, String> params = new HashMap<String, String>();
        // isHome is "1" here and "0" in getHomeList, which parses into the same V4HomeProtocol
        // class.
        params.put("isHome", "1");
        // channelCode is added only while a local channel is selected, so with none selected the
        // request carries isHome alone.
        if (MelsaNorApplication.getInstance().isLocalChannel()) {
            params.put("channelCode", MelsaNorApplication.getInstance().getChannelCode());
        }

        protocol.addParams(params);
        HttpRequest.execute(protocol);
        return protocol;
    }

    /**
     * 青少年模式-首页
     * 
     * @param url 翻页Url
     * @param dataCallback 回调监听
     */
    public static ProtocolRequest getYoungConts(String url, DataCallback<V4HomeProtocol> dataCallback) {
        // Same paging rule as getHome: an empty url selects the default young-mode list path.
        if(TextUtils.isEmpty(url)) {
            url = "/clt/jsp/v4/getYoungConts.jsp";
        }
        ProtocolRequest protocol = new ProtocolRequest(0, buildUrl(url), V4HomeProtocol.class, dataCallback);
        Map<String, String> params = new HashMap<String, String>();
        // level is read from YoungModeManager when the request is built, so the list matches the
        // young-mode status in force at that moment, not at any later time.
        params.put("level", YoungModeManager.getInstance().getStatus());

        protocol.addParams(params);
        HttpRequest.execute(protocol);
        return protocol;
    }

    /**
     * 获取视频详情
     * 
     * @param contId 详情ID
     * @param dataCallback 回调监听
     */
    public static ProtocolRequest getContDetail(String contId, DataCallback dataCallback) {
        // The callback is raw-typed here; whatever it expects, the response is parsed as
        // DetailProtocol.
        ProtocolRequest protocol = new ProtocolRequest(0, buildUrl("/clt/jsp/v4/content.jsp"), DetailProtocol.class,
                dataCallback);

        Map<String, String> params = new HashMap<String, String>();
        // contId is put in the map as given, with no empty check, unlike praiseCont.
        params.put("contId", contId);

        protocol.addParams(params);
        HttpRequest.execute(protocol);
        return protocol;
    }

    /**
     * 获取上传稿件的视频详情
     *
     * @param callback 回调监听
     */
    public static ProtocolRequest getUgcDetail(String videoId, DataCallback callback) {
        // Keyed by videoId rather than contId, and parsed as UgcDetailProtocol instead of
        // DetailProtocol.
        ProtocolRequest request = new ProtocolRequest(0, buildUrl("/clt/jsp/v4/ugcContent.jsp"), UgcDetailProtocol.class,
                callback);

        Map<String, String> params = new HashMap<String, String>();
        params.put("videoId", videoId);

        request.addParams(params);
        HttpRequest.execute(request);
        return request;
    }

    /**
     * 通用列表
     * 
     * @param url URL
     * @param dataCallback 回调监听
     */
    public static ProtocolRequest getHomeList(String url, DataCallback dataCallback) {
        // There is no default path, so the caller must supply the list URL. A null url fails
        // inside buildUrl before the null check below is reached.
        ProtocolRequest protocol = new ProtocolRequest(0, buildUrl(url), V4HomeProtocol.class, dataCallback);
        Map<String, String> params = new HashMap<String, String>();
        // isHome="0" is added only for relative paths. A full next-page URL starting with
        // lowercase http gets no isHome.
        if (url != null && !url.startsWith("http")) {
            params.put("isHome", "0");
        }
        // Same channel rule as getHome: channelCode is added only while a local channel is
        // selected.
        if (MelsaNorApplication.getInstance().isLocalChannel()) {
            params.put("channelCode", MelsaNorApplication.getInstance().getChannelCode());
        }
        protocol.addParams(params);
        HttpRequest.execute(protocol);
        return protocol;
    }

    /**
     * 视频点赞
     * 
     * @param contId 视频ID
     * @param dataCallback 回调监听
     */
    public static ProtocolRequest praiseCont(String contId, DataCallback dataCallback) {
        // A null or empty contId returns null without building or sending anything, so callers
        // must allow for a null result.
        if (TextUtils.isEmpty(contId)) {
            return null;
        }
        // Parsed as V4HomeProtocol, the same class as the home lists, so callbacks receive that
        // type for a like action.
        ProtocolRequest protocol = new ProtocolRequest(1, buildUrl("/clt/v4/contPraise.msp"), V4HomeProtocol.class,
                dataCallback);

        Map<String, String> params = new HashMap<String, String>();
        params.put("contId", contId);

        protocol.addParams(params);
        HttpRequest.execute(protocol);
        return protocol;
    }

    /**
     * 图文点赞
     *
     * @param newsId newsId
     * @param dataCallback 回调监听
     */
    public static ProtocolRequest praiseNews(String newsId, DataCallback dataCallback) {
        // There is no empty-id check here, unlike praiseCont, so a null newsId is put into the map
        // as is.
        ProtocolRequest protocol = new ProtocolRequest(0, buildUrl("/clt/v4/newsPraise.msp"), V4HomeProtocol.class,
                dataCallback);

        Map<String, String> params = new HashMap<String, String>();
        // newsId is the only parameter; the server resolves the rest.
        params.put("newsId", newsId);

        protocol.addParams(params);
        HttpRequest.execute(protocol);
        return protocol;
    }

    /**
     * 拍客视频点赞
     *
     * @param videoId videoId
     * @param dataCallback 回调监听
     */
    public static ProtocolRequest praisePaikeVideo(String videoId, DataCallback dataCallback) {
        // This is the one call here that passes withS true to buildUrl, and it signs its
        // parameters.
        ProtocolRequest protocol = new ProtocolRequest(1, buildUrl("/clt/v4/paikeVideoPraise.msp", true), BaseProtocol.class,
                dataCallback);

        Map<String, String> params = new HashMap<String, String>();
        params.put("videoId", videoId);

        // sign adds timestamp, nonce and signature to the map and returns that same map, so the
        // signed entries go in with videoId.
        protocol.addParams(sign(params));
        HttpRequest.execute(protocol);
        return protocol;
    }

    /**
     * 拍客系统消息-待处理和已处理消息条数
     *
     * @param dataCallback 回调监听
     */
    public static ProtocolRequest getPaikeMsg(DataCallback dataCallback) {
        // Parsed as PaikeMsgProtocol. addParams is never called, so the request carries no
        // parameter map from this class.
        ProtocolRequest protocol = new ProtocolRequest(1, buildUrl("/clt/jsp/v4/paikeMsg.jsp"), PaikeMsgProtocol.class,
                dataCallback);
        HttpRequest.execute(protocol);
        return protocol;
    }

    // /////////////////////// 分类模块 /////////////////////////

    /**
     * 分类视频列表
     * 
     * @param categoryId 分类ID
     * @param pageNum 页码
     * @param dataCallback 回调监听
     */
    public static ProtocolRequest getCategoryConts(String url, String categoryId, int pageNum,
            DataCallback dataCallback) {
        // A given paging URL takes priority. Only when url is null or empty is the default
        // category path used.
        String requestUrl = TextUtils.isEmpty(url) ? "/clt/jsp/v4/getCategoryConts.jsp" : url;
        ProtocolRequest protocol = new ProtocolRequest(0, buildUrl(requestUrl),
                    ClassifyListProtocol.class, dataCallback);
        Map<String, String> params = new HashMap<>();
        // categoryId is sent in both cases, so a paging URL still carries the category.
        params.put("categoryId", categoryId);
        // 未传翻页URL时才带页码
        if (TextUtils.isEmpty(url)) {
            // The page number becomes its decimal string. For example, 2 is sent as "2".
            params.put("hotPageidx", "" + pageNum);
        }
        protocol.addParams(params);
        HttpRequest.execute(protocol);
        return protocol;
    }

    // /////////////////////// 直播 /////////////////////////

    /**
     * 直播视频
     * 
     * @param url URL
     * @param dataCallback 回调监听
     */
    public static ProtocolRequest getLiveCont(String url, DataCallback dataCallback) {
        // All request data comes from url; the map attached is empty.
        ProtocolRequest protocol = new ProtocolRequest(1, buildUrl(url), LiveContProtocol.class,
                dataCallback);

        Map<String, String> params = new HashMap<String, String>();
        // An empty map is attached rather than none, the same as in getLiveContList.
        protocol.addParams(params);
        HttpRequest.execute(protocol);
        return protocol;
    }

    /**
     * 直播预约/取消预约
     * 
     * @param contIds 视频ID
     * @param opt 操作标记：1：预约，2：取消预约
     * @param dataCallback 回调监听
     */
    public static ProtocolRequest optLiveAppoint(String contIds, String opt, DataCallback dataCallback) {
        // Parsed as BaseProtocol, so callers get only the generic result of the operation.
        ProtocolRequest protocol = new ProtocolRequest(1, buildUrl("/clt/v4/optLiveAppoint.msp"),
                BaseProtocol.class,
                dataCallback);

        Map<String, String> params = new HashMap<String, String>();
        // contIds and opt are forwarded unchanged. The 1 and 2 values from the Javadoc are not
        // checked here, so any string reaches the server.
        params.put("contIds", contIds);
        params.put("opt", opt);

        protocol.addParams(params);
        HttpRequest.execute(protocol);
        return protocol;
    }

    /**
     * 用戶home,也可以看其他人的home
     * 
     * @param url url
     * @param userId 用户ID
     * @param reqType 个人主页返回个人数据开关：为2时直接返回用户个人信息
     * @param dataCallback 回调监听
     */
    public static ProtocolRequest getUserHome(String url, String userId, String reqType, DataCallback dataCallback) {
        // No default path here: url must be supplied by the caller.
        ProtocolRequest protocol = new ProtocolRequest(1, buildUrl(url), UserHomeProtocol.class,
                dataCallback);

        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        // Both userId and reqType are put into the map even when null. No defaults are applied in
        // this method.
        params.put("reqType", reqType);

        protocol.addParams(params);
        HttpRequest.execute(protocol);
        return protocol;
    }

    /**
     * 直播视频列表
     * 
     * @param url URL
     * @param dataCallback 回调监听
     */
    public static ProtocolRequest getLiveContList(String url, DataCallback dataCallback) {
        // Same shape as getLiveCont, with the same response class and an empty parameter map.
        ProtocolRequest protocol = new ProtocolRequest(1, buildUrl(url),
                LiveContProtocol.class, dataCallback);

        Map<String, String> params = new HashMap<String, String>();
        protocol.addParams(params);
        HttpRequest.execute(protocol);
        return protocol;
    }

    /**
     * 推荐频道详情
     * 
     * @param url url
     * @param albumId 推荐频道ID
     * @param dataCallback 回调监听
     */
    public static ProtocolRequest getAlbumList(String url, String albumId, DataCallback dataCallback) {
        // Both url and albumId must be non-empty. If either is missing, null is returned and
        // nothing is sent.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(albumId)) {
            return null;
        }

        // Parsed as ColumAlbumListProtocol, the class name kept as spelled in the protocol
        // package.
        ProtocolRequest protocol = new ProtocolRequest(1, buildUrl(url),
                ColumAlbumListProtocol.class, dataCallback);

        Map<String, String> params = new HashMap<String, String>();
        params.put("albumId", albumId);

        protocol.addParams(params);
        HttpRequest.execute(protocol);
        return protocol;
    }

    // /////////////////////// 栏目接口 /////////////////////////

    public static ProtocolRequest getColumn(String url, String nodeId, int hotPageIdx, DataCallback dataCallback) {
        // The caller supplies the full column URL. There is no fallback path.
        ProtocolRequest protocol = new ProtocolRequest(1, buildUrl(url),
                ColumnProtocol.class,
                dataCallback);

        Map<String, String> params = new HashMap<String, String>();
        params.put("nodeId", nodeId);
        // hotPageIdx is sent under the name sort, as a decimal string. For example, 0 becomes "0".
        params.put("sort", hotPageIdx + "");

        protocol.addParams(params);
        HttpRequest.execute(protocol);
        return protocol;
    }

    /**
     * 专辑信息
     * 
     * @param url URL
     * @param nodeId 专辑ID
     * @param dataCallback 回调监听
     */
    public static ProtocolRequest getColumnHome(String url, String nodeId, DataCallback dataCallback) {
        // Like getColumn, the URL comes from the caller. Only nodeId is added.
        ProtocolRequest protocol = new ProtocolRequest(1, buildUrl(url),
                ColumnHomeProtocol.class, dataCallback);

        Map<String, String> params = new HashMap<String, String>();
        params.put("nodeId", nodeId);

        protocol.addParams(params);
        HttpRequest.execute(protocol);
        return protocol;
    }

    /**
     * 优质频道信息集合
     * 
     * @param url URL
     * @param nodeId 频道ID
     * @param dataCallback 回调监听
     */
    public static ProtocolRequest getGroupDetails(String url, String nodeId, DataCallback dataCallback) {
        // Shares GroupDetailsProtocol with getCommunityDetails, which sends communityId and sort
        // instead of nodeId.
        ProtocolRequest protocol = new ProtocolRequest(0, buildUrl(url),
                GroupDetailsProtocol.class, dataCallback);

        Map<String, String> params = new HashMap<String, String>();
        params.put("nodeId", nodeId);

        protocol.addParams(params);
        HttpRequest.execute(protocol);
        return protocol;
    }

    /**
     * 用户关注/取消关注
     * 
     * @param userIds 用户ID
     * @param followState 关注状态
     * @param dataCallback 回调监听
     */
    public static ProtocolRequest followUsers(String userIds, String followState, DataCallback dataCallback) {
        // Parsed as BaseProtocol. Several user ids can be sent together in one userIds string, as
        // built by the caller.
        ProtocolRequest protocol = new ProtocolRequest(1, buildUrl("/clt/v4/optUserFollow.msp"),
                BaseProtocol.class, dataCallback);

        Map<String, String> params = new HashMap<String, String>();
        params.put("userIds", userIds);
        // 关注为1，取消关注为2
        if ("0".equals(followState)) {
            params.put("opt", "1");// 当前没关注，该选项为1，为关注操作
        } else {
            params.put("opt", "2");// 当前已关注，改选项为2，为取消关注
        }

        protocol.addParams(params);
        HttpRequest.execute(protocol);
        return protocol;
    }

    /**
     * 用户的视频列表
     * 
     * @param url URL
     * @param userId 用户ID
     * @param dataCallback 回调监听
     */
    public static ProtocolRequest getUserConts(String url, String userId, DataCallback dataCallback) {
        // An empty url means the first page and uses the default path. A later page URL is used as
        // given and still gets userId.
        if (TextUtils.isEmpty(url)) {
            url = "/clt/jsp/v4/getUserConts.jsp";
        }
        // Parsed as PersonalContsProtocol. The same userId rule applies on every page.
        ProtocolRequest protocol = new ProtocolRequest(1, buildUrl(url),
                PersonalContsProtocol.class, dataCallback);

        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);

        protocol.addParams(params);
        HttpRequest.execute(protocol);
        return protocol;
    }

    /**
     * 用户首页，主要是个人数据
     * 
     * @param url URL
     * @param userId 用户ID
     * @param dataCallback 回调监听
     */
    public static ProtocolRequest getPersonalHome(String url, String userId, DataCallback dataCallback) {
        // Same default-path rule as getUserConts, but for the user's home data, parsed as
        // PersonalHomeProtocol.
        if (TextUtils.isEmpty(url)) {
            url = "/clt/jsp/v4/userHome.jsp";
        }
        ProtocolRequest protocol = new ProtocolRequest(1, buildUrl(url),
                PersonalHomeProtocol.class, dataCallback);

        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);

        protocol.addParams(params);
        HttpRequest.execute(protocol);
        return protocol;
    }

    /**
     * 用户关注的频道
     * 
     * @param url URL
     * @param userId 用户ID
     * @param dataCallback 回调监听
     */
    public static ProtocolRequest getUserAlbums(String url, String userId, DataCallback dataCallback) {
        // A null or empty url falls back to the default albums path, so the first page needs only
        // a userId.
        if (TextUtils.isEmpty(url)) {
            url = "/clt/jsp/v4/getUserAlbums.jsp";
        }
        ProtocolRequest protocol = new ProtocolRequest(1, buildUrl(url),
                PersonalAlbumsProtocol.class, dataCallback);

        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);

        protocol.addParams(params);
        HttpRequest.execute(protocol);
        return protocol;
    }

    /**
     * 用户发布的帖子
     * 
     * @param url URL
     * @param userId 用户ID
     * @param dataCallback 回调监听
     */
    public static ProtocolRequest getUserPosts(String url, String userId, DataCallback dataCallback) {
        // Default path for the first page of the user's posts. Paging URLs pass through buildUrl
        // unchanged.
        if (TextUtils.isEmpty(url)) {
            url = "/clt/jsp/v4/getUserPosts.jsp";
        }
        ProtocolRequest protocol = new ProtocolRequest(1, buildUrl(url),
                PersonalPostsProtocol.class, dataCallback);

        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);

        protocol.addParams(params);
        HttpRequest.execute(protocol);
        return protocol;
    }

    /**
     * 标签下视频列表
     * 
     * @param url URL
     * @param tagId tagId
     * @param dataCallback 回调监听
     */
    public static ProtocolRequest getTagConts(String url, String tagId, DataCallback dataCallback) {
        // The first page uses the default tag path. tagId is added on every page.
        if (TextUtils.isEmpty(url)) {
            url = "/clt/jsp/v4/getTagConts.jsp";
        }
        ProtocolRequest protocol = new ProtocolRequest(1, buildUrl(url),
                TagProtocol.class, dataCallback);

        Map<String, String> params = new HashMap<String, String>();
        params.put("tagId", tagId);

        protocol.addParams(params);
        HttpRequest.execute(protocol);
        return protocol;
    }

    /**
     * 关注/取消关注标签
     * 
     * @param tagIds 标签id串，逗号分隔
     * @param opt 操作标记：1关注，2取消赞
     * @param dataCallback 回调监听
     */
    public static ProtocolRequest optTagLike(String tagIds, String opt, DataCallback dataCallback) {
        // Parsed as BaseProtocol. There is no local check of opt.
        ProtocolRequest protocol = new ProtocolRequest(1, buildUrl("/clt/v4/optTagLike.msp"),
                BaseProtocol.class, dataCallback);

        Map<String, String> params = new HashMap<String, String>();
        // tagIds is the comma-separated string built by the caller. It is forwarded without being
        // split or validated.
        params.put("tagIds", tagIds);
        params.put("opt", opt);

        protocol.addParams(params);
        HttpRequest.execute(protocol);
        return protocol;
    }

    // /////////////////////// 排行接口 /////////////////////////

    /**
     * 排行视频列表
     * 
     * @param url URL
     * @param categoryId 分类Id
     * @param dataCallback 回调监听
     */
    public static ProtocolRequest getRankingConts(String url, String categoryId, DataCallback dataCallback) {
        // The first page uses the default ranking path. categoryId is sent on every page,
        // including paging URLs.
        if (TextUtils.isEmpty(url)) {
            url = "/clt/jsp/v4/getRankingConts.jsp";
        }
        ProtocolRequest protocol = new ProtocolRequest(1, buildUrl(url),
                RankListProtocol.class, dataCallback);

        Map<String, String> params = new HashMap<String, String>();
        params.put("categoryId", categoryId);

        protocol.addParams(params);
        HttpRequest.execute(protocol);
        return protocol;
    }

    /**
     * 直播状态获取
     * 
     * @param contId 视频ID
     * @param dataCallback 回调监听
     */
    public static ProtocolRequest getLiveStatus(String contId, DataCallback dataCallback) {
        // The path is fixed, and contId is the only parameter.
        ProtocolRequest protocol = new ProtocolRequest(0, buildUrl("/clt/jsp/v4/liveStatus.jsp"),
                LiveStatusProtocol.class, dataCallback);

        Map<String, String> params = new HashMap<String, String>();
        params.put("contId", contId);

        protocol.addParams(params);
        HttpRequest.execute(protocol);
        return protocol;
    }

    // /////////////////////// 启动下载接口 /////////////////////////

    /**
     * 分类列表，加载本地一级tab
     * 
     * @param dataCallback 回调监听
     */
    public static ProtocolRequest getCategories(DataCallback dataCallback) {
        // Wraps the caller's callback. onStart and onError are only forwarded, while onSuccess
        // first forwards the response and then updates the app's selected and auto-located
        // channels, clears the change record where needed and saves the response in
        // CategoryManager.
        ProtocolRequest protocol = new ProtocolRequest(0, buildUrl("/clt/jsp/v4/getCategorys.jsp"),
                CategoryListProtocol.class, new DataCallback<CategoryListProtocol>() {

                    @Override
                    public void onStart() {
                        // The caller's callback may be null; every forwarding step checks this, so
                        // the state updates below still run without a caller.
                        if (dataCallback != null) {
                            dataCallback.onStart();
                        }
                    }

                    @Override
                    public void onSuccess(CategoryListProtocol response) {
                        // The caller receives the response before the channel state changes. Code
                        // in the caller's onSuccess therefore still sees the previous channels.
                        if (dataCallback != null) {
                            dataCallback.onSuccess(response);
                        }
                        // A stored selected channel whose code is "0" ends processing here. The
                        // channel updates, the change record and CategoryManager.saveProtocol are
                        // all skipped.
                        LocalChannelInfo pre = MelsaNorApplication.getInstance().getLocalChannel();
                        if (pre != null && pre.getChannelCode().equals("0")) {
                            return;
                        }
                        // A returned local channel with a non-empty code replaces the selected
                        // one. A missing one, or one with an empty code, clears the selection to
                        // null.
                        if (response.getLocalChannelInfo() != null
                                && !TextUtils.isEmpty(response.getLocalChannelInfo().getChannelCode())) {
                            MelsaNorApplication.getInstance().setLocalChannel(response.getLocalChannelInfo());
                        } else {// 取消当前选择的频道
                            MelsaNorApplication.getInstance().setLocalChannel((LocalChannelInfo) null);
                        }
                        // The same rule applies to the auto-located channel, which is stored
                        // separately from the selected one.
                        if (response.getAutoLocalChannelInfo() != null
                                && !TextUtils.isEmpty(response.getAutoLocalChannelInfo().getChannelCode())) {
                            MelsaNorApplication.getInstance().setAutoLocalChannel(response.getAutoLocalChannelInfo());
                        } else {// 取消自动锁定的频道
                            MelsaNorApplication.getInstance().setAutoLocalChannel((LocalChannelInfo) null);
                        }
                        // When no usable selected channel is left but an auto-located one exists,
                        // the auto channel becomes the selection. For example, a response with no
                        // local channel and auto code "A" ends with A selected.
                        if ((MelsaNorApplication.getInstance().getLocalChannel() == null || TextUtils
                                .isEmpty(MelsaNorApplication.getInstance().getLocalChannel().getChannelCode()))
                                && (MelsaNorApplication.getInstance().getAutoLocalChannel() != null && !TextUtils
                                        .isEmpty(MelsaNorApplication.getInstance().getAutoLocalChannel().getChannelCode()))) {
                            MelsaNorApplication.getInstance().setLocalChannel(
                                    MelsaNorApplication.getInstance().getAutoLocalChannel());
                        }

                        // 自动锁定的频道与记录的频道码不同时，清除记录
                        if (MelsaNorApplication.getInstance().getAutoLocalChannel() != null && !TextUtils
                                .isEmpty(MelsaNorApplication.getInstance().getAutoLocalChannel().getChannelCode())) {

                            // The stored code is compared with the auto channel's code. A
                            // differing value is cleared, while an equal or already-empty value is
                            // left as it is.
                            String channelStr = SharedHelper2.getInstance().getString(
                                    "LOCAL_CHANNEL_IS_CHANGE_CODE", "");
                            // An empty stored value skips the comparison, so nothing is written in
                            // that case.
                            if (!TextUtils.isEmpty(channelStr)) {
                                if (!channelStr
                                        .equals(MelsaNorApplication.getInstance().getAutoLocalChannel().getChannelCode())) {
                                    SharedHelper2.getInstance().putString("LOCAL_CHANNEL_IS_CHANGE_CODE", "");
                                }
                            }
                        }
                        // 没有返回本地频道时，清除记录
                        if (response.getLocalChannelInfo() == null || TextUtils.isEmpty(response.getLocalChannelInfo().getChannelCode())) {
                            // This tests the response, not the state after the auto fallback
                            // above, so the record is cleared even when the auto channel was just
                            // promoted to the selection.
                            SharedHelper2.getInstance().putString(
                                    "LOCAL_CHANNEL_IS_CHANGE_CODE", "");
                        }
                        // Runs last, after the channel state is settled, so saved category data
                        // and channel state come from the same response.
                        CategoryManager.getInstance().saveProtocol(response);
                    }

                    @Override
                    public void onError(String errorCode, String msg) {
                        if (dataCallback != null) {
                            dataCallback.onError(errorCode, msg);
                        }
                    }
                });

        Map<String, String> params = new HashMap<String, String>();
        // channelCode is sent when a local channel is selected or the default flag is set.
        if (MelsaNorApplication.getInstance().isLocalChannel() || MelsaNorApplication.getInstance().isDefaultFlag()) {
            params.put("channelCode", MelsaNorApplication.getInstance().getChannelCode());
        }
        // Unlike getCategoriesSimple, this call also sends the stored location value with its
        // parameters.
        addLocationHeader(params);

        protocol.addParams(params);
        HttpRequest.execute(protocol);
        return protocol;
    }

    /**
     * 分类列表，不会沉淀数据
     * 
     * @param dataCallback 回调监听
     */
    public static ProtocolRequest getCategoriesSimple(DataCallback dataCallback) {
        // The wrapper only forwards events, each with a null check. No channel state, change
        // record or CategoryManager data is touched here.
        ProtocolRequest protocol = new ProtocolRequest(0, buildUrl("/clt/jsp/v4/getCategorys.jsp"),
                CategoryListProtocol.class, new DataCallback<CategoryListProtocol>() {

                    @Override
                    public void onStart() {
                        if (dataCallback != null) {
                            dataCallback.onStart();
                        }
                    }

                    @Override
                    public void onSuccess(CategoryListProtocol response) {
                        // The response goes only to the caller, which is why this variant leaves
                        // app state unchanged.
                        if (dataCallback != null) {
                            dataCallback.onSuccess(response);
                        }
                    }

                    @Override
                    public void onError(String errorCode, String msg) {
                        if (dataCallback != null) {
                            dataCallback.onError(errorCode, msg);
                        }
                    }
                });

        Map<String, String> params = new HashMap<String, String>();
        // Same channelCode rule as getCategories, but no location entry is added.
        if (MelsaNorApplication.getInstance().isLocalChannel() || MelsaNorApplication.getInstance().isDefaultFlag()) {
            params.put("channelCode", MelsaNorApplication.getInstance().getChannelCode());
        }
        protocol.addParams(params);
        HttpRequest.execute(protocol);
        return protocol;
    }

    /**
     * 我的关注列表
     * 
     * @param url URL
     * @param type 0：热门关注（推荐），1：已关注的人 2：发现
     * @param domainId 领域ID
     * @param dataCallback 回调监听
     */
    public static ProtocolRequest getSubscribeUsers(String url, int type, String domainId, DataCallback dataCallback) {
        // Delegates with an empty userId, so the userId key is still sent, with an empty value.
        return getSubscribeUsers(url, type, domainId, "", dataCallback);
    }

    /**
     * Full form of the subscribe-user list. type is sent as a decimal string, and domainId and
     * userId are put in the map even when null.
     */
    public static ProtocolRequest getSubscribeUsers(String url, int type, String domainId, String userId,
            DataCallback dataCallback) {
        // An empty url selects the default users path; a paging URL is used as given.
        if (TextUtils.isEmpty(url)) {
            url = "/clt/jsp/v4/getUsers.jsp";
        }
        ProtocolRequest protocol = new ProtocolRequest(0, buildUrl(url),
                SubscribeManageProtocol.class, dataCallback);
        Map<String, String> params = new HashMap<String, String>();
        // type - 0：热门关注（推荐），1：已关注的人 2：发现
        params.put("type", type + "");
        params.put("domainId", domainId);
        params.put("userId", userId);
        protocol.addParams(params);
        HttpRequest.execute(protocol);
        return protocol;
    }

    /**
     * 发表评论
     * 
     * @param type 1发表一级评论，2表示回复
     * @param postId 评论针对源Id（例如视频ID）
     * @param atId 被哪条评论ID回复，一级评论传空
     * @param parentId 回复顶级评论ID，一级评论传空
     * @param content 评论内容
     * @param imageUrl 评论图片
     * @param callback 回调监听
     */
    public static ProtocolRequest addComment(int type, String postId, String atId, String parentId, String content,
            String imageUrl, DataCallback callback) {
        // Parsed as CommentProtocol, so the callback receives the created comment's data.
        ProtocolRequest request = new ProtocolRequest(0, buildUrl("/clt/v4/addComment.msp"),
                CommentProtocol.class, callback);

        Map<String, String> params = new HashMap<String, String>();
        params.put("type", type + "");
        params.put("postId", postId);
        params.put("content", content);
        // imageUrl is optional and left out when null or empty, so a text-only comment carries no
        // image key.
        if (!TextUtils.isEmpty(imageUrl)) {
            params.put("imageUrl", imageUrl);
        }

        // Only type 2, a reply, sends atId and parentId. Any other type, including 1, omits them
        // even when values are given.
        if (type == 2) {
            params.put("atId", atId);
            params.put("parentId", parentId);
        }

        request.addParams(params);
        HttpRequest.execute(request);
        return request;
    }

    /**
     * 推一下
     * 
     * @param userId 推一下用户ID
     * @param name 推一下名称
     * @param imageUrl 推一下图片
     * @param callback 回调监听
     */
    public static ProtocolRequest pushPost(String userId, String name, String imageUrl, DataCallback callback) {
        // Parsed as PushPostProtocol. userId and name are always sent, even when null.
        ProtocolRequest request = new ProtocolRequest(1, buildUrl("/clt/v4/addPost.msp"),
                PushPostProtocol.class, callback);

        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        params.put("name", name);
        // The image is optional, the same rule as in addComment.
        if (!TextUtils.isEmpty(imageUrl)) {
            params.put("imageUrl", imageUrl);
        }

        request.addParams(params);
        HttpRequest.execute(request);
        return request;
    }

    
    /**
     * 视频详情页
     *
     * @param contId 视频id
     * @param callback 回调监听
     */
    public static ProtocolRequest getContBaseInfo(String contId, DataCallback callback) {
        // Fixed path; contId is sent as given, with no empty check.
        ProtocolRequest request = new ProtocolRequest(0, buildUrl("/clt/jsp/v4/contBaseInfo.jsp"),
                ContBaseInfoProtocol.class, callback);
    
        Map<String, String> params = new HashMap<String, String>();
        params.put("contId", contId);
    
        request.addParams(params);
        HttpRequest.execute(request);
        return request;
    }

    /**
     * 评论点赞
     * 
     * @param dataCallback 回调监听
     */
    public static ProtocolRequest praiseComment(String id, String type, DataCallback dataCallback) {
        // A null or empty id returns null before any request is created.
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        ProtocolRequest protocol = new ProtocolRequest(1, buildUrl("/clt/v4/commentPraise.msp"),
                V4HomeProtocol.class, dataCallback);

        Map<String, String> params = new HashMap<String, String>();
        params.put("commentId", id);
        // type is forwarded unchanged. Its values are decided by the caller.
        params.put("type", type);
        protocol.addParams(params);
        
        HttpRequest.execute(protocol);
        return protocol;
    }

    /**
     * 我已关注视频列表
     * 
     * @param dataCallback 回调监听
     */
    public static ProtocolRequest getFollowConts(String type, DataCallback dataCallback) {
        // The type argument is used as the URL, not as a parameter, so callers pass a path or a
        // full URL here.
        ProtocolRequest protocol = new ProtocolRequest(1, buildUrl(type),
                FollowContListProtocol.class, dataCallback);

        Map<String, String> params = new HashMap<String, String>();
        protocol.addParams(params);
        HttpRequest.execute(protocol);
        return protocol;
    }

    /**
     * 我已关注号主列表
     * 
     * @param type 为2时取关注数量，为1时取栏目数量
     * @param dataCallback 回调监听
     */
    public static ProtocolRequest getMyAttends(String type, DataCallback dataCallback) {
        // type is sent as a parameter here, not as a URL, unlike getFollowConts.
        ProtocolRequest protocol = new ProtocolRequest(0, buildUrl("/clt/jsp/v4/myAttends.jsp"),
                AttendsProtocol.class, dataCallback);

        Map<String, String> params = new HashMap<String, String>();
        params.put("type", type);
        protocol.addParams(params);
        HttpRequest.execute(protocol);
        return protocol;
    }

    /**
     * 访问视频
     * 
     * @param contId 视频ID
     */
    public static ProtocolRequest visitCont(String contId) {
        // No callback is supplied. The caller gets only the request object back and is never told
        // the outcome.
        ProtocolRequest request = new ProtocolRequest(1, buildUrl("/clt/jsp/v4/contVisit.jsp"),
                BaseProtocol.class, null);

        Map<String, String> params = new HashMap<String, String>();
        // contId is the only data sent for a visit.
        params.put("contId", contId);

        request.addParams(params);
        HttpRequest.execute(request);
        return request;
    }

    /**
     * 获取收藏和观看历史
     * 
     * @param type 请求URL
     * @param dataCallback 回调监听
     */
    public static ProtocolRequest getCollectAndHistory(String type, DataCallback dataCallback) {
        // As in getFollowConts, type is the URL itself. The empty map adds no parameters.
        ProtocolRequest protocol = new ProtocolRequest(1, buildUrl(type),
                CollectAndHistoryProtocol.class, dataCallback);

        Map<String, String> params = new HashMap<String, String>();
        protocol.addParams(params);
        HttpRequest.execute(protocol);
        return protocol;
    }

    // /////////////////////// 用户拍客视频模块 /////////////////////////

    /**
     * 获取便客视频列表
     * 
     * @param reqType 请求类型
     * @param url URL
     * @param dataCallback 回调监听
     */
    public static ProtocolRequest getBiankeList(String reqType, String url, DataCallback dataCallback) {
        // The argument order is reqType then url, the reverse of most list methods in this class.
        ProtocolRequest protocol = new ProtocolRequest(0, buildUrl(url),
                BiankeListProtocol.class, dataCallback);

        Map<String, String> params = new HashMap<String, String>();
        // reqType is sent even when null. No default is applied.
        params.put("reqType", reqType);

        protocol.addParams(params);
        HttpRequest.execute(protocol);
        return protocol;
    }

    /**
     * 便客拍客任务单
     * 
     * @param pitchId 任务单ID
     * @param dataCallback 回调监听
     */
    public static ProtocolRequest getBiankePitch(String pitchId, DataCallback dataCallback) {
        // Fixed path. pitchId selects the task sheet and the response is parsed as BiankeProtocol.
        ProtocolRequest protocol = new ProtocolRequest(0, buildUrl("/clt/jsp/v4/biankePitchInfo.jsp"),
                BiankeProtocol.class, dataCallback);

        Map<String, String> params = new HashMap<String, String>();
        params.put("pitchId", pitchId);

        protocol.addParams(params);
        HttpRequest.execute(protocol);
        return protocol;
    }

    /**
     * 签署便客协议
     * 
     * @param dataCallback 回调监听
     */
    public static ProtocolRequest signBiankeAgreement(DataCallback dataCallback) {
        // No inputs are sent; only an empty map is attached.
        ProtocolRequest protocol = new ProtocolRequest(0, buildUrl("/clt/v4/signBiankeAgreement.msp"),
                BaseProtocol.class, dataCallback);

        Map<String, String> params = new HashMap<String, String>();
        protocol.addParams(params);
        
        HttpRequest.execute(protocol);
        return protocol;
    }

    /**
     * 保存拍客任务单
     * 
     * @param pitchId 任务单ID
     * @param title 标题
     * @param description 任务单说明
     * @param sourceName 稿件来源
     * @param sourceAddr 稿件地址
     * @param dataCallback 回调监听
     */
    public static ProtocolRequest saveBiankePitch(String pitchId, String title, String description, String sourceName,
            String sourceAddr, DataCallback dataCallback) {
        // Parsed as BiankeProtocol, the same class the other task-sheet calls use.
        ProtocolRequest protocol = new ProtocolRequest(1, buildUrl("/clt/v4/saveBiankePitch.msp"),
                BiankeProtocol.class, dataCallback);

        Map<String, String> params = new HashMap<String, String>();
        // All five fields are sent as given. None is checked or dropped when null or empty.
        params.put("pitchId", pitchId);
        params.put("title", title);
        params.put("description", description);
        params.put("sourceName", sourceName);
        params.put("sourceAddr", sourceAddr);

        protocol.addParams(params);
        
        HttpRequest.execute(protocol);
        return protocol;
    }

    /**
     * 接受拍客任务单
     * 
     * @param pitchId 任务单ID
     * @param dataCallback 回调监听
     */
    public static ProtocolRequest receiveBiankePitch(String pitchId, DataCallback dataCallback) {
        // Only pitchId is sent, and the response is parsed as BiankeProtocol.
        ProtocolRequest protocol = new ProtocolRequest(0, buildUrl("/clt/v4/receiveBiankePitch.msp"),
                BiankeProtocol.class, dataCallback);

        Map<String, String> params = new HashMap<String, String>();
        params.put("pitchId", pitchId);

        protocol.addParams(params);
        
        HttpRequest.execute(protocol);
        return protocol;
    }

    /**
     * 拒绝拍客任务单
     * 
     * @param pitchId 任务单ID
     * @param msg 拒绝原因
     * @param dataCallback 回调监听
     */
    public static ProtocolRequest refuseBiankePitch(String pitchId, String msg, DataCallback dataCallback) {
        // pitchId and the reason text are both sent, even when the reason is empty.
        ProtocolRequest protocol = new ProtocolRequest(0, buildUrl("/clt/v4/refuseBiankePitch.msp"),
                BiankeProtocol.class, dataCallback);

        Map<String, String> params = new HashMap<String, String>();
        params.put("pitchId", pitchId);
        params.put("msg", msg);

        protocol.addParams(params);
        
        HttpRequest.execute(protocol);
        return protocol;
    }

    /**
     * 取消拍客任务单
     * 
     * @param pitchId 任务单ID
     * @param msg 取消原因
     * @param dataCallback 回调监听
     */
    public static ProtocolRequest cancelBiankePitch(String pitchId, String msg, DataCallback dataCallback) {
        // Same parameters as refuseBiankePitch, on the cancel path.
        ProtocolRequest protocol = new ProtocolRequest(1, buildUrl("/clt/v4/cancelBiankePitch.msp"),
                BiankeProtocol.class, dataCallback);

        Map<String, String> params = new HashMap<String, String>();
        params.put("pitchId", pitchId);
        params.put("msg", msg);

        protocol.addParams(params);
        
        HttpRequest.execute(protocol);
        return protocol;
    }

    // /////////////////////// loading接口 /////////////////////////

    /**
     * 首页加载页
     * 
     * @param dataCallback 回调监听
     */
    public static ProtocolRequest getLoading(DataCallback dataCallback) {
        // Fixed path with an empty parameter map, parsed as LoadingProtocol.
        ProtocolRequest protocol = new ProtocolRequest(1, buildUrl("/clt/jsp/v4/loading.jsp"),
                LoadingProtocol.class, dataCallback);

        Map<String, String> params = new HashMap<String, String>();
        protocol.addParams(params);
        HttpRequest.execute(protocol);
        return protocol;
    }

    /**
     * 获取观看历史
     * 
     * @param url url
     * @param dataCallback 回调监听
     */
    public static ProtocolRequest getHistoryList(String url, DataCallback dataCallback) {
        // Same request as getCollectAndHistory, with the URL argument named url instead of type.
        ProtocolRequest protocol = new ProtocolRequest(1, buildUrl(url),
                CollectAndHistoryProtocol.class, dataCallback);

        Map<String, String> params = new HashMap<String, String>();
        protocol.addParams(params);
        HttpRequest.execute(protocol);
        return protocol;
    }

    /**
     * 顶帖子(赞、踩、取消赞、取消踩)
     * 
     * @param postId 帖子ID
     * @param state 帖子赞、踩状态
     * @param dataCallback 回调监听
     */
    public static ProtocolRequest setPostLikeState(String postId, String state, DataCallback dataCallback) {
        // The current state is turned into an opt code first. "0" gives "1", "1" gives "2" and
        // "-1" gives "3"; any other value gives an empty opt that is still sent.
        return optPostLike(postId, toLikeOption(state), dataCallback);
    }

    /**
     * 顶帖子(赞、踩、取消赞、取消踩)
     * 
     * @param dataCallback 回调监听
     */
    public static ProtocolRequest optPostLike(String postIds, String opt, DataCallback dataCallback) {
        // Takes opt directly, so callers that already know the code can skip toLikeOption.
        ProtocolRequest protocol = new ProtocolRequest(1, buildUrl("/clt/v4/optPostLike.msp"),
                BaseProtocol.class, dataCallback);

        Map<String, String> params = new HashMap<String, String>();
        params.put("postIds", postIds);
        params.put("opt", opt);

        protocol.addParams(params);
        HttpRequest.execute(protocol);
        return protocol;
    }

    /**
     * Maps a current like state to the opt value sent: "0" to "1", "1" to "2" and "-1" to "3". Any
     * other value, including null, gives "", which callers put in the map unchanged. Used by
     * setPostLikeState and optContLikeWithState.
     */
    private static String toLikeOption(String state) {
        if ("0".equals(state)) {// 未选
            return "1";
        } else if ("1".equals(state)) {// 赞
            return "2";
        } else if ("-1".equals(state)) {// 踩
            return "3";
        }
        return "";
    }

    // 社区
    public static ProtocolRequest getCommunityDetails(String url, String communityId, int sort, DataCallback dataCallback) {
        // Shares GroupDetailsProtocol with getGroupDetails but keys the lookup by communityId.
        ProtocolRequest protocol = new ProtocolRequest(0, buildUrl(url),
                GroupDetailsProtocol.class, dataCallback);

        Map<String, String> params = new HashMap<String, String>();
        params.put("communityId", communityId);
        // sort is sent as the decimal string of the int. For example, 1 becomes "1".
        params.put("sort", sort + "");

        protocol.addParams(params);
        HttpRequest.execute(protocol);
        return protocol;
    }

    /**
     * attendState "1" sends opt "2" and "0" sends opt "1". Any other value sends no opt at all,
     * whereas followUsers falls back to "2".
     */
    public static ProtocolRequest optCommunityAttend(String communityIds, String attendState, DataCallback dataCallback) {
        ProtocolRequest protocol = new ProtocolRequest(1, buildUrl("/clt/v4/optCommunityAttend.msp"),
                BaseProtocol.class, dataCallback);

        Map<String, String> params = new HashMap<String, String>();
        params.put("communityIds", communityIds);
        if ("1".equals(attendState)) {
            params.put("opt", "2");
        }
        if ("0".equals(attendState)) {
            params.put("opt", "1");
        }
        protocol.addParams(params);
        HttpRequest.execute(protocol);
        return protocol;
    }

    /**
     * Returns null for an empty contIds. Otherwise opt comes from toLikeOption, so state "-1" maps
     * to "3", a code optContLike never produces.
     */
    public static ProtocolRequest optContLikeWithState(String contIds, String state, DataCallback dataCallback) {
        if (TextUtils.isEmpty(contIds)) {
            return null;
        }
        ProtocolRequest protocol = new ProtocolRequest(1, buildUrl("/clt/v4/optContLike.msp"),
                BaseProtocol.class, dataCallback);

        Map<String, String> params = new HashMap<String, String>();
        params.put("contIds", contIds);
        // An unknown state still sends an opt key, with an empty value.
        params.put("opt", toLikeOption(state));

        protocol.addParams(params);
        HttpRequest.execute(protocol);
        return protocol;
    }

    /**
     * 我的喜欢 - 喜欢/不喜欢
     * 
     * @param contIds 内容ID（批量）
     * @param state 视频状态
     * @param dataCallback 回调监听
     */
    public static ProtocolRequest optContLike(String contIds, String state, DataCallback dataCallback) {
        // Same path as optContLikeWithState but without the empty-id check and with only two
        // states mapped.
        ProtocolRequest protocol = new ProtocolRequest(1, buildUrl("/clt/v4/optContLike.msp"),
                BaseProtocol.class, dataCallback);

        Map<String, String> params = new HashMap<String, String>();
        // contIds may hold several ids in one string, as built by the caller.
        params.put("contIds", contIds);
        if ("1".equals(state)) {// 当前已喜欢该视频
            params.put("opt", "2");// 选项为2，取消该视频的喜欢
        }
        // Only "1" and "0" set opt. Any other state, including null, leaves opt out of the
        // request.
        if ("0".equals(state)) {// 当前未喜欢该视频
            params.put("opt", "1");// 选项为1，选择该视频的喜欢
        }

        protocol.addParams(params);
        HttpRequest.execute(protocol);
        return protocol;
    }

    /**
     * 清空喜欢
     * 
     * @param dataCallback 回调监听
     */
    public static ProtocolRequest clearContLike(DataCallback dataCallback) {
        // Sends opt "3" with no contIds on the same path as optContLike.
        ProtocolRequest protocol = new ProtocolRequest(1, buildUrl("/clt/v4/optContLike.msp"),
                BaseProtocol.class, dataCallback);

        Map<String, String> params = new HashMap<String, String>();
        params.put("opt", "3");

        protocol.addParams(params);
        HttpRequest.execute(protocol);
        return protocol;
    }

    /**
     * 删除/清空浏览历史
     * 
     * @param contIds 内容ID
     * @param opt 操作标记
     * @param dataCallback 回调监听
     */
    public static ProtocolRequest optReadHistory(String contIds, String opt, DataCallback dataCallback) {
        // contIds and opt are both forwarded as given; this method checks neither.
        ProtocolRequest protocol = new ProtocolRequest(1, buildUrl("/clt/v4/optMyReadHis.msp"),
                BaseProtocol.class, dataCallback);

        Map<String, String> params = new HashMap<String, String>();
        params.put("contIds", contIds);
        params.put("opt", opt);

        protocol.addParams(params);
        HttpRequest.execute(protocol);
        return protocol;
    }

    /**
     * 清空观看历史
     * 
     * @param dataCallback 回调监听
     */
    public static ProtocolRequest clearReadHistory(DataCallback dataCallback) {
        // Same path as optReadHistory, with fixed opt "3" and no contIds.
        ProtocolRequest protocol = new ProtocolRequest(1, buildUrl("/clt/v4/optMyReadHis.msp"),
                BaseProtocol.class, dataCallback);

        Map<String, String> params = new HashMap<String, String>();
        params.put("opt", "3");

        protocol.addParams(params);
        HttpRequest.execute(protocol);
        return protocol;
    }

    
    /**
     * 获取验证码
     * 
     * @param loginName 手机号
     * @param verType 验证码类型：0：登录、1：注册、3：找回密码
     * @param dataCallback 回调监听
     */
    public static ProtocolRequest getVerCode(String loginName, int verType, DataCallback dataCallback) {
        // verType is an int sent as its decimal string. For example, 3 becomes "3".
        ProtocolRequest protocol = new ProtocolRequest(1, buildUrl("/clt/v4/getVerCode.msp"),
                BaseProtocol.class, dataCallback);

        Map<String, String> params = new HashMap<String, String>();
        params.put("loginName", loginName);
        params.put("verType", verType + "");

        protocol.addParams(params);
        HttpRequest.execute(protocol);
        return protocol;
    }

    /**
     * 校验验证码
     * 
     * @param loginName 手机号
     * @param verCode 验证码
     * @param verType 验证码类型：0：登录、1：注册、3：找回密码
     * @param dataCallback 回调监听
     */
    public static ProtocolRequest checkVerCode(String loginName, String verCode, int verType, DataCallback dataCallback) {
        // Parsed as LoginProtocol, the same class as login, so a successful check returns
        // login-shaped data.
        ProtocolRequest protocol = new ProtocolRequest(1, buildUrl("/clt/v4/checkVerCode.msp"),
                LoginProtocol.class, dataCallback);

        Map<String, String> params = new HashMap<String, String>();
        params.put("loginName", loginName);
        params.put("verType", verType + "");
        params.put("verCode", verCode);

        protocol.addParams(params);
        HttpRequest.execute(protocol);
        return protocol;
    }

    /**
     * 注册
     * 
     * @param loginName 手机号
     * @param verCode 验证码
     * @param nickname 昵称
     * @param pwd 密码
     * @param listener 回调监听
     */
    public static ProtocolRequest register(String loginName, String verCode, String nickname, String pwd, DataCallback<LoginProtocol> listener) {
        // Only the password is encoded; loginName, verCode and nickname go as given.
        ProtocolRequest request = new ProtocolRequest(1, buildUrl("/clt/v4/register.msp"),
                LoginProtocol.class, listener);
        Map<String, String> params = new HashMap<String, String>();
        params.put("loginName", loginName);
        params.put("verCode", verCode);
        params.put("nickname", nickname);
        params.put("pwd", EncodeUtils.encode(pwd));
        request.addParams(params);
        HttpRequest.execute(request);
        return request;
    }

    /**
     * 修改用户信息
     * 
     * @param nickname 昵称
     * @param mail 邮箱
     * @param mobile 手机号
     * @param sex 性别
     * @param birthday 生日
     * @param area 地区
     * @param signature 签名
     * @param blood 血型
     * @param address 详细地址
     * @param headUrl 头像
     * @param callback 回调
     */
    public static ProtocolRequest editUser(String nickname, String mail, String mobile, String sex, String birthday, String area,
            String signature, String blood, String address, String headUrl, DataCallback<LoginProtocol> callback) {

        // Wraps the caller's callback. After the caller's onSuccess runs, USER_INFOE_REFRESH is
        // posted on RxBus with an empty payload, so subscribers to that tag refresh. Start and
        // error are only forwarded, and a null callback is allowed.
        DataCallback dataCallback = new DataCallback<LoginProtocol>() {

            @Override
            public void onStart() {
                if (callback != null) {
                    callback.onStart();
                }
            }

            @Override
            public void onSuccess(LoginProtocol pro) {
                if (callback != null) {
                    callback.onSuccess(pro);
                }
                RxBus.get().post("USER_INFOE_REFRESH", "");// 刷新用户信息

            }

            @Override
            public void onError(String errorCode, String msg) {
                if (callback != null) {
                    callback.onError(errorCode, msg);
                }
            }
        };

        // The wrapper, not the raw callback, is what the request receives; this is what makes the
        // RxBus post run after every successful edit.
        ProtocolRequest request = new ProtocolRequest(1, buildUrl("/clt/v4/userEdit.msp"),
                LoginProtocol.class, dataCallback);

        Map<String, String> params = new HashMap<String, String>();

        // Every field except signature is sent only when non-empty. Passing null or "" leaves that
        // field out of the request entirely.
        if (!TextUtils.isEmpty(nickname)) {
            params.put("nickname", nickname);
        }
        if (!TextUtils.isEmpty(mail)) {
            params.put("mail", mail);
        }
        if (!TextUtils.isEmpty(mobile)) {
            params.put("mobile", mobile);
        }
        if (!TextUtils.isEmpty(sex)) {
            params.put("sex", sex);
        }
        if (!TextUtils.isEmpty(birthday)) {
            params.put("birthday", birthday);
        }
        if (!TextUtils.isEmpty(area)) {
            params.put("area", area);
        }
        // 此处因为清除签名可传"",所以换种方式处理
        if (signature != null) {
            params.put("signature", signature);
        }
        if (!TextUtils.isEmpty(blood)) {
            params.put("blood", blood);
        }
        if (!TextUtils.isEmpty(address)) {
            params.put("address", address);
        }
        if (!TextUtils.isEmpty(headUrl)) {
            params.put("headUrl", headUrl);
        }

        request.addParams(params);
        HttpRequest.execute(request);
        return request;
    }

    /**
     * 重置密码
     * 
     * @param loginName 手机号
     * @param verCode 验证码
     * @param pwd 新密码
     * @param listener 回调监听
     */
    public static ProtocolRequest resetPwd(String loginName, String verCode, String pwd, DataCallback<LoginProtocol> listener) {
        ProtocolRequest request = new ProtocolRequest(1, buildUrl("/clt/v4/resetPwd.msp"),
                LoginProtocol.class, listener);
        Map<String, String> params = new HashMap<String, String>();
        params.put("loginName", loginName);
        params.put("verCode", verCode);
        params.put("pwd", EncodeUtils.encode(pwd));
        request.addParams(params);
        HttpRequest.execute(request);
        return request;
    }

    /**
     * 修改密码接口
     * 
     * @param oldPwd 原密码
     * @param pwd 新密码
     * @param listener 回调监听
     */
    public static ProtocolRequest modifyPwd(String oldPwd, String pwd, DataCallback<LoginProtocol> listener) {
        ProtocolRequest request = new ProtocolRequest(1, buildUrl("/clt/v4/modifyPwd.msp"),
                LoginProtocol.class, listener);
        Map<String, String> params = new HashMap<String, String>();
        // An empty or null old password is sent as an empty string without encoding. The new pwd
        // is always encoded.
        if(TextUtils.isEmpty(oldPwd)) {
            params.put("oldPwd", "");
        } else {
            params.put("oldPwd", EncodeUtils.encode(oldPwd));
        }
        params.put("pwd", EncodeUtils.encode(pwd));
        request.addParams(params);
        HttpRequest.execute(request);
        return request;
    }

    /**
     * 获取用户视频列表
     *
     * @param isClean 是否清空
     * @param url 列表URL
     * @param dataCallback 回调监听
     */
    public static ProtocolRequest getPaikeVideoList(String url, String isClean, String activityId, 
        String channelCode, String reqType, DataCallback dataCallback) {
        // Parsed as PaikeVideoListProtocol. isClean is always sent, while activityId and reqType
        // are sent only when non-empty.
        ProtocolRequest protocol = new ProtocolRequest(0, buildUrl(url),
                PaikeVideoListProtocol.class, dataCallback);
        
        Map<String, String> params = new HashMap<String, String>();
        
        params.put("isClean", isClean);
        if (!TextUtils.isEmpty(activityId)) {
            params.put("activityId", activityId);
        }
        // channelCode needs both a non-empty argument and either a selected local channel or the
        // default flag. If either condition is missing, it is dropped.
        if (!TextUtils.isEmpty(channelCode) && (MelsaNorApplication.getInstance().isLocalChannel() || MelsaNorApplication.getInstance().isDefaultFlag())) {//选择频道上传的时候使用参数
            params.put("channelCode", channelCode);
        }
        if (!TextUtils.isEmpty(reqType)) {
            params.put("reqType", reqType);
        }
        
        protocol.addParams(params);
        HttpRequest.execute(protocol);
        return protocol;
    }

    /**
     * 获取用户视频
     *
     * @param isClean 是否清空
     * @param activityId 活动id（为空则获取全部视频信息,否则获取对应活动的视频信息）
     * @param dataCallback 回调监听
     */
    public static ProtocolRequest getPaikeVideos(String url, String isClean, String activityId, DataCallback dataCallback) {
        // A shorter form of getPaikeVideoList with no channel or reqType handling.
        ProtocolRequest protocol = new ProtocolRequest(0, buildUrl(url),
                PaikeVideoListProtocol.class, dataCallback);
        
        Map<String, String> params = new HashMap<String, String>();
        
        params.put("isClean", isClean);
        if (!TextUtils.isEmpty(activityId)) {
            params.put("activityId", activityId);
        }

        protocol.addParams(params);
        HttpRequest.execute(protocol);
        return protocol;
    }
    
    /**
     * 用户视频信息
     *
     * @param videoId 视频id
     * @param callback 回调监听
     */
    public static ProtocolRequest getMyPaikeVideoInfo(String videoId, DataCallback callback) {
        // Fixed path. The response is parsed as PaikeProtocol, the same class the create, upload
        // and commit calls use.
        ProtocolRequest request = new ProtocolRequest(0, buildUrl("/clt/v4/myPaikeVideoInfo.msp"),
                PaikeProtocol.class, callback);

        Map<String, String> params = new HashMap<String, String>();
        params.put("videoId", videoId);

        request.addParams(params);
        HttpRequest.execute(request);
        return request;
    }
    
    /**
     * 创建视频（选择要上传的视频时调）
     *
     * @param format 视频格式（mp4，flv...）
     * @param gps 地理位置参数（经度纬度）
     * @param aspectRatio 视频高宽比
     * @param activityId 活动id
     * @param videoId 视频id（为空则生成新的videoId）
     * @param channelCode 频道码（为空则无频道访问）
     * @param callback 回调监听
     */
    public static ProtocolRequest createPaikeVideo(String format, String gps, String aspectRatio, String activityId,
            String videoId, String channelCode, DataCallback callback) {
        // format, gps, aspectRatio and activityId are always put in the map, even when null.
        // videoId and channelCode are added only when non-empty.
        ProtocolRequest request = new ProtocolRequest(1, buildUrl("/clt/v4/createPaikeVideo.msp"),
                PaikeProtocol.class, callback);

        Map<String, String> params = new HashMap<String, String>();
        params.put("format", format);
        params.put("gps", gps);
        params.put("aspectRatio", aspectRatio);
        params.put("activityId", activityId);
        if (!TextUtils.isEmpty(videoId)) {
            params.put("videoId", videoId);
        }
        if (!TextUtils.isEmpty(channelCode)) {//选择频道上传的时候使用参数
            params.put("channelCode", channelCode);
        }

        request.addParams(params);
        HttpRequest.execute(request);
        return request;
    }

    /**
     * 上传完成
     *
     * @param videoId 视频id
     * @param videoFileId 视频fileid
     * @param callback 回调监听
     */
    public static ProtocolRequest uploadComplete(String videoId, String videoFileId, DataCallback callback) {
        // videoId is always sent; videoFileId only when non-empty.
        ProtocolRequest request = new ProtocolRequest(1, buildUrl("/clt/v4/uploadComplete.msp"),
                PaikeProtocol.class, callback);

        Map<String, String> params = new HashMap<String, String>();
        params.put("videoId", videoId);
        if (!TextUtils.isEmpty(videoFileId)) {
            params.put("videoFileId", videoFileId);
        }

        request.addParams(params);
        HttpRequest.execute(request);
        return request;
    }
    
    /**
     * 提交信息
     *
     * @param videoId 视频id
     * @param name 标题
     * @param summary 描述
     * @param imageUrl 封面
     * @param mobile 手机号（用户填的）
     * @param commitType 提交类型（0：素材=草稿箱，1：投稿）
     * @param eventLocation 事件地点
     * @param eventTime 事件时间
     * @param downloadInfo 是否允许自由下载（1：允许，0：不允许）
     * @param isSole 是否独家（1：允许，0：不允许）
     * @param delImgIds 要删除的视频图片Id（多条，隔开）
     * @param delVideoFileIds 要删除的视频文件Id（多条，隔开）
     * @param activityId 活动id
     * @param intervieweeInfo 被采访都信息（json）
     * @param hasIntervieweeInfo 是否有采访者信息
     * @param callback 回调监听
     */
    public static ProtocolRequest commitPaikeVideo(String videoId, String name, String summary, String imageUrl,
            String mobile, String commitType, String eventLocation, String eventTime, String downloadInfo, String isSole,
            String delImgIds, String delVideoFileIds, String activityId, String intervieweeInfo, String hasIntervieweeInfo, DataCallback callback) {
        // Every field except activityId is sent even when null or empty, so the server receives
        // the full form each time.
        ProtocolRequest request = new ProtocolRequest(1, buildUrl("/clt/v4/commitPaikeVideo.msp"),
                PaikeProtocol.class, callback);

        Map<String, String> params = new HashMap<String, String>();
        params.put("videoId", videoId);
        params.put("name", name);
        params.put("summary", summary);
        params.put("imageUrl", imageUrl);
        params.put("mobile", mobile);
        params.put("commitType", commitType);
        params.put("eventLocation", eventLocation);
        params.put("eventTime", eventTime);
        params.put("downloadInfo", downloadInfo);
        params.put("isSole", isSole);
        params.put("delImgIds", delImgIds);
        params.put("delVideoFileIds", delVideoFileIds);
        params.put("intervieweeInfo", intervieweeInfo);
        params.put("hasIntervieweeInfo", hasIntervieweeInfo);

        if (!TextUtils.isEmpty(activityId)) {
            params.put("activityId", activityId);
        }

        request.addParams(params);
        HttpRequest.execute(request);
        return request;
    }

    /**
     * 提交信息，带地理位置
     *
     * @param videoId 视频id
     * @param name 标题
     * @param summary 描述
     * @param imageUrl 封面
     * @param mobile 手机号（用户填的）
     * @param commitType 提交类型（0：素材=草稿箱，1：投稿）
     * @param eventLocation 事件地点
     * @param eventTime 事件时间
     * @param downloadInfo 是否允许自由下载（1：允许，0：不允许）
     * @param isSole 是否独家（1：允许，0：不允许）
     * @param delImgIds 要删除的视频图片Id（多条，隔开）
     * @param delVideoFileIds 要删除的视频文件Id（多条，隔开）
     * @param activityId 活动id
     * @param loc 地点经纬度
     * @param address 地址
     * @param placeName 地点
     * @param callback 回调监听
     */
    public static ProtocolRequest commitPaikeVideoWithLocation(String videoId, String name, String summary, String imageUrl,
            String mobile, String commitType, String eventLocation, String eventTime, String downloadInfo, String isSole,
            String delImgIds, String delVideoFileIds, String activityId, String loc, String address, String placeName,
            DataCallback callback) {
        // Same path and response class as commitPaikeVideo, but sends loc, address and placeName
        // in place of the interviewee fields.
        ProtocolRequest request = new ProtocolRequest(1, buildUrl("/clt/v4/commitPaikeVideo.msp"),
                PaikeProtocol.class, callback);

        Map<String, String> params = new HashMap<String, String>();
        params.put("videoId", videoId);
        params.put("name", name);
        params.put("summary", summary);
        params.put("imageUrl", imageUrl);
        params.put("mobile", mobile);
        params.put("commitType", commitType);
        params.put("eventLocation", eventLocation);
        params.put("eventTime", eventTime);
        params.put("downloadInfo", downloadInfo);
        params.put("isSole", isSole);
        params.put("delImgIds", delImgIds);
        params.put("delVideoFileIds", delVideoFileIds);
        params.put("loc", loc);
        params.put("address", address);
        params.put("placeName", placeName);


        // As in commitPaikeVideo, activityId is the only optional field.
        if (!TextUtils.isEmpty(activityId)) {
            params.put("activityId", activityId);
        }

        request.addParams(params);
        HttpRequest.execute(request);
        return request;
    }

    
    /**
     * 删除视频
     *
     * @param videoId 视频id
     * @param callback 回调监听
     */
    public static ProtocolRequest deletePaikeVideo(String videoId, DataCallback callback) {
        // Parsed as BaseProtocol. Only videoId is sent.
        ProtocolRequest request = new ProtocolRequest(1, buildUrl("/clt/v4/deletePaikeVideo.msp"),
                BaseProtocol.class, callback);

        Map<String, String> params = new HashMap<String, String>();
        params.put("videoId", videoId);

        request.addParams(params);
        HttpRequest.execute(request);
        return request;
    }

    /**
     * 提现账户充值记录
     * 
     * @param url url
     * @param dataCallback 回调监听
     */
    public static ProtocolRequest getMyCashList(String url, DataCallback dataCallback) {
        // The caller supplies the URL. The map attached is empty.
        ProtocolRequest protocol = new ProtocolRequest(0, buildUrl(url),
                MyCashListProtocol.class, dataCallback);

        Map<String, String> params = new HashMap<String, String>();
        protocol.addParams(params);
        HttpRequest.execute(protocol);
        return protocol;
    }

    /**
     * 提现申请
     * 
     * @param aliPayAccount 支付宝账号
     * @param amount 提现金额
     * @param realName 真实姓名
     * @param pwd 密码
     * @param idCard 身份证号
     * @param dataCallback 回调监听
     */
    public static ProtocolRequest applyCash(String aliPayAccount, String amount, String realName, String pwd, String idCard, DataCallback dataCallback) {
        ProtocolRequest protocol = new ProtocolRequest(1, buildUrl("/clt/v4/applyCash.msp"),
                BaseProtocol.class, dataCallback);

        Map<String, String> params = new HashMap<String, String>();
        params.put("aliPayAccount", aliPayAccount);
        params.put("amount", amount);
        params.put("realName", realName);
        // pwd is encoded as in login. idCard is optional and left out when empty, while the other
        // fields are always sent.
        params.put("pwd", EncodeUtils.encode(pwd));
        if (!TextUtils.isEmpty(idCard)) {
            params.put("idCard", idCard);
        }
        protocol.addParams(params);
        HttpRequest.execute(protocol);
        return protocol;
    }

    /**
     * 获取我收到的回复
     * 
     * @param url 请求URL
     * @param dataCallback 回调监听
     */
    public static ProtocolRequest getReplyList(String url, DataCallback dataCallback) {
        // The URL comes from the caller and no parameters are added.
        ProtocolRequest protocol = new ProtocolRequest(1, buildUrl(url),
                ReplyListProtocol.class, dataCallback);

        Map<String, String> params = new HashMap<String, String>();
        protocol.addParams(params);
        HttpRequest.execute(protocol);
        return protocol;
    }

    /**
     * 我赞的帖子列表
     * 
     * @param url url
     * @param dataCallback 回调监听
     */
    public static ProtocolRequest getLikePostList(String url, DataCallback dataCallback) {
        // Same shape as getReplyList, parsed as LikePostListProtocol.
        ProtocolRequest protocol = new ProtocolRequest(1, buildUrl(url),
                LikePostListProtocol.class, dataCallback);

        Map<String, String> params = new HashMap<String, String>();
        protocol.addParams(params);
        HttpRequest.execute(protocol);
        return protocol;
    }

    /**
     * 我赞的标签列表
     *
     * @param url url
     * @param dataCallback 回调监听
     */
    public static ProtocolRequest getLikeTagList(String url, DataCallback dataCallback) {
        // Same shape again, parsed as LikeTagListProtocol.
        ProtocolRequest protocol = new ProtocolRequest(1, buildUrl(url),
                LikeTagListProtocol.class, dataCallback);

        Map<String, String> params = new HashMap<String, String>();
        protocol.addParams(params);
        HttpRequest.execute(protocol);
        return protocol;
    }

    /**
     * 赞帖子
     * 
     * @param postId 帖子ID
     * @param state 该帖子状态
     */
    public static ProtocolRequest postPraise(String postId, int state) {
        // No callback is supplied. state is sent under the name type, as a decimal string, so 1
        // becomes "1".
        ProtocolRequest protocol = new ProtocolRequest(1, buildUrl("/clt/v4/postPraise.msp"),
                BaseProtocol.class, null);

        Map<String, String> params = new HashMap<String, String>();
        params.put("postId", postId);
        params.put("type", state + "");

        protocol.addParams(params);
        HttpRequest.execute(protocol);
        return protocol;
    }

    /**
     * 第三方登录，注册
     *
     * @param params 登录注册参数map
     * @param callback 回调
     */
    public static ProtocolRequest loginBySociety(Map<String, String> params, DataCallback callback) {
        // The caller's map is passed through exactly as built elsewhere. No keys are added here
        // and it is not signed.
        ProtocolRequest protocol = new ProtocolRequest(1, buildUrl("/clt/v4/societyFromSDK.msp"),
                LoginProtocol.class, callback);
        
        protocol.addParams(params);
        HttpRequest.execute(protocol);
        return protocol;
    }
    
    /**
     * 获取消息的URL
     * 
     * @param url URL
     * @param msgType 当前是在那个模块请求消息url
     */
    public static ProtocolRequest getMsgUrl(String url, String msgType, DataCallback callback) {
        ProtocolRequest protocol = new ProtocolRequest(1, buildUrl(url),
                MsgUrlProtocol.class, callback);

        Map<String, String> params = new HashMap<String, String>();
        // msgType is sent only when it equals "3". Other values, including null, send no msgType.
        if ("3".equals(msgType)) {
            params.put("msgType", msgType);
        }
        protocol.addParams(params);
        HttpRequest.execute(protocol);
        return protocol;
    }

    /**
     * 删除我收到的回复（评论）列表
     * 
     * @param commentIds 评论ID
     * @param dataCallback 回调监听
     */
    public static ProtocolRequest removeComment(String commentIds, DataCallback dataCallback) {
        // commentIds is forwarded as one string, and several ids may be packed into it by the
        // caller.
        ProtocolRequest protocol = new ProtocolRequest(1, buildUrl("/clt/v4/removeComment.msp"),
                BaseProtocol.class, dataCallback);

        Map<String, String> params = new HashMap<String, String>();
        params.put("commentIds", commentIds);

        protocol.addParams(params);
        HttpRequest.execute(protocol);
        return protocol;
    }

    /**
     * 提交排斥内容
     * 
     * @param contId contId
     * @param userId userId
     * @param tagIds 标签ID
     * @param dataCallback 回调监听
     */
    public static ProtocolRequest commitDislikeCont(String contId, String userId, String tagIds, DataCallback dataCallback) {
        // All three values are sent as given, with no empty checks.
        ProtocolRequest protocol = new ProtocolRequest(1, buildUrl("/clt/v4/commitDislikeCont.msp"),
                BaseProtocol.class, dataCallback);

        Map<String, String> params = new HashMap<String, String>();
        params.put("contId", contId);
        params.put("userId", userId);
        params.put("tagIds", tagIds);

        protocol.addParams(params);
        HttpRequest.execute(protocol);
        return protocol;
    }

    /**
     * 领域列表
     * 
     * @param type 1为完整领域列表，2为已选领域列表
     * @param dataCallback 回调监听
     */
    public static ProtocolRequest getDomainList(String type, DataCallback dataCallback) {
        // type is sent as given. The Javadoc lists "1" and "2", but nothing here enforces them.
        ProtocolRequest protocol = new ProtocolRequest(0, buildUrl("/clt/jsp/v4/domainList.jsp"),
                DomainProtocol.class, dataCallback);

        Map<String, String> params = new HashMap<String, String>();
        params.put("type", type);

        protocol.addParams(params);
        HttpRequest.execute(protocol);
        return protocol;
    }

    /**
     * 大兴趣列表
     */
    public static ProtocolRequest getBigInterestList(DataCallback dataCallback) {
        // Fixed path and no addParams call, so this class adds no parameters.
        ProtocolRequest protocol = new ProtocolRequest(0, buildUrl("/clt/jsp/v4/bigInterestList.jsp"),
                BigInterestProtocol.class, dataCallback);
        HttpRequest.execute(protocol);
        return protocol;
    }

    /**
     * 常见问题列表
     * 
     * @param dataCallback 回调监听
     */
    public static ProtocolRequest getQaList(DataCallback dataCallback) {
        // No parameters are attached, the same as in getBigInterestList.
        ProtocolRequest protocol = new ProtocolRequest(1, buildUrl("/clt/jsp/v4/qaList.jsp"),
                QaListProtocol.class, dataCallback);
        HttpRequest.execute(protocol);
        return protocol;
    }

    /**
     * 意见反馈列表
     * 
     * @param dataCallback 回调监听
     */
    public static ProtocolRequest getSuggestList(String url, DataCallback dataCallback) {
        // The caller supplies the list URL and no parameters are attached.
        ProtocolRequest protocol = new ProtocolRequest(1, buildUrl(url),
                SuggestListProtocol.class, dataCallback);
        HttpRequest.execute(protocol);
        return protocol;
    }

    /**
     * Sends all four fields unconditionally, so an empty imageUrl or netInfo still appears as a
     * key.
     */
    public static ProtocolRequest submitSuggest(String suggest, String contact, String imageUrl, String netInfo, DataCallback dataCallback) {
        ProtocolRequest protocol = new ProtocolRequest(1, buildUrl("/clt/v4/userSuggest.msp"),
                BaseProtocol.class, dataCallback);

        Map<String, String> params = new HashMap<String, String>();
        params.put("suggest", suggest);
        params.put("contact", contact);
        params.put("imageUrl", imageUrl);
        params.put("netInfo", netInfo);

        protocol.addParams(params);
        HttpRequest.execute(protocol);
        return protocol;
    }

    /**
     * 获取帖子详情
     * 
     * @param postId 帖子ID
     * @param contId 视频ID
     * @param dataCallback 回调监听
     */
    public static ProtocolRequest getPostDetail(String postId, String contId, DataCallback dataCallback) {
        // postId and contId are both sent, even when one of them is null.
        ProtocolRequest protocol = new ProtocolRequest(0, buildUrl("/clt/jsp/v4/post.jsp"),
                PostDetailProtocol.class, dataCallback);

        Map<String, String> params = new HashMap<String, String>();
        params.put("postId", postId);
        params.put("contId", contId);

        protocol.addParams(params);
        HttpRequest.execute(protocol);
        return protocol;
    }

    /**
     * 开屏激活
     *
     * @param dataCallback 回调监听
     */
    public static ProtocolRequest activate(DataCallback dataCallback) {
        // Fixed path with no parameters. The response is parsed as ActiveProtocol.
        ProtocolRequest protocol = new ProtocolRequest(1, buildUrl("/clt/v4/activation.msp"),
                ActiveProtocol.class, dataCallback);
        HttpRequest.execute(protocol);
        return protocol;
    }

    /**
     * 根据社交类型获取信息
     *
     * @param societyType 社交类型
     * @param dataCallback 回调监听
     */
    public static ProtocolRequest getSocietyInfo(String societyType, DataCallback dataCallback) {
        // societyType is sent as given and the response is parsed as SocietyListProtocol.
        ProtocolRequest protocol = new ProtocolRequest(0, buildUrl("/clt/v4/getSocietyInfo.msp"),
                SocietyListProtocol.class, dataCallback);

        Map<String, String> params = new HashMap<String, String>();
        params.put("societyType", societyType);

        protocol.addParams(params);
        HttpRequest.execute(protocol);
        return protocol;
    }

    /**
     * 注册apn推送
     *
     * @param dataCallback 回调监听
     */
    public static ProtocolRequest msgPushApn(String token, String operateType, DataCallback dataCallback) {
        // token and operateType are forwarded unchanged. The operation codes are chosen by the
        // caller.
        ProtocolRequest protocol = new ProtocolRequest(0, buildUrl("/clt/v4/msgPushApn.msp"),
                BaseProtocol.class, dataCallback);

        Map<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        params.put("operateType", operateType);
        protocol.addParams(params);
        HttpRequest.execute(protocol);
        return protocol;
    }

    /**
     * 获取可配置的hot搜索关键字
     * 
     * @param dataCallback 回调监听
     */
    public static ProtocolRequest getHotSearchWords(DataCallback dataCallback) {
        // Fixed path with an empty map. The response is parsed as SearchHotWordProtocol.
        ProtocolRequest protocol = new ProtocolRequest(0, buildUrl("/clt/jsp/v4/hotSearchKeys.jsp"),
                SearchHotWordProtocol.class, dataCallback);

        Map<String, String> params = new HashMap<String, String>();
        protocol.addParams(params);
        HttpRequest.execute(protocol);
        return protocol;
    }

    /**
     * 获取可配置的hot搜索对象
     * 
     * @param dataCallback 回调监听
     */
    public static ProtocolRequest getHotSearchObjects(DataCallback dataCallback) {
        // Same shape as getHotSearchWords, parsed as SearchHotObjProtocol.
        ProtocolRequest protocol = new ProtocolRequest(0, buildUrl("/clt/jsp/v4/hotSearchObjects.jsp"),
                SearchHotObjProtocol.class, dataCallback);

        Map<String, String> params = new HashMap<String, String>();
        protocol.addParams(params);
        HttpRequest.execute(protocol);
        return protocol;
    }

    /**
     * 分页检索视频
     * 
     * @param url 翻页URL
     * @param key 搜索的关键字
     * @param dataCallback 回调监听
     */
    public static ProtocolRequest searchPage(String url, String key, DataCallback dataCallback) {
        // The keyword goes under k, the same name searchSuggest and searchRelate use. url is the
        // page URL the caller supplies.
        ProtocolRequest protocol = new ProtocolRequest(0, buildUrl(url),
                SearchPagaProtocol.class, dataCallback);

        Map<String, String> params = new HashMap<String, String>();
        params.put("k", key);

        protocol.addParams(params);
        HttpRequest.execute(protocol);
        return protocol;
    }

    /**
     * 智能提示搜索关键字（实时）
     * 
     * @param key 搜索的关键字
     * @param dataCallback 回调监听
     */
    public static ProtocolRequest searchSuggest(String key, DataCallback dataCallback) {
        // Fixed path. Each keystroke-driven call builds and sends a new request.
        ProtocolRequest protocol = new ProtocolRequest(0, buildUrl("/clt/jsp/v4/searchSuggest.jsp"),
                SearchSuggestProtocol.class, dataCallback);

        Map<String, String> params = new HashMap<String, String>();
        params.put("k", key);

        protocol.addParams(params);
        HttpRequest.execute(protocol);
        return protocol;
    }

    /**
     * 相关关键字搜索
     * 
     * @param key 搜索的关键字
     * @param dataCallback 回调监听
     */
    public static ProtocolRequest searchRelate(String key, DataCallback dataCallback) {
        // Same parameter name k as the other search calls, on the related-keyword path.
        ProtocolRequest protocol = new ProtocolRequest(0, buildUrl("/clt/jsp/v4/searchRelate.jsp"),
                SearchRelateProtocol.class, dataCallback);

        Map<String, String> params = new HashMap<String, String>();
        params.put("k", key);

        protocol.addParams(params);
        HttpRequest.execute(protocol);
        return protocol;
    }

    /**
     * 检测未读消息标识
     * 
     * @param lastSysTime 最近一次系统消息查看时间
     * @param dataCallback 回调监听
     */
    public static ProtocolRequest getMsgMark(String lastSysTime, DataCallback dataCallback) {
        // lastSysTime is sent as the caller's string, with no formatting applied here.
        ProtocolRequest protocol = new ProtocolRequest(0, buildUrl("/clt/v4/getMsgMark.msp"),
                UnReadMsgMarkProtocol.class, dataCallback);

        Map<String, String> params = new HashMap<String, String>();
        params.put("lastSysTime", lastSysTime);// 最近一次系统消息查看时间

        protocol.addParams(params);
        HttpRequest.execute(protocol);
        return protocol;
    }

    /**
     * 首页拍客视频
     *
     * @param url URL
     * @param dataCallback 回调监听
     */
    public static ProtocolRequest getPaikeList(String url, DataCallback dataCallback) {
        // channelCode is added only under the default flag, not for a selected local channel,
        // unlike getHome.
        ProtocolRequest protocol = new ProtocolRequest(0, buildUrl(url), PaikeListProtocol.class,
                dataCallback);

        Map<String, String> params = new HashMap<String, String>();
        if(MelsaNorApplication.getInstance().isDefaultFlag()){
            params.put("channelCode", MelsaNorApplication.getInstance().getChannelCode());
        }
        protocol.addParams(params);
        HttpRequest.execute(protocol);
        return protocol;
    }

    /**
     * 拍客精选视频列表
     * 
     * @param url url
     * @param dataCallback 回调监听
     */
    public static ProtocolRequest getPaikeFineVideos(String url, DataCallback dataCallback) {
        // The caller supplies the URL and no addParams call is made.
        ProtocolRequest protocol = new ProtocolRequest(0, buildUrl(url),
                PaikeFineVideoProtocol.class, dataCallback);
        HttpRequest.execute(protocol);
        return protocol;
    }

    /**
     * 我的投稿列表
     *
     * @param url URL
     * @param dataCallback 回调监听
     */
    public static ProtocolRequest getMyContList(String url, DataCallback dataCallback) {
        // Same shape as getPaikeFineVideos, parsed as MyContListProtocol.
        ProtocolRequest protocol = new ProtocolRequest(0, buildUrl(url),
                MyContListProtocol.class, dataCallback);
        HttpRequest.execute(protocol);
        return protocol;
    }

    /**
     * 投诉内容
     * 
     * @param objectId 对象ID
     * @param dataCallback 回调监听
     */
    public static ProtocolRequest reportContent(String objectId, DataCallback dataCallback) {
        // Uses the fixed objectType "2", listed as content in addReport's Javadoc.
        return addReport("2", objectId, dataCallback);
    }
    /**
     * 投诉评论
     * 
     * @param commentId 评论ID
     * @param dataCallback 回调监听
     */
    public static ProtocolRequest reportComment(String commentId, DataCallback dataCallback) {
        // Uses the fixed objectType "3", the comment entry in addReport's list.
        return addReport("3", commentId, dataCallback);
    }

    /**
     * 投诉
     *
     * @param objectType 举报对象类型：2-content(视频) 3-comment (评论) 4-post(帖子) 5-user(用户)
     * @param objectId 对象id
     * @param callback 回调监听
     */
    public static ProtocolRequest addReport(String objectType, String objectId, DataCallback callback) {
        // Short form of a report. msg is always sent as an empty string, and no reason, contact or
        // image is included.
        ProtocolRequest protocol = new ProtocolRequest(0, buildUrl("/clt/v4/addReport.msp"),
                BaseProtocol.class, callback);

        // objectType and objectId are sent as given. The type codes are listed in the Javadoc
        // above.
        Map<String, String> params = new HashMap<String, String>();
        params.put("objectType", objectType);
        params.put("objectId", objectId);
        // 用户输入的申述
        params.put("msg", "");

        protocol.addParams(params);
        HttpRequest.execute(protocol);
        return protocol;
    }

    /**
     * 投诉
     *
     * @param objectType 举报对象类型：2-content(视频) 3-comment (评论) 4-post(帖子) 5-user(用户)
     * @param objectId 对象id
     * @param reason 选择的投诉理由
     * @param msg 补充说明
     * @param contact 用户填的联系方式
     * @param imageUrl 举证图片（已上传图片的url）
     * @param callback 回调监听
     */
    public static ProtocolRequest addReportDetail(String objectType, String objectId, String reason, String msg, String contact, String imageUrl, DataCallback callback) {
        // Same path as addReport, but every field is sent as given, whether null or not.
        ProtocolRequest protocol = new ProtocolRequest(0, buildUrl("/clt/v4/addReport.msp"),
                BaseProtocol.class, callback);

        Map<String, String> params = new HashMap<String, String>();
        params.put("objectType", objectType);
        params.put("objectId", objectId);
        params.put("reason", reason);
        params.put("msg", msg);
        params.put("contact", contact);
        params.put("imageUrl", imageUrl);
        
        protocol.addParams(params);
        HttpRequest.execute(protocol);
        return protocol;
    }

    /**
     * 获取离线包内容
     *
     * @param batchNo 离线包批次号
     * @param dataCallback 回调监听
     */
    public static ProtocolRequest getOfflineConts(String batchNo, DataCallback dataCallback) {
        // batchNo is the only parameter, and the response is parsed as ListContProtocol.
        ProtocolRequest protocol = new ProtocolRequest(0, buildUrl("/clt/jsp/v4/getOfflineConts.jsp"),
                ListContProtocol.class, dataCallback);

        Map<String, String> params = new HashMap<String, String>();
        params.put("batchNo", batchNo);
        protocol.addParams(params);
        HttpRequest.execute(protocol);
        return protocol;
    }

    /**
     * 获取最近更新总数
     *
     * @param dataCallback 回调监听
     */
    public static ProtocolRequest getHomeNewCounts(String lastTime, DataCallback dataCallback) {
        // lastTime is passed through as the caller's string.
        ProtocolRequest protocol = new ProtocolRequest(0, buildUrl("/clt/jsp/v4/homeNewCounts.jsp"),
                HomeNewestCountsProtocol.class, dataCallback);

        Map<String, String> params = new HashMap<String, String>();
        params.put("lastTime", lastTime);// 上次进入首页的时间

        protocol.addParams(params);
        HttpRequest.execute(protocol);
        return protocol;
    }

    /**
     * 获取最新视频列表
     *
     * @param dataCallback 回调监听
     */
    public static ProtocolRequest getHomeNewConts(DataCallback dataCallback) {
        // Fixed path with no parameters. The response is parsed as HomeNewContsProtocol.
        ProtocolRequest protocol = new ProtocolRequest(0, buildUrl("/clt/jsp/v4/homeNewConts.jsp"),
                HomeNewContsProtocol.class, dataCallback);
        HttpRequest.execute(protocol);
        return protocol;
    }

    /**
     * 获取拍客活动列表
     *
     * @param url 分页接口
     * @param reqType 请求类型
     * @param dataCallback 回调监听
     */
    public static ProtocolRequest getPaikeActivityList(String url, String reqType, DataCallback dataCallback) {
        // Delegates with an empty channelCode, which the full form then leaves out.
        return getPaikeActivityList(url, reqType, "", dataCallback);
    }

    /**
     * 获取拍客活动列表
     *
     * @param url 分页接口
     * @param reqType 请求类型
     * @param dataCallback 回调监听
     */
    public static ProtocolRequest getPaikeActivityList(String url, String reqType, String channelCode, DataCallback dataCallback) {
        ProtocolRequest protocol = new ProtocolRequest(0, buildUrl(url),
                PaikeActivityListProtocol.class, dataCallback);

        // reqType and channelCode are each left out when null or empty, so the shorter overload
        // sends at most reqType.
        Map<String, String> params = new HashMap<String, String>();
        if (!TextUtils.isEmpty(reqType)) {
            params.put("reqType", reqType);
        }
        if (!TextUtils.isEmpty(channelCode)) {
            params.put("channelCode", channelCode);
        }
        protocol.addParams(params);
        HttpRequest.execute(protocol);
        return protocol;
    }

    /**
     * 获取活动信息
     *
     * @param activityId 活动id
     * @param dataCallback 回调监听
     */
    public static ProtocolRequest getActivityInfo(String activityId, DataCallback dataCallback) {
        // activityId is the only parameter and is sent even when null.
        ProtocolRequest protocol = new ProtocolRequest(0, buildUrl("/clt/jsp/v4/activityInfo.jsp"),
                PaikeActivityProtocol.class, dataCallback);
        
        Map<String, String> params = new HashMap<String, String>();
        
        params.put("activityId", activityId);
        
        protocol.addParams(params);
        HttpRequest.execute(protocol);
        return protocol;
    }

    /**
     * 获取活动的视频（推广、拍客）
     *
     * @param url 请求url
     * @param activityId 活动id
     * @param k 关键字
     * @param dataCallback 回调监听
     */
    public static ProtocolRequest getActivityVideos(String url, String activityId, String k, DataCallback dataCallback) {
        // k, the keyword, is sent even when null, alongside activityId.
        ProtocolRequest protocol = new ProtocolRequest(0, buildUrl(url),
                PaikeActivityVideoListProtocol.class, dataCallback);

        Map<String, String> params = new HashMap<String, String>();
        params.put("activityId", activityId);
        params.put("k", k);

        protocol.addParams(params);
        HttpRequest.execute(protocol);
        return protocol;
    }

    /**
     * 获取活动下推荐&最新视频
     *
     * @param url 活动排序请求url
     * @param activityId 活动id
     * @param sort 排序规则
     * @param dataCallback 回调监听
     */
    public static ProtocolRequest getActivityVideosSorted(String url, String activityId, String sort, DataCallback dataCallback) {
        // Same response class as getActivityVideos, with sort in place of k.
        ProtocolRequest protocol = new ProtocolRequest(0, buildUrl(url),
                PaikeActivityVideoListProtocol.class, dataCallback);

        Map<String, String> params = new HashMap<String, String>();
        params.put("activityId", activityId);
        params.put("sort", sort);

        protocol.addParams(params);
        HttpRequest.execute(protocol);
        return protocol;
    }

    /**
     * 拍客排行
     *
     * @param rankStart 获取排行的开始时间
     * @param dataCallback 回调监听
     */
    public static ProtocolRequest getPaikeRankList(String url, String type, String rankStart, DataCallback dataCallback) {
        // type is always sent; rankStart only when non-empty.
        ProtocolRequest protocol = new ProtocolRequest(1, buildUrl(url),
                PaikeRankListProtocol.class, dataCallback);

        Map<String, String> params = new HashMap<String, String>();
        params.put("type", type);
        if (!TextUtils.isEmpty(rankStart)) {
            params.put("rankStart", rankStart);
        }

        protocol.addParams(params);
        HttpRequest.execute(protocol);
        return protocol;
    }

    /**
     * 拍客排行每日播主列表
     *
     * @param url url
     * @param dataCallback 回调监听
     */
    public static ProtocolRequest getPaikeDateInfoList(String url, DataCallback dataCallback) {
        // The caller supplies the URL and an empty map is attached.
        ProtocolRequest protocol = new ProtocolRequest(0, buildUrl(url),
                PaikeDateInfoListProtocol.class, dataCallback);

        Map<String, String> params = new HashMap<String, String>();
        protocol.addParams(params);
        HttpRequest.execute(protocol);
        return protocol;
    }

    /**
     * 兴趣点下一条（默认初始化加载）
     *
     * @param contId 已看过的视频的contId
     * @param dataCallback 回调监听
     */
    public static ProtocolRequest getInterestNextCont(String contId, DataCallback dataCallback) {
        // The first load is page 0 of the paged form.
        return getInterestNextContPage(contId, 0, dataCallback);
    }

    /**
     * 兴趣点下一条（翻页加载）
     *
     * @param contId 已看过的视频的contId
     * @param page 翻页次数
     * @param dataCallback 回调监听
     */
    public static ProtocolRequest getInterestNextContPage(String contId, int page, DataCallback dataCallback) {
        ProtocolRequest protocol = new ProtocolRequest(0, buildUrl("/clt/jsp/v4/interestNextCont.jsp"),
                InterestNextContProtocol.class, dataCallback);

        Map<String, String> params = new HashMap<String, String>();
        params.put("contId", contId);
        // page is sent as a decimal string. For example, the first load from getInterestNextCont
        // sends "0".
        params.put("page", page + "");

        protocol.addParams(params);
        HttpRequest.execute(protocol);
        return protocol;
    }

    /**
     * 我的用户信息
     *
     * @param dataCallback 回调监听
     */
    public static ProtocolRequest getMyUserInfo(DataCallback dataCallback) {
        // Fixed path with no parameters. The response is parsed as LoginProtocol, the same class
        // login returns.
        ProtocolRequest protocol = new ProtocolRequest(0, buildUrl("/clt/v4/myUserInfo.msp"),
                LoginProtocol.class, dataCallback);
        HttpRequest.execute(protocol);
        return protocol;
    }

    /**
     * 一键登录
     *
     * @param token 登录token
     * @param openId open码
     * @param callback 回调监听
     */
    public static ProtocolRequest loginByCM(String token, String openId, DataCallback callback) {
        // token and openId are sent as given, and the response is parsed as LoginProtocol.
        ProtocolRequest request = new ProtocolRequest(1, buildUrl("/clt/v4/loginByCM.msp"),
                LoginProtocol.class, callback);

        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("openId", openId);
        request.addParams(map);

        HttpRequest.execute(request);
        return request;
    }
    
    /**
     * 阿里云一键登录
     *
     * @param token 登录token 
     * @param callback 回调监听
     */
    public static ProtocolRequest loginByAliyun(String token, DataCallback callback) {
        // Only token is sent. The response uses the same LoginProtocol class as the other login
        // calls.
        ProtocolRequest request = new ProtocolRequest(1, buildUrl("/clt/v4/loginByAliyun.msp"),
        		LoginProtocol.class, callback);

        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        request.addParams(map);

        HttpRequest.execute(request);
        return request;
    }
    
    /**
     * 签署拍客协议
     *
     * @param callback 回调监听
     */
    public static ProtocolRequest signPaikeAgreement(DataCallback callback) {
        // No parameters and no addParams call.
        ProtocolRequest request = new ProtocolRequest(1, buildUrl("/clt/v4/signPaikeAgreement.msp"),
                BaseProtocol.class, callback);

        HttpRequest.execute(request);
        return request;
    }
    
    /**
     * 兴趣列表提交
     *
     * @param interestModel 用户选择的兴趣
     * @param sex 用户性别
     * @param callback 回调监听
     */
    public static ProtocolRequest commitInterest(String interestModel, String sex, DataCallback callback) {
        // Both values are sent as given, and the response is parsed as LoginProtocol.
        ProtocolRequest request = new ProtocolRequest(1, buildUrl("/clt/v4/commitInterest.msp"),
                LoginProtocol.class, callback);

        Map<String, String> map = new HashMap<>();
        map.put("interestModel", interestModel);
        map.put("sex", sex);
        request.addParams(map);
        
        HttpRequest.execute(request);
        return request;
    }
    
    /**
     * 获取即时通讯token
     *
     * @param callback 回调监听
     */
    public static ProtocolRequest getRcToken(DataCallback callback) {
        // Fixed path with no parameters. The response is parsed as TokenProtocol.
        ProtocolRequest request = new ProtocolRequest(0, buildUrl("/clt/v4/rcToken.msp"),
                TokenProtocol.class, callback);

        HttpRequest.execute(request);
        return request;
    }

    /**
     * 获取评论列表（初始化加载）
     * 
     * @param url 评论列表翻页请求URL
     * @param postId 评论针对源Id（例如视频ID）
     * @param contId 评论针对的视频ID
     * @param dataCallback 回调监听
     */
    public static ProtocolRequest getCommentReplyList(String url, String postId, String contId, DataCallback dataCallback) {
        // An empty url selects the default comment list path. postId and contId are sent on every
        // page.
        if (TextUtils.isEmpty(url)) {
            url = "/clt/jsp/v4/getCommentList.jsp";
        }
        ProtocolRequest protocol = new ProtocolRequest(0, buildUrl(url),
                CommentReplyListProtocol.class, dataCallback);

        Map<String, String> params = new HashMap<String, String>();
        params.put("postId", postId);
        params.put("contId", contId);

        protocol.addParams(params);
        HttpRequest.execute(protocol);
        return protocol;
    }
    
    public static ProtocolRequest getLocalChannelConts(String url, DataCallback callback) {
        // url must be non-null. The location entry is added only when url is exactly the default
        // local-channel path, so a paging URL gets channelCode, when a local channel is selected,
        // but no location.
        boolean isLocalChannel = url.equals("/clt/jsp/v4/localChannelConts.jsp");
        ProtocolRequest request = new ProtocolRequest(0, buildUrl(url), V4LocalChannelListProtocol.class, callback);
        Map<String, String> map = new HashMap<>();
        // channelCode follows the same selected-local-channel rule as getHome.
        if (MelsaNorApplication.getInstance().isLocalChannel()) {
            map.put("channelCode", MelsaNorApplication.getInstance().getChannelCode());
        }
        if (isLocalChannel) {
            addLocationHeader(map);
        }
        request.addParams(map);
        HttpRequest.execute(request);
        return request;
    }
    
    public static ProtocolRequest getLocalChannels(DataCallback callback) {
        // Always adds the stored location and never a channel code.
        ProtocolRequest request = new ProtocolRequest(0, buildUrl("/clt/jsp/v4/localChannels.jsp"), LocalChannelShowProtocal.class, callback);
        Map<String, String> map = new HashMap<>();
        addLocationHeader(map);
        request.addParams(map);
        HttpRequest.execute(request);
        return request;
    }

    /**
     * 上传视频点赞
     *
     * @param videoId 上传稿件视频的ID
     */
    public static ProtocolRequest addUgcVideoPraise(String videoId, DataCallback callback) {
        // videoId is the only parameter and is sent as given.
        ProtocolRequest request = new ProtocolRequest(0, buildUrl("/clt/v4/addUgcVideoPraise.msp"),
                BaseProtocol.class, callback);

        Map<String, String> params = new HashMap<String, String>();
        params.put("videoId", videoId);

        request.addParams(params);
        HttpRequest.execute(request);
        return request;
    }

    /**
     * 本地频道列表
     * 
     * @param dataCallback 回调监听
     */
    public static ProtocolRequest getLocalChannelList(String url, int refreshTimes, boolean withRefreshTimes, DataCallback dataCallback) {
        ProtocolRequest protocol = new ProtocolRequest(0, buildUrl(url),
                LocalChannelListProtocol.class, dataCallback);

        Map<String, String> params = new HashMap<String, String>();
        // channelCode is added only under the default flag.
        if (MelsaNorApplication.getInstance().isDefaultFlag()) {
            params.put("channelCode", MelsaNorApplication.getInstance().getChannelCode());
        }
        // refreshTimes is sent only when withRefreshTimes is true. With the flag on, 0 is sent as
        // "0"; with it off, nothing is sent, whatever the count.
        if (withRefreshTimes) {
            params.put("refreshTimes", String.valueOf(refreshTimes));
        }
        
        protocol.addParams(params);
        HttpRequest.execute(protocol);
        return protocol;
    }
    
    /**
     * 获取推荐频道
     *
     * @param callback 回调监听
     */
    public static ProtocolRequest getHotLocalChannels(DataCallback callback) {
        // Fixed path with no parameters.
        ProtocolRequest request = new ProtocolRequest(0, buildUrl("/clt/jsp/v4/hotLocalChannels.jsp"),
        		HotLocalChannelsProtocol.class, callback);

        HttpRequest.execute(request);
        return request;
    }
    
    /**
     * 获取24小时热门列表
     *
     * @param url 列表请求URL
     * @param callback 回调监听
     */
    public static ProtocolRequest getFullDayConts(String url, DataCallback callback) {
        // An empty url selects the default 24-hour list path. No parameters are added on any page.
        if (TextUtils.isEmpty(url)) {
            url = "/clt/jsp/v4/get24hHotConts.jsp";
        }
        ProtocolRequest request = new ProtocolRequest(0, buildUrl(url), FullDayListProtocol.class, callback);

        HttpRequest.execute(request);
        return request;
    }
    
    /**
     * 获取新闻列表
     *
     * @param url 列表请求URL
     * @param callback 回调监听
     */
    public static ProtocolRequest getNewsList(String url, DataCallback callback) {
        // Same paging rule as getFullDayConts, for the news list.
        if (TextUtils.isEmpty(url)) {
            url = "/clt/jsp/v4/getNewsList.jsp";
        }
        ProtocolRequest request = new ProtocolRequest(0, buildUrl(url), ListNewsListProtocol.class, callback);

        HttpRequest.execute(request);
        return request;
    }
    
    /**
     * 新闻详情
     *
     * @param newsId 新闻id
     * @param callback 回调监听
     */
    public static ProtocolRequest getNewsDetail(String newsId, DataCallback callback) {
        // newsId is the only parameter, and the response is parsed as NewsDetailProtocol.
        ProtocolRequest request = new ProtocolRequest(0, buildUrl("/clt/jsp/v4/news.jsp"),
                NewsDetailProtocol.class, callback);

        Map<String, String> params = new HashMap<String, String>();
        params.put("newsId", newsId);

        request.addParams(params);
        HttpRequest.execute(request);
        return request;
    }

    /**
     * 用户信息查询（其他用户信息查询）
     *
     * @param userId 用户id
     * @param callback 回调监听
     */
    public static ProtocolRequest getUserInfo(String userId, DataCallback callback) {
        // userId is the only parameter, and the response is parsed as PersonalProtocol.
        ProtocolRequest request = new ProtocolRequest(0, buildUrl("/clt/jsp/v4/userInfo.jsp"),
                PersonalProtocol.class, callback);

        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);

        request.addParams(params);
        HttpRequest.execute(request);
        return request;
    }
    
    /**
     * 打开青少年模式
     *
     * @param pwd 青少年模式密码
     * @param level 模式级别
     * @param callback 回调监听
     */
    public static ProtocolRequest openYoungMode(String pwd, String level, DataCallback callback) {
        // The caller's callback reaches the request through YoungModeManager.wrapSyncingStatus;
        // changeYoungModeLevel and getYoungModeLevel wrap theirs the same way.
        ProtocolRequest request = new ProtocolRequest(0, buildUrl("/clt/v4/openYoungMode.msp"),
                PersonalProtocol.class, YoungModeManager.wrapSyncingStatus(callback));

        Map<String, String> params = new HashMap<String, String>();
        // pwd is sent as given, without the EncodeUtils step used by login, and level only when
        // non-empty.
        params.put("pwd", pwd);
        if(!TextUtils.isEmpty(level)) {
            params.put("level", level);
        }

        request.addParams(params);
        HttpRequest.execute(request);
        return request;
    }

    /**
     * 关闭青少年模式
     *
     * @param pwd 已经存在的密码
     * @param callback 回调监听
     */
    public static ProtocolRequest closeYoungMode(String pwd, DataCallback callback) {
        // Wrapped with wrapSyncingStatusWith and the argument true, rather than the plain
        // wrapSyncingStatus used when opening.
        ProtocolRequest request = new ProtocolRequest(0, buildUrl("/clt/v4/closeYoungMode.msp"),
                PersonalProtocol.class, YoungModeManager.wrapSyncingStatusWith(callback, true));

        Map<String, String> params = new HashMap<String, String>();
        params.put("pwd", pwd);

        request.addParams(params);
        HttpRequest.execute(request);
        return request;
    }

    /**
     * 验证青少年模式密码
     *
     * @param pwd 发送请求之前用户输入的密码
     * @param callback 回调监听
     */
    public static ProtocolRequest checkYoungMode(String pwd, DataCallback callback) {
        // Not wrapped, so the result of the password check goes straight to the caller's callback.
        ProtocolRequest request = new ProtocolRequest(1, buildUrl("/clt/v4/checkYoungMode.msp"),
                BaseProtocol.class, callback);

        Map<String, String> params = new HashMap<String, String>();
        params.put("pwd", pwd);

        request.addParams(params);
        HttpRequest.execute(request);
        return request;
    }

    /**
     * 修改青少年模式密码
     *
     * @param oldPwd 已经存在的密码
     * @param pwd 要更改成的密码
     * @param callback 回调监听
     */
    public static ProtocolRequest modifyYoungModePwd(String oldPwd, String pwd, DataCallback callback) {
        // Neither password is encoded, unlike modifyPwd for the account password.
        ProtocolRequest request = new ProtocolRequest(1, buildUrl("/clt/v4/modifyYoungModePwd.msp"),
                BaseProtocol.class, callback);

        Map<String, String> params = new HashMap<String, String>();
        params.put("oldPwd", oldPwd);
        params.put("pwd", pwd);

        request.addParams(params);
        HttpRequest.execute(request);
        return request;
    }
    
    /**
     * 修改青少年模式级别
     *
     * @param pwd 密码
     * @param level 新的级别
     * @param callback 回调监听
     */
    public static ProtocolRequest changeYoungModeLevel(String pwd, String level, DataCallback callback) {
        // Both pwd and level are always sent, and the callback is wrapped as in openYoungMode.
        ProtocolRequest request = new ProtocolRequest(1, buildUrl("/clt/v4/changeYoungModeLevel.msp"),
                PersonalProtocol.class, YoungModeManager.wrapSyncingStatus(callback));

        Map<String, String> params = new HashMap<String, String>();
        params.put("pwd", pwd);
        params.put("level", level);

        request.addParams(params);
        HttpRequest.execute(request);
        return request;
    }
    
    /**
     * 获取青少年模式级别
     *
     * @param callback 回调监听
     */
    public static ProtocolRequest getYoungModeLevel(DataCallback callback) {
        // An empty map is attached, and the callback is wrapped with wrapSyncingStatus.
        ProtocolRequest request = new ProtocolRequest(0, buildUrl("/clt/v4/getYoungModeLevel.msp"),
                PersonalProtocol.class, YoungModeManager.wrapSyncingStatus(callback));

        Map<String, String> params = new HashMap<String, String>();

        request.addParams(params);
        HttpRequest.execute(request);
        return request;
    }
    
    /**
     * 检测注销条件
     *
     * @param callback 回调监听
     */
    public static ProtocolRequest checkDestroy(DataCallback callback) {
        // Fixed path with an empty map. The response is parsed as DestroyProtocol.
        ProtocolRequest request = new ProtocolRequest(0, buildUrl("/clt/v4/checkDestroy.msp"),
                DestroyProtocol.class, callback);

        Map<String, String> params = new HashMap<String, String>();

        request.addParams(params);
        HttpRequest.execute(request);
        return request;
    }
    
    /**
     * 注销
     *
     * @param callback 回调监听
     */
    public static ProtocolRequest destroy(DataCallback callback) {
        // Same shape as checkDestroy, parsed as BaseProtocol.
        ProtocolRequest request = new ProtocolRequest(0, buildUrl("/clt/v4/destroy.msp"),
                BaseProtocol.class, callback);

        Map<String, String> params = new HashMap<String, String>();

        request.addParams(params);
        HttpRequest.execute(request);
        return request;
    }
    
    /**
     * 获取青少年模式级别，用于判断是否青少年模式
     *
     * @param callback 回调监听
     */
    public static ProtocolRequest getYoungModeLevelRaw(DataCallback callback) {
        // Same path as getYoungModeLevel, but the callback is wrapped with wrapSyncingLevel
        // instead of wrapSyncingStatus.
        ProtocolRequest request = new ProtocolRequest(0, buildUrl("/clt/v4/getYoungModeLevel.msp"),
                PersonalProtocol.class, YoungModeManager.wrapSyncingLevel(callback));

        Map<String, String> params = new HashMap<String, String>();

        request.addParams(params);
        HttpRequest.execute(request);
        return request;
    }

    /**
     * 获取免流规则
     *
     * @param scene 免流场景
     * @param callback 回调监听
     */
    public static ProtocolRequest getFreeFlowInfo(String scene, DataCallback callback) {
        // scene is sent as given, and the response is parsed as FreeFlowProtocol.
        ProtocolRequest request = new ProtocolRequest(0, buildUrl("/clt/v4/getFreeFlowInfo.msp"),
                FreeFlowProtocol.class, callback);
        
        Map<String, String> params = new HashMap<String, String>();
        params.put("scene", scene);

        request.addParams(params);
        HttpRequest.execute(request);
        return request;
    }
    
    /**
     * 获取视频列表（通用）
     *
     * @param objectId 视频id
     * @param callback 回调监听
     */
    public static ProtocolRequest getVideoList(String objectType, String objectId, DataCallback callback) {
        // The argument order is objectType then objectId, and both are sent as given.
        ProtocolRequest request = new ProtocolRequest(0, buildUrl("/clt/jsp/v4/getVideos.jsp"),
                VideoListProtocol.class, callback);

        Map<String, String> params = new HashMap<String, String>();
        params.put("objectId", objectId);
        params.put("objectType", objectType);

        request.addParams(params);
        HttpRequest.execute(request);
        return request;
    }

    /**
     * 获取评论列表（按位置）
     * @param url 评论列表翻页请求URL,可为空，为空且有帖子ID时请求默认评论列表
     * @param postId 帖子ID
     * @param callback 回调
     */
    public static ProtocolRequest getCommentList(String url, String postId,
            DataCallback<CommentReplyListProtocol> callback) {
        // Three cases. An empty url with a postId uses the default comments path with postId; an
        // empty url without a postId returns null; a given url is used with postId added only when
        // non-empty.
        if(!TextUtils.isEmpty(postId) && TextUtils.isEmpty(url)) {
            // buildUrl is applied only to this default. A caller-supplied url reaches the
            // constructor as given, so it must already be complete.
            url = buildUrl("/clt/jsp/v4/getComments.jsp");
        }
        if(TextUtils.isEmpty(url)) {
            return null;
        }
        // url here is already final, which is why the constructor gets it directly instead of
        // through buildUrl.
        ProtocolRequest request = new ProtocolRequest(0, url, CommentReplyListProtocol.class, callback);
        if(!TextUtils.isEmpty(postId)) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("postId", postId);
            request.addParams(params);
        }
        HttpRequest.execute(request);
        return request;
    }

    /**
     * 获取评论列表，只使用翻页URL
     * @param url 评论列表翻页请求URL,为空时不发请求
     * @param callback 回调
     */
    public static ProtocolRequest getCommentListDefault(String url,
            DataCallback<CommentReplyListProtocol> callback) {
        // Passes a null postId, so an empty url returns null and a given url is sent with no
        // parameters.
        return getCommentList(url, null, callback);
    }

    /**
     * 获取订阅和收藏的数量
     * @param callback 回调
     */
    public static ProtocolRequest getMyFollowCounts(DataCallback<MyFollowCountsProtocol> callback) {
        // Uses the typed ProtocolRequest constructor. No parameters are attached.
        ProtocolRequest request = new ProtocolRequest<MyFollowCountsProtocol>(0, buildUrl("/clt/jsp/v4/myFollowCounts.jsp"), MyFollowCountsProtocol.class, callback);
        HttpRequest.execute(request);
        return request;
    }

    /**
     * 获取网络检测地址
     * @param callback 回调
     */
    public static ProtocolRequest getNetworkCheckAddrs(DataCallback<NetWorkProtocol> callback) {
        // Same shape as getMyFollowCounts: a fixed path, no parameters, and the response parsed as
        // NetWorkProtocol.
        ProtocolRequest request = new ProtocolRequest<NetWorkProtocol>(0,
                buildUrl("/clt/jsp/v4/networkCheckAddrs.jsp"), NetWorkProtocol.class,
                callback);
        HttpRequest.execute(request);
        return request;
    }
}
