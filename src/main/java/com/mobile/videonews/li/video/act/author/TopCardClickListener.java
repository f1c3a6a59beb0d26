/*
 * Turns a tap on the author page's top card into a click record and then a jump to that card's
 * detail. The click is logged with the activity's expSourceId under the author page, with area and
 * item info built from the same card.
 */
package com.mobile.videonews.li.video.act.author;

import android.view.View;

import com.mobile.li.mobilelog.bean.info.sceneInfo.AreaInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.ItemInfo;
import com.mobile.videonews.li.video.bean.RectBean;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.video.statistics.AreaConstants;
import com.mobile.videonews.li.video.statistics.BehaviorLogger;
import com.mobile.videonews.li.video.statistics.ExpPage;
import com.mobile.videonews.li.video.util.IntentNavigator;

/**
 * A tap on the top card is logged and its detail opens from the card.
 */
class TopCardClickListener implements View.OnClickListener {

    private final AuthorAty activity;
    private final ListContInfo info;

    TopCardClickListener(AuthorAty activity, ListContInfo info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        // The card's request id is used three times, for the area, the item and the click itself,
        // so all three records carry the same id.
        AreaInfo areaInfo = new AreaInfo(info.getReqId(), AreaConstants.AREA_AUTHOR);
        ItemInfo itemInfo = new ItemInfo(info.getReqId(), info.getContId(), "1001", null);
        BehaviorLogger.logClick(info.getReqId(), activity.expSourceId, ExpPage.AUTHOR_PAGE, "check_detail", areaInfo, itemInfo);
        // Opens only after logging, and passes the tapped view wrapped in a RectBean along with
        // the card's info.
        IntentNavigator.openContDetail(activity, info, false, 1, new RectBean(v, 1), 1);
    }
}
