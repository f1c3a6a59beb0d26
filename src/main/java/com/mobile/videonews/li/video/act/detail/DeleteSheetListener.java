/*
 * Links the delete sheet, the comment API and the topic page. The ids the page stored in jsComment
 * go to removeComment, and on success the same ids go to the page's commentsDelete script.
 */
package com.mobile.videonews.li.video.act.detail;

import android.view.View;

import com.mobile.videonews.li.sdk.net.callback.DataCallback;
import com.mobile.videonews.li.video.net.http.api.ApiRequests;
import com.mobile.videonews.li.video.widget.ActionSheet;

/**
 * "Confirm" (item 0) deletes the comment the page pointed at and tells the page the result.
 */
class DeleteSheetListener implements ActionSheet.OnItemClickListener {

    private final WebTopicAty activity;

    DeleteSheetListener(WebTopicAty activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int position) {
        // Any other sheet item, or no comment picked by the page, ends here with no request sent.
        if (position != 0 || activity.jsComment == null) {
            return;
        }
        ApiRequests.removeComment(activity.jsComment.getCommentIds(), new DataCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Object protocol) {
                // jsComment is read again when the answer arrives, and its ids are put between
                // single quotes as one script argument.
                activity.webLayout.getWebView().loadUrl("javascript:commentsDelete('" + activity.jsComment.getCommentIds() + "')");
            }

            @Override
            public void onError(String code, String message) {
                // On failure the page is left as it was and the server's message is shown.
                activity.showTips(message);
            }
        });
    }
}
