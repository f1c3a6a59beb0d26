/*
 * Robolectric test that follows an imported gallery clip from the main screen's camera button to
 * the upload list. The static Gallery provider is registered under the MediaStore authority, so
 * the gallery screen's media queries get one row pointing at a clip file the test writes. Each
 * screen's started intent is read from its shadow and opened by hand, and results are passed back
 * upward in the same manual way. The test ends by checking the last activity the recorder started
 * and two of its extras.
 */
package com.mobile.videonews.li.video.pages.paike;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.videonews.li.video.AppTestSupport;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.main.MainTabAty;
import com.mobile.videonews.li.video.act.mine.VideoNewsFlowAty;
import com.mobile.videonews.li.video.qupai.alicrop.AliyunVideoCrop;
import com.mobile.videonews.li.video.qupai.alirecorder.AliyunVideoRecorder;
import com.mobile.videonews.li.video.qupai.quimports.MediaSelectAty;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

@RunWith(RobolectricTestRunner.class)
public class PaikeRecordTest {

    /**
     * Runs after every test, so the next test starts with none of this test's screens still open.
     */
    @After
    public void close() {
        PaikeTestSupport.closeAll();
    }

    /**
     * Calls AppTestSupport.server() once, before any test of the class logs in or opens a screen.
     */
    @BeforeClass
    public static void startServer() {
        AppTestSupport.server();
    }

    /** The device's gallery, with one clip. */
    public static class Gallery extends ContentProvider {
        /**
         * Robolectric.setupContentProvider builds the provider itself, so the clip path cannot go
         * through a constructor. The test sets this field before the gallery screen queries.
         */
        static String clip;

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            // The cursor takes whatever columns the caller asked for, so column names always match
            // the query.
            MatrixCursor c = new MatrixCursor(columns);
            // Only URIs whose text contains "video" get the row; any other query, such as one for
            // images, gets an empty cursor with the same columns.
            if (uri.toString().contains("video")) {
                // MatrixCursor.addRow throws IllegalArgumentException when the value count differs
                // from the column count. The app's query must therefore ask for exactly these
                // eight columns.
                c.addRow(new Object[]{7, clip, "harbour", "video/mp4", 12000, 1700000000L, 1280, 720});
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    @Test
    public void cameraButtonImportsAGalleryClipIntoTheUploadList() throws Exception {
        AppTestSupport.agreePrivacy();
        PaikeTestSupport.login("13800000002", "pass1234");
        // Writes 64 * 1024 = 65536 zero bytes to gallery1.mp4 in the app's files dir and keeps its
        // absolute path for the provider row and the final check.
        Gallery.clip = PaikeUploadTest.clip("gallery1.mp4", 64 * 1024);
        // Must happen before MediaSelectAty opens, or its MediaStore query would not reach
        // Gallery.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, Robolectric.setupContentProvider(Gallery.class));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);

        // the main screen's camera button opens the recorder
        MainTabAty main = PaikeTestSupport.open(MainTabAty.class, null);
        main.findViewById(R.id.rv_paike_page_icon).performClick();
        // performClick only records the start request; the shadow hands back the intent, and the
        // test opens the recorder with it.
        Intent recorderIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(AliyunVideoRecorder.class.getName(), recorderIntent.getComponent().getClassName());
        AliyunVideoRecorder recorder = PaikeTestSupport.open(AliyunVideoRecorder.class, recorderIntent);

        // its import opens the gallery; a clip there goes through the crop step back to the recorder
        recorder.findViewById(R.id.tv_recorder_import).performClick();
        Intent importIntent = shadowOf(recorder).getNextStartedActivity();
        MediaSelectAty select = PaikeTestSupport.open(MediaSelectAty.class, importIntent);
        RecyclerView gallery = select.findViewById(R.id.recy_gallery_media);
        // Polls for up to 10000 ms until the adapter exists and holds exactly the one row Gallery
        // returns.
        AppTestSupport.idleUntil(() -> gallery.getAdapter() != null && gallery.getAdapter().getItemCount() == 1, 10000);
        // Without a layout pass, findViewHolderForAdapterPosition(0) returns null.
        PaikeCampaignTest.layout(gallery);
        gallery.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent cropIntent = shadowOf(select).getNextStartedActivity();
        AliyunVideoCrop crop = PaikeTestSupport.open(AliyunVideoCrop.class, cropIntent);
        crop.findViewById(R.id.tv_crop_next).performClick();
        // Results are delivered innermost first. MediaSelectAty gets the crop result before its
        // own result is read and passed to the recorder.
        shadowOf(select).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        shadowOf(recorder).receiveResult(importIntent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());

        // the clip goes to the upload list (which creates and uploads it, see PaikeUploadTest)
        Intent list = null;
        // Drains every activity the recorder started and keeps only the last. If it started none,
        // list stays null and the next line throws.
        for (Intent i = shadowOf(recorder).getNextStartedActivity(); i != null; i = shadowOf(recorder).getNextStartedActivity()) {
            list = i;
        }
        assertEquals(VideoNewsFlowAty.class.getName(), list.getComponent().getClassName());
        // The path must be the same one the provider served.
        assertEquals(Gallery.clip, list.getStringExtra("quVideoPath"));
        assertEquals(AliyunVideoRecorder.FROM_IMPORT, list.getStringExtra("fromType"));
    }
}
