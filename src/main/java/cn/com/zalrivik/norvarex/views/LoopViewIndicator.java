/*
 * Draws a row of page indicators for a looping pager, one subtree per data entry, built from
 * LoopItem templates. setData and setList must be called before setViewPager, which hooks into
 * page changes and builds the first row. Each selected page then clears and rebuilds every
 * indicator, so the indicator equal to lastPage can load its focused image. pageControl templates
 * spread their children horizontally by dividing their width by the number of pages.
 */
package cn.com.zalrivik.norvarex.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.FrameLayout;

import cn.com.norvarex.common.widget.banner.AutoScrollViewPager;
import cn.com.norvarex.common.widget.banner.LoopViewPager;
import cn.com.zalrivik.norvarex.model.PlayerConfig;
import cn.com.zalrivik.norvarex.model.ViewAttributes;
import cn.com.zalrivik.norvarex.utils.ViewFactory;
import cn.com.zalrivik.norvarex.listener.IPageIndicator;
import cn.com.zalrivik.norvarex.widgets.ContainerWidget;
import cn.com.zalrivik.norvarex.widgets.ImageWidget;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LoopViewIndicator extends FrameLayout implements IPageIndicator {

    ViewPager pager;
    List<JSONObject> jsonList;
    List<LoopItem> items;
    private PlayerConfig timeNode;
    /**
     * Pager's current item as of the last selection; buildView compares each indicator's position
     * with it to choose the focused image.
     */
    int lastPage = -1;
    private Context context;

    public LoopViewIndicator(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void setViewPager(ViewPager viewPager) {
        int current = 0;
        if (viewPager == null || viewPager.getAdapter() == null) {
            throw new IllegalStateException("you must initial the viewpager with adapter");
        }
        if (viewPager instanceof LoopViewPager) {
            AutoScrollViewPager autoViewPager = (AutoScrollViewPager) viewPager;
            current = autoViewPager.getCurrentItem();
            autoViewPager.setOnChangeListener(new PageChangeListener(this));
        } else {
            viewPager.setOnPageChangeListener(this);
        }
        pager = viewPager;
        // The row length comes from jsonList, not from the adapter, so items must hold at least
        // that many templates.
        int count = jsonList.size();
        removeAllViews();
        for (int i = 0; i < count; i++) {
            buildView(items.get(i), jsonList.get(i), this, i, count);
        }
        setCurrentItem(current);
    }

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
            lastPage = pager.getCurrentItem();
            int count = jsonList.size();
            if (position <= count) {
                removeAllViews();
                for (int j = 0; j < count; j++) {
                    buildView(items.get(j), jsonList.get(j), this, j, count);
                }
            }
        }
    }

    public void setData(PlayerConfig timeNode, List<JSONObject> jsonList) {
        if (this.jsonList == null) {
            this.jsonList = new ArrayList<>();
        }
        this.jsonList = jsonList;
        this.timeNode = timeNode;
    }

    /**
     * Appends to the templates already held instead of replacing them, so calling it twice repeats
     * the templates.
     */
    public void setList(List<LoopItem> loopItems) {
        if (items == null) {
            items = new ArrayList<>();
        }
        items.addAll(loopItems);
    }

    /**
     * sizeItem is the total number of indicators, and position is this indicator's own index,
     * passed down unchanged to its children.
     */
    final void buildView(LoopItem item, JSONObject jsonObject, FrameLayout container, final int position, int sizeItem) {
        String type = item.getType();
        ViewAttributes viewAttributes = item.getAttributes();
        List<LoopItem> items = item.getChildren();
        ContainerWidget frameLayout;
        int count = 0;
        if (items != null) {
            count = items.size();
        }
        switch (type.toString()) {
            case "pageControl":
                // The width is parsed as an integer. For example, width "300" with 3 indicators
                // gives 100, so the children of indicator 2 get left "200". sizeItem is at least 1
                // when reached from the build loops, since they only run for a non-empty list.
                int pageWidth = Integer.valueOf(viewAttributes.getWidth()) / sizeItem;
                for (int i = 0; i < count; i++) {
                    LoopItem loopItem = items.get(i);
                    ViewAttributes viewAttributes1 = loopItem.getAttributes();
                    // This writes into the child template's own attributes object, so the template
                    // keeps the last left value it was given.
                    viewAttributes1.setLeft(String.valueOf(pageWidth * position));
                    loopItem.setAttributes(viewAttributes1);
                    buildView(loopItem, jsonObject, container, position, sizeItem);
                }
                break;
            case "view":
                frameLayout = ViewFactory.createContainer(context, viewAttributes);
                container.addView(frameLayout);
                for (int i = 0; i < count; i++) {
                    buildView(items.get(i), jsonObject, frameLayout, position, sizeItem);
                }
                break;
            // Lowercase "imageview" is the clickable, focus-aware indicator; "imageView" below is
            // a plain image that is never drawn focused.
            case "imageview":
                ImageWidget mImage = ViewFactory.createImageWidget(context, viewAttributes);
                // The listener receives this view and the indicator's index.
                mImage.setOnClickListener(new ItemClickListener(this, position));
                boolean isFocusImage = false;
                if (position == lastPage) {
                    isFocusImage = true;
                }
                ViewFactory.loadIndicatorImage(context, mImage, timeNode, item, jsonObject, isFocusImage);
                container.addView(mImage);
                break;
            case "imageView":
                ImageWidget imageWidget = ViewFactory.createImageWidget(context, viewAttributes);
                ViewFactory.loadIndicatorImage(context, imageWidget, timeNode, item, jsonObject, false);
                container.addView(imageWidget);
                break;
        }
    }
}
