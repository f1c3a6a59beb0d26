/*
 * Shows the category sort screen: a draggable grid of categories plus two mutually exclusive
 * home-type cards, hot and recommend. Choosing a card writes "0" or "1" to the APP_USER_HOME_TYPE
 * preference. saveSortOrder, a DragGridAdapter.DragListener callback, writes the grid's item order
 * into SortDataManager. Both paths raise sortChanged. updateTabState rebuilds the grid and the
 * card highlight from those stored values and clears the flag. Closing posts CLASSIFY_SORT_RESET
 * on RxBus only while the flag is set, whereas the back button hands control to the SortListener
 * instead.
 */
package com.mobile.videonews.li.video.frag.classify;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hwangjr.rxbus.RxBus;
import com.mobile.li.mobilelog.bean.info.sceneInfo.AreaInfo;
import com.mobile.videonews.li.sdk.log.AppLog;
import com.mobile.videonews.li.sdk.prefs.PrefsManager;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.data.SortDataManager;
import com.mobile.videonews.li.video.adapter.classify.DragGridAdapter;
import com.mobile.videonews.li.video.statistics.AreaConstants;
import com.mobile.videonews.li.video.statistics.ExposureReporter;
import com.mobile.videonews.li.video.frag.base.BaseRefreshFragment;
import com.mobile.videonews.li.video.utils.ImageLoadUtils;
import com.mobile.videonews.li.sdk.util.LayoutUtils;
import com.mobile.videonews.li.video.widget.draggridview.DragGridView;

/**
 * 分类 排序界面
 */
public class ClassifySortFrag extends BaseRefreshFragment implements View.OnClickListener, DragGridAdapter.DragListener {

    private RelativeLayout hotLayout;

    private RelativeLayout recommendLayout;

    private ImageView hotIcon;

    private ImageView recommendIcon;

    private TextView hotText;

    private TextView recommendText;

    private ImageButton closeButton;

    private ImageButton backButton;

    private DragGridView sortGrid;

    private DragGridAdapter adapter;

    /**
     * Set by a card click or saveSortOrder and cleared by updateTabState and notifySortReset; it
     * alone decides whether closing posts the reset event.
     */
    private boolean sortChanged;

    /**
     * Read from the isSlide argument; true shows the back button and skips the page-view report,
     * false shows the close button and reports it.
     */
    private boolean slide;

    /**
     * May be null; in this class only the back button reads it, and back does nothing while it is
     * unset.
     */
    SortListener listener;

    private String reqId;

    private String pvId;

    private String pageId;

    /**
     * Built when the fragment object is constructed, with a GestureHandler bound to this fragment.
     */
    GestureDetector gestureDetector = new GestureDetector(getContext(), new GestureHandler(this));


    /**
     * Carries only the isSlide flag; the three ids stay absent, so initData reads them as null.
     */
    public static ClassifySortFrag newInstance(boolean slide) {
        Bundle args = new Bundle();
        args.putBoolean("isSlide", slide);
        ClassifySortFrag fragment = new ClassifySortFrag();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Like newInstance, but also carries the request, page-view and page ids that the non-slide
     * page-view report sends.
     */
    public static ClassifySortFrag newInstanceWithIds(boolean slide, String reqId, String pvId, String pageId) {
        Bundle args = new Bundle();
        args.putBoolean("isSlide", slide);
        args.putString("reqId", reqId);
        args.putString("pvId", pvId);
        args.putString("pageId", pageId);
        ClassifySortFrag fragment = new ClassifySortFrag();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public RelativeLayout getRootLayout() {
        return (RelativeLayout) findView(R.id.layout_root_classify_sort);
    }

    @Override
    public void onResumeProcess() {

    }

    @Override
    public void initViews() {

        sortGrid = (DragGridView) findView(R.id.grid_classify_sort);
        hotLayout = (RelativeLayout) findView(R.id.rv_sort_hot);
        recommendLayout = (RelativeLayout) findView(R.id.rv_sort_recommend);
        hotIcon = (ImageView) findView(R.id.iv_sort_hot);
        recommendIcon = (ImageView) findView(R.id.iv_sort_recommend);
        closeButton = (ImageButton) findView(R.id.imgbtn_close);
        backButton = (ImageButton) findView(R.id.imgbtn_back);
        hotText = (TextView) findView(R.id.tv_sort_hot);
        recommendText = (TextView) findView(R.id.tv_sort_recommend);
        // Touches on the root view go to a SortTouchListener bound to this fragment.
        rootView.setOnTouchListener(new SortTouchListener(this));
    }

    @Override
    public void initData() {
        // Arguments are read first because slide decides the report and which button shows; with
        // no arguments slide stays false and the ids stay null.
        if (getArguments() != null) {
            slide = getArguments().getBoolean("isSlide");
            reqId = getArguments().getString("reqId");
            pvId = getArguments().getString("pvId");
            pageId = getArguments().getString("pageId");
        }
        adapter = new DragGridAdapter(getActivity());
        adapter.setDragListener(this);
        sortGrid.setAdapter(adapter);
        // Only the close-button mode reports a page view, under the sort area.
        if (!slide) {
            ExposureReporter.reportPageView(reqId, pvId, pageId, null, new AreaInfo(reqId, AreaConstants.AREA_SORT), null, null);
        }
        // 5dp converted to pixels; the recommend card gets sort_card_size for both width and
        // height, and this value as the first of its four spacing values.
        float padding = ScreenUtils.dpToPx(5);
        LayoutUtils.setViewLayout(recommendLayout, (int) ImageLoadUtils.getDimension(R.dimen.sort_card_size), (int) ImageLoadUtils.getDimension(R.dimen.sort_card_size), (int) padding, 0, 0, 0);
        hotLayout.setOnClickListener(this);
        recommendLayout.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        if (slide) {
            closeButton.setVisibility(View.GONE);
            backButton.setVisibility(View.VISIBLE);
        } else {
            closeButton.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.GONE);
        }

        // Dragging is turned on, then updateTabState fills the grid and card highlight from
        // storage, which also leaves sortChanged false.
        sortGrid.setCanTouch(true);
        updateTabState();
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_classify_sort;
    }

    @Override
    public void onPauseProcess() {

    }

    @Override
    public void onDestroyViewProcess() {

    }

    /**
     * Close resets and leaves. Back only calls onSortClosed(false) and posts no reset, even when
     * sortChanged is set. On tablet layouts the two cards ignore clicks, which matches
     * updateTabState always showing hot there.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgbtn_close:
                onCloseClicked();
                break;
            case R.id.imgbtn_back:
                if (listener != null) {
                    listener.onSortClosed(false);
                }
                break;
            case R.id.rv_sort_hot:
                if (!ImageLoadUtils.isTabletLayout()) {
                    hotLayout.setBackgroundResource(R.drawable.corners_ffd100_2dp);
                    recommendLayout.setBackgroundResource(R.drawable.corners_f2f2f2_2dp);
                    hotText.setTextColor(ImageLoadUtils.getColor(R.color.li_common_text_color));
                    recommendText.setTextColor(ImageLoadUtils.getColor(R.color.li_assist_text_color));
                    hotIcon.setVisibility(View.VISIBLE);
                    recommendIcon.setVisibility(View.GONE);
                    // Persisting "0" makes the next updateTabState select hot; the flag is raised
                    // even if hot was already selected.
                    PrefsManager.getInstance().put("APP_USER_HOME_TYPE", "0");
                    sortChanged = true;
                }
                break;
            case R.id.rv_sort_recommend:
                if (!ImageLoadUtils.isTabletLayout()) {
                    recommendLayout.setBackgroundResource(R.drawable.corners_ffd100_2dp);
                    hotLayout.setBackgroundResource(R.drawable.corners_f2f2f2_2dp);
                    recommendText.setTextColor(ImageLoadUtils.getColor(R.color.li_common_text_color));
                    hotText.setTextColor(ImageLoadUtils.getColor(R.color.li_assist_text_color));
                    recommendIcon.setVisibility(View.VISIBLE);
                    hotIcon.setVisibility(View.GONE);
                    // Persisting "1" makes the next updateTabState select recommend; as with hot,
                    // the flag is raised on every click.
                    PrefsManager.getInstance().put("APP_USER_HOME_TYPE", "1");
                    sortChanged = true;
                }
                break;
        }

    }

    /**
     * Copies the adapter's current order into SortDataManager, so a later reloadAdapter shows the
     * dragged order, and marks the sort as changed.
     */
    @Override
    public void saveSortOrder() {
        SortDataManager.getInstance().setSortData(adapter.getItems());
        sortChanged = true;
    }

    @Override
    public void onDragEnd() {

    }

    public void setSortListener(SortListener listener) {
        this.listener = listener;
    }

    /**
     * The flag is cleared before the reload. Any stored value other than "0", including the empty
     * default when nothing has been saved, selects recommend. Tablet layouts select hot whatever
     * the preference holds.
     */
    public void updateTabState() {
        sortChanged = false;
        reloadAdapter();
        if (ImageLoadUtils.isTabletLayout() || "0".equals(PrefsManager.getInstance().getPreferences().getString("APP_USER_HOME_TYPE", ""))) {
            hotLayout.setBackgroundResource(R.drawable.corners_ffd100_2dp);
            recommendLayout.setBackgroundResource(R.drawable.corners_f2f2f2_2dp);
            hotText.setTextColor(ImageLoadUtils.getColor(R.color.li_common_text_color));
            recommendText.setTextColor(ImageLoadUtils.getColor(R.color.li_assist_text_color));
            hotIcon.setVisibility(View.VISIBLE);
            recommendIcon.setVisibility(View.GONE);
        } else {
            recommendLayout.setBackgroundResource(R.drawable.corners_ffd100_2dp);
            hotLayout.setBackgroundResource(R.drawable.corners_f2f2f2_2dp);
            recommendText.setTextColor(ImageLoadUtils.getColor(R.color.li_common_text_color));
            hotText.setTextColor(ImageLoadUtils.getColor(R.color.li_assist_text_color));
            recommendIcon.setVisibility(View.VISIBLE);
            hotIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the adapter before setting items, so the grid shows exactly the stored sort data and
     * nothing left over, then redraws.
     */
    public void reloadAdapter() {
        adapter.clear();
        adapter.setItems(SortDataManager.getInstance().getSortData());
        adapter.notifyDataSetChanged();
    }

    /**
     * Posts the reset, if there is one, before handing the back press to the activity.
     */
    public void onCloseClicked() {
        AppLog.e(TAG, "close");
        notifySortReset();
        getActivity().onBackPressed();
    }

    /**
     * The flag is cleared before posting, so a second call posts nothing until another change sets
     * it again.
     */
    public void notifySortReset() {
        if (sortChanged) {
            AppLog.e(TAG, "resetClassify");
            sortChanged = false;
            RxBus.get().post("CLASSIFY_SORT_RESET", new Object());
        }
    }


    /**
     * Callbacks to the host: onFling passes on two motion events, and onSortClosed reports a
     * close, with this class passing false from the back button.
     */
    public interface SortListener {


        void onFling(MotionEvent e1, MotionEvent e2);

        void onSortClosed(boolean saved);

    }
}
