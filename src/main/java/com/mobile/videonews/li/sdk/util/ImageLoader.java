package com.mobile.videonews.li.sdk.util;

import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * Loads a picture into a drawee view with a scale type and a placeholder; an optional listener
 * hears the load and optional resize options decode it smaller.
 */
public class ImageLoader {

    /**
     * A placeholder id of 0 keeps the hierarchy's own placeholder. An empty url clears the view to
     * its placeholder.
     */
    public static void loadImage(SimpleDraweeView view, String url, ScalingUtils.ScaleType scaleType,
                                 int placeholderResId, ControllerListener listener, ResizeOptions resizeOptions) {
        if (view == null) {
            return;
        }
        GenericDraweeHierarchy hierarchy = view.getHierarchy();
        if (scaleType != null) {
            hierarchy.setActualImageScaleType(scaleType);
        }
        if (placeholderResId != 0) {
            hierarchy.setPlaceholderImage(placeholderResId);
        }
        if (TextUtils.isEmpty(url)) {
            view.setController(null);
            return;
        }
        ImageRequestBuilder requestBuilder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url));
        if (resizeOptions != null) {
            requestBuilder.setResizeOptions(resizeOptions);
        }
        ImageRequest request = requestBuilder.build();
        view.setController(Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(view.getController())
                .setControllerListener(listener)
                .setAutoPlayAnimations(url.toLowerCase().contains(".gif"))
                .build());
    }
}
