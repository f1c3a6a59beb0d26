// Stand-in for the short-video SDK's output quality presets (not served), from highest to lowest.
package com.aliyun.svideo.sdk.external.struct.common;

public enum VideoQuality {
    SSD,
    HD,
    SD,
    LD,
    PD,
    EPD
}
