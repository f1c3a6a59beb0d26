/*
 * Shows one tab of a user's personal homepage as a pull-to-refresh list. initViews reads the tab
 * type, user id and page-view id that newInstance packs into the arguments, builds the adapter and
 * starts loading. refreshData requests the data through requestUserHome, and handleHomeData turns
 * each returned item into a typed HomePageBean placed after a header row, then shows either the
 * list or an empty state that depends on whether the viewer owns the page. onItemClick routes taps
 * by row type and view id to detail screens, activity pages, comment menus on the hosting
 * PersonalHomePageAty, or inline playback through playVideo. reportExposure and the click logging
 * tag items with the response request id, the page name and the tab area chosen in initViews.
 */
package com.mobile.videonews.li.video.frag.mine;

import android.graphics.Paint;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.mobile.li.mobilelog.bean.info.ExpItemsInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.AreaInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.ItemInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.ItemPositionInfo;
import com.mobile.videonews.li.sdk.adapter.ListHost;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.author.PersonalHomePageAty;
import com.mobile.videonews.li.video.adapter.homepage.HomePageAdapter;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.bean.HomePageBean;
import com.mobile.videonews.li.video.statistics.AreaConstants;
import com.mobile.videonews.li.video.statistics.ExpPage;
import com.mobile.videonews.li.video.statistics.BehaviorLogger;
import com.mobile.videonews.li.video.frag.base.BasePlayViewPagerFragment;
import com.mobile.videonews.li.video.util.CommentUtils;
import com.mobile.videonews.li.video.util.IntentNavigator;
import com.mobile.videonews.li.video.util.ImageUtils;
import com.mobile.videonews.li.video.util.VideoPlayUtils;
import com.mobile.videonews.li.video.net.http.api.ApiRequests;
import com.mobile.videonews.li.video.net.http.protocol.common.ActivityInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.NodeInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.PaikeVideoInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.PostInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.UserHomeInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.UserInfo;
import com.mobile.videonews.li.video.net.http.protocol.mine.UserHomeProtocol;
import com.mobile.videonews.li.video.player.PlayerDataConverter;
import com.mobile.videonews.li.video.player.model.PlayData;

import java.util.ArrayList;
import java.util.List;

/**
 *  个人主页
 * */
public class PersonalHomepageFrag extends BasePlayViewPagerFragment implements ListHost.HostListener{

    private TextView tipTitleText, tipActionText;
    private ImageView tipImage;
    private View emptyLayout;
    private String userId;
    private HomePageAdapter homeAdapter;
    /**
     * Tab selector read from the "type" argument; 0, 1 and 2 pick the logging area, the play scene
     * and the empty-state texts, and it is also sent to the server as the list type.
     */
    private int homeType;
    /**
     * Request id of the latest response, set in handleHomeData and used as the top-level id of the
     * exposure log.
     */
    String reqId;
    String pvId;
    private String pageName;
    /**
     * Logging area for this tab, empty unless homeType is 0, 1 or 2.
     */
    private String areaName;
    int menuOffsetX;
    int menuOffsetY;
    int []tabLocation;
    PersonalHomePageAty homePageActivity;


    /**
     * The four argument keys written here must match the keys read back in initViews, otherwise
     * the fragment starts with default values (0 and null).
     */
    public static PersonalHomepageFrag newInstance(int refreshViewTranY, int type, String userId, String pvId) {
        Bundle args = new Bundle();
        args.putInt("refreshViewTranY", refreshViewTranY);
        args.putInt("type", type);
        args.putString("userId", userId);
        args.putString("pvId", pvId);
        PersonalHomepageFrag fragment = new PersonalHomepageFrag();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public RelativeLayout getContainer() {
        return (RelativeLayout) findView(R.id.rl_frag_homepage);
    }

    @Override
    public void bindViews() {
        refreshLayout = (PtrClassicFrameLayout) findView(R.id.frame_recycler_frag_homepage);
        recyclerView = (RecyclerView) findView(R.id.recycler_frag_homepage);
        emptyLayout = rootView.findViewById(R.id.lv_li_message2);
        tipTitleText = (TextView) rootView.findViewById(R.id.tv_li_message1);
        tipActionText = (TextView) rootView.findViewById(R.id.tv_li_message2);
        // ORs the underline flag into the existing paint flags so that flags already set on the
        // tip action text are kept.
        tipActionText.getPaint().setFlags(tipActionText.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tipImage = (ImageView) rootView.findViewById(R.id.iv_li_message2);
    }

    @Override
    public void initViews() {
        super.initViews();
        // Arguments are read first because refreshViewTranY and homeType are needed below for the
        // view offsets and the area name.
        if (getArguments() != null) {
            refreshViewTranY = getArguments().getInt("refreshViewTranY");
            homeType = getArguments().getInt("type");
            userId = getArguments().getString("userId");
            pvId= getArguments().getString("pvId");
        }
        pageName= ExpPage.AUTHOR_PAGE;
        areaName="";

        // Any homeType other than 0, 1 or 2 keeps the empty area name set above.
        if(homeType == 0){
            areaName= AreaConstants.AREA_FIRST_TAB;
        }

        if(homeType == 1){
            areaName= AreaConstants.AREA_SECOND_TAB;
        }

        if(homeType == 2){
            areaName= AreaConstants.AREA_THIRD_TAB;
        }

        setItemViewId(R.id.rl_paike_list_cont);
        // Both placeholder views are shifted by the same offset as the list so that they sit below
        // the collapsing header; setRefreshViewTranY keeps them in step later.
        noDataView.setTranslationY(refreshViewTranY);
        emptyLayout.setTranslationY(refreshViewTranY);
        refreshLayout.setPtrHandler(new ShowAnimationListener(this));
        // Cards are the screen width minus 30dp with a 16:9 height; for example a 1080px screen at
        // density 3 gives 1080 - 90 = 990px wide and 990 * 9 / 16 = 556px high after integer
        // division.
        itemWidth = ScreenUtils.getScreenWidth() - ScreenUtils.dip2px(30);
        itemHeight = itemWidth * 9 / 16;

        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        homeAdapter = new HomePageAdapter(getActivity(), itemWidth, itemHeight);
        // The adapter is wrapped for the refresh layout's header/footer support, and that wrapper,
        // not homeAdapter, is what the RecyclerView holds.
        refreshHandler = new RecyclerAdapterWithHF(homeAdapter);
        recyclerView.setAdapter(refreshHandler);

        refreshLayout.setLoadMoreEnable(true);
        refreshLayout.setOnLoadMoreListener(new ShowTopLeftListener(this));
        homeAdapter.setOnItemClickListener(this);
        recyclerView.addOnItemTouchListener(new HideTopLeftListener(this));
        refreshLayout.getViewTreeObserver().addOnPreDrawListener(new ShowTopRightListener(this));

        recyclerView.addOnScrollListener(new HideTopRightListener(this));

        // Top edge of the visible region is the toolbar padding plus 98.5dp, the bottom edge is
        // the full screen height; these bounds are left to the base class.
        visibleTop = (int) (MelsaNorApplication.getInstance().getResources().getDimension(R.dimen.toolbar_padding_top) + ScreenUtils.dip2px(98.5f));
        visibleBottom = ScreenUtils.getScreenHeight();
        setReloadListener(new ReloadListener(this));
        tipActionText.setOnClickListener(new TipActionClickListener(this));
        // Loading starts only after the adapter, listeners and reload hooks are in place, so the
        // first response has somewhere to go.
        startLoading(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_homepage;
    }

    @Override
    public void lazyLoad() {
        // 页面可见时上报当前可见的条目
        reportExposure();
    }

    @Override
    public void cancelLoad() {
        // 页面不可见时清除播放位置
        reset();
    }

    /**
     * Sets the invisible flag and pauses playback only when a row is marked as playing
     * (playPosition is not -1) and a player listener exists.
     */
    @Override
    public void onHide() {
        invisible = true;
        if (invisible && playPosition != -1 && playListener != null) {
            playListener.pausePlay();
        }
    }


    @Override
    public void onVisible() {
        super.onVisible();
        invisible = false;
    }

    /**
     * Setting autoPlay makes handleHomeData clear the adapter and rebuild the header row, so a
     * refresh replaces the list instead of appending to it.
     */
    @Override
    public void refreshData() {
        // 刷新
        autoPlay = true;
        requestUserHome("/clt/jsp/v3/userHome.jsp");
    }

    @Override
    public void loadMoreData() {
    }

    @Override
    public void setRefreshViewTranY(int tranY) {
        super.setRefreshViewTranY(tranY);
        refreshViewTranY = tranY;
        if (noDataView != null) {
            noDataView.setTranslationY(tranY);
        }
        if(emptyLayout!=null){
            emptyLayout.setTranslationY(tranY);
        }

    }

    @Override
    public void onItemClick(View view, final int position) {
        HomePageBean dataInfo = (HomePageBean) homeAdapter.getItem(position);
        UserHomeInfo info = (UserHomeInfo) dataInfo.getInfo();
        final PersonalHomePageAty parentActivity = (PersonalHomePageAty) getActivity();

        if (dataInfo.getType() == HomePageAdapter.TYPE_CONT) {

            if (playListener != null) {
                playListener.pausePlay();
            }
            ListContInfo listContInfo = info.getContInfo();
            // Click log for a content row: the item is tagged with the response reqId, the content
            // id, code "1001" and its count/position in the response, the same values
            // reportExposure sends for that row.
            BehaviorLogger.logClick(info.getReqId(), pvId, pageName, "check_detail",
                    new AreaInfo(info.getReqId(), areaName),
                    new ItemInfo(info.getReqId(), listContInfo.getContId(), "1001",
                            new ItemPositionInfo(info.getLogCount() + "", info.getLogPosition() + "")));

            IntentNavigator.openContent(getActivity(), listContInfo);


        }

        if (dataInfo.getType() == HomePageAdapter.TYPE_ACTIVITY_VIDEO) {

            // While the host activity holds videoClickLocked, taps on activity-video rows are
            // ignored entirely, including the activity-name link.
            if (parentActivity.videoClickLocked) {
                return;
            }
            switch (view.getId()) {
                case R.id.tv_home_page_act_video_act_name:
                if (playListener != null) {
                    playListener.pausePlay();
                }
                // 进入活动
                ActivityInfo activityInfo = info.getVideoInfo().getActivityInfo();
                IntentNavigator.openActivity(getActivity(), activityInfo.getActivityId(), activityInfo.getName(), activityInfo.getBackgroundImg());
                break;

                case R.id.rl_paike_list_cont:
                // Tapping the card body marks this row as the playing row before playVideo reads
                // it back by position.
                playPosition = position;
                playVideo();
                break;
            }
        }

        if (dataInfo.getType() == HomePageAdapter.TYPE_ACTIVITY) {
            if (playListener != null) {
                playListener.pausePlay();
            }
            // 进入活动
            ActivityInfo activityInfo = info.getActivityInfo();
            IntentNavigator.openActivity(getActivity(), activityInfo.getActivityId(), activityInfo.getName(), activityInfo.getBackgroundImg());
        }

        if (dataInfo.getType() == HomePageAdapter.TYPE_NODE) {

            if (playListener != null) {
                playListener.pausePlay();
            }
            // 进入节点定位
            NodeInfo nodeInfo = info.getNodeInfo();
            CommentUtils.openNode(getActivity(), nodeInfo.getNodeId(), nodeInfo.getName());
        }

        if (dataInfo.getType() == HomePageAdapter.TYPE_COMMENT_CONT) {

            ListContInfo listContInfo = info.getCommentInfo().getContInfo();
            switch (view.getId()) {

                case R.id.tv_home_page_comment_cont:// 点击了评论长按
                    // Viewers on their own homepage get the "mine" menu entries, everyone else
                    // gets the general comment entries; the tap offsets are passed to the host to
                    // place the menu.
                    if (isOwnHomepage()) {
                        if (parentActivity != null) {
                            parentActivity.showCommentMenu(view, dataInfo, ImageUtils.getStringArray(R.array.personal_homepage_comment_mine), menuOffsetX, menuOffsetY);
                        }
                    } else {
                        if (parentActivity != null) {
                            parentActivity.showCommentMenu(view, dataInfo, ImageUtils.getStringArray(R.array.personal_homepage_comment), menuOffsetX, menuOffsetY);
                        }

                    }

                    break;

                case R.id.rl_home_page_comment_cont:

                    if (playListener != null) {
                        playListener.pausePlay();
                    }

                    BehaviorLogger.logClick(info.getReqId(), pvId, pageName, "check_detail",
                            new AreaInfo(info.getReqId(), areaName),
                            new ItemInfo(info.getReqId(), listContInfo.getContId(), "1001", new ItemPositionInfo(info.getLogCount() + "", info.getLogPosition() + "")));
                    IntentNavigator.openContent(getActivity(), listContInfo);

                    break;

            }

        }

        if (dataInfo.getType() == HomePageAdapter.TYPE_COMMENT_ACTIVITY) { // 活动

            ActivityInfo activityInfo = info.getCommentInfo().getActivityInfo();
            switch (view.getId()) {
                case R.id.tv_home_page_comment_act_title: // 点击了评论长按

                    if (isOwnHomepage()) {
                        if (parentActivity != null) {
                            parentActivity.showCommentMenu(view, dataInfo, ImageUtils.getStringArray(R.array.personal_homepage_comment_mine), menuOffsetX, menuOffsetY);
                        }
                    } else {
                        if (parentActivity != null) {
                            parentActivity.showCommentMenu(view, dataInfo, ImageUtils.getStringArray(R.array.personal_homepage_comment), menuOffsetX, menuOffsetY);
                        }

                    }
                    break;

                case R.id.rl_home_page_comment_act:
                    if (playListener != null) {
                        playListener.pausePlay();
                    }
                    // 进入活动
                    IntentNavigator.openActivity(getActivity(), activityInfo.getActivityId(), activityInfo.getName(), activityInfo.getBackgroundImg());
                    break;
            }
        }

        if (dataInfo.getType() == HomePageAdapter.TYPE_COMMENT_ACTIVITY_VIDEO) { // 视频
            switch (view.getId()) {
                case R.id.tv_home_page_comment_act_video_act_name:
                if (playListener != null) {
                    playListener.pausePlay();
                }
                // 进入活动
                ActivityInfo activityInfo = info.getCommentInfo().getActivityInfo();
                IntentNavigator.openActivity(getActivity(), activityInfo.getActivityId(), activityInfo.getName(), activityInfo.getBackgroundImg());
                break;

                case R.id.tv_home_page_comment_act_video_content:
                if (isOwnHomepage()) {
                    if (parentActivity != null) {
                        parentActivity.showCommentMenu(view, dataInfo, ImageUtils.getStringArray(R.array.personal_homepage_comment_mine), menuOffsetX, menuOffsetY);
                    }
                } else {
                    if (parentActivity != null) {
                        parentActivity.showCommentMenu(view, dataInfo, ImageUtils.getStringArray(R.array.personal_homepage_comment), menuOffsetX, menuOffsetY);
                    }
                }

                break;
                case R.id.rl_home_page_comment_act_video:

                if (playListener != null) {
                    playListener.pausePlay();
                }
                PaikeVideoInfo videoInfo = info.getCommentInfo().getVideoInfo();
                PlayData holder = PlayerDataConverter.fromPaikeVideoInfo(videoInfo);

                // The player mode argument is 1 only when the aspect ratio string is exactly "1";
                // an empty, null or any other value opens with mode 0.
                if (TextUtils.isEmpty(videoInfo.getAspectRatio()) || !videoInfo.getAspectRatio().equals("1")) {
                    IntentNavigator.openVideoPlayer(getActivity(), holder, 0);
                } else {
                    IntentNavigator.openVideoPlayer(getActivity(), holder, 1);
                }

                break;
            }
        }

        if (dataInfo.getType() == HomePageAdapter.TYPE_POST) { // 帖子

            if (playListener != null) {
                playListener.pausePlay();
            }

            // 进入帖子
            PostInfo postInfo = info.getPostInfo();
            IntentNavigator.openPostDefault(getActivity(), postInfo);
        }

        if (dataInfo.getType() == HomePageAdapter.TYPE_COMMENT_TOPIC) { // 评论话题

            switch (view.getId()) {

                // Topic comments and replies use the topic variants of the menu arrays instead of
                // the plain comment arrays.
                case R.id.tv_home_page_comment_topic_content:// 点击了评论长按
                    if (isOwnHomepage()) {
                        if (parentActivity != null) {
                            parentActivity.showCommentMenu(view, dataInfo, ImageUtils.getStringArray(R.array.personal_homepage_comment_topic_mine), menuOffsetX, menuOffsetY);
                        }
                    } else {
                        if (parentActivity != null) {
                            parentActivity.showCommentMenu(view, dataInfo, ImageUtils.getStringArray(R.array.personal_homepage_comment_topic), menuOffsetX, menuOffsetY);
                        }

                    }


                    break;
            }

        }

        if (dataInfo.getType() == HomePageAdapter.TYPE_REPLY) { // 回复话题

            switch (view.getId()) {

                case R.id.ll_item_homepage_reply_user:
                if (playListener != null) {
                    playListener.pausePlay();
                }

                // 点击别人的主页
                UserInfo atUser = info.getCommentInfo().getAtUser();
                IntentNavigator.openPersonalHome(getActivity(), atUser);

                break;

                case R.id.tv_item_homepage_reply_title:// 点击了评论长按

                if (isOwnHomepage()) {
                    if (parentActivity != null) {
                        parentActivity.showCommentMenu(view, dataInfo, ImageUtils.getStringArray(R.array.personal_homepage_comment_topic_mine), menuOffsetX, menuOffsetY);
                    }
                } else {
                    if (parentActivity != null) {
                        parentActivity.showCommentMenu(view, dataInfo, ImageUtils.getStringArray(R.array.personal_homepage_comment_topic), menuOffsetX, menuOffsetY);
                    }
                }
                break;
            }
        }

        if (dataInfo.getType() == HomePageAdapter.TYPE_PAIKE_VIDEO) {

            if (playListener != null) {
                playListener.pausePlay();
            }

            PaikeVideoInfo paikeVideoInfo = info.getVideoInfo();
            // Video rows are logged with the video id and code "1005" and then open the video
            // detail screen without a request code.
            BehaviorLogger.logClick(info.getReqId(), pvId, pageName, "check_detail",
                    new AreaInfo(info.getReqId(), areaName),
                    new ItemInfo(info.getReqId(), paikeVideoInfo.getVideoId(), "1005",
                            new ItemPositionInfo(info.getLogCount() + "", info.getLogPosition() + "")));

            IntentNavigator.openVideoDetail(getActivity(), paikeVideoInfo.getVideoId(), paikeVideoInfo.getPic(), IntentNavigator.NO_REQUEST_CODE, null);
        }

        if (dataInfo.getType() == HomePageAdapter.TYPE_COMMENT_LOCAL_VIDEO) {
            switch (view.getId()) {
                // Same menu choice as the other comment rows: the "mine" array on the viewer's own
                // homepage, the general array otherwise.
                case R.id.tv_home_page_comment_local_channel_video: // 点击了评论长按
                    if (isOwnHomepage()) {
                        if (parentActivity != null) {
                            parentActivity.showCommentMenu(view, dataInfo, ImageUtils.getStringArray(R.array.personal_homepage_comment_mine), menuOffsetX, menuOffsetY);
                        }
                    } else {
                        if (parentActivity != null) {
                            parentActivity.showCommentMenu(view, dataInfo, ImageUtils.getStringArray(R.array.personal_homepage_comment), menuOffsetX, menuOffsetY);
                        }

                    }


            break;
                case R.id.rl_home_page_comment_local_channel_video:
                    if (playListener != null) {
                        playListener.pausePlay();
                    }

                    // The logged id and the opened video both come from the commented video inside
                    // the comment info, not from a top-level video.
                    BehaviorLogger.logClick(info.getReqId(), pvId, pageName, "check_detail",
                            new AreaInfo(info.getReqId(), areaName),
                            new ItemInfo(info.getReqId(), info.getCommentInfo().getVideoInfo().getVideoId(), "1005",
                                    new ItemPositionInfo(info.getLogCount() + "", info.getLogPosition() + "")));

                    IntentNavigator.openVideoDetail(getActivity(), info.getCommentInfo().getVideoInfo().getVideoId(), info.getCommentInfo().getVideoInfo().getPic(), IntentNavigator.NO_REQUEST_CODE, null);


            break;
            }
        }
    } // onItemClick

    /** 宿主个人主页 */
    public void setHomePageActivity(PersonalHomePageAty activity) {
        homePageActivity = activity;
    }

    /** 头部展开/收起时,空数据视图随头部的偏移 */
    public void setScrollOffset(int offset) {
        // Delegates to setRefreshViewTranY so that the stored offset and both placeholder views
        // move with the header.
        setRefreshViewTranY(offset);
    }

    /** 播放恢复后,播放器重新回到所在条目 */
    public void restorePlayState() {
        // Clears the stopped flag that playVideo sets on the full-screen path and the reported
        // flag, then reports the play position again so the player can return to its row.
        stopped = false;
        reported = false;
        reportPlayPosition();
    }

    /**删除评论*/
    public void removeComment(HomePageBean homePageBean) {
            // The removed bean must carry comment info; its comment id is compared against every
            // comment-type row.
            UserHomeInfo info = (UserHomeInfo) homePageBean.getInfo();
            if(homeAdapter!=null){
                // Walking from the last index down means removing row i never shifts the indices
                // still to be visited, and every row with a matching comment id is removed, not
                // just the first.
                for (int i = homeAdapter.getItemCount() - 1; i >= 0; i--) {
                    HomePageBean homePageBeanNew = (HomePageBean) homeAdapter.getItem(i);
                    // Only the six comment-bearing row types are compared; header, content, post,
                    // node, activity and video rows have no comment info to read.
                    if(homePageBeanNew.getType()==HomePageAdapter.TYPE_COMMENT_TOPIC||homePageBeanNew.getType()==HomePageAdapter.TYPE_COMMENT_ACTIVITY_VIDEO
                            ||homePageBeanNew.getType()==HomePageAdapter.TYPE_COMMENT_ACTIVITY ||homePageBeanNew.getType()==HomePageAdapter.TYPE_COMMENT_CONT
                            ||homePageBeanNew.getType()==HomePageAdapter.TYPE_REPLY||homePageBeanNew.getType()==HomePageAdapter.TYPE_COMMENT_LOCAL_VIDEO){

                        UserHomeInfo infoNew = (UserHomeInfo) homePageBeanNew.getInfo();

                        if(info.getCommentInfo().getCommentId().equals(infoNew.getCommentInfo().getCommentId())){
                            homeAdapter.removeItem(i);
                            homeAdapter.notifyDataChanged();
                        }
                    }
                }
            }
        // The hide animation is posted with a 1000 ms delay and only once the adapter has no rows
        // left besides the header.
        if (homeAdapter.getItemCount() <= 1) {
            // 没有评论了
            refreshLayout.postDelayed(new HideAnimationListener(this),1000);
        }
    }

    /**
     * 请求主页列表的数据
     */
    private void requestUserHome(String url) {
        // Cancels the previous request handle before issuing a new one, so only the newest request
        // is held in player.
        if(player!=null){
            player.cancel();
            player=null;
        }
        // The tab type is sent as its decimal string, for example homeType 2 becomes "2".
        player = ApiRequests.getUserHome(url,userId,homeType+"", new ShopIconView(this));
    }

    /**
     * 请求主页列表的数据 执行处理逻辑
     */
    void handleHomeData(UserHomeProtocol protocol) {
        // Every row built below is stamped with this response's reqId so exposures and clicks can
        // be grouped by it.
        reqId= protocol.getReqId();

        // On a refresh the list is rebuilt from scratch: the user info goes to the host activity
        // and a header bean is added first, so an empty response still leaves one row; when
        // autoPlay is false, rows are appended after the existing ones.
        if (autoPlay) {
            homeAdapter.clear();
            if(protocol.getUserInfo()!=null){
                ((PersonalHomePageAty) getActivity()).setUserInfo(protocol.getUserInfo());
            }

            HomePageBean homePageHeadBean = new HomePageBean();
            homePageHeadBean.setType(HomePageAdapter.TYPE_HEADER);
            homeAdapter.addItem(homePageHeadBean);
        }


        for (int i = 0; i < protocol.getDataList().size(); i++) {

            UserHomeInfo userHomeInfo = protocol.getDataList().get(i);
            userHomeInfo.setReqId(protocol.getReqId());
            // Count and position describe the raw response, not the rows kept: with 10 items of
            // which one is skipped, the rest still report count 10 and positions run 1..10 with a
            // gap.
            userHomeInfo.setLogCount(protocol.getDataList().size());
            userHomeInfo.setLogPosition(i+1);

            HomePageBean homePageBean = new HomePageBean();

            // 处理类型

            if (userHomeInfo.getOtype().equals("0")) {
                homePageBean.setType(HomePageAdapter.TYPE_NODE);
            }
            if (userHomeInfo.getOtype().equals("1")) {
                homePageBean.setType(HomePageAdapter.TYPE_CONT);
            }

            // 帖子
            if (userHomeInfo.getOtype().equals("5")) {
                homePageBean.setType(HomePageAdapter.TYPE_POST);
            }

            // 视频
            if (userHomeInfo.getOtype().equals("8")) {

                if (userHomeInfo.getCtype().equals("2")) {
                    homePageBean.setType(HomePageAdapter.TYPE_ACTIVITY_VIDEO);
                } else if (userHomeInfo.getCtype().equals("3")) {
                    homePageBean.setType(HomePageAdapter.TYPE_PAIKE_VIDEO);
                } else {
                    continue;
                }
            }

            // 活动
            if (userHomeInfo.getOtype().equals("11")) {
                homePageBean.setType(HomePageAdapter.TYPE_ACTIVITY);
            }

            // 评论
            if (userHomeInfo.getOtype().equals("6")) {
                if (userHomeInfo.getCtype().equals("1")) {
                    homePageBean.setType(HomePageAdapter.TYPE_COMMENT_CONT);
                } else if (userHomeInfo.getCtype().equals("2")) {
                    homePageBean.setType(HomePageAdapter.TYPE_COMMENT_ACTIVITY);
                } else if (userHomeInfo.getCtype().equals("3")) {
                    homePageBean.setType(HomePageAdapter.TYPE_COMMENT_ACTIVITY_VIDEO);
                } else if (userHomeInfo.getCtype().equals("4")) {
                    homePageBean.setType(HomePageAdapter.TYPE_COMMENT_TOPIC);
                } else if (userHomeInfo.getCtype().equals("5")) {
                    homePageBean.setType(HomePageAdapter.TYPE_REPLY);
                } else if (userHomeInfo.getCtype().equals("6")) {
                    homePageBean.setType(HomePageAdapter.TYPE_COMMENT_LOCAL_VIDEO);
                } else {
                    continue;
                }
            }


            homePageBean.setInfo(userHomeInfo);
            homeAdapter.addItem(homePageBean);
        }
        homeAdapter.notifyDataChanged();

        // The next-page url from the response is stored for later paging.
        setLoadMoreUrl(protocol.getNextUrl());

        // A count of 1 means only the header row is left, so the empty state is shown and the list
        // is hidden.
        if (homeAdapter.getItemCount() == 1) {
            // 判断刷新出来的数据是否为空
            if (isOwnHomepage()) {
                if (homeType == 0) {
                    showEmptyTip(R.string.personal_homepage_tip1, R.string.personal_homepage_tip2, R.drawable.personal_homepage_no_data1);
                } else if (homeType == 1) {
                    showEmptyTip(R.string.personal_homepage_tip3, R.string.personal_homepage_tip2, R.drawable.personal_homepage_no_data1);
                } else {
                    emptyLayout.setVisibility(View.GONE); // 隐藏信息提示文字
                    showNoData(R.drawable.personal_homepage_no_data, R.string.personal_homepage_tip5);
                }
            } else {
                emptyLayout.setVisibility(View.GONE); // 隐藏信息提示文字
                if (homeType == 0 || homeType == 1) {
                    showNoData(R.drawable.personal_homepage_no_data, R.string.personal_homepage_tip4);
                } else {
                    showNoData(R.drawable.personal_homepage_no_data, R.string.personal_homepage_tip6);
                }
            }
            refreshLayout.setVisibility(View.GONE);// 隐藏下拉列表
        } else {
            // With data, the tip layout is hidden and the list is shown again, undoing an earlier
            // empty state.
            emptyLayout.setVisibility(View.GONE); // 隐藏信息提示文字
            refreshLayout.setVisibility(View.VISIBLE);
        }
        // A layout listener is registered on the recycler so that work can run once the new rows
        // have been laid out.
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ListLayoutListener(this));

    }

    /**上报曝光*/
    final void reportExposure() {
        // Positions come from the layout manager; -1 for either bound means nothing is laid out
        // yet, and the loop also stops at the adapter's item count.
        final int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        final int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        if (firstVisibleItem < 0 || lastVisibleItem < 0) {
            return;
        }
        // Items are grouped by reqId: for rows 1..3 from one response with reqId "r1", one
        // ExpItemsInfo with area ("r1", areaName) is created and holds three ItemInfo entries;
        // rows from a different reqId get their own group.
        List<ExpItemsInfo> expItemsList = new ArrayList<>();
        for (int i = firstVisibleItem; i <= lastVisibleItem && i < homeAdapter.getItemCount(); i++) {
            HomePageBean dataInfo = (HomePageBean) homeAdapter.getItem(i);
            UserHomeInfo info = (UserHomeInfo) dataInfo.getInfo();
            // Only content, content-comment, video and local-video-comment rows are reported; the
            // header and all other types are skipped.
            if (dataInfo.getType() == HomePageAdapter.TYPE_CONT) {

                ListContInfo listContInfo = info.getContInfo();
                ExpItemsInfo expItemsInfo = findExpItemsByReqId(expItemsList, info.getReqId());
                List<ItemInfo> itemList;

                if (expItemsInfo == null) {
                    AreaInfo areaInfo = new AreaInfo(info.getReqId(), areaName);
                    itemList = new ArrayList<>();
                    expItemsInfo = new ExpItemsInfo(areaInfo, itemList);
                    expItemsList.add(expItemsInfo);
                } else {
                    itemList = expItemsInfo.getItemInfoList();
                }

                ItemInfo itemInfo = new ItemInfo(info.getReqId(), listContInfo.getContId(), "1001", new ItemPositionInfo(info.getLogCount() + "", info.getLogPosition() + ""));
                itemList.add(itemInfo);
            }

            if (dataInfo.getType() == HomePageAdapter.TYPE_COMMENT_CONT) {

                ListContInfo listContInfo = info.getCommentInfo().getContInfo();
                ExpItemsInfo expItemsInfo = findExpItemsByReqId(expItemsList, info.getReqId());
                List<ItemInfo> itemList;

                if (expItemsInfo == null) {
                    AreaInfo areaInfo = new AreaInfo(info.getReqId(), areaName);
                    itemList = new ArrayList<>();
                    expItemsInfo = new ExpItemsInfo(areaInfo, itemList);
                    expItemsList.add(expItemsInfo);
                } else {
                    itemList = expItemsInfo.getItemInfoList();
                }

                ItemInfo itemInfo = new ItemInfo(info.getReqId(), listContInfo.getContId(), "1001", new ItemPositionInfo(info.getLogCount() + "", info.getLogPosition() + ""));
                itemList.add(itemInfo);
            }

            if (dataInfo.getType() == HomePageAdapter.TYPE_PAIKE_VIDEO) {
                PaikeVideoInfo videoInfo = info.getVideoInfo();
                ExpItemsInfo expItemsInfo = findExpItemsByReqId(expItemsList, info.getReqId());
                List<ItemInfo> itemList;

                if (expItemsInfo == null) {
                    AreaInfo areaInfo = new AreaInfo(info.getReqId(), areaName);
                    itemList = new ArrayList<>();
                    expItemsInfo = new ExpItemsInfo(areaInfo, itemList);
                    expItemsList.add(expItemsInfo);
                } else {
                    itemList = expItemsInfo.getItemInfoList();
                }

                // For video rows the count and position are read from the video info rather than
                // from the row's own log fields.
                ItemInfo itemInfo = new ItemInfo(info.getReqId(), videoInfo.getVideoId(), "1005", new ItemPositionInfo(videoInfo.getLogCount() + "", videoInfo.getLogPosition() + ""));
                itemList.add(itemInfo);
            }

            if (dataInfo.getType() == HomePageAdapter.TYPE_COMMENT_LOCAL_VIDEO) {

                PaikeVideoInfo videoInfo = info.getCommentInfo().getVideoInfo();
                ExpItemsInfo expItemsInfo = findExpItemsByReqId(expItemsList, info.getReqId());
                List<ItemInfo> itemList;

                if (expItemsInfo == null) {
                    AreaInfo areaInfo = new AreaInfo(info.getReqId(), areaName);
                    itemList = new ArrayList<>();
                    expItemsInfo = new ExpItemsInfo(areaInfo, itemList);
                    expItemsList.add(expItemsInfo);
                } else {
                    itemList = expItemsInfo.getItemInfoList();
                }

                ItemInfo itemInfo = new ItemInfo(info.getReqId(), videoInfo.getVideoId(), "1005", new ItemPositionInfo(videoInfo.getLogCount() + "", videoInfo.getLogPosition() + ""));
                itemList.add(itemInfo);
            }
        }
        // 空没数据
        if (expItemsList == null||expItemsList.size()==0) {
            return;
        }

        // The whole batch goes out in one call under the latest response's reqId, with each group
        // keeping its own reqId.
        BehaviorLogger.logExposure(reqId, pvId, pageName, expItemsList);
    }

    /**
     * Linear search for the group whose area request id equals reqId; returns null when the list
     * is empty or nothing matches, and the caller then creates a new group.
     */
    private ExpItemsInfo findExpItemsByReqId(List<ExpItemsInfo> expItemsList, String reqId) {
        if (expItemsList.size() == 0) {
            return null;
        }
        for (ExpItemsInfo info : expItemsList) {
            if (reqId.equals(info.getAreaInfo().getReq_id())) {
                return info;
            }
        }
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // pendingScroll is true only between onResume and onPause; playVideo checks it so a tap
        // during a paused state resets instead of starting playback.
        pendingScroll = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        pendingScroll = false;

    }

    /**播放视频*/
    private void playVideo() {
        if (!pendingScroll) {
            reset();
            return;
        }
        VideoPlayUtils.preparePlay(getActivity());
        // The row at playPosition is expected to carry video info, which only holds for the
        // activity-video rows that set playPosition in onItemClick.
        HomePageBean bean1 = (HomePageBean) homeAdapter.getItem(playPosition);
        UserHomeInfo info1 = (UserHomeInfo) bean1.getInfo();
        PaikeVideoInfo info = info1.getVideoInfo();

        PlayData holder = PlayerDataConverter.fromPaikeVideoInfo(info);
        if (playListener != null) {
            // Tab 0 sets play scene 1 and tab 1 sets scene 0; other tabs leave the scene as it
            // was.
            if (homeType == 0) {
                playListener.setPlayScene(1);
            }
            if (homeType == 1) {
                playListener.setPlayScene(0);
            }
        }
        // When the aspect ratio string is exactly "1", playback is marked stopped and goes full
        // screen instead of reporting the inline position; restorePlayState later clears that
        // flag.
        if (!TextUtils.isEmpty(info.getAspectRatio()) && info.getAspectRatio().equals("1")) {
            stopped = true;
            if (playListener != null) {
                playListener.enterFullScreen();
            }
        } else {
            reportPlayPosition();
        }
        if (playListener != null) {
            playListener.startPlay(holder, homeType);
        }
    }

    /**是否是当前用户的主页*/
    private boolean isOwnHomepage() {
        // Returns false when no user is logged in; otherwise compares this page's userId with the
        // logged-in user's id.
        return MelsaNorApplication.getInstance().getUserInfo() == null ? false : userId.equals(MelsaNorApplication.getInstance().getUserInfo().getUserId());
    }

    /**设置空状态*/
    public void showEmptyTip(int title, int meassage, int drawable) {
        // Makes the tip layout visible and fills its image, title and underlined action text from
        // the given resource ids.
        emptyLayout.setVisibility(View.VISIBLE);
        tipImage.setImageResource(drawable);
        tipTitleText.setText(title);
        tipActionText.setText(meassage);
    }

    public void scrollToTop() {
        // Nothing to scroll when there are no rows or no attached child views.
        if (homeAdapter == null||homeAdapter.getItemCount() == 0||layoutManager == null || layoutManager.getChildCount()==0) {
            return;
        }
        // 距离较远时先跳到附近再平滑滚动到顶部
        if (layoutManager.getPosition(layoutManager.getChildAt(0)) > 5) {
            recyclerView.scrollToPosition(5);
        }
        recyclerView.smoothScrollToPosition(0);
    }



}
