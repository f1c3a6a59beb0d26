package com.mobile.videonews.li.video.adapter.detail.holder;

import android.animation.ValueAnimator;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.mobile.videonews.li.sdk.adapter.base.BaseTypeRecyclerHolder;
import com.mobile.videonews.li.sdk.util.ViewUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.adapter.detail.ItemClickListener;
import com.mobile.videonews.li.video.bean.VerRecyclerItemBean;
import com.mobile.videonews.li.video.util.CommonUtils;
import com.mobile.videonews.li.video.widget.AutoSplitTextView;

/**
 * 摘要Holder
 */
public class VerDetailTopSummaryHolder extends
		BaseTypeRecyclerHolder<VerRecyclerItemBean> implements OnClickListener {
	private AutoSplitTextView summaryText;
	private AutoSplitTextView sourceText;
	private TextView reportText;
	private View geoLayout;
	private TextView geoText;

	private boolean firstLayout = true;
	/**
	 * Holds the last positive measured height. It stays 0 until the posted measurement runs, so an
	 * open summary bound before then is first sized to 0.
	 */
	private int summaryHeight = 0;

	private VerRecyclerItemBean currentBean;
	private ItemClickListener listener;

	public VerDetailTopSummaryHolder(View itemView, ItemClickListener listener) {
		super(itemView.getContext(), itemView);
		this.listener = listener;

		summaryText = (AutoSplitTextView) itemView
				.findViewById(R.id.tv_summary);
		sourceText = (AutoSplitTextView) itemView.findViewById(R.id.tv_source);
		reportText = (TextView) itemView.findViewById(R.id.tv_report);
		geoLayout = itemView.findViewById(R.id.include_geo);
		geoText = (TextView) geoLayout.findViewById(R.id.tv_geo);

		summaryText.setClickable(true);
		reportText.setClickable(true);

		summaryText.setOnClickListener(this);
		reportText.setOnClickListener(this);
		geoText.setOnClickListener(this);

		firstLayout = true;
		summaryHeight = 0;

	}

	@Override
	public void bindData(final VerRecyclerItemBean item) {
	   // Posting defers the measurement to a later turn of the main message queue instead of
	   // measuring during the bind.
	   itemView.post(new Runnable() {
	      @Override
	      public void run() {
	         int[] size = ViewUtils.getMeasuredSize(itemView);
            // A zero measurement keeps the earlier cached height.
            if (size[1] > 0) {
               summaryHeight = size[1];
            }

            // The open-click flag is consumed here, so only one bind animates. For example, with a
            // cached 240 px height, opening animates 0 to 240 and closing animates 240 to 0.
            if (item.isOpenClick()) {
               item.setOpenClick(false);
               ValueAnimator animator = null;
               if (item.isSummaryOpen()) {
                  animator = ValueAnimator.ofInt(0, summaryHeight)
                          .setDuration(120L);
               } else {
                  animator = ValueAnimator.ofInt(summaryHeight, 0)
                          .setDuration(120L);
               }
               if (null != animator) {
                  animator.addUpdateListener(heightUpdateListener);
                  animator.start();
               }
            } else if (item.isSummaryOpen()) {
               ViewUtils.setSize(itemView, LayoutParams.MATCH_PARENT, summaryHeight);
            } else {
               ViewUtils.setSize(itemView, LayoutParams.MATCH_PARENT, 0);
            }
	      }
	   });
		// Without an open click, the height is set at once from the cached value, and the posted
		// task sets it again after measuring.
		if (!item.isOpenClick()) {
			if (item.isSummaryOpen()) {
				ViewUtils.setSize(itemView, LayoutParams.MATCH_PARENT, summaryHeight);
			} else {
				ViewUtils.setSize(itemView, LayoutParams.MATCH_PARENT, 0);
			}
		}
		// The same bean instance skips text binding, although its height was already updated
		// above.
		if (currentBean != null && currentBean == item) {
			return;
		}
		currentBean = item;
		summaryText.setText(item.getDetailProtocol().getContent().getSummary());
        String sourceHtml = "";

        if (TextUtils.isEmpty(item.getDetailProtocol().getContent().getSource())) {
           sourceHtml = item.getDetailProtocol().getContent().getCopyright();
        } else {
           sourceHtml = String.format(CommonUtils.getStringRes(R.string.news_source), item.getDetailProtocol().getContent().getSource());
        }
        sourceText.setText(Html.fromHtml(sourceHtml));

		// The place row is shown only when geo is non-null and has a non-empty show name.
		if (item.getDetailProtocol().getContent().getGeo() != null
				&& !TextUtils.isEmpty(item.getDetailProtocol().getContent()
						.getGeo().getShowName())) {
			geoLayout.setVisibility(View.VISIBLE);
			geoText.setText(item.getDetailProtocol().getContent().getGeo()
					.getShowName());
		} else {
			geoLayout.setVisibility(View.GONE);
		}

	}

	/**
	 * Applies each animated value as the row height, which produces the expand or collapse effect.
	 */
	private ValueAnimator.AnimatorUpdateListener heightUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
		@Override
		public void onAnimationUpdate(ValueAnimator animation) {
			ViewUtils.setSize(itemView, LayoutParams.MATCH_PARENT,(Integer) animation.getAnimatedValue());
		}
	};

	@Override
	public void onClick(View v) {
		if (null != listener) {
			listener.onItemClick(v, getAdapterPosition());
		}

	}
}
