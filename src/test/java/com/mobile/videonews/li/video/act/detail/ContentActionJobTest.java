/*
 * Exercises the controls under a video detail's title, and its share sheet, against the test
 * server. Each test opens the content through VideoDetailJobTest.openFromFeed and waits for its
 * title to be visible. Some tests check what the server kept by opening the same content a second
 * time. Others check the activity or service the app started, the latest toast, the clipboard, or
 * the server's log lines after a mark. The class-wide 4000dp-tall qualifier keeps the title row
 * and the buttons laid out without scrolling.
 */
package com.mobile.videonews.li.video.act.detail;

import static com.mobile.videonews.li.video.act.detail.DetailTestSupport.findText;
import static com.mobile.videonews.li.video.act.detail.DetailTestSupport.row;
import static com.mobile.videonews.li.video.act.detail.DetailTestSupport.settle;
import static com.mobile.videonews.li.video.act.detail.DetailTestSupport.signIn;
import static com.mobile.videonews.li.video.act.detail.DetailTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mobile.videonews.li.video.AppTestSupport;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.login.LoginAty;
import com.mobile.videonews.li.video.act.mine.ReportInformAty;
import com.mobile.videonews.li.video.ads.VideoDownloadManager;
import com.mobile.videonews.li.video.service.DownLoadService;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Like, collect, follow, report, share and download on a video detail. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h4000dp")
public class ContentActionJobTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.server();
    }

    @Before
    public void setUp() {
        AppTestSupport.agreePrivacy();
        DetailTestSupport.playableMedia();
    }

    @After
    public void closeScreens() {
        AppTestSupport.closeAll();
    }

    private static ManuscriptDetailChildAty open(String contId, String title) {
        ManuscriptDetailChildAty page = VideoDetailJobTest.openFromFeed(contId);
        until(() -> page.findViewById(R.id.recycler_detail) != null
                && findText(page.findViewById(R.id.recycler_detail), title) != null, 10000);
        return page;
    }

    /** The row of buttons under the title (like, collect, download). */
    private static View buttons(ManuscriptDetailChildAty page) {
        // The parent of layout_like inside the detail list is the button row, so later lookups of
        // v_like, v_collect, v_download and tv_like_num are scoped to that row.
        return ((View) page.findViewById(R.id.recycler_detail).findViewById(R.id.layout_like).getParent());
    }

    /**
     * Resolves a string resource through the application, so comparisons use the app's own texts.
     */
    private static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void likeCollectAndFollowAreKeptByTheServer() {
        signIn("13800000002", "pass1234");
        ManuscriptDetailChildAty page = open("1006", "Night train to the mountains");
        buttons(page).findViewById(R.id.v_like).performClick();
        // The like count is polled for up to 3 s until it reads "381", since the new count shows
        // only after the server answers.
        until(() -> "381".equals(((TextView) buttons(page).findViewById(R.id.tv_like_num)).getText().toString()), 3000);
        buttons(page).findViewById(R.id.v_collect).performClick();
        settle(500);
        // check_sub is the follow control; its label turns to the subscribed text once the follow
        // goes through.
        page.findViewById(R.id.recycler_detail).findViewById(R.id.check_sub).performClick();
        until(() -> str(R.string.category_subscribed).equals(
                ((TextView) page.findViewById(R.id.recycler_detail).findViewById(R.id.check_sub)).getText().toString()), 3000);

        // A second visit builds the row again from the server's answer, so the checks below show
        // that like, collect and follow were stored.
        ManuscriptDetailChildAty again = open("1006", "Night train to the mountains");
        View row = buttons(again);
        assertEquals("381", ((TextView) row.findViewById(R.id.tv_like_num)).getText().toString());
        assertTrue(((CheckBox) row.findViewById(R.id.v_collect)).isChecked());
        assertEquals(str(R.string.category_subscribed),
                ((TextView) again.findViewById(R.id.recycler_detail).findViewById(R.id.check_sub)).getText().toString());
    }

    @Test
    public void signedOutCollectAsksForSignInFirst() {
        ManuscriptDetailChildAty page = open("1007", "Counting stars");
        // The mark is taken after the page has loaded, so only requests caused by the collect tap
        // are searched for optContLike.
        int mark = DetailTestSupport.serverMark();
        buttons(page).findViewById(R.id.v_collect).performClick();
        settle(300);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(LoginAty.class.getName(), next.getComponent().getClassName());
        // Signed out, the tap must start LoginAty and must send no optContLike request.
        assertTrue(DetailTestSupport.serverSince(mark).stream().noneMatch(l -> l.contains("optContLike")));
    }

    @Test
    public void reportOpensTheReportPageForThisContent() {
        ManuscriptDetailChildAty page = open("1008", "Harbor cranes");
        page.findViewById(R.id.recycler_detail).findViewById(R.id.tv_report).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(ReportInformAty.class.getName(), next.getComponent().getClassName());
        // The content id is searched for anywhere in the extras' text, without depending on the
        // extra's key.
        assertTrue(next.getExtras().toString().contains("1008"));
    }

    @Test
    public void shareSheetCopiesTheLinkAndReportsAFailedShare() {
        ManuscriptDetailChildAty page = open("1009", "Delivery robots");
        // iv_btn4 opens the share sheet; choosing its fifth target must end in the share_fail
        // toast.
        page.findViewById(R.id.iv_btn4).performClick();
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(sheet.isShowing());
        sheet.getContentView().findViewById(R.id.ll_ppw_share_fifth).performClick();
        settle(300);
        assertEquals(str(R.string.share_fail), ShadowToast.getTextOfLatestToast());

        // The sheet is opened again and the latest popup is looked up afresh, so the copy-link
        // target is clicked on a showing sheet.
        page.findViewById(R.id.iv_btn4).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.ll_ppw_share_seventh).performClick();
        ClipboardManager clip = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied link must begin with the server's base URL followed by /web/share/1009.
        assertTrue(clip.getPrimaryClip().getItemAt(0).getText().toString().startsWith(AppTestSupport.server().baseUrl() + "/web/share/1009"));

        // The last target draws a poster of the content, which its save button puts among the pictures.
        shadowOf(page.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        page.findViewById(R.id.iv_btn4).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.ll_ppw_share_eighth).performClick();
        Dialog poster = ShadowDialog.getLatestDialog();
        View picture = poster.findViewById(R.id.img_playbill);
        // The poster image starts with a placeholder width; a change of width shows the drawn
        // poster has been put in, for up to 10 s.
        int placeholder = picture.getLayoutParams().width;
        until(() -> picture.getLayoutParams().width != placeholder, 10000);
        poster.findViewById(R.id.ll_ppw_share_fourth).performClick();
        assertEquals(str(R.string.pic_save_success), ShadowToast.getTextOfLatestToast());
        // A successful save shows pic_save_success and closes the poster dialog.
        assertFalse(poster.isShowing());
    }

    @Test
    public void downloadHandsTheChosenDefinitionToTheService() {
        Application app = RuntimeEnvironment.getApplication();
        // Permissions are granted before the page opens, since the download needs storage access.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ManuscriptDetailChildAty page = open("1010", "Dumplings for two hundred");
        buttons(page).findViewById(R.id.v_download).performClick();
        // 800 ms lets the definition sheet open and fill.
        settle(800);
        ViewGroup sheet = page.findViewById(R.id.recycle_video);
        ((View) findText(sheet, "720P").getParent()).performClick();
        settle(300);
        assertEquals(DownLoadService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // The queued task for 1010 must point at the -hd file, tying the 720P choice to its media
        // address.
        assertTrue(VideoDownloadManager.getTask("1010").fileHtml.endsWith("/media/video/1010-hd.mp4"));
    }
}
