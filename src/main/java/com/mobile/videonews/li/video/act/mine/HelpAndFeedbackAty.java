/*
 * Shows two help pages, a question list and a feedback list, in a ViewPager under a tab strip, and
 * can lay a rich-text editor fragment over them. Tapping the publish layout switches to the second
 * page and adds a RichTextDetailFrag to the overlay container. hideRichText removes the editor and
 * can ask the feedback fragment to reload. While the editor exists, back presses and activity
 * results go to it instead of the activity. Selecting a page lazily loads its fragment and, half a
 * second later, logs a page-show event for every page except the first.
 */
package com.mobile.videonews.li.video.act.mine;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.jude.swipbackhelper.c_2;
import com.mobile.li.mobilelog.bean.info.sceneInfo.AreaInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.PageInfo;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;
import com.mobile.videonews.li.sdk.frag.BaseFragment;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.base.DefaultActionPresenter;
import com.mobile.videonews.li.video.act.base.BaseDelayAty;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.ads.UnReadMsgManager;
import com.mobile.videonews.li.video.frag.input.RichTextDetailFrag;
import com.mobile.videonews.li.video.frag.mine.HelpFeedBackFrag;
import com.mobile.videonews.li.video.frag.mine.HelpQuestionFrag;
import com.mobile.videonews.li.video.stat.ActionLogHelper;
import com.mobile.videonews.li.video.stat.ReportCodes;
import com.mobile.videonews.li.video.stat.StatCode;
import com.mobile.videonews.li.video.widget.CustomTitleBar2;
import com.mobile.videonews.li.video.widget.slidingTabStrip.PagerSlidingTabStrip2;
import com.mobile.videonews.li.video.widget.slidingTabStrip.TabClickListener;

import java.util.ArrayList;
import java.util.List;

public class HelpAndFeedbackAty extends BaseDelayAty {

    private CustomTitleBar2 titleBar;
    private PagerSlidingTabStrip2 tabStrip;
    private ViewPager viewPager;
    private RelativeLayout topicPublishLayout;
    private HelpPagerAdapter pagerAdapter;
    private FragmentManager fragmentManager;


    private FrameLayout richTextContainer;

    /**
     * The index matches the pager position: 0 is the question fragment and 1 is the feedback
     * fragment. The adapter and the page listener both index into this list directly.
     */
    private List<BaseFragment> fragments;
    /**
     * Non-null only while the editor overlay is attached. It is created in the publish click
     * handler and cleared in hideRichText, and both handleBack and onActivityResult branch on it.
     */
    private RichTextDetailFrag richTextFrag;

    /**
     * Held apart from the list so that hideRichText can reload it after the editor closes.
     */
    private HelpFeedBackFrag feedbackFrag;

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback_help;
    }

    @Override
    public void handleBack() {
        // While the editor is open, back asks it to close instead of finishing the activity.
        if (richTextFrag != null) {
            richTextFrag.requestClose(true);
        } else {
            finish();
        }
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.title_bar_activity_feedback);
        tabStrip = findViewById(R.id.indicator_activity_collect);
        viewPager = findViewById(R.id.viewpager_activity_collect);
        topicPublishLayout = findViewById(R.id.rl_layout_topic_publish);
        richTextContainer = findViewById(R.id.content_help_richtext);
    }

    @Override
    public void initListener() {
        // Because useCustomContainer returns true, the presenter's loading and state views go into
        // rl_activity_feedback_help rather than a default container.
        pageHelper = new DefaultActionPresenter(this, null) {
            @Override
            public ViewGroup getContainer() {
                return (RelativeLayout) HelpAndFeedbackAty.this.findViewById(R.id.rl_activity_feedback_help);
            }

            @Override
            protected boolean useCustomContainer() {
                return true;
            }
        };

        pageHelper.getLoadingHelper().setFullScreen(true);

        titleBar.setTitleText(R.string.help_and_feedback);

        // This call is made with true here and in hideRichText, and with false when the editor
        // opens.
        c_2.b(this).c(true);
        fragmentManager = getSupportFragmentManager();

        pagerAdapter = new HelpPagerAdapter(getSupportFragmentManager());

        // The list is filled before setAdapter, so getCount already reports two pages when the
        // pager first asks.
        fragments = new ArrayList<>();

        fragments.add(HelpQuestionFrag.newInstance());
        feedbackFrag = HelpFeedBackFrag.newInstance();

        fragments.add(feedbackFrag);

        viewPager.setAdapter(pagerAdapter);
        // With only two pages, a limit of 2 keeps both fragments alive while the user switches
        // between them.
        viewPager.setOffscreenPageLimit(2);
        tabStrip.setShouldExpand(true);
        tabStrip.setTitleTabClick(new TabClickListener() {
            @Override
            public void onTabClick(int position) {
                int currentItem = viewPager.getCurrentItem();
            }
        });
        tabStrip.setViewPager(viewPager);
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(final int position) {
                // lazyLoad runs on every selection, not only the first.
                fragments.get(position).lazyLoad();

                // The log runs on the tab strip's handler 500 ms after selection, using the
                // position captured when the page was selected.
                tabStrip.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 通告页面显示
                        reportPageShow(position);
                    }
                }, 500);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        topicPublishLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                c_2.b(HelpAndFeedbackAty.this).c(false);
                // The editor always opens over the feedback page. A second tap while it exists
                // only switches pages and adds no new fragment.
                viewPager.setCurrentItem(1);
                if (richTextFrag == null) {
                    // The container is shown before the fragment is added, and hideRichText hides
                    // it again.
                    richTextContainer.setVisibility(View.VISIBLE);
                    richTextFrag = RichTextDetailFrag.newInstance("");
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.add(R.id.content_help_richtext, richTextFrag);
                    transaction.commit();
                }
            }
        });

        // Sets the tab strip width from the measured width of a fixed text, using integer
        // division. With a 1080 px screen and text 240 px wide, (1080 - 240) / 3 = 280, so the
        // strip is 1080 - 280 = 800 px wide and 40 dp tall. Paint takes the size 14 in pixels.
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(Color.parseColor("#333333"));
        p.setTextSize(14);
        float fontWidth = p.measureText("常见问题我的反馈");
        int fontWidth1 = (int) fontWidth;

        ViewUtils.setSize(tabStrip, ScreenUtils.getScreenWidth() - ((ScreenUtils.getScreenWidth() - fontWidth1) / 3),
                ScreenUtils.dp2px(40));
    }

    private void reportPageShow(int position) {
        // Only the feedback page is logged; position 0 returns at once.
        if (position == 0) {
            return;
        }
        String contId = "";
        String pvId = "";
        // If the cast or either getter throws, the two ids keep their initial values and the log
        // is still built.
        try {
            contId = ((HelpFeedBackFrag) fragments.get(position)).getReqId();
            pvId = ((HelpFeedBackFrag) fragments.get(position)).getPvId();
        } catch (Exception e) {
        }

        AreaInfo areaInfo = new AreaInfo(contId, StatCode.AREA_HELP_FEEDBACK);
        PageInfo pageInfo = new PageInfo(contId, pvId, ReportCodes.PAGE_HELP_FEEDBACK);
        // The request id serves as the content id of both the area info and the page info.
        ActionLogHelper.buildClickLog(pageInfo, "check_list", areaInfo, null);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch is handed to this helper together with the ViewPager before normal dispatch.
        com.jude.swipbackhelper.f_2.a(this, ev, viewPager);

        return super.dispatchTouchEvent(ev);
    }


    @Override
    public void onDelayed() {

    }

    @Override
    public void startWork() {

    }

    @Override
    public void pauseWork() {

    }

    @Override
    public void resumeWork() {
        ScreenUtils.setStatusBarStyle(this, true, true);
    }

    @Override
    public void restartWork() {

    }

    @Override
    public void stopWork() {

    }

    @Override
    public void destroyWork() {

    }

    @Override
    public void handleIntent(Intent intent) {

    }

    class HelpPagerAdapter extends FragmentPagerAdapter implements PagerSlidingTabStrip2.TabTitleProvider {
        /**
         * Titles are read once, when the adapter is built, and indexed by position, so the array
         * needs at least as many entries as there are fragments.
         */
        private String[] titles = MelsaNorApplication.getInstance().getResources().getStringArray(R.array.help_feedback);

        public HelpPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // Returns 0 until the fragment list has been assigned.
            return fragments == null ? 0 : fragments.size();
        }

        /**
         * Only the feedback tab can show a mark, and only when getSuggestMark is not "0". That
         * value must not be null here.
         */
        @Override
        public boolean hasTabDot(int position) {

            if (position == 0) {
                return false;
            } else if (position == 1) {
                String msg = UnReadMsgManager.getInstance().getSuggestMark();
                return !msg.equals("0");
            }
            return false;
        }
    }

    public void refreshTabs() {
        tabStrip.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results reach the editor only while it is attached; otherwise only the activity's own
        // handling runs.
        if (richTextFrag != null) {
            richTextFrag.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Closes the editor overlay. Passing true also reloads the feedback list through its
     * onFirstVisible.
     */
    public void hideRichText(boolean isNeedRefreshList) {
        c_2.b(this).c(true);
        richTextContainer.setVisibility(View.GONE);
        if (richTextFrag != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(richTextFrag);
            transaction.commit();
            // Clearing the field lets the next publish tap build a fresh editor and makes back
            // finish the activity again.
            richTextFrag = null;
        }

        // 如果需要刷新数据;刷新列表数据
        if (isNeedRefreshList) {
            if (feedbackFrag != null) {
                feedbackFrag.onFirstVisible();
            }
        }
    }
}
