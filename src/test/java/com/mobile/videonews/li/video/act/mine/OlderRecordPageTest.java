/*
 * Drives the older upload screen's recorder under Robolectric: the upload page's record button,
 * the recorder page that opens for a result, its beauty and camera switches, and its exit sheet.
 * The server is started once per class and PaikeTestSupport.closeAll runs after each test. Each
 * test gives consent and signs in first, then either follows the upload screen's started intent or
 * opens RecordActivity itself, and checks the recorder's state through recordView.
 */
package com.mobile.videonews.li.video.act.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.duanqu.qupai.minisdk.RecorderInterface.QupaiSwitch;
import com.mobile.videonews.li.video.AppTestSupport;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.login.MineTestSupport;
import com.mobile.videonews.li.video.pages.paike.PaikeTestSupport;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Recording on the older upload screen: "record" opens RecordActivity with the
 * settings the upload screen gives it; the recorder SDK is a stand-in whose licence cannot be
 * confirmed, so a press on the record button is refused and the page stays on "hold to record"
 * with nothing to delete or finish, and back closes it without a result to upload.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderRecordPageTest {

    @BeforeClass
    public static void start() {
        AppTestSupport.server();
    }

    @After
    public void close() {
        PaikeTestSupport.closeAll();
    }

    @Test
    public void recordButtonOpensTheRecorderWhichRefusesToRecordWithoutALicence() {
        AppTestSupport.agreePrivacy();
        PaikeTestSupport.login("13800000002", "pass1234");
        VideoNewsAty uploads = PaikeTestSupport.open(VideoNewsAty.class, new Intent());
        uploads.findViewById(R.id.bt_paike_takevideo).performClick();
        // The record button starts the recorder for a result; the recorded request is consumed
        // here and checked for its class and its outPath extra.
        ShadowActivity.IntentForResult asked = shadowOf(uploads).getNextStartedActivityForResult();
        assertEquals(RecordActivity.class.getName(), asked.intent.getComponent().getClassName());
        // The output path must be the upload screen's own recordPath, so that what the recorder
        // writes is where the upload screen looks.
        assertEquals(uploads.recordPath, asked.intent.getStringExtra("outPath"));

        // Opened with the exact intent the upload screen asked for, so the recorder gets the same
        // extras.
        RecordActivity recorder = PaikeTestSupport.open(RecordActivity.class, asked.intent);
        View start = recorder.findViewById(R.id.start);
        long now = SystemClock.uptimeMillis();
        // A bare ACTION_DOWN at (10, 10), with down time and event time equal and no ACTION_UP, is
        // the press that starts recording on this hold-to-record button. The 200 ms idle gives the
        // recorder time to react.
        start.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        PaikeTestSupport.idleFor(200);

        TextView tip = recorder.findViewById(R.id.tv_record_startip);
        assertEquals(recorder.getString(R.string.paike_record_touch_takeon), tip.getText().toString());
        assertEquals(View.GONE, recorder.findViewById(R.id.stop_record).getVisibility());
        assertEquals(View.GONE, recorder.findViewById(R.id.delete).getVisibility());
        // Zero parts, with stop and delete hidden, shows that the press produced nothing to finish
        // or remove.
        assertEquals(0, recorder.recordView.getPartCount());

        recorder.onBackPressed();
        assertTrue(recorder.isFinishing());
        // Result code 0 is Activity.RESULT_CANCELED, so the upload screen gets no result to
        // upload.
        assertEquals(0, shadowOf(recorder).getResultCode());
    }

    @Test
    public void aCameraSwitchTurnsBeautyOnAgainAndTheRecorderSaysSo() {
        AppTestSupport.agreePrivacy();
        PaikeTestSupport.login("13800000002", "pass1234");
        VideoNewsAty uploads = PaikeTestSupport.open(VideoNewsAty.class, new Intent());
        uploads.findViewById(R.id.bt_paike_takevideo).performClick();
        RecordActivity recorder = PaikeTestSupport.open(RecordActivity.class,
                shadowOf(uploads).getNextStartedActivityForResult().intent);

        View beauty = recorder.findViewById(R.id.switch_beauty);
        // One click turns beauty off; the state is read back from recordView rather than from the
        // button.
        beauty.performClick();
        assertEquals(QupaiSwitch.CLOSE, recorder.recordView.getBeautyStatus());
        PaikeTestSupport.idleFor(100);
        // After a 100 ms idle the camera is switched, which must set beauty back on both in
        // recordView and on the button's activated state.
        recorder.findViewById(R.id.change_camera).performClick();
        assertTrue(beauty.isActivated());
        assertEquals(QupaiSwitch.OPEN, recorder.recordView.getBeautyStatus());
    }

    /** Something recorded, then back and the exit sheet's discard entry: the page stays and keeps working. */
    @Test
    public void discardingFromTheExitSheetEndsAndKeepsThePage() {
        AppTestSupport.agreePrivacy();
        PaikeTestSupport.login("13800000002", "pass1234");
        // Built from the application context and opened directly, with none of the upload screen's
        // extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecordActivity.class);
        RecordActivity recorder = PaikeTestSupport.open(RecordActivity.class, intent);
        // the recorder reports 1.5 s taken
        recorder.onProgress(1500);
        // With 1500 ms reported taken, back does not finish the page; the method's check below
        // relies on it showing the exit sheet instead.
        recorder.onBackPressed();
        assertFalse(recorder.isFinishing());
        // Item 0 of qupai_video_exit is the discard entry. Afterwards the page must still be
        // running and hold no parts.
        MineTestSupport.clickPopupItem(recorder.getResources().getStringArray(R.array.qupai_video_exit)[0]);
        assertFalse(recorder.isFinishing());
        assertEquals(0, recorder.recordView.getPartCount());
    }
}
