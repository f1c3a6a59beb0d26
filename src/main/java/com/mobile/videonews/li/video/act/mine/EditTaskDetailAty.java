/*
 * Manuscript screen for a pitch. handleIntent receives a BiankePitchInfo and a pitch id, and the
 * rest of the code toggles sections of the layout. initView binds the views, and initListener
 * installs a page helper whose bottom menu is shown. showCommitOperate or showMaterialCommit
 * reveals one of the two submit panels, then calls updateVideoViews. updateVideoViews switches
 * between an event-posting section and two address sections according to the pitch's hasVideo
 * flag.
 */
package com.mobile.videonews.li.video.act.mine;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.base.BaseDelayAty;
import com.mobile.videonews.li.video.base.DefaultActionPresenter;
import com.mobile.videonews.li.video.net.http.protocol.common.BiankePitchInfo;
import com.mobile.videonews.li.video.widget.LiRefreshView;

/**
 * 稿件发布界面
 */
public class EditTaskDetailAty extends BaseDelayAty implements LiRefreshView.ReloadClickListener {

    /**
     * Copied from the "pitchId" extra in handleIntent.
     */
    public String pitchId;

    RelativeLayout contentContainer;
    TextView editTaskTipView;
    //提交视频界面
    LinearLayout commitOperateLayout;
    TextView saveManuscriptOperate;

    TextView titleLabelView;//内容
    TextView addressEditView;//拍摄地址
    TextView addressEditView2;//采编地址
    TextView addressEditView3;//实时

    View addressLayout;//拍摄
    View addressLayout2;//采编
    TextView addressTextView;//拍摄文字
    TextView addressTextView2;//采编文字


    //提交素材界面
    LinearLayout commitMaterialLayout;
    //提交稿件
    TextView commitManuscriptView;
    //保存稿件
    TextView saveManuscriptView;

    TextView timeEditView;
    View downLayout;//上事件投稿
    TextView downTitleView;
    TextView downTipView;
    TextView titleContentView;

    TextView moneyEditView;
    TextView moneyTextView;//红包
    View moneyLayout;//红包

    /**
     * Set only by handleIntent. While it is null, updateVideoViews leaves every section as the
     * layout declared it.
     */
    public BiankePitchInfo pitchInfo;


    @Override
    public int getLayoutId() {
        return R.layout.activity_edittask_detail;
    }

    @Override
    public void handleIntent(Intent intent) {
        // Without a "biankePitchInfo" extra this is null, and the show methods still reveal their
        // panels but skip the section switch.
        pitchInfo = (BiankePitchInfo) intent.getSerializableExtra("biankePitchInfo");
        pitchId = intent.getStringExtra("pitchId");

    }

    @Override
    public void initView() {
        addressLayout = findViewById(R.id.linear_title_down_adree);
        addressLayout2 = findViewById(R.id.linear_title_down_adree2);
        addressTextView2 = (TextView) findViewById(R.id.tv_tool_content_title_down_adress2);
        addressTextView = (TextView) findViewById(R.id.tv_tool_content_title_down_adress);
        addressEditView = (TextView) findViewById(R.id.et_tool_content_title_down_adress);
        addressEditView2 = (TextView) findViewById(R.id.et_tool_content_title_down_adress2);
        commitOperateLayout = (LinearLayout) findViewById(R.id.ll_commit_video_material_operate);
        saveManuscriptOperate = (TextView) findViewById(R.id.tv_paike_save_manuscript_operate);
        editTaskTipView = (TextView) findViewById(R.id.tv_paike_edit_task_operate_tip);
        titleContentView = (TextView) findViewById(R.id.et_activity_create_title_content);
        addressEditView3 = (TextView) findViewById(R.id.et_tool_content_title_down_adress3);
        titleLabelView = (TextView) findViewById(R.id.tv_tool_content_title1);
        timeEditView = (TextView) findViewById(R.id.et_tool_content_title_down_time);
        moneyEditView = (TextView) findViewById(R.id.et_tool_content_title_down_money);
        downTitleView = (TextView) findViewById(R.id.tv_tool_content_title_down);
        downTipView = (TextView) findViewById(R.id.tv_tool_content_title_down_tip);
        downLayout = findViewById(R.id.linear_title_down);
        commitMaterialLayout = (LinearLayout) findViewById(R.id.ll_commit_video_material);
        moneyTextView = (TextView) findViewById(R.id.tv_tool_content_title_down_money);
        moneyLayout = findViewById(R.id.linear_title_down_money);
        commitManuscriptView = (TextView) findViewById(R.id.tv_paike_commit_manuscript);
        saveManuscriptView = (TextView) findViewById(R.id.tv_paike_save_manuscript);
        contentContainer = (RelativeLayout) findViewById(R.id.rl_content_container);
    }

    @Override
    public void initListener() {
        // Loading and error views go inside rl_activity_edittask_detail. The helper's reload is
        // routed to the activity's onReloadClick, so both reload paths share one handler.
        pageHelper = new DefaultActionPresenter(this, null) {
            @Override
            public ViewGroup getContainer() {
                return (RelativeLayout) EditTaskDetailAty.this.findViewById(R.id.rl_activity_edittask_detail);
            }

            @Override
            public void onReloadClick() {
                EditTaskDetailAty.this.onReloadClick();
            }

            @Override
            protected boolean ensurePageInfo() {
                return true;
            }

            @Override
            protected boolean hasBottomMenu() {
                return true;
            }
        };
        // hasBottomMenu returns true above, so the helper provides a bottom menu that this call
        // shows.
        pageHelper.getBottomMenu().setShown(true);
    }

    @Override
    public void onReloadClick() {

    }

    @Override
    public void onDelayed() {

    }

    public void showCommitOperate() {
        // The commit panel replaces the task tip. The material panel below leaves the tip visible.
        commitOperateLayout.setVisibility(View.VISIBLE);
        editTaskTipView.setVisibility(View.GONE);
        updateVideoViews();
    }

    public void showMaterialCommit() {
        commitMaterialLayout.setVisibility(View.VISIBLE);
        updateVideoViews();
    }

    public void updateVideoViews() {
        // A null pitch leaves all the sections below unchanged.
        if (pitchInfo == null) return;

        //如果是视频界面的流程
        pitchInfo.invalidate();

        // "1" shows the event-posting section and hides both address sections. Any other value
        // does the reverse. Example: "0" shows both address rows and hides the posting title, tip
        // and layout.
        if (pitchInfo.getHasVideo().equals("1")) {
            //发事件
            downTitleView.setVisibility(View.VISIBLE);
            downTipView.setVisibility(View.VISIBLE);
            downLayout.setVisibility(View.VISIBLE);
            addressTextView.setVisibility(View.GONE);
            addressEditView.setVisibility(View.GONE);
            addressLayout.setVisibility(View.GONE);
            addressTextView2.setVisibility(View.GONE);
            addressEditView2.setVisibility(View.GONE);
            addressLayout2.setVisibility(View.GONE);
        } else {
            downTitleView.setVisibility(View.GONE);
            downTipView.setVisibility(View.GONE);
            downLayout.setVisibility(View.GONE);
            addressTextView.setVisibility(View.VISIBLE);
            addressEditView.setVisibility(View.VISIBLE);
            addressLayout.setVisibility(View.VISIBLE);
            addressTextView2.setVisibility(View.VISIBLE);
            addressEditView2.setVisibility(View.VISIBLE);
            addressLayout2.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void resumeWork() {
        // Reapplied on every resume, so the window style is restored after returning from another
        // screen.
        ScreenUtils.applyWindowStyle(this, true, true);
    }

    @Override
    public void handleBack() {
        // Back closes the screen without a confirmation step.
        finish();
    }

    @Override
    public void restartWork() {

    }

    @Override
    public void pauseWork() {

    }

    @Override
    public void stopWork() {

    }

    @Override
    public void startWork() {

    }

    @Override
    public void destroyWork() {
    }
}
