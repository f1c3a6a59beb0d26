/*
 * Base activity for screens that place a bottom menu bar and a full-size refresh overlay on a
 * RelativeLayout that the subclass provides. initContentView sets the layout, then adds the menu
 * and then the refresh view, so the refresh view is the later child and draws above the menu. The
 * protected show and hide helpers forward to the refresh view and do nothing when it was never
 * created, which happens when getRootLayout returns null. Menu clicks go to a listener built
 * around this activity.
 */
package com.mobile.videonews.li.video.act.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.mobile.videonews.li.video.widget.LiRefreshView;
import com.mobile.videonews.li.video.widget.MenuView;

import java.util.List;

public abstract class BaseCommonAcy extends BaseAppCompatAcy {

    /**
     * Null until initRefreshView runs with a non-null root; every helper below checks it before
     * use.
     */
    protected LiRefreshView refreshView;
    /**
     * Stays null when the root is missing or isMenuEnabled returns false, and setMenuHidden then
     * does nothing.
     */
    private MenuView menuView = null;

    @Override
    public void initContentView() {
        // Set before the two overlays are added, since both attach to the root returned by
        // getRootLayout.
        setContentView(getContentLayoutId());
        initMenuView();
        initRefreshView();
    }

    public void initRefreshView() {
        if (getRootLayout() != null) {
            refreshView = new LiRefreshView(this);
            // Fills the whole root and is added as its last child, so it covers both the content
            // and the menu when visible.
            RelativeLayout.LayoutParams rlayout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            rlayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            getRootLayout().addView(refreshView, rlayout);
        }
    }

    public void initMenuView() {
        RelativeLayout root = getRootLayout();
        List<String> menuItemList = getMenuItems();
        // A missing root or a disabled menu leaves menuView null and adds nothing to the layout.
        if (root == null || !isMenuEnabled()) {
            return;
        }
        menuView = new MenuView(this, menuItemList);
        menuView.setOnMenuClickListener(new RefreshClickListener(BaseCommonAcy.this));
        View generatedClassifyView = menuView.getView();
        // Wraps its content height and is pinned to the bottom edge of the root.
        RelativeLayout.LayoutParams rlayout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        rlayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        root.addView(generatedClassifyView, rlayout);
    }

    protected boolean isMenuEnabled() {
        return true;
    }

    protected void showLoading() {
        if (refreshView != null) {
            refreshView.showLoading();
        }
    }

    protected void showEmpty() {
        if (refreshView != null) {
            refreshView.showEmpty();
        }
    }

    protected void showError() {
        if (refreshView != null) {
            refreshView.showError();
        }
    }

    protected void hideLoading() {
        if (refreshView != null) {
            refreshView.hideLoading();
        }
    }

    protected void setRefreshing(boolean bool) {
        if (refreshView != null) {
            refreshView.setRefreshing(bool);
        }
    }

    public void hideRefresh() {
        if (refreshView != null) {
            refreshView.hide();
        }
    }

    protected void showErrorCode(int resID) {
        if (refreshView != null) {
            // Passes whether the activity is already finishing along with the message resource.
            refreshView.showErrorCode(resID, isFinishing());
        }
    }

    protected void showMessage(String message) {
        // Short form that always passes showMore as false.
        showMessage(message, false);
    }

    public void showMessage(String message, boolean showMore) {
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
                // GONE rather than INVISIBLE, so the hidden menu takes no space in the layout.
                menuView.getView().setVisibility(View.GONE);
            } else {
                menuView.getView().setVisibility(View.VISIBLE);
            }
        }
    }


    public abstract int getContentLayoutId();

    /**
     * Container that receives the menu and the refresh overlay; returning null disables both.
     */
    public abstract RelativeLayout getRootLayout();

    public abstract List<String> getMenuItems();

    public abstract void onMenuItemClick(String tag);
}
