/*
 * Fragment-activity base that mirrors the common screen base: findViews sets the content layout,
 * then adds a bottom menu and a full-size refresh view to the RelativeLayout that the subclass
 * returns. Unlike the other bases it has no menu enable hook, so the menu is built whenever the
 * root is non-null. The protected helpers forward loading, empty, error and message states to the
 * refresh view and do nothing while it is null.
 */
package com.mobile.videonews.li.video.act.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.mobile.videonews.li.sdk.act.BaseFragmentActivity;
import com.mobile.videonews.li.video.widget.LiRefreshView;
import com.mobile.videonews.li.video.widget.MenuView;

import java.util.List;

public abstract class BaseDetailFragmentAty extends BaseFragmentActivity {
    /**
     * Null until findViews has run with a non-null root.
     */
    protected LiRefreshView refreshView;
    private MenuView menuView = null;

    @Override
    public void findViews() {
        // The layout is set before the overlays, which attach to the root from getRootLayout.
        setContentView(getContentLayoutId());
        initMenuView();
        initRefreshView();
    }

    public void initRefreshView() {
        if (getRootLayout() != null) {
            refreshView = new LiRefreshView(this);
            // Match-parent and added after the menu, so it draws above both the menu and the
            // content.
            RelativeLayout.LayoutParams rlayout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            rlayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            getRootLayout().addView(refreshView, rlayout);
        }
    }

    public void initMenuView() {
        RelativeLayout root = getRootLayout();
        List<String> menuItemList = getMenuItems();
        // A null root skips both overlays; menuView then stays null and setMenuHidden does
        // nothing.
        if (root == null) {
            return;
        }
        menuView = new MenuView(this, menuItemList);
        // Clicks are handled by a listener that holds this activity.
        menuView.setOnMenuClickListener(new FragmentMenuClickListener(BaseDetailFragmentAty.this));
        View generatedClassifyView = menuView.getView();
        RelativeLayout.LayoutParams rlayout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        rlayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        root.addView(generatedClassifyView, rlayout);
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

    protected void hideRefresh() {
        if (refreshView != null) {
            refreshView.hide();
        }
    }

    protected void setRefreshing(boolean bool) {
        if (refreshView != null) {
            refreshView.setRefreshing(bool);
        }
    }

    protected void showErrorCode(int resID) {
        if (refreshView != null) {
            // Passes whether the activity is already finishing along with the resource id.
            refreshView.showErrorCode(resID, isFinishing());
        }
    }

    protected void showToast(String message) {
        // Shows the text on the refresh view rather than as a system toast, so nothing appears
        // while the refresh view is null.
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
                // GONE hides the menu without reserving its space.
                menuView.getView().setVisibility(View.GONE);
            } else {
                menuView.getView().setVisibility(View.VISIBLE);
            }
        }
    }

    public abstract int getContentLayoutId();

    /**
     * Returning null disables both the menu and the refresh view.
     */
    public abstract RelativeLayout getRootLayout();

    public abstract List<String> getMenuItems();

    public abstract void onMenuItemClick(String tag);

}
