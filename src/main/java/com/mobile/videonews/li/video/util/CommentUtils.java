package com.mobile.videonews.li.video.util;

import android.app.Activity;
import android.content.Intent;

import com.mobile.videonews.li.video.act.column.ColumnAty;

/**
 * Opening the places a comment or a list row points to that IntentNavigator has no entry for.
 */
public class CommentUtils {

    /** A node (column) page, by its id and name. */
    public static void openNode(Activity activity, String nodeId, String name) {
        Intent intent = new Intent(activity, ColumnAty.class);
        intent.putExtra("nodeId", nodeId);
        intent.putExtra("name", name);
        activity.startActivity(intent);
    }
}
