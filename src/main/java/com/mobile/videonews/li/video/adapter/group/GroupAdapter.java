/*
 * Shows a group's posts in one RecyclerView list, with pinned posts first and ordinary posts after
 * them. Two lists hold the data. A combined position below mTopPosts.size() picks a pinned post;
 * any other position picks the ordinary post at position minus that size. Callers fill the lists
 * through addTopPost and addPost, after clearItems when reloading, and the base play adapter
 * drives createItemHolder and bindItemHolder. Every row inflates the same layout. Binding decides
 * per position whether the pinned label, the first-row divider and the topic entry show, and
 * clicks inside a row go to the adapter's itemListener.
 */
package com.mobile.videonews.li.video.adapter.group;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.adapter.base.V4BasePlayAdapter;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.net.http.protocol.common.PostInfo;
import com.mobile.videonews.li.video.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class GroupAdapter extends V4BasePlayAdapter {


    private Context mContext;

    private List<PostInfo> mTopPosts;
    private List<PostInfo> mPosts;

    public GroupAdapter(Context context) {
        mContext = context;
        mTopPosts = new ArrayList<>();
        mPosts = new ArrayList<>();
    }


    @Override
    public int getItemCount() {
        // The count covers both lists, so positions 0 to size-1 run through the pinned posts and
        // then the ordinary ones.
        return mTopPosts.size() + mPosts.size();
    }

    /**
     * Appends to the pinned list; nothing here notifies the RecyclerView, so the caller refreshes
     * after adding.
     */
    public void addTopPost(PostInfo postInfo) {
        mTopPosts.add(postInfo);
    }

    public void addPost(PostInfo postInfo) {
        mPosts.add(postInfo);
    }

    /**
     * Empties both lists; as with the add methods, no change notification is sent here.
     */
    @Override
    public void clearItems() {
        mTopPosts.clear();
        mPosts.clear();
    }

    /**
     * Despite its name, this takes a combined list position. With 2 pinned and 3 ordinary posts,
     * position 1 returns the second pinned post and position 3 returns mPosts.get(1). Positions at
     * or past getItemCount() throw IndexOutOfBoundsException.
     */
    public PostInfo getTopPost(int position) {
        if (position < mTopPosts.size()) {
            return mTopPosts.get(position);
        }
        return mPosts.get(position - mTopPosts.size());
    }

    /**
     * Indexes only the ordinary list, ignoring pinned posts, and returns null when that list is
     * empty. A non-empty list with an out-of-range position still throws.
     */
    public PostInfo getPost(int position) {
        if (mPosts != null && mPosts.size() != 0) {
            return mPosts.get(position);
        }
        return null;
    }

    /**
     * Uses the same combined mapping as getTopPost; binding reads rows through this method.
     */
    @Override
    public Object getItem(int position) {
        if (position < mTopPosts.size()) {
            return mTopPosts.get(position);
        }
        return mPosts.get(position - mTopPosts.size());
    }

    @Override
    public RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.fra_group_item_info, parent, false);
        return new GroupViewHolder(rootView);
    }

    @Override
    public void bindItemHolder(RecyclerView.ViewHolder holder, int position) {
        PostInfo mPostInfo = (PostInfo) getItem(position);
        GroupViewHolder groupViewHolder = (GroupViewHolder) holder;
        groupViewHolder.commentNumView.setText(mPostInfo.getCommentTimes());
        groupViewHolder.contentView.setText(mPostInfo.getName());
        groupViewHolder.timeView.setText(mPostInfo.getPubTime());
        groupViewHolder.nameView.setText(mPostInfo.getUserInfo().getNickname());
        // Pinned rows show the label; other rows use INVISIBLE, so the label keeps its space and
        // rows line up. Both branches are needed because holders are recycled between pinned and
        // ordinary rows.
        if (position < mTopPosts.size()) {
            groupViewHolder.upView.setVisibility(View.VISIBLE);
        } else {
            groupViewHolder.upView.setVisibility(View.INVISIBLE);
        }
        // Only the first row, whichever list it comes from, carries the divider and the
        // recommended-topic entry.
        if (position == 0) {
            groupViewHolder.topLineView.setVisibility(View.VISIBLE);//分割线
            groupViewHolder.topicLayout.setVisibility(View.VISIBLE);//推荐话题
        } else {
            groupViewHolder.topLineView.setVisibility(View.GONE);//分割线
            groupViewHolder.topicLayout.setVisibility(View.GONE);//推荐话题
        }
        // The current user's own avatar is loaded through the radius variant with a 100dp radius;
        // other avatars use the plain circular loader.
        if (MelsaNorApplication.getInstance().isCurrentUser(mPostInfo.getUserInfo())) {
            CommonUtils.loadCircleImageWithRadius(groupViewHolder.logoView, mPostInfo.getUserInfo().getPic(), (float) ScreenUtils.dpToPx(100));
        } else {
            CommonUtils.loadCircleImage(groupViewHolder.logoView, mPostInfo.getUserInfo().getPic());
        }

    }


    /**
     * Holds the row's views, found once per inflated layout; the pinned label, the content text
     * and the topic entry are clickable.
     */
    class GroupViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private SimpleDraweeView logoView;//logo
        private TextView commentNumView;//点赞评论数量
        private LinearLayout countLayout;//点赞评论
        private TextView nameView;//名字
        private TextView timeView;//时间
        private TextView upView;//置顶
        private TextView contentView;//内容
        private View topLineView;//顶部分割线
        private RelativeLayout topicLayout;

        public GroupViewHolder(View v) {
            super(v);
            logoView = (SimpleDraweeView) v.findViewById(R.id.iv_item_group_list_logo);//logo
            commentNumView = (TextView) v.findViewById(R.id.tv_gro_comment_nums);//点赞评论数量
            countLayout = (LinearLayout) v.findViewById(R.id.ll_item_count);//点赞评论
            nameView = (TextView) v.findViewById(R.id.tv_item_gro_name);//名字
            timeView = (TextView) v.findViewById(R.id.tv_item_gro_time);//时间
            upView = (TextView) v.findViewById(R.id.tv_gro_up_cli);//置顶
            contentView = (TextView) v.findViewById(R.id.tv_emj_gro_content);//内容
            topLineView = v.findViewById(R.id.v_top_column_comment_line);//顶部分割线
            topicLayout = (RelativeLayout) v.findViewById(R.id.rl_layout_topic_publish);

            contentView.setGravity(Gravity.TOP);


            upView.setOnClickListener(this);
            contentView.setOnClickListener(this);
            topicLayout.setOnClickListener(this);
        }




        /**
         * All three clickable views report event type -1 with child index 0, so the listener tells
         * them apart by the view passed last. getAdapterPosition is the combined position that
         * getTopPost expects.
         */
        @Override
        public void onClick(View v) {
            v.getId();
            if (itemListener != null) {
                itemListener.onItemEvent(-1, getAdapterPosition(), 0, v);
            }
        }
    }
}
