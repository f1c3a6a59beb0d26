/*
 * Pages for a headline carousel: each page is inflated fresh from one ListContInfo, filled in,
 * added to the container and removed again in destroyItem. setItems copies entries into the
 * adapter's own list, and getItemPosition returning POSITION_NONE makes ViewPager rebuild every
 * page when the data set changes. setPrimaryItem records the page shown now, which getCurrentView
 * returns.
 */
package com.mobile.videonews.li.video.adapter.main;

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
import com.mobile.videonews.li.video.helper.LiveStatusHelper;
import com.mobile.videonews.li.video.util.ImageUtils;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页头条条目
 * 
 */
public class MainTopPageHeadLinesViewPagerAdapter extends PagerAdapter {

	private Context context;
	/**
	 * Created in the constructor and only cleared and refilled afterwards, so it is never null.
	 */
	private List<ListContInfo> items;
	private View currentView;

	public MainTopPageHeadLinesViewPagerAdapter(Context context) {
		this.context = context;
		items = new ArrayList<ListContInfo>();
	}

	@Override
	public int getItemPosition(Object object) {
		// Treats every page as changed, so a data set change rebuilds all pages rather than
		// reusing old views.
		return PagerAdapter.POSITION_NONE;
	}

	/**
	 * Copies the entries, so later edits to the caller's list do not reach the adapter; null or
	 * empty input leaves it empty. It does not notify the pager itself.
	 */
	public void setItems(List<ListContInfo> items) {
		this.items.clear();
		if (items != null && items.size() > 0) {
			for (ListContInfo info : items) {
				this.items.add(info);
			}
		}
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// The key returned by instantiateItem is the page view itself.
		return arg0 == arg1;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Inflated without a parent and attached by container.addView at the end.
		View contentView = LayoutInflater.from(context).inflate(R.layout.frag_main_top_page_item_headline, null);
		SimpleDraweeView imgItem = (SimpleDraweeView) contentView.findViewById(R.id.img_headline_item);
		TextView tvSole = (TextView) contentView.findViewById(R.id.tv_v2_headline_sole);
		TextView tvName = (TextView) contentView.findViewById(R.id.tv_headline_head);
		TextView tvColumn = (TextView) contentView.findViewById(R.id.tv_v2_headline_column);
		TextView tvTime = (TextView) contentView.findViewById(R.id.tv_v2_headline_time);
		LinearLayout lvLiveContainer = (LinearLayout) contentView.findViewById(R.id.lv_v2_medium_card_live_status);
		ImageView ivLiveStatus = (ImageView) contentView.findViewById(R.id.iv_v2_medium_card_live_status);
		TextView tvLiveStatus = (TextView) contentView.findViewById(R.id.tv_v2_medium_card_live_status);
        TextView tvCateLine = (TextView) contentView.findViewById(R.id.tv_v2_medium_card_column_line);
        TextView tvColumnLine = (TextView) contentView.findViewById(R.id.tv_v2_headline_column_line);

        ListContInfo listContInfo = items.get(position);
		ImageUtils.loadImage(imgItem, listContInfo.getPic());
		ImageUtils.setCornerLabel(tvSole, listContInfo.getCornerLabelDesc());
		tvName.setText(listContInfo.getName());

        //专区
        tvColumn.setText(listContInfo.getNodeInfo().getName());
        //根据是否有时长显示隐藏中间的竖线
        if(!TextUtils.isEmpty(listContInfo.getDuration())){
            tvColumnLine.setVisibility(View.VISIBLE);
            tvTime.setVisibility(View.VISIBLE);
            tvTime.setText(listContInfo.getDuration());
        }else{
            tvColumnLine.setVisibility(View.GONE);
            tvTime.setVisibility(View.GONE);
        }
        //根据直播的状态展示直播图标和文字描述
        if(TextUtils.isEmpty(listContInfo.getLiveStatus())){
            lvLiveContainer.setVisibility(View.GONE);
        }else{
            lvLiveContainer.setVisibility(View.VISIBLE);
            ivLiveStatus.setImageResource(LiveStatusHelper.getStatusIcon(listContInfo.getLiveStatus()));
            tvLiveStatus.setText(LiveStatusHelper.getStatusText(listContInfo.getLiveStatus()));
        }
        container.addView(contentView);
		return contentView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// object is the view returned by instantiateItem for this page.
		container.removeView((View) object);
	}
	
	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		// Keeps the page ViewPager reports as current for getCurrentView.
		currentView = (View) object;
		super.setPrimaryItem(container, position, object);
	}
	
	public View getCurrentView() {
		return currentView;
	}
}
