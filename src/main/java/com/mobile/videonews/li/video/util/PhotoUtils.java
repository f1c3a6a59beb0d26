/*
 * Starting a pick goes through start, which finds or adds a headless ResultFragment by tag, stores
 * the callback on it and launches the intent from that fragment, so the result arrives in its
 * onActivityResult. The fragment holds one callback at a time and clears it as it answers, so each
 * start gets at most one answer and a later start replaces an earlier unanswered one. Camera
 * bitmaps and crops reach the cache folder through save. Cropper is set up with chained calls and
 * works on the caller's thread, answering through the same callback type.
 */
package com.mobile.videonews.li.video.util;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Picking a picture from the gallery or the camera, and cropping it. The pick results come back to
 * an invisible helper fragment the screen does not need to know of. The crop is done here: the
 * picture is cut to the asked aspect around its centre, scaled down to the maximum size and saved
 * as a JPEG in the cache folder. The callback gets a null uri when nothing was picked.
 */
public class PhotoUtils {

    /**
     * Tag under which the helper fragment is found again, so repeated picks reuse one fragment
     * instead of adding another.
     */
    private static final String FRAGMENT_TAG = "PhotoUtils.result";
    /**
     * The two codes only need to differ; onActivityResult uses them to tell an album pick from a
     * camera shot and to set isFromCamera.
     */
    private static final int REQUEST_ALBUM = 0x5101;
    private static final int REQUEST_CAMERA = 0x5102;

    public interface PhotoCallback {
        void onPhotoResult(Uri uri, boolean isFromCamera, String path);
    }

    public static void pickFromAlbum(Activity activity, PhotoCallback callback) {
        // Any app that serves images may answer; its uri, often a content uri, is turned into a
        // path by UriPathUtils.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        start(activity, intent, REQUEST_ALBUM, callback);
    }

    /** The camera's picture (as it returns it in the result) saved to a cache file. */
    public static void takePhoto(Activity activity, PhotoCallback callback) {
        Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        start(activity, intent, REQUEST_CAMERA, callback);
    }

    public static Cropper crop(Activity activity) {
        return new Cropper(activity);
    }

    private static void start(Activity activity, Intent intent, int requestCode, PhotoCallback callback) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        FragmentManager fm = activity.getFragmentManager();
        ResultFragment fragment = (ResultFragment) fm.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new ResultFragment();
            // Running the transaction at once attaches the fragment before startActivityForResult,
            // which a detached fragment cannot call; commitAllowingStateLoss avoids an exception
            // once the activity has saved its state.
            fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
            fm.executePendingTransactions();
        }
        // Replaces any callback still waiting from an earlier pick; that earlier caller is never
        // answered.
        fragment.callback = callback;
        try {
            fragment.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            // no app for the intent
            if (callback != null) {
                // The caller still gets one answer, with a null uri and the flag telling which
                // kind of pick failed.
                callback.onPhotoResult(null, requestCode == REQUEST_CAMERA, null);
            }
        }
    }

    /** Receives the pick results for PhotoUtils. */
    public static class ResultFragment extends Fragment {
        PhotoCallback callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The retained fragment outlives a configuration change of its activity, so the
            // callback set in start is still there when the result comes.
            setRetainInstance(true);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            PhotoCallback cb = callback;
            // Cleared before use so a result is delivered once; a result with no callback set is
            // dropped.
            callback = null;
            if (cb == null) {
                return;
            }
            if (resultCode != Activity.RESULT_OK || data == null) {
                cb.onPhotoResult(null, requestCode == REQUEST_CAMERA, null);
                return;
            }
            if (requestCode == REQUEST_ALBUM) {
                Uri uri = data.getData();
                cb.onPhotoResult(uri, false, uri == null ? null : UriPathUtils.getPath(getActivity(), uri));
            } else if (requestCode == REQUEST_CAMERA) {
                Uri uri = data.getData();
                // Without an output uri the camera app may return only a bitmap in the "data"
                // extra; it is written to a cache file so the caller still gets a file uri and
                // path.
                if (uri == null && data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
                    File file = new File(getActivity().getCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
                    if (save((Bitmap) data.getExtras().get("data"), file)) {
                        uri = Uri.fromFile(file);
                    }
                }
                cb.onPhotoResult(uri, true, uri == null ? null : UriPathUtils.getPath(getActivity(), uri));
            }
        }
    }

    /**
     * JPEG at quality 90; false only when opening or writing the file throws.
     */
    private static boolean save(Bitmap bitmap, File file) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** Crops a picture to an aspect and a maximum size. */
    public static class Cropper {
        private final Activity activity;
        /**
         * Zero in either value of a pair switches that step off: aspect cutting for
         * aspectX/aspectY, shrinking for maxWidth/maxHeight.
         */
        private int aspectX = 0;
        private int aspectY = 0;
        private int maxWidth = 0;
        private int maxHeight = 0;

        Cropper(Activity activity) {
            this.activity = activity;
        }

        public Cropper withAspect(int x, int y) {
            this.aspectX = x;
            this.aspectY = y;
            return this;
        }

        public Cropper withMaxSize(int width, int height) {
            this.maxWidth = width;
            this.maxHeight = height;
            return this;
        }

        public void start(Uri source, PhotoCallback callback) {
            // A failure in decoding, cropping or saving leaves both null; the callback is still
            // called once, and isFromCamera is always false here.
            Uri result = null;
            String path = null;
            try {
                Bitmap bitmap = decode(source);
                if (bitmap != null) {
                    Bitmap cropped = cropAndScale(bitmap);
                    File file = new File(activity.getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
                    if (save(cropped, file)) {
                        result = Uri.fromFile(file);
                        path = file.getAbsolutePath();
                    }
                    // The cropped bitmap can be the decoded one itself, so it is recycled
                    // separately only when it is a different object.
                    if (cropped != bitmap) {
                        cropped.recycle();
                    }
                    bitmap.recycle();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (callback != null) {
                callback.onPhotoResult(result, false, path);
            }
        }

        private Bitmap decode(Uri uri) throws Exception {
            InputStream in = activity.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        }

        private Bitmap cropAndScale(Bitmap src) {
            int w = src.getWidth();
            int h = src.getHeight();
            Rect rect = new Rect(0, 0, w, h);
            if (aspectX > 0 && aspectY > 0) {
                // Cross-multiplying compares w/h with aspectX/aspectY without division: a wider
                // picture loses columns, a taller one rows, evenly on both sides. For 1000x600 at
                // 1:1, 1000 > 600, so cw = 600 and the rect spans x 200 to 800; integer division
                // rounds the kept size down.
                if (w * aspectY > h * aspectX) {
                    int cw = h * aspectX / aspectY;
                    rect.set((w - cw) / 2, 0, (w - cw) / 2 + cw, h);
                } else {
                    int ch = w * aspectY / aspectX;
                    rect.set(0, (h - ch) / 2, w, (h - ch) / 2 + ch);
                }
            }
            int outW = rect.width();
            int outH = rect.height();
            if (maxWidth > 0 && maxHeight > 0 && (outW > maxWidth || outH > maxHeight)) {
                // Only shrinks; the smaller ratio keeps the aspect, e.g. 600x600 with a maximum of
                // 300x400 gives scale 0.5 and 300x300, each side at least 1 pixel.
                float scale = Math.min(maxWidth / (float) outW, maxHeight / (float) outH);
                outW = Math.max(1, Math.round(outW * scale));
                outH = Math.max(1, Math.round(outH * scale));
            }
            Bitmap cut = Bitmap.createBitmap(src, rect.left, rect.top, rect.width(), rect.height());
            if (outW == cut.getWidth() && outH == cut.getHeight()) {
                return cut;
            }
            Bitmap scaled = Bitmap.createScaledBitmap(cut, outW, outH, true);
            if (scaled != cut) {
                cut.recycle();
            }
            return scaled;
        }
    }
}
