/*
 * Builds one card entirely in code: a vertical layout holding a cover image and a title of at most
 * two lines, both as wide as the card. The card measures itself once while it is built, so a
 * caller can read its width and height before it is attached to any parent. The parent's tag
 * decides which log area a click reports, and a click then opens the content.
 */
package com.mobile.videonews.li.video.act.detail.component;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mobile.li.mobilelog.bean.info.sceneInfo.AreaInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.ItemInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.ItemPositionInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.PageInfo;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.video.stat.ActionLogHelper;
import com.mobile.videonews.li.video.statistics.AreaConstants;
import com.mobile.videonews.li.video.util.CommonUtils;
import com.mobile.videonews.li.video.util.IntentNavigator;

/**
 * One card of the older detail page's related or album row: a 16:9 cover over the title, 40% of
 * the screen wide. The album card of the content being shown is marked; a tap logs the click and
 * opens the content.
 */
public class RelatedItemView {

    private final LinearLayout view;
    private final int itemWidth;
    private final int itemHeight;

    public RelatedItemView(final Activity activity, final ListContInfo info, String currentContId, ViewGroup parent,
                           final int position, final int count, final String reqId, final String category, final String fromPage) {
        // With a 1080-pixel screen the card is 432 wide, and the cover is 432 * 9 / 16 = 243 high;
        // integer division drops any fraction.
        itemWidth = (int) (ScreenUtils.getScreenWidth() * 0.4f);
        int coverHeight = itemWidth * 9 / 16;
        view = new LinearLayout(activity);
        view.setOrientation(LinearLayout.VERTICAL);
        SimpleDraweeView cover = new SimpleDraweeView(activity);
        view.addView(cover, new LinearLayout.LayoutParams(itemWidth, coverHeight));
        CommonUtils.loadSmallImage(cover, info.getPic());
        TextView title = new TextView(activity);
        title.setText(info.getName());
        title.setMaxLines(2);
        // The title is selected only when the content id is non-null and equals the current id, so
        // a null current id never selects a card.
        title.setSelected(info.getContId() != null && info.getContId().equals(currentContId));
        view.addView(title, new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The width is exact and the height is unspecified, so the measured height is the cover
        // plus however many lines the title takes, one or two.
        view.measure(View.MeasureSpec.makeMeasureSpec(itemWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        // This height is fixed here; later changes to the title text do not update it.
        itemHeight = view.getMeasuredHeight();
        // The album row's tag is 1, the related row's 2 (set by the page).
        final String area = Integer.valueOf(1).equals(parent.getTag()) ? AreaConstants.AREA_ALBUM : AreaConstants.AREA_RELATED;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position and count are sent as strings, so the third card of eight reports
                // "8" and "3".
                ActionLogHelper.buildClickLog(new PageInfo(reqId, fromPage, category), "check_detail", new AreaInfo(reqId, area),
                        new ItemInfo(reqId, info.getContId(), "1001", new ItemPositionInfo(count + "", position + "")));
                IntentNavigator.openDetail(activity, info, false);
            }
        });
    }

    public View getView() {
        return view;
    }

    public int getItemWidth() {
        return itemWidth;
    }

    /**
     * Returns the height measured in the constructor, not the card's current laid-out height.
     */
    public int getItemHeight() {
        return itemHeight;
    }
}
