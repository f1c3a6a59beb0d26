/*
 * A Robolectric test that opens an in-app article, has its page ask the app through the JsBridge
 * interface to show three pictures starting at the second, and checks the gallery's counter and
 * caption. It then swipes to the last picture, long-presses it, picks the third row of the popup
 * sheet and waits for a toast. The test passes when exactly one non-empty file sits in the offline
 * image directory and the toast names it.
 */
package com.mobile.videonews.li.video.webjs;

import static com.mobile.videonews.li.video.act.detail.DetailTestSupport.follow;
import static com.mobile.videonews.li.video.act.detail.DetailTestSupport.settle;
import static com.mobile.videonews.li.video.act.detail.DetailTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.mobile.videonews.li.video.AppTestSupport;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.detail.AtlasAty;
import com.mobile.videonews.li.video.act.detail.ChainManuscriptAty;
import com.mobile.videonews.li.video.adapter.detail.AtlasPageAdapter;
import com.mobile.videonews.li.video.storage.StoragePaths;
import com.mobile.videonews.li.video.util.IntentNavigator;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** A page's pictures open in the gallery, which swipes through them and saves one. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp", shadows = PageWebView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AtlasJobTest {

    /**
     * Runs once before any test of the class; the same AppTestSupport.server() call later supplies
     * the base URL that the article and picture addresses are built on.
     */
    @BeforeClass
    public static void server() {
        AppTestSupport.server();
    }

    /**
     * Runs after each test, so activities opened by one test are closed through AppTestSupport
     * before the next one starts.
     */
    @After
    public void closeScreens() {
        AppTestSupport.closeAll();
    }

    /**
     * findViewById is generic, so the cast to TextView happens at this assignment; an id whose
     * view is not a TextView throws ClassCastException here.
     */
    private static TextView text(Activity page, int id) {
        return page.findViewById(id);
    }

    @Test
    public void aPagesPicturesAreSwipedAndOneIsSaved() {
        AppTestSupport.agreePrivacy();
        String base = AppTestSupport.server().baseUrl();
        Activity list = AppTestSupport.open(Activity.class, null);
        // Forward type "3" leads to ChainManuscriptAty, which follow() then takes up as the
        // started activity.
        IntentNavigator.openByForwordType(list, "3", "0", base + "/web/cont/2001", "2001");
        ChainManuscriptAty page = follow(list, ChainManuscriptAty.class);
        WebView web = page.findViewById(R.id.wv_chain_manuscript);
        ((JsBridge) shadowOf(web).getJavascriptInterface("androidPearVedioJS")).startOnNative("{\"mode\":1,\"parameter\":{\"index\":1,\"lists\":["
                + "{\"url\":\"" + base + "/media/img/a1.png\",\"alt\":\"Fog over the pier\"},"
                + "{\"url\":\"" + base + "/media/img/a2.png\",\"alt\":\"The lighthouse at dawn\"},"
                + "{\"url\":\"" + base + "/media/img/a3.png\",\"alt\":\"Crew on deck\"}]}}");
        AtlasAty atlas = follow(page, AtlasAty.class);
        settle(300);
        // The counter shows a one-based position over the list size: index 1 of 3 gives "2/3".
        assertEquals("2/3", text(atlas, R.id.tv_page_index).getText().toString());
        assertEquals("The lighthouse at dawn", text(atlas, R.id.text_alt).getText().toString());

        ViewPager pager = atlas.findViewById(R.id.viewpager);
        // Item 2 is the last of the three pages, so the counter becomes "3/3" and the caption
        // switches to the third entry's alt text.
        pager.setCurrentItem(2);
        settle(300);
        assertEquals("3/3", text(atlas, R.id.tv_page_index).getText().toString());
        assertEquals("Crew on deck", text(atlas, R.id.text_alt).getText().toString());

        // Granted before the long click, because the save chosen from the sheet writes into the
        // offline image directory that is checked below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ((AtlasPageAdapter) pager.getAdapter()).getCurrentView().performLongClick();
        // The long click opens a popup window, and the sheet is the first child of that window's
        // content view.
        ViewGroup sheet = (ViewGroup) ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView()).getChildAt(0);
        // The sheet: its title, a line, then "save picture".
        sheet.getChildAt(2).performClick();
        // The toast appears only after the save has run, so the test polls for it for up to 10000
        // ms instead of waiting a fixed time.
        until(() -> ShadowToast.getTextOfLatestToast() != null, 10000);
        // listFiles returns null if the directory does not exist, so a save that never created it
        // fails here with a NullPointerException rather than on the count.
        File[] saved = new File(StoragePaths.getOfflineImageDir()).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
        assertTrue(ShadowToast.getTextOfLatestToast().contains(saved[0].getName()));
    }
}
