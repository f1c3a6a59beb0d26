package com.mobile.videonews.li.video.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.mobile.videonews.li.video.act.classify.ClassifyListAty;
import com.mobile.videonews.li.video.act.classify.ClassifyTabAty;
import com.mobile.videonews.li.video.act.column.ColumnAty;
import com.mobile.videonews.li.video.net.http.protocol.common.PostInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.TagInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.UserInfo;
import com.mobile.videonews.li.video.util.IntentNavigator;

/**
 * The category picker's moves between its screens.
 */
public class AccountUtils {

    /**
     * Closes the open activity of that class, if any.
     */
    public static boolean closeActivity(String className) {
        return IntentNavigator.finishActivityByName(className);
    }

    /**
     * Opens one category's list; it answers the picker (requestCode) with the category chosen
     * there. fromType 1 comes from the picker, 2 from the picker opened over a list.
     */
    public static void openCategoryList(Activity activity, int fromType, String categoryId, String name,
                                        String color, int requestCode) {
        Intent intent = new Intent(activity, ClassifyListAty.class);
        intent.putExtra("categoryId", categoryId);
        intent.putExtra("nodeName", name);
        intent.putExtra("nodeColor", color);
        intent.putExtra("fromType", fromType);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Opens the category picker over a list (fromType 1), the current category selected.
     */
    public static void openMenu(Activity activity, int fromType, String categoryId) {
        Intent intent = new Intent(activity, ClassifyTabAty.class);
        intent.putExtra("fromType", fromType);
        intent.putExtra("categoryId", categoryId);
        activity.startActivity(intent);
        activity.overridePendingTransition(com.mobile.videonews.li.video.R.anim.fade_in, com.mobile.videonews.li.video.R.anim.fade_out);
    }

    public static void openSearch(Activity activity) {
        IntentNavigator.openSearchPage(activity);
    }

    public static boolean checkLogin(Context context) {
        return IntentNavigator.checkLogin(context);
    }

    /**
     * Opens a community's page (GroupAty) under the given name.
     */
    public static void startCommunity(Activity activity, String communityId, String name) {
        Intent intent = new Intent();
        intent.setClassName(activity, "com.mobile.videonews.li.video.act.group.GroupAty");
        intent.putExtra("communityId", communityId);
        intent.putExtra("name", name);
        activity.startActivity(intent);
    }

    /** A user's home page. */
    public static void openUserPage(Activity activity, UserInfo userInfo) {
        IntentNavigator.openUserPage(activity, userInfo);
    }

    /** A column's (node's) page. */
    public static void openNodePage(Activity activity, String nodeId, String name) {
        Intent intent = new Intent(activity, ColumnAty.class);
        intent.putExtra("nodeId", nodeId);
        intent.putExtra("name", name);
        activity.startActivity(intent);
    }

    public static void openTagPage(Activity activity, String tagId, String name) {
        TagInfo tagInfo = new TagInfo();
        tagInfo.setTagId(tagId);
        tagInfo.setName(name);
        IntentNavigator.openTag(activity, tagInfo);
    }

    /**
     * The comment input for a post; the detail's play state is handed on to the input page.
     */
    public static void openCommentInput(Activity activity, PostInfo postInfo, int playState, String contId, String reqId,
                                        String pvId, String pageId, boolean isVr) {
        IntentNavigator.openRichTextDetail(activity, 1, postInfo.getPostId(), "", "", "", postInfo, playState, contId, reqId,
                pvId, pageId, "", isVr, "", null);
    }

    /**
     * A content's comment list: its detail opened at the comments.
     */
    public static void openCommentList(Activity activity, PostInfo postInfo, int playState, int requestCode, boolean input,
                                       String contId, String reqId, String pvId, String pageId, boolean isVr) {
        IntentNavigator.openManuscriptWithComment(activity, contId, "", IntentNavigator.NO_REQUEST_CODE, null);
    }
}
