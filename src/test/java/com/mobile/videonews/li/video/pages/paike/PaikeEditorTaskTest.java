/*
 * Walks an editor through the task screens against the test server: the agreement gate, taking a
 * topic, filing a new topic and giving a taken one back. After each step the topic's state is
 * checked through the server's pitch endpoints. tab returns the list inside the fragment at a
 * given index of EditerTaskAty, and pitch fetches one topic's info. The steps depend on each
 * other: topic 551, taken in the second step, is the one that is cancelled at the end.
 */
package com.mobile.videonews.li.video.pages.paike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.mobile.videonews.li.video.AppTestSupport;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.mine.CommonWebViewAty;
import com.mobile.videonews.li.video.act.mine.ApplyCancleTaskAty;
import com.mobile.videonews.li.video.act.mine.CreateEditReportAty;
import com.mobile.videonews.li.video.act.mine.EditTaskRobDetailAty;
import com.mobile.videonews.li.video.act.mine.EditerTaskAty;
import com.mobile.videonews.li.video.frag.mine.EditerHomeFrag;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PaikeEditorTaskTest {

    @After
    public void close() {
        PaikeTestSupport.closeAll();
    }

    @BeforeClass
    public static void startServer() {
        AppTestSupport.server();
    }

    /**
     * Relies on the fragment manager's order matching the tab index, and on the fragment's view
     * already being created; otherwise getView returns null.
     */
    static RecyclerView tab(EditerTaskAty aty, int index) {
        Fragment f = aty.getSupportFragmentManager().getFragments().get(index);
        return f.getView().findViewById(R.id.recycler_frag_help_and_feedback);
    }

    /**
     * Queried fresh on each call, so polling it in idleUntil sees status changes as the server
     * applies them.
     */
    static JsonObject pitch(String id) {
        return PaikeTestSupport.get("/clt/jsp/v4/biankePitchInfo.jsp?pitchId=" + id).getAsJsonObject("pitchInfo");
    }

    @Test
    public void editorTakesATopic() {
        AppTestSupport.agreePrivacy();
        PaikeTestSupport.login("13800000001", "desk2024");
        EditerTaskAty aty = PaikeTestSupport.open(EditerTaskAty.class, new Intent(RuntimeEnvironment.getApplication(), EditerTaskAty.class));
        // without the editor agreement the server refuses the task lists, and the agreement page opens instead
        AppTestSupport.idleUntil(aty::isFinishing, 10000);
        Intent agreement = shadowOf(aty).getNextStartedActivity();
        assertEquals("Bianke_agreement", agreement.getStringExtra("urlType"));
        CommonWebViewAty sign = PaikeTestSupport.open(CommonWebViewAty.class, agreement);
        WebView web = sign.findViewById(R.id.wv_common_html);
        AppTestSupport.idleUntil(() -> shadowOf(web).getLastLoadedUrl() != null, 10000);
        // The urlType extra decides which page the web view loads, and the loaded URL under the
        // server's base confirms that choice.
        assertEquals(AppTestSupport.server().baseUrl() + "/web/page/bianke-agreement", shadowOf(web).getLastLoadedUrl());
        sign.findViewById(R.id.tv_take_agree_sign).performClick();
        // The confirm button in the dialog's button list is found by its tag, 1.
        ShadowDialog.getLatestDialog().findViewById(R.id.lv_dialog_button).findViewWithTag(1).performClick();
        // After signing, the agreement page starts a fresh EditerTaskAty. That new instance is
        // opened because the first one has already finished.
        AppTestSupport.idleUntil(() -> shadowOf(sign).peekNextStartedActivity() != null, 10000);
        EditerTaskAty again = PaikeTestSupport.open(EditerTaskAty.class, shadowOf(sign).getNextStartedActivity());

        // signed, the topics list; taking an open topic makes it the editor's own, pending one
        RecyclerView topics = tab(again, 0);
        // Both topics from the server must be bound before position 0 can be clicked.
        AppTestSupport.idleUntil(() -> topics.getAdapter().getItemCount() == 2, 10000);
        PaikeCampaignTest.layout(topics);
        topics.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_edit_mine_task_click).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.lv_dialog_button).findViewWithTag(1).performClick();
        // Taking a topic completes on the server after the dialog closes, so its status is polled
        // until it reads "1" before the owner is checked.
        AppTestSupport.idleUntil(() -> "1".equals(pitch("551").get("status").getAsString()), 10000);
        assertEquals("10001", pitch("551").get("userId").getAsString());

        // "report a topic" files a new one of the editor's own
        again.findViewById(R.id.tv_nodata_content_take).performClick();
        Intent createIntent = shadowOf(again).getNextStartedActivity();
        assertEquals(CreateEditReportAty.class.getName(), createIntent.getComponent().getClassName());
        CreateEditReportAty create = PaikeTestSupport.open(CreateEditReportAty.class, createIntent);
        ((EditText) create.findViewById(R.id.et_activity_create_title_content)).setText("Bridge opening rehearsal");
        ((EditText) create.findViewById(R.id.et_emojicon)).setText("Marching bands practise on the new bridge at dawn.");
        ((EditText) create.findViewById(R.id.et_activity_create_from_content)).setText("City works office");
        ((EditText) create.findViewById(R.id.et_activity_create_from_adress)).setText("East bank");
        // The title bar's right button submits the new topic, and the page finishing signals that
        // the server accepted it.
        create.findViewById(R.id.tv_title_bar_right).performClick();
        AppTestSupport.idleUntil(create::isFinishing, 10000);
        assertTrue(PaikeTestSupport.get("/clt/jsp/v4/getBiankePitchList.jsp?reqType=1").getAsJsonArray("pitchList").toString()
                .contains("Bridge opening rehearsal"));

        // The result is delivered by hand so the editor's list reloads and grows from two topics
        // to three.
        shadowOf(again).receiveResult(createIntent, Activity.RESULT_OK, null);
        AppTestSupport.idleUntil(() -> topics.getAdapter().getItemCount() == 3, 10000);

        // the taken topic's detail offers to give it back; with a reason, it is cancelled
        PaikeCampaignTest.layout(topics);
        topics.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_item_edit_container).performClick();
        Intent detailIntent = shadowOf(again).getNextStartedActivity();
        assertEquals("551", detailIntent.getStringExtra("pitchId"));
        EditTaskRobDetailAty detail = PaikeTestSupport.open(EditTaskRobDetailAty.class, detailIntent);
        // The operation bar becomes visible only after the topic's detail has loaded, so clicking
        // before then would miss it.
        AppTestSupport.idleUntil(() -> detail.findViewById(R.id.ll_commit_video_material_operate).getVisibility() == View.VISIBLE, 10000);
        // On a taken topic, this button opens the give-back page with its reason field.
        detail.findViewById(R.id.tv_paike_save_manuscript_operate).performClick();
        Intent cancelIntent = shadowOf(detail).getNextStartedActivity();
        ApplyCancleTaskAty cancel = PaikeTestSupport.open(ApplyCancleTaskAty.class, cancelIntent);
        ((EditText) cancel.findViewById(R.id.et_emojicon)).setText("The ferry crew declined to be filmed.");
        cancel.findViewById(R.id.tv_title_bar_right).performClick();
        AppTestSupport.idleUntil(cancel::isFinishing, 10000);
        // Once a reason is submitted, the server marks the topic with status "3".
        assertEquals("3", pitch("551").get("status").getAsString());
    }
}
