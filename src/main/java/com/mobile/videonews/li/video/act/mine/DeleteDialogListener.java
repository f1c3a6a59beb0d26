package com.mobile.videonews.li.video.act.mine;

import android.text.TextUtils;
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
        int index = activity.videoListProtocol.getVideoList().indexOf(item);
        // A reload brings new copies of the rows; the chosen video is then found by its id.
        for (int i = 0; index < 0 && !TextUtils.isEmpty(item.getVideoId())
                && i < activity.videoListProtocol.getVideoList().size(); i++) {
            if (item.getVideoId().equals(activity.videoListProtocol.getVideoList().get(i).getVideoId())) {
                index = i;
            }
        }
        if (index >= 0 && index < activity.videoAdapter.getItemCount()
                && index < activity.videoListProtocol.getVideoList().size()) {
            activity.videoAdapter.removeItem(index);
            activity.videoListProtocol.getVideoList().remove(index);
            activity.videoAdapter.notifyDataChanged();
            activity.deleteVideoRemote(item);
            activity.handler.sendEmptyMessage(1);
        }
    }
}
