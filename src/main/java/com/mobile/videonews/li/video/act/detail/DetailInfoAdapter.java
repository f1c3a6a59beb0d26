package com.mobile.videonews.li.video.act.detail;

import com.mobile.li.mobilelog.bean.info.ExpItemsInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.AreaInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.ItemInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.ItemPositionInfo;
import com.mobile.videonews.li.video.act.detail.action.DetailReporter;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.video.net.http.protocol.detail.DetailProtocol;
import com.mobile.videonews.li.video.stat.StatCode;

import java.util.ArrayList;
import java.util.List;

/**
 * The current detail reporter under the name and calls the older detail pages use; the category
 * is the page type. Each click of the older page is logged as the current detail logs the same
 * click.
 */
public class DetailInfoAdapter extends DetailReporter {

    /**
     * What the older detail page shows for its actions (refresh state, toasts, buttons, column).
     */
    public interface DetailView {
        void setRefreshingState(boolean refresh);

        void onRefreshHidden();

        void onRefreshError(int what);

        void onButtonsUpdate();

        void onToastRes(int what);

        void onToast(String res);

        void onLogoInfoUpdate();
    }

    private DetailProtocol detail;

    public DetailInfoAdapter(String category) {
        super(category);
    }

    public void setDetail(DetailProtocol detail) {
        this.detail = detail;
        setDetailProtocol(detail);
    }

    /** A new content is shown: its page view is logged. */
    public void reset() {
        startPage(getSourcePage(), getRefPageId());
    }

    public String getFromPage() {
        return getSourcePage();
    }

    public void onAuthorClick(String userId) {
        reportCheckList(userId);
    }

    public void onCommentClick() {
        reportCommentCheckList();
    }

    public void onLoadMoreClick() {
        reportCommentCheckList();
    }

    public void onCommentInputClick(String postId) {
        reportOpenComment();
    }

    public void onLikeClick() {
        reportLikeClick();
    }

    public void onCollectClick() {
        reportCollectClick();
    }

    public void onDownloadClick(String definition) {
        reportDownload(definition);
    }

    public void onSubscribeClick(boolean subscribe) {
        if (detail != null && detail.getContent() != null && detail.getContent().getNodeInfo() != null) {
            reportSubscribe(subscribe, detail.getContent().getNodeInfo().getNodeId(), StatCode.CODE_200002);
        }
    }

    public void onNodeClick() {
        if (detail != null && detail.getContent() != null && detail.getContent().getNodeInfo() != null) {
            reportCheckList(detail.getContent().getNodeInfo().getNodeId());
        }
    }

    public void onShareClick() {
        if (detail != null && detail.getContent() != null) {
            reportEvent(detail.getContent().getContId(), StatCode.DETAIL_SHARE, "share", "1001", null, null);
        }
    }

    /**
     * The items of one list (area) shown on screen, with their places among count items.
     */
    public void onItemsExposed(String area, List<ListContInfo> data, int count) {
        List<ItemInfo> items = new ArrayList<ItemInfo>();
        for (ListContInfo info : data) {
            items.add(new ItemInfo(getReqId(), info.getContId(), "1001", new ItemPositionInfo(count + "", info.getLogPosition() + "")));
        }
        if (!items.isEmpty()) {
            reportExposure(null, null, null, new ExpItemsInfo(new AreaInfo(getReqId(), area), items));
        }
    }
}
