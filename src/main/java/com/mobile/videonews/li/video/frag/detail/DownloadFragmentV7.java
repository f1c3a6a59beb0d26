/*
 * Shows a download sheet for one video item: four resolution rows (ld, sd, hd, fhd) are built from
 * the content's video list, and a bottom bar shows whether that content is not downloaded,
 * downloading or finished. initData reads the DetailProtocol and log ids from the arguments and
 * fills the adapter. It then reads the content's download record on an IO thread and applies it to
 * the bar and rows on the main thread. RxBus events tagged ACTION_DOWNLOADING_SIZE either rerun
 * that read or, when they carry a RectBean, fly a shrinking copy of a row toward the count badge
 * and rerun the read when the flight ends. Closing posts ACTION_DETAIL_FRAG_CLOSE and calls
 * onBackPressed on the host activity.
 */
package com.mobile.videonews.li.video.frag.detail;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.jude.swipbackhelper.SwipeBackLayout;
import com.jude.swipbackhelper.c_2;
import com.jude.swipbackhelper.d_2;
import com.mobile.li.mobilelog.bean.info.sceneInfo.AreaInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.ItemInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.PageInfo;
import com.mobile.li.mobilelog.bean.info.userActionInfo.Extrainfo;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewDelayUtils;
import com.mobile.videonews.li.sdk.frag.BaseFragment;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.main.MainTabAty;
import com.mobile.videonews.li.video.adapter.download.DownloadPpwAdapter;
import com.mobile.videonews.li.video.ads.AppSettings;
import com.mobile.videonews.li.video.bean.ItemDataBean;
import com.mobile.videonews.li.video.bean.RectBean;
import com.mobile.videonews.li.video.status.VideoQuality2;
import com.mobile.videonews.li.video.stat.ActionLogHelper;
import com.mobile.videonews.li.video.stat.StatCode;
import com.mobile.videonews.li.video.db.download.DownloadDao;
import com.mobile.videonews.li.video.db.download.SearchRecordDao;
import com.mobile.videonews.li.video.db.entity.DownloadVideo;
import com.mobile.videonews.li.video.prefs.SharedHelper2;
import com.mobile.videonews.li.video.net.http.protocol.common.ContentInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.VideoInfo;
import com.mobile.videonews.li.video.net.http.protocol.detail.DetailProtocol;
import com.mobile.videonews.li.video.util.CommonUtils;
import com.mobile.videonews.li.video.util.IntentNavigator;
import com.mobile.videonews.li.video.widget.RecycleSpaceDivider;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 下载
 */

public class DownloadFragmentV7 extends BaseFragment implements View.OnClickListener {

    private PtrClassicFrameLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private DownloadPpwAdapter adapter;
    private TextView titleView, numView, cacheView;
    private RelativeLayout bottomLayout;
    d_2 swipeBackHelper;

    private DetailProtocol detailProtocol;
    private ContentInfo contentInfo;
    private String pageId, pvId;


    // 分辨率
    private final String ldTag = "ld";

    /**
     * These tags are compared with VideoInfo.getTag() using equals, so a video whose tag differs
     * in case or spelling marks no row as available.
     */
    private final String sdTag = "sd";
    private final String hdTag = "hd";
    private final String fhdTag = "fhd";


    /**
     * All four resolution rows share this one view type, 10001.
     */
    private final int itemType = 10000 + 1;

    /**
     * -1 means no resolution was picked here, so getQualityLabel falls back to the app-wide video
     * bit setting.
     */
    private int resolutionIndex = -1;


    /**
     * Set in initData and subtracted from both the start and the target y of the flight animation,
     * so both ends are shifted by the same amount.
     */
    private int videoHeight = 0;
    private int pendingState = -1;

    @Override
    public int getLayoutId() {
        return R.layout.ppw_download_video;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void lazyLoad() {

    }

    @Override
    public void onFragmentHide() {

    }

    /**
     * The detail page id this sheet logs under, as passed in with "PageId".
     */
    public String getPageId() {
        return pageId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        // The callback returns true only when the list exists and cannot scroll further up, so its
        // answer depends on whether the list is at its top.
        swipeBackHelper = c_2.a(this, null).e(true).a(new SwipeBackLayout.a_2() {
            @Override
            public boolean a(boolean fromEdge) {
                return recyclerView != null && !recyclerView.canScrollVertically(-1);
            }

            @Override
            public void a() {
            }
        });


        return c_2.a(super.onCreateView(inflater, container, savedInstanceState));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this the bus would keep this fragment as a subscriber and deliver download
        // events to a destroyed view.
        RxBus.get().unregister(this);
        if (adapter != null) {
            adapter.getDownloadObserver().unregister();
        }

        // When the host activity is not MainTabAty, the helper is looked up from the activity
        // itself and b(true) is called on it.
        if (c_2.b(getContext()) && !(getActivity() instanceof MainTabAty)) {

            d_2 swipeBackHelper = c_2.b(getActivity());
            if (swipeBackHelper != null)
                swipeBackHelper.b(true);
        }
    }

    @Override
    public void initListeners() {
        // initData uses these views without null checks, so it depends on this lookup having run
        // first.
        refreshLayout = findView(R.id.refresh);
        recyclerView = findView(R.id.recycle_video);
        titleView = findView(R.id.tv_title);
        numView = findView(R.id.tv_num);
        cacheView = findView(R.id.tv_cache);
        bottomLayout = findView(R.id.layout_download_bottom);
    }

    @Override
    public void initData() {
        // With no arguments nothing is bound, the adapter stays null and no bus registration
        // happens.
        if (getArguments() == null) return;
        Bundle args = getArguments();
        detailProtocol = (DetailProtocol) args.getSerializable("detailProtocol");
        pageId = args.getString("PageId");
        pvId = args.getString("PvId");

        refreshLayout.setEnablePullToRefresh(false);
        findView(R.id.btn_close).setOnClickListener(this);
        bottomLayout.setOnClickListener(this);
        int paddingSize = getContext().getResources().getDimensionPixelSize(R.dimen
                .li_content_padding_medium_size);
        recyclerView.addItemDecoration(new RecycleSpaceDivider(0, paddingSize, 0, paddingSize));
        adapter = new DownloadPpwAdapter(getContext());
        recyclerView.setAdapter(adapter);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        // contentInfo is kept for later state reads; loadDownloadState and updateDownloadState use
        // its contId to find the record.
        contentInfo = detailProtocol.getContent();

        adapter.setPageInfo(new PageInfo(detailProtocol.getReqId(), pvId, pageId));

        setTitleText(contentInfo.getName());

        bindItems(contentInfo);
        recyclerView.setAdapter(adapter);

        // Registration comes after the adapter has its rows, because a bus event can trigger
        // updateDownloadState, which walks those rows.
        RxBus.get().register(this);
        adapter.getDownloadObserver().register();

        // bindItems has already started one read; this starts a second, and each applies the
        // latest record to the UI.
        loadDownloadState();
        // Integer division runs before the multiply, so a 1080-pixel-wide screen gives 1080 / 16 =
        // 67, then 67 * 9 = 603, not 607.5; the status bar height is added when the bar is
        // translucent.
        videoHeight = ScreenUtils.getScreenWidth() / 16 * 9;
        if (ScreenUtils.isStatusBarTranslucent()) {
            videoHeight += ScreenUtils.getStatusBarHeight();
        }
    }

    private void setTitleText(String value) {
        if (titleView != null && !TextUtils.isEmpty(value)) {
            titleView.setText(value);
        }
    }

    /**
     * Always produces exactly four rows in the order ld, sd, hd, fhd; extBool2 is set on a row
     * only if some video carries its tag, and a null video list leaves all four unset.
     */
    private void bindItems(ContentInfo contentInfo) {
        if (adapter == null) return;
        ListContInfo list = new ListContInfo().toListContInfo(contentInfo);
        List<Object> obList = new ArrayList<>();
        ItemDataBean itemLd = new ItemDataBean(itemType);
        itemLd.setTitle(ldTag);
        ItemDataBean itemSd = new ItemDataBean(itemType);
        itemSd.setTitle(sdTag);
        ItemDataBean itemHd = new ItemDataBean(itemType);
        itemHd.setTitle(hdTag);
        ItemDataBean itemFhd = new ItemDataBean(itemType);
        itemFhd.setTitle(fhdTag);

        List<VideoInfo> videoList = contentInfo.getVideos();
        if (videoList == null) videoList = new ArrayList<>();
        for (VideoInfo videosInfo : videoList) {
            String level = videosInfo.getTag();

            if (ldTag.equals(level)) {
                itemLd.setExtBool2(true);
            } else if (sdTag.equals(level)) {
                itemSd.setExtBool2(true);
            } else if (hdTag.equals(level)) {
                itemHd.setExtBool2(true);
            } else if (fhdTag.equals(level)) {
                itemFhd.setExtBool2(true);
            }
        }

        // updateDownloadState finds the rows by iterating this list, so it must be set before the
        // state read completes.
        obList.add(itemLd);
        obList.add(itemSd);
        obList.add(itemHd);
        obList.add(itemFhd);
        adapter.setItems(obList);
        adapter.setContInfo(list);
        loadDownloadState();
    }

    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        // Entering slides the sheet from the screen height to 0 over 400 ms; leaving gives only an
        // end value, so the animator starts from the current Y and slides down off screen.
        ObjectAnimator objectAnimator = new ObjectAnimator();
        objectAnimator.setDuration(400);
        objectAnimator.setPropertyName("Y");
        if (enter)
            objectAnimator.setFloatValues(ScreenUtils.getScreenHeight(), 0);
        else
            objectAnimator.setFloatValues(ScreenUtils.getScreenHeight());
        return objectAnimator;
    }

    @Override
    public boolean isLazyLoadEnabled() {
        return super.isLazyLoadEnabled();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_close:
                closeFragment();
                break;
            case R.id.layout_download_bottom:
                // Disabling the bar for one second stops a double tap from opening the download
                // manager twice.
                ViewDelayUtils.disableViewForMillis(v, 1000L);
                IntentNavigator.openDownloadManager(getContext(), 1);
                closeFragment();
                break;
        }

        // 埋点
        Extrainfo extrainfo = new Extrainfo();
        // The log entry is written for every click that reaches this listener, after the switch;
        // the resolution is read from the view's tag, which must be a String or null for the cast
        // to succeed.
        extrainfo.setVideoid("");
        extrainfo.setResolution((String) v.getTag());
        ActionLogHelper.logAction(new PageInfo(detailProtocol.getReqId(),
                        pvId, pageId),
                "download",
                new AreaInfo(detailProtocol.getReqId(), StatCode.AREA_DOWNLOAD),
                new ItemInfo(detailProtocol.getReqId(), detailProtocol.getContent
                        ().getContId(), "1001", null), extrainfo);

    }

    private void closeFragment() {
        // The close event goes out on the bus before the back press, so subscribers hear about it
        // while this fragment is still attached.
        RxBus.get().post("ACTION_DETAIL_FRAG_CLOSE", true);
        if (getActivity() != null)
            getActivity().onBackPressed();
    }


    /**
     * Returns null when no record exists for the content; updateDownloadState treats null as not
     * downloaded.
     */
    private DownloadVideo queryDownloadRecord(String contId) {
        //选择分辨率的时候匹配下之前是否下载过这条新闻
        return DownloadDao.getInstance().findByContId(contId);
    }


    @Subscribe(tags = {@Tag("ACTION_DOWNLOADING_SIZE")})
    public void getDownloadingSize(Object value) {
        // A RectBean payload starts the flight animation, which reloads the state when it
        // finishes; any other payload reloads the state right away.
        if (value instanceof RectBean) {
            animateDownloadFlight((RectBean) value);
        } else {
            loadDownloadState();
        }
    }

    private void loadDownloadState() {

        // The database query runs on an IO thread and exactly one value, possibly null, is
        // emitted, then handed to updateDownloadState on the main thread.
        Observable.create(new Observable.OnSubscribe<DownloadVideo>() {
            @Override
            public void call(Subscriber<? super DownloadVideo> subscriber) {
                subscriber.onNext(queryDownloadRecord(contentInfo.getContId()));
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<DownloadVideo>() {
                    @Override
                    public void call(DownloadVideo downloadVideo) {
                        updateDownloadState(downloadVideo);
                    }
                });
    }

    /**
     * Picks one of three layouts from the record: null means not downloaded, statusType 3 means
     * finished, and any other status means downloading. It returns early if the content or its
     * video list is missing.
     */
    public void updateDownloadState(DownloadVideo downloadVideo) {
        if (contentInfo == null || contentInfo.getVideos() == null)
            return;

        // With no record, the badge is hidden, the stored key for this content is deleted from
        // SearchRecordDao, and every row gets extBool1 true and state 0.
        if (downloadVideo == null) {
            cacheView.setText(R.string.download_normal);
            cacheView.setTextColor(CommonUtils.getColor(R.color.li_secondary_assist_text_color));
            bottomLayout.setBackgroundResource(R.color.li_common_white);
            numView.setVisibility(View.INVISIBLE);
            SearchRecordDao.getInstance().delete(adapter.getDownloadKey(contentInfo.getContId()));
            List<Object> obList = adapter.getItems();
            for (Object ob : obList) {
                if (ob instanceof ItemDataBean) {
                    ItemDataBean itemDataBean = (ItemDataBean) ob;
                    itemDataBean.setExtBool1(true);
                    // 未下载
                    itemDataBean.setExtInt1(0);
                }
            }
            adapter.refreshItems();
            return;
        } else if (3 == downloadVideo.statusType) {
            cacheView.setText(R.string.download_ed);
            cacheView.setTextColor(CommonUtils.getColor(R.color.li_common_text_color));
            bottomLayout.setBackgroundResource(R.color.li_common_yellow_color);
            numView.setBackgroundResource(R.drawable.bg_download_ed);
            numView.setVisibility(View.VISIBLE);
            SearchRecordDao.getInstance().delete(adapter.getDownloadKey(contentInfo.getContId()));
            List<Object> obList = adapter.getItems();
            for (Object ob : obList) {
                if (ob instanceof ItemDataBean) {
                    ItemDataBean itemDataBean = (ItemDataBean) ob;
                    itemDataBean.setExtBool1(false);
                    // 已下载
                    itemDataBean.setExtInt1(1);
                }
            }
            adapter.refreshItems();
            return;
        } else {
            cacheView.setText(R.string.download_ing);
            cacheView.setTextColor(CommonUtils.getColor(R.color.li_common_text_color));
            bottomLayout.setBackgroundResource(R.color.li_common_white);
            numView.setBackgroundResource(R.drawable.bg_download_ing);
            numView.setVisibility(View.VISIBLE);
        }

        // Only the downloading case reaches here. The key from adapter.getDownloadKey is read from
        // SharedHelper2, defaulting to hd. If "sd" is stored, the sd row gets state 2 and the
        // others 0; with nothing stored, the hd row gets state 2.
        String selectTitile = SharedHelper2.getInstance().getString(adapter.getDownloadKey(contentInfo.getContId()), DownloadFragmentV7.this.hdTag);
        List<Object> obList = adapter.getItems();
        for (Object ob : obList) {
            if (ob instanceof ItemDataBean) {
                ItemDataBean itemDataBean = (ItemDataBean) ob;
                itemDataBean.setExtBool1(false);
                itemDataBean.setExtInt1(0);
                if (selectTitile.equals(itemDataBean.getTitle())) {
                    // 正在下载
                    itemDataBean.setExtInt1(2);
                }
            }
        }
        adapter.refreshItems();
    }


    /**
     * Builds a temporary row view the size of the tapped rectangle and animates it from that
     * rectangle to the count badge's window position.
     */
    private void animateDownloadFlight(final RectBean rectBean) {
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.item_download_ppw,
                null, false);
        view.setVisibility(View.VISIBLE);
        view.setScaleX(1);
        view.setScaleY(1);

        // The start position is the RectBean's coordinates, with y moved up by videoHeight.
        view.setX(rectBean.getX());
        view.setY(rectBean.getY() - videoHeight);

        final ViewGroup.LayoutParams iconParams = new ViewGroup.LayoutParams(rectBean.getWidth()
                , rectBean.getHeight());
        int[] dest = new int[2];
        // The target is taken in window coordinates, and videoHeight is subtracted from its y as
        // it was from the start point.
        numView.getLocationInWindow(dest);
        ((TextView) view.findViewById(R.id.tv_name)).setText(rectBean.getListContInfo().getName
                ());
        // If rootView is null the copy is never added, but the animation still runs and its end
        // listener still reloads the state.
        if (rootView != null) {
            ((ViewGroup) rootView).addView(view, iconParams);
        }
        ObjectAnimator animXCopy = ObjectAnimator.ofFloat(view, "x",
                new float[]{dest[0]});
        ObjectAnimator animYCopy = ObjectAnimator.ofFloat(view, "y",
                new float[]{dest[1] - videoHeight});
        // Only the x animator drives the shrink; the two animators share the 800 ms duration set
        // on the set, so the scale follows the whole flight.
        animXCopy.addUpdateListener(new ShrinkUpdateListener(view));
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(800);
        animatorSet.playTogether(animXCopy, animYCopy);
        animatorSet.addListener(new RemoveViewOnEndListener(view));
        animatorSet.start();

    }

    /**
     * Scales a view down in step with an animation's progress.
     */
    private class ShrinkUpdateListener implements ValueAnimator.AnimatorUpdateListener {

        private View targetView;

        ShrinkUpdateListener(View targetView) {
            this.targetView = targetView;
            // The pivot is fixed from the view's width and height at the moment this listener is
            // created.
            this.targetView.setPivotX(targetView.getWidth() / 2);
            this.targetView.setPivotY(targetView.getHeight() / 2);
        }

        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            // The scale is one minus the progress, so at fraction 0.25 the view is at 0.75 scale
            // and at the end it reaches 0.
            float fraction = 1 - valueAnimator.getAnimatedFraction();
            targetView.setScaleX(fraction);
            targetView.setScaleY(fraction);
        }
    }

    /**
     * When the flight ends it removes the copy from the root view, then reloads the download state
     * so the bar reflects the new download.
     */
    private class RemoveViewOnEndListener extends AnimatorListenerAdapter {
        private View targetView;

        RemoveViewOnEndListener(View targetView) {
            this.targetView = targetView;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            if (rootView != null) {
                ((ViewGroup) rootView).removeView(targetView);
            }
            loadDownloadState();
            // Clearing the field drops this listener's hold on the removed view.
            targetView = null;
        }
    }


    /**
     * With resolutionIndex still -1 the label comes from the app-wide current video bit; otherwise
     * resolutionIndex itself is passed to VideoQuality2.qualityLabel.
     */
    public String getQualityLabel() {
        if (resolutionIndex == -1) {
            return VideoQuality2.qualityLabel(AppSettings.getInstance().getCurrentVideoBit());
        }


        return VideoQuality2.qualityLabel(resolutionIndex);
    }


}
