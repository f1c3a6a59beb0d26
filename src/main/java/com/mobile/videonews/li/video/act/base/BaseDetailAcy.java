/*
 * Detail screen base that adds optional overlays to the delayed-loading base, placing them on a
 * RelativeLayout that the subclass provides: a 404 error page, a bottom menu and a full-size
 * refresh view. They are added in that order, so later ones draw on top. Each overlay is created
 * only when the root is non-null and its enable hook allows it; by default the 404 page is off and
 * the other two are on. hideOtherViews switches the screen to the 404 page by hiding every root
 * child except the 404 page and the menu. The remaining methods forward to the menu or the refresh
 * view and do nothing while that view is null.
 */
package com.mobile.videonews.li.video.act.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mobile.videonews.li.sdk.log.LogUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.widget.LiRefreshView;
import com.mobile.videonews.li.video.widget.MenuView;

import java.util.List;

public abstract class BaseDetailAcy extends BaseDelayAcy {

    /**
     * Tag set on the menu view so hideOtherViews can tell it apart from content children.
     */
    protected final String menuTag = "DetailMenuView";
    private MenuView menuView = null;
    private LiRefreshView refreshView;
    protected final String error404Tag = "Error404";
    private LinearLayout error404View;


    @Override
    public void initContentView() {
        // The superclass only posts the delayed load, which runs after onCreate returns, so the
        // layout set below already exists when loadDelayedContent runs.
        super.initContentView();
        // The two timestamps bracket setContentView, so their difference is the time spent setting
        // the layout.
        LogUtils.e(tag, "beforeInitView1:" + System.currentTimeMillis());
        setContentView(getContentLayoutId());
        LogUtils.e(tag, "beforeInitView2:" + System.currentTimeMillis());
        initError404View();

        initMenuView();
        initRefreshView();
    }

    public abstract int getContentLayoutId();

    public abstract RelativeLayout getRootLayout();

    public abstract List<String> getMenuItems();

    public void initMenuView() {
        RelativeLayout root = getRootLayout();
        List<String> menuItemList = getMenuItems();
        if (root != null && isMenuEnabled()) {
            // Unlike the other base classes, this passes title visibility and an optional extra
            // listener, null by default, to the menu.
            menuView = new MenuView(this, menuItemList, isMenuTitleShown(), getMenuClickListener());
            menuView.setOnMenuClickListener(new DetailMenuClickListener(BaseDetailAcy.this));
            View generatedClassifyView = menuView.getView();
            generatedClassifyView.setTag(menuTag);
            RelativeLayout.LayoutParams rlayout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            rlayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            root.addView(generatedClassifyView, rlayout);
        }
    }

    protected boolean isMenuEnabled() {
        return true;
    }

    protected boolean isMenuTitleShown() {
        return true;
    }

    protected MenuView.MenuClickListener getMenuClickListener() {
        return null;
    }

    protected boolean isRefreshEnabled() {
        return true;
    }

    /**
     * Off by default, so hideOtherViews does nothing unless a subclass turns the 404 page on.
     */
    protected boolean isError404Enabled() {
        return false;
    }

    private void initRefreshView() {
        RelativeLayout root = getRootLayout();
        if (root != null && isRefreshEnabled()) {
            refreshView = new LiRefreshView(this);
            RelativeLayout.LayoutParams rlayout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            root.addView(refreshView, rlayout);
        }
    }

    private void initError404View() {
        RelativeLayout root = getRootLayout();
        if (root != null && isError404Enabled()) {
            // Inflated with a null parent, so the match-parent params below are the only layout
            // params it gets.
            error404View = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.view_error_404, null);
            error404View.setTag(error404Tag);
            RelativeLayout.LayoutParams rlayout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            root.addView(error404View, rlayout);
        }
    }

    protected void hideOtherViews() {
        // Takes effect only when the 404 page was created; otherwise every child keeps its current
        // visibility.
        if (error404View != null) {
            error404View.setVisibility(View.VISIBLE);
            RelativeLayout root = getRootLayout();
            if (root.getChildCount() > 0) {
                for (int i = 0; i < root.getChildCount(); i++) {
                    View childView = root.getChildAt(i);
                    // Example: with children content, 404 page, menu and refresh view, only the
                    // content and the untagged refresh view become GONE.
                    if (!error404Tag.equals(childView.getTag()) && !menuTag.equals(childView.getTag())) {
                        childView.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    public View getMenuView() {
        // Returns the menu's root view, or null when no menu was built.
        return menuView == null ? null : menuView.getView();
    }

    public MenuView getMenu() {
        return menuView;
    }

    protected void setMenuLoading(boolean isLoading) {
        if (menuView != null) {
            menuView.setLoading(isLoading);
        }
    }

    protected void showMenuMessage(String msg, int msgtype) {
        if (menuView != null) {
            menuView.showMessage(msg, msgtype);
        }
    }

    public void setRefreshing(boolean bool) {
        if (refreshView != null) {
            refreshView.setRefreshing(bool);
        }
    }

    public void hideRefreshing(boolean bool) {
        if (refreshView != null) {
            refreshView.hide();
        }
    }

    public void showRefreshing() {
        if (refreshView != null) {
            refreshView.setVisibility(View.VISIBLE);
            refreshView.setRefreshing(true);
        }
    }

    protected void showRefreshError() {
        if (refreshView != null) {
            refreshView.hideLoading();
        }
    }

    public void hideRefreshView() {
        if (refreshView != null) {
            refreshView.hide();
        }
    }

    public void showRefreshError(int resId) {
        if (refreshView != null) {
            refreshView.showErrorRes(resId);
        }
    }

    public void showRefreshInfo(int mode, int resId) {
        if (refreshView != null) {
            refreshView.showInfo(mode, resId);
        }
    }

    public void showRefreshMessage(int infoLoading, String msg) {
        if (refreshView != null) {
            refreshView.showErrorMessage(infoLoading, msg);
        }
    }

    public void showRefreshMessage(String msg, boolean defaultSize) {
        if (refreshView != null) {
            refreshView.showMessage(msg, defaultSize);
        }
    }

    public void setRefreshClickListener(View.OnClickListener listener) {
        if (refreshView != null) {
            refreshView.setBottomBtnClick(listener);
        }
    }

    public boolean isRefreshVisible() {
        // False when the refresh view was never created as well as when it is not visible.
        return refreshView != null && refreshView.getVisibility() == View.VISIBLE;
    }

    public abstract void onMenuItemClick(String tag);

}
