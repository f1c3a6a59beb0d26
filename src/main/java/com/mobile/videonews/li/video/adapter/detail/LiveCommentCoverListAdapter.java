/*
 * Overlay list of live comments, one TextView per row showing an HTML line built from a name and
 * the comment text. The user comes from the comment or, when absent, from the comment's extra
 * JSON. The logged-in user's own comments use a separate format string, comments without a user id
 * show a fixed display name, and a comment with empty content leaves the row blank with a
 * transparent background.
 */
package com.mobile.videonews.li.video.adapter.detail;

import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerAdapter;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.bean.IMJsonExtra;
import com.mobile.videonews.li.video.net.http.protocol.common.CommentInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.UserInfo;
import com.mobile.videonews.li.video.util.CommonUtils;
import com.mobile.videonews.li.video.util.GsonUtil;

import java.lang.reflect.Type;

public class LiveCommentCoverListAdapter extends BaseRecyclerAdapter {


    @Override
    public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the layout root's layout params are not applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_full_list_text, null);
        return new LiveTextHolder(view);
    }

    @Override
    public void onBindHolder(RecyclerView.ViewHolder holder, int position) {
        // Every item must be a CommentInfo, or this cast throws.
        CommentInfo item = (CommentInfo) getItem(position);
        ((LiveTextHolder) holder).bindComment(item);
    }


    public class LiveTextHolder extends RecyclerView.ViewHolder {

        private TextView textView;

        LiveTextHolder(View root) {
            super(root);
            // The inflated root is itself the TextView, so the cast assumes the layout's root is a
            // TextView.
            textView = (TextView) root;
        }

        public void bindComment(CommentInfo commentInfo) {
            if (null != commentInfo && !TextUtils.isEmpty(commentInfo.getContent())) {
                UserInfo userInfo = commentInfo.getUserInfo();
                // The extra JSON is parsed only when the comment carries no user object.
                if (null == userInfo && !TextUtils.isEmpty(commentInfo.getExtra())) {
                    Type type = new TypeToken<IMJsonExtra>() {}.getType();
                    IMJsonExtra userExtra = (IMJsonExtra) GsonUtil.fromJson(commentInfo.getExtra(), type);
                    userInfo = userExtra.getUserInfo();
                }
                // With no user or no user id, the fixed name is shown in the other-user format.
                if (null == userInfo || TextUtils.isEmpty(userInfo.getUserId())) {
                    textView.setText(Html.fromHtml(String.format(CommonUtils.getStringRes(R.string.live_full_text_other), "小梨子", htmlText(commentInfo.getContent()))));
                    textView.setBackgroundResource(R.drawable.corners_black4c_13dp);

                } else {
                    // The self format is used only when a user is logged in and the ids match
                    // exactly.
                    if (MelsaNorApplication.getInstance().isLoggedIn() && userInfo.getUserId().equals(MelsaNorApplication.getInstance().getUserInfo().getUserId())) {
                        textView.setText(Html.fromHtml(String.format(CommonUtils.getStringRes(R.string.live_full_text_self), htmlText(userInfo.getNickname()), htmlText(commentInfo.getContent()))));
                    } else {
                        textView.setText(Html.fromHtml(String.format(CommonUtils.getStringRes(R.string.live_full_text_other), htmlText(userInfo.getNickname()), htmlText(commentInfo.getContent()))));
                    }
                    textView.setBackgroundResource(R.drawable.corners_black4c_13dp);
                }
            } else {
                // Clears both text and background because recycled rows may still show an earlier
                // comment.
                textView.setText("");
                textView.setBackgroundColor(Color.TRANSPARENT);
            }
        }

        /**
         * Escapes HTML characters so names and content show as text inside Html.fromHtml instead
         * of being read as markup; null is passed through.
         */
        private String htmlText(String text) {
            return text == null ? null : TextUtils.htmlEncode(text);
        }

    }
}
