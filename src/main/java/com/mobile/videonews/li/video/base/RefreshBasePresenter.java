/*
 * Owns the page's LiRefreshView and optional BottomMenuView and turns presenter calls into states
 * of them. The constructor stores the context, adds the refresh view and bottom menu to the
 * container chosen by getContainer, then reads the page hooks once through applyPageHooks; since
 * these overrides run before a subclass's own fields are set, they must not depend on those
 * fields. Nearly every state method goes through getRefreshView, which builds the view lazily when
 * construction found no container and does nothing when it still cannot. The helper groups near
 * the end are aliases for one view state each, sharing the flags progressShown,
 * progressCancelable, loadingEnabled, tipsEnabled and tipSuccess.
 */
package com.mobile.videonews.li.video.base;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.mobile.videonews.li.sdk.callback.PresenterCallback;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.callback.VideoPageView;
import com.mobile.videonews.li.video.util.CommonUtils;
import com.mobile.videonews.li.video.widget.BottomMenuView;
import com.mobile.videonews.li.video.widget.LiRefreshView;

import java.util.List;

public abstract class RefreshBasePresenter extends LogBasePresenter implements LiRefreshView.ReloadClickListener,
        VideoPageView {
    /**
     * Used to build the views and to resolve the default container; both init methods return early
     * without it.
     */
    protected Context context;

    /**
     * Null when no container was found; getRefreshView retries creation on demand.
     */
    protected LiRefreshView refreshView;

    protected BottomMenuView bottomMenu = null;

    public RefreshBasePresenter(Context context, PresenterCallback callback) {
        super(callback);
        this.context = context;
        this.callback = callback;
        // Order matters: the refresh view is added before the bottom menu, so with the default
        // overlay the menu lands above it in the container, and the hooks are applied last because
        // several of them act on the refresh view.
        initRefreshView();
        initBottomMenu();
        applyPageHooks();
    }

    /**
     * Applies the hooks a page may override (they are read once, here in the constructor).
     */
    private void applyPageHooks() {
        // Both flags are copied once here; later calls to setCancelable or setEnabled change them
        // for the rest of the page.
        progressCancelable = isCancelable();
        loadingEnabled = isEnabled();
        // Refresh stays enabled only when all three hooks answer true; any false removes the
        // reload click listener from the refresh view.
        if (!(isRefreshEnabled() && isPullEnabled() && canRefresh())) {
            setRefreshEnabled(false);
        }
        if (isFullScreen() || isFullScreenSlide()) {
            setFullScreen(true);
        }
        if (isCustomStyle() && refreshView != null) {
            refreshView.setBackground(null);
        }
        // A ready page starts with the refresh view hidden rather than in whatever state it was
        // created in.
        if (isPageReady()) {
            showContent();
        }
    }

    @Override
    public ViewGroup getContainer() {
        // A page may name its own container through one of the hooks below.
        if (useCustomContainer() || isCustomContainer() || useContainerView() || useContainer()
                || hasCustomContainer()) {
            // When any container hook answers true, the first non-null of the five getters wins;
            // if all are null the default lookup below still runs.
            ViewGroup custom = getView();
            if (custom == null) {
                custom = getContainerView();
            }
            if (custom == null) {
                custom = getRootLayout();
            }
            if (custom == null) {
                custom = getRankContainer();
            }
            if (custom == null) {
                custom = getParentLayout();
            }
            if (custom != null) {
                return custom;
            }
        }
        // The default is the view with id rv_recycler_list in the Activity; a context that is not
        // an Activity yields no container, and then no refresh view or menu is built.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return (ViewGroup) activity.findViewById(R.id.rv_recycler_list);
        }
        return null;
    }

    @Override
    public void onReloadClick() {
        onReload();
    }

    /** The reload action behind the error view's tap; pages override it and call super. */
    public void onReload() {

        // The load-more state is turned off and loading turned on before onRetry, so a page's
        // retry starts from a loading state.
        setLoadMoreEnabled(false);
        setLoading(true);
        onRetry();
    }

    /** Hook: the user asked to load the page again (after setLoading(true)). */
    public void onRetry() {
    }

    // Hooks a page overrides to describe itself; all are read while the presenter is built.

    /** The page gives its container through getView, getContainerView, getRootLayout or getRankContainer. */
    protected boolean useCustomContainer() {
        return false;
    }

    protected boolean isCustomContainer() {
        return false;
    }

    protected boolean useContainerView() {
        return false;
    }

    protected boolean useContainer() {
        return false;
    }

    protected boolean hasCustomContainer() {
        return false;
    }

    public ViewGroup getView() {
        return null;
    }

    public ViewGroup getContainerView() {
        return null;
    }

    public ViewGroup getRootLayout() {
        return null;
    }

    public RelativeLayout getRankContainer() {
        return null;
    }

    public ViewGroup getParentLayout() {
        return null;
    }

    /** The refresh view is added above the page content (true) or below it. */
    protected boolean isOverlay() {
        return true;
    }

    /** The refresh view covers the whole page. */
    protected boolean isFullScreen() {
        return false;
    }

    protected boolean isFullScreenSlide() {
        return false;
    }

    /** Tapping the error view reloads. */
    protected boolean isRefreshEnabled() {
        return true;
    }

    protected boolean isPullEnabled() {
        return true;
    }

    protected boolean canRefresh() {
        return true;
    }

    /** A touch cancels the progress. */
    protected boolean isCancelable() {
        return false;
    }

    /** Loading and progress are shown. */
    protected boolean isEnabled() {
        return true;
    }

    /** The refresh view has no background of its own. */
    protected boolean isCustomStyle() {
        return false;
    }

    /** The page content is ready at once, so no state is shown at the start. */
    protected boolean isPageReady() {
        return false;
    }

    /** Whether the bottom menu may be built at all. */
    protected boolean isMenuEnabled() {
        return true;
    }


    public LiRefreshView getRefreshView() {
        // Creates the view lazily when the constructor found no container; it stays null while the
        // context or container are missing.
        if (refreshView == null) {
            initRefreshView();
        }
        return refreshView;
    }

    /**
     * 获取底部菜单
     *
     * @return
     */
    public BottomMenuView getBottomMenu() {
        if (bottomMenu == null) {
            // initBottomMenu may still leave it null, so callers check the result.
            initBottomMenu();
        }
        return bottomMenu;
    }

    /**
     * 设置底部菜单的显示隐藏：传 true 隐藏，传 false 显示
     */
    public void setBottomMenuVisible(boolean isvisible) {
        if (getBottomMenu() != null) {
            if (isvisible) {
                // Hiding uses GONE, so the menu also stops taking layout space.
                getBottomMenu().getRootView().setVisibility(View.GONE);
            } else {
                getBottomMenu().getRootView().setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 创建刷新视图并加入容器
     */
    private void initRefreshView() {

        if (context == null || getContainer() == null) {
            return;
        }

        refreshView = new LiRefreshView(context);
        refreshView.setLiReloadClick(this);

        // An overlay (the default) sits above the page content; otherwise it goes below it.
        if (isOverlay()) {
            // Adding without an index appends the view as the last child, so it draws above the
            // page content; index 0 puts it beneath every existing child.
            getContainer().addView(refreshView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            getContainer().addView(refreshView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

    }


    /**
     * 创建 底部菜单
     */
    public void initBottomMenu() {

        // The menu is laid out with a RelativeLayout rule, so any other container type gets no
        // menu.
        if (context == null || !(getContainer() instanceof RelativeLayout)) {
            return;
        }

        RelativeLayout container = (RelativeLayout) getContainer();

        // getMenuItems is called even when isMenuEnabled then stops the build.
        List<String> items = getMenuItems();

        if (!isMenuEnabled()) {
            return;
        }
        // As && binds tighter than ||, the build stops when there is no container, or when there
        // are no items and hasBottomMenu is false; items null with hasBottomMenu true still builds
        // a menu with null items.
        if (container == null || !hasBottomMenu() && items == null) {
            return;
        }
        bottomMenu = new BottomMenuView(context, items);
        bottomMenu.setClickListener(new BottomMenuView.MenuClickListener() {
            @Override
            public void onItemClick(String item) {
                // The close item goes to the back listener set by setOnBackClickListener when
                // there is one, else to onBackPressed when the context is an Activity, and does
                // nothing otherwise; every other item goes to onMenuItemClick.
                if ("MENU_ITEM_CLOSE_TAG".equals(item) && backClickListener != null) {
                    backClickListener.onClick(bottomMenu.getRootView());
                } else if ("MENU_ITEM_CLOSE_TAG".equals(item)) {
                    if (context instanceof Activity) {
                        ((Activity) context).onBackPressed();
                    }
                } else {
                    onMenuItemClick(item);
                }
            }
        });
        View view = bottomMenu.getRootView();

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The menu view fills the container in both directions while aligned to its bottom.
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        container.addView(view, params);
    }

    /**
     * Receives every menu item except the close tag; the default does nothing.
     */
    protected void onMenuItemClick(String item) {

    }

    /**
     * 默认不创建底部菜单
     *
     * @return true 即使没有菜单项也创建底部菜单
     */
    protected boolean hasBottomMenu() {
        return false;
    }


    protected List<String> getMenuItems() {
        return null;
    }

    /**
     * 判断刷新视图是否正在显示
     *
     * @return
     */
    public boolean isRefreshViewShown() {
        // Only VISIBLE counts; INVISIBLE, GONE or no view at all answer false.
        if (refreshView != null && refreshView.getVisibility() == View.VISIBLE) {
            return true;
        }
        return false;
    }

    @Override
    public void setState(int state) {
        // Every state call is a no-op when no refresh view exists.
        if (getRefreshView() != null) {
            getRefreshView().showYoung(state);
        }

    }

    public void showYoungMode() {
        setState(0);
    }

    @Override
    public void showContent() {
        if (getRefreshView() != null) {
            getRefreshView().showHidden();
        }
    }

    @Override
    public void showError() {
        if (getRefreshView() != null) {
            getRefreshView().showClickToLoad();
        }
    }

    @Override
    public void showNoNetwork() {
        if (getRefreshView() != null) {
            getRefreshView().showHidden();
        }
    }

    @Override
    public void hideEmpty() {
        if (getRefreshView() != null) {
            getRefreshView().showClickToLoad();
        }
    }


    @Override
    public void setLoadMoreEnabled(boolean enabled) {
        if (getRefreshView() != null) {
            getRefreshView().showLoading(enabled);
        }
    }

    public void hideLoading() {
        if (getRefreshView() != null) {
            getRefreshView().hideAndCenter();
        }
    }

    @Override
    public void showLoading() {
        if (getRefreshView() != null) {
            getRefreshView().hideAndCenter();
        }
    }

    /**
     * 通过检查时显示对应提示，否则调用 hideAndCenter
     *
     * @param position
     */
    @Override
    public void removeItem(int position) {
        // When CommonUtils.checkLoginForAction passes for the position, the position is shown as a
        // success message; otherwise hideAndCenter runs on the refresh view.
        if (CommonUtils.checkLoginForAction(getContext(), position)) {
            if (getRefreshView() != null) {
                getRefreshView().showSuccessMessage(position);
            }
        } else {
            if (getRefreshView() != null) {
                getRefreshView().hideAndCenter();
            }
        }
    }

    /**
     * @param position
     * @param count
     */
    @Override
    public void updateTab(int position, int count) {
        if (getRefreshView() != null) {
            getRefreshView().showTimedMessage(position, count);
        }
    }

    @Override
    public void updateTitle(int position, String text) {
        if (getRefreshView() != null) {
            getRefreshView().showTimedMessageText(position, text);
        }
    }

    @Override
    public void showTip(int position, String text) {
        if (getRefreshView() != null) {
            getRefreshView().showMessageText(position, text);
        }
    }

    /**
     * @param position
     * @param count
     */
    @Override
    public void updateItem(int position, int count) {
        if (getRefreshView() != null) {
            getRefreshView().showMessage(position, count);
        }
    }

    @Override
    public void setRefreshListener(LiRefreshView.ReloadClickListener listener) {
        if (getRefreshView() != null) {
            getRefreshView().setLiReloadClick(listener);
        }
    }

    @Override
    public void setRetryListener(View.OnClickListener listener) {
        getRefreshView();
    }

    public void showSuccessMessageWithExit(int id, boolean isBtnExit) {
        if (getRefreshView() != null) {
            getRefreshView().showSuccessMessageWithExit(id, isBtnExit);
        }
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }



    // ------------------------------------------------------------------ page state helpers
    // Pages drive the refresh view through the presenter under several names; each group below
    // is one state of the view.

    /** 进度（遮罩式 loading）是否显示中 */
    private boolean progressShown;
    /** 进度显示时点击可取消 */
    private boolean progressCancelable;
    /** 为 false 时不显示提示消息 */
    private boolean tipsEnabled = true;
    /** 为 false 时页面不显示加载中 */
    private boolean loadingEnabled = true;
    /** 下一条提示按成功样式显示 */
    private boolean tipSuccess;
    /** 状态栏透明时刷新视图让出状态栏高度 */
    private boolean immersive;
    /**
     * Set by setOnBackClickListener; when null the menu's close item falls back to onBackPressed.
     */
    private View.OnClickListener backClickListener;
    /**
     * Created on the first getTopBar call and reused after that.
     */
    private MenuBar menuBar;

    /** 刷新视图（加载、出错、空页面都显示在它上面） */
    public View getLoadingView() {
        return getRefreshView();
    }

    public View getRootView() {
        return getLoadingView();
    }

    public RefreshBasePresenter getStateLayout() {
        return this;
    }

    public RefreshBasePresenter getLoadingHelper() {
        return this;
    }

    /** 页面加载中：isGrandBg 为 true 时带背景 */
    public void showLoading(boolean isGrandBg) {
        // Does nothing when loading was disabled through isEnabled or setEnabled.
        if (loadingEnabled && getRefreshView() != null) {
            getRefreshView().showLoading(isGrandBg);
        }
    }

    public void showLoadingView(boolean isGrandBg) {
        showLoading(isGrandBg);
    }

    public void showCardLoading() {
        showLoading(false);
    }

    /** true 隐藏页面的加载中，false 显示 */
    public void setLoadingHidden(boolean hidden) {
        if (hidden) {
            hideLoadingView();
        } else {
            showLoading(false);
        }
    }

    /** 点击重新加载时回调 listener（代替本 presenter 的 onReloadClick） */
    public void setReloadClickListener(LiRefreshView.ReloadClickListener listener) {
        // Replaces this presenter as the reload listener, so onReload and onRetry are no longer
        // called on tap.
        setRefreshListener(listener);
    }

    /** 隐藏页面的加载中 */
    public void hideLoadingView() {
        if (getRefreshView() != null) {
            getRefreshView().hideAndCenter();
        }
    }

    public void dismissLoading() {
        hideLoadingView();
    }

    public void hideRefreshing() {
        hideLoadingView();
    }

    public void hideRefreshView() {
        hideLoadingView();
    }

    /** 加载失败：显示点击重新加载 */
    public void showErrorView() {
        // The error state is shown through hideEmpty, which puts the refresh view into
        // click-to-load.
        hideEmpty();
    }

    public void showLoadError() {
        showErrorView();
    }

    public void showLoadFailed() {
        showErrorView();
    }

    public void showReloadView() {
        showErrorView();
    }

    /** 显示点击重新加载，或换成加载中 */
    public void setReloadVisible(boolean visible) {
        if (visible) {
            showErrorView();
        } else {
            showLoading(false);
        }
    }

    public void hideErrorView() {
        showContent();
    }

    public void restoreView() {
        showContent();
    }

    /** 空页面：图标与文字 */
    public void showEmpty(int iconRes, int textRes) {
        if (getRefreshView() != null) {
            getRefreshView().showMessage(iconRes, textRes);
        }
    }

    public void showEmpty(int iconRes, String text) {
        if (getRefreshView() != null) {
            getRefreshView().showMessageText(iconRes, text);
        }
    }

    public void showEmpty() {
        // Uses the default no-data icon and text.
        showEmpty(R.drawable.no_data_default, R.string.column_page_no_data);
    }

    public void showEmptyTip(int iconRes, int textRes) {
        showEmpty(iconRes, textRes);
    }

    public void showEmptyView(int iconRes, int textRes) {
        showEmpty(iconRes, textRes);
    }

    /** 遮罩式进度：cancelable 为 true 时点击可取消 */
    public void showProgress(boolean cancelable) {
        // The flag is stored even when nothing is shown, so a later setProgressVisible(true)
        // reuses it.
        progressCancelable = cancelable;
        if (!loadingEnabled || getRefreshView() == null) {
            return;
        }
        progressShown = true;
        getRefreshView().showLoading(true);
        // Each call sets a new touch listener; it returns false so the touch still reaches the
        // view, and an up event hides the progress only while it is shown and cancelable.
        getRefreshView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, android.view.MotionEvent event) {
                if (progressShown && progressCancelable && event.getAction() == android.view.MotionEvent.ACTION_UP) {
                    hideProgress();
                }
                return false;
            }
        });
    }

    public void hideProgress() {
        // The flag is cleared before hiding, so isLoading then depends only on the refresh view's
        // visibility.
        progressShown = false;
        hideLoadingView();
    }

    public void dismissProgress() {
        hideProgress();
    }

    public boolean isLoading() {
        // True while a progress is flagged or the refresh view is visible at all, whatever state
        // it shows.
        return progressShown || isRefreshViewShown();
    }

    public void setProgressVisible(boolean visible) {
        if (visible) {
            // Showing reuses the last cancelable value from showProgress, setCancelable,
            // setDismissOnTouch or isCancelable.
            showProgress(progressCancelable);
        } else {
            hideProgress();
        }
    }

    public void setLoadingState(boolean loading) {
        setProgressVisible(loading);
    }

    public void setSubmitting(boolean submitting) {
        setProgressVisible(submitting);
    }

    public void setRequesting(boolean requesting) {
        setProgressVisible(requesting);
    }

    public void setLoadingShown(boolean shown) {
        setProgressVisible(shown);
    }

    /** 操作进行中（false）时遮住页面，完成（true）后恢复 */
    public void setActionEnabled(boolean done) {
        if (done) {
            hideProgress();
        } else {
            // A pending action shows a progress that a touch cannot cancel.
            showProgress(false);
        }
    }

    public void setCancelable(boolean cancelable) {
        progressCancelable = cancelable;
    }

    public void setDismissOnTouch(boolean dismiss) {
        progressCancelable = dismiss;
    }

    /** 是否显示页面加载中与进度 */
    public void setEnabled(boolean enabled) {
        // Only showLoading(boolean) and showProgress check this flag.
        loadingEnabled = enabled;
    }

    public void setShowLoading(boolean show) {
        setEnabled(show);
    }

    public void setDialogEnabled(boolean enabled) {
        setEnabled(enabled);
    }

    public void setup(boolean enabled) {
        setEnabled(enabled);
    }

    /** 点击重新加载是否可用 */
    public void setRefreshEnabled(boolean enabled) {
        if (getRefreshView() != null) {
            // false detaches any reload listener, including one set through
            // setReloadClickListener; true restores this presenter.
            getRefreshView().setLiReloadClick(enabled ? this : null);
        }
    }

    public void setPullEnabled(boolean enabled) {
        setRefreshEnabled(enabled);
    }

    public void setTipsEnabled(boolean enabled) {
        tipsEnabled = enabled;
    }

    public void setTipSuccess(boolean success) {
        tipSuccess = success;
    }

    /** 短暂显示的提示，按成功样式 */
    public void showMessage(int textRes) {
        // Respects setTipsEnabled, while showSuccess below shows its message regardless.
        if (tipsEnabled && getRefreshView() != null) {
            getRefreshView().showSuccessMessage(textRes);
        }
    }

    /** 短暂显示的提示，exit 为 true 时提示结束后关闭页面 */
    public void showMessage(int textRes, boolean exit) {
        if (tipsEnabled) {
            showSuccessMessageWithExit(textRes, exit);
        }
    }

    /** 成功提示，exit 为 true 时提示结束后关闭页面 */
    public void showSuccess(int textRes, boolean exit) {
        showSuccessMessageWithExit(textRes, exit);
    }

    public void showToast(int textRes) {
        showToastRes(textRes);
    }

    public void showMessageRes(int textRes) {
        showMessage(textRes);
    }

    public void showResultToast(int textRes) {
        showMessage(textRes);
    }

    public void showResultToast(int textRes, boolean exit) {
        showMessage(textRes, exit);
    }

    public void showToastResWithFlag(int textRes, boolean exit) {
        showMessage(textRes, exit);
    }

    public void showToastRes(int textRes, boolean exit) {
        showMessage(textRes, exit);
    }

    /** 短暂提示；setTipSuccess(true) 后的一次按成功样式 */
    public void showTip(int textRes) {
        if (!tipsEnabled || getRefreshView() == null) {
            return;
        }
        // The success style is one-shot: after setTipSuccess(true), the next tip is shown as
        // success and the flag resets, so the tip after that uses the timed style again.
        if (tipSuccess) {
            tipSuccess = false;
            getRefreshView().showSuccessMessage(textRes);
        } else {
            // Ordinary tips use the timed style with 0 as the position argument.
            getRefreshView().showTimedMessage(0, textRes);
        }
    }

    public void setPopState(int state) {
        setState(state);
    }

    /** 状态栏透明的页面：刷新视图让出状态栏的高度 */
    public void setImmersive(boolean immersive) {
        this.immersive = immersive;
        if (getRefreshView() != null) {
            // Top padding equals the status bar height when immersive and 0 otherwise; the flag is
            // kept so setFullScreen(false) can restore it.
            getRefreshView().setPadding(0, immersive ? ScreenUtils.getStatusBarHeight() : 0, 0, 0);
        }
    }

    /** 刷新视图盖住整个页面（置于最上层，不让出状态栏） */
    public void setFullScreen(boolean fullScreen) {
        if (getRefreshView() != null) {
            // Full screen clears all padding and raises the view above its siblings; turning it
            // off only reapplies the immersive padding and does not move the view back.
            if (fullScreen) {
                getRefreshView().setPadding(0, 0, 0, 0);
                getRefreshView().bringToFront();
            } else {
                setImmersive(immersive);
            }
        }
    }

    // ------------------------------------------------------------------ bottom menu as title bar

    /** 底部菜单隐藏（true）或显示 */
    public void setTitleBarHidden(boolean hidden) {
        setBottomMenuVisible(hidden);
    }

    /** 菜单的关闭按钮改为调用此监听 */
    public void setOnBackClickListener(View.OnClickListener listener) {
        backClickListener = listener;
    }

    /** 分享后把分享项显示为已分享 */
    public void setShared(boolean shared) {
        if (getBottomMenu() != null) {
            // Marks the share item checked or unchecked; nothing happens without a menu.
            getBottomMenu().setItemChecked(BottomMenuView.SHARE_TAG, shared);
        }
    }

    public MenuBar getTopBar() {
        // One MenuBar per presenter, shared by getTopBar and getMenuHelper.
        if (menuBar == null) {
            menuBar = new MenuBar();
        }
        return menuBar;
    }

    public MenuBar getMenuHelper() {
        return getTopBar();
    }

    /**
     * The bottom menu seen as the page's bar.
     */
    public class MenuBar {

        public View getBarView() {
            // Null when no bottom menu could be built.
            return getBottomMenu() != null ? getBottomMenu().getRootView() : null;
        }

        /** 页面自带收藏控件时，菜单不再显示收藏项 */
        public void setCustomTitle(boolean custom) {
            if (getBottomMenu() == null) {
                return;
            }
            if (custom) {
                getBottomMenu().hideItem(BottomMenuView.COLLECT_TAG);
            } else {
                getBottomMenu().showItem(BottomMenuView.COLLECT_TAG);
            }
        }

        public void setItemIcon(String tag, int resId) {
            if (getBottomMenu() != null) {
                getBottomMenu().setItemBackground(tag, resId);
            }
        }
    }
}
