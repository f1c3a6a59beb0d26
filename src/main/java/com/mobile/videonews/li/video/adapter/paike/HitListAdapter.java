/*
 * Fills list rows from HitList entries. Each row shows the entry's nickname and one of two fixed
 * status messages, and the top row hides its divider. An inflated row keeps its HitListHolder in
 * its view tag, so the view lookups run only once per row view.
 */
package com.mobile.videonews.li.video.adapter.paike;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.videonews.li.sdk.adapter.base.BaseListAdapter;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.net.http.protocol.common.HitList;

public class HitListAdapter extends BaseListAdapter {


    public HitListAdapter(Context context) {
        super(context);
    }

    @Override
    public View createItemView(int position, View convertView, ViewGroup parent) {
        // getItem comes from BaseListAdapter, and the cast fails if the list holds anything other
        // than HitList.
        HitList hitList= (HitList) getItem(position);
        HitListHolder holder;
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_paike_activity_cont_hint, null);
            holder=new HitListHolder();
            holder.nameText= (TextView) convertView.findViewById(R.id.iv_item_activity_cont_hint_name);
            holder.statusText= (TextView) convertView.findViewById(R.id.iv_item_activity_cont_hint_status);
            holder.dividerView=convertView.findViewById(R.id.view_height);
            convertView.setTag(holder);
        }else {
            // A recycled row already carries the holder stored by setTag above, so findViewById is
            // skipped.
            holder= (HitListHolder) convertView.getTag();
        }
holder.nameText.setText(hitList.getNickname());

        // Only a status of exactly "0" shows the first message. Any other value, null included,
        // shows the second, because "0".equals(null) is false.
        if ("0".equals(hitList.getStatus())){
            holder.statusText.setText("正在准备为你打榜");
        }else {
            holder.statusText.setText("已成功为你打榜");
        }
        // Both branches set visibility because a reused row may still carry the other setting from
        // an earlier position.
        if (position==0){
            holder.dividerView.setVisibility(View.GONE);
        }else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    public static class HitListHolder {
        TextView nameText;
        TextView statusText;
        View dividerView;
    }
}
