// Stand-in for the Qupai mini recorder SDK's camera preview (com.duanqu.qupai.minisdk.view), which no
// registry serves. A device camera is not available here: the preview opens with no picture, focus,
// zoom, beauty and light requests are taken and do nothing, and a recording (Recorder9) writes nothing.
package com.duanqu.qupai.minisdk.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceView;

import com.duanqu.qupai.minisdk.RecorderInterface.ReturnCode;
import com.duanqu.qupai.minisdk.record.Recorder9;
import com.duanqu.qupai.minisdk.record.VideoParam;

public class CameraSurfaceView extends SurfaceView {

    private final VideoParam videoParam;
    private final Recorder9 recorder = new Recorder9();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Recorder9.OnFeedbackListener feedbackListener;
    private boolean showing;
    private boolean beauty;
    private float skin;
    private float slim;
    private float eye;
    private int rotation;
    private String audioEncoder = "aac";

    public CameraSurfaceView(Context context, VideoParam videoParam) {
        super(context);
        this.videoParam = videoParam;
    }

    public void setCallback(Recorder9.OnFeedbackListener listener) {
        feedbackListener = listener;
        recorder.setOnFeedbackListener(new Recorder9.OnFeedbackListener() {
            @Override
            public void onProgress(Recorder9 r, long progress) {
                if (feedbackListener != null) {
                    feedbackListener.onProgress(r, progress);
                }
            }

            @Override
            public void OnCompletion(final Recorder9 r) {
                // The encoder reports the end of a part from its own thread, after stop returned.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (feedbackListener != null) {
                            feedbackListener.OnCompletion(r);
                        }
                    }
                });
            }

            @Override
            public void onError(Recorder9 r, int what) {
                if (feedbackListener != null) {
                    feedbackListener.onError(r, what);
                }
            }
        });
    }

    /** Opens the preview. */
    public ReturnCode show() {
        showing = true;
        return ReturnCode.SUCCESS;
    }

    public void onPause() {
        showing = false;
    }

    public void destroy() {
        showing = false;
        recorder.stop();
    }

    public void Zoom(ScaleGestureDetector detector) {
    }

    public void squareFocus(MotionEvent event) {
    }

    public void onClick(MotionEvent event) {
    }

    public void switchBeauty(boolean open) {
        beauty = open;
    }

    public void setBeautyParam(float skinFaceLevel, float slimFaceLevel, float eyeRadius) {
        skin = skinFaceLevel;
        slim = slimFaceLevel;
        eye = eyeRadius;
    }

    public void setVideoRotation(int rotation) {
        this.rotation = rotation;
    }

    public void setAudioEncoder(String audioEncoder) {
        this.audioEncoder = audioEncoder;
    }

    public ReturnCode startRecord(String path) {
        if (!showing) {
            return ReturnCode.ERROR_STARTRECORDWITHOUTSHOW;
        }
        recorder.start(path);
        return ReturnCode.SUCCESS;
    }

    public ReturnCode stopRecord() {
        recorder.stop();
        return ReturnCode.SUCCESS;
    }

    public ReturnCode changeCamera() {
        return showing ? ReturnCode.SUCCESS : ReturnCode.ERROR_THEARGSSHOULDSETAFTERSHOW;
    }

    public ReturnCode openLight() {
        return ReturnCode.SUCCESS;
    }

    public ReturnCode closeLight() {
        return ReturnCode.SUCCESS;
    }
}
