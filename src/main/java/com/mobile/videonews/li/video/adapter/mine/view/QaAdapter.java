/*
 * Turns a list of QaInfo items into rows that show each question's title, inflating the help-item
 * layout for each row through the base adapter's inflater.
 */
package com.mobile.videonews.li.video.adapter.mine.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.videonews.li.sdk.adapter.base.BaseListAdapter;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.net.http.protocol.common.QaInfo;

public class QaAdapter extends BaseListAdapter {

	public QaAdapter(Context context) {
		super(context);
	}


	@Override
	public View createItemView(int position, View convertView, ViewGroup parent) {
		View itemView = inflater.inflate(R.layout.activity_feedback_help_item, null);
		// The cast assumes the item at this position is a QaInfo; any other type throws here.
		QaInfo itemInfo = (QaInfo) getItem(position);
		TextView titleText = (TextView) itemView.findViewById(R.id.qa_title);
		titleText.setText(itemInfo.getTitle());
		return itemView;
	}

}
