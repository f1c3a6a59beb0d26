/*
 * Shared base for the two download-list pages. initListeners finds the grid, the clear button and
 * the storage bar, and initData builds the confirm-clear popup and an empty-state presenter.
 * loadData, loadItems, clearAll and the click and item handlers are left for subclasses to fill.
 * The visibility callbacks load the list and refresh the storage bar, and the refresh helpers
 * report the list's state to a hosting DownloadAty. Subclasses assign adapter and dataLoader in
 * their initData, and the helpers here read both fields.
 */
package com.mobile.videonews.li.video.frag.download;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hwangjr.rxbus.RxBus;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.sdk.frag.BaseViewPagerFragment;
import com.mobile.videonews.li.sdk.util.FileUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.download.DownloadAty;
import com.mobile.videonews.li.video.adapter.base.V4BasePlayAdapter;
import com.mobile.videonews.li.video.ads.AppSettings;
import com.mobile.videonews.li.video.ads.VideoDownloadManager;
import com.mobile.videonews.li.video.base.DefaultActionPresenter;
import com.mobile.videonews.li.video.db.entity.DownloadVideo;
import com.mobile.videonews.li.video.storage.StoragePaths;
import com.mobile.videonews.li.video.util.StorageUtils;
import com.mobile.videonews.li.video.widget.BottomSelectPopupWindow;

import java.util.List;

import rx.Observable;

public class DownloadBaseFrag extends BaseViewPagerFragment implements View.OnClickListener,
        BaseRecyclerHolder.ItemEventListener {

    protected RecyclerView recyclerView;
    protected DefaultActionPresenter emptyView;
    protected V4BasePlayAdapter adapter;
    protected List<DownloadVideo> items;
    protected String sourceId;
    protected String pageName;
    protected String pageType;
    protected VideoDownloadManager dataLoader;
    /**
     * Set by DownloadingFrag while it removes a finished row; its progress handler returns early
     * while this is true.
     */
    protected boolean suppressUpdates = false;
    protected TextView clearView;
    private ProgressBar spaceProgress;
    private TextView spaceText;
    /**
     * Mirrors the clear button's visibility and changes only through setClearVisible.
     */
    protected boolean clearVisible = false;
    /**
     * Confirm popup for clearing; it stays null until initData runs, which showClearDialog checks.
     */
    private BottomSelectPopupWindow clearDialog;

    /**
     * Supplies the page, area and item identifiers that the subclasses put into their click and
     * play logs, so it should be called before those events fire.
     */
    public void setPageInfo(String sourceId, String pageName,String pageType) {
        this.sourceId = sourceId;
        this.pageName = pageName;
        this.pageType = pageType;
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_download;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any exception from unregister is dropped, including the one raised when no subclass has
        // assigned dataLoader.
        try {
            dataLoader.unregister();
        } catch (Exception e) {
        }
    }

    @Override
    public void onFragmentHide() {

    }

    protected void loadData() {
    }

    protected Observable<List<DownloadVideo>> loadItems() {
        return null;
    }

    @Override
    public void onFirstVisible() {
        // The first showing loads the list and then the storage bar.
        loadData();
        refreshSpaceInfo();
    }

    @Override
    public void onVisibleAgain() {
        RxBus.get().post("DOWN_LOAD_MARK", Boolean.valueOf(false));
        refreshSpaceInfo();
    }

    @Override
    public void onReachStart() {

    }

    @Override
    public void initListeners() {
        // Fields set here are read by the subclasses' initData and by refreshSpaceInfo, which does
        // nothing until spaceProgress is found.
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_download);
        clearView = (TextView) rootView.findViewById(R.id.tv_clear);
        spaceProgress = (ProgressBar) rootView.findViewById(R.id.progress_space);
        spaceText = (TextView) rootView.findViewById(R.id.tv_space);
        long[] appS = StorageUtils.getExternalStorageSize();
        long[] roS =  StorageUtils.getRootStorageSize();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void initData() {
        // The confirm text is the popup's first button, so position 0 in popupListener means
        // confirm.
        clearDialog = new BottomSelectPopupWindow((Activity) getContext(), getString(R.string.file_clear_dialog), new String[]{
                getString(R.string.sure), getString(R.string.cancel),});
        clearDialog.setAutoSelect(false);
        clearDialog.setClickInterceptor(popupListener);
        // The presenter draws its empty, loading and message states inside the container returned
        // here, layout_list.
        emptyView = new DefaultActionPresenter(getActivity(), null) {

            @Override
            public ViewGroup getContainer() {
                return (RelativeLayout) DownloadBaseFrag.this.findView(R.id.layout_list);
            }

        };
    }

    @Override
    public void onItemEvent(int eventType, int position, int viewType, View view) {

    }

    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    BottomSelectPopupWindow.OnItemInterceptListener popupListener = new BottomSelectPopupWindow.OnItemInterceptListener() {

        @Override
        public boolean onItemIntercept(View v, int position) {
            // Only the first button starts clearAll; the cancel button falls through and returns
            // false, as confirm also does.
            if (position == 0) {
                clearAll();

            }
            return false;
        }
    };

    /**
     * Opens the popup at the bottom of the window, using spaceText for the window; before initData
     * it does nothing.
     */
    protected void showClearDialog() {
        if (clearDialog != null) {
            clearDialog.showAtLocation(spaceText, Gravity.BOTTOM, 0, 0);
        }
    }

    protected void clearAll() {

    }

    protected void refreshSpaceInfo() {
        if (spaceProgress != null) {
            long[] s;
            // A disk-cache setting of 1 selects the app storage sizes, and any other value selects
            // external storage; index 1 of the returned array is used as the total.
            if(AppSettings.getInstance().getDiskCachePath()==1){
                s = StorageUtils.getAppStorageSize();
            }else{
                s = StorageUtils.getExternalStorageSize();
            }
            if(s!=null){
                spaceProgress.setVisibility(View.VISIBLE);
                spaceText.setVisibility(View.VISIBLE);
                long total = s[1];
                long usedS = StorageUtils.getFileSize(StoragePaths.getMoviesDir(getContext()));//used size
                // This is the percentage of the total taken by the movies directory. A value
                // strictly between 0 and 1 is raised to 1 so a small download still shows: 5 MB
                // used of 2000 MB gives 0.25, which is shown as 1.
                float p = (float) usedS / total * 100;
                if (p > 0 && p < 1) {
                    p = 1;
                }
                spaceProgress.setProgress((int) p);
                spaceText.setText(String.format(getString(R.string.space_usable), FileUtils.formatSize((double) usedS), FileUtils.formatSize((double) total)));
            }else{
                spaceProgress.setVisibility(View.GONE);
                spaceText.setVisibility(View.GONE);
            }
        }
    }

    protected void refreshActivity() {
        // These two helpers act only when the host is a DownloadAty; in any other activity they do
        // nothing.
        if (getContext() instanceof DownloadAty) {
            ((DownloadAty) getContext()).loadBadgeCount();
        }
    }

    private void notifyActivity(boolean isShowEdit,int position) {
        if (getContext() instanceof DownloadAty) {
            ((DownloadAty) getContext()).refreshEditButton(isShowEdit,position);
        }
    }

    /**
     * Tells the activity whether its edit button should show, which is true only when the adapter
     * holds at least one item. The position is passed through unchanged: DownloadedFrag passes 0
     * and DownloadingFrag passes 1.
     */
    public void refreshEmptyState(int position) {
        if (adapter != null && adapter.getItems() != null && !adapter.getItems().isEmpty()) {
            notifyActivity(true,position);
        } else {
            notifyActivity(false,position);
        }
    }

    /**
     * After a delete or a clear, the clear button is hidden as well.
     */
    public void refreshAfterDelete(int position) {
        refreshEmptyState(position);
        setClearVisible(false);
    }

    /**
     * Until both clearView and adapter exist this has no effect and leaves clearVisible unchanged;
     * otherwise it rebinds every row after the change.
     */
    public void setClearVisible(boolean toVisible) {
        if (clearView != null && adapter != null) {
            clearVisible = toVisible;
            if (toVisible) {
                clearView.setVisibility(View.VISIBLE);
            } else {
                clearView.setVisibility(View.GONE);
            }
            adapter.notifyDataChanged();
        }
    }
}
