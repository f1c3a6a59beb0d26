/*
 * Builds one shared Fresco ImagePipelineConfig on the first request and returns that same object
 * afterwards. getImagePipelineConfig creates a builder and sets progressive JPEG decoding,
 * ARGB_4444 bitmaps and the redirect-following network fetcher. It then passes the builder to
 * helper methods that add memory and disk cache limits, a logging request listener and
 * downsampling. The disk cache folder comes from static fields filled by setCacheLocation, so that
 * call must come before the first config is built to have any effect.
 */
package com.mobile.videonews.li.video.net.image;

import android.content.Context;
import android.graphics.Bitmap;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.internal.Supplier;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.decoder.ProgressiveJpegConfig;
import com.facebook.imagepipeline.image.ImmutableQualityInfo;
import com.facebook.imagepipeline.image.QualityInfo;
import com.facebook.imagepipeline.listener.RequestListener;
import com.facebook.imagepipeline.listener.RequestLoggingListener;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

public class ImagePipelineConfigFactory {

    private static final int MAX_HEAP_SIZE = (int) Runtime.getRuntime().maxMemory();
    /**
     * A quarter of the maximum heap in bytes; a 256 MB heap gives 64 MB. The same figure caps both
     * the cached bitmaps and the eviction queue.
     */
    public static final int MEMORY_CACHE_SIZE = MAX_HEAP_SIZE / 4;
    /**
     * 80 × 1024 × 1024 = 83,886,080 bytes.
     */
    public static final int DISK_CACHE_SIZE = 1024 * 1024 * 80;

    private static ImagePipelineConfig pipelineConfig;

    private static String cacheDirName = "";
    private static File cacheDir = null;

    public static void setCacheLocation(File file, String name) {
        cacheDirName = name;
        cacheDir = file;
    }

    /**
     * The check is lazy and unsynchronized. The Context passed on the first call is the one the
     * builder keeps, and later calls ignore their argument and return the cached config.
     */
    public static ImagePipelineConfig getImagePipelineConfig(Context mContext) {
        if (pipelineConfig == null) {
            ImagePipelineConfig.Builder builder = ImagePipelineConfig.newBuilder(mContext);
            // 渐进式加载
            builder.setProgressiveJpegConfig(progressiveJpegConfig);
            // 内存质量
            builder.setBitmapsConfig(Bitmap.Config.ARGB_4444);
            builder.setNetworkFetcher(new RedirectFollowingFetcher());

            // 配置缓存
            configureCaches(builder, mContext);
            configureRequestListeners(builder);
            configureDownsampling(builder);

            pipelineConfig = builder.build();
        }
        return pipelineConfig;
    }

    private static void configureCaches(
            ImagePipelineConfig.Builder configBuilder,
            Context context) {
        // Only total bytes are capped; entry counts and per-entry size are left unlimited.
        final MemoryCacheParams memoryCacheParams = new MemoryCacheParams(
                MEMORY_CACHE_SIZE,            // Max total size of elements in the cache
                Integer.MAX_VALUE,            // Max entries in the cache
                MEMORY_CACHE_SIZE,            // Max total size of elements in eviction queue
                Integer.MAX_VALUE,            // Max length of eviction queue
                Integer.MAX_VALUE);           // Max cache entry size
        configBuilder
                .setBitmapMemoryCacheParamsSupplier(
                        new Supplier<MemoryCacheParams>() {

                            // Always returns the same params object, so the limits never change
                            // after the config is built.
                            @Override
                            public MemoryCacheParams get() {
                                return memoryCacheParams;
                            }
                        })
                .setMainDiskCacheConfig(
                        DiskCacheConfig.newBuilder(context)
                                .setBaseDirectoryPath(cacheDir)
                                .setBaseDirectoryName(cacheDirName)
                                .setMaxCacheSize(DISK_CACHE_SIZE)
                                .build());
    }

    private static void configureRequestListeners(ImagePipelineConfig.Builder builder) {
        Set<RequestListener> requestListeners = new HashSet<RequestListener>();
        requestListeners.add(new RequestLoggingListener());
        builder.setRequestListeners(requestListeners);
    }

    private static void configureDownsampling(ImagePipelineConfig.Builder builder) {
        builder.setDownsampleEnabled(true);
    }

    /**
     * Decodes every second scan and marks an image good enough from scan 5 on. For example, after
     * scan 1 the next scan decoded is 3, then 5, which is flagged good enough but never full
     * quality.
     */
    static ProgressiveJpegConfig progressiveJpegConfig = new ProgressiveJpegConfig() {
        @Override
        public int getNextScanNumberToDecode(int scanNumber) {
            return scanNumber + 2;
        }

        @Override
        public QualityInfo getQualityInfo(int scanNumber) {
            boolean isGoodEnough = (scanNumber >= 5);
            return ImmutableQualityInfo.of(scanNumber, isGoodEnough, false);
        }
    };
}
