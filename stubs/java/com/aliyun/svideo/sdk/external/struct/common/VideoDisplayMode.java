// Stand-in for the short-video SDK's crop/scale mode (not served): how a picture is fitted into the output frame.
package com.aliyun.svideo.sdk.external.struct.common;

public enum VideoDisplayMode {
    /** The whole picture is kept and the frame is padded. */
    SCALE,
    /** The frame is filled and the picture is cut to fit. */
    FILL
}
