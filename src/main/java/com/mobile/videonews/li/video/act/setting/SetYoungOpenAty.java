/*
 * Screen for turning a youth mode on or off and choosing an age band for it. Which pair of panels
 * shows (closed content plus open prompt, or opened content plus close prompt) follows
 * YoungModeManager.isYoungModeOn(); the choice is made once in initListener and again on every
 * resumeWork through refreshOpenState. selectedLevel holds the chosen band as a 1-based string,
 * with "0" meaning none chosen; the picker popup, both open buttons and onActivityResult read and
 * write it. Opening, closing, forgetting the password and changing the band each hand off to
 * another screen (secret input through IntentNavigator with codes "21", "22", "24" or "25", or a
 * web page), and results come back through onActivityResult.
 */
package com.mobile.videonews.li.video.act.setting;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hwangjr.rxbus.RxBus;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.SystemUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.ads.YoungModeManager;
import com.mobile.videonews.li.video.act.base.BaseDelayAty;
import com.mobile.videonews.li.video.act.mine.CommonWebViewAty;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.base.DefaultActionPresenter;
import com.mobile.videonews.li.video.net.http.protocol.common.UserInfo;
import com.mobile.videonews.li.video.net.http.protocol.mine.RecordLoginBean;
import com.mobile.videonews.li.video.util.IntentNavigator;
import com.mobile.videonews.li.video.widget.BottomSelectPopupWindow;
import com.mobile.videonews.li.video.widget.CustomTitleBar2;

public class SetYoungOpenAty extends BaseDelayAty implements OnClickListener {
    private CustomTitleBar2 titleBar;
    /**
     * 关闭的内容
     */
    private LinearLayout closedContent;
    private LinearLayout openPrompt;
    /**
     * 打开的内容
     */
    private LinearLayout openedContent;
    private LinearLayout closePrompt;

    /**
     * 未打开之前这里是点击选择年龄段
     */
    private LinearLayout levelChooser;
    /**
     * 已打开之后这里是点击修改年龄段的地方
     */
    private LinearLayout levelChooser2;
    /**
     * 未打开之前这里显示的是选择的年龄段
     */
    private TextView levelText;
    /**
     * 已打开之后显示的当前设置的年龄段
     */
    private TextView levelText2;

    /**
     * 开启按钮，需先选择年龄段
     */
    private TextView freeOpenButton;

    /**
     * 已打开之后，关闭青少年模式按钮
     */
    private TextView closeButton;
    /**
     * 另一个关闭青少年模式的入口
     */
    private TextView closeButton1;
    /**
     * 忘记密码
     */
    private TextView closeButton2;
    /**
     * 开启青少年模式按钮
     */
    private TextView openButton;

    /**
     * 年龄段名称
     */
    private String[] levelNames = null;
    /**
     * 选中的年龄段
     */
    private String selectedLevel = "0";
    private BottomSelectPopupWindow levelPopup;
    public String fromType;


    @Override
    public int getLayoutId() {
        return R.layout.activity_yound_model_set_open;
    }

    @Override
    public void handleIntent(Intent intent) {
        // The extra is read under the exact key "fromeType", so the caller must put it under that
        // spelling; a missing extra leaves fromType null.
        fromType = intent.getStringExtra("fromeType");
    }

    @Override
    public void initView() {
        titleBar = (CustomTitleBar2) findViewById(R.id.ctb_mypage_settings_back);
        closedContent = (LinearLayout) findViewById(R.id.ll_closeed_content);
        openPrompt = (LinearLayout) findViewById(R.id.ll_set_please_open);
        openedContent = (LinearLayout) findViewById(R.id.ll_opened_content);
        closePrompt = (LinearLayout) findViewById(R.id.ll_set_please_close);

        levelChooser = (LinearLayout) findViewById(R.id.ll_please_chose_level);
        levelChooser2 = (LinearLayout) findViewById(R.id.ll_please_chose_level2);
        levelText2 = (TextView) findViewById(R.id.tv_set_please_level_text2);
        freeOpenButton = (TextView) findViewById(R.id.tv_set_free_open);
        levelText = (TextView) findViewById(R.id.tv_set_please_level_text);
        closeButton = (TextView) findViewById(R.id.tv_set_close);
        closeButton1 = (TextView) findViewById(R.id.tv_set_close1);
        closeButton2 = (TextView) findViewById(R.id.tv_set_close2);
        openButton = (TextView) findViewById(R.id.tv_set_open);
    }

    @Override
    public void initListener() {
        // Loaded before the status checks below because they index into this array; picker
        // position p stands for level p + 1.
        this.levelNames = getResources().getStringArray(R.array.young_bit);

        // The presenter draws its loading and message views inside rl_contain instead of a default
        // container.
        pageHelper = new DefaultActionPresenter(this, null) {
            @Override
            protected boolean useCustomContainer() {
                return true;
            }

            @Override
            public ViewGroup getView() {
                return (RelativeLayout) SetYoungOpenAty.this.findViewById(R.id.rl_contain);
            }
        };
        pageHelper.setShowLoading(true);
        titleBar.setLeftImageView(R.drawable.my_page_back);
        titleBar.setTitleText("");
        titleBar.setLeftImageViewClick(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // All four panels are hidden first so that exactly one pair ends up visible.
        openedContent.setVisibility(View.GONE);
        closePrompt.setVisibility(View.GONE);
        closedContent.setVisibility(View.GONE);
        openPrompt.setVisibility(View.GONE);
        if (YoungModeManager.getInstance().isYoungModeOn()) {
            String s = YoungModeManager.getInstance().getStatus();
            // The stored status is 1-based: "3" gives index 2 and labels levelNames[2], while "0"
            // gives -1 and leaves the label untouched; a non-numeric status would throw here.
            int selectPos = Integer.parseInt(s) - 1;
            if (selectPos >= 0) {
                levelText2.setText(levelNames[selectPos]);
                //改变字体颜色
                levelText2.setTextColor(getResources().getColor(R.color.li_assist_text_color));
            }
            // Copies the stored band so the picker and the change check compare against the active
            // level.
            selectedLevel = s;

            openedContent.setVisibility(View.VISIBLE);
            closePrompt.setVisibility(View.VISIBLE);
        } else {
            // Shown by default and hidden again for logged-in users, so it ends up visible only
            // when logged out.
            freeOpenButton.setVisibility(View.VISIBLE);
            if (MelsaNorApplication.getInstance().isLoggedIn()) {
                freeOpenButton.setVisibility(View.GONE);
            }
            closedContent.setVisibility(View.VISIBLE);
            openPrompt.setVisibility(View.VISIBLE);
        }
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentNavigator.openYoungSecretInput("21", SetYoungOpenAty.this);
            }
        });
        closeButton1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentNavigator.openYoungSecretInput("24", SetYoungOpenAty.this);
            }
        });
        closeButton2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SetYoungOpenAty.this, CommonWebViewAty.class);
                intent.putExtra("urlType", "YoungForget_url");
                startActivity(intent);
            }
        });
        openButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                UserInfo userInfo = MelsaNorApplication.getInstance().getUserInfo();
                // Opening is refused with a toast when user info exists and either its level is
                // not "0" or its isBianke flag is "1"; with no user info this check passes.
                if (userInfo != null && ("0".equals(userInfo.getLevel()) == false || "1".equals(userInfo.getIsBianke()) == true)) {
                    showToastRes(R.string.bind_mobile_shot_column);
                    return;
                }
                YoungModeManager.getInstance();
                // "0" means no band has been picked yet, so a band must be chosen before opening.
                if ("0".equals(selectedLevel)) {
                    showToast("请先选择年龄段");
                    return;
                }

                // The bean carries code "22" and the chosen band; the secret-input screen opens
                // here only when requireLoginRecord returns true.
                RecordLoginBean recordLoginBean = new RecordLoginBean();
                recordLoginBean.setFromType("22");
                recordLoginBean.setSourceType(selectedLevel);
                boolean loggedIn = IntentNavigator.requireLoginRecord(SetYoungOpenAty.this, "gotoYoungMiMa", recordLoginBean);
                if (loggedIn == true) {
                    IntentNavigator.openYoungSecretInputWithLevel("22", selectedLevel, SetYoungOpenAty.this);
                }
            }
        });
        freeOpenButton.setOnClickListener(this);
        levelChooser.setOnClickListener(this);
        levelChooser2.setOnClickListener(this);

    }

    /**
     * 显示年龄段选择框
     */
    private void showLevelPicker() {

        // Each call builds a new popup from levelNames, so the highlight always reflects the
        // current state.
        levelPopup = new BottomSelectPopupWindow(SetYoungOpenAty.this,
                getResources().getString(R.string.ppw_title_young_level), levelNames);
        // A band stored in the manager wins; only when the status is "0" is the locally picked
        // selectedLevel highlighted, e.g. status "0" and selectedLevel "2" highlights position 1.
        int selectPos = Integer.parseInt(YoungModeManager.getInstance().getStatus()) - 1;
        if (selectPos >= 0) {
            levelPopup.highlightItem(selectPos);
        } else {
            YoungModeManager.getInstance();
            if (!"0".equals(selectedLevel)) {
                selectPos = Integer.parseInt(selectedLevel) - 1;
                levelPopup.highlightItem(selectPos);
            }
        }
        levelPopup.setClickInterceptor(new BottomSelectPopupWindow.OnItemInterceptListener() {
            @Override
            public boolean onItemIntercept(View item, int position) {//position是选择的年龄
                YoungModeManager.getInstance();
                if ("0".equals(YoungModeManager.getInstance().getStatus())) {
                    selectedLevel = String.valueOf(position + 1);
                    levelText.setText(levelNames[position]);
                    levelText.setTextColor(getResources().getColor(R.color.li_assist_text_color));
                } else if (!selectedLevel.equals(String.valueOf(position + 1))) {//如果选择了不同的选项
                    selectedLevel = String.valueOf(position + 1);
                    IntentNavigator.openYoungSecretInputWithLevel("25", selectedLevel, SetYoungOpenAty.this);
                }
                return false;
            }
        });
        levelPopup.scheduleHighlightReset(true);
        // Anchored to the bottom of rl_contain, the same container the presenter uses.
        levelPopup.showAtLocation((View) findViewById(R.id.rl_contain), Gravity.BOTTOM, 0, 0);
    }


    @Override
    public void startWork() {

    }

    @Override
    public void onDelayed() {
    }

    @Override
    public void stopWork() {

    }

    @Override
    public void resumeWork() {
        // Runs on every return to this screen, so panels and band reflect any change made on the
        // secret-input screen.
        ScreenUtils.setStatusBar(this, true, true);
        refreshOpenState();


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each of the three checks is independent; RESULT_OK posts "0" on the "FORWORDTYPE_GOTO"
        // bus tag.
        if (Activity.RESULT_OK == resultCode) {
            RxBus.get().post("FORWORDTYPE_GOTO", "0");
        }

        // Result code 2001 shows the modify_succ message through the presenter.
        if (2001 == resultCode) {
            pageHelper.showMessage(R.string.modify_succ);
        }

        // Result code 2002 clears the chosen band back to "0" and resets the closed-panel label
        // and its colour.
        if (2002 == resultCode) {
            selectedLevel = "0";
            levelText.setText("未设置");
            levelText.setTextColor(getResources().getColor(R.color.li_secondary_assist_text_color));
        }
    }

    /**
     * 刷新开启状态
     */
    private void refreshOpenState() {
        // Same panel logic as in initListener, except the free-open button is set explicitly in
        // both login states rather than shown then hidden.
        openedContent.setVisibility(View.GONE);
        closePrompt.setVisibility(View.GONE);
        closedContent.setVisibility(View.GONE);
        openPrompt.setVisibility(View.GONE);
        if (YoungModeManager.getInstance().isYoungModeOn()) {
            openedContent.setVisibility(View.VISIBLE);
            closePrompt.setVisibility(View.VISIBLE);

            // Stored status is 1-based: "2" labels levelNames[1], "0" leaves the label unchanged.
            String s = YoungModeManager.getInstance().getStatus();
            int selectPos = Integer.parseInt(s) - 1;
            if (selectPos >= 0) {
                levelText2.setText(levelNames[selectPos]);
                levelText2.setTextColor(getResources().getColor(R.color.li_assist_text_color));
            }
            selectedLevel = s;
        } else {
            if (MelsaNorApplication.getInstance().isLoggedIn()) {
                freeOpenButton.setVisibility(View.GONE);
            } else {
                freeOpenButton.setVisibility(View.VISIBLE);
            }
            closedContent.setVisibility(View.VISIBLE);
            openPrompt.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void pauseWork() {
    }

    @Override
    public void restartWork() {
    }

    @Override
    public void destroyWork() {
    }

    @Override
    public void handleBack() {
        // Hides any open keyboard before the screen closes.
        SystemUtils.hideSoftInput(this);
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Requires a chosen band like openButton does, but skips the user-info check and the
            // login record and goes straight to secret input with code "22".
            case R.id.tv_set_free_open:
                YoungModeManager.getInstance();
                if ("0".equals(selectedLevel)) {
                    showToast("请先选择年龄段");
                    return;
                }
                IntentNavigator.openYoungSecretInputWithLevel("22", selectedLevel, SetYoungOpenAty.this);
                break;
            case R.id.ll_please_chose_level://选择年龄段
                showLevelPicker();
                break;
            // Both choosers open the same picker; what a pick does depends on the stored status
            // inside the interceptor.
            case R.id.ll_please_chose_level2://弹出选择的年龄段,如果选了不同的要进行验证
                showLevelPicker();
                break;
            default:
                break;
        }

    }
}
