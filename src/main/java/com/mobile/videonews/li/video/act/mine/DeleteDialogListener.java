package com.mobile.videonews.li.video.act.mine;

import android.view.View;

import com.mobile.videonews.li.video.net.http.protocol.common.PaikeVideoInfo;
import com.mobile.videonews.li.video.widget.CommonDialog;

/**
 * The delete question's buttons: the first removes the row and asks the server to delete the
 * video, the second keeps it.
 */
class DeleteDialogListener implements CommonDialog.CommonDialogClickListener {

    private final VideoNewsAty activity;
    private final int position;
    private final PaikeVideoInfo item;

    DeleteDialogListener(VideoNewsAty activity, int position, PaikeVideoInfo item) {
        this.activity = activity;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onButtonClick(View view, int buttonIndex) {
        if (buttonIndex != 0) {
            return;
        }
        // The list may have changed while the question was open.
        if (position < activity.videoAdapter.getItemCount()
                && position < activity.videoListProtocol.getVideoList().size()) {
            activity.videoAdapter.removeItem(position);
            activity.videoListProtocol.getVideoList().remove(position);
            activity.videoAdapter.notifyDataChanged();
            activity.deleteVideoRemote(item);
            activity.handler.sendEmptyMessage(1);
        }
    }
}
