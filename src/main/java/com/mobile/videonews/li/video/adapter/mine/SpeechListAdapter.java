/*
 * Keeps its own list of SpeakInfo and binds each entry to item_my_speech with three texts: what
 * was said, the name of the post it belongs to, and that post's publish time. add, clear and
 * remove change only the list, so the caller must notify the RecyclerView. Taps report the
 * holder's current position to the listener, if one is set.
 */
package com.mobile.videonews.li.video.adapter.mine;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.net.http.protocol.common.PostInfo;
import com.mobile.videonews.li.video.net.http.protocol.mine.ObjectInfo;
import com.mobile.videonews.li.video.net.http.protocol.mine.SpeakInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * What the user has said in the communities: the text, the post it belongs to, when.
 */
public class SpeechListAdapter extends RecyclerView.Adapter<SpeechListAdapter.Holder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final Context context;
    private final List<SpeakInfo> items = new ArrayList<>();
    private OnItemClickListener listener;

    public SpeechListAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void add(SpeakInfo info) {
        items.add(info);
    }

    public void clear() {
        items.clear();
    }

    /**
     * Later positions shift down by one; for example, removing 2 from five items leaves positions
     * 0 to 3.
     */
    public void remove(int position) {
        items.remove(position);
    }

    /**
     * Returned as Object although every element is a SpeakInfo. A position out of range throws
     * from the list.
     */
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_my_speech, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        ObjectInfo object = items.get(position).getObjectInfo();
        // With object type "0" the object itself serves as the post, which the assignment allows
        // because ObjectInfo is a PostInfo. Any other type takes object.getPostInfo(). A null
        // object leaves the post, and so the post name and time, empty.
        PostInfo post = object == null ? null : ("0".equals(items.get(position).getObjectType()) ? object : object.getPostInfo());
        // The text falls back to the object's name when its content is empty: an object with empty
        // content and the name "A" shows "A". A null object shows an empty string.
        holder.content.setText(object == null ? "" : (TextUtils.isEmpty(object.getContent()) ? object.getName() : object.getContent()));
        holder.post.setText(post == null ? "" : post.getName());
        // The time shown is the post's publish time, so a speech whose post is missing shows no
        // time.
        holder.time.setText(post == null ? "" : post.getPubTime());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    listener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView content;
        final TextView post;
        final TextView time;

        Holder(View itemView) {
            super(itemView);
            content = itemView.findViewById(R.id.tv_item_my_speech_content);
            post = itemView.findViewById(R.id.tv_item_my_speech_post);
            time = itemView.findViewById(R.id.tv_item_my_speech_time);
        }
    }
}
