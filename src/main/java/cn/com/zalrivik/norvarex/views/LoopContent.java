/*
 * Renders one page of a looping pager as a native view tree, built from a LoopItem template and
 * that page's JSON data. Callers first supply templates through setList and data through
 * setLoopJsonAry, and optionally setTimeNode and setVideoTagClick, then call setViewPager. That
 * call makes this view the pager's page listener and draws the current page. Each later page
 * selection clears all children and rebuilds the page at the pager's current item. So items and
 * jsonList are read in parallel by page index and need at least as many entries as the pager can
 * report.
 */
package cn.com.zalrivik.norvarex.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.com.norvarex.common.widget.banner.AutoScrollViewPager;
import cn.com.norvarex.common.widget.banner.LoopViewPager;
import cn.com.zalrivik.norvarex.model.PlayerConfig;
import cn.com.zalrivik.norvarex.model.ViewAttributes;
import cn.com.zalrivik.norvarex.config.ComponentConfig;
import cn.com.zalrivik.norvarex.utils.ViewFactory;
import cn.com.zalrivik.norvarex.utils.ViewRecycler;
import cn.com.zalrivik.norvarex.listener.ClickListener;
import cn.com.zalrivik.norvarex.listener.IPageIndicator;
import cn.com.zalrivik.norvarex.widgets.ContainerWidget;
import cn.com.zalrivik.norvarex.widgets.ImageWidget;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Acts as the pager's page-change listener and holds only the views of one page at a time.
 */
public class LoopContent extends FrameLayout implements IPageIndicator {

    private ViewPager pager;
    /**
     * Per-page data, read by the same index as items; the favorite and upvote builders receive the
     * whole list plus a position instead.
     */
    private List<JSONObject> jsonList;
    /**
     * Passed to every click binding and image load, and read directly by the favoriteLabel case,
     * which needs it non-null.
     */
    private PlayerConfig timeNode;
    private Context context;
    private ComponentConfig componentConfig;
    private List<LoopItem> items;
    /**
     * Last position passed to onPageSelected, or -1 before any selection.
     */
    private int lastPage = -1;

    /**
     * Handed unchanged to each click binding made in buildView.
     */
    private ClickListener videoTagListener;

    public LoopContent(Context context, ComponentConfig componentConfig) {
        super(context);
        init(context, componentConfig);
    }

    private void init(Context context, ComponentConfig componentConfig) {
        this.context = context;
        this.componentConfig = componentConfig;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (context != null) {
            ViewRecycler.release(context);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void setViewPager(ViewPager viewPager) {
        int current = 0;
        if (viewPager == null || viewPager.getAdapter() == null) {
            throw new IllegalStateException("you must initial the viewpager with adapter");
        }
        if (viewPager instanceof LoopViewPager) {
            AutoScrollViewPager autoScrollViewPager = (AutoScrollViewPager) viewPager;
            autoScrollViewPager.setOnPageChangeListener(this);
            current = autoScrollViewPager.getCurrentItem();
        } else {
            viewPager.setOnPageChangeListener(this);
        }
        pager = viewPager;
        removeAllViews();
        // Needs items and jsonList set beforehand; a null list, or one with fewer than current+1
        // entries, fails here.
        buildView(items.get(current), jsonList.get(current), this, current);
        setCurrentItem(current);
    }

    /**
     * Page count from the adapter, or 0 while no pager is attached.
     */
    private int getRealCount() {
        return pager == null ? 0 : pager.getAdapter().getCount();
    }

    @Override
    public void setCurrentItem(int index) {
        onPageSelected(index);
    }

    @Override
    public void syncCurrentPage() {
        int count = getRealCount();
        if (count != getChildCount()) {
            if (lastPage < count) {
                lastPage = pager.getCurrentItem();
            } else {
                lastPage = -1;
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {
        if (pager.getAdapter() != null && pager.getAdapter().getCount() > 0) {
            int index = pager.getCurrentItem();
            removeAllViews();
            buildView(items.get(index), jsonList.get(index), this, index);
            lastPage = position;
        }
    }

    /**
     * The given list replaces any earlier one, even when it is null.
     */
    public void setLoopJsonAry(List<JSONObject> jsonAry) {
        if (this.jsonList == null) {
            this.jsonList = new ArrayList<>();
        }
        this.jsonList = jsonAry;
    }

    public void setVideoTagClick(ClickListener videoTagListener) {
        this.videoTagListener = videoTagListener;
    }


    public void setTimeNode(PlayerConfig timeNode) {
        this.timeNode = timeNode;
    }

    /**
     * The list passed in replaces the current one, as in setLoopJsonAry.
     */
    public void setList(List<LoopItem> loopItems) {
        if (items == null) {
            items = new ArrayList<>();
        }
        items = loopItems;
    }

    /**
     * Turns one template node into views under container, recursing into its children, and picks
     * the kind of view by the node's type string; a type not listed below adds nothing. Child
     * templates reuse the same JSON object and position, so one page's data feeds the whole
     * subtree.
     */
    private void buildView(LoopItem item, JSONObject jsonObject, FrameLayout container, int position) {
        String type = item.getType();
        ViewAttributes viewAttributes = item.getAttributes();
        List<LoopItem> loopItems = item.getChildren();
        ContainerWidget frameLayout;
        int count = 0;
        if (loopItems != null) {
            count = loopItems.size();
        }
        switch (type) {
            case "view":
                frameLayout = ViewFactory.createContainer(context, viewAttributes);
                // If the factory returns null, the container and all its children are skipped.
                if (frameLayout != null) {
                    ViewFactory.bindClickAction(context, frameLayout, jsonObject, timeNode, item, videoTagListener);
                    container.addView(frameLayout);
                    for (int i = 0; i < count; i++) {
                        buildView(loopItems.get(i), jsonObject, frameLayout, position);
                    }
                }
                break;
            case "button":
                TextView mButton = ViewFactory.createTextView(context, viewAttributes, true);
                // Button and label differ only in the boolean passed when the text view is
                // created.
                ViewFactory.bindText(context, mButton, item, jsonObject);
                ViewFactory.bindClickAction(context, mButton, jsonObject, timeNode, item, videoTagListener);
                container.addView(mButton);
                break;
            case "label":
                TextView mLabel = ViewFactory.createTextView(context, viewAttributes, false);
                ViewFactory.bindText(context, mLabel, item, jsonObject);
                ViewFactory.bindClickAction(context, mLabel, jsonObject, timeNode, item, videoTagListener);
                container.addView(mLabel);
                break;
            case "content":
                // A content node adds no view of its own; its children attach straight to the
                // current container.
                for (int i = 0; i < count; i++) {
                    buildView(loopItems.get(i), jsonObject, container, position);
                }
                break;
            case "imageView":
                ImageWidget imageWidget = ViewFactory.createImageWidget(context, viewAttributes);
                ViewFactory.loadImage(context, imageWidget, timeNode, item, jsonObject, false);
                ViewFactory.bindClickAction(context, imageWidget, jsonObject, timeNode, item, videoTagListener);
                container.addView(imageWidget);
                break;
            case "upvotebutton":
                ContainerWidget upVoteButton = ViewFactory.createContainer(context, viewAttributes);
                ViewFactory.bindClickAction(context, upVoteButton, jsonObject, timeNode, item, videoTagListener);
                container.addView(upVoteButton);
                for (int i = 0; i < count; i++) {
                    buildView(loopItems.get(i), jsonObject, upVoteButton, position);
                }
                break;
            case "upvoteContent":
                // Built from the full data list and position rather than this node's JSON object.
                // Its children receive the pager's current item instead of the passed position.
                FrameLayout loopUpVoteLabel = ViewFactory.createUpVoteContent(context, componentConfig, container, jsonList, timeNode, viewAttributes, position);
                container.addView(loopUpVoteLabel);
                for (int i = 0; i < count; i++) {
                    buildView(loopItems.get(i), jsonObject, loopUpVoteLabel, pager.getCurrentItem());
                }
                break;
            case "favoriteLabel":
                // The flag given to createTextView is true for any style name other than
                // "BasicWiki"; timeNode, its tag config and its style must all be non-null here.
                boolean isDefaultImage = false;
                if (!timeNode.getTagConfig().getStyle().getName().equals("BasicWiki")) {
                    isDefaultImage = true;
                }
                TextView favoriteLabel = ViewFactory.createTextView(context, viewAttributes, isDefaultImage);
                favoriteLabel.setTag(100);
                ViewFactory.bindFavoriteLabel(componentConfig, context, favoriteLabel, jsonList, timeNode, viewAttributes, position);
                container.addView(favoriteLabel);
                break;
        }
    }
}
