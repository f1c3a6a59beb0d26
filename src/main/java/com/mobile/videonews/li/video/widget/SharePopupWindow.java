/*
 * Full-screen share popup whose content view holds eight share slots and a close button.
 * setShareType fills each slot's label, icon, visibility and integer tag from resource arrays.
 * showShare hands title, summary, link and image to the ShareActionHandler, shows the popup and
 * slides the slots down in staggered pairs. A click on a slot passes its tag to performShare and
 * dismisses at once, while a tap on the background or the close button runs animateOut, which
 * slides the slots away and dismisses when the last pair finishes. The PopupCallback gets
 * onBeforeShow before each show and onDismissed afterwards unless the handler's current action is
 * 4 or 9.
 */
package com.mobile.videonews.li.video.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.res.TypedArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mobile.li.mobilelog.bean.info.sceneInfo.AreaInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.ItemInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.PageInfo;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.util.CommonUtils;

/**
 * 分享弹出
 */
public class SharePopupWindow extends PopupWindow implements View.OnClickListener {

    /**
     * Activity passed to CommonUtils.setShareBgVisible, turned on in showShare and off again in
     * the dismiss listener.
     */
    private Activity activity;
    /**
     * Icon views of the eight slots, filled by setShareType from the icon array or from the
     * fallback drawables.
     */
    private ImageView eighthIcon, fifthIcon, forthIcon, sixthIcon, firstIcon, seventhIcon, secondIcon, thirdIcon;
    /**
     * Label views of the eight slots; setShareType writes all eight labels for every type,
     * including slots it hides.
     */
    private TextView fifthText, eighthText, forthText, sixthText, firstText, seventhText, secondText, thirdText;

    /**
     * Clickable container of each slot. Its tag holds the integer action that onClick passes to
     * performShare, and setShareType sets it differently per type.
     */
    private View firstLayout;
    private View secondLayout;
    private View thirdLayout;
    private View forthLayout;
    private View fifthLayout;
    private View sixthLayout;
    private View seventhLayout;
    private View eighthLayout;
    private ViewGroup rootView;
    private View closeButton;

    /**
     * Entry animators, created anew on every showShare that actually shows. animateOut cancels all
     * eight, so it relies on showShare having run at least once.
     */
    private ValueAnimator animFirst;
    private ValueAnimator animSecond;
    private ValueAnimator animThird;
    private ValueAnimator animForth;
    private ValueAnimator animFifth;
    private ValueAnimator animSixth;
    private ValueAnimator animSeventh;
    private ValueAnimator animEighth;

    /**
     * Receives onBeforeShow before the popup appears and onDismissed after it closes; the same
     * object is also handed to the ShareActionHandler in setDismissListener.
     */
    private PopupCallback dismissCallback;

    private int shareType = 0;
    /**
     * Holds the share content, statistics info and current action. It is assigned only in the
     * constructor.
     */
    private ShareActionHandler shareManager;
    private int screenHeight;
    private int screenWidth;
    /**
     * Measured height of the first slot, recorded by the pre-draw listener in initViews.
     * createSlideAnimator adds it to half the screen height so the slots start above the top edge;
     * it is 0 until that first pre-draw has run.
     */
    private int bottomRowHeight;
    /**
     * Refreshed on every setShareType call, so installing or removing an app changes the icons
     * only on the next setShareType.
     */
    private boolean wxInstalled;
    private boolean qqInstalled;
    /**
     * Only the value 8 changes behaviour, in showUgcShare; the default 1 leaves title and summary
     * as given.
     */
    private int contentType = 1;

    /**
     * Builds a popup as large as the screen around the inflated layout, wires touch and dismiss
     * handling, then looks up and sizes the slots. setShareType must be called before slots become
     * clickable, since their tags start out null.
     */
    public SharePopupWindow(Activity context) {
        activity = context;
        shareManager = new ShareActionHandler(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        rootView = (ViewGroup) inflater.inflate(R.layout.ppw_share, null);
        setContentView(rootView);
        // Covering the full screen lets the root view's touch listener catch taps anywhere outside
        // the slots.
        setWidth(ScreenUtils.getScreenWidth());
        setHeight(ScreenUtils.getScreenHeight());
        // Focusable with outside touches enabled, so the back key and touches outside the window
        // can close the popup through the normal PopupWindow path, which still runs the dismiss
        // listener.
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        // Any tap that lifts on the background (ACTION_UP) starts the exit animation instead of
        // closing at once. Slot containers handle their own clicks, so only touches that reach the
        // root view arrive here.
        rootView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    animateOut();
                }
                // Returning true consumes every touch event, so the DOWN is kept and the matching
                // UP is delivered here.
                return true;
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every dismissal, whether from animateOut, a slot click, showShare's
                // toggle or the system, so the background set visible in showShare is always
                // hidden again.
                CommonUtils.setShareBgVisible(activity, false);

                int currentAction = -1;
                if (shareManager != null) {
                    currentAction = shareManager.getCurrentAction();
                }

                // onDismissed is skipped when the handler's current action is 4 or 9; showShare
                // resets the action to -1 so each new show starts with the callback enabled.
                if (dismissCallback != null && currentAction != 4 && currentAction != 9) {
                    dismissCallback.onDismissed();
                }
            }
        });
        // Screen size must be read before initViews, which divides screenWidth by four for the
        // slot widths; with these lines after it every width would be 0.
        screenHeight = ScreenUtils.getScreenHeight();
        screenWidth = ScreenUtils.getScreenWidth();

        initViews();
    }

    public void setShareContent(String url) {
        shareManager.setShareUrl(url);
    }

    private void initViews() {

        // Every container uses this class as its click listener, and onClick tells them apart only
        // by tag, apart from the close button, which it tells apart by id.
        firstLayout = rootView.findViewById(R.id.ll_ppw_share_first);
        firstIcon = (ImageView) rootView.findViewById(R.id.iv_ppw_share_first);
        firstText = (TextView) rootView.findViewById(R.id.tv_ppw_share_first);
        firstLayout.setOnClickListener(this);

        secondLayout = rootView.findViewById(R.id.ll_ppw_share_second);
        secondIcon = (ImageView) rootView.findViewById(R.id.iv_ppw_share_second);
        secondText = (TextView) rootView.findViewById(R.id.tv_ppw_share_second);
        secondLayout.setOnClickListener(this);
        thirdLayout = rootView.findViewById(R.id.ll_ppw_share_third);
        thirdIcon = (ImageView) rootView.findViewById(R.id.iv_ppw_share_third);
        thirdText = (TextView) rootView.findViewById(R.id.tv_ppw_share_third);
        thirdLayout.setOnClickListener(this);
        forthLayout = rootView.findViewById(R.id.ll_ppw_share_forth);
        forthIcon = (ImageView) rootView.findViewById(R.id.iv_ppw_share_forth);
        forthText = (TextView) rootView.findViewById(R.id.tv_ppw_share_forth);
        forthLayout.setOnClickListener(this);
        fifthLayout = rootView.findViewById(R.id.ll_ppw_share_fifth);
        fifthIcon = (ImageView) rootView.findViewById(R.id.iv_ppw_share_fifth);
        fifthText = (TextView) rootView.findViewById(R.id.tv_ppw_share_fifth);
        fifthLayout.setOnClickListener(this);
        sixthLayout = rootView.findViewById(R.id.ll_ppw_share_sixth);
        sixthIcon = (ImageView) rootView.findViewById(R.id.iv_ppw_share_sixth);
        sixthText = (TextView) rootView.findViewById(R.id.tv_ppw_share_sixth);
        sixthLayout.setOnClickListener(this);
        seventhLayout = rootView.findViewById(R.id.ll_ppw_share_seventh);
        seventhIcon = (ImageView) rootView.findViewById(R.id.iv_ppw_share_seventh);
        seventhText = (TextView) rootView.findViewById(R.id.tv_ppw_share_seventh);
        seventhLayout.setOnClickListener(this);
        eighthLayout = rootView.findViewById(R.id.ll_ppw_share_eighth);
        eighthIcon = (ImageView) rootView.findViewById(R.id.iv_ppw_share_eighth);
        eighthText = (TextView) rootView.findViewById(R.id.tv_ppw_share_eighth);
        eighthLayout.setOnClickListener(this);
        closeButton = rootView.findViewById(R.id.iv_ppw_share_close);

        // The second row gets a quarter of the screen width per slot, e.g. 1080 / 4 = 270 px, so
        // four slots fill one line.
        ViewUtils.setSize(fifthLayout, screenWidth / 4, ViewGroup.LayoutParams.WRAP_CONTENT);
        ViewUtils.setSize(sixthLayout, screenWidth / 4, ViewGroup.LayoutParams.WRAP_CONTENT);
        ViewUtils.setSize(seventhLayout, screenWidth / 4, ViewGroup.LayoutParams.WRAP_CONTENT);
        ViewUtils.setSize(eighthLayout, screenWidth / 4, ViewGroup.LayoutParams.WRAP_CONTENT);
        /** 测量后把第一行放到屏幕中线上方 */
        firstLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself first, so the margins are computed once, from the
                // first measurement only.
                firstLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                bottomRowHeight = firstLayout.getMeasuredHeight();

                // Places the first row so its bottom sits 30 dp above the screen's middle. With a
                // height of 1920, a measured height of 200 and dpToPx(30) giving 90, the top
                // margin is 960 - 200 - 90 = 670.
                int topMargin = (screenHeight / 2) - firstLayout.getMeasuredHeight() - ScreenUtils.dpToPx(30);


                // The first four slots share the same top margin and a quarter-width each; the
                // left margin is 0 because they sit side by side.
                ViewUtils.setLeftTopMarginAndSize(firstLayout, screenWidth / 4, ViewGroup.LayoutParams
                        .WRAP_CONTENT, 0, topMargin);
                ViewUtils.setLeftTopMarginAndSize(secondLayout, screenWidth / 4, ViewGroup.LayoutParams
                        .WRAP_CONTENT, 0, topMargin);
                ViewUtils.setLeftTopMarginAndSize(thirdLayout, screenWidth / 4, ViewGroup.LayoutParams
                        .WRAP_CONTENT, 0, topMargin);
                ViewUtils.setLeftTopMarginAndSize(forthLayout, screenWidth / 4, ViewGroup.LayoutParams
                        .WRAP_CONTENT, 0, topMargin);
                // Returning false cancels the current draw pass, so the next frame is drawn with
                // the new margins rather than the pre-layout positions.
                return false;
            }
        });
        // The close button shares onClick with the slots; onClick checks its id before the tag
        // logic.
        closeButton.setOnClickListener(this);

    }

    /**
     * Loads labels and icons for one layout variant and gives each slot its action tag. Types 0, 2
     * and 3 use the same arrays and the same tag order; type 1 uses the link arrays and shifts the
     * tags. Any other value matches no case and leaves every slot as it was.
     */
    public void setShareType(int shareType) {
        this.shareType = shareType;
        switch (shareType) {
            case 0:
                String[] labels_course = MelsaNorApplication.getInstance().getResources().getStringArray(R.array
                        .share_cont);

                TypedArray icons_course = MelsaNorApplication.getAppContext().getResources().obtainTypedArray(R.array
                        .share_cont_img);

                // If the label array does not hold exactly eight entries, the method returns
                // before changing any tag, label, icon or visibility.
                if (labels_course.length != 8) {
                    return;
                }

                // In this order the first seven slots carry actions 0 to 6, and the eighth carries
                // 9.
                firstLayout.setTag(0);
                secondLayout.setTag(1);
                thirdLayout.setTag(2);
                forthLayout.setTag(3);
                fifthLayout.setTag(4);
                sixthLayout.setTag(5);
                seventhLayout.setTag(6);
                eighthLayout.setTag(9);
                sixthLayout.setVisibility(View.VISIBLE);
                seventhLayout.setVisibility(View.VISIBLE);
                eighthLayout.setVisibility(View.VISIBLE);

                firstText.setText(labels_course[0]);
                secondText.setText(labels_course[1]);
                thirdText.setText(labels_course[2]);
                forthText.setText(labels_course[3]);
                fifthText.setText(labels_course[4]);
                sixthText.setText(labels_course[5]);
                seventhText.setText(labels_course[6]);
                eighthText.setText(labels_course[7]);

                // The install checks choose, for each pair of slots, between the array icons and
                // the fixed fallback drawables.
                wxInstalled = CommonUtils.isWeChatInstalled(MelsaNorApplication.getInstance());
                qqInstalled = CommonUtils.isQqInstalled(MelsaNorApplication.getInstance());

                // Slots one and two depend on isWeChatInstalled and slots three and four on
                // isQqInstalled; getResourceId(i, 0) returns 0 if entry i is not a resource.
                if (wxInstalled) {
                    firstIcon.setImageResource(icons_course.getResourceId(0, 0));
                    secondIcon.setImageResource(icons_course.getResourceId(1, 0));
                } else {
                    firstIcon.setImageResource(R.drawable.share_wx_no);
                    secondIcon.setImageResource(R.drawable.share_friend_no);
                }
                if (qqInstalled) {
                    thirdIcon.setImageResource(icons_course.getResourceId(2, 0));
                    forthIcon.setImageResource(icons_course.getResourceId(3, 0));
                } else {
                    thirdIcon.setImageResource(R.drawable.share_qq_no);
                    forthIcon.setImageResource(R.drawable.share_zone_no);
                }

                fifthIcon.setImageResource(icons_course.getResourceId(4, 0));
                sixthIcon.setImageResource(icons_course.getResourceId(5, 0));
                seventhIcon.setImageResource(icons_course.getResourceId(6, 0));
                eighthIcon.setImageResource(icons_course.getResourceId(7, 0));

                // TypedArray instances are shared resources and must be recycled once read; the
                // icons read above stay valid because setImageResource stores the id.
                icons_course.recycle();
                break;
            // Same arrays and tags as type 0; the only difference is the visibility of the last
            // three slots.
            case 2:
                String[] labels_vod = MelsaNorApplication.getInstance().getResources().getStringArray(R.array
                        .share_cont);

                TypedArray icons_vod = MelsaNorApplication.getAppContext().getResources().obtainTypedArray(R.array
                        .share_cont_img);

                if (labels_vod.length != 8) {
                    return;
                }
                firstLayout.setTag(0);
                secondLayout.setTag(1);
                thirdLayout.setTag(2);
                forthLayout.setTag(3);
                fifthLayout.setTag(4);
                sixthLayout.setTag(5);
                seventhLayout.setTag(6);
                eighthLayout.setTag(9);
                // This type hides the last three slots. Types 0 and 1 set them back to VISIBLE,
                // and setEighthItemVisible can also restore the eighth.
                sixthLayout.setVisibility(View.GONE);
                seventhLayout.setVisibility(View.GONE);
                eighthLayout.setVisibility(View.GONE);

                firstText.setText(labels_vod[0]);
                secondText.setText(labels_vod[1]);
                thirdText.setText(labels_vod[2]);
                forthText.setText(labels_vod[3]);
                fifthText.setText(labels_vod[4]);
                sixthText.setText(labels_vod[5]);
                seventhText.setText(labels_vod[6]);
                eighthText.setText(labels_vod[7]);

                wxInstalled = CommonUtils.isWeChatInstalled(MelsaNorApplication.getInstance());
                qqInstalled = CommonUtils.isQqInstalled(MelsaNorApplication.getInstance());

                if (wxInstalled) {
                    firstIcon.setImageResource(icons_vod.getResourceId(0, 0));
                    secondIcon.setImageResource(icons_vod.getResourceId(1, 0));
                } else {
                    firstIcon.setImageResource(R.drawable.share_wx_no);
                    secondIcon.setImageResource(R.drawable.share_friend_no);
                }

                if (qqInstalled) {
                    thirdIcon.setImageResource(icons_vod.getResourceId(2, 0));
                    forthIcon.setImageResource(icons_vod.getResourceId(3, 0));
                } else {
                    thirdIcon.setImageResource(R.drawable.share_qq_no);
                    forthIcon.setImageResource(R.drawable.share_zone_no);
                }

                fifthIcon.setImageResource(icons_vod.getResourceId(4, 0));
                sixthIcon.setImageResource(icons_vod.getResourceId(5, 0));
                seventhIcon.setImageResource(icons_vod.getResourceId(6, 0));
                eighthIcon.setImageResource(icons_vod.getResourceId(7, 0));

                icons_vod.recycle();
                break;
            // Uses the link arrays, whose first entry has no install check, so the
            // install-dependent pairs move one slot to the right.
            case 1:
                String[] labels_vod_link = MelsaNorApplication.getInstance().getResources().getStringArray(R.array
                        .share_cont_link);

                TypedArray icons_vod_link = MelsaNorApplication.getAppContext().getResources().obtainTypedArray(R.array
                        .share_cont_link_img);

                if (labels_vod_link.length != 8) {
                    return;
                }
                // First slot carries action 8, and slots two to eight carry 0 to 6. Action 9 is
                // not assigned in this type.
                firstLayout.setTag(8);
                secondLayout.setTag(0);
                thirdLayout.setTag(1);
                forthLayout.setTag(2);
                fifthLayout.setTag(3);
                sixthLayout.setTag(4);
                seventhLayout.setTag(5);
                eighthLayout.setTag(6);
                sixthLayout.setVisibility(View.VISIBLE);
                seventhLayout.setVisibility(View.VISIBLE);
                eighthLayout.setVisibility(View.VISIBLE);

                firstText.setText(labels_vod_link[0]);
                secondText.setText(labels_vod_link[1]);
                thirdText.setText(labels_vod_link[2]);
                forthText.setText(labels_vod_link[3]);
                fifthText.setText(labels_vod_link[4]);
                sixthText.setText(labels_vod_link[5]);
                seventhText.setText(labels_vod_link[6]);
                eighthText.setText(labels_vod_link[7]);

                wxInstalled = CommonUtils.isWeChatInstalled(MelsaNorApplication.getInstance());
                qqInstalled = CommonUtils.isQqInstalled(MelsaNorApplication.getInstance());

                // Slot one takes array icon 0 in every case; slots two and three follow
                // isWeChatInstalled and slots four and five follow isQqInstalled.
                firstIcon.setImageResource(icons_vod_link.getResourceId(0, 0));
                if (wxInstalled) {
                    secondIcon.setImageResource(icons_vod_link.getResourceId(1, 0));
                    thirdIcon.setImageResource(icons_vod_link.getResourceId(2, 0));
                } else {
                    secondIcon.setImageResource(R.drawable.share_wx_no);
                    thirdIcon.setImageResource(R.drawable.share_friend_no);
                }

                if (qqInstalled) {
                    forthIcon.setImageResource(icons_vod_link.getResourceId(3, 0));
                    fifthIcon.setImageResource(icons_vod_link.getResourceId(4, 0));
                } else {
                    forthIcon.setImageResource(R.drawable.share_qq_no);
                    fifthIcon.setImageResource(R.drawable.share_zone_no);
                }

                sixthIcon.setImageResource(icons_vod_link.getResourceId(5, 0));
                seventhIcon.setImageResource(icons_vod_link.getResourceId(6, 0));
                eighthIcon.setImageResource(icons_vod_link.getResourceId(7, 0));


                icons_vod_link.recycle();
                break;
            // Same arrays and tags as type 0; only the eighth slot is hidden here.
            case 3:
                String[] labels_vod_remote = MelsaNorApplication.getInstance().getResources().getStringArray(R.array
                        .share_cont);

                TypedArray icons_vod_remote = MelsaNorApplication.getAppContext().getResources().obtainTypedArray(R
                        .array.share_cont_img);

                if (labels_vod_remote.length != 8) {
                    return;
                }
                firstLayout.setTag(0);
                secondLayout.setTag(1);
                thirdLayout.setTag(2);
                forthLayout.setTag(3);
                fifthLayout.setTag(4);
                sixthLayout.setTag(5);
                seventhLayout.setTag(6);
                eighthLayout.setTag(9);
                // Hidden for this type and shown again by types 0 and 1, or through
                // setEighthItemVisible.
                eighthLayout.setVisibility(View.GONE);

                firstText.setText(labels_vod_remote[0]);
                secondText.setText(labels_vod_remote[1]);
                thirdText.setText(labels_vod_remote[2]);
                forthText.setText(labels_vod_remote[3]);
                fifthText.setText(labels_vod_remote[4]);
                sixthText.setText(labels_vod_remote[5]);
                seventhText.setText(labels_vod_remote[6]);
                eighthText.setText(labels_vod_remote[7]);

                wxInstalled = CommonUtils.isWeChatInstalled(MelsaNorApplication.getInstance());
                qqInstalled = CommonUtils.isQqInstalled(MelsaNorApplication.getInstance());

                if (wxInstalled) {
                    firstIcon.setImageResource(icons_vod_remote.getResourceId(0, 0));
                    secondIcon.setImageResource(icons_vod_remote.getResourceId(1, 0));
                } else {
                    firstIcon.setImageResource(R.drawable.share_wx_no);
                    secondIcon.setImageResource(R.drawable.share_friend_no);
                }

                if (qqInstalled) {
                    thirdIcon.setImageResource(icons_vod_remote.getResourceId(2, 0));
                    forthIcon.setImageResource(icons_vod_remote.getResourceId(3, 0));
                } else {
                    thirdIcon.setImageResource(R.drawable.share_qq_no);
                    forthIcon.setImageResource(R.drawable.share_zone_no);
                }
                fifthIcon.setImageResource(icons_vod_remote.getResourceId(4, 0));
                sixthIcon.setImageResource(icons_vod_remote.getResourceId(5, 0));
                seventhIcon.setImageResource(icons_vod_remote.getResourceId(6, 0));
                eighthIcon.setImageResource(icons_vod_remote.getResourceId(7, 0));


                icons_vod_remote.recycle();
                break;
        }
    }

    /**
     * Forwards page, area and item info to the handler for statistics logging of the share.
     */
    public void bindSceneInfo(PageInfo pageInfo, AreaInfo areaInfo, ItemInfo itemInfo) {
        shareManager.setStatInfo(pageInfo, areaInfo, itemInfo);
    }

    /**
     * 展示分享UGC 内容的页面
     *
     * @param nickName 视频发布方
     */
    public void showUgcShare(View anchor, String title, String info, String shareUrl, String imgUrl, String nickName) {
        // For content type 8 the handler keeps the untouched title via setOriginalTitle, then the
        // shown title gets the publisher prefix and the summary is replaced by the string resource
        // share_summary_ugc. For nickName "nick" and title "T", the title becomes "nick的视频：T".
        if (contentType == 8) {
            if (shareManager != null) {
                shareManager.setOriginalTitle(title);
            }
            title = nickName + "的视频：" + title;
            info = CommonUtils.getStringRes(R.string.share_summary_ugc);
        }
        showShare(anchor, title, info, shareUrl, imgUrl);
    }

    /**
     * Loads the content into the handler, then either shows the popup with the entry animation or,
     * if it is already showing, dismisses it, so a second call acts as a toggle.
     */
    public void showShare(View anchor, String title, String info, String shareUrl, String imgUrl) {

        // Content is updated before the showing check, so even a call that ends up dismissing
        // leaves the new content in the handler.
        shareManager.setShareContent(title, info, shareUrl, imgUrl);
        // Resetting the action to -1 keeps a value from an earlier share from suppressing
        // onDismissed in the dismiss listener.
        shareManager.setCurrentAction(-1);

        if (!isShowing()) {
            CommonUtils.setShareBgVisible(activity, true);
            if (dismissCallback != null) {
                dismissCallback.onBeforeShow();
            }
            // Gravity.TOP at offset 0, 0 with a full-screen size places the content view over the
            // whole screen.
            this.showAtLocation(anchor, Gravity.TOP, 0, 0);

            // The close button is hidden when clicked, so it is made visible again on every show.
            closeButton.setVisibility(View.VISIBLE);
            // Timing is staggered per pair, but every pair ends together: 0 + 350, 50 + 300, 100 +
            // 250 and 150 + 200 ms all come to 350 ms.
            animSixth = createSlideAnimator(sixthLayout, 350, 0);
            animSixth.start();

            animSeventh = createSlideAnimator(seventhLayout, 350, 0);
            animSeventh.start();

            animFifth = createSlideAnimator(fifthLayout, 300, 50);
            animFifth.start();

            animEighth = createSlideAnimator(eighthLayout, 300, 50);
            animEighth.start();

            animSecond = createSlideAnimator(secondLayout, 250, 100);
            animSecond.start();

            animThird = createSlideAnimator(thirdLayout, 250, 100);
            animThird.start();

            animFirst = createSlideAnimator(firstLayout, 200, 150);
            animFirst.start();

            animForth = createSlideAnimator(forthLayout, 200, 150);
            animForth.start();
        } else {
            this.dismiss();
        }
    }

    /**
     * Builds, without starting, a translationY animation from -(screenHeight / 2 +
     * bottomRowHeight) to 0. With a height of 1920 and a row height of 200 it runs from -1160 to
     * 0, and the 1.3 overshoot tension lets it pass 0 slightly before settling.
     */
    private ValueAnimator createSlideAnimator(View view, long duration, long startDelay) {
        // Clears any view animation still attached, since such an animation would keep affecting
        // how the view is drawn while the translation animator runs.
        view.clearAnimation();
        ValueAnimator animator = ObjectAnimator.ofFloat(view, "translationY", -(screenHeight / 2 +
                bottomRowHeight), 0);
        animator.setInterpolator(new OvershootInterpolator(1.3f));
        animator.setDuration(duration);
        // The start offset is applied at once because the animator only writes values after its
        // start delay; otherwise delayed slots would sit visible in place until their delay ended.
        view.setTranslationY(-(screenHeight / 2 + bottomRowHeight));
        animator.setStartDelay(startDelay);

        return animator;
    }

    private void animateOut() {

        // Stops any entry animation still running, so it cannot overwrite the exit translations
        // set below.
        animSixth.cancel();
        animSeventh.cancel();
        animFifth.cancel();
        animEighth.cancel();
        animSecond.cancel();
        animThird.cancel();
        animFirst.cancel();
        animForth.cancel();

        // Walks the root view's direct children and gives each matching slot pair its exit
        // animation; the close button is skipped and other children only have their translation
        // reset.
        for (int i = 0; i < rootView.getChildCount(); i++) {

            final View child = rootView.getChildAt(i);
            if (child.getId() == R.id.iv_ppw_share_close) {
                continue;
            }
            // Starting from 0 makes every exit begin at the resting position, even if an entry
            // animation was cancelled midway.
            child.setTranslationY(0);


            // Each exit moves its slot down by half the screen height. As on entry the timing is
            // staggered but shared: 0 + 200, 50 + 150, 100 + 100 and 150 + 50 ms all end at 200
            // ms.
            if (child.getId() == R.id.ll_ppw_share_sixth || child.getId() == R.id.ll_ppw_share_seventh) {
                ValueAnimator transAnimator = ObjectAnimator.ofFloat(child, "translationY", 0, ScreenUtils
                        .getScreenHeight() / 2);
                transAnimator.setDuration(200);
                transAnimator.setInterpolator(new AccelerateInterpolator());
                transAnimator.start();
                transAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Translation returns to 0 at the end so that the popup's views are back
                        // at rest once the animation finishes.
                        child.setTranslationY(0);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
            }

            if (child.getId() == R.id.ll_ppw_share_fifth || child.getId() == R.id.ll_ppw_share_eighth) {
                ValueAnimator transAnimator = ObjectAnimator.ofFloat(child, "translationY", 0, ScreenUtils
                        .getScreenHeight() / 2);
                transAnimator.setDuration(150);
                transAnimator.setStartDelay(50);
                transAnimator.setInterpolator(new AccelerateInterpolator());
                transAnimator.start();
                transAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        child.setTranslationY(0);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
            }

            if (child.getId() == R.id.ll_ppw_share_second || child.getId() == R.id.ll_ppw_share_third) {
                ValueAnimator transAnimator = ObjectAnimator.ofFloat(child, "translationY", 0, ScreenUtils
                        .getScreenHeight() / 2);
                transAnimator.setDuration(100);
                transAnimator.setStartDelay(100);
                transAnimator.setInterpolator(new AccelerateInterpolator());
                transAnimator.start();
                transAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        child.setTranslationY(0);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
            }

            // This last pair ends the exit: its end listener also dismisses the popup, which is
            // what closes the window after a background tap or the close button.
            if (child.getId() == R.id.ll_ppw_share_first || child.getId() == R.id.ll_ppw_share_forth) {
                ValueAnimator transAnimator = ObjectAnimator.ofFloat(child, "translationY", 0, ScreenUtils
                        .getScreenHeight() / 2);
                transAnimator.setDuration(50);
                transAnimator.setStartDelay(150);
                transAnimator.setInterpolator(new AccelerateInterpolator());
                transAnimator.start();
                transAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        child.setTranslationY(0);
                        // Both the first and the fourth slot reach this line, so dismiss is called
                        // once for each of them.
                        dismiss();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
            }


        }
    }

    /**
     * Listener for share results, stored in the handler rather than in this class.
     */
    public void setShareCallback(ShareActionHandler.ShareListener listener) {
        if (shareManager != null) {
            shareManager.setShareListener(listener);
        }
    }

    /**
     * The same callback goes to the handler and into dismissCallback, which this class uses for
     * onBeforeShow and onDismissed.
     */
    public void setDismissListener(PopupCallback popupCallback) {
        if (shareManager != null) {
            shareManager.setPopupCallback(popupCallback);
        }
        dismissCallback = popupCallback;
    }

    @Override
    public void onClick(View v) {
        // The close button hides itself right away, so it cannot be tapped twice during the exit;
        // showShare makes it visible again.
        if (v.getId() == R.id.iv_ppw_share_close) {
            v.setVisibility(View.GONE);
            animateOut();
            return;
        }
        // Slots have no tag until setShareType has run with a supported type, so such clicks do
        // nothing.
        if (v.getTag() == null) {
            return;
        }
        // The tag set by setShareType is unboxed and handed to the handler, which decides what the
        // number does.
        final int action = (Integer) v.getTag();
        shareManager.performShare(action);

        // A slot click closes at once, without the exit animation, and the dismiss listener still
        // runs.
        dismiss();
    }

    /**
     * 设置第八个分享按钮是否显示
     */
    public void setEighthItemVisible(boolean isVisible) {
        // Call after setShareType, since every type except 2 and 3 sets the eighth slot to VISIBLE
        // and would undo this setting.
        if (eighthLayout != null) {
            if (isVisible) {
                eighthLayout.setVisibility(View.VISIBLE);
            } else {
                eighthLayout.setVisibility(View.GONE);
            }
        }
    }

    public void onShareTitleChanged(String titile) {

    }

    public void onShareUrlChanged(String url) {

    }

    /**
     * Read only by showUgcShare, so it must be set before that call to take effect.
     */
    public void setContentType(int type) {
        contentType = type;
    }

    // The popup's set-up under the names the campaign screens use.
    /** The layout variant of the share rows (see setShareType). */
    public void setDisplayMode(int mode) {
        setShareType(mode);
    }

    /** The module name the share is logged under. */
    public void setShareSource(String source) {
        // Stores the module name in the handler, where the share is logged.
        if (shareManager != null) {
            shareManager.setShareModule(source);
        }
    }

    public void setLogInfo(PageInfo pageInfo, AreaInfo areaInfo, ItemInfo itemInfo) {
        bindSceneInfo(pageInfo, areaInfo, itemInfo);
    }

    public void setPopupCallback(PopupCallback popupCallback) {
        setDismissListener(popupCallback);
    }

    public void setShareListener(ShareActionHandler.ShareListener listener) {
        setShareCallback(listener);
    }

    /**
     * The parameter order differs from showShare, with imgUrl before shareUrl; this method swaps
     * them back into showShare's order.
     */
    public void show(View anchor, String title, String info, String imgUrl, String shareUrl) {
        showShare(anchor, title, info, shareUrl, imgUrl);
    }

    /**
     * Returns the handler this popup uses, so state changed through it applies to the popup's own
     * shares.
     */
    public ShareActionHandler getShareManager() {
        return shareManager;
    }
}
