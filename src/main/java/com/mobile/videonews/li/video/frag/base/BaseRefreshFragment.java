/*
 * Lays a LiRefreshView over the container that the subclass returns from getContainer, and routes
 * status calls (loading, content, empty, tips, messages, icons, reload and bottom-button clicks)
 * to it. findViews calls bindViews and then setupBaseView, which adds the view. Each status method
 * does nothing while refreshView is null, so a call made before the view is added, or made when
 * the container is null, is dropped. onFragmentShow and onFragmentHide forward to the onVisible,
 * onPageReset and onHide hooks that subclasses override.
 */
package com.mobile.videonews.li.video.frag.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.mobile.videonews.li.sdk.frag.BaseFragment;
import com.mobile.videonews.li.video.widget.LiRefreshView;

public abstract class BaseRefreshFragment extends BaseFragment {

    /**
     * Set only by addRefreshView. It stays null when getContainer returns null, which turns every
     * status method below into a no-op.
     */
    public LiRefreshView refreshView;

    /**
     * addRefreshView calls this twice, once for the null check and once to add the view, so it
     * should return the same view each time.
     */
    public abstract RelativeLayout getContainer();

    /**
     * The older fragments' view hooks on the current BaseFragment: bindViews finds the views, then
     * the refresh view is laid over the container, before initViews.
     */
    @Override
    protected void findViews() {
        bindViews();
        setupBaseView();
    }

    public void bindViews() {
    }

    /** The page went out of view. */
    public void onPageReset() {
    }

    /** The page came into view (the older name). */
    public void onVisible() {
    }

    @Override
    public void onFragmentShow() {
        // The parent's show handling runs before the onVisible hook.
        super.onFragmentShow();
        onVisible();
    }

    /** The page went out of view (the older name). */
    public void onHide() {
    }

    @Override
    public void onFragmentHide() {
        // Unlike onFragmentShow, this does not call super; onPageReset runs before onHide.
        onPageReset();
        onHide();
    }

    /**
     * Empty default; the lazy-loading subclass overrides it to decide whether to load.
     */
    public void tryLoad() {
    }

    public void setupBaseView() {
        addRefreshView();
    }

    public void addRefreshView() {
        if (getContainer() != null) {
            refreshView = new LiRefreshView(getContext());
            // The view fills the parent, and addView appends it as the last child, so it is drawn
            // over the container's earlier children.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            getContainer().addView(refreshView, layoutParams);
        }
    }

    protected void showLoading() {
        if(refreshView != null){
            refreshView.showLoadingStatus();
        }
    }

    protected void showLoading(boolean isGrandBg) {
        if (refreshView != null) {
            refreshView.showLoading(isGrandBg);
        }
    }

    public void stopRefresh(){
        if(refreshView != null){
            refreshView.hide();
        }
    }

    public void showContent(){
        if(refreshView != null){
            refreshView.showHidden();
        }
    }

    public void showEmpty(){
        if(refreshView != null){
            refreshView.showEmpty();
        }
    }

    public void setRefreshEnabled(boolean refreshEnabled){
        if(refreshView != null){
            refreshView.setRefreshing(refreshEnabled);
        }
    }

    /**
     * Load-more is switched through the visibility of the refresh view's bottom button.
     */
    public void setLoadMoreEnabled(boolean enabled){
        if(refreshView != null){
            refreshView.setBottomBtnVis(enabled);
        }
    }

    public void setProgress(int percent){
        if(refreshView != null){
            // Any percent below 100 passes true, and 100 or more passes false; for example, 40
            // gives showLoading(true) and 100 gives showLoading(false).
            refreshView.showLoading(percent < 100);
        }
    }

    protected void showTip(int type,int tipResId){
        if(refreshView != null){
            // A type of 0 maps to false, and any other value maps to true.
            refreshView.showErrorCode(tipResId, type != 0);
        }
    }
    protected void showMessage(int pageType,String msg){
        if(refreshView != null){
            refreshView.showInfoMessage(pageType, msg);
        }
    }
    protected void showButtonText(int pageType,String btnText){
        if(refreshView != null){
            refreshView.showErrorMessage(pageType, btnText);
        }
    }
    protected void showIcon(int pageType,int iconResId){
        if(refreshView != null){
            refreshView.showInfo(pageType, iconResId);
        }
    }
    protected void setReloadClick(LiRefreshView.RefreshListener classifyFrag) {
        if(refreshView != null){
            refreshView.setLiReloadClick(classifyFrag);
        }
    }
    protected void setBottomButtonClick(View.OnClickListener onClickListener) {
        if(refreshView != null){
            refreshView.setBottomBtnClick(onClickListener);
        }
    }
}
