/*
 * Hosts the notice list. The layout comes from `getLayoutId` and `initView` finds the title bar.
 * `initListener` builds the page presenter with its container and bottom menu, titles the page,
 * and adds a `MessageFrag` created with 3 into the layout. Tapping the title bar scrolls that
 * fragment back to the top.
 */
package com.mobile.videonews.li.video.act.mine;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.base.DefaultActionPresenter;
import com.mobile.videonews.li.video.act.base.BaseDelayAty;
import com.mobile.videonews.li.video.frag.mine.MessageFrag;
import com.mobile.videonews.li.video.widget.CustomTitleBar2;

/**
 * 公告列表页面
 */
public class NoticeAty extends BaseDelayAty {

    private CustomTitleBar2     titleBar;
    private MessageFrag         messageFrag;

    @Override
    public void initView() {
        titleBar = (CustomTitleBar2) findViewById(R.id.title_bar_activity_message);
    }

    @Override
    public void initListener() {
        // `pageHelper` is inherited. The anonymous subclass supplies the container layout and
        // reports that a bottom menu exists; the menu is enabled right after.
        pageHelper = new DefaultActionPresenter(this, null) {
            @Override
            public ViewGroup getContainer() {
                return (RelativeLayout) NoticeAty.this.findViewById(R.id.rl_activity_message);
            }

            @Override
            protected boolean hasBottomMenu() {
                return true;
            }
        };
        pageHelper.getBottomMenu().setEnabled(true);

        titleBar.setTitleText("公告列表");
        titleBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fragment is created further down in this method, so the null check covers
                // any click handled before it exists.
                if(null != messageFrag) {
                    messageFrag.scrollToTop();
                }
            }
        });

        messageFrag = MessageFrag.newInstance(3);

        // The fragment is added directly by a transaction, and `commit` is asynchronous. The
        // visibility hint is set by hand right after, since nothing else in this activity sets it.
        getSupportFragmentManager().beginTransaction().add(R.id.viewpager_activity_message, messageFrag).commit();

        messageFrag.setUserVisibleHint(true);
    }

    @Override
    public void resumeWork() {
        ScreenUtils.setupScreen(this,true,true);
    }

    @Override
    public void handleBack() {
        finish();
    }

    @Override
    public void restartWork() {

    }

    @Override
    public void destroyWork() {

    }

    @Override
    public void stopWork() {

    }

    @Override
    public void startWork() {

    }

    @Override
    public void onDelayed() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_notice;
    }

    @Override
    public void handleIntent(Intent intent) {

    }

    @Override
    public void pauseWork() {

    }
}
