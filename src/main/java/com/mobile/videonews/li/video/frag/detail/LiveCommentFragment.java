/*
 * Shows a live room's comments in a pull-to-refresh RecyclerView by flattening each top-level
 * comment and its replies into one list of VerRecyclerItemBean rows. The build methods append to
 * the shared commentItems buffer. Callers then copy that buffer into LiveCommentAdapter, either
 * whole (initData, loadComments) or inserted at a computed position (addNewComment,
 * loadMoreReplies, delete). Paging state lives in nextPageUrl, which is seeded from the post and
 * replaced by each list response, and updateEmptyState brings the empty tip and refresh controls
 * in line with the adapter after changes. A reply tap stores its row in pendingReplyPosition so
 * addNewComment can place the posted comment next to it, and setDetailHost must be called before
 * rows are tapped because most handlers dereference detailHost.
 */
package com.mobile.videonews.li.video.frag.detail;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.mobile.li.mobilelog.bean.info.sceneInfo.AreaInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.ItemInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.ItemPositionInfo;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewDelayUtils;
import com.mobile.videonews.li.sdk.frag.BaseViewPagerFragment;
import com.mobile.videonews.li.sdk.net.callback.DataCallback;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.detail.LiveDetailActivity;
import com.mobile.videonews.li.video.adapter.detail.ItemClickListener;
import com.mobile.videonews.li.video.adapter.detail.LiveCommentAdapter;
import com.mobile.videonews.li.video.adapter.detail.holder.CommentReplyHolder;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.base.ContentActionPresenter;
import com.mobile.videonews.li.video.base.DefaultActionPresenter;
import com.mobile.videonews.li.video.bean.VerRecyclerItemBean;
import com.mobile.videonews.li.video.stat.ActionLogHelper;
import com.mobile.videonews.li.video.stat.StatCode;
import com.mobile.videonews.li.video.net.http.api.ApiRequests;
import com.mobile.videonews.li.video.net.http.protocol.comment.CommentReplyListProtocol;
import com.mobile.videonews.li.video.net.http.protocol.common.CommentInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.PostInfo;
import com.mobile.videonews.li.video.util.CommonUtils;
import com.mobile.videonews.li.video.util.DateUtils;
import com.mobile.videonews.li.video.util.DetailPlayerController;
import com.mobile.videonews.li.video.util.IntentNavigator;
import com.mobile.videonews.li.video.widget.BottomSelectPopupWindow;
import com.mobile.videonews.li.video.widget.ExpandableTextView;
import com.mobile.videonews.li.video.widget.LiRefreshView;
import com.mobile.videonews.li.video.widget.OperationPopup;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives row callbacks from the adapter, to which initData hands this fragment through
 * onRecordAdded and setReplyListener.
 */
public class LiveCommentFragment extends BaseViewPagerFragment implements View.OnClickListener, ItemClickListener, CommentReplyHolder.CommentReplyListener {

    private PtrClassicFrameLayout refreshLayout;

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private LiveCommentAdapter commentAdapter;
    /**
     * URL of the next page of top-level comments. When it is null or empty, load-more only
     * refreshes the empty state and does not fetch.
     */
    private String nextPageUrl = null;
    private TextView emptyTipView;
    /**
     * Scratch buffer that the build methods append to. Each caller clears it first and then copies
     * its rows into the adapter, so its contents are only meaningful right after a build.
     */
    private ArrayList<VerRecyclerItemBean> commentItems;
    private DetailPlayerController detailHost;
    //long click menu popup
    private OperationPopup actionMenu;
    /**
     * Adapter position of the row being replied to. onReplyClick sets it and addNewComment resets
     * it to -1; while it is -1, a reply-type comment passed to addNewComment is dropped.
     */
    private int pendingReplyPosition = -1;
    private PostInfo post;
    private String contId;
    private BottomSelectPopupWindow deleteDialog;
    /**
     * Overlay that playFavorAnimation moves over a tapped like button. attachFavorView creates it
     * once and reuses it afterwards.
     */
    private View favorView;

    @Override
    public void initListeners() {
        // The arguments must carry the post under "PostInfo"; initData and both reload handlers
        // read post without a null check.
        Bundle bundle = getArguments();
        contId = bundle.getString("contId");
        post = (PostInfo) bundle.getSerializable("PostInfo");

        // initData uses these three views, so they must be looked up before it runs.
        recyclerView = findView(R.id.recycler_chat_room);
        refreshLayout = findView(R.id.refresh);
        emptyTipView = findView(R.id.text_empty_tip);
    }

    @Override
    public void initViews() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_live_room;
    }


    @Override
    public void onFragmentShow() {

    }

    @Override
    public void onFragmentHide() {

    }

    @Override
    public void initData() {
        commentAdapter = new LiveCommentAdapter();
        // Posted comments are inserted in place, so ids that are positions must not be stable.
        commentAdapter.setHasStableIds(false);
        // The fragment itself handles both kinds of row callback registered here.
        commentAdapter.onRecordAdded(this);
        commentAdapter.setReplyListener(this);

        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(new RecyclerAdapterWithHF(commentAdapter));
        // Without an item animator, in-place inserts and row refreshes redraw without animation.
        recyclerView.setItemAnimator(null);

        actionMenu = new OperationPopup(getActivity());

        // The presenter supplies the loading overlay, toasts and reload view inside the fragment's
        // root layout. Its isRefreshEnabled returns false, and the reload click is wired below to
        // loadComments instead.
        listener = new DefaultActionPresenter(getContext(), null) {
            @Override
            public ViewGroup getContainer() {
                return LiveCommentFragment.this.getRootLayout();
            }

            @Override
            protected boolean isRefreshEnabled() {
                return false;
            }

        };
        ((ContentActionPresenter) listener).setBottomMenuVisible(true);
        ((ContentActionPresenter) listener).getRefreshView().setLiReloadClick(new LiRefreshView.ReloadClickListener() {
            @Override
            public void onReloadClick() {
                // A reload restarts from the first page of this post.
                loadComments(null, post.getPostId());
            }
        });
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // Pull-down refresh asks for the first page with a null next URL, which makes
                // loadComments replace the rows rather than append to them.
                loadComments(null, post.getPostId());
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // With no next URL there is nothing to fetch, so only the footer and empty tip are
                // updated.
                if (TextUtils.isEmpty(nextPageUrl)) {
                    updateEmptyState();
                } else {
                    loadComments(nextPageUrl, null);
                }
            }
        });

        // The first rows come from the post passed in. A null child list counts as empty, so the
        // fragment still starts with zero rows and shows the tip; this build can also seed
        // nextPageUrl from the post.
        buildCommentItems(null != post.getChildList() ? post.getChildList() : new ArrayList<CommentInfo>(), post);
        commentAdapter.addAllItems(commentItems);
        commentAdapter.notifyDataChanged();
        refreshLayout.setLoadMoreEnable(true);

        updateEmptyState();
        // The overlay is added after the list setup and as the root's last child, so it is drawn
        // above the rows.
        attachFavorView(getRootLayout());
    }

    private RelativeLayout getRootLayout() {
        return findView(R.id.layout_fragment_root);
    }

    /**
     * Fetches a page of top-level comments: an empty next asks for the first page and replaces the
     * rows, while a URL appends that page. A non-empty postId selects getCommentList for that
     * post, otherwise getCommentListDefault follows the URL alone; refresh passes (null, postId)
     * and load-more passes (nextPageUrl, null).
     */
    public void loadComments(final String next, String postId) {
        final DataCallback<CommentReplyListProtocol> callback = new DataCallback<CommentReplyListProtocol>() {

            @Override
            public void onSuccess(CommentReplyListProtocol data) {
                refreshLayout.g();
                // A null response leaves the rows unchanged and only updates the footer and tip.
                if (null == data) {
                    refreshLayout.c(false);
                    updateEmptyState();
                    return;
                }
                // nextPageUrl follows the response's next URL. An empty one ends paging.
                nextPageUrl = data.getNextUrl();
                if (!TextUtils.isEmpty(data.getNextUrl())) {
                    if (!refreshLayout.r()) {
                        refreshLayout.setLoadMoreEnable(true);
                    }
                    refreshLayout.c(true);
                } else {
                    refreshLayout.c(false);
                }
                // Rows change only when the page is non-empty and the host can supply the post.
                // The host's post, not the post field, stamps the ids on the new rows.
                if (data.getCommentList() != null && !data.getCommentList().isEmpty() && null != detailHost && null != detailHost.getPostInfo()) {
                    commentItems.clear();
                    buildCommentItems(data.getCommentList(), detailHost.getPostInfo());
                    nextPageUrl = data.getNextUrl();
                    // An empty next means a first-page request, so the old rows are cleared before
                    // the new page goes in; otherwise the page is appended after them.
                    if (TextUtils.isEmpty(next)) {
                        commentAdapter.clearItems();
                    }
                    commentAdapter.addAllItems(commentItems);
                    commentAdapter.notifyDataChanged();
                    updateEmptyState();
                } else {
                    updateEmptyState();
                }
            }

            @Override
            public void onError(String errCode, String msg) {
                // On failure the current rows stay, load-more is re-enabled where allowed, and the
                // server message is shown as a toast.
                refreshLayout.g();
                if (!refreshLayout.r()) {
                    refreshLayout.setLoadMoreEnable(true);
                }
                updateEmptyState();
                showToast(msg);
            }

            @Override
            public void onStart() {
            }

        };
        if (TextUtils.isEmpty(postId)) {
            ApiRequests.getCommentListDefault(next, callback);
        } else {
            ApiRequests.getCommentList(next, postId, callback);
        }
    }


    /**
     * Keeps the empty tip and refresh controls in line with the adapter. Zero rows shows the tip
     * and turns off pull-to-refresh and the load-more footer; otherwise the tip is hidden, pulling
     * is allowed, and the footer is made visible when no next page exists.
     */
    private void updateEmptyState() {
        if (commentAdapter.getItemCount() == 0) {
            emptyTipView.setVisibility(View.VISIBLE);
            refreshLayout.setEnablePullToRefresh(false);
            refreshLayout.setLoadMoreVisible(false);
        } else {
            if (!TextUtils.isEmpty(nextPageUrl)) {
                refreshLayout.c(true);
            } else {
                refreshLayout.setLoadMoreVisible(true);
                refreshLayout.c(false);
            }
            emptyTipView.setVisibility(View.GONE);
            refreshLayout.setEnablePullToRefresh(true);
        }
    }

    public void scrollToTop() {
        if (null == commentAdapter || commentAdapter.getItemCount() == 0) {
            return;
        }
        // A child count of zero means nothing is laid out yet, so there is no first visible row to
        // measure.
        if (null == layoutManager || layoutManager.getChildCount() == 0) {
            return;
        }
        int firstIndex = layoutManager.getPosition(layoutManager.getChildAt(0));
        // Long distances are cut short by jumping to row 8 first, so the smooth scroll crosses at
        // most eight rows. For example, with row 50 at the top it jumps to 8 and then glides to 0.
        if (firstIndex > 8) {
            recyclerView.scrollToPosition(8);
        }
        recyclerView.smoothScrollToPosition(0);
    }

    /**
     * Opens the comment menu by the tapped view and passes type through to OperationPopup. Copy
     * always returns the given content, while the other actions need a non-null comment.
     */
    public void showCommentMenu(View v, int type, final int position, final String content, final CommentInfo comment, final PostInfo info) {
        if (null == actionMenu) {
            return;
        }
        int[] pos = new int[2];
        v.getLocationInWindow(pos);
        // Only the vertical position comes from the view; horizontally the popup is placed a third
        // of the screen width in.
        pos[0] = ScreenUtils.getScreenWidth() / 3;
        actionMenu.showAt(v, type, pos);
        actionMenu.setCopyProvider(new OperationPopup.CopyContentProvider() {

            @Override
            public String getContent() {
                return content;
            }

        });
        if (comment == null) {
            return;
        }
        actionMenu.setSelectListener(new OperationPopup.ItemSelectListener() {
            @Override
            public void onItemSelected(int id) {
                if (2 == id) {// reply
                    onReplyClick(v, position);
                } else if (3 == id) {// delete
                    // The delete is logged when the menu item is picked, which happens before the
                    // user confirms in the dialog.
                    if (null != detailHost.getReporter() && null != info) {
                        detailHost.getReporter().logCommentDelete(info.getPostId(), comment);
                    }
                    showDeleteDialog(position, comment);
                } else if (4 == id) {// report
                    // The success toast is shown at once, and the report request is sent with a
                    // null callback.
                    CommonUtils.showToastRes(R.string.report_success);
                    ApiRequests.reportContent(comment.getCommentId(), null);
                } else if (id == 5) {// open the Weibo links
                    IntentNavigator.openWeibo(getActivity(), comment.getSinaComment().getWblink(), comment.getSinaComment().getH5link());
                }
            }
        });
    }

    public void setDetailHost(DetailPlayerController host) {
        detailHost = host;
    }

    /**
     * Routes taps inside a row by view id. Positions outside the adapter's item list are ignored.
     */
    @Override
    public void onItemClick(View view, int position) {
        if (!CommonUtils.isIndexValid(commentAdapter.getItems(), position)) {
            return;
        }
        VerRecyclerItemBean bean = (VerRecyclerItemBean) commentAdapter.getItem(position);
        switch (view.getId()) {
            case R.id.tv_item_reply_num:
            case R.id.v_item_reply:
                ViewDelayUtils.disableViewTemporarily(view);
                onReplyClick(view, position);
                break;
            case R.id.tv_item_comment_content: {
                // Menu type starts at 3, becomes 4 when the comment carries a Weibo comment id,
                // and becomes 2 when the current user wrote it; 2 overrides 4.
                int type = 3;
                if (bean.getCommentInfo().getSinaComment() != null && !TextUtils.isEmpty(bean.getCommentInfo().getSinaComment().getId())) {
                    type = 4;
                }
                if (null != MelsaNorApplication.getInstance().getUserInfo() && MelsaNorApplication.getInstance().isCurrentUser(bean.getCommentInfo().getUserInfo())) {
                    type = 2;
                }
                showCommentMenu(view, type, position, ((TextView) view).getText().toString(), bean.getCommentInfo(), detailHost.getPostInfo());
                break;
            }
            case R.id.v_item_favor: { //收藏
                if (bean.getCommentInfo() == null) {
                    return;
                }
                PostInfo info = detailHost.getPostInfo();
                if (null != detailHost.getReporter() && null != info) {
                    detailHost.getReporter().logCommentAction(info.getPostId(), bean.getCommentInfo(), "like");
                }
                // The like is applied locally before the request is sent: the animation plays, the
                // count is passed with 1 to CommonUtils.formatCount, the liked flag is set, and
                // the row is refreshed. The praise call has no callback.
                playFavorAnimation(view, 1);
                bean.getCommentInfo().setTopTimes(CommonUtils.formatCount(bean.getCommentInfo().getTopTimes(), 1));
                bean.setFavorAndHate(true);
                commentAdapter.refreshItem(position);
                ApiRequests.praiseComment(bean.getCommentInfo().getCommentId(), "1", null);
                break;
            }
            case R.id.img_item_icon:
            case R.id.tv_item_comment_user: {//跳转个人主页
                ViewDelayUtils.disableViewTemporarily(view);
                if (bean.getCommentInfo() != null && bean.getCommentInfo().getUserInfo() != null) {
                    detailHost.getReporter().logUserClick(bean.getCommentInfo().getUserInfo(), StatCode.CODE_201003);
                    IntentNavigator.openPersonalHome(getActivity(), bean.getCommentInfo().getUserInfo());
                }
                break;

            }
            default:
                break;
        }
    }

    /**
     * Inserts a just-posted comment without reloading the list. Type "1" is a comment on the post
     * and becomes a new top row. Any other type is a reply placed beside the row in
     * pendingReplyPosition, and is dropped when no reply is pending.
     */
    public void addNewComment(CommentInfo comment) {
        if (null == comment || null == detailHost) {
            return;
        }
        ((ContentActionPresenter) listener).showToastRes(R.string.push_success);
        List<CommentInfo> contentList = new ArrayList<>(1);
        contentList.add(comment);

        PostInfo info = null;
        // The post that stamps the new rows comes from the regular detail protocol, or from the
        // UGC protocol when the regular one is absent.
        if (null != detailHost.getDetailProtocol()) {
            info = detailHost.getDetailProtocol().getPostInfo();
        } else {
            info = detailHost.getUgcDetailProtocol().getPostInfo();
        }

        boolean needSpace = false;
        boolean headerLine = false;
        int updatePosition = pendingReplyPosition;
        // The buffer is cleared here, so only the new rows are inserted below.
        commentItems.clear();
        if ("1".equals(comment.getType())) {// reply to post
            buildCommentItems(contentList, info);
            updatePosition = 0;
        } else {// reply to comment
            if (updatePosition < 0) {
                return;
            }
            // A reply with no @ target answers the top-level row itself and goes directly below
            // it. For example, pending row 5 gives insert position 6, and row 5 loses its bottom
            // line.
            if (TextUtils.isEmpty(comment.getAtId())) {
                updatePosition = pendingReplyPosition + 1;
                ((VerRecyclerItemBean) commentAdapter.getItem(pendingReplyPosition)).setTitleBottomLine(false);
                commentAdapter.refreshItem(pendingReplyPosition);

            } else {
                // A reply to a reply goes above the run of reply rows that ends just before the
                // pending row. For example, pending 5, with rows 4 and 3 of type 10009 and row 2
                // of type 10008, gives insert position 3.
                updatePosition = pendingReplyPosition;
                try {
                    // walk back over the preceding replies to insert before them
                    for (int i = pendingReplyPosition - 1; i >= 0; i--) {
                        if (10009 == ((VerRecyclerItemBean) commentAdapter.getItem(i)).getType()) {
                            updatePosition = i;
                        } else {
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The row now at the insert position decides the decoration. A reply row (10009) gives
            // every new row a bottom line, and a row of type 10005 adds a 20-high seat row after
            // the new reply.
            if (updatePosition >= 0 && updatePosition < commentAdapter.getItemCount()) {
                VerRecyclerItemBean item = (VerRecyclerItemBean) commentAdapter.getItem(updatePosition);
                if (10009 == item.getType()) {
                    headerLine = true;
                } else if (10005 == item.getType()) {
                    needSpace = true;
                }
            }
            // parentId comes from the posted comment, and the more URL is null, so no load-more
            // row is built.
            buildReplyItemsWithLine(info, contentList, comment.getParentId(), null, headerLine);
            if (needSpace) {
                addSeatSpace(20);
            }
        }

        // Inserts into the adapter's own list and reports only the new range, so existing rows
        // keep their state. The view then scrolls to a new top row, or to the row just above a new
        // reply.
        commentAdapter.getItems().addAll(updatePosition, commentItems);
        commentAdapter.notifyItemRangeInserted(updatePosition, commentItems.size());
        if ("1".equals(comment.getType())) {
            scrollToIndex(updatePosition, 0);
        } else {
            scrollToIndex(updatePosition - 1, 0);
        }
        // Reset here, so a later reply-type comment that has no new reply tap behind it is
        // dropped.
        pendingReplyPosition = -1;
        updateEmptyState();
    }

    /**
     * Out-of-range indices are ignored, so callers can pass updatePosition - 1 even when that is
     * -1.
     */
    private void scrollToIndex(int index, int extraOffset) {
        if (index < 0 || index >= commentAdapter.getItemCount()) {
            return;
        }
        layoutManager.scrollToPositionWithOffset(index, extraOffset);
        layoutManager.setStackFromEnd(false);
    }

    /**
     * Returns the row awaiting a reply, or null when none is pending or the stored position no
     * longer fits the list.
     */
    public VerRecyclerItemBean getCurrentBean() {
        if (CommonUtils.isIndexValid(commentAdapter.getItems(), pendingReplyPosition)) {
            return (VerRecyclerItemBean) commentAdapter.getItem(pendingReplyPosition);
        }
        return null;
    }

    /**
     * Opens the input panel for a reply to the row at position, and records that row for
     * addNewComment. Nothing happens unless the context is a LiveDetailActivity.
     */
    @Override
    public void onReplyClick(View v, int position) {
        if (!(getContext() instanceof LiveDetailActivity)) {
            return;
        }
        VerRecyclerItemBean bean = (VerRecyclerItemBean) commentAdapter.getItem(position);
        if (bean == null || bean.getCommentInfo() == null) {
            return;
        }

        CommentInfo behalfComment = bean.getCommentInfo();
        String areaCode = StatCode.CODE_201003;
        String itemCode = "2001";
        // Recorded before the input opens so that addNewComment can find the row later.
        pendingReplyPosition = position;
        CommentInfo replyInfo = new CommentInfo();
        replyInfo.setPostId(behalfComment.getPostId());
        // Type "2" marks a reply; addNewComment treats any type other than "1" as a reply.
        replyInfo.setType("2");

        // Replying to a top-level row (comment type 1) makes that row the parent. Replying to a
        // reply keeps the reply's own parent and targets the reply through atId and atUser, so
        // threads stay one level deep.
        if (1 == bean.getCommentType()) {
            replyInfo.setParentId(behalfComment.getCommentId());
            ((LiveDetailActivity) getContext()).showInputFragment(2, replyInfo, detailHost.getReporter().getPageInfo(), new AreaInfo(detailHost.getReporter().getPageInfo().getReq_id(), areaCode),
                    new ItemInfo(detailHost.getReporter().getPageInfo().getReq_id(), detailHost.getPostInfo().getPostId(), itemCode, new ItemPositionInfo(String.valueOf(bean.getCommentInfo().getLogCount()), String.valueOf(bean.getCommentInfo().getLogPosition()))));
        } else {
            replyInfo.setParentId(behalfComment.getParentId());
            replyInfo.setAtId(behalfComment.getCommentId());
            replyInfo.setAtUser(behalfComment.getUserInfo());
            ((LiveDetailActivity) getContext()).showInputFragment(2, replyInfo, detailHost.getReporter().getPageInfo(), new AreaInfo(detailHost.getReporter().getPageInfo().getReq_id(), areaCode),
                    new ItemInfo(detailHost.getReporter().getPageInfo().getReq_id(), detailHost.getPostInfo().getPostId(), itemCode, new ItemPositionInfo(String.valueOf(bean.getCommentInfo().getLogCount()), String.valueOf(bean.getCommentInfo().getLogPosition()))));
        }
    }

    @Override
    public void onFavorClick(View v, int position) {
        // Applies the same local like as the top-level branch of onItemClick, but logs it as a
        // reply action.
        VerRecyclerItemBean bean = (VerRecyclerItemBean) commentAdapter.getItem(position);
        if (bean == null || bean.getCommentInfo() == null) {
            return;
        }
        PostInfo info = detailHost.getPostInfo();
        if (null != detailHost.getReporter() && null != info) {
            detailHost.getReporter().logReplyAction(info.getPostId(), bean.getCommentInfo(), "like");
        }
        playFavorAnimation(v, 1);
        bean.getCommentInfo().setTopTimes(CommonUtils.formatCount(bean.getCommentInfo().getTopTimes(), 1));
        bean.setFavorAndHate(true);
        commentAdapter.refreshItem(position);
        ApiRequests.praiseComment(bean.getCommentInfo().getCommentId(), "1", null);
    }

    @Override
    public void onContentClick(View v, int position) {
        VerRecyclerItemBean bean = (VerRecyclerItemBean) commentAdapter.getItem(position);
        if (bean == null || bean.getCommentInfo() == null) {
            return;
        }
        // Uses the same menu-type rule as onItemClick, with the text taken from an
        // ExpandableTextView.
        int type = 3;
        if (bean.getCommentInfo().getSinaComment() != null && !TextUtils.isEmpty(bean.getCommentInfo().getSinaComment().getId())) {
            type = 4;
        }
        if (null != MelsaNorApplication.getInstance().getUserInfo() && MelsaNorApplication.getInstance().isCurrentUser(bean.getCommentInfo().getUserInfo())) {
            type = 2;
        }
        showCommentMenu(v, type, position, ((ExpandableTextView) v).getText().toString(), bean.getCommentInfo(), detailHost.getPostInfo());
    }

    @Override
    public void onUserClick(View v, int position) {
        VerRecyclerItemBean bean = (VerRecyclerItemBean) commentAdapter.getItem(position);
        if (bean == null || bean.getCommentInfo() == null) {
            return;
        }
        if (bean.getCommentInfo() != null && bean.getCommentInfo().getUserInfo() != null) {
            if (null != detailHost.getReporter()) {
                detailHost.getReporter().logReplyUserClick(bean.getCommentInfo().getUserInfo());
            }
            IntentNavigator.openPersonalHome(getActivity(), bean.getCommentInfo().getUserInfo());
        }
    }

    @Override
    public void onLoadMoreClick(View v, final int position) {
        final VerRecyclerItemBean bean = (VerRecyclerItemBean) commentAdapter.getItem(position);
        if (null == bean) {
            return;
        }

        loadMoreReplies(bean, position);
    }

    /**
     * Fetches more replies for the load-more row at position, using the URL stored on that row.
     * The replies are inserted at position, so the load-more row moves below them. Load type 2 is
     * set while loading, 1 when more remain (with the new URL stored), 4 when done or on a null
     * response, and 3 on failure.
     */
    private void loadMoreReplies(final VerRecyclerItemBean bean, final int position) {
        DataCallback<CommentReplyListProtocol> callback = new DataCallback<CommentReplyListProtocol>() {
            @Override
            public void onStart() {
                bean.setReplyLoadType(2);// loading
                commentAdapter.refreshItem(position);
            }

            @Override
            public void onSuccess(final CommentReplyListProtocol protocol) {
                if (null == protocol) {
                    bean.setReplyLoadType(4);// hidden
                    commentAdapter.refreshItem(position);
                    return;
                }
                try {
                    // The load-more row's state is set before the empty-list check, so an empty
                    // page still updates it.
                    if (!TextUtils.isEmpty(protocol.getNextUrl())) {//还有更多
                        bean.setMoreReplyUrl(protocol.getNextUrl());
                        bean.setReplyLoadType(1);
                    } else {//无更多
                        bean.setReplyLoadType(4);
                    }
                    if (protocol.getReplyList() == null || protocol.getReplyList().isEmpty()) {
                        commentAdapter.refreshItem(position);
                        return;
                    }
                    commentItems.clear();
                    // An empty more URL is passed so no second load-more row is built; the
                    // existing row at position is reused.
                    buildReplyItems(detailHost.getPostInfo(), protocol.getReplyList(), bean.getParentId(), "");
                    // If the row above is a reply, it gets a bottom line now that more replies
                    // follow it.
                    VerRecyclerItemBean headComment = (VerRecyclerItemBean) commentAdapter.getItem(position - 1);
                    if (10009 == headComment.getType()) {
                        headComment.setTitleBottomLine(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                commentAdapter.getItems().addAll(position, commentItems);
                commentAdapter.notifyDataChanged();
            }

            @Override
            public void onError(String errCode, String msg) {
                bean.setReplyLoadType(3);// load failed
                commentAdapter.refreshItem(position);
            }
        };
        ApiRequests.getCommentListDefault(bean.getMoreReplyUrl(), callback);
    }

    /**
     * Adds the like overlay to root at 38 by 19 dp (19 dp doubled for the width), hidden at alpha
     * 0. Removing it first keeps a single copy when this is called again.
     */
    private void attachFavorView(ViewGroup root) {
        if (null == favorView) {
            favorView = new View(getContext());
        }
        int padding = ScreenUtils.dpToPx(19);
        root.removeView(favorView);
        root.addView(favorView, padding * 2, padding);
        if (null != favorView) {
            favorView.setBackgroundResource(R.drawable.bg_anim_favor);
            favorView.setAlpha(0);
        }
    }

    /**
     * Animates only when type is not 2. The overlay is placed at the tapped view's screen x and at
     * its y relative to the list top; for example, a view at screen y 900 over a list at 300 gives
     * 600. It then grows to 1.5x on both axes over 300 ms, and afterwards rises 400 px while
     * fading out over another 300 ms.
     */
    public void playFavorAnimation(View v, int type) {
        View anim = favorView;
        if (type == 2) {
            anim = null;
        }

        if (null == anim || null == v) {
            return;
        }
        int[] targetPos = new int[2];
        v.getLocationOnScreen(targetPos);
        int[] parentPos = new int[2];
        recyclerView.getLocationOnScreen(parentPos);

        anim.setX(targetPos[0]);
        anim.setY(targetPos[1] - parentPos[1]+recyclerView.getScrollY());
        anim.setAlpha(1);
        anim.setTranslationY(anim.getY());
        ObjectAnimator scaleSmallX = ObjectAnimator.ofFloat(anim, "scaleX", 1f, 1.5f).setDuration(300);
        ObjectAnimator scaleSmallY = ObjectAnimator.ofFloat(anim, "scaleY", 1f, 1.5f).setDuration(300);
        ObjectAnimator scaleOut = ObjectAnimator.ofPropertyValuesHolder(anim, PropertyValuesHolder.ofFloat("translationY", anim.getY(), anim.getY() + (type == 2 ? 400 : -400)), PropertyValuesHolder.ofFloat("alpha", 1, 0)).setDuration(300);
        AnimatorSet ovlAnim = new AnimatorSet();
        ovlAnim.play(scaleSmallX).with(scaleSmallY);
        // scaleOut starts after scaleSmallY, and scaleSmallY runs together with scaleSmallX.
        ovlAnim.play(scaleOut).after(scaleSmallY);
        ovlAnim.start();
    }


    /**
     * Asks for confirmation in a bottom sheet with sure and cancel options. Only choice 0 sends
     * removeComment; on result code "1" the row at position is removed, along with cleanup that
     * depends on its neighbours.
     */
    private void showDeleteDialog(final int position, final CommentInfo commentInfo) {
        deleteDialog = new BottomSelectPopupWindow(getActivity(), CommonUtils.getStringRes(R.string.delete_tips), new String[] { CommonUtils.getStringRes(R.string.sure), CommonUtils.getStringRes(R.string.cancel) });
        deleteDialog.setAutoSelect(false);
        deleteDialog.setClickInterceptor(new BottomSelectPopupWindow.OnItemInterceptListener() {
            @Override
            public boolean onItemIntercept(View v, int id) {
                switch (id) {
                    case 0: {
                        ApiRequests.removeComment(commentInfo.getCommentId(), new DataCallback() {
                            @Override
                            public void onStart() {
                                ((ContentActionPresenter) listener).setLoading(true);
                            }

                            @Override
                            public void onSuccess(final Object data) {
                                ((ContentActionPresenter) listener).hideLoading();
                                if (null != data) {
                                    if ("1".equals(((BaseProtocol) data).getResultCode())) {
                                        ((ContentActionPresenter) listener).showToastRes(R.string.file_clear_success);
                                        try {
                                            // position was captured when the menu opened. If the
                                            // list has shrunk since then, nothing is removed and
                                            // an error log is written.
                                            if (position >= commentAdapter.getItemCount()) {
                                                ActionLogHelper.buildErrorLog(DateUtils.nowDateTimeString() + "__Exception_VerDetailFragment_" + getContext().getClass().getSimpleName() + ":index=2");
                                                return;
                                            } else if (position < 0) {
                                                return;
                                            }
                                            VerRecyclerItemBean selfBean = (VerRecyclerItemBean) commentAdapter.getItem(position);
                                            // The neighbours decide what else must change. A row
                                            // of type 10008 (top-level) or 10009 (reply or
                                            // load-more) next to this one means the row sits in a
                                            // thread; if neither neighbour is such a row, the
                                            // final branch simply removes it.
                                            final VerRecyclerItemBean prevBean = position - 1 >= 0 ? (VerRecyclerItemBean) commentAdapter.getItem(position - 1) : null;
                                            VerRecyclerItemBean nextBean = null;
                                            if (position + 1 < commentAdapter.getItemCount()) {
                                                nextBean = (VerRecyclerItemBean) commentAdapter.getItem(position + 1);
                                            }
                                            if ((null != prevBean && 10008 == prevBean.getType()) || (null != prevBean && 10009 == prevBean.getType()) || (null != nextBean && 10008 == nextBean.getType()) || (null != nextBean && 10009 == nextBean.getType())) {
                                                // This branch deletes a reply row, type 10009.
                                                if (10009 == selfBean.getType()) {
                                                    // With a reply above, or a real reply below, the
                                                    // thread stays intact and only this row is removed.
                                                    if ((null != prevBean && 10009 == prevBean.getType()) || (null != nextBean && 10009 == nextBean.getType() && (10009 != nextBean.getType() || nextBean.getCommentInfo() != null))) {
                                                        commentAdapter.removeItem(position); //删除其中一项即可，后方还有项目在
                                                    } else if (null != nextBean && 10009 == nextBean.getType() && nextBean.getCommentInfo() == null) {
                                                        // Load type 4 means nothing more to fetch, so the
                                                        // load-more row and any seat row (type -1) after it
                                                        // are removed as well. Removal runs from the highest
                                                        // index down so the lower indices stay valid, and
                                                        // the row above gets its bottom line back.
                                                        if (4 == nextBean.getReplyLoadType()) {
                                                            if (position + 2 < commentAdapter.getItemCount()) {
                                                                VerRecyclerItemBean preBean = (VerRecyclerItemBean) commentAdapter.getItem(position + 2);
                                                                if (preBean != null && preBean.getType() == -1) {//清理底部空白占位
                                                                    commentAdapter.removeItem(position + 2);
                                                                }
                                                            }
                                                            commentAdapter.removeItem(position + 1);
                                                            commentAdapter.removeItem(position);
                                                            if (null != prevBean) {
                                                                prevBean.setTitleBottomLine(true);
                                                            }
                                                        } else {
                                                            // Only this row is removed here; the load-more row
                                                            // slides into position. If its load type is 1, a
                                                            // fetch starts at that position.
                                                            commentAdapter.removeItem(position);
                                                            if (1 == nextBean.getReplyLoadType()) {//load more
                                                                loadMoreReplies(nextBean, position);
                                                            }
                                                        }
                                                    } else if (null != nextBean && -1 == nextBean.getType()) {//后方紧接着底部补位
                                                        // A seat row right after means this was the last
                                                        // reply, so both rows are removed and the row above
                                                        // gets its bottom line back.
                                                        commentAdapter.removeItem(position + 1);
                                                        commentAdapter.removeItem(position);
                                                        if (null != prevBean) {
                                                            prevBean.setTitleBottomLine(true);
                                                        }
                                                    } else { //后上至少有一方是标题，抹除自身， 上方剩一个item，则为上方项目补上分割线
                                                        commentAdapter.removeItem(position);
                                                        if (null != prevBean) {
                                                            prevBean.setTitleBottomLine(true);
                                                        }
                                                    }
                                                } else {//普通标题项目
                                                    // A top-level row with replies below it is kept, and
                                                    // its text is replaced by the deleted-comment
                                                    // string, so the replies keep their head row.
                                                    if (null != nextBean && 10009 == nextBean.getType()) {
                                                        selfBean.getCommentInfo().setContent(CommonUtils.getStringRes(R.string.comment_delete_content));
                                                    } else if ((null != nextBean && 10008 == nextBean.getType()) || (null != nextBean && 10009 == nextBean.getType()) || (null == prevBean || 10009 != prevBean.getType())) {
                                                        // The row is removed outright when a top-level row
                                                        // follows it or when the row above is not a reply.
                                                        commentAdapter.removeItem(position);
                                                    } else {//有回复时为底部留白
                                                        // With a reply above and no comment row after, the
                                                        // removed row is replaced by a 20-high seat row
                                                        // built through the buffer.
                                                        commentAdapter.removeItem(position);
                                                        commentItems.clear();
                                                        addSeatSpace(20);
                                                        commentAdapter.getItems().addAll(position, commentItems);
                                                    }
                                                }
                                            } else {//前后皆无项目
                                                // An isolated row is removed and the empty state is
                                                // rechecked, since it may have been the last row.
                                                commentAdapter.removeItem(position);
                                                updateEmptyState();
                                            }
                                            // One full refresh covers every branch above,
                                            // including the in-place text change.
                                            commentAdapter.notifyDataChanged();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            ActionLogHelper.buildErrorLog(DateUtils.nowDateTimeString() + "_" + e.getMessage() + "_Exception_VerDetailFragment_" + getContext().getClass().getSimpleName() + ":index=2");
                                        }
                                    } else {
                                        showToastRes(R.string.file_clear_error);
                                        ((ContentActionPresenter) listener).hideLoading();
                                    }
                                }
                            }

                            @Override
                            public void onError(String errCode, String msg) {
                                // The loading overlay is hidden on failure, just as on success.
                                showToastRes(R.string.file_clear_error);
                                ((ContentActionPresenter) listener).hideLoading();
                            }
                        });
                    }
                    break;
                    default:
                        break;
                }
                return false;
            }
        });
        deleteDialog.showAtLocation(recyclerView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Appends one top-level row (type 10008, comment type 1) per comment to commentItems, each
     * followed by its reply rows. A missing like count becomes "0", each comment is stamped with
     * the post's id, and a row gets a bottom line only when it has no replies.
     */
    private void buildCommentItems(List<CommentInfo> contentList, PostInfo info) {
        if (null == commentItems) {
            commentItems = new ArrayList<>();
        }

        for (int index = 0; index < contentList.size(); index++) {
            CommentInfo commentBean = contentList.get(index);
            if (TextUtils.isEmpty(commentBean.getTopTimes())) {
                commentBean.setTopTimes("0");
            }
            boolean hasReplies = (null != commentBean.getChildList() && !commentBean.getChildList().isEmpty());
            int type = 10008;
            // Rows carry the host's reporter only if a host is set, so rows built before
            // setDetailHost carry none.
            VerRecyclerItemBean bean = new VerRecyclerItemBean(detailHost != null ? detailHost.getReporter() : null);
            bean.setCommentType(1);
            bean.setContId(contId);
            bean.setPostId(info.getPostId());
            commentBean.setPostId(info.getPostId());
            if (null != info.getUserInfo()) {
                bean.setPostUserId(info.getUserInfo().getUserId());
            }
            bean.setType(type);
            bean.setPosition(index);
            bean.setCommentInfo(commentBean);
            if (hasReplies) {
                bean.setTitleBottomLine(false);
            } else {
                bean.setTitleBottomLine(true);
            }
            commentItems.add(bean);
            if (hasReplies) {
                buildReplyItems(info, commentBean.getChildList(), commentBean.getCommentId(), commentBean.getMoreReplyUrl());
            }
        }


        // When no next page is known yet, the post's more-comment URL becomes the first load-more
        // target. A URL already set by a response is kept.
        if (TextUtils.isEmpty(nextPageUrl) && !TextUtils.isEmpty(info.getMoreCommentUrl())) {
            nextPageUrl = info.getMoreCommentUrl();
            if (!refreshLayout.r()) {
                refreshLayout.setLoadMoreEnable(true);
            }
        }
    }

    private void buildReplyItems(PostInfo info, List<CommentInfo> contentList, String parentId, String moreReplyUrl) {
        buildReplyItemsWithLine(info, contentList, parentId, moreReplyUrl, false);
    }

    /**
     * Appends reply rows (type 10009, comment type 2) under parentId, stamping the parent and post
     * ids onto both the row and its comment. Every row except the last gets a bottom line, and
     * headerLine gives the last row one as well.
     */
    private void buildReplyItemsWithLine(PostInfo info, List<CommentInfo> contentList, String parentId, String moreReplyUrl, boolean headerLine) {
        for (int index = 0; index < contentList.size(); index++) {
            CommentInfo bean = contentList.get(index);
            if (TextUtils.isEmpty(bean.getTopTimes())) {
                bean.setTopTimes("0");
            }
            int type = 10009;
            VerRecyclerItemBean item = new VerRecyclerItemBean(detailHost != null ? detailHost.getReporter() : null);
            item.setCommentType(2);
            item.setContId(contId);
            item.setParentId(parentId);
            bean.setParentId(parentId);
            item.setPostId(info.getPostId());
            bean.setPostId(info.getPostId());
            if (null != info.getUserInfo()) {
                item.setPostUserId(info.getUserInfo().getUserId());
            }
            item.setType(type);
            // Position here is the index within this batch, not the adapter position.
            item.setPosition(index);
            item.setCommentInfo(bean);
            if (headerLine || index != contentList.size() - 1) {
                item.setTitleBottomLine(true);
            } else {
                item.setTitleBottomLine(false);
            }
            commentItems.add(item);
        }

        //load more 「查看更多」
        if (!TextUtils.isEmpty(moreReplyUrl)) {
            // A non-empty more URL adds a load-more row. It is typed 10009 like a reply but holds
            // no comment, which is how the delete logic tells the two apart.
            VerRecyclerItemBean item = new VerRecyclerItemBean(detailHost != null ? detailHost.getReporter() : null);
            item.setContId(contId);
            item.setParentId(parentId);
            item.setPostId(info.getPostId());
            item.setType(10009);
            item.setMoreReplyUrl(moreReplyUrl);
            commentItems.add(item);
        }
    }

    /**
     * Appends a blank seat row (type -1) of the given height to the buffer; callers insert the
     * buffer into the adapter themselves.
     */
    private void addSeatSpace(int height){
        VerRecyclerItemBean item = new VerRecyclerItemBean(detailHost != null ? detailHost.getReporter() : null);
        item.setContId(contId);
        item.setType(-1);
        item.setSeatHeight(height);
        commentItems.add(item);
    }

    @Override
    public void onClick(View view) {
    }

    public void clearData() {
    }

}
