// Stand-in for the Qupai mini recorder SDK's recorder interface (com.duanqu.qupai.minisdk), which no
// registry serves: the calls and answer codes the app's RecordView implements and RecordActivity reads.
// Codes up to WARNING_UNKNOWN count as success, everything after it as an error.
package com.duanqu.qupai.minisdk;

public interface RecorderInterface {

    enum ReturnCode {
        SUCCESS,
        WARNING_PAUSEVIDEORECORD,
        WARNING_BPSTOLOW,
        WARNING_BPSTOHIGH,
        WARNING_FPSTOLOW,
        WARNING_FPSTOHIGH,
        WARNING_UNKNOWN,
        ERROR_UNKNOWN,
        ERROR_LICENSEFAILED,
        ERROR_OPENCAMERAFAILED,
        ERROR_DEVICEWITHOUTLIGHT,
        ERROR_FILECREATEFAILED,
        ERROR_VIDEOENCODEPARAM,
        ERROR_CALLSHOWMULTIPLES,
        ERROR_CALLSTARTMULTIPLES,
        ERROR_STARTRECORDWITHOUTSHOW,
        ERROR_WAITFORLASTPART,
        ERROR_RECORDNOTSTART,
        ERROR_RECORDNOTRESUME,
        ERROR_RECORDNOTPAUSE,
        ERROR_WITHOUTSTART,
        ERROR_WITHOUTPAUSE,
        ERROR_THEARGSSHOULDSETBEFORESHOW,
        ERROR_THEARGSSHOULDSETAFTERSHOW,
        ERROR_THEARGSSHOULDSETBEFORESTART,
        ERROR_NEGATIVEVIDEOBPS,
        ERROR_NEGATIVEVIDEOFPS,
        ERROR_NEGATIVEVIDEOGOP
    }

    enum QupaiSwitch { OPEN, CLOSE }

    enum QupaiStatus { RECORDING, PAUSEING, PAUSE, STOPING, STOP }

    enum CameraId { BACKCAMERA, FRONTCAMERA }

    ReturnCode onResume();

    ReturnCode onPause();

    void onDestroy();

    ReturnCode startRecord();

    ReturnCode pauseRecord();

    ReturnCode resumeRecord();

    ReturnCode stopRecord();

    ReturnCode deletePart(int part);

    int getPartCount();

    long getDuration();

    ReturnCode switchZoom(QupaiSwitch qs);

    ReturnCode setDefualtCamera(CameraId id);

    ReturnCode setDefaultFoucsImage(int resId, int imageId);

    ReturnCode setVideoSize(int width, int height);

    ReturnCode setManualFocuse(QupaiSwitch qs);

    ReturnCode setBps(int bps);

    ReturnCode setFps(int fps);

    ReturnCode setGop(int gop);

    ReturnCode selectAudioEncoder(String audioEncoder);

    ReturnCode setFormat(String format);

    ReturnCode setOutputPath(String output);

    ReturnCode setPngPath(String path);

    ReturnCode setTempPath(String path);

    ReturnCode setRotation(int rotation);

    ReturnCode changeCamera();

    boolean isFrontCamera();

    ReturnCode setBeautyParam(float skinFaceLevel, float slimFaceLevel, float eyeRadius);

    ReturnCode switchBeauty(QupaiSwitch swicth);

    ReturnCode switchLight(QupaiSwitch swicth);

    ReturnCode switchDebug(QupaiSwitch swicth);

    QupaiStatus getRecordStatus();

    QupaiSwitch getBeautyStatus();
}
