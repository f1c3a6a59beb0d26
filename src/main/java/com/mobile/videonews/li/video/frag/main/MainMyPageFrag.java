/*
 * Runs the personal tab as a sliding sheet. The my-page fragment sits in myLocalContainer, whose
 * top margin slides over a layer holding either the login fragment or the logged-in home fragment,
 * chosen by login state. Drags reported by the my-page fragment move the margin. On release the
 * sheet snaps back to expandedOffset or slides off the bottom via closeMainTab, and
 * animateToExpanded brings it back. currentOffset records the settled margin, while animating,
 * switching and tabClosed keep the drag, reopen and touch paths apart; initData needs the
 * containers that initListeners looks up.
 */
package com.mobile.videonews.li.video.frag.main;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;
import com.mobile.videonews.li.sdk.frag.BaseFragment;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.ads.OneClickLoginHelper;
import com.mobile.videonews.li.video.frag.author.V4PersonalHomeFrag;
import com.mobile.videonews.li.video.net.http.request.ProtocolRequest;
import com.mobile.videonews.li.video.net.http.protocol.common.FreeFlowInfo;
import com.mobile.videonews.li.video.player.control.PlayerViewHost;

/**
 * 个人中心
 */
public class MainMyPageFrag extends BaseFragment {
    private PersonalV4MyPageFrag myPageFrag;
    /**
     * Height given to the sheet container, and also the top margin at which the sheet counts as
     * closed, since closeMainTab slides down to it. It starts as screen plus status bar height,
     * and onHeaderHeightChanged may shrink it to the header height.
     */
    private int contentHeight;
    /**
     * Smallest top margin a drag may reach: 30 dp at start, then set by onHeaderHeightChanged,
     * where it can fall below 30 dp.
     */
    private int minOffset;
    /**
     * Resting top margin of the open sheet, 155/375 of the screen width: a 1080 px wide screen
     * gives 1080*155/375 = 446 px.
     */
    private int expandedOffset;
    /**
     * Top margin at the last settled position. Drags add their running delta to it without
     * changing it; it is rewritten only when a drag ends, an animation ends or a layer is shown.
     */
    private int currentOffset;
    private ValueAnimator offsetAnimator;
    /**
     * True from start to end of the closeMainTab slide; drag updates are dropped meanwhile.
     */
    private boolean animating;
    /**
     * True while the animateToExpanded slide runs, so a second call does not start another;
     * cleared on its end or cancel.
     */
    private boolean switching;
    private View myLocalContainer;
    private View loginContainer;
    private View loginedUserContainer;
    private FragmentManager fragmentManager;
    private PersonalV4LoginFrag loginFrag;
    private V4PersonalHomeFrag personalHomeFrag;
    private ProtocolRequest requestHolder;
    /**
     * Set when the sheet closes and cleared when it reopens or a layer is shown; touches are
     * forwarded to the home fragment only while it is set.
     */
    private boolean tabClosed = false;
    /**
     * Player host handed to the home fragment when that fragment is created, and told to stop
     * playing on reopen; it must be set before the home fragment is built to reach it.
     */
    private PlayerViewHost playerCallback;

    @Override
    public int getLayoutId() {
        return R.layout.frag_main_my_v4_page;
    }

    @Override
    public void initViews() {

    }


    @Override
    public void lazyLoad() {
        if (null != personalHomeFrag) {
            personalHomeFrag.lazyLoad();
        }
        if (null != myPageFrag) {
            myPageFrag.lazyLoad();
        }
    }

    @Override
    public void onFragmentHide() {
        if (null != personalHomeFrag) {
            personalHomeFrag.onFragmentHide();
        }
    }

    @Override
    public void initListeners() {
        myLocalContainer = findView(R.id.content_mylocal_person);
        loginContainer = findView(R.id.content_login_person);
        loginedUserContainer = findView(R.id.content_logined_userinfo);
    }

    @Override
    public void initData() {
        // 注册RxBus
        RxBus.get().register(this);
        contentHeight = ScreenUtils.getScreenHeight() + ScreenUtils.getStatusBarHeight();
        myPageFrag = new PersonalV4MyPageFrag();
        expandedOffset = ScreenUtils.getScreenWidth() * 155 / 375;
        minOffset = ScreenUtils.dp2px(30);
        currentOffset = expandedOffset;
        // bindScrollListener must follow the creation of myPageFrag, because it registers the
        // listener on that instance.
        bindScrollListener();

        // Children are added through the activity's fragment manager into containers of this
        // fragment's layout.
        fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.content_mylocal_person, myPageFrag);
        transaction.commit();
        MelsaNorApplication app = MelsaNorApplication.getApp();
        // The show methods return early when their fragment already exists, so only the matching
        // layer is built.
        if (app.isLoggedIn()) {
            showPersonalHomeFrag();
            loginedUserContainer.setVisibility(View.VISIBLE);
            loginContainer.setVisibility(View.GONE);
        } else {
            showLoginFrag();
            loginedUserContainer.setVisibility(View.GONE);
            loginContainer.setVisibility(View.VISIBLE);
        }
        refreshMyPage();
    }

    private void bindScrollListener() {
        myPageFrag.setScrollListener(new PersonalV4MyPageFrag.PageScrollListener() {
            @Override
            public void onScrollChanged(float delta) {
                if (animating) {
                    return;
                }
                // currentOffset stays fixed during a drag, so delta is read as the distance from
                // where the drag began. From 446, a delta of -500 gives -54, which is raised to
                // minOffset; there is no upper bound.
                int newOffset = (int) (currentOffset + delta);
                if (newOffset < minOffset) {
                    newOffset = minOffset;
                }
                ViewUtils.setLeftTopMarginAndSize(myLocalContainer, ScreenUtils.getScreenWidth(), contentHeight, 0, newOffset);
                if (newOffset >= expandedOffset) {
                    // pull down to log in
                    double factor = (double) (newOffset - expandedOffset) / 700d;
                    if (loginFrag != null) {
                        loginFrag.fadeHeader(factor, true);
                    }
                } else {
                    if (loginFrag != null) {
                        loginFrag.fadeHeader(0, true);
                    }
                }
                // The header follows every drag step with finished set to false; onScrollFinished
                // sends the final offset with true.
                if (loginFrag != null) {
                    loginFrag.moveHeader(delta, false);
                }
            }

            @Override
            public void onScrollFinished(boolean isForward, float offset) {
                // Same clamping as during the drag, but this result becomes the new settled
                // currentOffset.
                int newOffset = (int) (currentOffset + offset);
                if (newOffset < minOffset) {
                    newOffset = minOffset;
                }
                currentOffset = newOffset;
                if (loginFrag != null) {
                    loginFrag.moveHeader(offset, true);
                }
                // Picks the landing spot by distance below the resting margin. With expandedOffset
                // 446, a release at 600 leaves 154, under 260, so the sheet animates back up in
                // 200 ms. A release at 720 leaves 274 and closes the sheet. At or above 446 the
                // remainder is not positive, so the sheet stays where released.
                int remainHeight = currentOffset - expandedOffset;
                if (remainHeight < 260) {
                    if (remainHeight > 0) {
                        offsetAnimator = ValueAnimator.ofInt(currentOffset, expandedOffset);
                        offsetAnimator.setDuration(200);
                        offsetAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                int offset = (int) animation.getAnimatedValue();
                                ViewUtils.setLeftTopMarginAndSize(myLocalContainer, ScreenUtils.getScreenWidth(), contentHeight, 0, offset);
                            }
                        });
                        offsetAnimator.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animator) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animator) {
                                // currentOffset keeps the release point until here, so a drag
                                // started mid-animation adds its delta to that point.
                                currentOffset = expandedOffset;
                            }

                            @Override
                            public void onAnimationCancel(Animator animator) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animator) {

                            }
                        });
                        offsetAnimator.start();
                        if (loginFrag != null) {
                            loginFrag.fadeHeader(0, true);
                        }
                    }
                } else {
                    closeMainTab(null);
                }
            }

            @Override
            public void onHeaderHeightChanged(float height) {
                // contentHeight is reset to the full height first, so minOffset is always computed
                // from it whatever an earlier call left.
                int defaultTotal = ScreenUtils.getScreenHeight() + ScreenUtils.getStatusBarHeight();
                contentHeight = defaultTotal;

                // Space above the header after 48 dp and the status bar. With a 2412 px total, a
                // 72 px status bar and 48 dp as 144 px, a 1800 px header gives 396, which is
                // capped to 60 dp. A 2200 px header gives -4, which is kept and makes
                // contentHeight 2200. The sheet takes the header's height only when the result is
                // 30 dp or less.
                minOffset = (int) (contentHeight - height - ScreenUtils.dp2px(48) - ScreenUtils.getStatusBarHeight());
                contentHeight = (int) height;
                if (minOffset >= ScreenUtils.dp2px(60)) {
                    minOffset = ScreenUtils.dp2px(60);
                    contentHeight = defaultTotal;
                } else if (minOffset > ScreenUtils.dp2px(30)) {
                    minOffset = ScreenUtils.dp2px(30);
                    contentHeight = defaultTotal;
                }
            }
        });
    }

    /**
     * Bus request to reopen the sheet; a type of "1" makes the home fragment switch back with
     * animation, any other value without.
     */
    @Subscribe(tags = {@Tag("USER_WINDOW_REFRESH")})
    public void goToBackMyPageFrag(String type) {
        if (null != loginFrag) {
            loginFrag.resetHeader();
        }
        animateToExpanded(type);
    }

    /**
     * Builds the login layer once: it removes the home fragment and resets the sheet to
     * expandedOffset. It leaves the visibility of the two layer containers to its callers, which
     * set it right after.
     */
    private void showLoginFrag() {
        if (loginFrag != null) {
            return;
        }
        if (null != personalHomeFrag) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(personalHomeFrag);
            transaction.commitAllowingStateLoss();
            personalHomeFrag = null;
        }
        tabClosed = false;
        myLocalContainer.setVisibility(View.VISIBLE);
        RxBus.get().post("OPEN_TABLE", "2");
        currentOffset = expandedOffset;
        ViewUtils.setLeftTopMarginAndSize(myLocalContainer, ScreenUtils.getScreenWidth(), contentHeight, 0, expandedOffset);
        loginFrag = new PersonalV4LoginFrag();
        loginFrag.setLoginListener(new PersonalV4LoginFrag.LoginListener() {
            @Override
            public void onClose(boolean transitionOnly) {
                loginFrag.resetHeader();
                backToMyPage();
            }

            @Override
            public void onLoginSuccess(boolean welcome) {
                // Login state is checked again, so a success callback while still logged out
                // changes nothing.
                if (MelsaNorApplication.getApp().isLoggedIn()) {
                    showPersonalHomeFrag();
                }
            }

            @Override
            public void onExpand(boolean signOut) {
                if (loginFrag != null) {
                    loginFrag.moveHeader(Integer.MAX_VALUE, true);
                }
                closeMainTab(null);
            }
        });
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.content_login_person, loginFrag);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Counterpart of showLoginFrag that sets the container visibility itself and builds the home
     * fragment with the current user info and the player host.
     */
    private void showPersonalHomeFrag() {
        if (null != personalHomeFrag) {
            return;
        }
        tabClosed = false;
        if (loginFrag != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(loginFrag);
            transaction.commitAllowingStateLoss();
            loginFrag = null;
        }
        loginContainer.setVisibility(View.GONE);
        loginedUserContainer.setVisibility(View.VISIBLE);
        myLocalContainer.setVisibility(View.VISIBLE);
        RxBus.get().post("OPEN_TABLE", "2");

        currentOffset = expandedOffset;
        ViewUtils.setLeftTopMarginAndSize(myLocalContainer, ScreenUtils.getScreenWidth(), contentHeight, 0, expandedOffset);
        Bundle bundle = new Bundle();
        bundle.putSerializable("userInfo", MelsaNorApplication.getApp().getLoginUserInfo());
        bundle.putString("intentTag", "1001");
        personalHomeFrag = new V4PersonalHomeFrag();
        personalHomeFrag.setArguments(bundle);
        personalHomeFrag.setPageCallback(playerCallback);
        personalHomeFrag.setScrollListener(new V4PersonalHomeFrag.BackPressHandler() {
            @Override
            public boolean consumeBack() {
                // Every back press in the home fragment is consumed and reopens the sheet.
                backToMyPage();
                return true;
            }
        });
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.content_logined_userinfo, personalHomeFrag);
        transaction.commitAllowingStateLoss();
        personalHomeFrag.lazyLoad();
    }

    /**
     * Closes the sheet by sliding its top margin from currentOffset down to contentHeight in 200
     * ms. It is reached from the bus and also from a drag release or the login layer's expand,
     * where object is null.
     */
    @Subscribe(tags = {@Tag("CLOSE_MAIN_TABLE_GO_MYPAGE")})
    public void closeMainTab(Object object) {
        // Set before the slide starts, so touch forwarding begins at once rather than at the end.
        tabClosed = true;
        offsetAnimator = ValueAnimator.ofInt(currentOffset, contentHeight);
        offsetAnimator.setDuration(200);
        offsetAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int offset = (int) animation.getAnimatedValue();
                ViewUtils.setLeftTopMarginAndSize(myLocalContainer, ScreenUtils.getScreenWidth(), contentHeight, 0, offset);
            }
        });
        offsetAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                animating = false;
                // The container is hidden only after the slide. currentOffset becomes
                // contentHeight, so a later animateToExpanded starts from the bottom.
                myLocalContainer.setVisibility(View.GONE);
                RxBus.get().post("CLOSE_TABLE", "1");
                currentOffset = contentHeight;
                // 关闭主容器Tab
                if (null != personalHomeFrag) {
                    // Puts the home fragment into mode 1; animateToExpanded returns it to mode 0.
                    personalHomeFrag.switchModeNoAnim(1, false);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        // The main tab bar is disabled as the slide starts, while CLOSE_TABLE follows only when it
        // ends.
        offsetAnimator.start();
        // 禁用主容器Tab
        RxBus.get().post("DISABLED_MAIN_TABLE", "");
        if (loginFrag != null) {
            loginFrag.onFirstResume();
            loginFrag.fadeHeader(1, true);
        }
    }

    private void backToMyPage() {
        animateToExpanded("");
    }

    /**
     * myPageFrag reloads and tabClosed clears even when the sheet is already open. The home
     * fragment is reset to mode 0, its pages released and playback stopped even while a slide
     * runs, because the switching check comes after that.
     */
    private void animateToExpanded(String paramsType) {
        tabClosed = false;
        if (myPageFrag != null) {
            myPageFrag.lazyLoad();
        }

        if (currentOffset == expandedOffset) {
            return;
        }
        if (null != personalHomeFrag) {
            if ("1".equals(paramsType)) {
                personalHomeFrag.switchMode(0, false, false);
            } else {
                personalHomeFrag.switchModeNoAnim(0, false);
            }
            personalHomeFrag.releaseFragments();
            if (playerCallback != null) {
                playerCallback.stopPlay();
            }
        }
        if (switching) {
            return;
        }
        // Starts from currentOffset, where the sheet was last recorded.
        offsetAnimator = ValueAnimator.ofInt(currentOffset, expandedOffset);
        offsetAnimator.setDuration(200);
        offsetAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int offset = (int) animation.getAnimatedValue();
                ViewUtils.setLeftTopMarginAndSize(myLocalContainer, ScreenUtils.getScreenWidth(), contentHeight, 0, offset);
            }
        });
        offsetAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                currentOffset = expandedOffset;
                // 打开主容器Tab
                RxBus.get().post("OPEN_TABLE", "2");
                switching = false;
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                switching = false;
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        offsetAnimator.start();
        switching = true;
        // closeMainTab hid the container when it finished, so the container is shown again as the
        // slide back begins.
        myLocalContainer.setVisibility(View.VISIBLE);
    }

    /**
     * 退出登录
     */
    @Subscribe(tags = {@Tag("SETTING_LOGIN_OUT")})
    public void chageUserStatusLoginOut(Object obj) {
        // On sign-out the one-click login helper is set up again before the login layer is shown.
        OneClickLoginHelper.getInstance().init();
        refreshLoginState();
    }

    /**
     * 登陆
     */
    @Subscribe(tags = {@Tag("LOGIN_IN")})
    public void chageUserStatusLoinIn(Object object) {
        // On sign-in the one-click login helper is torn down.
        OneClickLoginHelper.getInstance().destroy();
        refreshLoginState();
    }

    /**
     * Refreshes the my-page content, then shows the layer for the new login state; that show
     * method removes the other layer's fragment.
     */
    private void refreshLoginState() {
        resetMyPage();
        updateMyPageStatus();
        MelsaNorApplication app = MelsaNorApplication.getApp();
        if (app.isLoggedIn()) {
            showPersonalHomeFrag();
            loginedUserContainer.setVisibility(View.VISIBLE);
            loginContainer.setVisibility(View.GONE);
        } else {
            showLoginFrag();
            loginedUserContainer.setVisibility(View.GONE);
            loginContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 我的页面-免流红点
     */
    @Subscribe(tags = {@Tag("FREE_FLOW_USER"), @Tag("FREE_FLOW_USER_2")})
    public void showMyFreeRedFlow(Object object) {
        // Only FreeFlowInfo payloads update the tip; any other object on these tags is ignored.
        if (myPageFrag != null && object instanceof FreeFlowInfo) {
            myPageFrag.clearFreeFlowTip(((FreeFlowInfo) object).getStatus());
        }
    }

    /**
     * 关闭赚钱红点
     */
    @Subscribe(tags = {@Tag("MY_EARN_REDPOINT_CLOSE")})
    public void closeMyEarnPoint(Object object) {
        if (myPageFrag != null) {
            myPageFrag.hideMoneyTip();
        }
    }

    /**
     * 我的消息红点
     */
    @Subscribe(tags = {@Tag("MY_MESSAGE_REDPOINT_CLOSE")})
    public void closeMyMessagePoint(Object o) {
        if (myPageFrag != null) {
            myPageFrag.hideMessageTip();
        }
    }

    @Override
    public void onDestroy() {
        // 反册RxBus
        RxBus.get().unregister(this);
        super.onDestroy();
        if (requestHolder != null) {
            requestHolder.cancel();
            requestHolder = null;
        }
    }

    public void setMyPageEnabled(Boolean enable) {
        if (myPageFrag != null) {
            myPageFrag.setDownloadTipVisible(enable);
        }
    }

    public void setMyPageTab(int tabIndex) {
        if (myPageFrag != null) {
            myPageFrag.updateFlowReadState(tabIndex);
        }
    }

    public void refreshMyPage() {
        if (myPageFrag != null) {
            myPageFrag.refreshTipPoints();
        }
    }

    public void resetMyPage() {
        if (myPageFrag != null) {
            myPageFrag.updateBiankeVisibility();
        }
    }

    public void updateMyPageStatus() {
        if (myPageFrag != null) {
            myPageFrag.reload();
        }
    }

    public void refreshPersonalHome() {
        if (personalHomeFrag != null) {
            personalHomeFrag.releaseFragments();
        }
    }

    public void setPersonalHomeEnabled(boolean enable) {
        if (personalHomeFrag != null) {
            personalHomeFrag.setHeaderVisible(enable);
        }
    }

    public void forwardTouchEvent(MotionEvent event) {
        // Touches reach the home fragment only while the sheet is closed and a home fragment
        // exists; otherwise they stop here.
        if (tabClosed && personalHomeFrag != null) {
            personalHomeFrag.dispatchTouch(event);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results go on to the login layer only.
        if (null != loginFrag) {
            loginFrag.onRequestPermissionsResult(requestCode,
                    permissions, grantResults);
        }
    }

    @Subscribe(tags = {@Tag("YOUNG_MODE_CHANGE")})
    public void youngModeChange(Object object) {
        if (myLocalContainer != null) {
            // Moves the layout back to expandedOffset without changing currentOffset, tabClosed or
            // the container's visibility.
            ViewUtils.setLeftTopMarginAndSize(myLocalContainer, ScreenUtils.getScreenWidth(), contentHeight, 0, expandedOffset);
        }
    }

    public void setPlayerCallback(PlayerViewHost playerCallback) {
        this.playerCallback = playerCallback;
    }
}
