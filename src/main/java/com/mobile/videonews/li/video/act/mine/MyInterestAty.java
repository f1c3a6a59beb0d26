/*
 * Lets the user pick interest tags and a sex, then saves the choice. loadDomains requests the tag
 * list, and bindDomains turns each tag into a clickable text view, spread over four columns, and
 * applies any sex already stored. onClick toggles tags in selectedIds, records the chosen sex, and
 * on confirm sends the selected ids as JSON along with the sex. updateOkButton keeps the confirm
 * button enabled only while at least one tag or a sex is chosen.
 */
package com.mobile.videonews.li.video.act.mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mobile.li.mobilelog.bean.info.sceneInfo.AreaInfo;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.base.BaseDetailReviewAcy;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.statistics.AreaConstants;
import com.mobile.videonews.li.video.statistics.BehaviorLogger;
import com.mobile.videonews.li.video.statistics.ExpPage;
import com.mobile.videonews.li.video.util.ImageUtils;
import com.mobile.videonews.li.video.net.http.api.AuthorRequests;
import com.mobile.videonews.li.video.net.http.protocol.interest.DomainInfo;
import com.mobile.videonews.li.video.net.http.protocol.interest.DomainProtocol;
import com.mobile.videonews.li.video.widget.CustomTitleBar2;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 兴趣标签页
 */
public class MyInterestAty extends BaseDetailReviewAcy implements View.OnClickListener {

    private CustomTitleBar2 titleBar;

    private LinearLayout column1;
    private LinearLayout column2;
    private LinearLayout column3;
    private LinearLayout column4;
    private View okButton;
    private View girlLayout;
    private View boyLayout;
    private ImageView girlIcon;
    private ImageView boyIcon;
    private View girlText;
    private View boyText;
    /**
     * Ids of the tags currently selected, kept in the order they were selected; both onClick and
     * applySelectedState add to and remove from it.
     */
    private List<String> selectedIds;
    String areaName;
    String areaCode;


    /**
     * Becomes true once a sex comes from the server or is tapped, and is never reset. Together
     * with selectedIds it decides whether confirm is enabled.
     */
    private boolean hasSexSelected;
    /**
     * 1 means girl and 0 means boy, as set in bindDomains and onClick. It stays 2 when no sex has
     * been chosen, and that value is still sent on confirm.
     */
    private int sex = 2;
    /**
     * Read once when the activity is created. The random picks use indexes 0 to 5, so the array
     * needs at least six colours.
     */
    private int[] colors = MelsaNorApplication.getContext().getResources().getIntArray(R.array.interest_colors);
    Random random = new Random();

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_my_interest;
    }

    @Override
    public RelativeLayout getRootLayout() {
        return (RelativeLayout) findViewById(R.id.rl_activity_my_interest);
    }

    @Override
    public List<String> getMenuItems() {
        return null;
    }

    @Override
    protected boolean isMenuEnabled() {
        return false;
    }

    @Override
    public void onMenuItemClick(String tag) {

    }

    @Override
    public void loadDelayedContent() {

    }

    @Override
    public void handleIntent(Intent intent) {

    }

    @Override
    public void initViews() {
        ScreenUtils.adaptStatusBar((Activity) this, findViewById(R.id.rl_activity_my_interest), false);
        titleBar = (CustomTitleBar2) findViewById(R.id.title_bar_activity_my_interest);
        column1 = (LinearLayout) findViewById(R.id.ll_activity_my_interest1);
        column2 = (LinearLayout) findViewById(R.id.ll_activity_my_interest2);
        column3 = (LinearLayout) findViewById(R.id.ll_activity_my_interest3);
        column4 = (LinearLayout) findViewById(R.id.ll_activity_my_interest4);
        okButton = findViewById(R.id.btn_activity_my_interest_ok);
        girlLayout = findViewById(R.id.ll_activity_my_interest_girl);
        boyLayout = findViewById(R.id.ll_activity_my_interest_boy);
        girlIcon = (ImageView) findViewById(R.id.iv_activity_my_interest_girl);
        boyIcon = (ImageView) findViewById(R.id.iv_activity_my_interest_boy);
        girlText = findViewById(R.id.tv_activity_my_interest_girl);
        boyText = findViewById(R.id.tv_activity_my_interest_boy);
        // Confirm starts disabled; updateOkButton turns it on after binding or after the first
        // choice.
        okButton.setEnabled(false);
    }


    @Override
    public void initData() {
        titleBar.setTitleText(R.string.interest_act_page);
        titleBar.setLeftImageView(R.drawable.my_page_back);
        titleBar.setLeftImageViewClick(new InterestBackClickListener(this));
        okButton.setOnClickListener(this);
        selectedIds = new ArrayList<String>();
        // The reload callback is registered before the first request.
        setReloadListener(new DomainLoadCallback(this));
        loadDomains();
    }

    /**
     * Tag list requests are made with the "INTEREST" domain type. The sex buttons get their click
     * handlers here rather than in initData, so they are set again on each reload.
     */
    final void loadDomains() {
        AuthorRequests.requestDomainList("INTEREST", new DomainFetchCallback(this));
        girlLayout.setOnClickListener(this);
        boyLayout.setOnClickListener(this);
    }

    /**
     * Tags are dealt round-robin by index modulo 4. With six tags, column 1 gets 0 and 4, column 2
     * gets 1 and 5, column 3 gets 2 and column 4 gets 3. A sex of "1" or "0" preselects girl or
     * boy; any other value leaves sex at 2 with nothing selected.
     */
    void bindDomains(DomainProtocol protocol) {
        for (int i = 0; i < protocol.getDomainList().size(); i++) {
            if (i % 4 == 0) {
                column1.addView(createDomainView(protocol, i));
            }
            if (i % 4 == 1) {
                column2.addView(createDomainView(protocol, i));
            }
            if (i % 4 == 2) {
                column3.addView(createDomainView(protocol, i));
            }
            if (i % 4 == 3) {
                column4.addView(createDomainView(protocol, i));
            }
        }
        if ("1".equals(protocol.getSex())) {//女
            hasSexSelected = true;
            sex = 1;
            girlIcon.setSelected(true);
            boyIcon.setSelected(false);
            girlText.setVisibility(View.VISIBLE);
            boyText.setVisibility(View.INVISIBLE);
        }
        if ("0".equals(protocol.getSex())) {//男
            hasSexSelected = true;
            sex = 0;
            girlIcon.setSelected(false);
            boyIcon.setSelected(true);
            girlText.setVisibility(View.INVISIBLE);
            boyText.setVisibility(View.VISIBLE);
        }
        updateOkButton();
    }

    /**
     * Builds a 100x42dp tag of 16sp text.
     */
    private TextView createDomainView(DomainProtocol protocol, int i) {
        TextView domainView = new TextView(this);
        domainView.setText(protocol.getDomainList().get(i).getName());
        domainView.setGravity(Gravity.CENTER);
        domainView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        domainView.setTextColor(getResources().getColorStateList(R.color.my_instrest_tv_selector_text_color));
        domainView.setBackgroundResource(R.drawable.bg_unselect_my_interest_tv);
        domainView.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.dip2px(100), ScreenUtils.dip2px(42)));
        // Tags 0 and 2 get a 17dp left margin, tags 1 and 3 get 40dp, and every later tag gets
        // 10dp.
        if (i == 0 || i == 2) {
            ((LinearLayout.LayoutParams) domainView.getLayoutParams()).leftMargin = ScreenUtils.dip2px(17);
        } else if (i == 1 || i == 3) {
            ((LinearLayout.LayoutParams) domainView.getLayoutParams()).leftMargin = ScreenUtils.dip2px(40);
        } else {
            ((LinearLayout.LayoutParams) domainView.getLayoutParams()).leftMargin = ScreenUtils.dip2px(10);
        }

        domainView.setOnClickListener(this);
        // The tag must be set before applySelectedState, which reads the domain id from it; in the
        // other order, a null id would go into selectedIds.
        domainView.setTag(protocol.getDomainList().get(i).getDomainId());
        applySelectedState(domainView, protocol.getDomainList().get(i).getSelected());

        return domainView;
    }

    @Override
    public void handleResume() {

    }

    @Override
    public void handlePause() {

    }

    @Override
    public void handleDestroy() {

    }

    @Override
    public void handleRestart() {

    }

    @Override
    public void handleStop() {

    }

    @Override
    public void handleStart() {

    }

    @Override
    public void handleBackPressed() {
        finish();
    }

    /**
     * The default branch treats any other clicked view as a domain tag. It toggles the tag's
     * selection, and a selected tag gets a background colour picked at random.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_activity_my_interest_girl:
                hasSexSelected = true;
                girlIcon.setSelected(true);
                boyIcon.setSelected(false);
                girlText.setVisibility(View.VISIBLE);
                boyText.setVisibility(View.INVISIBLE);
                sex = 1;
                updateOkButton();
                break;
            case R.id.ll_activity_my_interest_boy:
                hasSexSelected = true;
                girlIcon.setSelected(false);
                boyIcon.setSelected(true);
                girlText.setVisibility(View.INVISIBLE);
                boyText.setVisibility(View.VISIBLE);
                sex = 0;
                updateOkButton();
                break;
            case R.id.btn_activity_my_interest_ok:
                // Sends the selected ids, converted with ImageUtils.parseInt, as
                // {"domainList":[...]} along with the sex. For example, tags "3" and "7" with girl
                // chosen send {"domainList":[3,7]} and sex 1.
                JsonObject object = new JsonObject();
                JsonArray array = new JsonArray();
                for (int i = 0; i < selectedIds.size(); i++) {
                    array.add(ImageUtils.parseInt(selectedIds.get(i)));
                }
                object.add("domainList", array);
                BehaviorLogger.logClick(areaName, areaCode, ExpPage.INTEREST_PAGE, new AreaInfo(areaName, AreaConstants.INTEREST_CONFIRM), null);
                AuthorRequests.saveInterest(object.toString(), sex, new SaveInterestCallback(this));
                break;
            default:
                if (v.isSelected()) {
                    v.setBackgroundResource(R.drawable.bg_unselect_my_interest_tv);
                    // The tag is removed by equality, so only the first matching id in the list is
                    // taken out.
                    selectedIds.remove(v.getTag());
                    v.setSelected(false);
                } else {
                    v.setBackgroundResource(R.drawable.bg_select_my_interest_tv);
                    ((GradientDrawable) v.getBackground()).setColor(colors[random.nextInt(6)]);
                    selectedIds.add((String) v.getTag());
                    v.setSelected(true);
                }
                updateOkButton();
                break;
        }
    }

    public void updateOkButton() {
        if (selectedIds.size() != 0 || hasSexSelected) {
            okButton.setBackgroundResource(R.drawable.activity_my_interest_bg1);
            okButton.setEnabled(true);
        } else {
            okButton.setBackgroundResource(R.drawable.activity_my_interest_bg);
            okButton.setEnabled(false);
        }
    }

    /**
     * Shared by createDomainView and onClick's toggle. A selected value of "1" paints a random
     * colour and adds the id; anything else restores the plain background and removes the id.
     */
    private void applySelectedState(View domainLayout, String selected) {
        if ("1".equals(selected)) {
            domainLayout.setBackgroundResource(R.drawable.bg_select_my_interest_tv);
            ((GradientDrawable) domainLayout.getBackground()).setColor(colors[random.nextInt(6)]);
            selectedIds.add((String) domainLayout.getTag());
            domainLayout.setSelected(true);
        } else {
            domainLayout.setBackgroundResource(R.drawable.bg_unselect_my_interest_tv);
            selectedIds.remove(domainLayout.getTag());
            domainLayout.setSelected(false);
        }
    }
}
