/*
 * Binds MsgInfo items to one of two row layouts: a plain message row with title and time, or a
 * push message row that also shows a summary. A single adapter-wide viewType picks the layout for
 * every row, because getItemViewType returns that field for each position and bindItemHolder casts
 * the holder by the same value. Both holder classes forward taps on their container to the
 * inherited itemListener as event 1, together with the adapter position.
 */
package com.mobile.videonews.li.video.adapter.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.adapter.base.V4BasePlayAdapter;
import com.mobile.videonews.li.video.face.EmojiconTextView;
import com.mobile.videonews.li.video.net.http.protocol.message.MsgInfo;

public class MsgAdapter extends V4BasePlayAdapter {

    private Context context;

    /**
     * 1：推送消息
     */
    private int viewType;


    public MsgAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // Reads the field, not the viewType argument. The two agree because getItemViewType
        // returns this same field, provided setViewType is called before rows are created.
        if (this.viewType != 1) {
            View inflater = LayoutInflater.from(context).inflate(R.layout.frag_message_item, parent, false);
            MsgHolder holder = new MsgHolder(context, inflater);
            holder.setListener(itemListener);
            return holder;
        } else {
            View inflater = LayoutInflater.from(context).inflate(R.layout.frag_message_push_item, parent, false);
            PushMsgHolder holder = new PushMsgHolder(context, inflater);
            holder.setListener(itemListener);
            return holder;
        }
    }

    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    /**
     * Call this before the list is filled, because bindItemHolder casts each holder according to
     * the current value.
     */
    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    @Override
    public void bindItemHolder(RecyclerView.ViewHolder holder, int position) {
        // Each item must be a MsgInfo, since the cast is unchecked.
        MsgInfo msgInfo = (MsgInfo) getItem(position);

        if (viewType != 1) {
            MsgHolder msg = (MsgHolder) holder;
            msg.timeView.setText(msgInfo.getPubTime());
            msg.titleView.setText(msgInfo.getTitle());
        } else {
            // 推送消息
            PushMsgHolder msg = (PushMsgHolder) holder;
            msg.timeView.setText(msgInfo.getPubTime());
            msg.titleView.setText(msgInfo.getTitle());
            msg.summaryView.setText(msgInfo.getSummary());
        }

    }

    class MsgHolder extends BaseRecyclerHolder implements View.OnClickListener {
        private EmojiconTextView titleView;
        private TextView timeView;
        private View flagView;
        private RelativeLayout containerLayout;

        public MsgHolder(Context context, View inflater) {
            super(context, inflater);
            // 标题
            titleView = (EmojiconTextView) inflater.findViewById(R.id.tv_frag_msg_title);
            timeView = (TextView) inflater.findViewById(R.id.tv_frag_msg_time);
            // 红点标识
            flagView = inflater.findViewById(R.id.iv_frag_msg_flag);
            containerLayout = (RelativeLayout) inflater.findViewById(R.id.rl_frag_msg_contain);
            containerLayout.setOnClickListener(MsgHolder.this);

        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // Only the container is clickable. The event code 1 and the -1 are the same for
                // both holder types, so the listener can tell rows apart only by position and
                // view. With no listener set, taps are ignored.
                listener.onItemEvent(1, getAdapterPosition(), -1, v);
            }
        }
    }

    class PushMsgHolder extends BaseRecyclerHolder implements View.OnClickListener {
        private EmojiconTextView titleView;
        private TextView timeView;
        private TextView summaryView;
        private RelativeLayout containerLayout;

        public PushMsgHolder(Context context, View inflater) {
            super(context, inflater);
            // 标题
            titleView = (EmojiconTextView) inflater.findViewById(R.id.tv_frag_msg_title);
            timeView = (TextView) inflater.findViewById(R.id.tv_frag_msg_time);
            // 详情
            summaryView = (TextView) inflater.findViewById(R.id.tv_frag_msg_detail);
            containerLayout = (RelativeLayout) inflater.findViewById(R.id.rl_frag_msg_contain);
            containerLayout.setOnClickListener(PushMsgHolder.this);

        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemEvent(1, getAdapterPosition(), -1, v);
            }
        }
    }
}
