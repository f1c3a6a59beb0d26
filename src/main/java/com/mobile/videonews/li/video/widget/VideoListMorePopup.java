/*
 * A full-screen popup for one list item, showing a horizontal row of share actions plus buttons
 * for dislike reasons, collect, follow, download and delete. showMoreMenu toggles it: when hidden,
 * it fills the views from a ListContInfo, loads the item into its own ShareActionHandler, fades in
 * and shows; when shown, it dismisses. A share tap records the action on the handler, shares, then
 * dismisses. The dismiss listener reads that action to decide whether to call
 * PopupCallback.onDismissed now or leave it to the handler's result callbacks. The other buttons
 * forward to MoreActionListener with the stored item position.
 */
package com.mobile.videonews.li.video.widget;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.li.mobilelog.bean.info.sceneInfo.AreaInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.ItemInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.PageInfo;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.video.util.CommonUtils;
import com.mobile.videonews.li.video.util.PlaybillShareHelper;

public class VideoListMorePopup extends PopupWindow implements
        View.OnClickListener {

    private Activity activity;
    private RecyclerView recyclerView;
    private TextView unlikeText1;
    private TextView unlikeText2;
    private TextView unlikeText3;
    private TextView unlikeText4;
    private VideoListMoreAdapter adapter;
    private ShareActionHandler shareHandler;
    /**
     * Item position from the showMoreMenu call that opened the popup; passed back in every
     * MoreActionListener call.
     */
    private int position;
    private PopupCallback callback;
    private ImageView collectIcon;
    private View collectLayout;
    private View downloadLayout;
    private View downloadDivider;
    private MoreActionListener actionListener;
    private View subscribeLayout;
    private ImageView subscribeIcon;
    private TextView subscribeText;
    private ViewGroup contentView;
    private View contentLayout;
    private View deleteLayout;
    /**
     * Set on every showMoreMenu call, including one that closes the popup, and passed to
     * PlaybillShareHelper for the playbill action.
     */
    private ListContInfo listInfo;
    /**
     * Dimming view taken from the activity's own layout. It is null when the activity has no
     * share_pop_bg, and then only the content fades.
     */
    private View shareBgView;

    public VideoListMorePopup(Activity activity) {
        this.activity = activity;

        contentView = (ViewGroup) LayoutInflater.from(activity).inflate(
                R.layout.ppw_video_list_more, null);
        setContentView(contentView);
        // Sized to the whole screen, so the area around the panel belongs to contentView and a tap
        // there reaches its touch listener.
        setWidth(ScreenUtils.getScreenWidth());
        setHeight(ScreenUtils.getScreenHeight());
        setFocusable(true);
        setOutsideTouchable(true);
        update();

        // Returning true consumes every touch that reaches the root, and ACTION_UP dismisses.
        // Children with click listeners handle their own taps first, so only taps outside them
        // close the popup.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    dismiss();
                }
                return true;
            }
        });

        setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                CommonUtils.setShareBgVisible(VideoListMorePopup.this.activity, false);
                // Stays -1 when there is no handler, so onDismissed is then sent.
                int currentAction = -1;
                if (shareHandler != null) {
                    currentAction = shareHandler.getCurrentAction();
                }
                // 微博与海报分享在分享结果回调中处理
                if (VideoListMorePopup.this.callback != null &&
                        currentAction != ShareActionHandler.ACTION_SHARE_WEIBO &&
                        currentAction != ShareActionHandler.ACTION_SHARE_PLAYBILL
                ) {
                    VideoListMorePopup.this.callback.onDismissed();
                }
            }
        });
        // initViews runs before shareHandler exists. Its item listener reads the field only on a
        // tap, and the constructor has set it by then.
        initViews();
        shareHandler = new ShareActionHandler(activity);
    }

    private void initViews() {
        recyclerView = (RecyclerView) contentView.findViewById(R.id.recycler_share);
        contentLayout = contentView.findViewById(R.id.ll_ppw_video_list_more);

        subscribeText = (TextView) contentView.findViewById(R.id.tv_subscribe_column);
        unlikeText1 = (TextView) contentView.findViewById(R.id.tv_un_like1);
        unlikeText2 = (TextView) contentView.findViewById(R.id.tv_un_like2);
        unlikeText3 = (TextView) contentView.findViewById(R.id.tv_un_like3);
        unlikeText4 = (TextView) contentView.findViewById(R.id.tv_un_like4);
        collectLayout = contentView.findViewById(R.id.ll_video_list_more_collect);
        collectIcon = (ImageView) contentView.findViewById(R.id.iv_video_list_more_collect);
        downloadLayout = contentView.findViewById(R.id.ll_video_list_more_download);
        downloadDivider = contentView.findViewById(R.id.view_video_list_more_download);
        subscribeLayout = contentView.findViewById(R.id.ll_video_list_more_subscribe);
        subscribeIcon = (ImageView) contentView.findViewById(R.id.iv_video_list_more_subscribe);
        deleteLayout = contentView.findViewById(R.id.ll_video_list_more_delete);
        unlikeText1.setOnClickListener(this);
        unlikeText2.setOnClickListener(this);
        unlikeText3.setOnClickListener(this);
        unlikeText4.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
        collectLayout.setOnClickListener(this);
        subscribeLayout.setOnClickListener(this);
        downloadLayout.setOnClickListener(this);

        adapter = new VideoListMoreAdapter(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity,
                LinearLayoutManager.HORIZONTAL, false));
        // Example: the first item gets 25dp on the left, every other item 18dp, and the last item
        // also 25dp on the right. A single item gets 25dp on both sides.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                if (parent.getChildLayoutPosition(view) == 0) {
                    outRect.left = ScreenUtils.dp2px(25);
                } else {
                    outRect.left = ScreenUtils.dp2px(18);
                }
                if (parent.getChildLayoutPosition(view) == adapter.getItemCount() - 1) {
                    outRect.right = ScreenUtils.dp2px(25);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(null);

        // Display order of the share row; ACTION_CUSTOM and ACTION_OPEN_LINK are not offered.
        adapter.addItem(ShareActionHandler.ACTION_SHARE_WEIXIN_FRIEND);
        adapter.addItem(ShareActionHandler.ACTION_SHARE_WEIXIN_TIMELINE);
        adapter.addItem(ShareActionHandler.ACTION_SHARE_QQ);
        adapter.addItem(ShareActionHandler.ACTION_SHARE_QZONE);
        adapter.addItem(ShareActionHandler.ACTION_SHARE_WEIBO);
        adapter.addItem(ShareActionHandler.ACTION_SHARE_SYSTEM);
        adapter.addItem(ShareActionHandler.ACTION_COPY_LINK);
        adapter.addItem(ShareActionHandler.ACTION_SHARE_PLAYBILL);

        adapter.notifyDataChanged();

        adapter.setItemClickListener(new BaseRecyclerHolder.ItemEventListener() {

            @Override
            public void onReachStart() {
            }

            @Override
            public void onItemEvent(int groupPosition, int childPosition,
                                    int viewType, View view) {

                // Items are action ids stored as Integer, and childPosition indexes them in the
                // order they were added above.
                int action = (Integer) adapter.getItem(childPosition);
                // Set before sharing and before dismiss(), so the dismiss listener sees which
                // action closed the popup.
                shareHandler.setCurrentAction(action);
                // The playbill action goes to PlaybillShareHelper with the stored listInfo and the
                // handler instead of performShare.
                if (action == ShareActionHandler.ACTION_SHARE_PLAYBILL){
                    PlaybillShareHelper.share(activity,listInfo,shareHandler);
                }else {
                    shareHandler.performShare(action);
                }
                dismiss();
            }

        });

        shareBgView = activity.findViewById(R.id.share_pop_bg);

    }

    public void showMoreMenu(View view, ListContInfo info, int position,
                             boolean wechatSelected, boolean qqSelected) {
        this.listInfo = info;
        if (!isShowing()) {
            this.position = position;
            // Clears the previous action, so a plain dismiss of this showing still sends
            // onDismissed.
            shareHandler.setCurrentAction(-1);

            unlikeText1.setVisibility(View.INVISIBLE);
            unlikeText2.setVisibility(View.INVISIBLE);
            unlikeText3.setVisibility(View.INVISIBLE);
            unlikeText4.setVisibility(View.INVISIBLE);

            unlikeText1.setSelected(false);
            unlikeText2.setSelected(false);
            unlikeText3.setSelected(false);
            unlikeText4.setSelected(false);

            // "1" shows the collected icon; any other value, including null, shows the uncollected
            // one.
            if ("1".equals(info.getIsFavorited())){
                collectIcon.setImageResource(R.drawable.video_list_collected);
            }else {
                collectIcon.setImageResource(R.drawable.video_list_collect);
            }

            // Only an exact "0" hides the download row and its divider; null or any other value
            // shows them.
            if ("0".equals(info.getIsDownload())){// 不允许下载
                downloadLayout.setVisibility(View.GONE);
                downloadDivider.setVisibility(View.GONE);
            }else {// 允许下载
                downloadLayout.setVisibility(View.VISIBLE);
                downloadDivider.setVisibility(View.VISIBLE);
            }

            // getUserInfo() must be non-null. Example: isFollow "0" shows the follow label plus
            // the nickname; any other value shows the followed label.
            if ("0".equals(info.getUserInfo().getIsFollow())){
                subscribeText.setText(CommonUtils.getStringRes(R.string.follow)
                        +info.getUserInfo().getNickname());
                subscribeIcon.setImageResource(R.drawable.video_list_subscribe);

            }else{
                subscribeText.setText(CommonUtils.getStringRes(R.string.followed)
                        +info.getUserInfo().getNickname());
                subscribeIcon.setImageResource(R.drawable.video_list_subscribeed);

            }

            contentLayout.setBackgroundResource(R.drawable.bg_video_list_more_pop);

            adapter.setQqSelected(qqSelected);
            adapter.setWechatSelected(wechatSelected);

            adapter.notifyDataChanged();

            // The name becomes the share title and the summary the author text; shareUrl goes in
            // as shareId, which the handler uses as the link.
            shareHandler.setShareContent(info.getName(), info.getSummary(),
                    info.getSharePic(), info.getShareUrl());

            // Both start at 0.1 alpha, so the first frame matches the animator's starting value.
            if(shareBgView != null){
                shareBgView.setAlpha(0.1f);
                contentView.setAlpha(0.1f);
                shareBgView.setVisibility(View.VISIBLE);
            }

            // Fades the dim view and the content together from 0.1 to 1 over 200 ms.
            ValueAnimator va = ValueAnimator.ofFloat(0.1f, 1f);
            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float cVal = (Float) animation.getAnimatedValue();
                    if (shareBgView != null) {
                        shareBgView.setAlpha(cVal);
                    }
                    contentView.setAlpha(cVal);
                }
            });
            va.setDuration(200);
            va.start();

            this.showAtLocation(view, Gravity.CENTER, 0, 0);

            // onBeforeShow is called after showAtLocation, so the popup is already showing when it
            // runs.
            if (callback != null) {
                callback.onBeforeShow();
            }

        } else {
            this.dismiss();
        }
    }

    public void setStatInfo(PageInfo pageInfo, AreaInfo areaInfo,
                            ItemInfo itemInfo) {
        if (shareHandler != null) {
            shareHandler.setStatInfo(pageInfo, areaInfo, itemInfo);
        }
    }

    @Override
    public void onClick(View view) {
        // Each dislike text marks itself selected and sends reason 0 to 3, and delete reuses
        // reason 0. With no listener set, a tap only changes the selection and the popup stays
        // open.
        switch (view.getId()) {

            case R.id.tv_un_like1:
                unlikeText1.setSelected(true);
                if (actionListener != null) {
                    actionListener.onDislike(position, 0);
                    dismiss();
                }
                break;
            case R.id.tv_un_like2:
                unlikeText2.setSelected(true);
                if (actionListener != null) {
                    actionListener.onDislike(position, 1);
                    dismiss();
                }
                break;
            case R.id.tv_un_like3:
                unlikeText3.setSelected(true);
                if (actionListener != null) {
                    actionListener.onDislike(position, 2);
                    dismiss();
                }
                break;
            case R.id.tv_un_like4:
                unlikeText4.setSelected(true);
                if (actionListener != null) {
                    actionListener.onDislike(position, 3);
                    dismiss();
                }
                break;
            case R.id.ll_video_list_more_collect:
                if (actionListener != null) {
                    actionListener.onCollect(position);
                    dismiss();
                }
                break;
            case R.id.ll_video_list_more_subscribe:
                if (actionListener != null) {
                    actionListener.onSubscribe(position);
                    dismiss();
                }
                break;
            case R.id.ll_video_list_more_download:
                if (actionListener != null) {
                    actionListener.onDownload(position);
                    dismiss();
                }
                break;
            case R.id.ll_video_list_more_delete:
                if (actionListener != null) {
                    actionListener.onDislike(position, 0);
                    dismiss();
                }
                break;
        }
    }

    public PopupCallback getCallback() {
        return callback;
    }

    /**
     * Also passed to the handler, which uses it to re-send onDismissed after Weibo and playbill
     * results.
     */
    public void setCallback(PopupCallback callback) {
        this.callback = callback;
        if (shareHandler != null)
            shareHandler.setCallback(callback);
    }

    public void setActionListener(MoreActionListener listener) {
        this.actionListener = listener;
    }

    public interface MoreActionListener {
        void onCollect(int position);
        void onDislike(int position, int reason);

        /**
         * 订阅
         */
        void onSubscribe(int position);

        void onDownload(int position);
    }

    /**
     * Passed straight to the handler; onShareDone and onShareAction come from there.
     */
    public void setShareListener(ShareActionHandler.ShareListener listener) {
        if (shareHandler != null)
            shareHandler.setShareListener(listener);
    }

}
