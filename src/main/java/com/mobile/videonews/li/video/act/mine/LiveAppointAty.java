/*
 * Shows the live-appointment list by hosting MainLivePageFrag, created with argument 2, inside a
 * DefaultActionPresenter page whose bottom menu is hidden.
 */
package com.mobile.videonews.li.video.act.mine;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.base.BaseDelayAty;
import com.mobile.videonews.li.video.base.DefaultActionPresenter;
import com.mobile.videonews.li.video.frag.main.MainLivePageFrag;

/**
 * 我的-直播预约
 */
public class LiveAppointAty extends BaseDelayAty {
    private MainLivePageFrag livePageFrag;

    @Override
    public void handleIntent(Intent intent) {

    }

    @Override
    public void onDelayed() {

    }

    @Override
    public void initView() {

    }


    @Override
    public void initListener() {
        // The page helper uses the activity's root layout as its container and asks for a bottom
        // menu, which is hidden right after.
        pageHelper = new DefaultActionPresenter(this, null) {
            @Override
            public ViewGroup getContainer() {
                return (RelativeLayout) LiveAppointAty.this.findViewById(R.id.rl_activity_live_order);
            }

            @Override
            protected boolean hasBottomMenu() {
                return true;
            }
        };
        pageHelper.getBottomMenu().setHidden(true);
        // Reuses a MainLivePageFrag already in the container, as after the activity is recreated,
        // so a second copy is not added.
        if (getSupportFragmentManager().findFragmentById(R.id.container) instanceof MainLivePageFrag) {
            livePageFrag = (MainLivePageFrag) getSupportFragmentManager().findFragmentById(R.id.container);
        } else {
            livePageFrag = MainLivePageFrag.newInstance(2);
            getSupportFragmentManager().beginTransaction().add(
                    R.id.container, livePageFrag).commit();
        }
    }


    @Override
    public void resumeWork() {
      ScreenUtils.applyStatusBar(this, true, true);
    }

    @Override
    public void startWork() {

    }

    @Override
    public void stopWork() {

    }

    @Override
    public void pauseWork() {

    }

    @Override
    public void restartWork() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_live_appoint;
    }

    @Override
    public void destroyWork() {
    }

    @Override
    public void handleBack() {
        // Back finishes at once with no confirmation.
        finish();
    }

}
