/*
 * Shows one activity's ranking tab: a search bar header over a list of video cards loaded by a
 * PaikeActivityRankPresenter. newInstance stores the header offset and the ActivityInfo in the
 * arguments. initData reads them, gives the adapter its cover size and starts the first load, and
 * each page delivered to onListData hands the adapter to the presenter. onItemEvent handles card
 * events for profile, like, share, comment and the channel list and passes the rest to the base
 * class. The search header is hidden 5 ms after pause and shown 5 ms after resume, or at once on a
 * scroll.
 */
package com.mobile.videonews.li.video.frag.paike;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.mobile.li.mobilelog.bean.info.sceneInfo.ItemInfo;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerAdapter;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.mine.PaikeActivityAty;
import com.mobile.videonews.li.video.act.mine.PaikeCommentAty;
import com.mobile.videonews.li.video.activity.PaikeActivityRankPresenter;
import com.mobile.videonews.li.video.adapter.base.V4BasePlayAdapter;
import com.mobile.videonews.li.video.adapter.paike.PaikeActivityRankAdapter;
import com.mobile.videonews.li.video.ads.RecordedKeys;
import com.mobile.videonews.li.video.bean.ItemDataBean;
import com.mobile.videonews.li.video.frag.base.V4BasePlayFragment;
import com.mobile.videonews.li.video.net.http.api.ApiRequests;
import com.mobile.videonews.li.video.net.http.protocol.common.ActivityInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.PaikeVideoInfo;
import com.mobile.videonews.li.video.stat.ReportCodes;
import com.mobile.videonews.li.video.stat.StatCode;
import com.mobile.videonews.li.video.util.AnimationDrawableHelper;
import com.mobile.videonews.li.video.util.CommonUtils;
import com.mobile.videonews.li.video.util.IntentNavigator;

import java.util.List;

/**
 * Rank tab: a search header above ranked video cards. Exits call playerHost.onCompleted() first, as
 * on the home tab.
 */
public class PaikeActivityRankFrag extends V4BasePlayFragment {

    /**
     * Same object as the base listener, kept with its concrete type for presenter-only calls. It
     * is assigned in initData.
     */
    private PaikeActivityRankPresenter controller;
    private ActivityInfo activityInfo;
    /**
     * Search bar header, the only header on this tab. Its visibility is changed by onPause,
     * onResume and onRecyclerScrolled.
     */
    private View headView;

    @Override
    public BaseRecyclerAdapter createAdapter() {
        return newAdapter();
    }

    /**
     * The arguments keep the offset and the activity across re-creation of the fragment. initData
     * reads both back.
     */
    public static PaikeActivityRankFrag newInstance(int refreshViewTranY, ActivityInfo activityInfo){
        Bundle args = new Bundle();
        args.putInt("refreshViewTranY", refreshViewTranY);
        args.putSerializable("activityInfo", activityInfo);
        PaikeActivityRankFrag fragment = new PaikeActivityRankFrag();
        fragment.setArguments(args);
        return fragment;
    }

    public V4BasePlayAdapter newAdapter() {
        return new PaikeActivityRankAdapter(getActivity());
    }

    @Override
    public int getItemSpanSize(int position) {
        // In a grid, a card with card type 0 spans every column of its row. All other cards, and
        // non-grid layouts, use the base span size.
        if (layoutManager instanceof GridLayoutManager){
            GridLayoutManager gridLayoutManager = (GridLayoutManager)layoutManager;
            if ((adapter.getItem(position) instanceof ItemDataBean) &&
                    ((ItemDataBean)adapter.getItem(position)).getCardType() == 0){
                return gridLayoutManager.getSpanCount();
            }
        }
        return super.getItemSpanSize(position);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // Inflated without a parent because initData adds it to wrapperAdapter and sets its click
        // listener.
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.head_frag_paike_activity_search, null);
        // Vertical bounds given to the base class: the top is 98.5dp below the status bar and the
        // bottom is the screen height.
        screenTop = ScreenUtils.getStatusBarHeight() + ScreenUtils.dpToPx(98.5f);
        screenBottom = ScreenUtils.getScreenHeight();

        // Cover width is the screen width minus 56dp, and the height is 9/16 of that. For example,
        // 912px gives 513px. Both values reach the adapter through setRankParams in initData.
        coverWidth = ScreenUtils.getScreenWidth() - ScreenUtils.dpToPxInt(56);
        coverHeight = coverWidth * 9 / 16;
    }

    @Override
    public void initData() {
        super.initData();

        // Without arguments, the tab runs on an empty, prepared ActivityInfo and keeps the default
        // position.
        if (getArguments() != null){
            position = getArguments().getInt("refreshViewTranY");
            activityInfo = (ActivityInfo)getArguments().getSerializable("activityInfo");
        }else {
            activityInfo = new ActivityInfo();
            activityInfo.invalidate();
            activityInfo.operateData();
        }

        setCoverId(R.id.rl_paike_list_cont);

        // Presenter type "1" is used here. The presenter receives activityInfo, so it is built
        // only after activityInfo is resolved.
        listener = new PaikeActivityRankPresenter(getActivity(), this, "1", activityInfo);
        controller = (PaikeActivityRankPresenter)listener;

        ((PaikeActivityRankAdapter)adapter).setRankParams(coverWidth, coverHeight);
        // Starting offset from the arguments. Later changes come through onPositionChanged.
        controller.getRefreshView().setTranslationY(position);

        wrapperAdapter.addHeaderView(headView);
        headView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Playback stops first. The search screen then opens at the input's screen x and
                // the header's screen y, and no transition override follows.
                if (playerHost != null) {
                    playerHost.onCompleted();
                }
                int headLocation[] = new int[2];
                headView.getLocationOnScreen(headLocation);
                int inputLocation[] = new int[2];
                headView.findViewById(R.id.ll_activity_search_paike_et).getLocationOnScreen(inputLocation);
                IntentNavigator.openActivitySearch(getActivity(), activityInfo.getActivityId(), inputLocation[0], headLocation[1]);
            }
        });
        // The list stays hidden until data arrives. loadData requests the first page, and
        // setLoading marks it in flight.
        refreshLayout.setVisibility(View.GONE);
        controller.loadData();
        listener.setLoading(true);
    }

    /**
     * Bus handler that lets other code stop playback here. The posted value is ignored.
     */
    @Subscribe(tags = @Tag("PAIKE_ACTIVITY_CLOSE_VIDEO"))
    public void closeVideo(Object position){
        if (playerHost != null) {
            playerHost.onCompleted();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (headView != null){
            // Hides the header 5 ms after pause. A scroll or the next resume shows it again.
            headView.postDelayed(new Runnable() {
                @Override public void run() {
                    headView.setVisibility(View.INVISIBLE);
                }
            }, 5);
        }
    }

    @Override
    public void onPositionChanged(int position) {
        super.onPositionChanged(position);
        this.position = position;
        // Stores the offset for the base class and moves the presenter's refresh view, if that
        // view exists.
        if (controller.getRefreshView() != null){
            controller.getRefreshView().setTranslationY(position);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (headView != null){
            // Shows the header again 5 ms after resume, posted on the view just as the hide in
            // onPause is.
            headView.postDelayed(new Runnable() {
                @Override public void run() {
                    headView.setVisibility(View.VISIBLE);
                }
            }, 5);
        }
    }

    @Override
    public void onItemEvent(int eventId, int position, int id, View view) {

        // Converts the adapter position, which includes the header, to a data index. Indexes out
        // of range and items that are not ItemDataBean go to the base handler.
        int itemPosition = toDataPosition(position);
        if (adapter == null || adapter.getItemCount() <= itemPosition ||
                !(adapter.getItem(itemPosition) instanceof ItemDataBean)){
            super.onItemEvent(eventId, position, id, view);
            return;
        }

        ItemDataBean itemDataBean = (ItemDataBean) adapter.getItem(itemPosition);

        if (eventId == 3) {
            // 进入用户主页
            PaikeVideoInfo paikeVideoInfo = (PaikeVideoInfo) itemDataBean.getObject();
            // Event 3 stops playback, reports the click and opens the author's profile.
            if (playerHost != null) {
                playerHost.onCompleted();
            }
            controller.reportUserClick(paikeVideoInfo.getUserInfo());
            IntentNavigator.openPersonalHome(getActivity(), paikeVideoInfo.getUserInfo());
            return;
        } else if (eventId == 8){
            // 点赞
            PaikeVideoInfo paikeVideoInfo = (PaikeVideoInfo) itemDataBean.getObject();
            // The shared RecordedKeys instance blocks repeat likes on either tab. This tab always
            // uses the paike praise endpoint, whatever the award strategy.
            if (RecordedKeys.getInstance().contains(paikeVideoInfo.getVideoId())) {
                return;
            }
            controller.reportLikeVideo(paikeVideoInfo);
            ApiRequests.praisePaikeVideo(paikeVideoInfo.getVideoId(), null);
            RecordedKeys.getInstance().add(paikeVideoInfo.getVideoId());
            // The count text is raised by one locally, without waiting for the request.
            paikeVideoInfo.setPraiseTimes(CommonUtils.addToCountText(paikeVideoInfo.getPraiseTimes(), 1));
            // Child index is the adapter position minus the first visible position. When the card
            // is off screen this yields null, and the event falls through to the base handler.
            View itemView = recyclerView.getChildAt(position - layoutManager.findFirstVisibleItemPosition());
            if (itemView != null){
                adapter.refreshItem(itemPosition);
                final ImageView likeImage = (ImageView) itemView.findViewById(R.id.iv_item_paike_list_like_anim1);
                likeImage.setVisibility(View.VISIBLE);
                // The image is cleared so that the animated background shows, and the overlay is
                // hidden again when the frames finish.
                likeImage.setImageDrawable(null);
                likeImage.setBackgroundResource(R.drawable.anim_like);
                AnimationDrawable anim_like = (AnimationDrawable) likeImage.getBackground();
                if (anim_like != null) {
                    new AnimationDrawableHelper(anim_like, new AnimationDrawableHelper.AnimationFinishListener() {
                        @Override public void onFinish() {
                            likeImage.setVisibility(View.INVISIBLE);
                        }
                    }).start();
                }
                return;
            }
        } else if (eventId == 6){
            // 分享
            PaikeVideoInfo paikeVideoInfo = (PaikeVideoInfo) itemDataBean.getObject();
            // Sharing needs PaikeActivityAty as the host. The event is consumed even when the host
            // is something else.
            if (getActivity() instanceof PaikeActivityAty){
                PaikeActivityAty activityAty = (PaikeActivityAty) getActivity();
                activityAty .showShareDialog(paikeVideoInfo.getName(), CommonUtils.getStringRes(R.string.activity_share_summary),
                        "", paikeVideoInfo.getShareUrl(),
                        "share", new ItemInfo(paikeVideoInfo.getReqId(), paikeVideoInfo.getVideoId(), "2003", null));
            }
            return;
        }else if (eventId == 5){
            // 查看评论
            PaikeVideoInfo paikeVideoInfo = (PaikeVideoInfo) itemDataBean.getObject();
            // Opens comments only when both the post id and the post HTML exist. Otherwise the
            // base handler gets the event.
            if (!TextUtils.isEmpty(paikeVideoInfo.getPostId()) && !TextUtils.isEmpty(paikeVideoInfo.getPostHtml())){
                controller.reportCheckComment(paikeVideoInfo);
                Intent intent = new Intent(getActivity(), PaikeCommentAty.class);
                intent.putExtra("postId", paikeVideoInfo.getPostId());
                intent.putExtra("postHtml", paikeVideoInfo.getPostHtml());
                intent.putExtra("reqId", paikeVideoInfo.getReqId());
                // This tab also passes the presenter's page-view id to the comment screen.
                intent.putExtra("pvId", controller.getPvId());
                intent.putExtra("pageId", ReportCodes.pageCodePaikeActivity);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                return;
            }
        }else if (eventId == 26){
            // 进入频道活动列表
            if (playerHost != null) {
                // Event 26 stops playback, reports the area click and opens the list for this
                // activity's channel.
                playerHost.onCompleted();
            }
            controller.reportAreaCheckListById(StatCode.AREA_PAIKE_ACTIVITY);
            IntentNavigator.openPaikeActivityListByChannel(getActivity(), activityInfo.getChannelCode());
            return;
        }
        super.onItemEvent(eventId, position, id, view);
    }

    @Override
    public void onListData(List<Object> pageList, boolean hasError, boolean firstLoad, boolean isRefresh) {
        // After the base class has taken the page, the presenter is handed the adapter again, once
        // for every delivered page.
        super.onListData(pageList, hasError, firstLoad, isRefresh);
        ((PaikeActivityRankPresenter)listener).setAdapter((PaikeActivityRankAdapter)adapter);
    }

    @Override
    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        super.setLoadMoreEnabled(loadMoreEnabled);
        // Mirrors the flag onto the visibility of the load-more footer.
        if (loadMoreEnabled) {
            refreshLayout.setLoadMoreVisible(true);
        } else {
            refreshLayout.setLoadMoreVisible(false);
        }
    }

    @Override
    public void onRecyclerScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onRecyclerScrollStateChanged(recyclerView, newState);
        // When scrolling stops over a non-empty list, the host activity's tab mask is hidden.
        if (newState == RecyclerView.SCROLL_STATE_IDLE){
            if (adapter.getItemCount() == 0){
                return;
            }
            if (getActivity() instanceof PaikeActivityAty) {
                ((PaikeActivityAty)getActivity()).hideTabMask();
            }
        }
    }

    @Override
    public void onRecyclerScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onRecyclerScrolled(recyclerView, dx, dy);
        // Shows the header at once if a scroll happens while the delayed hide from onPause is
        // still in effect.
        if (headView != null && headView.getVisibility() == View.INVISIBLE){
            headView.setVisibility(View.VISIBLE);
        }
    }
}
