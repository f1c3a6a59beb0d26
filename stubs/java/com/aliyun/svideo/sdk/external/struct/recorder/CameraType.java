// Stand-in for the short-video SDK's camera choice (not served).
package com.aliyun.svideo.sdk.external.struct.recorder;

public enum CameraType {
    BACK,
    FRONT
}
