/*
 * Builds a comment row in code as a vertical LinearLayout padded 40 by 20 pixels, and callers take
 * it through getView. The row shows the author's nickname above the comment text. A click hands
 * the row, type 1, its index, the text, the comment and the post to the activity's comment menu.
 */
package com.mobile.videonews.li.video.act.detail.component;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.detail.ManuscriptDetailBaseAty;
import com.mobile.videonews.li.video.net.http.protocol.common.CommentInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.PostInfo;

/**
 * One comment row of the older detail page: the author and the text; a tap opens the page's
 * copy-and-reply menu for it. Index -1 is the empty row shown when there are no comments.
 */
public class CommentItemView {

    private final LinearLayout view;

    public CommentItemView(final ManuscriptDetailBaseAty activity, final int index, final PostInfo postInfo,
                           final CommentInfo commentInfo, String contId, boolean isVr) {
        view = new LinearLayout(activity);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setPadding(40, 20, 40, 20);
        // The empty row reads nothing from commentInfo and gets no click listener.
        if (index == -1) {
            TextView empty = new TextView(activity);
            empty.setText(R.string.comment_no_data);
            view.addView(empty);
            return;
        }
        TextView name = new TextView(activity);
        // Without user info, the name line stays blank but is still added.
        if (commentInfo.getUserInfo() != null) {
            name.setText(commentInfo.getUserInfo().getNickname());
        }
        TextView content = new TextView(activity);
        content.setText(commentInfo.getContent());
        view.addView(name);
        view.addView(content);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.showCommentMenu(v, 1, index, commentInfo.getContent(), commentInfo, postInfo);
            }
        });
    }

    public View getView() {
        return view;
    }
}
