// Stand-in for the short-video SDK's crop constants (not served): the crop modes under their key names.
package com.aliyun.svideo.sdk.external.struct.common;

public final class CropKey {

    public static final VideoDisplayMode SCALE_CROP = VideoDisplayMode.SCALE;
    public static final VideoDisplayMode SCALE_FILL = VideoDisplayMode.FILL;

    private CropKey() {
    }
}
