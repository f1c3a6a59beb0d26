/*
 * Binds the detail title row: content name, publish time and up to two author names. Taps on the
 * title or either author are forwarded to the shared ItemClickListener with the adapter position.
 */
package com.mobile.videonews.li.video.adapter.detail.holder;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.mobile.videonews.li.sdk.adapter.base.BaseTypeRecyclerHolder;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.adapter.detail.ItemClickListener;
import com.mobile.videonews.li.video.bean.VerRecyclerItemBean;
import com.mobile.videonews.li.video.net.http.protocol.common.UserInfo;
import com.mobile.videonews.li.video.util.CommonUtils;
import com.mobile.videonews.li.video.widget.AutoSplitTextView;

import java.util.List;

/**
 * 标题Holder
 */
public class VerDetailTopTitleHolder extends
		BaseTypeRecyclerHolder<VerRecyclerItemBean> implements OnClickListener {
	private AutoSplitTextView titleText;
	private TextView authorTimeText;
	private TextView author1Text;
	private View author1Icon;
	private TextView author2Text;

	private ItemClickListener listener;

	public VerDetailTopTitleHolder(View itemView, ItemClickListener listener) {
		super(itemView.getContext(), itemView);
		this.listener = listener;

		titleText = (AutoSplitTextView) itemView.findViewById(R.id.tv_title);
		authorTimeText = (TextView) itemView
				.findViewById(R.id.tv_author_time);
		author1Text = (TextView) itemView.findViewById(R.id.tv_author1);
		author1Icon = itemView.findViewById(R.id.tv_author1_icon);
		author2Text = (TextView) itemView.findViewById(R.id.tv_author2);

		titleText.setOnClickListener(this);
		author1Text.setOnClickListener(this);
		author2Text.setOnClickListener(this);
	}

	@Override
	public void bindData(VerRecyclerItemBean item) {
		titleText.setText(item.getDetailProtocol().getContent().getName());
		authorTimeText.setText(item.getDetailProtocol().getContent().getPubTime());
		// Both branches below overwrite authorTimeText. With authors, pubTime is wrapped in the
		// author_time format; without authors, it is shown plain.
		List<UserInfo> authors = item.getDetailProtocol().getContent()
				.getAuthors();
		String pubTime=item.getDetailProtocol().getContent().getPubTime();
		if(authors != null && authors.size() > 0) {
		   authorTimeText.setText(String.format(CommonUtils.getStringRes(R.string.author_time), pubTime)); 
			UserInfo userInfo = authors.get(0);
			String nickname = userInfo.getNickname();
			// Only the first author is checked. A level of exactly "1" shows author1Icon and
			// suppresses any second name; otherwise a second author, if present, goes into
			// author2Text. For example, two authors with the first at level "2" show both names
			// and no icon.
			boolean isAuthor = "1".equals(userInfo.getLevel());
			author1Text.setVisibility(View.VISIBLE);
			author1Text.setText(nickname);
			author1Icon.setVisibility(isAuthor ? View.VISIBLE : View.GONE);
			if (!isAuthor && authors.size() > 1) {
				author2Text.setVisibility(View.VISIBLE);
				author2Text.setText(authors.get(1).getNickname());
			} else {
				author2Text.setVisibility(View.GONE);
			}
		} else {
			// With a null or empty author list, every author view is hidden, so nothing remains
			// from a recycled item.
			authorTimeText.setText(pubTime);
			author1Text.setVisibility(View.GONE);
			author1Icon.setVisibility(View.GONE);
			author2Text.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// Receives clicks from the title and both author views.
		if (null != listener) {
			listener.onItemClick(v, getAdapterPosition());
		}
	}
}
