// Stand-in for the Qupai mini recorder SDK's encoder (com.duanqu.qupai.minisdk.record), which no
// registry serves. There is no camera picture and no encoder here: a recording writes nothing, its
// part lasts 0 ms, and stopping it reports completion at once.
package com.duanqu.qupai.minisdk.record;

public class Recorder9 {

    public interface OnFeedbackListener {
        void onProgress(Recorder9 recorder, long progress);

        void OnCompletion(Recorder9 recorder);

        void onError(Recorder9 recorder, int what);
    }

    private OnFeedbackListener listener;
    private boolean recording;

    public void setOnFeedbackListener(OnFeedbackListener listener) {
        this.listener = listener;
    }

    public boolean start(String path) {
        recording = true;
        return true;
    }

    public void stop() {
        if (!recording) {
            return;
        }
        recording = false;
        if (listener != null) {
            listener.OnCompletion(this);
        }
    }

    public boolean isRecording() {
        return recording;
    }

    /** Length of the last part (ms): nothing was recorded. */
    public long getClipDuration() {
        return 0;
    }
}
