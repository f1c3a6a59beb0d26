/*
 * Shows the list of replies addressed to the signed-in user as one page of a view pager, with
 * pull-to-refresh and load-more. initData builds a ReplyListPage presenter, stored both in the
 * inherited listener field and in presenter; its load results come back through the callback in
 * loadData and into showComments, which fills ReplyListAdapter and switches between the content,
 * empty and error views. Row taps arrive through ReplyActionListener and open a screen chosen by
 * the comment's ctype or type. A content tap stores selectedPosition and shows a three-item popup
 * whose choices come back through onFirstClick, onSecondClick and onThirdClick. initData uses the
 * views found in initViews, and onFirstVisible uses the presenter that initData creates.
 */
package com.mobile.videonews.li.video.frag.mine;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.mobile.videonews.li.sdk.frag.BaseViewPagerFragment;
import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.mine.MessageAty;
import com.mobile.videonews.li.video.adapter.mine.ReplyListAdapter;
import com.mobile.videonews.li.video.adapter.mine.listener.ReplyActionListener;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.ads.UnReadMsgManager;
import com.mobile.videonews.li.video.bean.ReplyCtype;
import com.mobile.videonews.li.video.messages.ReplyListPage;
import com.mobile.videonews.li.video.net.http.api.ApiRequests;
import com.mobile.videonews.li.video.net.http.request.ProtocolRequest;
import com.mobile.videonews.li.video.net.http.protocol.common.CommentInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.PaikeVideoInfo;
import com.mobile.videonews.li.video.player.PlayerDataConverter;
import com.mobile.videonews.li.video.player.model.PlayData;
import com.mobile.videonews.li.video.util.IntentNavigator;
import com.mobile.videonews.li.video.widget.MineOperationPopup;
import com.mobile.videonews.li.sdk.callback.DataProvider;

import java.util.List;

public class ReplyListFrag extends BaseViewPagerFragment implements ReplyActionListener ,MineOperationPopup.ItemClickListener{

    private RecyclerView recyclerView;
    private PtrClassicFrameLayout refreshLayout;
    private LinearLayoutManager layoutManager;
    private ReplyListAdapter replyAdapter;
    private ReplyListPage presenter;

    private MineOperationPopup commentPopup;
    /**
     * touchX and touchY are the last ACTION_DOWN point, relative to the RecyclerView;
     * selectedPosition is the adapter position of the last content tap, read by the popup
     * handlers.
     */
    private int touchX, touchY, selectedPosition;
    /**
     * Filled once, before the first draw, with refreshLayout's position on screen; only the y
     * value is used, to shift touchY into screen coordinates for the popup.
     */
    private int[] screenLocation = new int[2];
    /**
     * Both requests are cancelled and cleared in onDestroy when they are non-null.
     */
    private ProtocolRequest pendingRequest;
    private ProtocolRequest pendingMoreRequest;

    /**
     * An empty Bundle is attached so getArguments returns a Bundle rather than null.
     */
    public static ReplyListFrag newInstance() {
        ReplyListFrag mainFrag = new ReplyListFrag();
        Bundle bundle = new Bundle();
        mainFrag.setArguments(bundle);
        return mainFrag;
    }

    @Override
    public void onFragmentHide() {

    }

    @Override
    public void onFirstVisible() {
        // A signed-out user gets the empty view straight away and no request is sent.
        if (MelsaNorApplication.getInstance().isLoggedIn()) {
            loadData(true);
        } else {
            //没有登录
            presenter.showEmptyView(R.drawable.no_data_default, R.string.no_reply);
        }
    }

    /**
     * 回到顶部
     */
    public void scrollToTop() {
        if (layoutManager == null || replyAdapter == null) {
            return;
        }
        try {
            // Far down the list it first jumps to row 10, so the smooth scroll only animates ten
            // rows: with row 50 first visible it jumps to 10, then glides to 0; at row 10 or above
            // it glides directly.
            if (10 < layoutManager.findFirstVisibleItemPosition()) {
                recyclerView.scrollToPosition(10);
            }
            recyclerView.smoothScrollToPosition(0);
        } catch (Exception e) {

        }
    }

    @Override
    public void onVisibleAgain() {

    }

    @Override
    public void initViews() {
        refreshLayout = (PtrClassicFrameLayout) findView(R.id.frame_frag_my_reply_list);
        recyclerView = (RecyclerView) findView(R.id.recycler_frame_frag_my_reply_list);
    }

    @Override
    public void initData() {

        // The anonymous presenter supplies the container its state views are placed in, and a
        // retry that shows loading and reloads from the first page.
        listener = new ReplyListPage(getContext(), this) {

            @Override
            public ViewGroup getContainer() {
                return (RelativeLayout) findView(R.id.rl_frag_reply_list);
            }

            @Override
            public void onRetry() {
                showLoading(false);
                loadData(true);
            }

        };
        presenter = (ReplyListPage) listener;

        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadData(true);
            }
        });
        // The list stays hidden until data arrives; onResult later uses this visibility to decide
        // whether a failure ends the spinner or shows the error view.
        refreshLayout.setVisibility(View.GONE);

        replyAdapter = new ReplyListAdapter(getActivity());
        // Registers this fragment as the adapter's row action listener, so the click methods below
        // receive row events.
        replyAdapter.onRecordAdded(this);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // replyAdapter keeps the items and is the one cleared, filled and notified; the
        // RecyclerView holds it wrapped in RecyclerAdapterWithHF.
        recyclerView.setAdapter(new RecyclerAdapterWithHF(replyAdapter));

        // 记录按下位置，用于弹框定位
        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
                // Only the press point is kept, so the popup opens where the finger first touched
                // the row.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    touchX = (int) motionEvent.getX();
                    touchY = (int) motionEvent.getY();
                }
                // Returning false leaves the touch unconsumed, so scrolling and row clicks work as
                // usual.
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean b) {

            }
        });
        refreshLayout.setLoadMoreEnable(true);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                loadData(false);
            }
        });

        refreshLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself, so the location is read only once; returning false
                // cancels that one draw pass.
                refreshLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                refreshLayout.getLocationOnScreen(screenLocation);
                return false;
            }
        });
        // The loading view stays up until onFirstVisible starts the first load.
        presenter.showLoading(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pendingRequest != null) {
            pendingRequest.cancel();
            pendingRequest = null;
        }

        if (pendingMoreRequest != null) {
            pendingMoreRequest.cancel();
            pendingMoreRequest = null;
        }
    }

    /**
     * refresh true loads the first page and replaces the list; false fetches the next page and
     * appends it.
     */
    private void loadData(final boolean refresh) {
        presenter.load(refresh, new DataProvider.LoadCallback() {
            @Override
            public void onListResult(List<Object> listItems, final boolean hasMore) {
                showComments(listItems, refresh, hasMore);
            }

            @Override
            public void onResult(String message, final boolean hasMore) {
                showToast(message);
                // A visible list already has content, so a failure only ends the refresh and
                // restores load-more; otherwise nothing is on screen and the full-page error view
                // replaces the loading view.
                if (refreshLayout.getVisibility() == View.VISIBLE) {
                    refreshLayout.refreshComplete();
                    updateLoadMore(hasMore);
                } else {
                    // 错误状态的处理
                    presenter.showErrorView();
                }
            }
        });
    }

    public void showComments(List<Object> listItems, boolean refresh, boolean hasMore) {
        if (refresh) {
            // Clearing only on refresh is what makes load-more pages append to the rows already
            // shown.
            replyAdapter.clearItems();
        }

        // 刷新未读消息
        UnReadMsgManager.getInstance().setAtMeMark("0");
        if (getActivity() instanceof MessageAty) {
            ((MessageAty) (getActivity())).refreshTabs();
        }
        for (int i = 0; i < listItems.size(); i++) {
            // Every item is cast to CommentInfo; any other type would throw ClassCastException.
            CommentInfo item = (CommentInfo) listItems.get(i);
            replyAdapter.addItem(item);
        }
        updateLoadMore(hasMore);
        // updateEmptyView runs after showContentView so an empty list still ends on the empty
        // view: a refresh returning zero items leaves the count at 0, hides refreshLayout and
        // shows the no_reply image.
        presenter.showContentView();
        updateEmptyView();
        replyAdapter.notifyDataChanged();
        refreshLayout.refreshComplete();
    }

    /**
     * 更新空状态
     */
    public void updateEmptyView() {
        // getItemCount is read after items are added, so it covers both fresh and appended pages.
        if (replyAdapter.getItemCount() == 0) {
            refreshLayout.setVisibility(View.GONE);
            // 无数据状态的空视图
            presenter.showEmptyView(R.drawable.no_data_default, R.string.no_reply);
        } else {
            refreshLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With no further page, load-more is disabled and marked complete without more; otherwise it
     * is enabled again for the next page.
     */
    public void updateLoadMore(boolean hasMore) {
        // 加载更多的各种状态设置
        if (!hasMore) {
            refreshLayout.setLoadMoreEnable(false);
            refreshLayout.loadMoreComplete(false);
        } else {
            refreshLayout.setLoadMoreEnable(true);
            refreshLayout.loadMoreComplete(true);
        }
    }

    /**
     * Copies the text of the comment at selectedPosition to the clipboard as plain text labelled
     * "topic", then shows a toast.
     */
    @Override
    public void onSecondClick() {
        // 复制的响应处理
        CommentInfo comment = (CommentInfo) replyAdapter.getItem(selectedPosition);
        ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("topic", comment.getContent());
        cm.setPrimaryClip(mClipData);
        showToastRes(R.string.copySuccess);
    }

    /**
     * First popup item, "查看话题": canOpenArea can block the jump, in which case nothing is logged or
     * opened.
     */
    @Override
    public void onFirstClick() {
        CommentInfo comment = (CommentInfo) replyAdapter.getItem(selectedPosition);
        if (!IntentNavigator.canOpenArea(getActivity(), false, presenter.getPageInfo(), comment.getAreaInfo(), comment.getItemInfo())) {
            return;
        }
        presenter.logPostClick(comment);
        //访问话题详情
        IntentNavigator.openPostDefault(getActivity(), comment.getPostInfo());
    }

    /**
     * The toast is shown before the report is sent, and the request passes a null callback, so its
     * outcome is never checked.
     */
    @Override
    public void onThirdClick() {
        //举报
        showToastRes(R.string.report_success);
        CommentInfo comment = (CommentInfo) replyAdapter.getItem(selectedPosition);
        com.mobile.videonews.li.video.net.http.api.ApiRequests.reportContent(comment.getCommentId(), null);
    }

    /**
     * The popup is given only three labels, so this fourth handler has nothing to do.
     */
    @Override
    public void onFourthClick() {

    }

    @Override
    public void onAvatarClick(int position) {
        CommentInfo comment = (CommentInfo) replyAdapter.getItem(position);
        presenter.logUserClick(comment.getUserInfo());
        IntentNavigator.openPersonalHome(getActivity(), comment.getUserInfo());
    }

    /**
     * Does the same as onAvatarClick: logs the commenter and opens their personal home.
     */
    @Override
    public void onPraiseClick(int position) {
        //头像的单击事件
        CommentInfo comment = (CommentInfo) replyAdapter.getItem(position);
        presenter.logUserClick(comment.getUserInfo());
        IntentNavigator.openPersonalHome(getActivity(), comment.getUserInfo());
    }

    /**
     * For type "1" the comment id is passed as the third argument and the fourth is empty; for any
     * other type the two swap, so comment "c9" becomes ("c9", "") or ("", "c9").
     */
    @Override
    public void onShareClick(int position) {
        CommentInfo comment = (CommentInfo) replyAdapter.getItem(position);
        if (!IntentNavigator.canOpenArea(getActivity(), false, presenter.getPageInfo(), comment.getAreaInfo(), comment.getItemInfo())) {
            return;
        }
        presenter.logReplyClick(comment);
        if ("1".equals(comment.getType())) {
            IntentNavigator.openByForwordType(getActivity(), comment.getPostInfo().getPostId(),
                    comment.getCommentId(), "", comment.getUserInfo().getNickname());
        } else {
            IntentNavigator.openByForwordType(getActivity(), comment.getPostInfo().getPostId(),
                    "", comment.getCommentId(), comment.getUserInfo().getNickname());
        }
    }

    /**
     * The label order sets which handler runs: 查看话题 goes to onFirstClick, 复制 to onSecondClick, 举报
     * to onThirdClick.
     */
    @Override
    public void onContentClick(View v, int position) {

        //消息的来看话题及复制举报的弹框
        selectedPosition = position;
        if (commentPopup == null) {
            commentPopup = new MineOperationPopup(getActivity());
            commentPopup.setItemClickListener(this);
        }
        // The popup is placed at the press point on screen: with touchY 120 and the list's top at
        // 200, y is 320; x is touchX unchanged.
        commentPopup.showAt(v, new String[]{"查看话题", "复制", "举报"}, new int[]{touchX, touchY + screenLocation[1]});
    }

    /**
     * Logs the commenter's user info but opens the home of the at-user on the comment.
     */
    @Override
    public void onDeleteClick(int position) {
        CommentInfo comment = (CommentInfo) replyAdapter.getItem(position);
        presenter.logUserClick(comment.getUserInfo());
        IntentNavigator.openPersonalHome(getActivity(), comment.getAtUser());
    }

    /**
     * Chooses the destination by ctype; a ctype matching none of the branches does nothing. Each
     * REPLY_ variant opens the same screen as its COMMENT_ counterpart.
     */
    @Override
    public void onItemClick(int position) {
        final CommentInfo info = (CommentInfo) replyAdapter.getItem(position);

        if (ReplyCtype.COMMENT_CONT.equals(info.getCtype())) {
            presenter.logContentClick((BaseLogProtocol) info);
            IntentNavigator.openListCont(getActivity(), info.getContInfo());

        }else if(ReplyCtype.COMMENT_ACT.equals(info.getCtype())){
            presenter.logActivityClick(info);
            IntentNavigator.openPaikeActivity(getActivity(), info.getActivityInfo().getActivityId(), info.getActivityInfo().getName(), info.getActivityInfo().getBackgroundImg());

        }else if(ReplyCtype.COMMENT_ACT_VIDEO.equals(info.getCtype())){

            // The activity-video branches log nothing before opening the player.
            PaikeVideoInfo paikeVideoInfo = info.getVideoInfo();
            PlayData playData = PlayerDataConverter.fromPaikeVideoInfo(info.getVideoInfo());

            // An aspectRatio of "1" passes mode 1 to the player; any other value, including null,
            // passes 0.
            if ("1".equals(paikeVideoInfo.getAspectRatio())) {
                IntentNavigator.openVideoPlayer(getActivity(), playData, 1);
            } else {
                IntentNavigator.openVideoPlayer(getActivity(), playData, 0);
            }

        } else if (ReplyCtype.COMMENT_TOPIC.equals(info.getCtype())) {
            presenter.logPostClick(info);
            IntentNavigator.openPostDefault(getActivity(), info.getPostInfo());

        } else if (ReplyCtype.COMMENT_LOCAL_CHANNEL_VIDEO.equals(info.getCtype())) {
            presenter.logContentClick((BaseLogProtocol) info);
            IntentNavigator.openLocalChannelVideo(getActivity(), info.getVideoInfo().getVideoId(), info.getVideoInfo().getPic());

        } else if (ReplyCtype.COMMENT_NEWS.equals(info.getCtype())) {
            presenter.logContentClick((BaseLogProtocol) info);
            IntentNavigator.openPostTitleStyle(getActivity(), false, info.getNewsInfo().getNewsId());

        } else if (ReplyCtype.REPLY_COMMENT_CONT.equals(info.getCtype())) {
            presenter.logContentClick((BaseLogProtocol) info);
            IntentNavigator.openListCont(getActivity(), info.getContInfo());

        }else if(ReplyCtype.REPLY_COMMENT_ACT.equals(info.getCtype())){
            presenter.logActivityClick(info);
            IntentNavigator.openPaikeActivity(getActivity(), info.getActivityInfo().getActivityId(), info.getActivityInfo().getName(), info.getActivityInfo().getBackgroundImg());

        } else if (ReplyCtype.REPLY_COMMENT_LOCAL_CHANNEL_VIDEO.equals(info.getCtype())) {
            presenter.logContentClick((BaseLogProtocol) info);
            IntentNavigator.openLocalChannelVideo(getActivity(), info.getVideoInfo().getVideoId(), info.getVideoInfo().getPic());

        }else if (ReplyCtype.REPLY_COMMENT_ACT_VIDEO.equals(info.getCtype())){

            PaikeVideoInfo paikeVideoInfo = info.getVideoInfo();
            PlayData playData = PlayerDataConverter.fromPaikeVideoInfo(info.getVideoInfo());
            if ("1".equals(paikeVideoInfo.getAspectRatio())) {
                IntentNavigator.openVideoPlayer(getActivity(), playData, 1);
            } else {
                IntentNavigator.openVideoPlayer(getActivity(), playData, 0);
            }

        }else if (ReplyCtype.REPLY_COMMENT_NEWS.equals(info.getCtype())) {
            presenter.logContentClick((BaseLogProtocol) info);
            IntentNavigator.openPostTitleStyle(getActivity(), false, info.getNewsInfo().getNewsId());
        }
    }

    /**
     * Inflated layout; it must contain the refresh frame, the RecyclerView and the
     * rl_frag_reply_list container used above.
     */
    @Override
    public int getLayoutId() {
        return R.layout.frag_my_reply_list;
    }

    /**
     * Left empty because initData already attaches every listener this page uses.
     */
    @Override
    public void initListeners() {

    }

}
