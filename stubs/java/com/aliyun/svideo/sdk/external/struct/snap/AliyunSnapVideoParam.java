// Stand-in for the short-video SDK's recorder settings (not served): what the recorder screen records (size, ratio,
// durations, camera, flash, beauty, quality) and how an imported clip is cropped. Built with Builder; the setter names
// (typos included) are the ones the app calls.
package com.aliyun.svideo.sdk.external.struct.snap;

import com.aliyun.svideo.sdk.external.struct.common.VideoDisplayMode;
import com.aliyun.svideo.sdk.external.struct.common.VideoQuality;
import com.aliyun.svideo.sdk.external.struct.recorder.CameraType;
import com.aliyun.svideo.sdk.external.struct.recorder.FlashType;

import java.io.Serializable;

public class AliyunSnapVideoParam implements Serializable {

    private int resolutionMode;
    private int ratioMode;
    private int recordMode;
    private String[] filterList;
    private int beautyLevel;
    private boolean beautyStatus;
    private CameraType cameraType = CameraType.BACK;
    private FlashType flashType = FlashType.OFF;
    private boolean needClip;
    private int maxDuration;
    private int minDuration;
    private VideoQuality videoQuality = VideoQuality.HD;
    private int gop;
    private int minVideoDuration;
    private int maxVideoDuration;
    private int minCropDuration;
    private int frameRate;
    private VideoDisplayMode cropMode = VideoDisplayMode.SCALE;

    public int getResolutionMode() {
        return resolutionMode;
    }

    public int getRatioMode() {
        return ratioMode;
    }

    public int getRecordMode() {
        return recordMode;
    }

    public String[] getFilterList() {
        return filterList;
    }

    public int getBeautyLevel() {
        return beautyLevel;
    }

    public boolean getBeautyStatus() {
        return beautyStatus;
    }

    public CameraType getCameraType() {
        return cameraType;
    }

    public FlashType getFlashType() {
        return flashType;
    }

    public boolean isNeedClip() {
        return needClip;
    }

    public int getMaxDuration() {
        return maxDuration;
    }

    public int getMinDuration() {
        return minDuration;
    }

    public VideoQuality getVideoQuality() {
        return videoQuality;
    }

    public int getGop() {
        return gop;
    }

    public int getMinVideoDuration() {
        return minVideoDuration;
    }

    public int getMaxVideoDuration() {
        return maxVideoDuration;
    }

    public int getMinCropDuration() {
        return minCropDuration;
    }

    public int getFrameRate() {
        return frameRate;
    }

    public VideoDisplayMode getCropMode() {
        return cropMode;
    }

    public static class Builder {
        private final AliyunSnapVideoParam param = new AliyunSnapVideoParam();

        public Builder setResulutionMode(int mode) {
            param.resolutionMode = mode;
            return this;
        }

        public Builder setRatioMode(int mode) {
            param.ratioMode = mode;
            return this;
        }

        public Builder setRecordMode(int mode) {
            param.recordMode = mode;
            return this;
        }

        public Builder setFilterList(String[] filters) {
            param.filterList = filters;
            return this;
        }

        public Builder setBeautyLevel(int level) {
            param.beautyLevel = level;
            return this;
        }

        public Builder setBeautyStatus(boolean on) {
            param.beautyStatus = on;
            return this;
        }

        public Builder setCameraType(CameraType type) {
            param.cameraType = type;
            return this;
        }

        public Builder setFlashType(FlashType type) {
            param.flashType = type;
            return this;
        }

        public Builder setNeedClip(boolean needClip) {
            param.needClip = needClip;
            return this;
        }

        public Builder setMaxDuration(int ms) {
            param.maxDuration = ms;
            return this;
        }

        public Builder setMinDuration(int ms) {
            param.minDuration = ms;
            return this;
        }

        public Builder setVideQuality(VideoQuality quality) {
            param.videoQuality = quality;
            return this;
        }

        public Builder setGop(int gop) {
            param.gop = gop;
            return this;
        }

        public Builder setMinVideoDuration(int ms) {
            param.minVideoDuration = ms;
            return this;
        }

        public Builder setMaxVideoDuration(int ms) {
            param.maxVideoDuration = ms;
            return this;
        }

        public Builder setMinCropDuration(int ms) {
            param.minCropDuration = ms;
            return this;
        }

        public Builder setFrameRate(int frameRate) {
            param.frameRate = frameRate;
            return this;
        }

        public Builder setCropMode(VideoDisplayMode mode) {
            param.cropMode = mode;
            return this;
        }

        public AliyunSnapVideoParam build() {
            return param;
        }
    }
}
