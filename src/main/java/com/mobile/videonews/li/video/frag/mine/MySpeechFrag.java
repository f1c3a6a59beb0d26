/*
 * Lists the user's own speeches in a vertical list that pages through nextUrl. lazyLoad sets
 * refreshing and requests the first page from a fixed path. showSpeechList either replaces or
 * appends items, stamps each one with the response's request id, and enables load-more only while
 * a next URL exists. A per-item action popup then acts on selectedPosition: onOpen logs the click
 * and opens the post, onCopy copies its text, and onMore shows a delete confirmation sheet.
 */
package com.mobile.videonews.li.video.frag.mine;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.b.a_2;
import com.mobile.li.mobilelog.bean.info.sceneInfo.AreaInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.ItemInfo;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.adapter.mine.SpeechListAdapter;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.frag.base.BaseViewPagerRefreshFragment;
import com.mobile.videonews.li.video.net.http.api.AuthorRequests;
import com.mobile.videonews.li.video.net.http.protocol.common.PostInfo;
import com.mobile.videonews.li.video.net.http.protocol.mine.SpeakInfo;
import com.mobile.videonews.li.video.net.http.protocol.mine.SpeechListProtocol;
import com.mobile.videonews.li.video.net.http.request.HttpRequestHandle;
import com.mobile.videonews.li.video.statistics.AreaConstants;
import com.mobile.videonews.li.video.statistics.BehaviorLogger;
import com.mobile.videonews.li.video.statistics.ExpPage;
import com.mobile.videonews.li.video.util.IntentNavigator;
import com.mobile.videonews.li.video.util.ImageUtils;
import com.mobile.videonews.li.video.widget.ActionPopup;
import com.mobile.videonews.li.video.widget.ActionSheet;

public class MySpeechFrag extends BaseViewPagerRefreshFragment implements ActionPopup.ActionPopupListener {
    PtrClassicFrameLayout refreshLayout;
    RecyclerView recyclerView;
    /**
     * An empty or null value means there is no further page; setNextUrl updates it after each
     * response.
     */
    String nextUrl = "";
    String pvId;
    SpeechListAdapter adapter;
    /**
     * Request id of the latest response; each item also keeps the id of the page it came from.
     */
    String reqId;
    private HttpRequestHandle pendingRequest;
    HttpRequestHandle pageRequest;
    /**
     * Adapter index read by onOpen and onCopy; it must point to an existing item before those
     * callbacks run.
     */
    int selectedPosition;

    int firstVisible;
    int lastVisible;

    private ActionSheet deleteSheet;
    ActionPopup actionPopup;
    /**
     * When true, the next response replaces the list instead of appending a page.
     */
    boolean refreshing = false;
    int[] loadedIds;

    public static MySpeechFrag newInstance(String pvId) {
        MySpeechFrag fragment = new MySpeechFrag();
        Bundle args = new Bundle();
        args.putString("pvId", pvId);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_my_speech;
    }

    @Override
    public void lazyLoad() {
        refreshing = true;
        // The first page always comes from this fixed path; later pages use the URL in nextUrl.
        requestSpeakList("/clt/jsp/v2/mySpeakList.jsp");
    }

    @Override
    public void onPageReset() {

    }

    public void scrollToTop() {
        recyclerView.smoothScrollToPosition(0);
    }

    @Override
    public void cancelLoad() {
    }

    @Override
    public RelativeLayout getContainer() {
        return (RelativeLayout) findView(R.id.rl_frag_subscribe_manage);
    }

    @Override
    public void bindViews() {
        refreshLayout = (PtrClassicFrameLayout) findView(R.id.frame_frag_my_speech);
        recyclerView = (RecyclerView) findView(R.id.recycler_frame_frag_my_speech);
    }

    @Override
    public void initViews() {
        if (getArguments() != null) {
            pvId = getArguments().getString("pvId");
        }
        refreshLayout.setPtrHandler(new SpeechRefreshHandler(this));
        refreshLayout.setVisibility(View.GONE);
        adapter = new SpeechListAdapter(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        a_2 wrappedAdapter = new a_2(adapter);
        recyclerView.setAdapter(wrappedAdapter);
        adapter.setOnItemClickListener(new SpeechItemClickListener(this));
        recyclerView.addItemDecoration(new SpeechItemDecoration(this));
        refreshLayout.getViewTreeObserver().addOnPreDrawListener(new ListPreDrawListener(this));
        // Load-more starts enabled, and setNextUrl turns it on or off after each response.
        refreshLayout.setLoadMoreEnable(true);
        refreshLayout.setOnLoadMoreListener(new SpeechLoadMoreListener(this));
        setReloadClick(new SpeechProtocolCallback(this));
        setRefreshEnabled(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pendingRequest != null) {
            pendingRequest.cancel();
            pendingRequest = null;
        }
        if (pageRequest != null) {
            pageRequest.cancel();
            pageRequest = null;
        }
    }

    /**
     * 发送协议
     */
    void requestSpeakList(String url) {
        // Cancelling keeps a stale page from being added after a newer request has started.
        if (pendingRequest != null) {
            pendingRequest.cancel();
            pendingRequest = null;
        }
        pendingRequest = AuthorRequests.getMySpeakList(url, new SpeechRequestCallback(this));
    }

    public void showSpeechList(SpeechListProtocol protocol) {
        // Without refreshing, the page is appended; for example, a 20-item list plus a 20-item
        // page becomes 40 items.
        if (refreshing) {
            adapter.clear();
        }
        reqId = protocol.getReqId();
        for (int i = 0; i < protocol.getSpeakList().size(); i++) {
            SpeakInfo object = protocol.getSpeakList().get(i);
            // Stamping each item lets a later click log the request id of the page the item was
            // loaded from.
            object.setReqId(protocol.getReqId());
            adapter.add(object);
        }
        showContent();
        // Runs after the items are added so the count includes the new page; a refresh that
        // returns no items shows the empty icon.
        updateEmptyView();
        setNextUrl(protocol.getNextUrl());
        adapter.notifyDataSetChanged();
        refreshLayout.f();
    }

    public void setNextUrl(String nextUrl) {
        this.nextUrl = nextUrl;
        // TextUtils.isEmpty treats both null and "" as the last page.
        if (TextUtils.isEmpty(this.nextUrl)) {
            refreshLayout.setLoadMoreEnable(false);
            refreshLayout.c(false);
        } else {
            refreshLayout.setLoadMoreEnable(true);
            refreshLayout.c(true);
        }
    }

    public void updateEmptyView() {
        // Counts items in the inner adapter, not in the wrapper that was set on the RecyclerView.
        if (adapter.getItemCount() == 0) {
            refreshLayout.setVisibility(View.GONE);
            showIcon(R.drawable.no_data_default, R.string.no_speak);
        } else {
            refreshLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onOpen() {
        SpeakInfo speakInfo = (SpeakInfo) adapter.getItem(selectedPosition);
        // For object type "0", a PostInfo is built from the object's own fields; for any other
        // type, the embedded PostInfo is opened. Both branches log the same click with item type
        // "2001" and the object's post id.
        if ("0".equals(speakInfo.getObjectType())) {
            PostInfo postInfo = new PostInfo();
            postInfo.setName(speakInfo.getObjectInfo().getName());
            postInfo.setPostId(speakInfo.getObjectInfo().getPostId());
            postInfo.setPostHtml(speakInfo.getObjectInfo().getPostHtml());
            postInfo.setCommunityInfo(speakInfo.getObjectInfo().getCommunityInfo());
            BehaviorLogger.logItemClick(speakInfo.getReqId(), pvId, ExpPage.MY_SPEECH, new AreaInfo(speakInfo.getReqId(), AreaConstants.MY_SPEECH_LIST),
                    new ItemInfo(speakInfo.getReqId(), speakInfo.getObjectInfo().getPostId(), "2001", null));
            IntentNavigator.openPostDefault(getActivity(), postInfo);
        } else {
            BehaviorLogger.logItemClick(speakInfo.getReqId(), pvId, ExpPage.MY_SPEECH, new AreaInfo(speakInfo.getReqId(), AreaConstants.MY_SPEECH_LIST),
                    new ItemInfo(speakInfo.getReqId(), speakInfo.getObjectInfo().getPostId(), "2001", null));
            IntentNavigator.openPostDefault(getActivity(), speakInfo.getObjectInfo().getPostInfo());
        }
    }

    @Override
    public void onCopy() {
        SpeakInfo speakInfo  = (SpeakInfo)adapter.getItem(selectedPosition);
        // Requires the fragment to be attached, because getActivity supplies the clipboard
        // service.
        ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("topic", speakInfo.getObjectInfo().getContent());
        cmb.setPrimaryClip(mClipData);
        showToastRes(R.string.copySuccess);
    }

    @Override
    public void onDismiss() {

    }

    @Override
    public void onMore() {
        // Any request still held in pageRequest is cancelled before the sheet is shown.
        if (pageRequest != null) {
            pageRequest.cancel();
            pageRequest = null;
        }
        // The sheet is built once with its title and options from the btn_select array, then
        // reused on later calls.
        if (deleteSheet == null) {
            String[] items = ((MelsaNorApplication.getInstance().getResources()).getStringArray(R.array.btn_select));
            deleteSheet = new ActionSheet(getActivity(), ImageUtils.getString(R.string.my_speech_delete), items);
            deleteSheet.setOnMenuClickListener(new SpeechMenuListener(this));
        }
        deleteSheet.setShowTitle(true);
        deleteSheet.showAtLocation(recyclerView, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK result triggers the layout call; a cancelled result leaves the list
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {
            refreshLayout.g();
        }
    }
}
