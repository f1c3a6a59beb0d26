/*
 * Runs a user's personal home page: a draggable header with avatar, name, signature and a follow
 * or edit control sits above a ViewPager of content tabs, and the set of tabs depends on the
 * user's level. initData reads the arguments, builds a placeholder UserInfo, measures the header
 * through layoutHeader, configures the DragTopLayout and then requests the profile. The response
 * rebinds the header and, because needHeaderInit is set, creates the page fragments and attaches
 * the tab strip. Drag progress from DragTopLayout feeds updateHeaderAlpha, which fades and moves
 * the header views, while dispatchTouch keeps the floating tab bar pinned to its anchor and can
 * turn a vertical swipe into a back press. RxBus events refresh the own header, react to login and
 * toggle a young-mode overlay, so the fragment registers in initData and unregisters in onDestroy.
 */
package com.mobile.videonews.li.video.frag.author;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.mobile.li.mobilelog.bean.info.ExpItemsInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.AreaInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.ItemInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.ItemPositionInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.PageInfo;
import com.mobile.li.mobilelog.bean.info.userActionInfo.Extrainfo;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.sdk.frag.BaseFragment;
import com.mobile.videonews.li.sdk.frag.BaseViewPagerFragment;
import com.mobile.videonews.li.sdk.net.callback.DataCallback;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.SystemUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.author.V4PersonalHomeAty;
import com.mobile.videonews.li.video.act.detail.action.DetailActionPresenter;
import com.mobile.videonews.li.video.act.detail.action.DetailActionView;
import com.mobile.videonews.li.video.act.main.MainTabAty;
import com.mobile.videonews.li.video.act.modify.UserEditAty;
import com.mobile.videonews.li.video.adapter.detail.holder.VerDetailRelateNodesHolder;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.bean.VerRecyclerItemBean;
import com.mobile.videonews.li.video.base.DefaultActionPresenter;
import com.mobile.videonews.li.video.frag.base.V4BasePlayFragment;
import com.mobile.videonews.li.video.ads.YoungModeManager;
import com.mobile.videonews.li.video.net.http.api.ApiRequests;
import com.mobile.videonews.li.video.net.http.protocol.common.UserInfo;
import com.mobile.videonews.li.video.net.http.protocol.personal.PersonalProtocol;
import com.mobile.videonews.li.video.net.http.request.ProtocolRequest;
import com.mobile.videonews.li.video.player.control.PlayerViewHost;
import com.mobile.videonews.li.video.stat.ActionLogHelper;
import com.mobile.videonews.li.video.stat.ReportCodes;
import com.mobile.videonews.li.video.stat.StatCode;
import com.mobile.videonews.li.video.util.CommonUtils;
import com.mobile.videonews.li.video.util.IntentNavigator;
import com.mobile.videonews.li.video.util.ShareUtils;
import com.mobile.videonews.li.video.widget.PopupCallback;
import com.mobile.videonews.li.video.widget.ShareActionHandler;
import com.mobile.videonews.li.video.widget.SharePopupWindow;
import com.mobile.videonews.li.video.widget.slidingTabStrip.PagerSlidingTabStrip2;
import com.mobile.videonews.li.video.widget.slidingTabStrip.TabClickListener;

import github.chenupt.dragtoplayout.DragTopLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Personal home page.
 */
public class V4PersonalHomeFrag extends BaseFragment implements View.OnClickListener,
        DetailActionView, PopupCallback {

    /**
     * Callback set through setScrollListener; when consumeBack returns true, isLazyLoadEnabled
     * releases the pages, stops the player and reports the back key as handled.
     */
    public interface BackPressHandler {
        boolean consumeBack();
    }

    /**
     * Adapter for the tab pages.
     */
    public class TabAdapter extends FragmentStatePagerAdapter {
        /**
         * The adapter holds no list of its own: it reads pageFragments and tabTitles from the
         * enclosing fragment, so notifyDataSetChanged must follow any change to them.
         */
        public TabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Position must be within pageFragments; the pager only asks for positions below
            // getCount.
            return pageFragments.get(position);
        }

        @Override
        public int getCount() {
            return pageFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // tabTitles stays null for users with a single page or only timeline and video pages,
            // so those tabs get empty titles instead of a NullPointerException.
            if (tabTitles == null) {
                return "";
            }
            return tabTitles[position];
        }
    }

    /**
     * Intent tag of the home page.
     */
    private final String homeTag = "1001";

    /**
     * Page parameters
     */
    private UserInfo userInfo;
    /**
     * Id passed in the arguments; isSelf falls back to it when userInfo carries no id of its own.
     */
    private String userId;
    private SharePopupWindow shareMenu;
    private PageInfo pageInfo;
    /**
     * The request that is in flight, kept so a reload or onDestroy can cancel it before its
     * callback touches views.
     */
    private ProtocolRequest personalRequest;
    /**
     * Compared with homeTag to decide whether the page can be slid away, whether refreshFragments
     * reloads anything and whether initData switches into mode 0.
     */
    private String intentTag;
    private BackPressHandler scrollListener;

    /**
     * Layout
     **/
    private DragTopLayout dragLayout;
    private RelativeLayout topBarLayout;
    private SimpleDraweeView backgroundImage;
    private RelativeLayout titleLayout;
    private TextView nicknameView;
    private SimpleDraweeView avatarView;
    private ImageView tagView;
    private TextView signatureView;
    private View cardLayout;
    /**
     * Header height in pixels, derived from the screen width in layoutHeader; initDragLayout,
     * setTabY and the young-mode overlay all depend on it being computed first.
     */
    private int headerHeight;
    private int screenWidth;
    /**
     * Bottom Y that the right-hand follow box reaches when the header is fully collapsed;
     * checkStartY is its Y at the top of the slide.
     */
    private int checkTargetY;
    private int checkStartY;
    private int avatarSize;
    private int avatarTop;
    private int nameTargetY;
    /**
     * Stays 0 until layoutHeader runs, which is how lazyLoad knows the header still has to be
     * measured.
     */
    private float headerOffset;
    /**
     * Measured width of the edit button, reapplied on every slide step so the button keeps its
     * width while its children move.
     */
    private int userEditX;
    private View userEditButton;
    private View userIcon;
    private View userText;
    private View userIconRight;
    /**
     * Invisible placeholder inside the scrolling header; the real tab bar in tabContainer is moved
     * to the anchor's on-screen Y.
     */
    private View tabStripAnchor;
    private View tabContainer;
    /**
     * Related-users panel under the header; its height runs from 0 to 237 dp, set by
     * animateDragHeight or by dragging in dispatchTouch.
     */
    private View extendLayout;
    private CheckBox subscribeBox;
    private CheckBox subscribeBoxRight;
    private DefaultActionPresenter topBarController;
    /**
     * Negative distance, status bar height minus header height, handed to ColumnCommentFrag as its
     * scroll range.
     */
    private int scrollRange;
    /**
     * True while the related-users panel is open or opening; it blocks a second showSubscribeUsers
     * and enables drag resizing of the panel.
     */
    private boolean headerExpanded = false;

    /**
     * TAB
     */
    private ViewPager viewPager;
    private PagerSlidingTabStrip2 tabStrip;
    private TabAdapter tabAdapter;
    private List<BaseViewPagerFragment> pageFragments;
    private String[] tabTitles;
    /**
     * Index of the selected page; bindUserInfo presets it to 1 for level "2" users and
     * pageListener loads this index once a page exists.
     */
    private int currentPage = 0;

    /**
     * Animation values
     **/
    private boolean visible = false;
    /**
     * Last drag progress passed to updateHeaderAlpha, where 1 is the expanded header; -1 until the
     * first callback, so the panel resize in dispatchTouch waits for a real value.
     */
    private float slideOffset = -1.0F;
    /**
     * Start position of the title block computed in layoutHeader; updateHeaderAlpha interpolates Y
     * from nameY towards nameTargetY.
     */
    private float nameX;
    private float nameY;
    private float avatarBottomY;

    /**
     * Gesture handling
     **/
    private DetailActionPresenter loginFollowChecker;
    /**
     * Replaced in initData by the platform's scaled touch slop; 8 pixels only applies before that.
     */
    private int touchSlop = 8;
    private float downY;
    private float downX;
    private float moveDeltaY;
    private float moveDeltaX;
    /**
     * Gesture classification for the current touch: -1 undecided, 1 vertical swipe that triggers a
     * back press on release, 2 horizontal or blocked.
     */
    private int gestureState = -1;
    /**
     * True while DragTopLayout reports the SLIDING state; a move during a slide is classified as 2
     * and so never becomes a back swipe.
     */
    private boolean sliding = false;
    /**
     * Set by switchMode mode 1 and cleared by mode 0; refreshFragments skips reloading while it is
     * set.
     */
    private boolean inTopMode = false;
    /**
     * Makes the first ACTION_MOVE of a gesture restart the panel drag from the current finger
     * position rather than from the down position.
     */
    private boolean firstMove = true;
    /**
     * Static fields, shared by all instances of this fragment; they hold the finger Y used for
     * incremental panel resizing.
     */
    private static float touchDownY;
    private static float dragDeltaY;
    ViewPager.OnPageChangeListener pageChangeListener;
    TabClickListener tabClickListener;
    private View youngModeView;

    /**
     * Both listeners are built here so they exist before initData registers pageChangeListener and
     * bindUserInfo hands tabClickListener to the tab strip.
     */
    public V4PersonalHomeFrag() {
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                String action = "";
                String position_id = "";
                // Recorded before the loop so pageListener and canHandleSlide see the new page.
                currentPage = position;
                // Only the selected page loads data; every other page is told it is hidden.
                for (int index = 0; index < pageFragments.size(); index++) {
                    if (currentPage == index) {
                        loadFragmentData(index);
                    } else {
                        pageFragments.get(index).onFragmentHide();
                    }
                }
                if (pageCallback != null) {// stop the video
                    pageCallback.stopPlayer();
                }
                // Maps the tab index to a statistics area and action; index 2 is the album tab
                // only when the level-"2" user has albums, matching the page order that
                // bindUserInfo builds.
                switch (position) {
                    case 0:
                        position_id = StatCode.AREA_TIMELINE_TAB;
                        action = "check_timeline";
                        break;
                    case 1:
                        position_id = StatCode.AREA_VIDEO_TAB;
                        action = "check_videolist";
                        break;
                    case 2:
                        if (userInfo != null && "2".equals(userInfo.getLevel()) && "1".equals(userInfo.getHasAlbum())) {
                            position_id = StatCode.AREA_ALBUM_TAB;
                            action = "check_album_list";
                        } else {
                            position_id = StatCode.AREA_LIST_TAB;
                            action = "check_list";
                        }
                        break;
                    case 3:
                        position_id = StatCode.AREA_LIST_TAB;
                        action = "check_list";
                        break;
                }
                // Needs pageInfo and userInfo to be set, which holds once the profile response has
                // created the pages.
                ActionLogHelper.buildClickLog(pageInfo, action, new AreaInfo(pageInfo.getReq_id(), position_id),
                        new ItemInfo(pageInfo.getReq_id(), userInfo.getUserId(), "1003", null));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
        tabClickListener = new TabClickListener() {
            @Override
            public void onTabClick(int position) {
                // Tapping the tab that is already selected scrolls that page's list back to the
                // top instead of switching pages.
                if (position == viewPager.getCurrentItem()) {
                    BaseViewPagerFragment fragment = pageFragments.get(position);
                    if (fragment instanceof PersonalBaseFrag) {
                        ((PersonalBaseFrag) fragment).scrollToTop();
                    } else if (fragment instanceof ColumnCommentFrag) {
                        ((ColumnCommentFrag) fragment).scrollToTop();
                    }
                }
            }
        };

    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    /**
     * Player host shared with the timeline page; every code path that leaves or covers the content
     * calls stopPlayer on it.
     */
    private PlayerViewHost pageCallback;

    public void setPageCallback(PlayerViewHost pageCallback) {
        this.pageCallback = pageCallback;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void lazyLoad() {
        // Marks the fragment as shown; bindUserInfo only schedules a header layout pass while this
        // is true.
        visible = true;
        try {
            // headerOffset of 0 means layoutHeader has not yet produced values, so it runs after
            // the next layout pass, when the header views have measured sizes.
            if (headerOffset == 0 && topBarLayout != null) {
                topBarLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself first so layoutHeader runs once, not on
                        // every later layout pass.
                        topBarLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        layoutHeader();
                    }
                });
            }
            // Re-centres the name, re-fetches each page's data and reapplies young mode each time
            // the page becomes visible; the try block keeps a failure here from crashing the host.
            setupNameAlignment();
            refreshFragments();
            youngModeChange(new Object());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Keeps the tab bar right below the top of the sliding area.
     */
    private void syncTabPosition() {
        // Passing -1 makes setTabY follow the anchor view instead of using a fixed offset.
        setTabY(-1);
    }

    /**
     * Sets the position of the tab bar.
     *
     * @param setY offset to add, or -1 to follow the anchor view
     */
    private void setTabY(int setY) {
        // With setY ≥ 0 the Y is that offset plus the header height when expanded, or plus the
        // collapse offset otherwise; with -1 it is the anchor's on-screen Y.
        int y = 0;
        if (setY > -1) {
            if (DragTopLayout.d_2.EXPANDED == dragLayout
                    .getState()) {
                y = setY + headerHeight;
            } else {
                y = setY + dragLayout.getCollapseOffset();
            }
        } else {
            int containerLocation[] = new int[2];
            // Screen coordinates include the status bar, so the floating tab bar lines up with the
            // anchor wherever the header has scrolled.
            tabStripAnchor.getLocationOnScreen(containerLocation);
            y = containerLocation[1];
        }
        // Below KitKat the status bar height is subtracted from the screen Y before it is applied.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            y = y - ScreenUtils.getStatusBarHeight();
        }
        tabContainer.setY(y);
    }

    /**
     * Called for each touch event.
     */
    public boolean dispatchTouch(MotionEvent event) {
        // make sure the tab bar is in the right place right after start
        syncTabPosition();
        // The event is observed but never consumed, so the views underneath still receive it.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Both the panel-resize origin and the gesture-classification origin start at the
                // down position.
                touchDownY = event.getRawY();
                downY = event.getRawY();
                downX = event.getRawX();
                firstMove = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                try {
                    // On release the header views snap to fully collapsed (0) or fully expanded
                    // (1) to match the layout's final state; the try block tolerates a null state.
                    if (dragLayout.getState().equals(DragTopLayout.d_2.COLLAPSED)) {
                        updateHeaderAlpha(0);
                    } else if (dragLayout.getState().equals(DragTopLayout.d_2.EXPANDED)) {
                        updateHeaderAlpha(1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A gesture classified as a vertical swipe finishes by asking the host activity to
                // go back, so the page closes by swiping.
                if (gestureState == 1) {
                    if (getContext() instanceof Activity) {
                        ((Activity) getContext()).onBackPressed();
                    }
                }
                sliding = false;
                gestureState = -1;
                break;
            case MotionEvent.ACTION_MOVE:
                // The panel is resized by dragging only while it is open and the drag progress is
                // exactly 0.
                if (headerExpanded && slideOffset == 0) {
                    ViewGroup.MarginLayoutParams pauseLayoutParams = (ViewGroup.MarginLayoutParams) extendLayout.getLayoutParams();

                    // On the first move touchDownY is reset, so the delta below covers this move
                    // only.
                    if (firstMove) {
                        touchDownY = event.getRawY();
                        firstMove = false;
                    }
                    // Each move adds the Y change since the previous event; for example a height
                    // of 600 px and a move of -50 px give 550 px.
                    dragDeltaY = event.getRawY() - touchDownY;
                    if (dragDeltaY < 0) {
                        // Dragging up shrinks the panel; reaching 0 or less pins it at 0 and marks
                        // it closed.
                        pauseLayoutParams.height += (int) dragDeltaY;
                        if (pauseLayoutParams.height <= 0) {
                            headerExpanded = false;
                            pauseLayoutParams.height = 0;
                        }
                        extendLayout.setLayoutParams(pauseLayoutParams);
                    } else {
                        pauseLayoutParams.height += (int) dragDeltaY;
                        // Dragging down grows the panel up to 237 dp, at which point it counts as
                        // open again.
                        if (pauseLayoutParams.height >= ScreenUtils.dpToPx(237)) {
                            headerExpanded = true;
                            pauseLayoutParams.height = ScreenUtils.dpToPx(237);
                        }
                        extendLayout.setLayoutParams(pauseLayoutParams);
                    }
                    // Storing the current Y makes the next move's delta incremental rather than
                    // measured from the start of the gesture.
                    touchDownY = event.getRawY();
                }
                // While a slide is running or the page cannot be slid away, any movement is
                // treated as not-a-back-swipe.
                boolean canSlideHide = canHandleSlide();
                // still sliding, or the page cannot be slid away
                if (sliding || !canSlideHide) {
                    gestureState = 2;
                } else {
                    // Positive values mean the finger moved up or left from where it went down.
                    moveDeltaY = downY - event.getRawY();
                    moveDeltaX = downX - event.getRawX();

                    // The first axis to pass the touch slop decides: vertical selects the back
                    // swipe, horizontal selects 2; once decided, the state does not change until
                    // release.
                    if (gestureState == -1 && Math.abs(moveDeltaY) > touchSlop) {
                        gestureState = 1;
                    } else if (gestureState == -1 && Math.abs(moveDeltaX) > touchSlop) {
                        gestureState = 2;
                    }

                }
                break;
        }
        // Returning false leaves the event to the normal dispatch path.
        return false;
    }

    /**
     * Sliding away is allowed only on the home-tag page, and then only when the current page's
     * list is at its top or there is no page to ask.
     */
    private boolean canHandleSlide() {
        if(!homeTag.equals(intentTag)){
            return false;
        }
        // With no pages yet, or an index out of range, nothing scrolls, so the slide is allowed.
        if (pageFragments == null || pageFragments.size() == 0 || currentPage >= pageFragments.size()) {
            return true;
        }
        BaseViewPagerFragment currentFragment = pageFragments.get(currentPage);
        if (currentFragment instanceof PersonalBaseFrag) {
            return ((PersonalBaseFrag) currentFragment).isListAtTop();
        } else if (currentFragment instanceof ColumnCommentFrag) {
            return ((ColumnCommentFrag) currentFragment).isListAtTop();
        }
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_homepage_v4;
    }

    @Override
    public void onCollectFinished() {
    }

    @Override
    public void initListeners() {
        // Screen width is read before any layout, because layoutHeader and initDragLayout size the
        // header from it.
        screenWidth = ScreenUtils.getScreenWidth();
        tabStrip = (PagerSlidingTabStrip2) findView(R.id.tab_layout_homepage_content);
        tabStripAnchor = findView(R.id.tab_layout_homepage_content1);
        tabContainer = findView(R.id.rl_tab_layout_homepage_content);
        viewPager = (ViewPager) findView(R.id.view_pager_homepage_content);
        signatureView = (TextView) findView(R.id.tv_homepage_top_autograph);
        subscribeBox = (CheckBox) findView(R.id.check_hompage_sub);
        subscribeBoxRight = (CheckBox) findView(R.id.check_hompage_sub_right);
        extendLayout = findView(R.id.layout_drag_extend);
        // The remaining header views are looked up by findViews, which initData relies on before
        // binding anything.
        findViews();
    }

    @Override
    public void initData() {
        // Presenter for the loading, error and bottom-menu UI over the page container; it must
        // exist before switchMode and releaseFragments, which read its bottom menu.
        topBarController = new DefaultActionPresenter(getActivity(), null) {
            @Override
            public ViewGroup getContainer() {
                return (RelativeLayout) findView(R.id.rv_fragment_homepage);
            }

            @Override
            public void onReloadClick() {
                loadPersonalInfo();
            }

            @Override
            protected boolean hasBottomMenu() {
                return true;
            }

            @Override
            protected List<String> getMenuItems() {
                List<String> list = new ArrayList<>();
                // The single menu entry is the share item, matched by tag in onMenuItemClick.
                list.add("MENU_ITEM_SHARE_TAG");
                return list;
            }

            @Override
            public void initBottomMenu() {
                super.initBottomMenu();
                if (bottomMenu != null) {
                    bottomMenu.addMenuItem("MENU_ITEM_SHARE_TAG", R.drawable.btn_menu_share_yellow_selector);
                }
            }

            @Override
            public void onMenuItemClick(String tag) {
                super.onMenuItemClick(tag);
                if ("MENU_ITEM_SHARE_TAG".equals(tag)) {
                    // Sharing does nothing until the profile has an id and share info with a
                    // non-empty URL.
                    if (userInfo == null || TextUtils.isEmpty(userInfo.getUserId()) || userInfo.getShareInfo() == null) {
                        return;
                    }
                    if (TextUtils.isEmpty(userInfo.getShareInfo().getUrl())) {
                        return;
                    }

                    // The popup is created once and reused; its scene info and callback are
                    // refreshed on every share tap.
                    if (shareMenu == null) {
                        shareMenu = new SharePopupWindow(getActivity());
                        shareMenu.setShareType(3);
                        shareMenu.setContentType(5);
                    }
                    // pageInfo must already exist, so the share item works only after a profile
                    // response has arrived.
                    shareMenu.bindSceneInfo(pageInfo, new AreaInfo(pageInfo.getReq_id(), StatCode.AREA_USER_HEADER),
                            new ItemInfo(pageInfo.getReq_id(), userInfo.getUserId(), "1003", null));
                    shareMenu.setShareCallback(new ShareActionHandler.ShareListener() {
                        @Override
                        public void onShareDone() {
                            showProgress(true);
                            showTip(R.string.share_success);
                        }

                        @Override
                        public void onShareAction(int type) {

                        }
                    });
                    shareMenu.showShare(viewPager, userInfo.getShareInfo()
                            .getTitle(), userInfo.getShareInfo().getSummary(),
                            userInfo.getShareInfo().getLogo(), userInfo.getShareInfo().getUrl());
                }
            }
        };

        // Pads the edit button by the status bar height so it sits below the status bar.
        ViewUtils.setPaddingTopWithStatusBar(userEditButton, 0);
        // touchSlop needs a context, so it is read here and not in the field initializer.
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();


        // Registration enables the @Subscribe handlers below; onDestroy unregisters.
        RxBus.get().register(this);
        Bundle bundle = getArguments();
        userInfo = (UserInfo) bundle.getSerializable("userInfo");
        userId = bundle.getString("userId");

        intentTag = bundle.getString("intentTag");

        // When no id was passed, the id comes from the passed UserInfo, which is then dropped so
        // bindUserInfo builds a fresh placeholder holding only that id.
        if (TextUtils.isEmpty(userId)) {
            userId = userInfo.getUserId();
            userInfo = null;
        }
        // Mode 0 with needLoadHeader true only hides the bottom back button, so it is safe before
        // initDragLayout runs.
        if (homeTag.equals(intentTag)) {
            switchModeNoAnim(0, true);
        }
        userEditButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (getActivity() instanceof V4PersonalHomeAty) {
                    ((V4PersonalHomeAty) getActivity()).onUserEditClick();
                } else if (getActivity() instanceof MainTabAty) {
                    ((MainTabAty) getActivity()).onUserEditClick();
                }
                ActionLogHelper.buildClickLog(pageInfo, "edit", new AreaInfo("", StatCode.AREA_USER_HEADER), null);

                Intent userEdit = new Intent(getActivity(), UserEditAty.class);
                getActivity().startActivity(userEdit);
            }

        });

        // Binding with needHeaderInit false ends in layoutHeader, so headerHeight is known before
        // initDragLayout sizes the header from it.
        bindUserInfo(userInfo, false);
        loginFollowChecker = new DetailActionPresenter(this);
        subscribeBox.setOnClickListener(this);
        subscribeBoxRight.setOnClickListener(this);
        // Starts empty; the pages are only created from the profile response.
        pageFragments = new ArrayList<BaseViewPagerFragment>();
        tabAdapter = new TabAdapter(getChildFragmentManager());
        viewPager.setAdapter(tabAdapter);
        // A limit of 3 keeps up to four pages alive, which covers the largest tab set built in
        // bindUserInfo.
        viewPager.setOffscreenPageLimit(3);
        viewPager.addOnPageChangeListener(pageChangeListener);
        // The related-users panel starts fully closed.
        ViewUtils.setSize(extendLayout, -1, ScreenUtils.dpToPx(0));
        initDragLayout();
        // Uses userInfo's id, which the bindUserInfo call above guarantees is set.
        loadPersonalInfo();
        // Young mode is applied after the first layout so the overlay can be placed under a
        // measured header.
        dragLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                dragLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                youngModeChange(new Object());
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling first keeps a late response from binding into destroyed views.
        if (personalRequest != null) {
            personalRequest.cancel();
            personalRequest = null;
        }
        releaseFragments();
        if (pageCallback != null) {
            pageCallback.stopPlayer();
        }
        RxBus.get().unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // ShareUtils gets the result first so share flows that return through an activity result
        // can finish.
        ShareUtils.onActivityResult(getActivity(), requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onFragmentHide() {
        // Cleared so a profile response arriving while hidden does not schedule a header layout
        // pass.
        visible = false;
    }

    /**
     * Looks up the views.
     */
    public void findViews() {
        // Views found here are used by layoutHeader, initDragLayout and updateHeaderAlpha; calling
        // those before this runs would hit null fields.
        dragLayout = (DragTopLayout) findView(R.id.drag_homepage_layout);
        topBarLayout = (RelativeLayout) findView(R.id.rv_homepage_top);
        backgroundImage = (SimpleDraweeView) findView(R.id.iv_homepage_top);
        nicknameView = (TextView) findView(R.id.tv_homepage_top);
        titleLayout = (RelativeLayout) findView(R.id.rl_homepage_top);
        avatarView = (SimpleDraweeView) findView(R.id.iv_homepage_top_head);
        tagView = (ImageView) findView(R.id.iv_homepage_top_tag);
        cardLayout = findView(R.id.rl_frag_homepage_card);
        // views that change with the mode
        userEditButton = findView(R.id.ll_homepage_user);
        userIcon = findView(R.id.img_homepage_user);
        userText = findView(R.id.tv_homepage_user);
        userIconRight = findView(R.id.img_homepage_user2);
    }

    /**
     * True when the host is MainTabAty showing its own-page tab, or when the host is
     * V4PersonalHomeAty.
     */
    private boolean isMainOrPersonalHost() {
        if (getContext() != null && getContext() instanceof MainTabAty) {
            if (((MainTabAty) getContext()).isMyPageTab()) {
                return true;
            }
        }
        return getContext() != null && getContext() instanceof V4PersonalHomeAty;
    }


    /**
     * Requests the personal home page info.
     */
    private void loadPersonalInfo() {
        // Cancels any earlier request so only the latest response can bind.
        if (personalRequest != null) {
            personalRequest.cancel();
            personalRequest = null;
        }
        // userInfo must be non-null here; every shown caller runs after bindUserInfo has set it.
        personalRequest = ApiRequests.getUserInfo(userInfo.getUserId(),
                new DataCallback<PersonalProtocol>() {
                    @Override
                    public void onStart() {
                        topBarController.showProgress(false);
                    }

                    @Override
                    public void onSuccess(PersonalProtocol protocol) {
                        topBarController.dismissProgress();
                        // pageInfo is built before bindUserInfo because the page fragments created
                        // there copy it into their arguments.
                        pageInfo = ActionLogHelper.newPageInfo(protocol.getReqId(), ReportCodes.PAGE_PERSONAL_HOME, userInfo.getUserId(), "1003");
                        bindUserInfo(protocol.getUserInfo(), true);
                    }

                    @Override
                    public void onError(String code, String msg) {
                        // The error view's reload action calls loadPersonalInfo again through
                        // onReloadClick.
                        topBarController.showError();
                        showToast(msg);
                    }

                });
    }

    /**
     * Releases the page fragments.
     */
    public void releaseFragments() {
        // Play fragments release their players, then the edit button and bottom menu are shown
        // again.
        if (pageFragments == null) {
            return;
        }
        for (int index = 0; index < pageFragments.size(); index++) {
            if (pageFragments.get(index) instanceof V4BasePlayFragment) {
                ((V4BasePlayFragment) pageFragments.get(index)).releasePlayer();
            }
        }
        setHeaderVisible(true);
        updateEditVisibility();
        if (topBarController.getBottomMenu() != null) {
            topBarController.getBottomMenu().getRootView().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Lays out the header and computes the animation values.
     */
    private void layoutHeader() {
        // Integer scaling from a 375-wide reference: a 1080 px screen gives 1080*211/375 = 607,
        // plus e.g. 72 for a visible status bar = 679.
        headerHeight = screenWidth * 211 / 375;
        if (ScreenUtils.isStatusBarVisible()) {
            headerHeight = headerHeight + ScreenUtils.getStatusBarHeight();
        }
        // Avatar size is 60/375 of the screen width; 1080 px gives 172, since the division is done
        // in ints.
        float avatraout = (screenWidth * 60 / 375);
        float headBottom = 0f;
        // Top margin of the avatar; with header height 679 the own page gets 679*50/211 = 160 and
        // other pages 679*35/211 = 112, plus 10 dp when the status bar shows.
        if (isSelf()) {
            headBottom = (headerHeight * 50 / 211);
        } else {
            headBottom = (headerHeight * 35 / 211);
            if (ScreenUtils.isStatusBarVisible()) {
                headBottom += ScreenUtils.dpToPx(10);
            }
        }
        // avatarTop is set to the avatar size, so nameY below places the name one avatar height
        // under the avatar's top.
        avatarTop = avatarSize = (int) avatraout;
        ViewUtils.setLeftTopMarginAndSize(avatarView, avatarSize, avatarSize,
                0, (int) headBottom);
        // For 1080 and 172 this gives (1080-172)/2 = 454, the avatar's centred left edge; it also
        // marks the layout as done for lazyLoad.
        headerOffset = (screenWidth - avatarSize) / 2;
        avatarBottomY = headBottom;
        float avatarBottomMargin = (headerHeight * 10 / 211);
        // Measured sizes are 0 until the views have been laid out, which is why later passes run
        // this method from layout listeners.
        int[] nameSize = ViewUtils.getMeasuredSize(titleLayout);
        int[] tagSize = ViewUtils.getMeasuredSize(tagView);

        ViewUtils.setLeftTopMarginAndSize(titleLayout, -1, -1, 0, (int) avatarBottomMargin);
        // The title block is centred on the name alone: the tag's width is taken out of the
        // block's width before centring.
        nameX = (screenWidth - (nameSize[0] - tagSize[0])) / 2.0f;
        // Expanded Y of the title: avatar top margin, plus avatar height, plus a gap of 10/211 of
        // the header.
        nameY = avatarBottomY + avatarTop + avatarBottomMargin;
        // Collapsed Y of the title: 17 dp above the header's bottom edge.
        nameTargetY = headerHeight - ScreenUtils.dpToPx(17) - nameSize[1];

        float signatureMargin = (headerHeight * 8 / 211);
        ViewUtils.setLeftTopMarginAndSize(signatureView, -1, -1, 0, (int) signatureMargin);

        float checkVMargin = (headerHeight * 24 / 211);
        float checkHMargin = (screenWidth * 54 / 375);
        float checkTopMargin = (headerHeight * 8 / 211);

        ViewUtils.setLeftTopMarginAndSize(subscribeBox, (int) checkHMargin, (int) checkVMargin, 0,
                (int) checkTopMargin);
        // The right-hand follow box ends 15 dp above the header bottom once collapsed; it starts
        // 10 dp below the status bar.
        checkTargetY = headerHeight - ScreenUtils.dpToPx(15) - (int) checkVMargin;
        checkStartY = ScreenUtils.getStatusBarHeight() + ScreenUtils.dpToPx(10);

        // The edit button is measured once here and fixed to that width.
        userEditX = ViewUtils.getMeasuredSize(userEditButton)[0];
        ViewUtils.setSize(userEditButton, userEditX, -1);
    }

    /**
     * Sets up the drag layout.
     */
    private void initDragLayout() {
        // Depends on headerHeight from layoutHeader; with 0 here the header and card would
        // collapse to nothing.
        ViewUtils.setSize(topBarLayout, screenWidth, headerHeight);
        cardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Card and top bar share the header height, and the tab bar starts right below it.
        cardLayout.getLayoutParams().height = headerHeight;
        topBarLayout.getLayoutParams().height = headerHeight;
        // Initial tab position before the first syncTabPosition call moves it to the anchor.
        tabContainer.setY(headerHeight);
        // Example: a 72 px status bar and a 679 px header give -607.
        scrollRange = ScreenUtils.getStatusBarHeight() - headerHeight;
        // The listener registered here tracks SLIDING to block back swipes during a slide and
        // forwards every progress value to updateHeaderAlpha.
        dragLayout.f(false)
                .d(ScreenUtils.dpToPx(54) + ScreenUtils.getStatusBarHeight())
                .a(new DragTopLayout.e_2() {
                    // Only SLIDING marks a slide in progress; both resting states clear it.
                    public void a(DragTopLayout.d_2 state) {
                        super.a(state);
                        if (DragTopLayout.d_2.EXPANDED == state) {
                            sliding = false;
                        } else if (DragTopLayout.d_2.COLLAPSED == state) {
                            sliding = false;
                        } else if (DragTopLayout.d_2.SLIDING == state) {
                            sliding = true;
                        }
                    }

                    // The progress runs from 0 when collapsed to 1 when expanded, which matches
                    // the snapping in dispatchTouch.
                    public void a(float percent) {
                        updateHeaderAlpha(percent);
                    }
                });
        // When the layout reports the panel closed, the flag is cleared so drag resizing and
        // showSubscribeUsers act again.
        dragLayout.setExtendCallback(new DragTopLayout.b_2() {
            @Override
            public void a() {
                headerExpanded = false;
            }
        });
        dragLayout.setVisibility(View.VISIBLE);
        dragLayout.postInvalidate();
    }


    /**
     * Applies the slide progress to the header views.
     *
     * @param percent
     */
    private void updateHeaderAlpha(float percent) {
        // The progress is stored first because dispatchTouch reads it to decide whether the panel
        // can be resized.
        slideOffset = percent;
        syncTabPosition();
        // Linear interpolation: at percent 1 the title sits at nameY, at 0 at nameTargetY, and at
        // 0.5 halfway between them.
        float nameYValue = nameY + (nameTargetY - nameY) * (1 - percent);
        titleLayout.setY(nameYValue);
        // Maps 0..1 to -1..1, so the expanded-state controls fade out in the first half of a
        // collapse; 0.75 gives 0.5 and 0.25 gives -0.5.
        float alpha = percent * 2 - 1;
        // On the own page the edit text and icon fade and slide with the progress, while the right
        // icon takes the opposite alpha and shows only in the collapsed half.
        if (isSelf()) {
            ViewUtils.setSize(userEditButton, userEditX, -1);
            userText.setAlpha(alpha);
            userIcon.setAlpha(alpha);
            ViewUtils.setLeftTopMarginAndSize(userText, -1, -1, ScreenUtils.dpToPx(20),
                    (int) (ScreenUtils.dpToPx(15) * percent));
            ViewUtils.setLeftTopMarginAndSize(userIcon, -1, -1, 0,
                    (int) (ScreenUtils.dpToPx(15) * percent));
            userIconRight.setAlpha(-alpha);
        } else {
            // For other users only one follow box shows: at or below the midpoint the right box
            // appears with alpha -alpha, e.g. 0.5 at percent 0.25, moving between checkStartY and
            // checkTargetY.
            if (alpha <= 0) {
                subscribeBox.setVisibility(View.GONE);
                subscribeBoxRight.setAlpha(-alpha);
                subscribeBoxRight.setVisibility(View.VISIBLE);
                subscribeBoxRight.setY(checkStartY + (1 - percent) * (checkTargetY - checkStartY));
            } else {
                subscribeBox.setVisibility(View.VISIBLE);
                subscribeBoxRight.setVisibility(View.GONE);
            }
            subscribeBox.setAlpha(alpha);
        }
        // Avatar and signature fade directly with the progress, reaching full opacity only when
        // fully expanded.
        avatarView.setAlpha(percent);
        signatureView.setAlpha(percent);
    }

    /**
     * Sets whether the drag layout can be dragged.
     *
     * @param drag
     */
    public void setDragLayoutEnabled(boolean drag) {
        // The null check lets login and mode handlers call this before initDragLayout has run.
        if (dragLayout != null) {
            dragLayout.c(drag);
        }
    }

    /**
     * Shows the follow state.
     *
     * @param isSelected
     */
    private void setFollowChecked(boolean isSelected) {
        // The own page has no follow control, so nothing changes there.
        if (isSelf()) {
            return;
        }
        if (subscribeBox != null) {
            subscribeBox.setChecked(isSelected);
            if (isSelected) {
                subscribeBox.setText(R.string.category_subscribed);
            } else {
                subscribeBox.setText(R.string.category_sub);
            }
        }
        if (subscribeBoxRight != null) {
            subscribeBoxRight.setChecked(isSelected);
            if (isSelected) {
                subscribeBoxRight.setText(R.string.category_subscribed);
            } else {
                subscribeBoxRight.setText(R.string.category_sub);
            }
        }
    }

    /**
     * Binds the user info.
     *
     * @param info
     * @param needHeaderInit
     */
    @SuppressWarnings("serial")
    private void bindUserInfo(UserInfo info, boolean needHeaderInit) {
        // Without profile data, a placeholder holds the known id and, on the own page, the
        // logged-in user's picture, nickname and signature.
        if (info == null) {
            userInfo = new UserInfo();
            userInfo.setUserId(userId);
            if (isSelf()) {
                userInfo.setPic(MelsaNorApplication.getInstance().getUserInfo().getPic());
                userInfo.setNickname(MelsaNorApplication.getInstance().getUserInfo().getNickname());
                userInfo.setSignature(MelsaNorApplication.getInstance().getUserInfo().getSignature());
            }
        } else {
            userInfo = info;
        }
        // The header is bound from the merged userInfo, never from the raw argument, so the
        // fallbacks above take effect.
        bindUserHeader(userInfo);
        CommonUtils.loadBigImageOrDefault(backgroundImage, userInfo.getBackgroundImg());
        updateEditVisibility();
        // The tag icon shows for every level except "0"; a missing level also shows it.
        if (!"0".equals(userInfo.getLevel())) {
            tagView.setVisibility(View.VISIBLE);
        } else {
            tagView.setVisibility(View.GONE);
        }
        // needHeaderInit is true only for a profile response; the placeholder path simply lays out
        // the header.
        if (needHeaderInit) {
            // Level "2" users open on the second page, index 1.
            if ("2".equals(userInfo.getLevel())) {
                currentPage = 1;
            } else {
                currentPage = 0;
            }
            // The follow box is hidden on the own page and otherwise shows the response's follow
            // state.
            if (isSelf()) {
                subscribeBox.setVisibility(View.GONE);
            } else {
                subscribeBox.setVisibility(View.VISIBLE);
                setFollowChecked("1".equals(userInfo.getIsFollow()));
            }
            // A header that has not been laid out yet while visible is measured after the next
            // layout pass.
            if (nameTargetY == 0 && visible) {
                topBarLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        topBarLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        layoutHeader();
                    }
                });
            }
            // the timeline page is always present
            PersonalDynamicFrag dynamicFrag = new PersonalDynamicFrag();
            // pageListener loads currentPage once this page is created, so the first page gets
            // data without a page-selected event.
            dynamicFrag.setCreateCallback(pageListener);
            dynamicFrag.setListener(pageCallback);
            Bundle bundle = new Bundle();
            bundle.putString("userId", userInfo.getUserId());
            // getPageInfo returns the pageInfo built just before this call in onSuccess.
            bundle.putSerializable("PageInfo", getPageInfo());
            bundle.putString("intentTag", intentTag);
            dynamicFrag.setArguments(bundle);
            pageFragments.add(dynamicFrag);
            // Level "1" keeps a single page and only changes the tag image.
            if ("1".equals(userInfo.getLevel())) {
                tagView.setImageResource(R.drawable.my_page_paike);
            }
            // Any level other than "0" and "1" gets the visible tab bar and a video page; only
            // level "2" adds more pages and titles, so other levels show two pages with empty
            // titles.
            if (!"0".equals(userInfo.getLevel()) && !"1".equals(userInfo.getLevel())) {
                tabContainer.setVisibility(View.VISIBLE);
                tabStripAnchor.setVisibility(View.VISIBLE);
                tabStrip.setShouldExpand(true);
                tabStrip.setTitleTabClick(tabClickListener);
                // videos
                {
                    PersonalVideoFrag videoFrag = new PersonalVideoFrag();
                    videoFrag.setCreateCallback(pageListener);
                    Bundle videoBundle = new Bundle();
                    videoBundle.putString("userId", userInfo.getUserId());
                    videoBundle.putSerializable("PageInfo", getPageInfo());
                    videoBundle.putString("intentTag", intentTag);
                    videoFrag.setArguments(videoBundle);
                    pageFragments.add(videoFrag);
                }
                // Paint used only to measure text width for sizing the tab strip.
                final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setColor(Color.parseColor("#333333"));
                paint.setTextSize(14);
                if ("2".equals(userInfo.getLevel())) {
                    tagView.setImageResource(R.drawable.my_page_paike_blue);
                    // With albums the order is timeline, video, album, comments; without,
                    // timeline, video, comments, which is the order onPageSelected assumes for
                    // index 2.
                    if ("1".equals(userInfo.getHasAlbum())) {
                        // albums
                        PersonalAlbumFrag albumFrag = new PersonalAlbumFrag();
                        albumFrag.setCreateCallback(pageListener);
                        Bundle albumBundle = new Bundle();
                        albumBundle.putString("userId", userInfo.getUserId());
                        albumBundle.putSerializable("PageInfo", getPageInfo());
                        albumBundle.putString("intentTag", intentTag);
                        albumFrag.setArguments(albumBundle);
                        pageFragments.add(albumFrag);
                        // The title array must have at least as many entries as the pages built
                        // here, since getPageTitle indexes it by position.
                        tabTitles = MelsaNorApplication.getAppContext().getResources()
                                .getStringArray(R.array.personal_homepage_v4);
                        // The measured width of the literal text at size 14 sets how much of the
                        // spare screen width the strip gives up.
                        int totalWidth = (int) paint.measureText("\u52a8\u6001\u89c6\u9891\u4e13\u8f91\u8ba8\u8bba");
                        // With a 1080 px screen and 100 px of text, the strip is 1080-(980/5) =
                        // 884 px wide and 44 dp high.
                        ViewUtils.setSize(tabStrip,ScreenUtils.getScreenWidth()-(ScreenUtils.getScreenWidth()-totalWidth)/5,ScreenUtils.dpToPx(44));

                    } else {
                        tabTitles = MelsaNorApplication.getAppContext().getResources()
                                .getStringArray(R.array.personal_homepage_v4_2);
                        int totalWidth = (int) paint.measureText("\u52a8\u6001\u89c6\u9891\u53d1\u8a00");
                        ViewUtils.setSize(tabStrip,ScreenUtils.getScreenWidth()-(ScreenUtils.getScreenWidth()-totalWidth)/4,ScreenUtils.dpToPx(44));
                    }
                    // The comment page receives scrollRange so it can relate its scrolling to the
                    // header.
                    ColumnCommentFrag columnCommentFrag = ColumnCommentFrag.newInstance(userInfo.getUserId(), scrollRange, 2, getPageInfo(), intentTag);
                    pageFragments.add(columnCommentFrag);

                }
            }
            // The adapter reads pageFragments directly, so it must be notified before the tab
            // strip attaches to the pager.
            tabAdapter.notifyDataSetChanged();
            tabStrip.setViewPager(viewPager);
            // Index 0 is the pager's default, so only a preset page needs an explicit jump, done
            // without animation.
            if (currentPage != 0) {
                viewPager.setCurrentItem(currentPage, false);
            }
        } else {
            // The placeholder path measures the header immediately; this is the call that sets
            // headerHeight before initDragLayout.
            layoutHeader();
        }

    }

    /**
     * Loads the data of the fragment at the given position.
     *
     * @param position
     */
    private void loadFragmentData(int position) {
        try {
            // PersonalBaseFrag pages are told they are shown; other pages go through lazyLoad, and
            // any exception is logged rather than thrown.
            if (pageFragments.get(position) instanceof PersonalBaseFrag) {
                ((PersonalBaseFrag) pageFragments.get(position)).onPageShown();
            } else {
                pageFragments.get(position).lazyLoad();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the edit button only on the own page.
     */
    private void updateEditVisibility() {
        // Can run before findViews, for example from releaseFragments.
        if (userEditButton == null) {
            return;
        }
        userEditButton.setVisibility(isSelf() ? View.VISIBLE : View.GONE);
    }

    /**
     * Loads the current page once a page fragment has been created.
     */
    PersonalBaseFrag.CreateCallback pageListener = new PersonalBaseFrag.CreateCallback() {
        // Every created page triggers a load of currentPage, not of its own index.
        @Override
        public void onCreated() {
            loadFragmentData(currentPage);
        }
    };

    /**
     * Whether this is the logged-in user's own page.
     *
     * @return
     */
    private boolean isSelf() {
        // Not logged in means never the own page; otherwise the id of userInfo, or the passed
        // userId, is compared with the logged-in id, so userInfo must be non-null.
        if (MelsaNorApplication.getInstance().getUserInfo() == null) {
            return false;
        }
        String compareId = userInfo.getUserId();
        if (TextUtils.isEmpty(compareId)) {
            compareId = userId;
        }
        if (MelsaNorApplication.getInstance().getUserInfo().getUserId().equals(compareId)) {
            return true;
        }
        return false;
    }

    /**
     * Wraps a single exposure item in a list and logs it against pageInfo; a null item logs
     * nothing.
     */
    private void reportExpItems(ExpItemsInfo item) {
        if (item == null) {
            return;
        }
        List<ExpItemsInfo> items = new ArrayList<ExpItemsInfo>();
        items.add(item);
        ActionLogHelper.buildExposureLog(pageInfo, items);
    }

    /**
     * Both popup callbacks cast the host to V4PersonalHomeAty to report whether a popup is
     * showing.
     */
    @Override
    public void onBeforeShow() {
        ((V4PersonalHomeAty) getActivity()).setPopupShowing(true);
    }

    @Override
    public void onDismissed() {
        ((V4PersonalHomeAty) getActivity()).setPopupShowing(false);
    }

    /**
     * Handles the back key; returns true when it was consumed.
     */
    @Override
    public boolean isLazyLoadEnabled() {
        // The back key counts as handled only when a listener is set and consumes it; the pages
        // are then released and playback stops.
        if (scrollListener != null && scrollListener.consumeBack()) {
            releaseFragments();
            if (pageCallback != null) {
                pageCallback.stopPlayer();
            }
            return true;
        }
        return false;
    }

    @Override
    public void setActionDone(boolean actionResult) {
        // The follow presenter's progress and result callbacks are shown through the top-bar
        // presenter.
        topBarController.showProgress(actionResult);
    }

    @Override
    public void resetActionState() {
        topBarController.dismissProgress();
    }

    @Override
    public void showResultToast(int code) {
        // When the login check passes the result tip is shown; otherwise the progress indicator is
        // just dismissed.
        if (CommonUtils.checkLoginForAction(getContext(), code)) {
            topBarController.showTip(code);
        } else {
            topBarController.dismissProgress();
        }
    }

    @Override
    public void showErrorToast(int res) {
        showToastRes(res);
    }

    @Override
    public void showErrorMessage(String msg) {
        showToast(msg);
    }

    @Override
    public void onFollowFinished() {
        // The boxes are set from userInfo's follow flag after the presenter has finished.
        if ("1".equals(userInfo.getIsFollow())) {
            setFollowChecked(true);
        } else {
            setFollowChecked(false);
        }
        // An open related-users panel is given a null bean when the follow finishes.
        if (headerExpanded) {
            relateHolder.setBean((VerRecyclerItemBean) null);
        }
        // The first page is told the new follow state when it is a play fragment.
        if (pageFragments != null && pageFragments.size() > 0 && pageFragments.get(0) instanceof V4BasePlayFragment) {
            ((V4BasePlayFragment) pageFragments.get(0)).updateFollowState(userInfo);
        }
    }

    @Override
    public void showSubscribeUsers(List<UserInfo> relateUsers) {
        // An already open panel is neither refilled nor animated again.
        if (headerExpanded) {
            return;
        }
        headerExpanded = true;
        // The holder is created once on extendLayout and reused, so its listener and log
        // parameters are set only the first time; pageInfo must exist by then.
        if (relateHolder == null) {
            relateHolder = new VerDetailRelateNodesHolder(getContext(), extendLayout);
            relateHolder.setListener(new BaseRecyclerHolder.ItemEventListener() {
                @Override
                public void onItemEvent(int eventType, int extraType, int position, View view) {
                    // position indexes the holder's current user list.
                    UserInfo info = relateHolder.getUserInfos().get(position);
                    // Event 1 logs a click and opens that user's home page; event 15 toggles
                    // following; the close event collapses the panel.
                    if (eventType == 1) {

                        String uid = info.getUserId();
                        String actionCode = ActionLogHelper.getListCheckType(info);
                        ActionLogHelper.buildClickLog(pageInfo, actionCode, new AreaInfo(pageInfo.getReq_id(), StatCode.AREA_RELATED_USERS),
                                new ItemInfo(pageInfo.getReq_id(), uid, "1003", null), null);

                        IntentNavigator.openPersonalHomeNoId(getContext(), info);
                    } else if (eventType == 15) {
                        // follow action
                        if (loginFollowChecker.toggleFollow(getActivity(), info, true, headerExpanded)) {
                            // The reported action follows the item's follow flag as read after
                            // toggleFollow returns true.
                            if ("0".equals(info.getIsFollow())) {
                                reportEvent(info.getUserId(), StatCode.AREA_RELATED_USERS, "subscribe", "1003", null, null);
                            } else {
                                reportEvent(info.getUserId(), StatCode.AREA_RELATED_USERS, "unsubscribe", "1003", null, null);
                            }

                        } else {
                            // not logged in: report the click without an action
                            reportEvent(info.getUserId(), StatCode.AREA_RELATED_USERS, "", "1003", null, null);
                        }
                    } else if (eventType == VerDetailRelateNodesHolder.CLOSE_ITEM_ID) {
                        // Collapsing starts the animation and clears the flag at once, so the
                        // panel can be reopened.
                        animateDragHeight(false);
                        headerExpanded = false;
                    }
                }

                @Override
                public void onReachStart() {
                    // Exposure is reported only when the holder has an item to report.
                    ExpItemsInfo expItemsInfo = relateHolder.getExpItemsInfo();
                    if (expItemsInfo == null) {
                        return;
                    }
                    reportExpItems(expItemsInfo);
                }
            });
            relateHolder.setLogParamsWithNode(pageInfo.getReq_id(), pageInfo.getPv_id(), pageInfo.getPage_id(), StatCode.AREA_RELATED_USERS);
        }
        // The list is replaced on every call that gets this far, then the panel animates open.
        relateHolder.setUserInfos(relateUsers, null);
        animateDragHeight(true);
    }

    @Override
    public void onClick(View view) {
        // Both follow boxes share one handler; the reported action follows userInfo's flag after
        // toggleFollow returns true, and an empty action is reported when it returns false.
        if (R.id.check_hompage_sub == view.getId() || R.id.check_hompage_sub_right == view.getId()) {
            if (loginFollowChecker.toggleFollow(getActivity(), userInfo, true, headerExpanded)) {
                if ("0".equals(userInfo.getIsFollow())) {
                    reportEvent(userInfo.getUserId(), StatCode.AREA_USER_HEADER, "subscribe", "1003", null, null);
                } else {
                    reportEvent(userInfo.getUserId(), StatCode.AREA_USER_HEADER, "unsubscribe", "1003", null, null);
                }
            } else {
                // not logged in: report the click without an action
                reportEvent(userInfo.getUserId(), StatCode.AREA_USER_HEADER, "", "1003", null, null);
            }
        } else if (R.id.tv_homepage_top == view.getId() || R.id.iv_homepage_top_head == view.getId()) {

            if (dragLayout == null) {
                return;
            }
            // A name or avatar tap posts the close-main-table event only when dragLayout.d()
            // returns true.
            if (dragLayout.d()) {
                RxBus.get().post("CLOSE_MAIN_TABLE_GO_MYPAGE", new Object());
            }

        }
    }

    /**
     * Marks the shown user as followed and lets the first page refresh its follow state when it is
     * a play fragment.
     */
    public void onFollowSuccess() {
        userInfo.setIsFollow("1");
        setFollowChecked(true);
        if (pageFragments != null && pageFragments.size() > 0 && pageFragments.get(0) instanceof V4BasePlayFragment) {
            ((V4BasePlayFragment) pageFragments.get(0)).refreshCurrentFollow();
        }
    }

    /**
     * Showing restores the edit button according to isSelf rather than forcing it visible; hiding
     * forces both edit button and bottom menu to GONE.
     */
    public void setHeaderVisible(boolean visible) {
        if (visible) {
            updateEditVisibility();
            if (topBarController.getBottomMenu() != null) {
                topBarController.getBottomMenu().getRootView().setVisibility(View.VISIBLE);
            }
        } else {
            userEditButton.setVisibility(View.GONE);
            if (topBarController.getBottomMenu() != null) {
                topBarController.getBottomMenu().getRootView().setVisibility(View.GONE);
            }
        }
    }

    /**
     * Runs switchMode with scrolling enabled.
     */
    public void switchModeNoAnim(int mode, boolean needLoadHeader) {
        switchMode(mode, needLoadHeader, true);
    }

    /**
     * Nothing happens until the presenter has a bottom menu, since both modes restyle its back
     * button.
     */
    public void switchMode(int mode, boolean needLoadHeader, boolean scrollEnable) {
        if (topBarController.getBottomMenu() != null) {
            // Mode 0 leaves top mode and hides the back button; drag is only re-enabled when no
            // header load is pending.
            if (mode == 0) {
                inTopMode = false;
                topBarController.getBottomMenu().getRootView()
                        .findViewById(R.id.btn_bottom_back)
                        .setVisibility(View.GONE);
                if (!needLoadHeader) {
                    setDragLayoutEnabled(scrollEnable);
                }
            } else if (mode == 1) {
                // Mode 1 enters top mode, stops counting as sliding and shows a 24 dp close
                // button.
                inTopMode = true;
                sliding = false;
                ((ImageView) topBarController.getBottomMenu().getRootView().findViewById(R.id.btn_bottom_back)).setImageResource(R.drawable.iv_close_userpage_back);
                topBarController.getBottomMenu().getRootView().findViewById(R.id.btn_bottom_back)
                        .setPadding(ScreenUtils.dpToPx(5), ScreenUtils.dpToPx(2), ScreenUtils.dpToPx(5), ScreenUtils.dpToPx(8));
                ViewUtils.setSize(topBarController.getBottomMenu().getRootView().findViewById(R.id.btn_bottom_back), ScreenUtils.dpToPx(24), ScreenUtils.dpToPx(24));
                topBarController.getBottomMenu().getRootView()
                        .findViewById(R.id.btn_bottom_back)
                        .setVisibility(View.VISIBLE);
                // In top mode the content fills the screen below the collapse offset.
                dragLayout.setContentHeight
                        (ScreenUtils.getScreenHeight() - dragLayout
                                .getCollapseOffset());
                dragLayout.b();
            }
        }
    }

    public void refreshFragments() {
        // Only the home-tag page, outside top mode and with a known user id, refreshes: existing
        // pages re-fetch their data, and with no pages the profile is requested again, which then
        // builds them.
        if (homeTag.equals(intentTag) && !inTopMode && userInfo != null && !TextUtils.isEmpty(userInfo.getUserId())) {
            if (pageFragments != null && pageFragments.size() != 0) {
                for (BaseViewPagerFragment pageFragment : pageFragments) {
                    if (pageFragment instanceof PersonalBaseFrag) {
                        ((PersonalBaseFrag) pageFragment).refreshData();
                    } else if (pageFragment instanceof ColumnCommentFrag) {
                        ((ColumnCommentFrag) pageFragment).refreshData();
                    }
                }
            } else {
                loadPersonalInfo();
            }
        }

    }

    private VerDetailRelateNodesHolder relateHolder;

    /**
     * Animates the panel height between 0 and 237 dp over 200 ms, moving the floating tab bar with
     * each frame.
     */
    private void animateDragHeight(final boolean isShow) {
        try {
            // Matches the 237 dp limit used when the panel is resized by dragging.
            int datHeight = ScreenUtils.dpToPx(237);
            ValueAnimator animator = null;
            if (isShow) {
                animator = ValueAnimator.ofInt(0, datHeight);
            } else {
                animator = ValueAnimator.ofInt(datHeight, 0);
            }
            animator.setDuration(200);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (int) animation.getAnimatedValue();
                    ViewUtils.setSize(extendLayout, -1, value);
                    syncTabPosition();
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    ValueAnimator v = (ValueAnimator) animation;
                    int value = (int) v.getAnimatedValue();
                    ViewUtils.setSize(extendLayout, -1, value);
                    // Exposure of the related users is reported only after an opening animation.
                    if (isShow) {
                        reportExpItems(relateHolder.getExpItemsInfo());
                    }
                }
            });
            animator.start();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setScrollListener(BackPressHandler listener) {
        this.scrollListener = listener;
    }

    /**
     * Shows the user's name, signature and avatar.
     **/
    private void bindUserHeader(UserInfo info) {
        // An empty nickname shows the default name and leaves userInfo's nickname unchanged; a
        // real one is copied into userInfo.
        String name = info.getNickname();
        if (TextUtils.isEmpty(name)) {
            name = CommonUtils.getStringRes(R.string.def_name);
        } else {
            this.userInfo.setNickname(info.getNickname());
        }
        // The name is shortened through SystemUtils.truncateByWidth with a limit of 20 before
        // display, and the title is then re-centred.
        name = SystemUtils.truncateByWidth(name, 20, true);
        nicknameView.setText(name);
        setupNameAlignment();

        String siganture = info.getSignature();
        if (TextUtils.isEmpty(siganture)) {
            siganture = "";
        } else {
            this.userInfo.setSignature(info.getSignature());
        }
        signatureView.setText(siganture);

        // Some users get an avatar loaded with a 100 dp corner radius; the rest get a plain
        // circle.
        if (MelsaNorApplication.getInstance().needsRoundedAvatar(info)) {
            CommonUtils.loadCircleImageWithRadius(avatarView, info.getPic(),
                    ScreenUtils.dpToPx(100));
        } else {
            CommonUtils.loadCircleImage(avatarView, info.getPic());
        }
        this.userInfo.setPic(info.getPic());

        nicknameView.setOnClickListener(this);
        avatarView.setOnClickListener(this);
    }

    /**
     * Centring waits for the next layout pass, because the new text changes the title's measured
     * width.
     */
    private void setupNameAlignment() {
        if (titleLayout == null) {
            return;
        }
        titleLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                titleLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                try {
                    int[] nameSize = ViewUtils.getMeasuredSize(titleLayout);
                    // A hidden tag takes no width, so the name alone is centred.
                    int[] tagSize = tagView.getVisibility() == View.VISIBLE ? ViewUtils.getMeasuredSize(tagView) : new int[]{0, 0};
                    int nameWidth = nameSize[0] - tagSize[0];
                    // Example: a 1080 px screen, a 300 px title and a 40 px tag give (1080-260)/2
                    // = 410.
                    int side = (screenWidth - nameWidth) / 2;
                    nameX = side;

                    titleLayout.setX(nameX);
                    titleLayout.requestLayout();
                    titleLayout.invalidate();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Whether the given user info differs from the shown one.
     */
    private boolean isUserChanged(UserInfo userInfo) {
        // With no shown user id the incoming info always counts as changed.
        if (this.userInfo == null || TextUtils.isEmpty(this.userInfo.getUserId())) {
            return true;
        } else {
            // Unchanged only when the shown nickname is non-empty and nickname, signature and
            // picture all match; an empty shown nickname always counts as changed.
            if (!TextUtils.isEmpty(this.userInfo.getNickname())
                    && this.userInfo.getNickname().equals(
                    userInfo.getNickname())
                    && TextUtils.equals(this.userInfo.getSignature(),
                    userInfo.getSignature())
                    && TextUtils.equals(this.userInfo.getPic(), userInfo.getPic())) {
                return false;
            }

        }
        return true;
    }

    /**
     * Logs a click against this page's request id; pageInfo must already exist.
     */
    public void reportEvent(String userId, String code, String clickType, String type, ItemPositionInfo info, Extrainfo extrainfo) {
        ActionLogHelper.buildClickLog(pageInfo, clickType, new AreaInfo(pageInfo.getReq_id(), code),
                new ItemInfo(pageInfo.getReq_id(), userId, type, info), extrainfo);
    }

    /**********
     * User info updates
     **************************/
    @Subscribe(tags = {@Tag("USER_INFOE_REFRESH")})
    public void rxBusClassifyReset(Object object) {
        // The new details come from the application's logged-in user, not from the event payload.
        UserInfo info = MelsaNorApplication.getInstance().getUserInfo();
        // The header is rebound only on the logged-in user's own page when the shown details differ.
        if (info != null && !TextUtils.isEmpty(info.getUserId()) && isSelf() && isUserChanged(info)) {
            bindUserHeader(info);
        }
    }

    /**
     * Shows the edit button once the user has logged in.
     *
     * @param object
     */
    @Subscribe(tags = {@Tag("LOGIN_IN")})
    public void rxBusLoginIn(Object object) {

        // Only the own page reacts to login.
        if (!isSelf()) {
            return;
        }
        // Dragging is disabled at once, and the views update 100 ms later on the layout's handler.
        setDragLayoutEnabled(false);
        dragLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateEditVisibility();
                if (isSelf()) {
                    // On the own page the follow box becomes INVISIBLE, so it still keeps its
                    // space in the layout.
                    subscribeBox.setVisibility(View.INVISIBLE);
                } else {
                    subscribeBox.setVisibility(View.VISIBLE);
                    boolean isFollow = "1".equals(userInfo.getIsFollow());
                    setFollowChecked(isFollow);
                }
            }
        }, 100);
    }

    @Subscribe(tags = {@Tag("YOUNG_MODE_CHANGE")})
    public void youngModeChange(Object object) {
        // Turning young mode on stops playback before covering the content; turning it off only
        // hides an overlay that already exists.
        if (YoungModeManager.getInstance().isYoungModeOn()) {

            if (pageCallback != null) {
                pageCallback.stopPlayer();
            }
            showYoungMode();
        } else {
            if (youngModeView != null) {
                youngModeView.setVisibility(View.GONE);
            }
        }
    }

    private void showYoungMode() {

        try {
            if (youngModeView == null) {
                // The stub is inflated once; later calls reuse the same view.
                youngModeView = ((ViewStub) findView(R.id.viewsub_young)).inflate();
                // The overlay starts below the header, so the header stays visible and usable.
                ViewUtils.setSizeAndMargins(youngModeView, -1, -1, 0, headerHeight, 0, 0);
                // The empty click listener makes the overlay take taps, so the content underneath
                // cannot be touched.
                youngModeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                youngModeView.setBackgroundResource(R.color.li_common_white);
                View youngImg = youngModeView.findViewById(R.id.img_young);
                // The image is 230/375 of the screen width, e.g. 662 px on a 1080 px screen.
                int imgWidth = ScreenUtils.getScreenWidth() * 230 / 375;
                ViewUtils.setSizeAndMargins(youngImg, imgWidth, imgWidth, -ScreenUtils.dpToPx(7), ScreenUtils.dpToPx(60), 0, 0);
            }
            youngModeView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
