package com.mobile.videonews.li.video.act.mine;

import android.content.Intent;
import android.view.View;

import com.mobile.videonews.li.video.qupai.alicrop.AliyunVideoCrop;

/**
 * The entry page's fourth entry: the crop step, whose result (request 1001: "crop_path" and
 * "duration") the entry page reads.
 */
class FourthEntryClickListener implements View.OnClickListener {

    private final AliQupaiEntryAty activity;

    FourthEntryClickListener(AliQupaiEntryAty activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivityForResult(new Intent(activity, AliyunVideoCrop.class), 1001);
    }
}
