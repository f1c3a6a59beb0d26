/*
 * Review detail base built on delayed loading. It places a bottom menu and a full-size refresh
 * view on the subclass root and can swap the menu at runtime. initContentView posts the delayed
 * load, sets the layout, then adds the menu and the refresh view, so the refresh view draws on
 * top. updateMenu rebuilds the menu from a new item list with a different click listener and
 * re-adds the refresh view after it to keep that order. The state helpers forward to the refresh
 * view or the menu and do nothing while that view is null.
 */
package com.mobile.videonews.li.video.act.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.mobile.videonews.li.video.widget.LiRefreshView;
import com.mobile.videonews.li.video.widget.MenuView;

import java.util.List;

public abstract class BaseDetailReviewAcy extends BaseDelayAcy {

    /**
     * Null until initRefreshView runs with a non-null root.
     */
    public LiRefreshView refreshView;
    /**
     * Replaced by each updateMenu call; getMenuView returns whichever menu is current.
     */
    protected MenuView menuView = null;

    @Override
    public void initContentView() {
        super.initContentView();
        setContentView(getContentLayoutId());
        initMenuView();
        initRefreshView();
    }

    public abstract int getContentLayoutId();

    public abstract RelativeLayout getRootLayout();

    public abstract List<String> getMenuItems();

    public void initRefreshView() {
        if (getRootLayout() != null) {
            refreshView = new LiRefreshView(this);
            RelativeLayout.LayoutParams rlayout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            rlayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            getRootLayout().addView(refreshView, rlayout);
        }
    }

    public void initMenuView() {
        // The enable hook is checked before the root, so a disabled menu never calls getMenuItems.
        if (!isMenuEnabled()) {
            return;
        }
        RelativeLayout root = getRootLayout();
        List<String> menuItemList = getMenuItems();
        if (root == null) {
            return;
        }
        menuView = new MenuView(this, menuItemList);
        menuView.setOnMenuClickListener(new ReviewMenuClickListener(BaseDetailReviewAcy.this));
        View generatedClassifyView = menuView.getView();
        RelativeLayout.LayoutParams rlayout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        rlayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        root.addView(generatedClassifyView, rlayout);
    }

    /**
     * Requires a non-null root and an existing refresh view, because the root is used without a
     * null check and the refresh view is removed and added back.
     */
    public void updateMenu(List<String> menuItemList) {
        RelativeLayout root = getRootLayout();
        if (menuView != null) {
            // The old menu is removed so only one menu stays attached.
            root.removeView(menuView.getView());
        }
        // The refresh view is taken out and re-added after the new menu, so it stays the last
        // child and draws above the menu.
        root.removeView(refreshView);
        menuView = new MenuView(this, menuItemList);
        // Menus built here get the update listener, not the one installed by initMenuView.
        menuView.setOnMenuClickListener(new ReviewMenuUpdateListener(BaseDetailReviewAcy.this));
        View generatedClassifyView = menuView.getView();
        RelativeLayout.LayoutParams rlayout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        rlayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        root.addView(generatedClassifyView, rlayout);

        RelativeLayout.LayoutParams llayout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        llayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        getRootLayout().addView(refreshView, llayout);
    }

    protected boolean isMenuEnabled() {
        return true;
    }

    protected void showLoading() {
        if (refreshView != null) {
            refreshView.showLoading();
        }
    }

    public void showEmpty() {
        if (refreshView != null) {
            refreshView.showEmpty();
        }
    }

    public void showError() {
        if (refreshView != null) {
            refreshView.showError();
        }
    }

    public void hideLoading() {
        if (refreshView != null) {
            refreshView.hideLoading();
        }
    }

    protected void showError(int force, String msg) {
        if (refreshView != null) {
            refreshView.showErrorMessage(force, msg);
        }
    }

    protected void showMessage(int force, String msg) {
        // Uses the info form of the message, while showError(int, String) above uses the error
        // form.
        if (refreshView != null) {
            refreshView.showInfoMessage(force, msg);
        }
    }

    public void setRefreshing(boolean bool) {
        if (refreshView != null) {
            refreshView.setRefreshing(bool);
        }
    }

    public void hideRefreshAll() {
        if (refreshView != null) {
            refreshView.hide();
        }
    }

    public void showErrorCode(int resID) {
        showInfo(resID, false);
    }

    /**
     * The showMore value goes into the second argument of showErrorCode, where the other bases
     * pass isFinishing; showErrorCode(int) always passes false.
     */
    public void showInfo(int resID, boolean showMore) {
        if (refreshView != null) {
            refreshView.showErrorCode(resID, showMore);
        }
    }

    protected void showMessage(String message) {
        showMessage(message, false);
    }

    protected void showMessage(String message, boolean showMore) {
        if (refreshView != null) {
            refreshView.showMessage(message, showMore);
        }
    }

    protected void showInfo(int force, int resID) {
        showInfo(force, resID, false);
    }

    protected void showInfo(int force, int resID, boolean showMore) {
        if (refreshView != null) {
            refreshView.showInfo(force, resID);
        }
    }

    protected void setReloadListener(LiRefreshView.RefreshListener listener) {
        if (refreshView != null) {
            refreshView.setLiReloadClick(listener);
        }
    }

    protected void setBottomClickListener(View.OnClickListener listener) {
        if (refreshView != null) {
            refreshView.setBottomBtnClick(listener);
        }
    }

    protected void setMenuHidden(boolean isHide) {
        if (menuView != null) {
            if (isHide) {
                // GONE so the hidden menu takes no layout space.
                menuView.getView().setVisibility(View.GONE);
            } else {
                menuView.getView().setVisibility(View.VISIBLE);
            }
        }
    }

    protected void setMenuMessage(String msg, int type) {
        // The message goes to the menu bar, not to the refresh view.
        if (menuView != null) {
            menuView.showMessage(msg, type);
        }
    }

    public MenuView getMenuView() {
        return menuView;
    }

    public abstract void onMenuItemClick(String tag);

}
