package com.mobile.videonews.li.video.qupai.alicrop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.svideo.sdk.external.struct.common.VideoDisplayMode;
import com.bumptech.glide.Glide;
import com.mobile.videonews.li.video.R;

import java.io.File;
import java.util.Locale;

/**
 * The crop step of the import screen for one clip: shows the clip (its thumbnail or first frame)
 * and its length, and on "next" returns it to the caller. The short-video crop SDK is not part of
 * this build, so the clip goes back whole, as the file it is.
 * <p>
 * Extras read: "video_path", "thumbnailPath", "video_duration" (ms), "crop_mode" and "paikeAddManu".
 * Result (RESULT_OK): "crop_path" and "duration" (ms) and "cropMode"; in "paikeAddManu" mode also
 * "paikeAddManu_path". Back returns RESULT_CANCELED with no data.
 */
public class AliyunVideoCrop extends Activity implements View.OnClickListener {

    private String videoPath;
    private String thumbnailPath;
    private long duration;
    private VideoDisplayMode cropMode;
    private String manuAddMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_video_crop);

        Intent intent = getIntent();
        videoPath = intent.getStringExtra("video_path");
        thumbnailPath = intent.getStringExtra("thumbnailPath");
        duration = intent.getLongExtra("video_duration", intent.getIntExtra("video_duration", 0));
        cropMode = (VideoDisplayMode) intent.getSerializableExtra("crop_mode");
        if (cropMode == null) {
            cropMode = VideoDisplayMode.SCALE;
        }
        manuAddMode = intent.getStringExtra("paikeAddManu");

        ImageView preview = (ImageView) findViewById(R.id.iv_crop_preview);
        if (!TextUtils.isEmpty(thumbnailPath) && new File(thumbnailPath).exists()) {
            Glide.with(this).load(new File(thumbnailPath)).into(preview);
        } else if (!TextUtils.isEmpty(videoPath)) {
            Glide.with(this).load(new File(videoPath)).into(preview);
        }
        long seconds = Math.round(duration / 1000f);
        ((TextView) findViewById(R.id.tv_crop_duration))
                .setText(String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60));

        findViewById(R.id.iv_crop_back).setOnClickListener(this);
        findViewById(R.id.tv_crop_next).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_crop_back) {
            onBackPressed();
        } else if (id == R.id.tv_crop_next) {
            if (TextUtils.isEmpty(videoPath) || !new File(videoPath).isFile()) {
                Toast.makeText(this, R.string.video_crop_error, Toast.LENGTH_SHORT).show();
                return;
            }
            Intent data = new Intent();
            data.putExtra("crop_path", videoPath);
            data.putExtra("duration", duration);
            data.putExtra("cropMode", cropMode.name());
            if ("paikeAddManu".equals(manuAddMode)) {
                data.putExtra("paikeAddManu_path", videoPath);
            }
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }
}
