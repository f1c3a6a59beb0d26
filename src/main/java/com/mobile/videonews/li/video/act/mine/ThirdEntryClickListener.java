/*
 * Opens the media picker from the entry screen with a fixed set of import settings. Each tap
 * builds a new Intent to MediaSelectAty, so no extras carry over from an earlier tap. The Intent
 * carries the ratio, crop mode, quality, frame rate, GOP and source type as extras, and the
 * activity given at construction starts it.
 */
package com.mobile.videonews.li.video.act.mine;

import android.content.Intent;
import android.view.View;

import com.aliyun.svideo.sdk.external.struct.common.VideoDisplayMode;
import com.aliyun.svideo.sdk.external.struct.common.VideoQuality;
import com.mobile.videonews.li.video.qupai.quimports.MediaSelectAty;

/**
 * The entry page's third entry: importing clips from the gallery, in the 9:16 size the app uploads.
 */
class ThirdEntryClickListener implements View.OnClickListener {

    private final AliQupaiEntryAty activity;

    ThirdEntryClickListener(AliQupaiEntryAty activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, MediaSelectAty.class);
        intent.putExtra("video_ratio", 2);
        intent.putExtra("crop_mode", VideoDisplayMode.SCALE);
        intent.putExtra("video_quality", VideoQuality.HD);
        intent.putExtra("video_framerate", 25);
        intent.putExtra("video_gop", 5);
        intent.putExtra("sourceType", "0");
        activity.startActivity(intent);
    }
}
