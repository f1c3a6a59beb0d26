/*
 * Detail page base that, after the parent's initData, can inflate a full-size 404 layout into the
 * container returned by getContainer. Subclasses opt in through hasErrorView and supply the
 * container; hideOtherViews then shows the error view and hides each other child except views
 * tagged as the error or menu view. The remaining members are default hooks that return null or
 * true, or do nothing.
 */
package com.mobile.videonews.li.video.act.base;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.widget.BottomMenuView;

public abstract class DetailAcy extends ListPlayAty {

    /**
     * A child of the container must carry this tag to stay visible when hideOtherViews runs.
     */
    protected final String menuViewTag = "DetailMenuView";
    protected final String errorTag = "Error404";

    private LinearLayout error404View;

    public int getRootLayoutId() {
        return getLayoutId();
    }

    public abstract RelativeLayout getContainer();

    public BottomMenuView getBottomMenu() {
        return null;
    }

    protected boolean shouldShowMenu() {
        return true;
    }

    protected boolean isMenuEnabled() {
        return true;
    }

    protected BottomMenuView.MenuItemCallback createMenuListener() {
        return null;
    }

    protected boolean hasErrorView() {
        return false;
    }

    protected void onMenuEvent(String name, int itemPosition) {

    }

    @Override
    public void initData() {
        super.initData();
        addErrorView();
    }

    /**
     * With a null container or hasErrorView false, error404View stays null, which makes
     * hideOtherViews return at once.
     */
    private void addErrorView() {
        RelativeLayout container = getContainer();
        if (container == null) {
            return;
        }

        if (!hasErrorView()) {
            return;
        }

        // Inflated without a parent, so it takes the MATCH_PARENT params passed when it is added
        // below.
        error404View = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.view_error_404, null);
        error404View.setTag(errorTag);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        container.addView(error404View, params);
    }

    protected void hideOtherViews() {
        if (error404View == null) {
            return;
        }
        error404View.setVisibility(View.VISIBLE);
        RelativeLayout group = getContainer();
        if (group.getChildCount() > 0) {
            for (int i = 0; i < group.getChildCount(); i++) {
                View v = group.getChildAt(i);
                // Example: a container holding the 404 view, a view tagged DetailMenuView and a
                // video view ends with only the video view set to GONE.
                if (errorTag.equals(v.getTag()) || menuViewTag.equals(v.getTag())) {
                    continue;
                }
                v.setVisibility(View.GONE);
            }
        }
    }

    public View getMenuView() {
        return null;
    }

    protected void onDetailVisible(boolean expand) {

    }

}
