/*
 * Handles the post page script's requests by type. A comment request opens the rich-text reply
 * when a post is known and commenting is allowed. A delete request parses the comment and queues
 * the delete sheet on the main-thread handler. Collect and load-more requests are parsed here and
 * applied on the UI thread. The script always gets an empty string back.
 */
package com.mobile.videonews.li.video.act.detail;

import android.text.TextUtils;

import com.mobile.videonews.li.video.bean.JSCollect;
import com.mobile.videonews.li.video.bean.JSComment;
import com.mobile.videonews.li.video.util.GsonUtil;
import com.mobile.videonews.li.video.util.IntentNavigator;
import com.mobile.videonews.li.video.webjs.JsBridge;

/**
 * What the post page's script asks for: a reply, deleting a comment, collecting the post, and
 * the end of a load-more. It runs on the bridge's thread; view work goes to the main thread.
 */
class WebTopicJsCallback implements JsBridge.IntentHandler {

    private final WebTopicAty activity;

    WebTopicJsCallback(WebTopicAty activity) {
        this.activity = activity;
    }

    @Override
    public String handleIntent(int type, Object data) {
        switch (type) {
            case JsBridge.JS_INTENT_COMMENT:
                if (activity.postInfo != null && IntentNavigator.canComment(activity)) {
                    IntentNavigator.openRichTextReply(activity, activity.postInfo.getPostId(), "", "");
                }
                break;
            case JsBridge.JS_INTENT_COMMENT_DELETE:
                // The comment is stored on the activity before the message is queued, so it is
                // already set when the main thread handles the message.
                activity.jsComment = GsonUtil.fromJson(String.valueOf(data), JSComment.class);
                activity.handler.sendEmptyMessage(WebTopicHandler.MSG_SHOW_DELETE);
                break;
            case JsBridge.JS_INTENT_COLLECT_TOPIC:
                final JSCollect collect = GsonUtil.fromJson(String.valueOf(data), JSCollect.class);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.collect(collect);
                    }
                });
                break;
            case JsBridge.JS_INTENT_LOADMORE:
                // Any answer other than empty or "0" means more comments remain. Null data becomes
                // "null" through String.valueOf, so it also counts as more.
                final boolean hasMore = !TextUtils.isEmpty(String.valueOf(data)) && !"0".equals(String.valueOf(data));
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.ptrLayout.loadMoreComplete(hasMore);
                    }
                });
                break;
            default:
                break;
        }
        return "";
    }
}
