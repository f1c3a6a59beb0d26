/*
 * Turns a tap on an upload-list row into opening the content that video was published as. The raw
 * list position goes through the activity's adapter wrapper to become an index into the video
 * adapter. Only a row holding a PaikeVideoInfo opens anything, and only when its published content
 * has a non-empty id.
 */
package com.mobile.videonews.li.video.act.mine;

import android.text.TextUtils;
import android.view.View;

import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.PaikeVideoInfo;
import com.mobile.videonews.li.video.util.IntentNavigator;
import com.mobile.videonews.li.video.widget.recycler.RecyclerItemClickListener;

/**
 * A tap on a row outside its buttons: a video that has been published opens as the content it
 * became.
 */
class VideoItemClickListener implements RecyclerItemClickListener.OnItemClickListener {

    private final VideoNewsAty activity;

    VideoItemClickListener(VideoNewsAty activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int position) {
        // The mapped index can be negative or past the adapter's end, and the row can hold
        // something other than a PaikeVideoInfo. Each of these cases returns before the cast.
        int index = activity.adapterWrapper.getRealPosition(position);
        if (index < 0 || index >= activity.videoAdapter.getItemCount()
                || !(activity.videoAdapter.getItem(index) instanceof PaikeVideoInfo)) {
            return;
        }
        ListContInfo cont = ((PaikeVideoInfo) activity.videoAdapter.getItem(index)).getPubCont();
        // A video with no published content, or with an empty content id, ignores the tap.
        if (cont != null && !TextUtils.isEmpty(cont.getContId())) {
            IntentNavigator.openListCont(activity, cont);
        }
    }
}
