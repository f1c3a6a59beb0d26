/*
 * Callbacks a reply row uses to report taps, each with the row's adapter position; onContentClick
 * also passes the tapped view.
 */
package com.mobile.videonews.li.video.adapter.mine.listener;

import android.view.View;

public interface ReplyActionListener {

    void onAvatarClick(int position);

    void onContentClick(View view, int position);

    void onPraiseClick(int position);

    void onShareClick(int position);

    void onDeleteClick(int position);

    void onItemClick(int position);
}
