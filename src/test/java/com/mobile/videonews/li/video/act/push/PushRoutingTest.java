package com.mobile.videonews.li.video.act.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.mobile.videonews.li.sdk.util.SystemUtils;
import com.mobile.videonews.li.video.AppTestSupport;
import com.mobile.videonews.li.video.act.StartAty;
import com.mobile.videonews.li.video.act.StartFlow;
import com.mobile.videonews.li.video.act.detail.ManuscriptDetailChildAty;
import com.mobile.videonews.li.video.act.main.MainTabAty;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.bean.ThirdMessageBean;
import com.mobile.videonews.li.video.download.BgTestSupport;
import com.mobile.videonews.li.video.prefs.SharedHelper2;
import com.mobile.videonews.li.video.util.PushUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushRoutingTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.server();
    }

    /** What an earlier start left: agreement taken, this version's welcome seen. */
    @Before
    public void laterStart() {
        BgTestSupport.finishOpenPages();
        AppTestSupport.agreePrivacy();
        SharedHelper2.getInstance().putInt("CURRENT_SHOW_WELCOME_CODE", SystemUtils.getVersionCode(RuntimeEnvironment.getApplication()));
        SharedHelper2.getInstance().putString("APP_PRI_USER_VERSION", "0");
    }

    @After
    public void close() {
        BgTestSupport.close();
    }

    /** The intent a phone maker's push channel opens the click page with: the message JSON as "body". */
    private static Intent pushClick(String custom) {
        return new Intent(RuntimeEnvironment.getApplication(), MipushAty.class)
                .putExtra("body", "{\"msg_id\":\"m-" + custom.hashCode() + "\",\"body\":{\"title\":\"News\",\"text\":\"A new film\",\"custom\":\"" + custom + "\"}}");
    }

    /** Starts the app from an intent: the start opens the tabs and over them the page it was asked for; returns its id. */
    private static String startOpensOverTheTabs(Intent intent) {
        StartAty start = BgTestSupport.start(StartAty.class, intent);
        Intent detail = StartFlow.nextStarted(start, 10000); // the last one started
        Intent main = shadowOf(start).getNextStartedActivity();
        assertEquals(MainTabAty.class.getName(), main.getComponent().getClassName());
        assertEquals(ManuscriptDetailChildAty.class.getName(), detail.getComponent().getClassName());
        return detail.getStringExtra("contId");
    }

    /** Not running: the click page restarts the app from StartAty, which opens the message's page once the tabs are up. */
    @Test
    public void pushClickStartsTheAppWhenItIsNotRunning() {
        MipushAty click = BgTestSupport.start(MipushAty.class, pushClick("1|1001|||"));
        StartFlow.settle(200);
        assertTrue(click.isFinishing());
        Intent restart = shadowOf(click).getNextStartedActivity();
        assertEquals(StartAty.class.getName(), restart.getComponent().getClassName());
        assertEquals(3, restart.getIntExtra("StartAppType", 0));
        ThirdMessageBean bean = (ThirdMessageBean) restart.getSerializableExtra("ThridMessageBean");
        assertEquals("1001", bean.getId());

        assertEquals("1001", startOpensOverTheTabs(restart));
    }

    /** Running: the click is handed to the main page, which opens the message's page itself. */
    @Test
    public void pushClickRoutesIntoTheRunningApp() {
        StartAty start = BgTestSupport.start(StartAty.class, StartFlow.launcherIntent());
        Intent tabs = StartFlow.nextStarted(start, 10000);
        MainTabAty main = BgTestSupport.start(MainTabAty.class, tabs);
        StartFlow.settle(1000);
        shadowOf(main).clearNextStartedActivities();

        MipushAty click = BgTestSupport.start(MipushAty.class, pushClick("1|1002|||"));
        StartFlow.settle(200);
        assertTrue(click.isFinishing());
        StartFlow.run(() -> shadowOf(main).peekNextStartedActivity() != null, 10000);
        boolean detail = false;
        for (Intent opened; (opened = shadowOf(main).getNextStartedActivity()) != null; ) {
            assertTrue(opened.toString(), !StartAty.class.getName().equals(opened.getComponent().getClassName())); // no restart
            detail |= ManuscriptDetailChildAty.class.getName().equals(opened.getComponent().getClassName())
                    && "1002".equals(opened.getStringExtra("contId"));
        }
        assertTrue(detail);
    }

    /** A link in either of the app's schemes opens the page it names. */
    @Test
    public void deepLinksOpenTheNamedPage() throws Exception {
        List<String> schemes = new ArrayList<>();
        for (Field f : StartAty.class.getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers()) && f.getType() == String.class) {
                f.setAccessible(true);
                String value = (String) f.get(null);
                if (value != null && value.endsWith("://")) {
                    schemes.add(value);
                }
            }
        }
        assertEquals(2, schemes.size());
        for (String scheme : schemes) {
            Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme + "1|1003|||"), RuntimeEnvironment.getApplication(), StartAty.class);
            assertEquals(scheme, "1003", startOpensOverTheTabs(link));
            BgTestSupport.close();
        }
    }

    /** After the agreement the push service registers this device and the token goes to the server. */
    @Test
    public void agreementRegistersThePushTokenWithTheServer() {
        SharedHelper2.getInstance().putBoolean("APP_IS_ACTIVE", true);
        MelsaNorApplication.getInstance().initAfterAgreement(); // as StartAty's agreement does
        StartFlow.run(() -> PushUtils.getDeviceToken() != null && PushUtils.getPushState() == PushUtils.STATE_REGISTERED
                && AppTestSupport.server().logLines().stream().anyMatch(l -> l.contains("push token add " + PushUtils.getDeviceToken())), 10000);
        assertNotNull(PushUtils.getDeviceToken());
    }
}
