/*
 * Starts V3LiveDetailActivity with the extras a live card passes. Through reflection it reads the
 * private presenter as a DetailPlayerController and checks that it plays content 3001, that
 * vp_detail has two pages, and that the WebView in layout_pullweb loaded /web/live/3001 from the
 * stub server.
 */
package com.mobile.videonews.li.video.act.detail;

import static com.mobile.videonews.li.video.act.detail.DetailTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.viewpager.widget.ViewPager;

import com.mobile.videonews.li.video.AppTestSupport;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.util.DetailPlayerController;
import com.mobile.videonews.li.video.webjs.PageWebView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

/** The older live screen: started as a live card would start it, it plays the live and shows its live page tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h4000dp", shadows = PageWebView.class)
public class V3LiveDetailStartTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.server();
    }

    @After
    public void closeScreens() {
        AppTestSupport.closeAll();
    }

    @Test
    public void aLiveOpensPlaysAndShowsItsLivePage() throws Exception {
        AppTestSupport.agreePrivacy();
        DetailTestSupport.playableMedia();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), V3LiveDetailActivity.class);
        intent.putExtra("contId", "3001");
        intent.putExtra("topPicUrl", AppTestSupport.server().baseUrl() + "/media/img/cont-3001.png");
        intent.putExtra("animTag", -1);
        intent.putExtra("cardSize", 1);
        intent.putExtra("aspectRatio", "0");
        V3LiveDetailActivity page = AppTestSupport.open(V3LiveDetailActivity.class, intent);
        // presenter is private, so it is read by reflection; renaming the field makes
        // getDeclaredField throw NoSuchFieldException.
        Field f = V3LiveDetailActivity.class.getDeclaredField("presenter");
        f.setAccessible(true);
        DetailPlayerController player = (DetailPlayerController) f.get(page);
        // Waits for both playback and the web container, because every assertion below uses one or
        // the other.
        until(() -> player.isPlayingNow() && page.findViewById(R.id.layout_pullweb) != null, 10000);
        assertEquals("3001", player.getDetailProtocol().getContent().getContId());
        // The pager adapter's count must be exactly 2, so adding or removing a tab changes this
        // check.
        assertEquals(2, ((ViewPager) page.findViewById(R.id.vp_detail)).getAdapter().getCount());
        // The WebView is taken as child 0 of layout_pullweb.
        WebView web = (WebView) ((ViewGroup) page.findViewById(R.id.layout_pullweb)).getChildAt(0);
        assertEquals(AppTestSupport.server().baseUrl() + "/web/live/3001", shadowOf(web).getLastLoadedUrl());
    }
}
