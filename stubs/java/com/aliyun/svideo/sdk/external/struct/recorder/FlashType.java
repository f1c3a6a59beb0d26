// Stand-in for the short-video SDK's flash setting (not served).
package com.aliyun.svideo.sdk.external.struct.recorder;

public enum FlashType {
    ON,
    OFF,
    AUTO,
    TORCH
}
