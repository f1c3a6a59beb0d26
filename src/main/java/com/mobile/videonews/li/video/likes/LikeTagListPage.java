/*
 * Pages through the tags the user has liked and flattens each tag into display rows for the tag
 * list adapter. A load fetches either a fixed first-page path or the stored next link. Only one
 * request is live at a time, and the has-more flag comes from the next link. For each tag,
 * onTagListLoaded first attaches log info to the tag and to every one of its contents. It then
 * emits a header row, up to two content rows and a divider row. Tag clicks, content clicks and
 * un-collects are forwarded to inherited reporting and request helpers.
 */
package com.mobile.videonews.li.video.likes;

import android.content.Context;
import android.text.TextUtils;

import com.mobile.videonews.li.sdk.callback.DataProvider;
import com.mobile.videonews.li.sdk.callback.PresenterCallback;
import com.mobile.videonews.li.sdk.net.callback.DataCallback;
import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;
import com.mobile.videonews.li.video.adapter.mine.CollectTagAdapter;
import com.mobile.videonews.li.video.base.ContentActionPresenter;
import com.mobile.videonews.li.video.bean.CollectTagBean;
import com.mobile.videonews.li.video.net.http.api.ApiRequests;
import com.mobile.videonews.li.video.net.http.protocol.common.CollectTag;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.video.net.http.protocol.mine.LikeTagListProtocol;
import com.mobile.videonews.li.video.net.http.request.ProtocolRequest;
import com.mobile.videonews.li.video.stat.ReportCodes;
import com.mobile.videonews.li.video.stat.StatCode;

import java.util.ArrayList;
import java.util.List;

public class LikeTagListPage extends ContentActionPresenter {

    /**
     * Next-page path from the last successful reply; null or empty ends paging and makes has-more
     * false.
     */
    private String nextUrl;
    /**
     * The running list request, cancelled whenever a new page is requested.
     */
    private ProtocolRequest listRequest;

    public LikeTagListPage(Context mContext, PresenterCallback presenterCallback) {
        super(mContext, presenterCallback);
    }

    @Override
    protected String getPageName() {
        return ReportCodes.PAGE_COLLECT;
    }

    public void load(boolean loadFirst, final DataProvider.LoadCallback callback) {
        if (loadFirst) {
            reportPageStart();
            String url = "/clt/jsp/v4/myLikeTagList.jsp";
            loadPage(url, callback);
        } else {
            // 进入下一页
            reportPageEnd();
            loadPage(nextUrl, callback);
        }
    }

    public void loadPage(String url, final DataProvider.LoadCallback callback) {
        if (listRequest != null) {
            listRequest.cancel();
            listRequest = null;
        }
        // Stored so that a later loadPage call can cancel this request before sending the next
        // one.
        listRequest = ApiRequests.getLikeTagList(url, new DataCallback<LikeTagListProtocol>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(LikeTagListProtocol consequence) {
                onTagListLoaded(consequence, callback);
            }

            @Override
            public void onError(String error, String message) {
                if (callback != null) {
                    // On failure nextUrl still holds the last good page's link, so has-more is
                    // unchanged.
                    callback.onResult(message, !TextUtils.isEmpty(nextUrl));
                }
            }
        });
    }

    public void onTagListLoaded(LikeTagListProtocol protocol, DataProvider.LoadCallback callback) {
        nextUrl = protocol.getNextUrl();
        // reqId is set first because the tag and content log info below are built from it.
        reqId = protocol.getReqId();
        reportPageExposure();
        List<Object> result = new ArrayList<Object>();
        for (int i = 0; i < protocol.getTagList().size(); i++) {
            CollectTag bean = protocol.getTagList().get(i);
            // Both the tag and its contents use code 302002 and tag "1002". A tag's position
            // counts among the page's tags, while a content's position counts only within its own
            // tag, so the second content of any tag logs 2 of that tag's content count.
            bean.createLogInfo(reqId, StatCode.CODE_302002, bean.getTagId(), "1002", protocol.getTagList().size(), i + 1);
            // Every content is logged here, even though no more than the first two become rows
            // below.
            for (int j = 0; j < bean.getContList().size(); j++) {
                ListContInfo contInfo = bean.getContList().get(j);
                contInfo.createLogInfo(reqId, StatCode.CODE_302002, contInfo.getContId(), "1002", bean.getContList().size(), j + 1);
            }
            //标签头
            CollectTagBean bean0 = new CollectTagBean();
            bean0.setType(CollectTagAdapter.TYPE_HEADER);
            bean0.setInfo(bean);
            // 添加上去
            result.add(bean0);
            // Rows per tag follow its content count: 0 contents give header and divider (2 rows),
            // 1 gives 3 rows, and 2 or more give 4 rows with anything past the second dropped.
            if (bean.getContList().size() == 1) {
                CollectTagBean bean1 = new CollectTagBean();
                ListContInfo info1 = bean.getContList().get(0);
                bean1.setType(CollectTagAdapter.TYPE_CONT);
                // The playback position equals the content's index in the tag's list, 0 here and 1
                // for the second row.
                bean1.setPlaybackPos(0);
                bean1.setInfo(info1);
                result.add(bean1);
            }
            if (bean.getContList().size() >= 2) {
                CollectTagBean bean1 = new CollectTagBean();
                ListContInfo info1 = bean.getContList().get(0);
                bean1.setType(CollectTagAdapter.TYPE_CONT);
                bean1.setPlaybackPos(0);
                bean1.setInfo(info1);
                result.add(bean1);

                CollectTagBean bean2 = new CollectTagBean();
                ListContInfo info2 = bean.getContList().get(1);
                bean2.setType(CollectTagAdapter.TYPE_CONT);
                bean2.setPlaybackPos(1);
                bean2.setInfo(info2);
                result.add(bean2);
            }
            // The divider row carries no info, only its type, and closes every tag's group.
            CollectTagBean lineBean = new CollectTagBean();
            lineBean.setType(CollectTagAdapter.TYPE_LINE);
            result.add(lineBean);
        }
        if (callback != null) {
            // The flattened rows, not the tags themselves, are what the caller receives.
            callback.onListResult(result, !TextUtils.isEmpty(nextUrl));
        }
    }

    /**
     * Sends the tag like flag ("2" cancels), logging the action first.
     */
    public void cancelTagCollect(String tagId, String flag, BaseLogProtocol protocol, DataCallback callback) {
        cancelCollectRequest(tagId, flag, protocol, callback);
    }

    /**
     * A collected tag was opened.
     */
    public void onTagClick(BaseLogProtocol tag) {
        // Opening a tag is reported as a list check, while opening one of its contents is reported
        // as a detail check.
        reportCheckList(tag);
    }

    /**
     * A content under a collected tag was opened.
     */
    public void onTagContClick(BaseLogProtocol contInfo) {
        reportCheckDetail(contInfo);
    }

    /**
     * The first page failed while nothing is listed: the error view is shown.
     */
    public void showFailView() {
        showError();
    }

    @Override
    public String getKey() {
        return null;
    }

}
