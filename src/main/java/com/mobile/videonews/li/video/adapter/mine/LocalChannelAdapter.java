/*
 * Shows each LocalChannelInfo as one text row holding its name. The row whose position equals
 * selectedPosition is painted in the yellow color, and every other row in the common text color.
 * The setter only stores the index, so the list must be redrawn before a new selection shows.
 */
package com.mobile.videonews.li.video.adapter.mine;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.videonews.li.sdk.adapter.base.BaseListAdapter;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.net.http.protocol.common.LocalChannelInfo;

public class LocalChannelAdapter extends BaseListAdapter {

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * -1 matches no position, so until a row is selected every row uses the common text color.
     */
    public int selectedPosition = -1;

    Context context2;
    public LocalChannelAdapter(Context context) {
        super(context);
        context2 = context;
    }

    @Override
    public View createItemView(int position, View convertView, ViewGroup parent) {
        convertView = inflater.inflate(R.layout.activity_feedback_help_item, null);
        LocalChannelInfo info = (LocalChannelInfo) getItem(position);
        ((TextView) convertView.findViewById(R.id.qa_title)).setText(info.getName());
        if(selectedPosition == position){
            ((TextView) convertView.findViewById(R.id.qa_title)).setTextColor(context2.getResources().getColor(R.color.li_common_yellow_color));

        }else{
            ((TextView) convertView.findViewById(R.id.qa_title)).setTextColor(context2.getResources().getColor(R.color.li_common_text_color));
        }
        return convertView;
    }
}
