/*
 * Lists the user's collected tags as a flat sequence of typed rows: a header carrying the tag
 * name, small video cards, and a divider line. Each row is a CollectTagBean whose getType value
 * becomes the view type and picks the holder in createHolder. bindHolder fills headers and cards
 * from the bean's info object, while dividers need no data. The editMode flag swaps the header's
 * delete and more controls when the header is bound.
 */
package com.mobile.videonews.li.video.adapter.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.adapter.base.V4BasePlayAdapter;
import com.mobile.videonews.li.video.adapter.base.holder.V2BaseSmallCardHolder;
import com.mobile.videonews.li.video.adapter.mine.holder.CollectTagHeaderHolder;
import com.mobile.videonews.li.video.bean.CollectTagBean;
import com.mobile.videonews.li.video.net.http.protocol.common.CollectTag;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;

/**
 * 收藏的tag adapter
 */

public class CollectTagAdapter extends V4BasePlayAdapter {
    /**
     * These values must match what CollectTagBean.getType returns for each row.
     */
    public static int TYPE_HEADER = 0;//头部
    public static int TYPE_CONT = 1;//视频内容
    public static int TYPE_LINE = 2;//下部横线

    /**
     * Used for every inflation here, instead of the parent's context.
     */
    private Context context;
    private boolean editMode;

    public CollectTagAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        Object item = getItem(position);

        // An item that is not a CollectTagBean is given the header type.
        if (item instanceof CollectTagBean) {
            return ((CollectTagBean) getItem(position)).getType();
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder createHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            View view = LayoutInflater.from(context).inflate(R.layout.head_collect_tag, parent, false);
            CollectTagHeaderHolder headerHolder = new CollectTagHeaderHolder(context, view);
            headerHolder.setListener(itemListener);
            return headerHolder;
        } else if (viewType == TYPE_CONT) {
            View view = LayoutInflater.from(context).inflate(R.layout.li_v2_item_small_card, parent, false);
            CollectTagContHolder fragHolder = new CollectTagContHolder(view);
            fragHolder.setListener(itemListener);
            return fragHolder;
        } else if (viewType == TYPE_LINE) {
            View view = LayoutInflater.from(context).inflate(R.layout.head_subscribe_line, parent, false);
            // Dividers get no listener, so they do not react to clicks.
            return new CollectTagLineHolder(view);
        }
        return null;
    }

    @Override
    public void bindHolder(RecyclerView.ViewHolder holder, int position) {
        // Casts before the holder checks, so every item in the list must be a CollectTagBean,
        // whatever its row type.
        CollectTagBean bean = (CollectTagBean) getItem(position);
        if (holder instanceof CollectTagHeaderHolder) {
            // For header rows the bean's info is a CollectTag, and for content rows it is a
            // ListContInfo.
            CollectTag info = (CollectTag) bean.getInfo();
            CollectTagHeaderHolder headerHolder = (CollectTagHeaderHolder) holder;
            // A tag named "music" is shown as "#music#".
            headerHolder.tagNameView.setText("#" + info.getName() + "#");

            // In edit mode the delete control takes the place of the more control, so only one of
            // them is visible at a time.
            if (isEditMode()) {
                headerHolder.deleteView.setVisibility(View.VISIBLE);
                headerHolder.moreView.setVisibility(View.GONE);
            } else {
                headerHolder.deleteView.setVisibility(View.GONE);
                headerHolder.moreView.setVisibility(View.VISIBLE);
            }

        }

        // The second argument is the bean's playback position, not the adapter position used by
        // the other adapters.
        if (holder instanceof CollectTagContHolder) {
            ((CollectTagContHolder) holder).bindData((ListContInfo) bean.getInfo(), bean.getPlaybackPos());
        }
    }


    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public class CollectTagContHolder extends V2BaseSmallCardHolder {
        /**
         * 基于小卡片的ViewHolder
         */
        public CollectTagContHolder(View view) {
            // The card width is half of the screen width read when each holder is created, for
            // example 360 on a 720-pixel-wide screen.
            super(view, ScreenUtils.getScreenWidth() / 2);
        }
    }

    /**
     * A plain divider row; bindHolder leaves it untouched.
     */
    public class CollectTagLineHolder extends RecyclerView.ViewHolder {

        public CollectTagLineHolder(View itemView) {
            super(itemView);
        }
    }


}
