package com.mobile.videonews.li.video.act.detail;

import static com.mobile.videonews.li.video.act.detail.DetailTestSupport.settle;

import android.content.Intent;

import com.mobile.videonews.li.video.AppTestSupport;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.mobile.videonews.li.video.webjs.PageWebView;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h4000dp", shadows = PageWebView.class)
public class V3LiveDetailStartTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.server();
    }

    @Before
    public void setUp() {
        AppTestSupport.agreePrivacy();
        DetailTestSupport.playableMedia();
    }

    @Test
    public void scratch() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), V3LiveDetailActivity.class);
        intent.putExtra("contId", "3001");
        intent.putExtra("topPicUrl", AppTestSupport.server().baseUrl() + "/media/img/cont-3001.png");
        intent.putExtra("animTag", -1);
        intent.putExtra("cardSize", 1);
        intent.putExtra("aspectRatio", "0");
        V3LiveDetailActivity page = Robolectric.buildActivity(V3LiveDetailActivity.class, intent).setup().get();
        settle(5000);
        System.out.println("DUMP " + page.isFinishing() + " " + ((androidx.viewpager.widget.ViewPager) page.findViewById(com.mobile.videonews.li.video.R.id.vp_detail)).getAdapter()
          + " " + page.findViewById(com.mobile.videonews.li.video.R.id.layout_content).getVisibility());
        org.robolectric.shadows.ShadowLog.stream = System.out;
    }
}
