/*
 * List adapter that shows one string per row and marks one row as selected. A row view is inflated
 * once and reused through a ViewHolder kept in its tag. Each bind sets the text, shows the
 * background and selected state on selectedIndex, and shows the top decoration on the first row
 * and the bottom one on the last.
 */
package com.mobile.videonews.li.video.player.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.videonews.li.sdk.adapter.base.BaseListAdapter;
import com.mobile.videonews.li.video.R;

public class JujiAdapter extends BaseListAdapter {

    /**
     * Defaults to 0, so the first row shows as selected until setSelectedIndex is called; the
     * setter does not redraw the list, so visible rows change only when they are bound again.
     */
    private int selectedIndex;

    public JujiAdapter(Context context) {
        super(context);
    }

    @Override
    public View createItemView(int position, View convertView, ViewGroup parent) {
        // Items must be Strings, or this cast throws.
        String info = (String) getItem(position);
        // 优化listview
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_juji, null);
            ViewHolder holder = new ViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.juji_name);
            holder.bgView = convertView.findViewById(R.id.view_bg);
            holder.bgTopView = convertView.findViewById(R.id.view_bg_top);
            holder.bgBottomView = convertView.findViewById(R.id.view_bg_bottom);
            convertView.setTag(holder);
        }
        // 设置内容
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.titleView.setText(info);

        if (position == selectedIndex) {
            holder.bgView.setVisibility(View.VISIBLE);
            holder.titleView.setSelected(true);
        } else {
            holder.bgView.setVisibility(View.GONE);
            holder.titleView.setSelected(false);
        }

        // Position 0 is checked first, so with a single row only the top decoration shows.
        if (position == 0) {
            holder.bgTopView.setVisibility(View.VISIBLE);
            holder.bgBottomView.setVisibility(View.GONE);
        } else if (position == getCount() - 1) {
            holder.bgTopView.setVisibility(View.GONE);
            holder.bgBottomView.setVisibility(View.VISIBLE);
        } else {
            holder.bgTopView.setVisibility(View.GONE);
            holder.bgBottomView.setVisibility(View.GONE);
        }
        return convertView;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    class ViewHolder {
        private TextView titleView;
        private View bgView;
        private View bgTopView;
        private View bgBottomView;
    }
}
