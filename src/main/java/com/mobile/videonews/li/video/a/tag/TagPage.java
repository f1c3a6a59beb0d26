/*
 * Presents the contents of a single tag, paging through them and flattening each response into
 * typed list items. setLoading starts either a first-page request with an empty url or a follow-on
 * request with nextUrl. requestTag sends that request, writing first-page data to PageCache when
 * caching is on, and handleTag builds the items. handleTag also records state the screen reads
 * afterwards: the tag info from the first response, the first content of a loading page, and up to
 * four content names.
 */
package com.mobile.videonews.li.video.a.tag;

import android.content.Context;
import android.text.TextUtils;

import com.mobile.videonews.li.sdk.callback.PresenterCallback;
import com.mobile.videonews.li.sdk.net.callback.DataCallback;
import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;
import com.mobile.videonews.li.video.ads.PageCache;
import com.mobile.videonews.li.video.base.ContentActionPresenter;
import com.mobile.videonews.li.video.bean.ItemDataBean;
import com.mobile.videonews.li.video.net.http.api.ApiRequests;
import com.mobile.videonews.li.video.net.http.protocol.columes.TagProtocol;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.TagInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.UserInfo;
import com.mobile.videonews.li.video.stat.ReportCodes;
import com.mobile.videonews.li.video.stat.StatCode;
import com.mobile.videonews.li.video.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class TagPage extends ContentActionPresenter {
    private ListContInfo firstCont;
    private List<String> contNames;

    private String tagId;
    private boolean firstPage = true;
    private TagInfo tagInfo;
    /**
     * Read inside the success callback, so a change affects every response handled after it.
     */
    private boolean cacheEnabled = true;

    public TagPage(Context mContext, PresenterCallback callback, String tagId) {
        super(mContext, callback);
        this.tagId = tagId;
    }

    @Override
    public void setLoading(boolean loading) {
        super.setLoading(loading);
        if (loading) {
            reportPageStart();
            // An empty url marks the first page, and requestTag uses it to decide whether to
            // cache.
            requestTag("");
        } else {
            reportPageEnd();
            requestTag(nextUrl);
        }
    }

    public void requestTag(final String url) {
        // 取消上一次的请求
        if (null != request) {
            request.cancel();
            request = null;
        }
        request = ApiRequests.getTagConts(url, tagId, new DataCallback<TagProtocol>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(TagProtocol data) {
                // 首页数据写入缓存
                if (TextUtils.isEmpty(url) && cacheEnabled) {
                    PageCache.save("RANK_LIST_PAGE_" + tagId, data);
                }

                handleTag(data);
            }

            @Override
            public void onError(String errType, String msg) {
                notifyError(errType, msg);

            }
        });
    }

    @Override
    protected String getPageParam() {
        return "1002";
    }

    public void handleTag(final TagProtocol data) {
        nextUrl = data.getNextUrl();
        reqId = data.getReqId();
        reportPageExposure();

        List<Object> mItems = new ArrayList<Object>();
        TagInfo tagInfo = data.getTagInfo();
        // The tag is logged as a single item, with count 1 at position 1.
        tagInfo.createLogInfo(reqId, StatCode.CODE_107002, tagInfo.getTagId(), "1002", 1, 1);

        // Only the first response's tag info is kept. Later pages do not replace what
        // getTagInfo returns.
        if (firstPage) {
            TagPage.this.tagInfo = tagInfo;
        }
        firstPage = false;
        // The loading flag marks a first-page response, and only then is the name list reset, so
        // later pages add to the same list until it holds four names.
        if (loading) {
            if (contNames == null) {
                contNames = new ArrayList<String>();
            } else {
                contNames.clear();
            }
        }

        // When the tag has an ad image, a type 10002 item holding the tag info is placed ahead of
        // the contents.
        if (!TextUtils.isEmpty(tagInfo.getAdImg())) {
            ItemDataBean itemBean = new ItemDataBean(10002);
            itemBean.setObject(tagInfo);
            mItems.add(itemBean);
        }

        // Each content becomes a type 1 item, switched to card type 15 when isAdCard accepts it.
        // Its author is logged with the content's own count and position, and the content itself
        // with its 1-based index in this page.
        for (int i = 0; i < data.getContList().size(); i++) {
            final ListContInfo cardInfo = data.getContList().get(i);
            if (i == 0 && loading) {
                firstCont = cardInfo;
            }
            if (contNames.size() < 4) {
                contNames.add(cardInfo.getName());
            }
            UserInfo userInfo = cardInfo.getUserInfo();
            userInfo.createLogInfo(reqId, StatCode.CODE_107004, userInfo.getUserId(), "1003", cardInfo.getLogCount(), cardInfo.getLogPosition());
            cardInfo.createLogInfo(reqId, StatCode.CODE_107003, cardInfo.getContId(), "1001", data.getContList().size(), i + 1);
            final ItemDataBean itemBean = new ItemDataBean(1);
            if (CommonUtils.isAdCard(cardInfo)) {
                itemBean.setCardType(15);
            }

            itemBean.setObject(cardInfo);
            itemBean.setFullDayPage(true);
            mItems.add(itemBean);

        }
        // Related tags follow the contents: one type 10000 header before the first tag, then for
        // each tag a type 10001 item and a type 5 item per content. For example, two contents and
        // one related tag with three contents, with no ad image, give 2 + 1 + 1 + 3 = 7 items.
        for (int j = 0; j < data.getRelateTagList().size(); j++) {

            if (j == 0) {
                ItemDataBean header = new ItemDataBean(10000);
                header.setObject("");
                mItems.add(header);
            }
            final ItemDataBean itemHeader = new ItemDataBean(10001);
            itemHeader.setObject(data.getRelateTagList().get(j));
            mItems.add(itemHeader);

            List<ListContInfo> relatedList = data.getRelateTagList().get(j).getContList();
            for (int k = 0; k < relatedList.size(); k++) {
                final ListContInfo cardInfo = relatedList.get(k);
                cardInfo.createLogInfo(reqId, StatCode.CODE_107001, cardInfo.getContId(), "1001", relatedList.size(), k + 1);
                final ItemDataBean itemBean = new ItemDataBean(5);
                itemBean.setObject(cardInfo);
                mItems.add(itemBean);
            }
        }
        // Ad exposure monitors are sent for the built items before the items are handed to the
        // list.
        sendAdExposureMonitors(mItems, context);
        notifyList(mItems);
    }

    @Override
    public String getKey() {

        return "TAG_PAGE_" + tagId;
    }

    @Override
    protected String getPageName() {
        return ReportCodes.PAGE_TAG;
    }

    public void reportTagClick(TagInfo tagInfo) {
        BaseLogProtocol bean = new BaseLogProtocol();
        // A fresh log bean carries the click, using the count and position stored on the given
        // tag.
        bean.createLogInfo(reqId, StatCode.CODE_107002, tagInfo.getTagId(), "1002", tagInfo.getLogCount(), tagInfo.getLogPosition());
        reportCheckList(bean);
    }

    public TagInfo getTagInfo() {
        // Before the first response is handled, an invalidated empty TagInfo is created and
        // returned so callers do not get null, and the first handled response then replaces it.
        if (tagInfo == null) {
            tagInfo = new TagInfo();
            tagInfo.invalidate();
        }
        return tagInfo;
    }

    public ListContInfo getTopCont() {
        return firstCont;
    }

    /**
     * Holds at most four names and stays null until a first-page response has been handled.
     */
    public List<String> getTagNames() {
        return contNames;
    }

    /**
     * Whether the first page of the tag is written to the page cache.
     */
    public void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    /**
     * Sends the tag like flag through optTagLike; "1" is logged as collect, anything else as
     * cancel.
     */
    public void collectTag(String tagId, String isCollect, TagInfo tag, DataCallback callback) {
        cancelCollectRequest(tagId, isCollect, tag, callback);
    }

    public String getReqId() {
        // Both ids come from pageInfo when it exists, and an empty string is returned otherwise
        // instead of null.
        if (pageInfo != null) {
            return getPageInfo().getReq_id();
        } else {
            return "";
        }
    }

    public String getPvId() {
        if (pageInfo != null) {
            return getPageInfo().getPv_id();
        } else {
            return "";
        }
    }

    @Override
    protected String getReqIdSuffix() {
        return tagId;
    }
}
