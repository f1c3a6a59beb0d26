/*
 * Pages one headline card per ListContInfo. setItems fills the adapter's own list. instantiateItem
 * inflates a card, fills in the picture, corner label, title, node name, duration and live status,
 * and adds the card to the pager. Returning POSITION_NONE makes every data change rebuild all
 * cards. setPrimaryItem keeps the card on screen for getPrimaryView.
 */
package com.mobile.videonews.li.video.adapter.main.home;

import android.content.Context;
import androidx.viewpager.widget.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.b.LiveStatusHelper;
import com.mobile.videonews.li.video.g.ImageLoadUtils;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;

import java.util.ArrayList;
import java.util.List;

public class MainTopPageHeadLinesViewPagerAdapter extends PagerAdapter {

    private Context context;
    private List<ListContInfo> items;
    private View primaryView;//VP中当前显示的view

    public MainTopPageHeadLinesViewPagerAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE for every page makes notifyDataSetChanged drop and rebuild all pages. New
        // items from setItems then replace the pages already shown.
        return POSITION_NONE;
    }

    /**
     * Copies the given items into the adapter's own list, so later changes to the caller's list do
     * not reach it. A null or empty list leaves no pages. It does not notify the pager, so callers
     * call notifyDataSetChanged afterwards.
     */
    public void setItems(List<ListContInfo> newItems) {
        items.clear();
        if (newItems != null && newItems.size() > 0) {
            for (ListContInfo item : newItems) {
                items.add(item);
            }
        }
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // The page key is the root view that instantiateItem returns, so a view matches only
        // itself.
        return arg0 == arg1;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup parent, int position) {
        // Inflated without a parent and added to the container by hand at the end. The same root
        // view is returned as the page key.
        View rootView = LayoutInflater.from(context).inflate(R.layout.frag_main_top_page_item_headline, null);


        SimpleDraweeView img_headline_item = (SimpleDraweeView) rootView.findViewById(R.id.img_headline_item);
        TextView tv_v2_headline_sole = (TextView) rootView.findViewById(R.id.tv_v2_headline_sole);
        TextView tv_headline_head = (TextView) rootView.findViewById(R.id.tv_headline_head);
        TextView tv_v2_headline_column = (TextView) rootView.findViewById(R.id.tv_v2_headline_column);
        TextView tv_v2_headline_time = (TextView) rootView.findViewById(R.id.tv_v2_headline_time);

        LinearLayout lv_v2_medium_card_live_status = (LinearLayout) rootView.findViewById(R.id.lv_v2_medium_card_live_status);
        ImageView iv_v2_medium_card_live_status = (ImageView) rootView.findViewById(R.id.iv_v2_medium_card_live_status);
        TextView tv_v2_medium_card_live_status = (TextView) rootView.findViewById(R.id.tv_v2_medium_card_live_status);
        TextView tv_v2_medium_card_column_line = (TextView) rootView.findViewById(R.id.tv_v2_medium_card_column_line);
        TextView tv_v2_headline_column_line = (TextView) rootView.findViewById(R.id.tv_v2_headline_column_line);


        ListContInfo item = items.get(position);
        ImageLoadUtils.loadImage(img_headline_item,item.getPic());
        ImageLoadUtils.showCornerLabel(tv_v2_headline_sole,item.getCornerLabelDesc());
        tv_headline_head.setText(item.getName());
        // Each item needs node info, since its name is read here without a check.
        tv_v2_headline_column.setText(item.getNodeInfo().getName());
        // The duration and the separator before it show or hide together. With a non-empty
        // duration both are visible; with an empty one both are gone, so no separator is left
        // after the column name.
        if(!TextUtils.isEmpty(item.getDuration())){
            tv_v2_headline_column_line.setVisibility(View.VISIBLE);
            tv_v2_headline_time.setVisibility(View.VISIBLE);
            tv_v2_headline_time.setText(item.getDuration());
        }else{
            tv_v2_headline_column_line.setVisibility(View.GONE);
            tv_v2_headline_time.setVisibility(View.GONE);
        }


        // An empty live status hides the whole status block. Any other value goes to
        // LiveStatusHelper for both the icon and the text.
        if(TextUtils.isEmpty(item.getLiveStatus())){
            lv_v2_medium_card_live_status.setVisibility(View.GONE);
        }else{
            lv_v2_medium_card_live_status.setVisibility(View.VISIBLE);
            iv_v2_medium_card_live_status.setImageResource(LiveStatusHelper.getStatusIcon(item.getLiveStatus()));
            tv_v2_medium_card_live_status.setText(LiveStatusHelper.getStatusText(item.getLiveStatus()));
        }

        parent.addView(rootView);
        return rootView;
    }

    @Override
    public void destroyItem(ViewGroup parent, int position, Object content) {
        parent.removeView((View) content);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The page is stored before the superclass call, so getPrimaryView returns null until the
        // pager first sets a primary page.
        this.primaryView = (View) object;
        super.setPrimaryItem(container, position, object);
    }

    public View getPrimaryView() {
        return primaryView;
    }


}
