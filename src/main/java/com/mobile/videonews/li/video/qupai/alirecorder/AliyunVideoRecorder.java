package com.mobile.videonews.li.video.qupai.alirecorder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.aliyun.svideo.sdk.external.struct.snap.AliyunSnapVideoParam;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.net.http.protocol.common.ActivityInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.LocalChannelInfo;
import com.mobile.videonews.li.video.qupai.quimports.MediaSelectAty;
import com.mobile.videonews.li.video.util.IntentNavigator;

/**
 * The shooting screen of a user video. The camera recorder is a device service that this build
 * does not have, so the record button only says so (a stand-in); a clip can still come from the
 * gallery through the import screen. The clip then goes to the upload list (for the campaign or
 * local channel the screen was opened for) with from-type FROM_IMPORT, which starts its upload.
 */
public class AliyunVideoRecorder extends Activity implements View.OnClickListener {

    /** From-type of a clip taken from the gallery, as the upload list reads it. */
    public static final String FROM_IMPORT = "2002";

    private static final int REQUEST_IMPORT = 1002;

    private AliyunSnapVideoParam videoParam;
    private String from;
    private String quVideoPath;
    private ActivityInfo activityInfo;
    private LocalChannelInfo channelInfo;

    public static void startRecord(Context context, AliyunSnapVideoParam param, String from, String quVideoPath,
                                   ActivityInfo activityInfo, LocalChannelInfo channelInfo) {
        Intent intent = new Intent(context, AliyunVideoRecorder.class);
        intent.putExtra("videoParam", param);
        intent.putExtra("from", from);
        intent.putExtra("quVideoPath", quVideoPath);
        intent.putExtra("activityInfo", activityInfo);
        intent.putExtra("channelInfo", channelInfo);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_video_recorder);
        Intent intent = getIntent();
        videoParam = (AliyunSnapVideoParam) intent.getSerializableExtra("videoParam");
        if (videoParam == null) {
            videoParam = new AliyunSnapVideoParam.Builder().build();
        }
        from = intent.getStringExtra("from");
        quVideoPath = intent.getStringExtra("quVideoPath");
        activityInfo = (ActivityInfo) intent.getSerializableExtra("activityInfo");
        channelInfo = (LocalChannelInfo) intent.getSerializableExtra("channelInfo");

        findViewById(R.id.iv_recorder_close).setOnClickListener(this);
        findViewById(R.id.tv_recorder_record).setOnClickListener(this);
        findViewById(R.id.tv_recorder_import).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_recorder_close) {
            finish();
        } else if (id == R.id.tv_recorder_record) {
            Toast.makeText(this, R.string.recorder_camera_unavailable, Toast.LENGTH_SHORT).show();
        } else if (id == R.id.tv_recorder_import) {
            openImport();
        }
    }

    /** The import screen in single-clip mode: a gallery tap crops that clip and returns its path. */
    private void openImport() {
        int ratio = videoParam.getRatioMode();
        Intent intent = new Intent(this, MediaSelectAty.class);
        intent.putExtra("video_ratio", ratio >= 0 && ratio <= 2 ? ratio : 2);
        intent.putExtra("crop_mode", videoParam.getCropMode());
        intent.putExtra("video_quality", videoParam.getVideoQuality());
        intent.putExtra("video_framerate", videoParam.getFrameRate());
        intent.putExtra("video_gop", videoParam.getGop());
        intent.putExtra("activityInfo", activityInfo);
        intent.putExtra("channelInfo", channelInfo);
        intent.putExtra("sourceType", TextUtils.isEmpty(quVideoPath) ? "0" : quVideoPath);
        intent.putExtra("paikeAddManu", "paikeAddManu");
        startActivityForResult(intent, REQUEST_IMPORT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_IMPORT || data == null) {
            return;
        }
        String path = data.getStringExtra("paikeAddManu_path");
        if (TextUtils.isEmpty(path)) {
            return;
        }
        IntentNavigator.openVideoNewsFlow(this, FROM_IMPORT, path, activityInfo, channelInfo);
        finish();
    }
}
