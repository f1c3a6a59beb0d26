/*
 * Lists the topics the user has collected, with one layout and one holder type for every row.
 * bindHolder fills each row from a LikePostInfo, showing its name, comment count, and a tips icon
 * that depends on recent comments. The editMode flag decides whether the delete view is visible at
 * bind time. Clicks on the row container, comment icon, comment count, or delete view all go to
 * the same item listener, which tells them apart by the view it receives.
 */
package com.mobile.videonews.li.video.adapter.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.adapter.base.V4BasePlayAdapter;
import com.mobile.videonews.li.video.face.EmojiconTextView;
import com.mobile.videonews.li.video.net.http.protocol.mine.LikePostInfo;

/**
 * 收藏的topic adapter
 */

public class CollectTopicAdapter extends V4BasePlayAdapter {

    private Context context;
    /**
     * Only takes effect when rows are bound, since the setter triggers no rebind.
     */
    private boolean editMode;//编辑模式下显示删除按钮

    public CollectTopicAdapter(Context context) {
        this.context = context;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public boolean isEditMode() {
        return editMode;
    }

    @Override
    public RecyclerView.ViewHolder createHolder(ViewGroup parent, int viewType) {
        // No view type is checked, so every row gets this holder.
        View view = LayoutInflater.from(context).inflate(R.layout.frag_collect_topic_item, parent, false);
        CollectTopicHolder collectTopicHolder = new CollectTopicHolder(context, view);
        collectTopicHolder.setListener(itemListener);
        return collectTopicHolder;
    }

    @Override
    public void bindHolder(RecyclerView.ViewHolder holder, int position) {
        CollectTopicHolder collectTopicHolder = (CollectTopicHolder) holder;
        LikePostInfo info = (LikePostInfo) getItem(position);

        // The spacing is uneven: a topic named "travel" is shown as "# travel#".
        collectTopicHolder.titleView.setText("# " + info.getName() + "#");
        collectTopicHolder.commentCountView.setText(info.getCommentTimes());

        // The icon is hidden only when recentComments is exactly "0"; any other value, including
        // null, shows it.
        if ("0".equals(info.getRecentComments())) {
            collectTopicHolder.tipsIcon.setVisibility(View.GONE);
        } else {
            collectTopicHolder.tipsIcon.setVisibility(View.VISIBLE);
        }

        if (editMode) {
            collectTopicHolder.deleteView.setVisibility(View.VISIBLE);
        } else {
            collectTopicHolder.deleteView.setVisibility(View.GONE);
        }

    }


    /*******************************   holder   ******************************/
    class CollectTopicHolder extends BaseRecyclerHolder implements View.OnClickListener {

        /**
         * Shown or hidden in bindHolder according to the recent comments value.
         */
        private ImageView tipsIcon;
        private EmojiconTextView titleView;
        /**
         * Only kept so that it can receive clicks; bindHolder never changes it.
         */
        private ImageView commentIcon;
        private TextView commentCountView;
        private View deleteView;
        /**
         * Makes the whole row a click target for the item listener.
         */
        private LinearLayout subscribeContainer;

        public CollectTopicHolder(Context context, View itemView) {
            super(context, itemView);
            tipsIcon = (ImageView) itemView.findViewById(R.id.iv_frag_collect_topic_item_tips);
            titleView = (EmojiconTextView) itemView.findViewById(R.id.tv_frag_my_speech_item_title);
            commentIcon = (ImageView) itemView.findViewById(R.id.iv_frag_collect_topic_item_comment);
            commentCountView = (TextView) itemView.findViewById(R.id.tv_frag_collect_topic_item_comment);
            deleteView = itemView.findViewById(R.id.tv_frag_collect_topic_item_delete);
            subscribeContainer = (LinearLayout) itemView.findViewById(R.id.rl_frag_subscribe_container);

            // All four targets share this holder's onClick handler.
            subscribeContainer.setOnClickListener(this);
            commentIcon.setOnClickListener(this);
            commentCountView.setOnClickListener(this);
            deleteView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Every target reports the same first and third arguments, so the listener has to look
            // at the view to tell which control was tapped.
            if (listener != null) {
                listener.onItemClick(1, getAdapterPosition(), -1, view);
            }
        }
    }


}
