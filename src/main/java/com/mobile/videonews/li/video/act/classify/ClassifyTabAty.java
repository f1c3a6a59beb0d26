/*
 * Shows the category switcher as a stack of full-screen cards and opens or returns to the category
 * the user taps. handleIntent builds the category list: the visible categories in reverse order,
 * then a synthetic home entry. initViews adds one ClassifyTabView per entry, tagged with its
 * index. handleResume animates the cards from full size into a shrunken, staggered stack. A tap
 * reports the click, grows the chosen card back to full screen while the cards above it slide
 * away, and passes the category to TabAnimatorListener. categories and tabViews are parallel lists
 * indexed alike, so handleIntent must run before initViews and before any animation.
 */
package com.mobile.videonews.li.video.act.classify;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import com.jude.swipbackhelper.SwipeBackHelper;
import com.mobile.li.mobilelog.bean.info.sceneInfo.AreaInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.ItemInfo;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.ads.CategoryManager;
import com.mobile.videonews.li.video.act.base.BaseAppCompatAcy;
import com.mobile.videonews.li.video.statistics.AreaConstants;
import com.mobile.videonews.li.video.statistics.BehaviorLogger;
import com.mobile.videonews.li.video.statistics.ExpPage;
import com.mobile.videonews.li.video.helper.AccountUtils;
import com.mobile.videonews.li.video.net.http.protocol.common.CategoryInfo;
import com.mobile.videonews.li.video.widget.ClassifyTabView;

import java.util.ArrayList;
import java.util.List;

public class ClassifyTabAty extends BaseAppCompatAcy implements View.OnClickListener {

    /**
     * Reversed visible categories followed by the home entry; index i here matches tabViews index
     * i and the tag set on that view.
     */
    private List<CategoryInfo> categories;
    private List<ClassifyTabView> tabViews;
    private String categoryId;
    /**
     * Fully qualified name passed to AccountUtils.closeActivity when this screen was opened with a
     * nonzero fromType.
     */
    private String classifyListClassName = "com.mobile.videonews.li.video.act.classify.ClassifyListAty";
    private final int requestCode = 1;
    /**
     * Set true on every resume and cleared by the first handled click, so only one tap per resume
     * starts the selection animation.
     */
    private boolean clickEnabled;
    private FrameLayout tabContainer;
    /**
     * Duration in milliseconds shared by the entry, selection and slide-out animations.
     */
    private int animDuration = 300;
    private String reportPageId;
    private String pageName = ExpPage.CLASSIFY_TAB;


    /**
     * Launch source read from the intent, default 0. A value of 1 forces the expand animation, and
     * any nonzero value changes how openCategory navigates.
     */
    private int fromType;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == this.requestCode && data != null) {
            categoryId = data.getStringExtra("categoryId");
        }
    }

    @Override
    protected boolean shouldRecordIntent(Intent attachedIntent) {

        // Always answers false to the base class's check on the attaching intent.
        return false;
    }

    @Override
    public void handleIntent(Intent intent) {

        categoryId = intent.getStringExtra("categoryId");
        fromType = intent.getIntExtra("fromType", 0);
        //倒序加入分类
        categories = new ArrayList<CategoryInfo>();
        // Walks the visible categories from last to first, so the first visible category lands
        // just before the home entry and its card is drawn near the top of the stack.
        for (int i = CategoryManager.getInstance().getVisibleCategories().size() - 1; i >= 0; i--) {
            categories.add(CategoryManager.getInstance().getVisibleCategories().get(i));
        }
        //把主页放到最后一个
        CategoryInfo homeInfo = new CategoryInfo();
        homeInfo.setCategoryId("HOME_CATEGORY_TAG");
        categories.add(homeInfo);
        tabViews = new ArrayList<ClassifyTabView>();
    }

    @Override
    public void initContentView() {

    }

    @Override
    public void initViews() {

        setContentView(R.layout.activity_classify_tab);
        tabContainer = (FrameLayout) findViewById(R.id.fv_classify_tab);

        // FrameLayout draws children in the order they are added, so later cards sit above earlier
        // ones and the home card is on top.
        for (int i = 0; i < categories.size(); i++) {
            ClassifyTabView tabView = new ClassifyTabView(this, categories.get(i));
            // The index is stored as the tag and parsed back in onClick to find both the category
            // and the view.
            tabView.setTag(i);
            tabView.setOnClickListener(this);
            tabViews.add(tabView);
            tabContainer.addView(tabView);
        }
    }

    @Override
    public void initData() {

        ScreenUtils.adjustStatusBar(this, findViewById(R.id.fv_classify_tab), false);
        SwipeBackHelper.getCurrentPage(this).b(false);

        // Page id used by every click report sent from reportCategoryClick.
        reportPageId = BehaviorLogger.getPageId(pageName);
    }

    @Override
    public void handleResume() {
        clickEnabled = true;
        // A preselected category or fromType 1 picks the expand variant; otherwise every card gets
        // the plain spread layout.
        if (fromType == 1 || !TextUtils.isEmpty(categoryId)) {
            animateTabsExpand(animDuration);
        } else {
            animateTabsSpread(animDuration);
        }
    }

    @Override
    public void handlePause() {

    }

    @Override
    public void handleDestroy() {
        for (ClassifyTabView classifyTabView : tabViews) {
            classifyTabView.release();
        }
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
        // Back behaves like choosing no category: openCategory(null) finishes with the fade
        // transition.
        openCategory(null);
    }

    /**
     * 分类全部展开动画
     */
    public void animateTabsExpand(int duration) {
        // Lays out every card as animateTabsSpread does, except the card whose id equals
        // categoryId. That card always gets the scaled, span-shifted layout, even when it is the
        // home entry. selectedFound only chooses between two branches that build the same
        // animations.
        boolean selectedFound = false;
        //span间距
        int span = ScreenUtils.dpToPx(25);
        //两个相邻的分类之间的距离
        int distanceV = ScreenUtils.dpToPx(60);
        //起始控件之间的距离
        int distance = ScreenUtils.dpToPx(20);

        // Scaling is about the view's centre, so a screen-wide card scaled by (W - 2*span)/W gains
        // a margin of span on each side. Example: W = 1080 px, span = 75 px gives (1080 -
        // 150)/1080 ≈ 0.861.
        float scaleWidth = 1.0f * (ScreenUtils.getScreenWidth() - 2 * span) / ScreenUtils.getScreenWidth();
        float scaleHeight = 1.0f * (ScreenUtils.getScreenHeight() - 2 * span) / ScreenUtils.getScreenHeight();

        for (int i = 0; i < tabViews.size(); i++) {

            //选中页
            if (TextUtils.equals(categoryId, categories.get(i).getCategoryId())) {
                selectedFound = true;
                ObjectAnimator startScaleX = ObjectAnimator.ofFloat(tabViews.get(i), "scaleX", 1.0f, scaleWidth);
                ObjectAnimator startScaleY = ObjectAnimator.ofFloat(tabViews.get(i), "scaleY", 1.0f, scaleHeight);
                ObjectAnimator startTranslationX = ObjectAnimator.ofFloat(tabViews.get(i), "translationX", 0f, distance + i * span - span);
                // Subtracting span cancels that margin, so a scaled card's left edge sits at
                // distance + i*span and its top at distance + i*distanceV, the same place as an
                // unscaled home card at the same index.
                ObjectAnimator startTranslationY = ObjectAnimator.ofFloat(tabViews.get(i), "translationY", 0f, distance + i * distanceV - span);
                ObjectAnimator startAlpha = ObjectAnimator.ofFloat(tabViews.get(i).getTv_classify_tab(), "alpha", 0.0f, 1.0f);

                AnimatorSet startSet = new AnimatorSet();
                startSet.setDuration(duration);
                startSet.setInterpolator(new LinearInterpolator());
                startSet.playTogether(startScaleX, startScaleY, startTranslationX, startTranslationY, startAlpha);
                startSet.start();
            } else {
                //选中页之前的分类
                if (!selectedFound) {
                    ObjectAnimator startScaleX = ObjectAnimator.ofFloat(tabViews.get(i), "scaleX", 1.0f, scaleWidth);
                    ObjectAnimator startScaleY = ObjectAnimator.ofFloat(tabViews.get(i), "scaleY", 1.0f, scaleHeight);
                    ObjectAnimator startAlpha = ObjectAnimator.ofFloat(tabViews.get(i).getTv_classify_tab(), "alpha", 0.0f, 1.0f);

                    AnimatorSet startSet = new AnimatorSet();
                    startSet.setDuration(duration);
                    startSet.setInterpolator(new LinearInterpolator());
                    if (categories.get(i).getCategoryId().equals("HOME_CATEGORY_TAG")) {
                        //主页无需执行放大动画
                        ObjectAnimator startTranslationX = ObjectAnimator.ofFloat(tabViews.get(i), "translationX", 0f, distance + i * span);
                        ObjectAnimator startTranslationY = ObjectAnimator.ofFloat(tabViews.get(i), "translationY", 0f, distance + i * distanceV);
                        startSet.playTogether(startTranslationX, startTranslationY, startAlpha);
                    } else {
                        ObjectAnimator startTranslationX = ObjectAnimator.ofFloat(tabViews.get(i), "translationX", 0f, distance + i * span - span);
                        ObjectAnimator startTranslationY = ObjectAnimator.ofFloat(tabViews.get(i), "translationY", 0f, distance + i * distanceV - span);
                        startSet.playTogether(startScaleX, startScaleY, startTranslationX, startTranslationY, startAlpha);
                    }
                    startSet.start();
                } else {

                    ObjectAnimator startScaleX = ObjectAnimator.ofFloat(tabViews.get(i), "scaleX", 1.0f, scaleWidth);
                    ObjectAnimator startScaleY = ObjectAnimator.ofFloat(tabViews.get(i), "scaleY", 1.0f, scaleHeight);
                    ObjectAnimator startAlpha = ObjectAnimator.ofFloat(tabViews.get(i).getTv_classify_tab(), "alpha", 0.0f, 1.0f);

                    AnimatorSet startSet = new AnimatorSet();
                    startSet.setDuration(duration);
                    startSet.setInterpolator(new LinearInterpolator());
                    if (categories.get(i).getCategoryId().equals("HOME_CATEGORY_TAG")) {
                        //主页无需执行放大动画
                        ObjectAnimator startTranslationX = ObjectAnimator.ofFloat(tabViews.get(i), "translationX", 0f, distance + i * span);
                        ObjectAnimator startTranslationY = ObjectAnimator.ofFloat(tabViews.get(i), "translationY", 0f, distance + i * distanceV);
                        startSet.playTogether(startTranslationX, startTranslationY, startAlpha);
                    } else {
                        ObjectAnimator startTranslationX = ObjectAnimator.ofFloat(tabViews.get(i), "translationX", 0f, distance + i * span - span);
                        ObjectAnimator startTranslationY = ObjectAnimator.ofFloat(tabViews.get(i), "translationY", 0f, distance + i * distanceV - span);
                        startSet.playTogether(startScaleX, startScaleY, startTranslationX, startTranslationY, startAlpha);
                    }
                    startSet.start();
                }

            }

        }

    }

    /**
     * 分类展开动画，无选中分类
     */
    public void animateTabsSpread(int duration) {
        //span间距
        int span = ScreenUtils.dpToPx(25);
        //两个相邻的分类之间的距离
        int distanceV = ScreenUtils.dpToPx(60);
        //起始控件之间的距离
        int distance = ScreenUtils.dpToPx(20);
        //页面最终呈现大小相对全屏的比例
        float scaleWidth = 1.0f * (ScreenUtils.getScreenWidth() - 2 * span) / ScreenUtils.getScreenWidth();
        // Same ratio as the width, using screen height. Every card shrinks by span on each edge,
        // and all cards share both ratios.
        float scaleHeight = 1.0f * (ScreenUtils.getScreenHeight() - 2 * span) / ScreenUtils.getScreenHeight();

        // Card i is shifted by i steps, span to the right and distanceV down. At one pixel per dp,
        // card 2 lands at translationX 20+50-25 = 45 and translationY 20+120-25 = 115. Each card's
        // label fades in from 0 to 1 while the cards move.
        for (int i = 0; i < tabViews.size(); i++) {
            ObjectAnimator startScaleX = ObjectAnimator.ofFloat(tabViews.get(i), "scaleX", 1.0f, scaleWidth);
            ObjectAnimator startScaleY = ObjectAnimator.ofFloat(tabViews.get(i), "scaleY", 1.0f, scaleHeight);
            ObjectAnimator startAlpha = ObjectAnimator.ofFloat(tabViews.get(i).getTv_classify_tab(), "alpha", 0.0f, 1.0f);

            AnimatorSet startSet = new AnimatorSet();
            startSet.setDuration(duration);
            startSet.setInterpolator(new LinearInterpolator());
            if (categories.get(i).getCategoryId().equals("HOME_CATEGORY_TAG")) {
                //主页无需执行放大动画
                ObjectAnimator startTranslationX = ObjectAnimator.ofFloat(tabViews.get(i), "translationX", 0f, distance + i * span);
                ObjectAnimator startTranslationY = ObjectAnimator.ofFloat(tabViews.get(i), "translationY", 0f, distance + i * distanceV);
                startSet.playTogether(startTranslationX, startTranslationY, startAlpha);
            } else {
                ObjectAnimator startTranslationX = ObjectAnimator.ofFloat(tabViews.get(i), "translationX", 0f, distance + i * span - span);
                ObjectAnimator startTranslationY = ObjectAnimator.ofFloat(tabViews.get(i), "translationY", 0f, distance + i * distanceV - span);
                startSet.playTogether(startScaleX, startScaleY, startTranslationX, startTranslationY, startAlpha);
            }
            startSet.start();
        }
    }

    @Override
    public void onClick(View v) {

        // The tag is parsed with Integer.parseInt, so it must be the index set in initViews.
        // Clicks that arrive after clickEnabled is cleared are dropped until the next resume.
        if (clickEnabled) {
            onTabClicked(Integer.parseInt(v.getTag().toString()));
            clickEnabled = false;
        }
    }

    /**
     * A null category means close this screen. Otherwise, with fromType nonzero, choosing home
     * closes the list activity and this one by class name; any other category closes the list
     * activity and opens a new one with mode 2. With fromType 0, home just finishes, and other
     * categories open a list with mode 1. Every path ends with the fade transition.
     */
    void openCategory(CategoryInfo category) {

        if (category != null) {
            if (fromType != 0) {
                if (category.getCategoryId().equals("HOME_CATEGORY_TAG")) {
                    AccountUtils.closeActivity(classifyListClassName);
                    AccountUtils.closeActivity(getComponentName().getClassName());
                    finish();
                } else {
                    AccountUtils.closeActivity(classifyListClassName);
                    AccountUtils.openCategoryList(this,
                            2, category.getCategoryId(), category.getName(), category.getColor(), 1);

                }
            } else {
                if (category.getCategoryId().equals("HOME_CATEGORY_TAG")) {
                    finish();
                } else {
                    AccountUtils.openCategoryList(this,
                            1, category.getCategoryId(), category.getName(), category.getColor(), 1);

                }
            }
        } else {
            finish();
        }
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * 点击后选中效果
     *
     * @param tab
     * @param categoryInfo
     */
    private void animateTabSelected(final ClassifyTabView tab, final CategoryInfo categoryInfo) {
        //span间距
        int span = ScreenUtils.dpToPx(25);
        // scaleWidth is in pixels: (W - 2*span)/W*W = W - 2*span. The ratio W/(W - 2*span) is the
        // inverse of the entry scale. With W = 1080 and span = 75 it is 1080/930 ≈ 1.161, so the
        // card regrows to full width.
        float scaleWidth = 1.0f * (ScreenUtils.getScreenWidth() - 2 * span) / ScreenUtils.getScreenWidth() * ScreenUtils.getScreenWidth();
        float scaleWidthRatio = ScreenUtils.getScreenWidth() / scaleWidth;
        float scaleHeight = 1.0f * (ScreenUtils.getScreenHeight() - 2 * span) / ScreenUtils.getScreenHeight() * ScreenUtils.getScreenHeight();
        float scaleHeightRatio = ScreenUtils.getScreenHeight() / scaleHeight;
        ObjectAnimator startScaleX = ObjectAnimator.ofFloat(tab, "scaleX", 1.0f, scaleWidthRatio);
        ObjectAnimator startScaleY = ObjectAnimator.ofFloat(tab, "scaleY", 1.0f, scaleHeightRatio);
        // The translation animates from the card's current x and y back to 0, returning the card
        // to the origin of the container.
        ObjectAnimator startTranslationX = ObjectAnimator.ofFloat(tab, "translationX", tab.getX(), 0);
        ObjectAnimator startTranslationY = ObjectAnimator.ofFloat(tab, "translationY", tab.getY(), 0);
        ObjectAnimator endAlpha = ObjectAnimator.ofFloat(tab.getTv_classify_tab(), "alpha", 1.0f, 0.0f);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(animDuration);
        animatorSet.setInterpolator(new LinearInterpolator());
        // The home card was never scaled, so it only moves back and keeps its label visible. Other
        // cards also scale up and fade their label out.
        if (categoryInfo.getCategoryId().equals("HOME_CATEGORY_TAG")) {
            //主页无需执行放大动画
            animatorSet.playTogether(startTranslationX, startTranslationY);
        } else {
            animatorSet.playTogether(startScaleX, startScaleY, startTranslationX, startTranslationY, endAlpha);
        }
        // Handling at the end of the animation is left to TabAnimatorListener, which is given this
        // activity and the chosen category.
        animatorSet.addListener(new TabAnimatorListener(ClassifyTabAty.this, categoryInfo));
        animatorSet.start();
    }

    /**
     * 未选中元素动画
     *
     * @param tab
     */
    private void animateTabOut(ClassifyTabView tab) {
        // The card slides from its current position to one full screen width right and one full
        // screen height down, off the bottom-right corner. Nothing restores it afterward.
        ObjectAnimator startTranslationX = ObjectAnimator.ofFloat(tab, "translationX", tab.getX(), ScreenUtils.getScreenWidth());
        ObjectAnimator startTranslationY = ObjectAnimator.ofFloat(tab, "translationY", tab.getY(), ScreenUtils.getScreenHeight());

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(animDuration);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.playTogether(startTranslationX, startTranslationY);
        animatorSet.start();
    }

    /**
     * Indexes at or beyond the list size are ignored. The tapped card expands, and only the cards
     * added after it, which are drawn above it, are moved away. The cards beneath it stay covered
     * where they are.
     */
    private void onTabClicked(int index) {
        if (index < categories.size()) {
            CategoryInfo category = categories.get(index);
            if (category != null) {
                reportCategoryClick(category);
                animateTabSelected(tabViews.get(index), category);
                // Cards before the index are left in place because the expanding card covers them.
                for (int i = index + 1; i < categories.size(); i++) {
                    animateTabOut(tabViews.get(i));
                }
            }
        }
    }


    //分类点击上报
    private void reportCategoryClick(CategoryInfo category){
        // Logs a check_list event under the category-list area, carrying the tapped category's id
        // and the page id and name of this screen.
        BehaviorLogger.logEvent("", reportPageId, pageName, "check_list",
                new AreaInfo("", AreaConstants.AREA_CATEGORY_LIST),
                new ItemInfo("",category.getCategoryId(), "1000", null),
               null);
    }

}
