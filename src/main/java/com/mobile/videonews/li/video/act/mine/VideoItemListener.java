/*
 * Sends a tap on a view inside an upload-list row to its action. The raw position is mapped
 * through the activity's adapter wrapper, rows without a PaikeVideoInfo are ignored, and the
 * tapped view's id picks the branch. The progress branch pauses or resumes the upload in
 * UploadVideoCache and changes the video's state in the same step, then asks the adapter to
 * redraw, so the cache and the shown row stay in step.
 */
package com.mobile.videonews.li.video.act.mine;

import android.text.TextUtils;
import android.view.View;

import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.ads.UploadVideoCache;
import com.mobile.videonews.li.video.net.http.protocol.common.ActivityInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.PaikeVideoInfo;
import com.mobile.videonews.li.video.util.IntentNavigator;

/**
 * The rows' buttons: submit opens the video's form, the progress area pauses or resumes its
 * upload (resuming only where uploading is allowed), the picture plays it, the campaign name opens
 * the campaign, and delete asks before deleting.
 */
class VideoItemListener implements BaseRecyclerHolder.ItemEventListener {

    private final VideoNewsAty activity;

    VideoItemListener(VideoNewsAty activity) {
        this.activity = activity;
    }

    @Override
    public void onReachStart() {
    }

    @Override
    public void onItemEvent(int id, int position, int type, View view) {
        // The parameter is overwritten with the data index, so playVideo and showDeleteDialog
        // below get the mapped position, not the raw list position.
        position = activity.adapterWrapper.getRealPosition(position);
        if (position < 0 || position >= activity.videoAdapter.getItemCount()
                || !(activity.videoAdapter.getItem(position) instanceof PaikeVideoInfo)) {
            return;
        }
        PaikeVideoInfo info = (PaikeVideoInfo) activity.videoAdapter.getItem(position);
        int viewId = view.getId();
        if (viewId == R.id.tv_click_submit) {
            info.invalidate();
            activity.openEditor(info);
        } else if (viewId == R.id.rl_progress_area) {
            // State 1 is paused through the cache and becomes 12. State 12 is resumed and returns
            // to 1 only when activity.canUpload() is true; otherwise a toast shows and the state
            // stays 12. State 2 only shows a toast chosen by canUpload(). Any other state does
            // nothing.
            if (info.getState() == 1) {
                UploadVideoCache.getInstance().pauseUpload(info);
                info.setState(12);
                activity.videoAdapter.notifyDataChanged();
            } else if (info.getState() == 12) {
                if (activity.canUpload()) {
                    UploadVideoCache.getInstance().resumeUpload(info);
                    info.setState(1);
                    activity.videoAdapter.notifyDataChanged();
                } else {
                    activity.showToastRes(R.string.paike_flow_tip);
                }
            } else if (info.getState() == 2) {
                activity.showToastRes(activity.canUpload() ? R.string.paike_working_tip : R.string.paike_flow_tip);
            }
        } else if (viewId == R.id.ll_small_play || viewId == R.id.ll_paike_smallvideo_play) {
            // Both play areas do the same thing.
            activity.videoAdapter.playVideo(activity, info, activity.reqId, activity.pvId, position);
        } else if (viewId == R.id.ll_paik_eact_name_tips) {
            ActivityInfo act = info.getActivityInfo();
            // The campaign opens only when both its id and its name are non-empty. A missing
            // background image is passed on as an empty string.
            if (act != null && !TextUtils.isEmpty(act.getActivityId()) && !TextUtils.isEmpty(act.getName())) {
                IntentNavigator.openPaikeActivity(activity, act.getActivityId(), act.getName(),
                        TextUtils.isEmpty(act.getBackgroundImg()) ? "" : act.getBackgroundImg());
            }
        } else if (viewId == R.id.tv_delete_content_img) {
            activity.showDeleteDialog(position, info);
        }
    }
}
