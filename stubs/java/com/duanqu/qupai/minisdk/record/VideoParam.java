// Stand-in for the Qupai mini recorder SDK's video settings (com.duanqu.qupai.minisdk.record), which no
// registry serves: the size, rate, format, camera side and light flag RecordView sets and reads.
package com.duanqu.qupai.minisdk.record;

public class VideoParam {

    private int imageW = 360;
    private int imageH = 640;
    private int bps;
    private int videoFps = 30;
    private int videoGop;
    private int rotate;
    private String videoFormat = "mp4";
    private boolean frontCamera;
    private boolean light;

    /** 0 when the settings can drive a recording, -1 when the size is not set. */
    public int checkParam() {
        return imageW > 0 && imageH > 0 ? 0 : -1;
    }

    public void setImageW(int w) {
        imageW = w;
    }

    public void setImageH(int h) {
        imageH = h;
    }

    public int getVideoW() {
        return imageW;
    }

    public int getVideoH() {
        return imageH;
    }

    public void setBps(int bps) {
        this.bps = bps;
    }

    public void setVideoFps(int fps) {
        videoFps = fps;
    }

    public void setVideoGop(int gop) {
        videoGop = gop;
    }

    public void setRotate(int rotate) {
        this.rotate = rotate;
    }

    public void setVideoFormat(String format) {
        videoFormat = format;
    }

    public String getVideoFormat() {
        return videoFormat;
    }

    /** 0 on success. */
    public int setBackCamera() {
        frontCamera = false;
        return 0;
    }

    /** 0 on success. */
    public int setFrontCamera() {
        frontCamera = true;
        return 0;
    }

    public boolean isFrontCamera() {
        return frontCamera;
    }

    public void openLight() {
        light = true;
    }

    public void closeLight() {
        light = false;
    }
}
