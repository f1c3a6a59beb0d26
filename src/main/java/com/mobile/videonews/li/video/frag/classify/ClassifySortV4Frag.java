/*
 * Lets the user reorder visible categories by dragging and pick a home page entry, shown in a
 * five-column grid. refreshList turns CategoryManager's sorted visible categories into a title, a
 * summary, one row per category and a footer. onClear, reached through the drag callback, saves
 * the category order, and tapping a home-type row stores a preference and posts HOME_PAGE_CHANGED.
 * Both kinds of change set classifyChanged, which closeFrag turns into one CLASSIFY_SORT_RESET
 * event before the activity goes back. Touch handling locks onto the first clear scroll axis and
 * blocks vertical scrolling while the finger moves sideways.
 */
package com.mobile.videonews.li.video.frag.classify;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.hwangjr.rxbus.RxBus;
import com.mobile.li.mobilelog.bean.info.sceneInfo.AreaInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.PageInfo;
import com.mobile.videonews.li.sdk.log.Logger;
import com.mobile.videonews.li.sdk.frag.BaseFragment;
import com.mobile.videonews.li.sdk.util.ViewUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.adapter.main.classify.ClassifySortV4Adapter;
import com.mobile.videonews.li.video.ads.CategoryManager;
import com.mobile.videonews.li.video.bean.ClassifySortBeanV4;
import com.mobile.videonews.li.video.net.http.protocol.common.CategoryInfo;
import com.mobile.videonews.li.video.prefs.SharedHelper2;
import com.mobile.videonews.li.video.stat.ActionLogHelper;
import com.mobile.videonews.li.video.stat.StatCode;
import com.mobile.videonews.li.video.util.CommonUtils;
import com.mobile.videonews.li.video.util.VibrateUtils;
import com.mobile.videonews.li.video.widget.dragrecycler.DragItemTouchCallback;
import com.mobile.videonews.li.video.widget.dragrecycler.OnRecyclerItemClickListener;
import com.mobile.videonews.li.video.widget.dragrecycler.ScrollGridManager;

import java.util.ArrayList;
import java.util.List;

public class ClassifySortV4Frag extends BaseFragment implements View.OnClickListener, DragItemTouchCallback.ClearCallback {
    private ImageButton closeButton;
    private ImageButton backButton;
    private RecyclerView sortRecycler;
    private ScrollGridManager layoutManager;
    private ClassifySortV4Adapter sortAdapter;
    /**
     * Comes from the isSlide argument. Slide mode shows the back button instead of close and skips
     * the click log.
     */
    private boolean slideMode;
    /**
     * Set by a reorder or a home selection. Cleared by reloadData or once the reset event has been
     * posted.
     */
    private boolean classifyChanged;
    /**
     * Adapter position of the type 3 row whose page type is 1, or -1 when there is none.
     */
    private int selectedPosition = -1;
    private PageInfo pageInfo;
    private ItemTouchHelper touchHelper;
    /**
     * True while the current touch is locked to horizontal movement; reset when the finger lifts.
     */
    private boolean dragging;

    public static ClassifySortV4Frag newInstance(boolean isSlide) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSlide", isSlide);
        ClassifySortV4Frag fragment = new ClassifySortV4Frag();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Also stores the log ids that initData reads into PageInfo. The one-argument form leaves them
     * absent, so PageInfo gets nulls.
     */
    public static ClassifySortV4Frag newInstance(boolean isSlide, String reqId, String pvId, String pageId) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSlide", isSlide);
        bundle.putString("reqId", reqId);
        bundle.putString("pvId", pvId);
        bundle.putString("pageId", pageId);
        ClassifySortV4Frag fragment = new ClassifySortV4Frag();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_classify_sort_v4;
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initListeners() {
        // The views are looked up here rather than in initViews. initData dereferences all three,
        // so they must be found before it runs.
        closeButton = (ImageButton) findView(R.id.imgbtn_close);
        backButton = (ImageButton) findView(R.id.imgbtn_back);
        sortRecycler = (RecyclerView) findView(R.id.recycler_sort);
    }

    @Override
    public void initData() {
        ViewUtils.setTopMarginWithStatusBar(closeButton, 0);
        ViewUtils.setTopMarginWithStatusBar(backButton, 0);
        // Without arguments, pageInfo stays null and slideMode stays false, so the non-slide click
        // log gets an empty request id.
        if (getArguments() != null) {
            slideMode = getArguments().getBoolean("isSlide");
            String reqId = getArguments().getString("reqId");
            String pvId = getArguments().getString("pvId");
            String pageId = getArguments().getString("pageId");
            pageInfo = new PageInfo(reqId, pvId, pageId);
        }
        sortRecycler.setHasFixedSize(true);
        // Five spans per row. Full-width rows return all five from the lookup below, so type 2 and
        // type 3 rows sit five to a row.
        layoutManager = new ScrollGridManager(getContext(), 5);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int type = ((ClassifySortBeanV4) sortAdapter.getItem(position)).getType();
                // item types 2 and 3 take one column, every other row spans the full width
                if (2 == type || 3 == type) {
                    return 1;
                }
                return 5;
            }
        });

        sortRecycler.setLayoutManager(layoutManager);
        sortAdapter = new ClassifySortV4Adapter();
        sortAdapter.setHasStableIds(false);
        sortRecycler.setAdapter(sortAdapter);
        // The drag callback reports back through this fragment's onClear, which saves the current
        // order.
        ItemTouchHelper.Callback callback = new DragItemTouchCallback(sortAdapter)
                .setItemListener(this);
        touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(sortRecycler);
        sortRecycler.addOnItemTouchListener(new OnRecyclerItemClickListener(sortRecycler) {
            private int totalX;
            private int totalY;
            private int direction; // 1水平 2垂直

            @Override
            public void onItemLongPress(RecyclerView.ViewHolder holder) {
                // Only type 2 rows whose category has isSort equal to "1" can be picked up; any
                // other long press is ignored.
                if (2 == ((ClassifySortBeanV4) sortAdapter.getItems().get(holder.getAdapterPosition())).getType()
                        && "1".equals(((ClassifySortBeanV4) sortAdapter.getItems().get(holder.getAdapterPosition())).getCategoryInfo().getIsSort())) {
                    touchHelper.startDrag(holder);
                    //震动提示
                    VibrateUtils.vibrate(getActivity(), 50L);
                }
            }

            @Override
            public void onItemClick(RecyclerView.ViewHolder holder) {
                ClassifySortBeanV4 item = (ClassifySortBeanV4) sortAdapter.getItem(holder.getAdapterPosition());
                // Acts only on a type 3 row that is not yet selected (page type 0), so tapping the
                // current choice does nothing. The tapped row becomes page type 1 and its main
                // type is stored as APP_USER_HOME_TYPE. The previous selection is set back to 0,
                // so at most one row stays selected.
                if (3 == item.getType() && item.getPageType() == 0) {
                    item.setPageType(1);
                    sortAdapter.refreshItem(holder.getAdapterPosition());
                    SharedHelper2.getInstance().putString("APP_USER_HOME_TYPE",item.getMainType());
                    if (selectedPosition >= 0) {
                        ((ClassifySortBeanV4) sortAdapter.getItem(selectedPosition)).setPageType(0);
                        sortAdapter.refreshItem(selectedPosition);
                    }
                    selectedPosition = holder.getAdapterPosition();
                    classifyChanged = true;
                    RxBus.get().post("HOME_PAGE_CHANGED", new Object());
                }
            }

            @Override
            public void onTouchScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                super.onTouchScroll(e1, e2, distanceX, distanceY);
                // Compound assignment narrows each float delta to int, dropping its fraction
                // before it is added to the total.
                totalX += distanceX;
                totalY += distanceY;
                // The first axis to reach 10 px while the other stays under 10 wins and holds
                // until the touch ends. For example, totals of x 12 and y 3 lock horizontal. If
                // both pass 10 in the same step, direction stays 0 for the rest of the gesture.
                if (direction == 0 && Math.abs(totalX) >= 10 && Math.abs(totalY) < 10) {
                    direction = 1;
                } else if (direction == 0 && Math.abs(totalY) >= 10 && Math.abs(totalX) < 10) {
                    direction = 2;
                }
                if (direction == 1) { //水平方向
                    dragging = true;
                    //在横向拖动时，禁止纵向滚动
                    layoutManager.setVerticalScrollEnabled(false);
                }

            }

            @Override
            public void onTouchEnd() {
                super.onTouchEnd();
                //手指抬起时，恢复纵向滚动
                layoutManager.setVerticalScrollEnabled(true);
                dragging = false;
                // Clearing the totals and the direction lets the next gesture choose its axis
                // afresh.
                totalX = 0;
                totalY = 0;
                direction = 0;
            }
        });
        // Only the non-slide entry logs an open click, with area code CODE_101011.
        if (!slideMode) {
            String reqId = "";
            if (pageInfo != null) {
                reqId = pageInfo.getReq_id();
            }
            AreaInfo areaInfo = new AreaInfo(reqId, StatCode.CODE_101011);
            ActionLogHelper.buildClickLog(pageInfo, null, areaInfo, null, null);
        }
        closeButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        if (slideMode) {
            closeButton.setVisibility(View.GONE);
            backButton.setVisibility(View.VISIBLE);
        } else {
            closeButton.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.GONE);
        }
        // Runs after the adapter exists, because refreshList returns early while sortAdapter is
        // null.
        reloadData();
    }

    @Override
    public void lazyLoad() {
    }

    @Override
    public void onFragmentHide() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgbtn_close:
            case R.id.imgbtn_back:
                closeFrag();
                break;
        }
    }

    @Override
    public void onClear() {
        // Collects type 2 rows in their current adapter order, which is the order dragging left
        // behind. Title, summary, home-type and footer rows are skipped.
        List<CategoryInfo> beans = new ArrayList<>();
        for (int i = 0; i < sortAdapter.getItemCount(); i++) {
            ClassifySortBeanV4 item = (ClassifySortBeanV4) sortAdapter.getItem(i);
            if (2 == item.getType()) {
                beans.add(item.getCategoryInfo());
            }
        }
        CategoryManager.getInstance().saveCategories(beans);
        // Marks the change so that closing posts CLASSIFY_SORT_RESET.
        classifyChanged = true;
    }

    public void reloadData() {
        classifyChanged = false;
        refreshList();
    }

    public void refreshList() {
        if (sortAdapter == null) {
            return;
        }
        // The adapter is emptied first, so indices in the built list match adapter positions once
        // the items are added.
        sortAdapter.clearItems();
        List<CategoryInfo> categoryInfos = CategoryManager.getInstance().getSortedVisibleCategories();
        List<ClassifySortBeanV4> items = buildItems(categoryInfos);
        selectedPosition = -1;
        // The loop has no break, so if several type 3 rows have page type 1, the last one becomes
        // selectedPosition.
        for (int i = 0; i < items.size(); i++) {
            if (3 == items.get(i).getType() && items.get(i).getPageType() == 1) {
                selectedPosition = i;
            }
        }
        sortAdapter.addAllItems(items);
        sortAdapter.notifyDataSetChanged();
    }

    private List<ClassifySortBeanV4> buildItems(List<CategoryInfo> list) {
        List<ClassifySortBeanV4> result = new ArrayList<>();
        // The title row is always present; with a null or empty category list it is the only row.
        // Otherwise the list is title, summary, one row per category, then footer, so three
        // categories give six rows.
        ClassifySortBeanV4 titleItem = new ClassifySortBeanV4();
        titleItem.setType(0);
        titleItem.setName(CommonUtils.getStringRes(R.string.classify_sort_title));
        result.add(titleItem);
        if (list == null || list.size() == 0) {
            return result;
        }
        ClassifySortBeanV4 summaryItem = new ClassifySortBeanV4();
        summaryItem.setType(1);
        summaryItem.setName(CommonUtils.getStringRes(R.string.classify_sort_explain));
        result.add(summaryItem);
        for (CategoryInfo categoryInfo : list) {
            ClassifySortBeanV4 item = new ClassifySortBeanV4(categoryInfo);
            result.add(item);
        }

        ClassifySortBeanV4 footerItem = new ClassifySortBeanV4();
        footerItem.setType(4);
        result.add(footerItem);
        return result;
    }

    public void closeFrag() {
        Logger.e(tag, "close");
        // Posted before going back, while the fragment still has its activity.
        notifyResetIfChanged();
        getActivity().onBackPressed();
    }

    public void notifyResetIfChanged() {
        // The flag is cleared before posting, so one change posts the reset only once, even if
        // this is called again.
        if (classifyChanged) {
            Logger.e(tag, "resetClassify");
            classifyChanged = false;
            RxBus.get().post("CLASSIFY_SORT_RESET", new Object());
        }
    }
}
