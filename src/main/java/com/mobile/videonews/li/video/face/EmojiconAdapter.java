/*
 * Grid adapter that turns each Emojicon into a cell inflated from emojicon_item, which holds two
 * image views: one for emojis and one for the delete key. A ViewHolder stored as the view's tag
 * saves both lookups when cells are recycled.
 */
package com.mobile.videonews.li.video.face;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.mobile.videonews.li.video.R;

class EmojiconAdapter extends ArrayAdapter<Emojicon> {

    public EmojiconAdapter(Context context, Emojicon[] data) {
        super(context, R.layout.emojicon_item, data);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.emojicon_item, null);
            ViewHolder holder = new ViewHolder();
            holder.iconView = (ImageView) convertView.findViewById(R.id.iv_emojicon);
            holder.deleteView = (ImageView) convertView.findViewById(R.id.iv_emojicon_delete);
            convertView.setTag(holder);
        }



        Emojicon emojicon = getItem(position);
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // Type 1 is Emojicon.TYPE_DELETE. Both branches set the visibility of both views, because
        // a recycled cell may last have shown the other kind.
        if (emojicon.getType() == 1) {
            holder.deleteView.setVisibility(View.VISIBLE);
            holder.iconView.setVisibility(View.GONE);
            holder.deleteView.setImageResource(emojicon.getResId());
        } else {
            holder.deleteView.setVisibility(View.GONE);
            holder.iconView.setVisibility(View.VISIBLE);
            holder.iconView.setImageResource(emojicon.getResId());
        }
        return convertView;
    }

    class ViewHolder {
        ImageView iconView;
        ImageView deleteView;
    }
}
