/*
 * Saves and downloads images through Fresco's image pipeline. To save an image, it first looks in
 * the disk caches under the URL's encoded cache key. A hit is copied straight into the pictures
 * folder. A miss is fetched and decoded by the pipeline, then re-encoded as JPEG into the offline
 * image folder, and a toast reports the result. The download methods name the local file after the
 * encoded URL or a given name. They report an existing file at once, and otherwise fetch, decode
 * and write the bitmap. The result reaches DownloadCallback as a path, or as an empty string on
 * failure, after the fetch completes asynchronously.
 */
package com.mobile.videonews.li.video.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.mobile.li.mobilelog.logging.Logger;
import com.mobile.videonews.li.sdk.util.EncodeUtils;
import com.mobile.videonews.li.sdk.util.FileUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.storage.StoragePaths;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

/**
 * 基于Fresco的图片缓存、保存与下载工具
 */
public class FrescoImageUtil {

    private static final String LOG_TAG = "FrescoUtil";
    /**
     * Suffix appended by copyCachedFile and by the success toast, so the file name the toast shows
     * matches the file that was copied.
     */
    private static final String JPG_EXTENSION = ".jpg";
    /**
     * Format used by saveBitmap, which always encodes at quality 100.
     */
    private static final Bitmap.CompressFormat COMPRESS_FORMAT = Bitmap.CompressFormat.JPEG;

    /**
     * Receives the local file path once the image is on disk, or an empty string when loading,
     * decoding or writing fails; downloadImageToDir returns without calling it when the URL is
     * empty.
     */
    public interface DownloadCallback {
        void onDownloadResult(String pathName);
    }

    /**
     * 保存图片到本地
     *
     * @param bitmap
     * @param path   图片存放文件夹路径
     * @param name   图片名称
     * @param flag   true:返回包括图片名称的全路径 false:只返回图片文件名
     * @return
     */
    public static String saveBitmap(Bitmap bitmap, String path, String name, boolean flag) {
        FileOutputStream fileOutputStream = null;
        String savePath = null;
        try {
            // The folder is created on demand and the result of mkdirs is not checked; if the
            // folder cannot be made, opening the stream below throws an IOException and the method
            // returns null.
            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }
            String saveName = name + ".jpg";
            // Example: path "/sdcard/p" and name "abc" write /sdcard/p/abc.jpg and return
            // "/sdcard/p/abc.jpg" when flag is true, or just "abc.jpg" when it is false.
            if (flag) {
                savePath = path + "/" + saveName;
            } else {
                savePath = saveName;
            }
            fileOutputStream = new FileOutputStream(new File(file, saveName));
            assert bitmap != null;
            bitmap.compress(COMPRESS_FORMAT, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
            return savePath;
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only after a caught IOException; callers treat a null or empty result as
        // failure.
        return null;
    }

    /**
     * 保存Image到本地
     *
     * @param url
     * @param context
     */

    public static void saveImage(String url, Context context) {
        // Always asks for the toast, so a save started by the user reports its outcome.
        saveImageToCache(url, context, true);
    }

    public static void saveImageToCache(final String url, final Context context, final boolean saveToFile) {

        // Target folder for a cache hit only; a miss goes through fetchAndSaveImage, which writes
        // to the offline image folder instead.
        final File imageFile = new File(StoragePaths.getPicturesDir(context));

        if (!imageFile.exists()) {
            imageFile.mkdirs();
        }

        // The encoded URL becomes the base file name; ".jpg" is appended when the file is written.
        final String fileName = EncodeUtils.encode(url);

        // The encoded cache key is the key the disk caches store fetched bytes under, which is
        // what findCachedFile looks up.
        CacheKey cacheKey = DefaultCacheKeyFactory.getInstance()
                .getEncodedCacheKey(ImageRequest.fromUri(Uri.parse(url)),
                        context);

        File cached = findCachedFile(cacheKey);
        if (cached == null) {
            // 若url对应的资源尚未加载到缓存中，使用fetchDecodedImage加载数据并存入缓存
            fetchAndSaveImage(Uri.parse(url), fileName, context, saveToFile);

        } else {
            // 若url对应的资源已经被缓存，直接将此文件写入到指定文件夹
            if (copyCachedFile(cached, imageFile, fileName)) {
                // The toast names the pictures folder the copy went to; the copy itself runs
                // whatever saveToFile is, and here the flag only gates the toast.
                showSaveToast(context, true, fileName, imageFile.getPath(), saveToFile);
            } else {
                showSaveToast(context, false, fileName, saveToFile);
            }
        }
    }

    /**
     * 从缓存中取文件
     *
     * @param cacheKey
     * @return
     */
    public static File findCachedFile(CacheKey cacheKey) {

        // A null key yields null without touching the caches.
        if (cacheKey != null) {
            // The main disk cache is checked before the small-image cache, so a key present in
            // both returns the main cache's file.
            if (ImagePipelineFactory.getInstance().getMainFileCache().hasKey(cacheKey)) {
                // The cast to FileBinaryResource gives access to the on-disk file that backs the
                // cache entry.
                return ((FileBinaryResource) ImagePipelineFactory.getInstance().getMainFileCache()
                        .getResource(cacheKey)).getFile();
            } else if (ImagePipelineFactory.getInstance().getSmallImageFileCache().hasKey(cacheKey)) {
                return ((FileBinaryResource) ImagePipelineFactory.getInstance().getSmallImageFileCache()
                        .getResource(cacheKey)).getFile();
            }
        }
        return null;
    }

    /**
     * 复制缓存中的图片
     *
     * @param cached
     * @param imageFile
     * @param fileName
     * @return
     */
    public static boolean copyCachedFile(File cached, File imageFile, String fileName) {

        FileInputStream inputStream = null;
        FileChannel inChannel = null;
        FileOutputStream outputStream = null;
        FileChannel outChannel = null;

        try {
            inputStream = new FileInputStream(cached);
            inChannel = inputStream.getChannel();
            // Destination is fileName plus ".jpg" inside imageFile; an existing file of that name
            // is overwritten.
            File nextFile = new File(imageFile, fileName + JPG_EXTENSION);

            outputStream = new FileOutputStream(nextFile);
            outChannel = outputStream.getChannel();

            // Copies the whole cached file, from position 0 through its size, at the channel
            // level.
            inChannel.transferTo(0, inChannel.size(), outChannel);

            return true;
        } catch (IOException e) {
            // Any failure to open or transfer reports false, and saveImageToCache then shows the
            // failure toast.
            return false;
        } finally {
            // Streams and channels are closed on every path. An exception while closing returns
            // false from finally, and that return replaces even a true returned from the try
            // block.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }

                if (inChannel != null) {
                    inChannel.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }

                if (outChannel != null) {
                    outChannel.close();
                }

            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    /**
     * The subscriber runs on the UI thread, so the toasts it shows have a looper.
     */
    public static void fetchAndSaveImage(Uri uri, final String fileName,
                                          final Context context, final boolean saveToFile) {

        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(uri)
                .setProgressiveRenderingEnabled(true)
                .build();

        ImagePipeline imagePipeline = Fresco.getImagePipeline();

        // The result is delivered later to the subscriber, not returned here.
        DataSource<CloseableReference<CloseableImage>> dataSource =
                imagePipeline.fetchDecodedImage(imageRequest, context);

        dataSource.subscribe(new BaseBitmapDataSubscriber() {

            @Override
            public void onNewResultImpl(Bitmap bitmap) {

                // Nothing is written or shown unless a toast is wanted and a context exists, so a
                // call with saveToFile false fetches the image without saving it.
                if (saveToFile && context != null) {
                    if (bitmap == null) {
                        showSaveToast(context, false, fileName, saveToFile);
                        return;
                    }
                    // Saves under the encoded URL in the offline image folder. With flag false, a
                    // success returns just the file name; only whether it is empty matters here.
                    String path = saveBitmap(bitmap, StoragePaths.getOfflineImageDir(), fileName, false);
                    if(TextUtils.isEmpty(path)){
                        // Only the success toast uses the file name, so the empty path passed here
                        // is not shown.
                        showSaveToast(context, false, path, saveToFile);
                    }else{
                        // The four-argument toast reports the offline image folder, the folder
                        // saveBitmap just wrote to.
                        showSaveToast(context, true, fileName, saveToFile);
                    }
                }
            }

            // Load failures show the failure toast.
            @Override
            public void onFailureImpl(DataSource dataSource) {
                showSaveToast(context, false, fileName, saveToFile);
            }
        }, UiThreadImmediateExecutorService.getInstance());
    }

    /**
     * 获取图片本地文件地址
     *
     * @param url
     * @param imagePath
     * @return
     */
    public static String getLocalImagePath(String url, String imagePath) {
        int extensionIndex = url.lastIndexOf(".");
        String extension = url.substring(extensionIndex + 1);
        if (TextUtils.isEmpty(extension)) {
            extension = ".jpg";
        } else {
            extension = extension.toLowerCase();
        }
        // Creates the folder as a side effect, even though this method only looks the file up.
        File localImageDir = new File(imagePath);
        if (!localImageDir.exists()) {
            localImageDir.mkdirs();
        }
        String localFileName = EncodeUtils.encode(url) + "."
                + extension;
        String fullPath = imagePath + File.separator + localFileName;
        // Returns the full path only if the file already exists, otherwise an empty string, so
        // callers can test the result with TextUtils.isEmpty.
        if (FileUtils.isFileExists(fullPath)) {
            return fullPath;
        }
        return "";
    }


    public static void downloadImage(String url, final Context context, final FrescoImageUtil.DownloadCallback callback) {
        // Downloads into the offline image folder under a name derived from the URL.
        downloadImageToDir(url, context, StoragePaths.getOfflineImageDir(), callback);
    }

    public static void downloadImageTo(String url, final Context context, String imagePath, String fileName,
                                        final FrescoImageUtil.DownloadCallback callback) {
        File localImageDir = new File(imagePath);
        if (!localImageDir.exists()) {
            localImageDir.mkdirs();
        }
        final String localFileName = fileName;
        final String localPath = imagePath + File.separator + localFileName;
        // When the file already exists and a callback is given, its path is reported at once and
        // no fetch is made.
        if (FileUtils.isFileExists(localPath)) {
            if (callback != null) {
                callback.onDownloadResult(localPath);
                return;
            }
        }
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(url))
                .setProgressiveRenderingEnabled(true)
                .build();

        ImagePipeline imagePipeline = Fresco.getImagePipeline();

        DataSource<CloseableReference<CloseableImage>> dataSource =
                imagePipeline.fetchDecodedImage(imageRequest, context);

        // CallerThreadExecutor runs the subscriber on whichever pipeline thread delivers the
        // result, so the callback may arrive off the main thread.
        dataSource.subscribe(new BaseBitmapDataSubscriber() {

            @Override
            public void onNewResultImpl(Bitmap bitmap) {
                // A null bitmap counts as a failure and is reported with an empty path.
                if (bitmap == null) {
                    if (callback != null) {
                        callback.onDownloadResult("");
                    }
                    return;
                }
                File f = new File(localPath);
                FileOutputStream fOut = null;
                try {
                    fOut = new FileOutputStream(f);
                    assert bitmap != null;
                    // Encoding follows the target name: a path ending in ".png", in any letter
                    // case, is written as PNG, and anything else as JPEG, both at quality 100.
                    if (localPath.toLowerCase().endsWith(".png")) {
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                    } else {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                    }
                    fOut.flush();
                    fOut.close();
                    if (callback != null) {
                        callback.onDownloadResult(localPath);
                    }
                } catch (IOException e) {
                    // Write errors report an empty path; the stack trace is printed only when
                    // there is no callback.
                    if (callback != null) {
                        callback.onDownloadResult("");
                        return;
                    }
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailureImpl(DataSource dataSource) {
                if (callback != null) {
                    callback.onDownloadResult("");
                    return;
                }
            }
        }, CallerThreadExecutor.getInstance());
    }

    /**
     * Overload of downloadImage that takes the target folder and defers to downloadImageToDir.
     */
    public static void downloadImage(String url, final Context context, String imagePath, final FrescoImageUtil.DownloadCallback callback) {
        downloadImageToDir(url, context, imagePath, callback);
    }

    public static void downloadImageToDir(String url, final Context context, String imagePath, final FrescoImageUtil.DownloadCallback callback) {
        // A null or empty URL returns without calling the callback.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        int extensionIndex = url.lastIndexOf(".");
        // A URL with no dot gets no extension here; any other URL uses the lower-cased text after
        // its last dot, e.g. "x/y.Jpeg" gives "jpeg".
        String extension = (extensionIndex == -1) ? null : url.substring(extensionIndex + 1);
        if (TextUtils.isEmpty(extension)) {
            extension = ".jpg";
        } else {
            extension = extension.toLowerCase();
        }
        final String localFileName = EncodeUtils.encode(url) + "."
                + extension;
        downloadImageTo(url, context, imagePath, localFileName, callback);
    }


    /**
     * Does the same lookup, fetch and write as downloadImageToDir followed by downloadImageTo, but
     * without the empty-URL guard and with an error log when the fetch fails.
     */
    public static void downloadImageByUrl(String url, final Context context, String imagePath,
                                           final FrescoImageUtil.DownloadCallback callback) {
        int extensionIndex = url.lastIndexOf(".");
        String extension = url.substring(extensionIndex + 1);
        if (TextUtils.isEmpty(extension)) {
            extension = ".jpg";
        } else {
            extension = extension.toLowerCase();
        }
        File localImageDir = new File(imagePath);
        if (!localImageDir.exists()) {
            localImageDir.mkdirs();
        }
        final String localFileName = EncodeUtils.encode(url) + "."
                + extension;
        final String localPath = imagePath + File.separator + localFileName;
        if (FileUtils.isFileExists(localPath)) {
            if (callback != null) {
                callback.onDownloadResult(localPath);
                return;
            }
        }
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(url))
                .setProgressiveRenderingEnabled(true)
                .build();

        ImagePipeline imagePipeline = Fresco.getImagePipeline();

        DataSource<CloseableReference<CloseableImage>> dataSource =
                imagePipeline.fetchDecodedImage(imageRequest, context);

        dataSource.subscribe(new BaseBitmapDataSubscriber() {

            @Override
            public void onNewResultImpl(Bitmap bitmap) {
                if (bitmap == null) {
                    if (callback != null) {
                        callback.onDownloadResult("");
                    }
                    return;
                }
                File f = new File(localPath);
                FileOutputStream fOut = null;
                try {
                    fOut = new FileOutputStream(f);
                    assert bitmap != null;
                    if (localPath.toLowerCase().endsWith(".png")) {
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                    } else {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                    }
                    fOut.flush();
                    fOut.close();
                    if (callback != null) {
                        callback.onDownloadResult(localPath);
                    }
                } catch (IOException e) {
                    if (callback != null) {
                        callback.onDownloadResult("");
                        return;
                    }
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailureImpl(DataSource dataSource) {
                Logger.error("subscribeFrag", "error");
                if (callback != null) {
                    callback.onDownloadResult("");
                    return;
                }
            }
        }, CallerThreadExecutor.getInstance());
    }

    /**
     * 从缓存中读取数据生成Bitmap
     *
     * @param uri
     * @return
     */
    public static Bitmap loadBitmapFromCache(Uri uri) {
        //通过Uri拿到缓存文件
        FileBinaryResource resource = (FileBinaryResource)
                Fresco.getImagePipelineFactory().getMainFileCache()
                        .getResource(new SimpleCacheKey(uri.toString()));
        // Only the main disk cache is consulted, keyed by the plain URI string. A missing entry
        // gives null; a present one is decoded at full size by BitmapFactory on the calling
        // thread.
        if (resource != null) {
            return BitmapFactory.decodeFile(resource.getFile().getPath());
        } else {
            return null;
        }
    }

    /**
     * Reports against the offline image folder, the folder fetchAndSaveImage writes into.
     */
    private static void showSaveToast(Context context, boolean isSuccess, String fileName, boolean saveToFile) {
        showSaveToast(context, isSuccess, fileName, StoragePaths.getOfflineImageDir(), saveToFile);
    }

    /**
     * Shows nothing unless saveToFile is set and a context exists. On success the text is the
     * saved message, a space, the save_path string formatted with dir, then "/" + fileName +
     * ".jpg". On failure only the generic message is shown, and fileName and dir are ignored.
     */
    private static void showSaveToast(Context context, boolean isSuccess, String fileName, String dir, boolean saveToFile) {
        if (saveToFile && context != null) {
            if (isSuccess) {
                String msg = context.getString(R.string.pic_save_success);
                msg += " ";
                msg += String.format(context.getString(R.string.save_path),dir);
                msg += "/" + fileName + JPG_EXTENSION;
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, context.getString(R.string.pic_save_fail), Toast.LENGTH_SHORT).show();
            }
        }
    }

}
