/*
 * Shows one activity's home tab as a list under two headers: a tappable search bar, and an info
 * block with the summary, time range, award rules, an optional detail link and an optional ad
 * banner. newInstance stores the header offset and the ActivityInfo in the arguments. initData
 * reads them, builds a PaikeActivityPresenter over the same ActivityInfo, attaches both headers
 * and starts the first load, whose pages come back through onListData. onItemEvent routes card
 * events to the profile, like, share, comment and channel-list actions and passes anything else to
 * the base class. The search header is hidden shortly after pause and shown again on resume or on
 * any scroll.
 */
package com.mobile.videonews.li.video.frag.paike;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.mobile.li.mobilelog.bean.info.sceneInfo.ItemInfo;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerAdapter;
import com.mobile.videonews.li.sdk.net.request.RequestSender;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.mine.PaikeActivityAty;
import com.mobile.videonews.li.video.act.mine.PaikeCommentAty;
import com.mobile.videonews.li.video.activity.PaikeActivityPresenter;
import com.mobile.videonews.li.video.adapter.base.V4BasePlayAdapter;
import com.mobile.videonews.li.video.adapter.paike.PaikeActivityHomeAdapter;
import com.mobile.videonews.li.video.ads.RecordedKeys;
import com.mobile.videonews.li.video.bean.ItemDataBean;
import com.mobile.videonews.li.video.bean.ThirdMessageBean;
import com.mobile.videonews.li.video.frag.base.V4BasePlayFragment;
import com.mobile.videonews.li.video.net.http.api.ApiRequests;
import com.mobile.videonews.li.video.net.http.protocol.common.ActivityInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.PaikeVideoInfo;
import com.mobile.videonews.li.video.stat.ReportCodes;
import com.mobile.videonews.li.video.stat.StatCode;
import com.mobile.videonews.li.video.util.AnimationDrawableHelper;
import com.mobile.videonews.li.video.util.CommonUtils;
import com.mobile.videonews.li.video.util.IntentNavigator;
import com.mobile.videonews.li.video.widget.LiRefreshView;

import java.util.HashMap;
import java.util.List;

/**
 * Activity home tab: a search header and an activity info header above a grid of video cards.
 * Every path that leaves this screen calls playerHost.onCompleted() first, so keep that when adding
 * new exits.
 */
public class PaikeActivityHomeFrag extends V4BasePlayFragment implements View.OnClickListener {

    /**
     * Same object as the base class's listener, kept with its concrete type so that presenter-only
     * calls such as the reports and getRefreshView need no cast. It is assigned in initData, so
     * everything that uses it must run after that.
     */
    private PaikeActivityPresenter controller;
    /**
     * Activity shown by this tab. It comes from the arguments or, when there are none, is an empty
     * instance prepared with invalidate and operateData. Every header setup and navigation path
     * reads it.
     */
    private ActivityInfo activityInfo;
    /**
     * Parts of the info header that onListData toggles: noDataView for the empty state, and
     * dataView once items exist.
     */
    private View noDataView, dataView;
    /**
     * Message view inside the info header, used only for the no-data image and text. It is a
     * different view from the presenter's refresh view, which onPositionChanged moves.
     */
    private LiRefreshView refreshView;
    private View adLayout, descLayout;
    private TextView summaryText, timeText, awardText;
    private SimpleDraweeView adImage;
    private View headView;
    /**
     * Search bar header whose visibility is changed by onPause, onResume and onRecyclerScrolled.
     */
    private View searchHeader;
    private View searchInput;

    @Override
    public BaseRecyclerAdapter createAdapter() {
        return newAdapter();
    }

    /**
     * Puts the inputs into the arguments so that they survive re-creation of the fragment.
     * refreshViewTranY becomes the starting vertical offset of the presenter's refresh view.
     */
    public static PaikeActivityHomeFrag newInstance(int refreshViewTranY, ActivityInfo activityInfo) {
        Bundle args = new Bundle();
        args.putInt("refreshViewTranY", refreshViewTranY);
        args.putSerializable("activityInfo", activityInfo);
        PaikeActivityHomeFrag fragment = new PaikeActivityHomeFrag();
        fragment.setArguments(args);
        return fragment;
    }

    public V4BasePlayAdapter newAdapter() {
        return new PaikeActivityHomeAdapter();
    }

    @Override
    public int getItemSpanSize(int position) {
        // In a grid, a card with card type 0 takes the whole row. For example, with a span count
        // of 2 such a card sits alone, while every other card and every non-grid layout uses the
        // base span size.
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
        // Both headers are inflated without a parent because initData later hands them to
        // wrapperAdapter. initData also dereferences these views, so they must exist before it
        // runs.
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.head_frag_paike_activity, null);
        adLayout = headView.findViewById(R.id.ll_frag_paike_activity_head_ad);
        adImage = (SimpleDraweeView) headView.findViewById(R.id.iv_frag_paike_activity_head_ad);
        refreshView = (LiRefreshView) headView.findViewById(R.id.refresh_frag_paike_activity_head);
        summaryText = (TextView) headView.findViewById(R.id.tv_frag_paike_activity_head_summary);
        timeText = (TextView) headView.findViewById(R.id.tv_frag_paike_activity_head_time);
        descLayout = headView.findViewById(R.id.ll_frag_paike_activity_head_desc);
        awardText = (TextView) headView.findViewById(R.id.tv_frag_paike_activity_head_award);
        noDataView =  headView.findViewById(R.id.view_frag_paike_activity_head);
        dataView =  headView.findViewById(R.id.view_frag_paike_activity_head1);

        searchHeader = LayoutInflater.from(getActivity()).inflate(R.layout.head_frag_paike_activity_search, null);
        searchInput = searchHeader.findViewById(R.id.ll_activity_search_paike_et);

        // Vertical bounds given to the base class: the top is 98.5dp below the status bar and the
        // bottom is the screen height.
        screenTop = ScreenUtils.getStatusBarHeight() + ScreenUtils.dpToPx(98.5f);
        screenBottom = ScreenUtils.getScreenHeight();

        // Cover size is the screen width minus 56dp at a 16:9 ratio. For example, a width of 912px
        // gives 912*9/16 = 513px of height.
        coverWidth = ScreenUtils.getScreenWidth() - ScreenUtils.dpToPxInt(56);
        coverHeight = coverWidth * 9 / 16;
    }

    @Override
    public void initData() {
        super.initData();

        // Without arguments the tab still works, on an empty ActivityInfo, and keeps the base
        // class's default position.
        if (getArguments() != null){
            position = getArguments().getInt("refreshViewTranY");
            activityInfo = (ActivityInfo)getArguments().getSerializable("activityInfo");
        }else {
            activityInfo = new ActivityInfo();
            activityInfo.invalidate();
            activityInfo.operateData();
        }

        setCoverId(R.id.rl_paike_list_cont);

        // Presenter type "3" is used here. The presenter receives activityInfo, so it has to be
        // built after activityInfo is resolved above.
        listener = new PaikeActivityPresenter(getActivity(), this, "3", activityInfo);

        controller = (PaikeActivityPresenter)listener;
        // Applies the offset taken from the arguments. Later changes to it arrive through
        // onPositionChanged.
        controller.getRefreshView().setTranslationY(position);
        ((PaikeActivityHomeAdapter)adapter).setAwardMode(activityInfo.getAwardStrategy());
        ((PaikeActivityHomeAdapter)adapter).setActivityId(coverWidth);
        ((PaikeActivityHomeAdapter)adapter).setActivityStatus(coverHeight);

        // The search header is added first so that it sits above the info header added further
        // down.
        wrapperAdapter.addHeaderView(searchHeader);
        searchHeader.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Playback is stopped before leaving the screen, as on every other exit from this
                // tab.
                if (playerHost != null) {
                    playerHost.onCompleted();
                }
                // Passes the input's screen x and the header's screen y so the search screen can
                // open at the same spot. The delayed fade pair is applied right after the search
                // screen is started.
                int headLocation[] = new int[2];
                searchHeader.getLocationOnScreen(headLocation);
                int inputLocation[] = new int[2];
                searchInput.getLocationOnScreen(inputLocation);
                IntentNavigator.openActivitySearch(getActivity(), activityInfo.getActivityId(), inputLocation[0], headLocation[1]);
                getActivity().overridePendingTransition(R.anim.fade_in_delay, R.anim.fade_out_delay);
            }
        });

        wrapperAdapter.addHeaderView(headView);

        // The banner is the full screen width and 140/375 of that width high, plus 5dp. For
        // example, a 1080px width gives 1080*140/375 = 403px, plus the 5dp.
        ViewUtils.setSize(adLayout, ScreenUtils.getScreenWidth(), ScreenUtils.getScreenWidth() * 140 / 375 + ScreenUtils.dpToPxInt(5));
        descLayout.setOnClickListener(this);
        summaryText.setText(activityInfo.getSummary());
        timeText.setText(activityInfo.getBeginTime() + "-" + activityInfo.getEndTime());
        awardText.setText(activityInfo.getAwardRuleDesc());

        // The detail row is shown only when a link exists, because onClick opens that link.
        if (TextUtils.isEmpty(activityInfo.getLink())){
            descLayout.setVisibility(View.GONE);
        }else {
            descLayout.setVisibility(View.VISIBLE);
        }

        // The banner, and its click listener, are set up only when an ad image exists.
        if (TextUtils.isEmpty(activityInfo.getAdImg())){
            adLayout.setVisibility(View.GONE);
        }else {
            adLayout.setVisibility(View.VISIBLE);
            CommonUtils.loadBigImageOrDefault(adImage, activityInfo.getAdImg());
            adLayout.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {

                    if (playerHost != null) {
                        playerHost.onCompleted();
                    }
                    // The ad URL is parsed into a link bean. A non-empty extra is sent as a
                    // request with empty parameters and no result handling. Navigation happens
                    // only when the context is an Activity.
                    ThirdMessageBean linkBean = ThirdMessageBean.toBean(activityInfo.getAdUrl());
                    if (!TextUtils.isEmpty(linkBean.getExtra())){
                        RequestSender.send(linkBean.getExtra(), new HashMap<>());
                    }
                    if (getContext() instanceof Activity){
                        IntentNavigator.openUrlWithBundle(getContext(), linkBean.getFwType(),
                                linkBean.getLinkType(), linkBean.getUrl(), linkBean.getId(),
                                false, linkBean.getBundle());
                    }
                }
            });
        }

        // The list container stays hidden until data arrives. loadData requests the first page,
        // and setLoading marks that request as in flight.
        refreshLayout.setVisibility(View.GONE);
        controller.loadData();
        listener.setLoading(true);
    }

    /**
     * Bus handler that lets other code stop playback on this tab. The posted value is ignored.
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
        if (searchHeader != null){
            // Hides the search header 5 ms after pause, posted on the view itself. onResume, or
            // any scroll, shows it again.
            searchHeader.postDelayed(new Runnable() {
                @Override public void run() {
                    searchHeader.setVisibility(View.INVISIBLE);
                }
            }, 5);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (searchHeader != null){
            searchHeader.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemEvent(int eventId, int position, int id, View view) {

        // position is the adapter position including headers, and toDataPosition maps it to the
        // data index. Indexes out of range and items that are not ItemDataBean go straight to the
        // base handler.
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
            // Event 3 stops playback, reports the click and then opens the author's profile.
            if (playerHost != null) {
                playerHost.onCompleted();
            }
            controller.reportUserClick(paikeVideoInfo.getUserInfo());
            IntentNavigator.openPersonalHome(getActivity(), paikeVideoInfo.getUserInfo());
            return;
        } else if (eventId == 8){
            // 点赞
            PaikeVideoInfo paikeVideoInfo = (PaikeVideoInfo) itemDataBean.getObject();
            // RecordedKeys is a single shared instance, so a video liked once on either tab is
            // never liked again. The key is stored right after the request is sent.
            if (RecordedKeys.getInstance().contains(paikeVideoInfo.getVideoId())) {
                return;
            }
            controller.reportLikeVideo(paikeVideoInfo);
            // Award strategy "2" sends the praise through the UGC endpoint and any other value
            // through the paike endpoint. Neither call has a callback, so the count below is
            // raised locally without waiting for a reply.
            if (!TextUtils.isEmpty(activityInfo.getAwardStrategy()) && activityInfo.getAwardStrategy().equals("2")){
                ApiRequests.addUgcVideoPraise(paikeVideoInfo.getVideoId(), null);
            }else {
                ApiRequests.praisePaikeVideo(paikeVideoInfo.getVideoId(), null);
            }
            RecordedKeys.getInstance().add(paikeVideoInfo.getVideoId());
            paikeVideoInfo.setPraiseTimes(CommonUtils.addToCountText(paikeVideoInfo.getPraiseTimes(), 1));
            // Maps the adapter position to a child of the visible window. For example, position 7
            // with first visible 5 gives child 2. An off-screen card yields null and falls through
            // to the base handler, with its count already raised.
            View itemView = recyclerView.getChildAt(position - layoutManager.findFirstVisibleItemPosition());
            if (itemView != null){
                adapter.refreshItem(itemPosition);
                final ImageView likeImage = (ImageView) itemView.findViewById(R.id.iv_item_paike_list_like_anim1);
                likeImage.setVisibility(View.VISIBLE);
                // The image is cleared so that the animated background is what shows. The helper
                // hides the overlay again when the frames end.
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
            PaikeActivityAty activityAty = (PaikeActivityAty) getActivity();
            PaikeVideoInfo paikeVideoInfo = (PaikeVideoInfo) itemDataBean.getObject();
            // The share dialog opens only when the host is PaikeActivityAty. The event is consumed
            // either way.
            if (getActivity() instanceof PaikeActivityAty){
                // Invitation cards (type 10005) share the hit list's share info with the "invite"
                // tag. Other cards share the video name and the standard summary with no logo.
                if (itemDataBean.getCardType() == 10005){
                    // 活动邀请卡片
                    activityAty .showShareDialog(paikeVideoInfo.getHitListInfo().getShareInfo().getTitle(),
                            paikeVideoInfo.getHitListInfo().getShareInfo().getSummary(),
                            paikeVideoInfo.getHitListInfo().getShareInfo().getLogo(),
                            paikeVideoInfo.getHitListInfo().getShareInfo().getUrl(), "invite",
                            new ItemInfo(paikeVideoInfo.getReqId(), paikeVideoInfo.getVideoId(),
                                    "2003", null));
                }else {
                    activityAty.showShareDialog(paikeVideoInfo.getName(), CommonUtils.getStringRes(R.string.activity_share_summary),
                            "", paikeVideoInfo.getShareUrl(),
                            "share", new ItemInfo(paikeVideoInfo.getReqId(), paikeVideoInfo.getVideoId(), "2003", null));
                }
            }
            return;
        } else if (eventId == 5){
            // 查看评论
            PaikeVideoInfo paikeVideoInfo = (PaikeVideoInfo) itemDataBean.getObject();
            // Comments open only when both the post id and the post HTML are present. Otherwise
            // the event falls through to the base handler.
            if (!TextUtils.isEmpty(paikeVideoInfo.getPostId()) && !TextUtils.isEmpty(paikeVideoInfo.getPostHtml())){
                controller.reportCheckComment(paikeVideoInfo);
                Intent intent = new Intent(getActivity(), PaikeCommentAty.class);
                intent.putExtra("postId", paikeVideoInfo.getPostId());
                intent.putExtra("postHtml", paikeVideoInfo.getPostHtml());
                intent.putExtra("reqId", paikeVideoInfo.getReqId());
                intent.putExtra("pageId", ReportCodes.pageCodePaikeActivity);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                return;
            }
        } else if (eventId == 26){
            // 进入频道活动列表
            if (playerHost != null) {
                // Event 26 stops playback, reports the area click and opens the activity list for
                // this activity's channel.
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
        super.onListData(pageList, hasError, firstLoad, isRefresh);
        // An item count of exactly one is treated as empty, and the info header shows the no-data
        // message. Any other count reveals dataView and hides the message. Nothing here hides
        // dataView again once it is shown.
        if (adapter.getItemCount() == 1){
            noDataView.setVisibility(View.VISIBLE);
            refreshView.setVisibility(View.VISIBLE);
            refreshView.showMessage(R.drawable.paike_activity_no_data, R.string.activity_no_data);
        }else {
            dataView.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
            refreshView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        super.setLoadMoreEnabled(loadMoreEnabled);
        if (loadMoreEnabled) {
            // Mirrors the flag onto the visibility of the load-more footer.
            refreshLayout.setLoadMoreVisible(true);
        } else {
            refreshLayout.setLoadMoreVisible(false);
        }
    }

    @Override
    public void onPositionChanged(int position) {
        super.onPositionChanged(position);
        // Stores the new offset for the base class and moves the presenter's refresh view there,
        // if that view exists.
        this.position = position;
        if (controller.getRefreshView() != null){
            controller.getRefreshView().setTranslationY(position);
        }
    }

    @Override public void onClick(View v) {
        // This listener serves only the detail row. The row opens the activity link as a chain
        // manuscript of type "4".
        if (v.getId() == R.id.ll_frag_paike_activity_head_desc){
            if (playerHost != null){
                playerHost.onCompleted();
            }
            controller.trackCheckDetail(StatCode.AREA_PAIKE_ACTIVITY);
            IntentNavigator.openChainManuscript(getActivity(), "4", "", activityInfo.getLink(), false);
        }
    }

    @Override
    public void onRecyclerScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onRecyclerScrolled(recyclerView, dx, dy);
        // Undoes the delayed hide from onPause as soon as the list moves.
        if (searchHeader != null && searchHeader.getVisibility() == View.INVISIBLE){
            searchHeader.setVisibility(View.VISIBLE);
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
}
