/*
 * Builds the pages of a headline image pager from a list of content items. setItems copies the
 * list, and instantiateItem inflates one page per item and adds it to the container. It shows the
 * image and title, a corner label, a live-status badge, and either a topic tag or a location line.
 * Each page's view is its own key, so isViewFromObject compares by identity and destroyItem
 * removes that same view. setPrimaryItem records the page currently in front so callers can read
 * it through getCurrentView.
 */
package com.mobile.videonews.li.video.adapter.main.v4home;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.status.LiveStatus;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.video.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>主页大图</p>
 *
 */
public class MainTopPageHeadLinesViewPagerAdapter extends PagerAdapter {
    /**
     * Holds the page last passed to setPrimaryItem; it stays null until the pager first sets a
     * primary item.
     */
    private View currentView;
    private Context context;
    private List<ListContInfo> items;

    public MainTopPageHeadLinesViewPagerAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    /**
     * Copies into the adapter's own list after clearing it, so a null or empty argument leaves the
     * pager with no pages. No notifyDataSetChanged is called here, so the pager sees the change
     * only once that is called.
     */
    public void setItems(List<ListContInfo> contList) {
        items.clear();
        if (contList != null && contList.size() > 0) {
            for (ListContInfo info : contList) {
                items.add(info);
            }
        }
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * 处理映射关系，把目标层加入到容器
     */
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Inflated without a parent; the view is attached to the container at the end of this
        // method instead.
        View view = LayoutInflater.from(context).inflate(R.layout.frag_main_top_page_item_headline, null);
        SimpleDraweeView imageView = view.findViewById(R.id.img_headline_item);
        TextView titleView = view.findViewById(R.id.tv_headline_head);
        LinearLayout liveLabelContainer = view.findViewById(R.id.lv_v2_medium_card_live_status);
        ImageView liveStatus = view.findViewById(R.id.iv_v2_medium_card_live_status);
        TextView liveStatusTV = view.findViewById(R.id.tv_v2_medium_card_live_status);
        TextView rescommend = view.findViewById(R.id.tv_corner);
        ListContInfo listContInfo = items.get(position);
        // Only the exact corner label "4" shows the corner view; any other value, including null,
        // hides it because equals is called on the literal.
        if ("4".equals(listContInfo.getCornerLabel())) {
            rescommend.setVisibility(View.VISIBLE);
        } else {
            rescommend.setVisibility(View.GONE);
        }
        CommonUtils.loadBigImage(imageView, listContInfo.getPic());
        titleView.setText(listContInfo.getName());
        // A null or empty live status hides the whole live badge; otherwise both the icon and the
        // text come from LiveStatus for that status.
        if (TextUtils.isEmpty(listContInfo.getLiveStatus())) {
            liveLabelContainer.setVisibility(View.GONE);
        } else {
            liveLabelContainer.setVisibility(View.VISIBLE);
            liveStatus.setImageResource(LiveStatus.statusIconRes(listContInfo.getLiveStatus()));
            liveStatusTV.setText(LiveStatus.statusLabel(listContInfo.getLiveStatus()));
        }
        View tagLayout = view.findViewById(R.id.ll_item_video_tag);
        View locLayout = view.findViewById(R.id.ll_item_video_list_loc);
        // A topic tag takes precedence over location: when tag info has a non-empty id, the
        // location row is hidden even if geo data exists.
        if (listContInfo.getTagInfo() != null && !TextUtils.isEmpty(listContInfo.getTagInfo().getTagId())) {
            locLayout.setVisibility(View.GONE);
            tagLayout.setVisibility(View.VISIBLE);
            TextView tagTV = view.findViewById(R.id.tv_item_video_tag);
            tagTV.setText(String.format(CommonUtils.getStringRes(R.string.user_topic_title), listContInfo.getTagInfo().getName()));
        } else {
            tagLayout.setVisibility(View.GONE);
            TextView locTV = view.findViewById(R.id.tv_item_video_list_loc);
            // Without a tag, the location row appears only when geo is present and its show name
            // is non-empty; otherwise neither row is visible.
            if (listContInfo.getGeo() != null && !TextUtils.isEmpty(listContInfo.getGeo().getShowName())) {
                locLayout.setVisibility(View.VISIBLE);
                locTV.setText(listContInfo.getGeo().getShowName());
            } else {
                locLayout.setVisibility(View.GONE);
            }
        }

        // The returned view doubles as the page key checked by isViewFromObject and passed back to
        // destroyItem and setPrimaryItem.
        container.addView(view);
        return view;
    }

    /**
     * 从当前container中删除指定位置（position）的View
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        currentView = (View) object;
        super.setPrimaryItem(container, position, object);
    }

    public View getCurrentView() {
        return currentView;
    }

    /**
     * 始终返回POSITION_NONE，数据刷新时重建所有页面
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
