/*
 * List adapter that shows a picture and a name for each ListContInfo item. The item whose contId
 * matches selectedContId is highlighted with a yellow text colour. Row views are created once and
 * reused through a ViewHolder in the tag. Every bind resets the text, image, colour and bottom
 * divider, so a recycled row carries nothing over from its previous item.
 */
package com.mobile.videonews.li.video.player.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mobile.videonews.li.sdk.adapter.base.BaseListAdapter;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.video.util.CommonUtils;

public class JujiPicAdapter extends BaseListAdapter {

    private String selectedContId;

    public JujiPicAdapter(Context context) {
        super(context);
    }

    @Override
    public View createItemView(int position, View convertView, ViewGroup parent) {
        ListContInfo infoObject = (ListContInfo) getItem(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_juji_pic, null);
            ViewHolder holder = new ViewHolder();
            holder.picView = (SimpleDraweeView) convertView.findViewById(R.id.iv_pic_card);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.bottomLine = convertView.findViewById(R.id.line_bottom);
            convertView.setTag(holder);
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();

        holder.nameView.setText(infoObject.getName());
        CommonUtils.loadImage(holder.picView, infoObject.getPic());
        // equals is called on the item's id, so a null selectedContId matches no row; the match is
        // exact string equality.
        if (infoObject.getContId().equals(selectedContId)) {
            holder.nameView.setTextColor(CommonUtils.getColor(R.color.li_common_yellow_color));
        } else {
            holder.nameView.setTextColor(CommonUtils.getColor(R.color.editor_overlay_line));
        }

        // The last row hides its divider with INVISIBLE, which keeps the space the divider takes
        // in the layout.
        if (position == getCount() - 1) {
            holder.bottomLine.setVisibility(View.INVISIBLE);
        } else {
            holder.bottomLine.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    public void setSelectedContId(String selectedContId) {
        this.selectedContId = selectedContId;
    }

    class ViewHolder {
        private SimpleDraweeView picView;
        private TextView nameView;
        private View bottomLine;
    }
}
