/*
 * Shows a live comment overlay: a RecyclerView of comments plus one host message line. setData
 * must run first: it shows the host text, sets the list's bottom margin and sends the single
 * comment-list request. The fetched comments, together with those from addComment, go into the
 * pendingComments queue. A Handler bound to the thread that built the view drains that queue.
 * Single messages add one comment per second and scroll only when the viewer is already at the
 * end, while a batch message, sent when the local user posts, flushes the whole queue and jumps to
 * the end. Tapping an item asks the enclosing VerticalCoverView to toggle its overlay.
 */
package com.mobile.videonews.li.video.player.view.vertical;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.sdk.net.callback.DataCallback;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.adapter.detail.LiveCommentCoverListAdapter;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.net.http.api.ApiRequests;
import com.mobile.videonews.li.video.net.http.protocol.comment.CommentReplyListProtocol;
import com.mobile.videonews.li.video.net.http.protocol.common.CommentInfo;
import com.mobile.videonews.li.video.net.http.protocol.detail.DetailProtocol;
import com.mobile.videonews.li.video.net.http.request.ProtocolRequest;
import com.mobile.videonews.li.video.player.control.PlayerEventListener;
import com.mobile.videonews.li.video.util.LiveStatusUtil;
import com.mobile.videonews.li.video.util.RoundBackgroundSpan;
import com.mobile.videonews.li.video.widget.RecycleSpaceDivider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

public class VerticalCoverComment extends RelativeLayout implements BaseRecyclerHolder.ItemEventListener {
	
	private ProtocolRequest protocolCall;
	
	private RecyclerView commentList;
	
    private TextView manageText;
	
	private LiveCommentCoverListAdapter adapter;
	
	private LinearLayoutManager layoutManager;
	
	/**
	 * Comments waiting to be shown, consumed from index 0. It stays null until the first setData:
	 * loadComments relies on that null to run only once, and addComment and addUserComment need
	 * the list to exist.
	 */
	private ArrayList<CommentInfo> pendingComments;
	
	/**
	 * Bottom margin chosen by setData (24dp when live, 64dp otherwise); setBottomPadding never
	 * goes below it.
	 */
	private int listBottomPadding;

    /**
     * Vertical spacing in px that the divider adds around each item; the auto-scroll check
     * subtracts it when measuring the first item's offset.
     */
    private int itemSpacing;
	
	private PlayerEventListener mediaControl;

    /**
     * Handler codes: singleMessage adds one queued comment and posts itself again scrollDelay
     * later while the queue is non-empty; batchMessage flushes the whole queue at once.
     */
    private final int singleMessage = 1;
    private final int batchMessage = 2;

    /**
     * Milliseconds between single-comment steps, so a queue of 5 comments takes about 4 s to drain
     * after the first one appears.
     */
    private final int scrollDelay = 1000;

    private int selectedIndex = -1;

    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == singleMessage) {
                commentList.setVisibility(VISIBLE);
                boolean autoScroll;
                // Read before the new item is added, so it tells whether the viewer was at the old
                // last row.
                int lastIndex = layoutManager.findLastVisibleItemPosition();
                try {
                    if (layoutManager.getStackFromEnd()) {
                        // 如果以底部为起始标志，表示评论未填满屏幕
                        // 如果第一项在本列表中的位置超过本列表一个单项以上，则不滚动
                        LiveCommentCoverListAdapter.LiveTextHolder holder = (LiveCommentCoverListAdapter.LiveTextHolder) commentList.findViewHolderForAdapterPosition(0);

                        int[] viewLocation1 = new int[2];
                        holder.itemView.getLocationInWindow(viewLocation1);

                        int[] viewLocation2 = new int[2];
                        commentList.getLocationInWindow(viewLocation2);

                        // If item 0's top, minus its divider spacing, is more than 10 px below the
                        // list's top, the bottom-anchored list still has room and new items stay
                        // visible without scrolling. Otherwise the list is full, so it switches to
                        // top anchoring and smooth scrolling to the end can work. Example: list
                        // top 200, item top 260, spacing 15 gives 245 > 210, so no scroll.
                        if (viewLocation1[1] - itemSpacing > viewLocation2[1] + 10) {
                            autoScroll = false;
                        } else {
                            layoutManager.setStackFromEnd(false);
                            autoScroll = true;
                        }
                    } else {
                        // Scroll only if the last row was on screen: with 10 items, a last visible
                        // index of 9 scrolls, while 6 leaves the viewer where they scrolled to.
                        autoScroll = lastIndex == adapter.getItemCount() - 1;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    autoScroll = false;
                }

                // One comment per tick; removing index 0 leaves the next comment at the head of
                // the queue.
                if (pendingComments.size() > 0) {
                    adapter.addItem(pendingComments.get(0));
                    pendingComments.remove(0);
                    adapter.notifyDataChanged();
                }

                if (autoScroll && adapter.getItemCount() > 0) {
                    commentList.smoothScrollToPosition(adapter.getItemCount() - 1);
                }

                // Ticks continue only while work remains. addComment also posts an immediate tick,
                // so several chains can run at once and drain the queue faster than one per
                // second.
                if (pendingComments.size() > 0) {
                    handler.sendEmptyMessageDelayed(singleMessage, scrollDelay);
                }
            } else if (msg.what == batchMessage) {
                commentList.setVisibility(VISIBLE);
                // Adds every queued comment in queue order, then clears the queue so any single
                // ticks still pending find nothing to add.
                adapter.addAllItems(pendingComments);
                adapter.notifyDataChanged();
                commentList.smoothScrollToPosition(adapter.getItemCount() - 1);
                layoutManager.setStackFromEnd(false);
                pendingComments.clear();
            }
            return true;
        }
    });

	public VerticalCoverComment(Context context) {
		super(context);
		initView(context);
	}

	public VerticalCoverComment(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public VerticalCoverComment(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public void setMediaControl(PlayerEventListener mediaControl) {
		this.mediaControl = mediaControl;
	}

	private void initView(Context context) {
		View.inflate(context, R.layout.include_live_full_comment, this);
        manageText = findViewById(R.id.text_live_manage);
		commentList = findViewById(R.id.recycler_comment_list);
        setupList();
	}

	/**
	 * Needs getContent, getLiveInfo and getPostInfo to be non-null. Calling it again refreshes the
	 * host text and margin but does not fetch the comments again.
	 */
	public void setData(DetailProtocol detail) {
        showHostInfo(detail.getContent().getLiveInfo().getHostLabel(), detail.getContent().getLiveInfo().getHostMsg());
        loadComments(detail.getContent().getContId(), detail.getPostInfo().getPostId());

        // 设定评论列表与底部的距离
        if (LiveStatusUtil.isLiving(detail.getContent().getLiveInfo())) {
            ViewUtils.setMarginsIfNonZero(commentList, 0, 0, 0, listBottomPadding = ScreenUtils.dp(24));
        } else {
            ViewUtils.setMarginsIfNonZero(commentList, 0, 0, 0, listBottomPadding = ScreenUtils.dp(64));
        }
	}

	/**
	 * 从外部设定当前最适合的底边距
	 */
	public void setBottomPadding(int padding) {
        // Example: setData chose 64dp and the caller passes 30dp, so 64dp stays; before setData
        // the stored value is 0, so the caller's value is used.
        ViewUtils.setMarginsIfNonZero(commentList, 0, 0, 0, Math.max(listBottomPadding, padding));
	}

	/**
	 * Adds the local user's comment with the app's current user info, drops pending one-by-one
	 * ticks and flushes the whole queue at once, so this comment appears immediately at the end.
	 */
	public void addUserComment(String content) {
		if (TextUtils.isEmpty(content)) {
			return;
		}
		CommentInfo comment = new CommentInfo();
		comment.setUserInfo(MelsaNorApplication.getInstance().getUserInfo());
		comment.setContent(content);
		pendingComments.add(comment);
		handler.removeMessages(singleMessage);
		handler.sendEmptyMessage(batchMessage);
	}

	/**
	 * Queues the comment and starts a tick right away; null is ignored.
	 */
	public void addComment(CommentInfo comment) {
		if (comment == null) {
			return;
		}
		pendingComments.add(comment);
		handler.sendEmptyMessage(singleMessage);
	}

    public void setHostInfo(Map<String, String> hostInfo) {
        if (hostInfo == null) {
            showHostInfo("", "");
        } else {
            // A missing label becomes an empty string, while a missing msg hides the host line
            // through showHostInfo.
            showHostInfo(hostInfo.get("label") == null ? "" : hostInfo.get("label"), hostInfo.get("msg"));
        }
    }

    private void showHostInfo(String label, String managerMsg) {
        if(TextUtils.isEmpty(managerMsg)) {
            manageText.setVisibility(GONE);
        } else {
            manageText.setVisibility(VISIBLE);
            String labelMsg = label + " : " + managerMsg;
            SpannableString hostInfo = new SpannableString(labelMsg);
            // 设置标签颜色
            RoundBackgroundSpan span = new RoundBackgroundSpan(Color.parseColor("#FF6200"), Color.parseColor("#FFFFFF"));
            // Only the label characters are styled: label "Host" and msg "hi" give "Host : hi"
            // with chars 0–4 styled, and an empty label yields a zero-length span.
            hostInfo.setSpan(span, 0, label.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            manageText.setText(hostInfo);
        }
    }

    private void setupList() {
        adapter = new LiveCommentCoverListAdapter();
        adapter.setItemClickListener(this);

        layoutManager = new LinearLayoutManager(getContext());
        // Starts bottom-anchored so a short list sits at the bottom; the single-message handler
        // turns this off once the list fills.
        layoutManager.setStackFromEnd(true);
        commentList.setLayoutManager(layoutManager);
        itemSpacing = ScreenUtils.dp(5);
        commentList.addItemDecoration(new RecycleSpaceDivider(0, itemSpacing, 0, itemSpacing));
        commentList.setAdapter(adapter);
    }

	private void loadComments(String pContId, String pCoId) {
		// Runs once per view: later setData calls find the queue already created and return.
		if (pendingComments != null) {
			return;
		}
		if (protocolCall != null) {
			protocolCall.cancel();
			protocolCall = null;
		}
		pendingComments = new ArrayList<>();
		protocolCall = ApiRequests.getCommentReplyList("", pCoId, pContId, new DataCallback<CommentReplyListProtocol>() {

			@Override
			public void onSuccess(CommentReplyListProtocol data) {
				// Fetched comments go ahead of any already queued, then the whole queue is
				// reversed. Example: queued [x] and fetched [a, b] give [a, b, x], reversed to [x,
				// b, a], which drains starting with x.
				pendingComments.addAll(0, data.getCommentList());
				if (pendingComments.isEmpty()) {
					// INVISIBLE hides the list but keeps its space in the layout.
					commentList.setVisibility(INVISIBLE);
				} else {
					Collections.reverse(pendingComments);
					commentList.setVisibility(VISIBLE);
					handler.sendEmptyMessage(singleMessage);
				}
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onError(String errCode, String errMsg) {
			}
		});
	}

	@Override
	public void onItemEvent(int report, int data1, int data2, View subView) {
		// Any item event, whatever its codes, toggles the overlay of the grandparent when that is
		// a VerticalCoverView.
		if(getParent().getParent() instanceof VerticalCoverView) {
		    ((VerticalCoverView) getParent().getParent()).toggleOverlay();
        }
	}

	@Override
	public void onReachStart() {}
}
