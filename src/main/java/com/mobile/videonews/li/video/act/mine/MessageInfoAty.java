/*
 * Shows the detail of one message. `initListener` reads the head, title, time, detail text and an
 * image list from the launching intent. It fills the title bar and a header view with them, then
 * attaches `ImageListAdapter` to the list. The adapter draws one row per image and always ends
 * with one row holding the detail text. `initListener` uses the views looked up in `initView`, so
 * that method has to run first.
 */
package com.mobile.videonews.li.video.act.mine;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mobile.videonews.li.sdk.act.BaseFragmentActivity;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.net.http.protocol.message.ImgInfo;
import com.mobile.videonews.li.video.util.CommonUtils;
import com.mobile.videonews.li.video.widget.CustomTitleBar2;

import java.util.List;

/**
 * 消息详情
 */
public class MessageInfoAty extends BaseFragmentActivity {
	private CustomTitleBar2 titleBar;
	private ListView listView;
	private View headerView;
	/**
	 * `titleText` and `timeText` live in `headerView`, not in the activity layout, so they are
	 * looked up through the inflated header.
	 */
	private TextView titleText;
	private TextView timeText;
	private String detail;
	private List<ImgInfo> imgs;

	@Override
	public void initView() {
		setContentView(R.layout.activity_message_info);
		headerView = LayoutInflater.from(this).inflate(R.layout.activity_message_info_head, null);
		titleBar = (CustomTitleBar2) findViewById(R.id.title_bar_activity_message_info);
		titleText = (TextView) headerView.findViewById(R.id.tv_activity_message_info_title);
		timeText = (TextView) headerView.findViewById(R.id.tv_activity_message_info_time);
		listView = (ListView) findViewById(R.id.list_activity_message_info);
	}

	@Override
	public void initData() {

	}

	@Override
	public void initListener() {
		if (null != getIntent()) {
			titleBar.setTitleText(getIntent().getStringExtra("head"));
			titleText.setText(getIntent().getStringExtra("title"));
			timeText.setText(getIntent().getStringExtra("time"));
			detail = getIntent().getStringExtra("detail");
			// Unchecked cast: the `imgs` extra must be a serializable `List` of `ImgInfo`. If it
			// is absent, `imgs` stays null and the adapter shows only the detail row.
			imgs = (List<ImgInfo>) getIntent().getSerializableExtra("imgs");
		} else {
			onBackPressed();
		}
		titleBar.setLeftImageView(R.drawable.my_page_back);
		titleBar.setLeftImageViewClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		ImageListAdapter adapter = new ImageListAdapter(this);
		// The header is added before `setAdapter`, because older Android versions reject headers
		// added after an adapter is set. Adapter positions exclude the header.
		listView.addHeaderView(headerView);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void resumeWork() {
		ScreenUtils.setupScreen(this,true,true);
	}

	@Override
	public void handleBack() {
		finish();
	}

	@Override
	public void handleIntent(Intent intent) {

	}

	@Override
	public void pauseWork() {

	}

	@Override
	public void restartWork() {

	}

	@Override
	public void destroyWork() {

	}

	@Override
	public void stopWork() {

	}

	@Override
	public void startWork() {

	}

	class ImageListAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		public ImageListAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// One row per image plus one trailing detail row. For example, 3 images give 4 rows:
			// positions 0–2 are images and position 3 is the text. A null list gives 1 row.
			return imgs == null ? 1 : imgs.size() + 1;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			// Only the last row is type 1 (detail text). Every earlier position indexes straight
			// into `imgs`.
			if (position == getCount() - 1) {
				return 1;
			} else {
				return 0;
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;

			int type = getItemViewType(position);

			// `getViewTypeCount` is 2, so `ListView` only hands back a recycled view of the same
			// type. A reused holder therefore always matches the row's layout.
			if (convertView == null || convertView.getTag() == null) {
				convertView = type == 0 ? inflater.inflate(R.layout.activity_message_info_item1, null) : inflater.inflate(R.layout.activity_message_info_item2, null);
				holder = new ViewHolder();
				// Both ids are looked up whatever layout was inflated. Only the field matching the
				// row type is used below.
				holder.image = (SimpleDraweeView) convertView.findViewById(R.id.iv_activity_message_info);
				holder.detailText = (TextView) convertView.findViewById(R.id.tv_activity_message_info_detail);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			if( type == 0) {
				// Width and height arrive as strings. When the height parses to 0, the aspect
				// ratio is left untouched, which avoids dividing by zero.
				int height = CommonUtils.parseIntOrZero(imgs.get(position).getHeight());
				if (height != 0) {
					// The width is cast to `float` before dividing, so the ratio keeps its
					// fraction. For example, "640" over "360" gives about 1.78 rather than 1.
					holder.image.setAspectRatio((float) CommonUtils.parseIntOrZero(imgs.get(position).getWidth()) / height);
				}
				holder.image.setImageURI(imgs.get(position).getUrl());
			} else {
				holder.detailText.setText(detail);
			}
			return convertView;
		}

		class ViewHolder {
			SimpleDraweeView image;
			TextView detailText;
		}
	}
}
