/*
 * Runs the search page's requests and its analytics reporting. loadSearch fetches a results page,
 * the first from a fixed path and later ones from nextUrl. onSearchLoaded attaches log info to
 * every user and result before handing the protocol to the caller's DataProvider.DataCallback,
 * since the presenter callback passed to the base class is null. requestSearch fetches suggestions
 * in the same searchRequest slot, so starting either request cancels the other. The search*Word
 * methods URL-encode the words and report them with a source label. logMsgClick and logMsgView map
 * a message's link type to a log type and attach log info, and a click may also report a check
 * event.
 */
package com.mobile.videonews.li.video.pages.search;

import android.content.Context;

import com.mobile.li.mobilelog.bean.info.sceneInfo.PageInfo;
import com.mobile.videonews.li.sdk.callback.DataProvider;
import com.mobile.videonews.li.sdk.net.callback.DataCallback;
import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;
import com.mobile.videonews.li.video.base.ContentActionPresenter;
import com.mobile.videonews.li.video.bean.SearchHotType;
import com.mobile.videonews.li.video.stat.ReportCodes;
import com.mobile.videonews.li.video.stat.StatCode;
import com.mobile.videonews.li.video.net.http.api.ApiRequests;
import com.mobile.videonews.li.video.net.http.request.ProtocolRequest;
import com.mobile.videonews.li.video.net.http.protocol.common.UserInfo;
import com.mobile.videonews.li.video.net.http.protocol.message.MsgInfo;
import com.mobile.videonews.li.video.net.http.protocol.search.SearchContInfo;
import com.mobile.videonews.li.video.net.http.protocol.search.SearchPagaProtocol;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class SearchPresenter extends ContentActionPresenter {

    /**
     * One slot is shared by result and suggestion requests, so at most one of the two is held at a
     * time.
     */
    private ProtocolRequest searchRequest;
    /**
     * Starts empty, so a load-more before any result has loaded requests an empty url.
     */
    private String nextUrl = "";

    public SearchPresenter(Context context) {
        // No presenter callback is given. Results reach the caller only through the
        // DataProvider.DataCallback passed to loadSearch.
        super(context, null);
    }

    @Override
    protected String getPageName() {
        return ReportCodes.PAGE_SEARCH;
    }

    @Override
    public PageInfo getPageInfo() {
        return pageInfo;
    }

    /**
     * 加载数据
     */
    public void loadSearch(boolean isRefresh,String match,final DataProvider.DataCallback callback) {

        if (isRefresh) {
            // A refresh reports a page start and uses the fixed first-page path. A load-more
            // reports a page end and uses the url from the last result.
            reportPageStart();
            requestCollect("/clt/jsp/v4/search.jsp",match, callback);
        } else {
            reportPageEnd();
            requestCollect(nextUrl,match, callback);
        }
    }


    public void requestCollect(String url,String match,final DataProvider.DataCallback callback) {

        // Cancelling here also drops a suggestion request started by requestSearch.
        if (searchRequest != null) {
            searchRequest.cancel();
            searchRequest = null;
        }
        searchRequest = ApiRequests.searchPage(url, match, new DataCallback<SearchPagaProtocol>() {
            @Override
            public void onSuccess(SearchPagaProtocol searchPagaProtocol) {
                onSearchLoaded(searchPagaProtocol, callback);
            }

            @Override
            public void onError(String code, String message) {
                // The error code is dropped; only the message reaches the caller, and a null
                // callback silences the error.
                if (callback != null)
                    callback.onError(message);
            }

            @Override
            public void onStart() {

            }
        });
    }

    public void requestSearch(String url, DataCallback dataCallback){
        if (searchRequest != null) {
            searchRequest.cancel();
            searchRequest = null;
        }
        // The suggestion response goes straight to dataCallback, without onSearchLoaded, so no log
        // info is attached and nextUrl is untouched.
        searchRequest = ApiRequests.searchSuggest(url,dataCallback);
    }


    public void initRefreshView() {
        // Only cancels a pending result or suggestion request; no view or data is touched.
        if (searchRequest != null) {
            searchRequest.cancel();
            searchRequest = null;
        }

    }


    public void onSearchLoaded(SearchPagaProtocol searchPagaProtocol, DataProvider.DataCallback callback) {

        // nextUrl and reqId are updated before any log info is built, so every row in this page
        // carries this response's reqId.
        nextUrl = searchPagaProtocol.getNextUrl();
        reqId = searchPagaProtocol.getReqId();
        reportPageExposure();
        for (int i = 0; i < searchPagaProtocol.getUserList().size(); i++) {
            UserInfo userInfo = searchPagaProtocol.getUserList().get(i);
            // Users are logged with type "1003" and 1-based positions within the user list. For 3
            // users, the first is position 1 of 3.
            userInfo.createLogInfo(reqId, StatCode.SEARCH_USER, userInfo.getUserId(), "1003", searchPagaProtocol.getUserList().size(), i + 1);
        }
        for (int i = 0; i < searchPagaProtocol.getSearchList().size(); i++) {
            String logId;
            String logType;
            int count;
            SearchContInfo searchContInfo = searchPagaProtocol.getSearchList().get(i);
            // Results with otype "8" log their video info with the video id and type "1005". Any
            // other result logs its content info with the content id and type "1001". The count in
            // both cases is the size of the whole result list.
            if (searchContInfo.getOtype().equals("8")) {
                logId = searchContInfo.getVideoInfo().getVideoId();
                logType = "1005";
                count = searchPagaProtocol.getSearchList().size();
                searchContInfo.getVideoInfo().createLogInfo(reqId, StatCode.SEARCH_RESULT, logId, logType, count, i + 1);
            } else {
                logId = searchContInfo.getContInfo().getContId();
                logType = "1001";
                count = searchPagaProtocol.getSearchList().size();
                searchContInfo.getContInfo().createLogInfo(reqId, StatCode.SEARCH_RESULT, logId, logType, count, i + 1);
            }
            // The same id, type and position are also attached to the wrapping result, so each
            // result carries two log infos.
            searchContInfo.createLogInfo(reqId, StatCode.SEARCH_RESULT, logId,logType, searchPagaProtocol.getSearchList().size(), i + 1);
        }

        // The whole protocol is handed over after all log info is attached.
        if (callback != null)
            callback.onData(searchPagaProtocol);
    }

    /**
     * Sets the id and reports exposure at once, for responses that did not pass through
     * onSearchLoaded.
     */
    public void setReqId(String reqId){
        this.reqId = reqId;
        reportPageExposure();
    }

    public String getReqId(){
        // Reads the id from pageInfo rather than the reqId field, and returns "" while pageInfo is
        // null.
        return pageInfo != null ? getPageInfo().getReq_id() : "";
    }

    public String getPvId(){
        return pageInfo != null ? getPageInfo().getPv_id() : "";
    }

    public void searchHistoryWord(String word){
        String wordUtf8 = null;
        try {
            // Words are URL-encoded as UTF-8 before reporting. If encoding ever failed, the report
            // would be made with null.
            wordUtf8 = URLEncoder.encode(word,"UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The same report call serves every source, and the label tells history words apart from
        // other words.
        reportSearch(wordUtf8,StatCode.SEARCH_HISTORY_WORD,"history_word");
    }

    /**
     * 搜索联想词条
     * @param word 联想词条
     * @param input 用户输入
     */
    public void searchAssociate(String word, String input){
        String wordUtf8 = null;
        try {
            wordUtf8 = URLEncoder.encode(word,"UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String inputUtf8 = null;
        try {
            inputUtf8 = URLEncoder.encode(input,"UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Associate words use the same stat code as user input. Only the label "associate_word"
        // and the extra encoded input tell them apart.
        reportSearchWithType(wordUtf8,inputUtf8,StatCode.SEARCH_INPUT_WORD,"associate_word");
    }

    public void searchUserInput(String word){
        String wordUtf8 = null;
        try {
            wordUtf8 = URLEncoder.encode(word,"UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        reportSearch(wordUtf8,StatCode.SEARCH_INPUT_WORD,"user_input");
    }

    public void searchHotWord(String word){
        String wordUtf8 = null;
        try {
            wordUtf8 = URLEncoder.encode(word,"UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Hot words get their own stat code and the label "hot_word".
        reportSearch(wordUtf8,StatCode.SEARCH_HOT_WORD,"hot_word");
    }


    public void logMsgClick(MsgInfo msgInfo){
        // id is always the message link. type stays "" for link types with empty branches and for
        // any type not listed.
        String id = "";
        String type = "";
        id = msgInfo.getLink();
        // Example: REPLY_COMMENT_TOPIC maps to type "1005" here, and the second chain then calls
        // reportCheckDetail.
        if(SearchHotType.COMMENT_CONT.equals(msgInfo.getLinkType())){
            type = "1001";
        }else if(SearchHotType.COMMENT_ACT.equals(msgInfo.getLinkType())){
            type = "1001";
        }else if(SearchHotType.COMMENT_ACT_VIDEO.equals(msgInfo.getLinkType())){

        }else if(SearchHotType.COMMENT_TOPIC.equals(msgInfo.getLinkType())){

        }else if(SearchHotType.COMMENT_LOCAL_CHANNEL_VIDEO.equals(msgInfo.getLinkType())){
            type = "1002";
        }else if(SearchHotType.COMMENT_NEWS.equals(msgInfo.getLinkType())){
            type = "2001";
        }else if(SearchHotType.REPLY_COMMENT_CONT.equals(msgInfo.getLinkType())){//回复评论
            type = "2001";
        }else if(SearchHotType.REPLY_COMMENT_ACT.equals(msgInfo.getLinkType())){//回复评论

        }else if(SearchHotType.REPLY_COMMENT_ACT_VIDEO.equals(msgInfo.getLinkType())){
            type = "2003";
        }else if(SearchHotType.REPLY_COMMENT_TOPIC.equals(msgInfo.getLinkType())){
            type = "1005";
        }else if(SearchHotType.REPLY_COMMENT_LOCAL_CHANNEL_VIDEO.equals(msgInfo.getLinkType())){
            type = "1003";
        }else if(SearchHotType.REPLY_COMMENT_NEWS.equals(msgInfo.getLinkType())){
            type = "1001";
        }else if(SearchHotType.REPLY_COMMENT_NEWS_AREC.equals(msgInfo.getLinkType())){
            type = "1001";
        }else if(SearchHotType.REPLY_COMMENT_NEWS_BLIVE.equals(msgInfo.getLinkType())){
            type = "1001";
        }else if(SearchHotType.REPLY_COMMENT_NEWS_CLIST.equals(msgInfo.getLinkType())){
            type = "1001";
        }else if(SearchHotType.REPLY_COMMENT_NEWS_DLIST.equals(msgInfo.getLinkType())){
            type = "1005";
        }else if(SearchHotType.REPLY_COMMENT_NEWS_ELIST.equals(msgInfo.getLinkType())){
            type = "1005";
        }else if(SearchHotType.REPLY_COMMENT_NEWS_FLIST.equals(msgInfo.getLinkType())){
            type = "1008";
        }
        // Log info is attached before any report. It uses the message's own count and position,
        // not the search list's.
        msgInfo.createLogInfo(reqId,StatCode.SEARCH_HOT_WORD,id,type,msgInfo.getLogCount(),msgInfo.getLogPosition());
        // This chain only picks which report to send. Link types with empty branches, or none
        // listed, get log info and no report.
        if(SearchHotType.COMMENT_CONT.equals(msgInfo.getLinkType())){
            reportCheckDetail(msgInfo);//查看评论
        }else if(SearchHotType.COMMENT_ACT.equals(msgInfo.getLinkType())){
            reportCheckDetail(msgInfo);//查看评论
        }else if(SearchHotType.COMMENT_ACT_VIDEO.equals(msgInfo.getLinkType())){

        }else if(SearchHotType.COMMENT_TOPIC.equals(msgInfo.getLinkType())){

        }else if(SearchHotType.COMMENT_LOCAL_CHANNEL_VIDEO.equals(msgInfo.getLinkType())){
            reportCheckList(msgInfo);
        }else if(SearchHotType.COMMENT_NEWS.equals(msgInfo.getLinkType())){

        }else if(SearchHotType.REPLY_COMMENT_CONT.equals(msgInfo.getLinkType())){//回复评论
            reportCheckList(msgInfo);
        }else if(SearchHotType.REPLY_COMMENT_ACT.equals(msgInfo.getLinkType())){//回复评论

        }else if(SearchHotType.REPLY_COMMENT_ACT_VIDEO.equals(msgInfo.getLinkType())){
            reportCheckList(msgInfo);
        }else if(SearchHotType.REPLY_COMMENT_TOPIC.equals(msgInfo.getLinkType())){
            reportCheckDetail(msgInfo);//查看评论
        }else if(SearchHotType.REPLY_COMMENT_LOCAL_CHANNEL_VIDEO.equals(msgInfo.getLinkType())){
            reportCheckHotList(msgInfo);
        }else if(SearchHotType.REPLY_COMMENT_NEWS.equals(msgInfo.getLinkType())){

        }else if(SearchHotType.REPLY_COMMENT_NEWS_AREC.equals(msgInfo.getLinkType())){

        }else if(SearchHotType.REPLY_COMMENT_NEWS_BLIVE.equals(msgInfo.getLinkType())){

        }else if(SearchHotType.REPLY_COMMENT_NEWS_CLIST.equals(msgInfo.getLinkType())){

        }else if(SearchHotType.REPLY_COMMENT_NEWS_DLIST.equals(msgInfo.getLinkType())){

        }else if(SearchHotType.REPLY_COMMENT_NEWS_ELIST.equals(msgInfo.getLinkType())){

        }else if(SearchHotType.REPLY_COMMENT_NEWS_FLIST.equals(msgInfo.getLinkType())){
            reportCheckDetail(msgInfo);//查看评论
        }
    }


    /**
     * Uses the same link-type table as logMsgClick but sends no report. If one table is edited
     * without the other, click and view logs will disagree.
     */
    public void logMsgView(MsgInfo msgInfo){
        String id = "";
        String type = "";
        id = msgInfo.getLink();
        if(SearchHotType.COMMENT_CONT.equals(msgInfo.getLinkType())){
            type = "1001";
        }else if(SearchHotType.COMMENT_ACT.equals(msgInfo.getLinkType())){
            type = "1001";
        } else if(SearchHotType.COMMENT_ACT_VIDEO.equals(msgInfo.getLinkType())){

        }else if(SearchHotType.COMMENT_TOPIC.equals(msgInfo.getLinkType())){

        }else if(SearchHotType.COMMENT_LOCAL_CHANNEL_VIDEO.equals(msgInfo.getLinkType())){
            type = "1002";
        }else if(SearchHotType.COMMENT_NEWS.equals(msgInfo.getLinkType())){
            type = "2001";
        }else if(SearchHotType.REPLY_COMMENT_CONT.equals(msgInfo.getLinkType())){//回复评论
            type = "2001";
        }else if(SearchHotType.REPLY_COMMENT_ACT.equals(msgInfo.getLinkType())){//回复评论

        }else if(SearchHotType.REPLY_COMMENT_ACT_VIDEO.equals(msgInfo.getLinkType())){
            type = "2003";
        }else if(SearchHotType.REPLY_COMMENT_TOPIC.equals(msgInfo.getLinkType())){
            type = "1005";
        }else if(SearchHotType.REPLY_COMMENT_LOCAL_CHANNEL_VIDEO.equals(msgInfo.getLinkType())){
            type = "1003";
        }else if(SearchHotType.REPLY_COMMENT_NEWS.equals(msgInfo.getLinkType())){
            type = "1001";
        }else if(SearchHotType.REPLY_COMMENT_NEWS_AREC.equals(msgInfo.getLinkType())){
            type = "1001";
        }else if(SearchHotType.REPLY_COMMENT_NEWS_BLIVE.equals(msgInfo.getLinkType())){
            type = "1001";
        }else if(SearchHotType.REPLY_COMMENT_NEWS_CLIST.equals(msgInfo.getLinkType())){
            type = "1001";
        }else if(SearchHotType.REPLY_COMMENT_NEWS_DLIST.equals(msgInfo.getLinkType())){
            type = "1005";
        }else if(SearchHotType.REPLY_COMMENT_NEWS_ELIST.equals(msgInfo.getLinkType())){
            type = "1005";
        }else if(SearchHotType.REPLY_COMMENT_NEWS_FLIST.equals(msgInfo.getLinkType())){
            type = "1008";
        }
        // The view reuses the SEARCH_HOT_WORD code and the message's own count and position, the
        // same as a click.
        msgInfo.createLogInfo(reqId,StatCode.SEARCH_HOT_WORD,id,type,msgInfo.getLogCount(),msgInfo.getLogPosition());
    }


    @Override
    public String getKey() {
        return null;
    }
}
