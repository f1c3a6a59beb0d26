/*
 * Robolectric tests of the paike upload paths, driven against the server AppTestSupport runs and
 * checked through its JSON answers via PaikeTestSupport.get. Each flow logs in, fetches the
 * loading config, writes a zero-filled clip file, and opens a screen through IntentNavigator from
 * a plain host Activity. The upload service's start request is then taken from the application
 * shadow and built with Robolectric. The service is kept in a field, and close destroys it and
 * every open screen after each test. Tests poll the server's myVideoList by status until the
 * expected video appears, then submit its form or delete it, and check the published result. The
 * last test checks that two other list screens hold one more item than the server's list of the
 * user's videos.
 */
package com.mobile.videonews.li.video.pages.paike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;

import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerAdapter;
import com.mobile.videonews.li.sdk.net.callback.DataCallback;
import com.mobile.videonews.li.video.AppTestSupport;
import com.mobile.videonews.li.video.download.BgTestSupport;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.mine.PaikeAddManuscriptAty;
import com.mobile.videonews.li.video.act.mine.SubmitPaikeAty;
import com.mobile.videonews.li.video.act.mine.VideoNewsActiInfoAty;
import com.mobile.videonews.li.video.act.mine.VideoNewsFlowAty;
import com.mobile.videonews.li.video.act.mine.VideoNewsLocalLifeAty;
import com.mobile.videonews.li.video.act.mine.VideoNewsMineAty;
import com.mobile.videonews.li.video.act.mine.VideoNewsV4Submit;
import com.mobile.videonews.li.video.ads.LoadingConfigManager;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.net.http.protocol.common.ActivityInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.LocalChannelInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.PaikeVideoInfo;
import com.mobile.videonews.li.video.net.http.protocol.loading.LoadingProtocol;
import com.mobile.videonews.li.video.net.upload2.UploadManager;
import com.mobile.videonews.li.video.qupai.quimports.MediaSelectAty;
import com.mobile.videonews.li.video.service.UpLoadService;
import com.mobile.videonews.li.video.util.IntentNavigator;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class PaikeUploadTest {

    /**
     * Calls AppTestSupport.server() once before the class's tests.
     */
    @BeforeClass
    public static void startServer() {
        AppTestSupport.server();
    }

    /** The loading config, as the start screen fetches it. */
    static void config() {
        // done is set on success and on error alike, so the wait ends either way and a failed
        // fetch does not fail the test here.
        final boolean[] done = new boolean[1];
        LoadingConfigManager.getInstance().fetchConfig(new DataCallback<LoadingProtocol>() {
            public void onStart() { }
            public void onSuccess(LoadingProtocol p) { done[0] = true; }
            public void onError(String c, String m) { done[0] = true; }
        });
        AppTestSupport.idleUntil(() -> done[0], 10000);
    }

    /**
     * Writes size zero bytes to name in the app's files dir, replacing any file of that name, and
     * returns its absolute path.
     */
    static String clip(String name, int size) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[size]);
        }
        return f.getAbsolutePath();
    }

    /** The signed-in user's video of the given server status, from the stand-in. */
    static JsonObject mine(String status) {
        // Returns the first listed video whose status string equals the argument, or null if none
        // has it; callers poll on that null.
        for (com.google.gson.JsonElement e : PaikeTestSupport.get("/clt/jsp/v4/myVideoList.jsp").getAsJsonArray("videoList")) {
            if (status.equals(e.getAsJsonObject().get("status").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The list screen as the recorder's import opens it for a clip, with the upload service the screen starts. */
    private VideoNewsFlowAty openWithClip(String path) {
        // A plain Activity serves only as the context IntentNavigator starts from.
        Activity host = PaikeTestSupport.open(Activity.class, null);
        IntentNavigator.openVideoNewsFlow(host, "2002", path, null, null);
        VideoNewsFlowAty screen = PaikeTestSupport.open(VideoNewsFlowAty.class, shadowOf(host).getNextStartedActivity());
        Application app = RuntimeEnvironment.getApplication();
        // peekNextStartedService leaves the request in place; getNextStartedService below takes it
        // for the build.
        AppTestSupport.idleUntil(() -> shadowOf(app).peekNextStartedService() != null, 10000);
        // create() calls only onCreate. The controller is kept so close can destroy the service
        // after the test.
        service = Robolectric.buildService(UpLoadService.class, shadowOf(app).getNextStartedService()).create();
        return screen;
    }

    /**
     * Stays null in tests that start no service, and close checks for that.
     */
    private ServiceController<UpLoadService> service;

    @After
    public void close() {
        if (service != null) {
            service.destroy();
        }
        PaikeTestSupport.closeAll();
    }

    /** The row of the newest video (under the list header), laid out. */
    static android.view.View row(VideoNewsFlowAty screen) {
        // Lays the list out before each lookup, so repeated polls see current holders.
        RecyclerView list = screen.findViewById(R.id.recycler_activity_newsgain);
        PaikeCampaignTest.layout(list);
        // Position 1 is the newest video's row; the method returns null until that holder exists.
        RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(1);
        return h == null ? null : h.itemView;
    }

    @Test
    public void importedClipIsCreatedUploadedAndSubmitted() throws Exception {
        AppTestSupport.agreePrivacy();
        BgTestSupport.network(true);
        PaikeTestSupport.login("13800000002", "pass1234");
        config();
        // 200 * 1024 = 204800 bytes, the fileSize checked below.
        VideoNewsFlowAty screen = openWithClip(clip("clip1.mp4", 200 * 1024));
        // the clip reaches the server, which then holds it as the user's uploaded (not yet published) video
        AppTestSupport.idleUntil(() -> mine("1") != null, 15000);
        JsonObject video = mine("1");
        assertEquals("204800", video.get("fileSize").getAsString());
        // The server's files dir must hold an oss entry once the clip is sent.
        assertTrue(new File(AppTestSupport.server().filesDir(), "oss").exists());

        // the row now offers the submit form; the form publishes the video
        AppTestSupport.idleUntil(() -> row(screen) != null && row(screen).findViewById(R.id.tv_click_submit) != null, 10000);
        row(screen).findViewById(R.id.tv_click_submit).performClick();
        Intent form = shadowOf(screen).getNextStartedActivity();
        // The form must carry the PaikeVideoInfo of the very video the server holds.
        assertEquals(video.get("videoId").getAsString(), ((com.mobile.videonews.li.video.net.http.protocol.common.PaikeVideoInfo)
                form.getSerializableExtra("paikeVideoInfo")).getVideoId());
        SubmitPaikeAty submit = PaikeTestSupport.open(SubmitPaikeAty.class, form);
        ((EditText) submit.findViewById(R.id.et_activity_feedback_phone)).setText("Snow on the harbour");
        ((EditText) submit.findViewById(R.id.et_emojicon)).setText("First snow of the year at the pier.");
        ((EditText) submit.findViewById(R.id.et_activity_feedback_number)).setText("13800000002");
        submit.findViewById(R.id.tv_title_bar_right).performClick();
        // Waits until the form finishes, then requires RESULT_OK and the server's published title.
        AppTestSupport.idleUntil(submit::isFinishing, 10000);
        assertEquals(Activity.RESULT_OK, shadowOf(submit).getResultCode());
        JsonObject published = PaikeTestSupport.get("/clt/jsp/v4/ugcContent.jsp?videoId=" + video.get("videoId").getAsString());
        assertEquals("Snow on the harbour", published.getAsJsonObject("content").get("name").getAsString());
    }

    @Test
    public void theImportOpensTheListScreenOnce() {
        // Checks that a single openVideoNewsFlow call starts exactly one activity carrying the
        // clip path.
        Activity host = PaikeTestSupport.open(Activity.class, null);
        IntentNavigator.openVideoNewsFlow(host, "2002", "/clip.mp4", null, null);
        assertEquals("/clip.mp4", shadowOf(host).getNextStartedActivity().getStringExtra("quVideoPath"));
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void uploadWaitsForWifiAndPausesAndResumes() throws Exception {
        AppTestSupport.agreePrivacy();
        // The network is switched off before the screen and service start, so the first upload
        // attempt sees no Wi-Fi.
        BgTestSupport.network(false);
        PaikeTestSupport.login("13800000006", "wen66666");
        config();
        String path = clip("clip2.mp4", 2 * 1024 * 1024);
        VideoNewsFlowAty screen = openWithClip(path);
        // on mobile data without the setting, the video is created but nothing is sent, and the screen says why
        AppTestSupport.idleUntil(() -> mine("0") != null && row(screen) != null, 10000);
        // Gives the app another 500 ms to act, so the next check is not just early.
        PaikeTestSupport.idleFor(500);
        // No line of the server's log may start with this upload prefix, meaning no clip bytes
        // arrived.
        assertTrue(AppTestSupport.server().logLines().stream().noneMatch(l -> l.startsWith("upload ugc-video/ugc/10006/")));
        assertEquals(android.view.View.VISIBLE, screen.findViewById(R.id.ll_activity_gain_manage_tips).getVisibility());

        // Wi-Fi comes back: the service hears it and starts the upload; a tap on the row pauses it
        BgTestSupport.network(true);
        // Flipping BgTestSupport alone is not heard; the connectivity broadcast is what the
        // service reacts to.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The upload has started once UploadManager reports this clip as its current file.
        AppTestSupport.idleUntil(() -> path.equals(UploadManager.getInstance().getCurrentFilePath()), 10000);
        row(screen).findViewById(R.id.rl_progress_area).performClick();
        // Item 0 of the inner adapter, which has no header, is the same video as row(screen);
        // state 12 must be set right after the tap.
        PaikeVideoInfo shown = (PaikeVideoInfo) ((BaseRecyclerAdapter) ((RecyclerAdapterWithHF) ((RecyclerView)
                screen.findViewById(R.id.recycler_activity_newsgain)).getAdapter()).getAdapter()).getItem(0);
        assertEquals(12, shown.getState());
        // After 800 ms more, no video may have reached status 1, so the pause held.
        PaikeTestSupport.idleFor(800);
        assertNull(mine("1"));

        // a second tap resumes it, and the upload completes
        row(screen).findViewById(R.id.rl_progress_area).performClick();
        AppTestSupport.idleUntil(() -> mine("1") != null, 15000);
        // 2 * 1024 * 1024 = 2097152 bytes must reach the server after the resume.
        assertEquals(String.valueOf(2 * 1024 * 1024), mine("1").get("fileSize").getAsString());

        // the row's delete, confirmed in the dialog, removes the video on the server
        AppTestSupport.idleUntil(() -> row(screen) != null && row(screen).findViewById(R.id.tv_click_submit) != null, 10000);
        row(screen).findViewById(R.id.tv_delete_content_img).performClick();
        // findViewWithTag(0) matches the dialog button tagged with the Integer 0.
        ShadowDialog.getLatestDialog().findViewById(R.id.lv_dialog_button).findViewWithTag(0).performClick();
        AppTestSupport.idleUntil(() -> mine("1") == null, 10000);
        // The user has no other videos, so the server's list is empty once this one is deleted.
        assertEquals(0, PaikeTestSupport.get("/clt/jsp/v4/myVideoList.jsp").getAsJsonArray("videoList").size());
    }

    @Test
    public void campaignClipIsUploadedAndSubmittedToTheCampaign() throws Exception {
        AppTestSupport.agreePrivacy();
        BgTestSupport.network(true);
        PaikeTestSupport.login("13800000003", "mei56789");
        config();
        // The campaign is the server's activityInfo for activityId 501, parsed with Gson into the
        // object IntentNavigator takes.
        ActivityInfo campaign = new Gson().fromJson(PaikeTestSupport.get("/clt/jsp/v4/activityInfo.jsp?activityId=501")
                .get("activityInfo"), ActivityInfo.class);
        String path = clip("clip3.mp4", 300 * 1024);
        Activity host = PaikeTestSupport.open(Activity.class, null);
        IntentNavigator.openVideoNewsFlow(host, "2002", path, campaign, null);
        VideoNewsActiInfoAty list = PaikeTestSupport.open(VideoNewsActiInfoAty.class, shadowOf(host).getNextStartedActivity());
        // the campaign's list opens the short submit form for the clip and starts its upload
        Intent formIntent = shadowOf(list).getNextStartedActivity();
        assertEquals(VideoNewsV4Submit.class.getName(), formIntent.getComponent().getClassName());
        VideoNewsV4Submit form = PaikeTestSupport.open(VideoNewsV4Submit.class, formIntent);
        Application app = RuntimeEnvironment.getApplication();
        // Same service hand-off as openWithClip, started here by the form's path.
        AppTestSupport.idleUntil(() -> shadowOf(app).peekNextStartedService() != null, 10000);
        service = Robolectric.buildService(UpLoadService.class, shadowOf(app).getNextStartedService()).create();
        AppTestSupport.idleUntil(() -> mine("1") != null, 15000);
        String videoId = mine("1").get("videoId").getAsString();

        ((EditText) form.findViewById(R.id.et_activity_feedback_title)).setText("Rain at the night market");
        // The submit is pressed only once the form's second content part is shown.
        AppTestSupport.idleUntil(() -> form.findViewById(R.id.ll_content_part_two).getVisibility() == android.view.View.VISIBLE, 10000);
        form.findViewById(R.id.tv_title_bar_right).performClick();
        AppTestSupport.idleUntil(form::isFinishing, 10000);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        // entered ends true if any campaign entry has both this video's id and the typed title.
        boolean entered = false;
        for (com.google.gson.JsonElement e : PaikeTestSupport.get("/clt/jsp/v4/getActivityVideoList.jsp?activityId=501").getAsJsonArray("videoList")) {
            entered |= videoId.equals(e.getAsJsonObject().get("videoId").getAsString())
                    && "Rain at the night market".equals(e.getAsJsonObject().get("name").getAsString());
        }
        assertTrue(entered);
    }

    @Test
    public void reporterStoryTakesClipsAndIsCommitted() throws Exception {
        AppTestSupport.agreePrivacy();
        BgTestSupport.network(true);
        PaikeTestSupport.login("13800000004", "lens0004");
        config();
        Activity host = PaikeTestSupport.open(Activity.class, null);
        IntentNavigator.openVideoNewsTabDefault(host, "1");
        VideoNewsFlowAty flow = PaikeTestSupport.open(VideoNewsFlowAty.class, shadowOf(host).getNextStartedActivity());
        // Waits until the flow screen shows its list frame before the header is laid out.
        AppTestSupport.idleUntil(() -> flow.findViewById(R.id.frame_recycler_activity_gain).getVisibility() == android.view.View.VISIBLE, 10000);
        // a reporter's "take a video" opens the story editor
        RecyclerView header = flow.findViewById(R.id.recycler_activity_newsgain);
        PaikeCampaignTest.layout(header);
        // The header is the list's item at position 0.
        header.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_head_info_tips_flow_normal).performClick();
        Intent editorIntent = shadowOf(flow).getNextStartedActivity();
        assertEquals(PaikeAddManuscriptAty.class.getName(), editorIntent.getComponent().getClassName());
        PaikeAddManuscriptAty editor = PaikeTestSupport.open(PaikeAddManuscriptAty.class, editorIntent);
        // its grid's "add" cell opens the clip picker; the picked clip becomes a file of a new story, and is uploaded
        RecyclerView grid = editor.findViewById(R.id.recycler_paike_video_manuscript);
        PaikeCampaignTest.layout(grid);
        // Permissions are granted before the add cell is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO,
                android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_blank_manucri_area).performClick();
        Intent pick = shadowOf(editor).getNextStartedActivity();
        assertEquals(MediaSelectAty.class.getName(), pick.getComponent().getClassName());
        String path = clip("clip4.mp4", 120 * 1024);
        // MediaSelectAty is never run; its result is given straight to the editor with the clip
        // path under paikeAddManu_path.
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("paikeAddManu_path", path));
        Application app = RuntimeEnvironment.getApplication();
        AppTestSupport.idleUntil(() -> shadowOf(app).peekNextStartedService() != null, 10000);
        service = Robolectric.buildService(UpLoadService.class, shadowOf(app).getNextStartedService()).create();
        AppTestSupport.idleUntil(() -> mine("1") != null, 15000);
        JsonObject story = mine("1");
        // The story is stored with sourceType "0", and its first file must have status "1".
        assertEquals("0", story.get("sourceType").getAsString());
        assertEquals("1", story.getAsJsonArray("videoFiles").get(0).getAsJsonObject().get("status").getAsString());

        // the story's text, committed, publishes it
        ((EditText) editor.findViewById(R.id.et_activity_feedback_phone)).setText("Ferry crew, last month");
        ((EditText) editor.findViewById(R.id.et_emojicon)).setText("The crew talks about thirty years on the river.");
        ((EditText) editor.findViewById(R.id.et_activity_feedback_number)).setText("13800000004");
        ((EditText) editor.findViewById(R.id.et_activity_feedback_place)).setText("Pier 3");
        ((EditText) editor.findViewById(R.id.et_activity_feedback_time)).setText("2024-06-01");
        ((EditText) editor.findViewById(R.id.et_activity_phone_reason)).setText("Captain Wu, 13900000001");
        // Committing must finish the editor; the server then publishes the story under its typed
        // title.
        editor.findViewById(R.id.tv_paike_commit_manuscript).performClick();
        AppTestSupport.idleUntil(editor::isFinishing, 10000);
        JsonObject published = PaikeTestSupport.get("/clt/jsp/v4/ugcContent.jsp?videoId=" + story.get("videoId").getAsString());
        assertEquals("Ferry crew, last month", published.getAsJsonObject("content").get("name").getAsString());
    }

    @Test
    public void myPageAndLocalChannelListsShowTheUsersVideos() throws Exception {
        AppTestSupport.agreePrivacy();
        BgTestSupport.network(true);
        PaikeTestSupport.login("13800000003", "mei56789");
        config();
        // The server's count of the user's videos before either list opens.
        int videos = PaikeTestSupport.get("/clt/jsp/v4/myVideoList.jsp").getAsJsonArray("videoList").size();
        // the my-page entry
        Activity host = PaikeTestSupport.open(Activity.class, null);
        IntentNavigator.openVideoNewsTabDefault(host, "0");
        Intent mineIntent = shadowOf(host).getNextStartedActivity();
        assertEquals(VideoNewsMineAty.class.getName(), mineIntent.getComponent().getClassName());
        VideoNewsMineAty mine = PaikeTestSupport.open(VideoNewsMineAty.class, mineIntent);
        RecyclerView mineList = mine.findViewById(R.id.recycler_activity_newsgain);
        // The my-page list must hold one item more than that count.
        AppTestSupport.idleUntil(() -> mineList.getAdapter().getItemCount() == videos + 1, 10000);

        // the chosen city's local-life list, as the recorder's import opens it for a city clip
        LocalChannelInfo city = new Gson().fromJson(PaikeTestSupport.get("/clt/jsp/v4/localChannelConts.jsp?channelCode=c300")
                .get("localChannelInfo"), LocalChannelInfo.class);
        // The city is set on the application before the navigation call.
        MelsaNorApplication.getInstance().setLocalChannel(city);
        // Empty type and path, no campaign and a city make IntentNavigator start
        // VideoNewsLocalLifeAty.
        IntentNavigator.openVideoNewsFlow(host, "", "", null, city);
        Intent localIntent = shadowOf(host).getNextStartedActivity();
        assertEquals(VideoNewsLocalLifeAty.class.getName(), localIntent.getComponent().getClassName());
        VideoNewsLocalLifeAty local = PaikeTestSupport.open(VideoNewsLocalLifeAty.class, localIntent);
        RecyclerView localList = local.findViewById(R.id.recycler_activity_newsgain);
        // The local-life list must also hold one item more than the user's server video count.
        AppTestSupport.idleUntil(() -> localList.getAdapter().getItemCount() == videos + 1, 10000);
    }
}
