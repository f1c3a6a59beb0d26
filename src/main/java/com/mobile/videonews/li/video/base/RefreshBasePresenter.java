package com.mobile.videonews.li.video.base;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.mobile.videonews.li.sdk.callback.PresenterCallback;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.callback.VideoPageView;
import com.mobile.videonews.li.video.util.CommonUtils;
import com.mobile.videonews.li.video.widget.BottomMenuView;
import com.mobile.videonews.li.video.widget.LiRefreshView;

import java.util.List;

/**
 * Presenter that owns the refresh view and the optional bottom menu. Both are added into the
 * Activity's list container.
 */
public abstract class RefreshBasePresenter extends LogBasePresenter implements LiRefreshView.ReloadClickListener,
        VideoPageView {
    protected Context context;

    protected LiRefreshView refreshView;

    protected BottomMenuView bottomMenu = null;

    /**
     * Both views are created here, during construction, so subclass overrides of hasBottomMenu and
     * getMenuItems run before subclass fields are initialised. The refresh view is added first, so
     * the menu is drawn above it.
     */
    public RefreshBasePresenter(Context context, PresenterCallback callback) {
        super(callback);
        this.context = context;
        this.callback = callback;
        initRefreshView();
        initBottomMenu();
    }

    @Override
    public ViewGroup getContainer() {
        // Only an Activity context yields a container. Otherwise no views are created, and every
        // show or update call below does nothing.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return (ViewGroup) activity.findViewById(R.id.rv_recycler_list);
        }
        return null;
    }

    @Override
    public void onReloadClick() {

        setLoadMoreEnabled(false);
        setLoading(true);
    }


    /**
     * Retries creation on each call while the view is still missing, for example after setContext
     * supplies an Activity.
     */
    public LiRefreshView getRefreshView() {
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

        getContainer().addView(refreshView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    }


    /**
     * 创建 底部菜单
     */
    public void initBottomMenu() {

        // The container must be a RelativeLayout so the menu can be aligned to the bottom.
        if (context == null || !(getContainer() instanceof RelativeLayout)) {
            return;
        }

        RelativeLayout container = (RelativeLayout) getContainer();

        List<String> items = getMenuItems();

        // The menu is built when hasBottomMenu is true or menu items are given. Returning null
        // items with hasBottomMenu false skips it.
        if (container == null || !hasBottomMenu() && items == null) {
            return;
        }
        bottomMenu = new BottomMenuView(context, items);
        bottomMenu.setClickListener(new BottomMenuView.MenuClickListener() {
            @Override
            public void onItemClick(String item) {
                // The close tag goes back through the Activity instead of reaching
                // onMenuItemClick.
                if ("MENU_ITEM_CLOSE_TAG".equals(item)) {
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
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        container.addView(view, params);
    }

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
        // Does not create the view; a missing view counts as not shown.
        if (refreshView != null && refreshView.getVisibility() == View.VISIBLE) {
            return true;
        }
        return false;
    }

    @Override
    public void setState(int state) {
        if (getRefreshView() != null) {
            getRefreshView().showYoung(state);
        }

    }

    public void showLoading2() {
        setState(0);
    }

    @Override
    public void showContent() {
        if (getRefreshView() != null) {
            getRefreshView().showNormal();
        }
    }

    @Override
    public void showError() {
        if (getRefreshView() != null) {
            getRefreshView().showLoadingStatus();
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
            getRefreshView().resetLoadingPosition();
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
        if (CommonUtils.checkLoginForAction(getContext2(), position)) {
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

    public Context getContext2() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }


}
