/*
 * Drives a RecyclerView list of a user's uploads, where each row holds either a ListContInfo
 * column entry or a PaikeVideoInfo upload. getItemViewType maps the item's class and its status
 * and sourceType strings to one of five view types. onCreateHolder inflates a layout for that type
 * and hands the shared itemListener to the new holder, and each holder forwards its clicks to that
 * listener as action 1 with its adapter position and the clicked view. onBindHolder fills the
 * holder from the item, and five boolean flags set through the setters decide whether activity and
 * local-channel tags and delete buttons appear, so those flags should be set before rows are
 * bound. Helper methods open the player, activity pages or an external viewer, and updateProgress
 * patches the percent and speed of one row, then asks for a redraw.
 */
package com.mobile.videonews.li.video.adapter.mine;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.adapter.base.V4BasePlayAdapter;
import com.mobile.videonews.li.video.net.http.protocol.common.ActivityInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.LocalChannelInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.PaikeVideoInfo;
import com.mobile.videonews.li.video.player.PlayerDataConverter;
import com.mobile.videonews.li.video.player.model.PlayData;
import com.mobile.videonews.li.video.util.CommonUtils;
import com.mobile.videonews.li.video.util.IntentNavigator;
import com.mobile.videonews.li.video.widget.NetFlowDialog;

/**
 * 投稿适配器
 */
public class UploadVideoAdapter extends V4BasePlayAdapter {

    /**
     * These flags are read during binding and click handling, not stored per row, so changing one
     * after rows are drawn shows only once those rows are bound again.
     */
    private boolean showActivity;//是否显示活动
    private boolean showLocalChannel;//是否显示本地频道
    /**
     * Read only by handleItemClick, where it allows a local-channel upload with status "3" to open
     * its manuscript page.
     */
    private boolean enablePlayClick;//点击本地频道稿件是否跳转
    private boolean enableActivityClick;//点击是否跳转活动
    /**
     * When true, the delete view is hidden on submit rows with status "2" and on published rows
     * with status "3" or "4", in both cases only for sourceType "0" or "1".
     */
    private boolean hideSubmitted;//是否隐藏两个地方的删除按钮

    private NetFlowDialog actionPopup;
    /**
     * Used to inflate row layouts, resolve colors, show toasts and start every navigation intent,
     * so it must stay valid for as long as the adapter is attached.
     */
    private Context context;

    /**
     * View-type codes returned by getItemViewType and matched in onCreateHolder. TYPE_SUBMIT and
     * TYPE_SOURCE_SUBMIT inflate the same layout but use different holder classes with different
     * binding rules.
     */
    private static final int TYPE_PROGRESS = 1;// 进度
    private static final int TYPE_SUBMIT = 2;// 提交
    private static final int TYPE_PUBLISHED = 3;// 发布
    private static final int TYPE_SOURCE_SUBMIT = 4;// 稿件
    private static final int TYPE_COLUMN = 5;//栏目

    /**
     * The context is kept for the adapter's whole life and is not replaced later.
     */
    public UploadVideoAdapter(Context context) {
        this.context = context;
    }

    public void setShowActivity(boolean showActivity) {
        this.showActivity = showActivity;
    }

    public void setShowLocalChannel(boolean showLocalChannel) {
        this.showLocalChannel = showLocalChannel;
    }

    public void setEnablePlayClick(boolean enablePlayClick) {
        this.enablePlayClick = enablePlayClick;
    }

    public void setEnableActivityClick(boolean enableActivityClick) {
        this.enableActivityClick = enableActivityClick;
    }

    public void setHideSubmitted(boolean hideSubmitted) {
        this.hideSubmitted = hideSubmitted;
    }

    /**
     * A reload from the first page is under way: the rows are about to be replaced, so the inline
     * play mark of the old rows is dropped.
     */
    public void setRefreshing(boolean refreshing) {
        // Passing false changes nothing, so the play state is cleared only at the start of a
        // reload and never when it finishes.
        if (refreshing) {
            setPlaying(false);
            setPlayPosition(-1);
        }
    }


    /**
     * ListContInfo is tested first; every other item is cast to PaikeVideoInfo, and its status
     * must be non-null because equals is called on it. Status "0" with sourceType "0" gives
     * TYPE_SOURCE_SUBMIT, and status "0" with any other or empty sourceType gives TYPE_PROGRESS.
     * Status "1", "2" or "5" gives TYPE_SUBMIT, and every other status, including "3" and "4",
     * gives TYPE_PUBLISHED. For example, status "0" with sourceType "2" is shown as a progress
     * row.
     */
    @Override
    public int getItemViewType(int position) {
        if (getItem(position) instanceof ListContInfo) {
            return TYPE_COLUMN;
        }
        final PaikeVideoInfo item = (PaikeVideoInfo) getItem(position);
        String status = item.getStatus();
        if (status.equals("0")) {
            // The emptiness check comes first, so a null or empty sourceType falls to
            // TYPE_PROGRESS instead of throwing.
            if (!TextUtils.isEmpty(item.getSourceType()) && item.getSourceType().equals("0")) {
                return TYPE_SOURCE_SUBMIT;
            } else {
                return TYPE_PROGRESS;
            }
        } else if (status.equals("1") || status.equals("2") || status.equals("5")) {
            return TYPE_SUBMIT;
        } else {
            return TYPE_PUBLISHED;
        }

    }


    /**
     * Each holder receives the base class's itemListener when it is created. Recycled holders keep
     * it, so the listener must already be in place before the first rows are created. An unknown
     * viewType yields null, but the five codes from getItemViewType each have a branch.
     */
    @Override
    public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_PROGRESS) {
            View convertView = LayoutInflater.from(context).inflate(R.layout.activity_recy_item_publish_progress, parent, false);
            ProgressViewHolder progressViewHolder = new ProgressViewHolder(context, convertView);
            progressViewHolder.setListener(itemListener);
            return progressViewHolder;
        } else if (viewType == TYPE_SUBMIT) {
            View convertView = LayoutInflater.from(context).inflate(R.layout.activity_recy_item_publish_submit, parent, false);
            SubmitViewHolder submitViewHolder = new SubmitViewHolder(context, convertView);
            submitViewHolder.setListener(itemListener);
            return submitViewHolder;
        } else if (viewType == TYPE_PUBLISHED) {
            View convertView = LayoutInflater.from(context).inflate(R.layout.activity_recy_item_publish, parent, false);
            PublishedViewHolder publishedViewHolder = new PublishedViewHolder(context, convertView);
            publishedViewHolder.setListener(itemListener);
            return publishedViewHolder;
        } else if (viewType == TYPE_SOURCE_SUBMIT) {
            // The source-submit row reuses the submit layout; only its holder class and binding
            // rules differ.
            View convertView = LayoutInflater.from(context).inflate(R.layout.activity_recy_item_publish_submit, parent, false);
            SourceSubmitViewHolder sourceSubmitViewHolder = new SourceSubmitViewHolder(context, convertView);
            sourceSubmitViewHolder.setListener(itemListener);
            return sourceSubmitViewHolder;
        } else if (viewType == TYPE_COLUMN) {
            View view = LayoutInflater.from(context).inflate(R.layout.activity_recy_item_publish_column, parent, false);
            ColumnViewHolder columnViewHolder = new ColumnViewHolder(context, view);
            columnViewHolder.setListener(itemListener);
            return columnViewHolder;
        }
        return null;
    }


    /**
     * Holders are recycled across rows, so each branch first resets views to a default (hidden
     * reason area, hidden tag container, visible delete view) and then turns on only what the
     * current item needs. Without those resets, a view shown for an earlier row would stay visible
     * on a later one.
     */
    @Override
    public void onBindHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItem(position) instanceof ListContInfo) {
            final ListContInfo listContInfo = (ListContInfo) getItem(position);
            // getItemViewType gives every ListContInfo the column type, so the holder here is
            // normally a ColumnViewHolder.
            if (holder instanceof ColumnViewHolder) {
                ColumnViewHolder columnViewHolder = (ColumnViewHolder) holder;
                CommonUtils.loadImageWithScaleType(columnViewHolder.coverImage, listContInfo.getPic(), "center_crop");
                columnViewHolder.titleText.setText(listContInfo.getName());//稿件标题
                columnViewHolder.updateTimeText.setText(listContInfo.getPubTime());//更新时间
                columnViewHolder.reasonText.setText(listContInfo.getAuditMsg());//原因
                // Both the reason area and the view button start hidden and are shown only by the
                // status checks below.
                columnViewHolder.reasonLayout.setVisibility(View.GONE);//原因区域
                columnViewHolder.viewColumnText.setVisibility(View.GONE);//点击查看按钮

                //未发布投稿
                if (listContInfo.getIsPublished().equals("0")) {
                    if (listContInfo.getStatus().equals("1")) {
                        columnViewHolder.tipText.setText("审核未通过");
                        columnViewHolder.reasonLayout.setVisibility(View.VISIBLE);
                    } else if (listContInfo.getStatus().equals("2")) {
                        columnViewHolder.tipText.setText("待提交");
                    } else if (listContInfo.getStatus().equals("3")) {
                        columnViewHolder.tipText.setText("待审核");
                    } else if (listContInfo.getStatus().equals("4")) {
                        columnViewHolder.tipText.setText("待审核");
                    } else if (listContInfo.getStatus().equals("5")) {
                        columnViewHolder.tipText.setText("审核通过，待发布");
                    }
                }//已发布投稿
                else if (listContInfo.getIsPublished().equals("1")) {
                    columnViewHolder.viewColumnText.setVisibility(View.VISIBLE);//点击查看按钮
                    if (listContInfo.getStatus().equals("1")) {
                        columnViewHolder.tipText.setText("已发布，你的更改未通过");
                        columnViewHolder.reasonLayout.setVisibility(View.VISIBLE);
                    } else if (listContInfo.getStatus().equals("2")) {
                        columnViewHolder.tipText.setText("已发布，你的更改待提交");
                    } else if (listContInfo.getStatus().equals("3")) {
                        columnViewHolder.tipText.setText("已发布，你的更改待审核");
                    } else if (listContInfo.getStatus().equals("4")) {
                        columnViewHolder.tipText.setText("已发布，你的更改待审核");
                    } else if (listContInfo.getStatus().equals("5")) {
                        columnViewHolder.tipText.setText("已发布，你的更改通过，未发布");
                    } else if (listContInfo.getStatus().equals("6")) {
                        columnViewHolder.tipText.setText("已发布");
                    }
                } else if (listContInfo.getIsPublished().equals("2")) {
                    if (listContInfo.getStatus().equals("1")) {
                        columnViewHolder.tipText.setText("审核未通过");
                        columnViewHolder.reasonLayout.setVisibility(View.VISIBLE);
                    } else if (listContInfo.getStatus().equals("2")) {
                        columnViewHolder.tipText.setText("待提交");
                    } else if (listContInfo.getStatus().equals("3")) {
                        columnViewHolder.tipText.setText("待审核");
                    } else if (listContInfo.getStatus().equals("4")) {
                        columnViewHolder.tipText.setText("待审核");
                    } else if (listContInfo.getStatus().equals("5")) {
                        columnViewHolder.tipText.setText("审核通过，待发布");
                    } else if (listContInfo.getStatus().equals("6")) {
                        columnViewHolder.tipText.setText("已撤回");
                    }
                }

                //点击查看稿件
                columnViewHolder.viewColumnText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        IntentNavigator.openListCont(context, listContInfo);
                    }
                });

            }

        } else {
            // activityInfo may be null and is checked before use, but localInfo is dereferenced at
            // once, so every PaikeVideoInfo here must carry a LocalChannelInfo.
            final PaikeVideoInfo item = (PaikeVideoInfo) getItem(position);
            final ActivityInfo ativityInfo = item.getActivityInfo();
            final LocalChannelInfo localInfo = item.getLocalChannelInfo();
            // An empty alias is overwritten in the item itself with the local-closed string
            // resource, so later binds of the same item find it already filled.
            if (TextUtils.isEmpty(localInfo.getAliasName())) {
                localInfo.setAliasName(CommonUtils.getStringRes(R.string.local_is_close));
            }
            if (holder instanceof ProgressViewHolder) {
                ProgressViewHolder pHolder = (ProgressViewHolder) holder;
                pHolder.updateTimeText.setText(item.getUpdateTime());//更新时间
                pHolder.progressBar.setProgress(item.getPercent());//正在进度
                pHolder.titleText.setText(CommonUtils.getShortFileName(item.getFilePath()));//标题
                // The shared tag container starts hidden; the activity block or the local-channel
                // block below turns it back on when its tag applies.
                pHolder.activityAreaLayout.setVisibility(View.GONE);//活动和频道容器
                //判断sourceType(投稿类型)---活动
                if (!TextUtils.isEmpty(item.getSourceType()) && item.getSourceType().equals("2") && showActivity) {
                    pHolder.activityTipsLayout.setVisibility(View.VISIBLE);
                    pHolder.activityAreaLayout.setVisibility(View.VISIBLE);
                    if (ativityInfo != null && !TextUtils.isEmpty(ativityInfo.getName())) {
                        pHolder.activityNameText.setText(ativityInfo.getName());
                    } else {
                        pHolder.activityNameText.setText(R.string.active_is_close);
                    }
                } else {
                    pHolder.activityTipsLayout.setVisibility(View.GONE);
                }
                //判断sourceType(投稿类型)---本地频道
                if (!TextUtils.isEmpty(item.getSourceType()) && item.getSourceType().equals("3") && showLocalChannel) {
                    pHolder.localChannelTipsLayout.setVisibility(View.VISIBLE);
                    pHolder.activityAreaLayout.setVisibility(View.VISIBLE);
                    pHolder.localChannelNameText.setText(localInfo.getAliasName());
                } else {
                    pHolder.localChannelTipsLayout.setVisibility(View.GONE);
                }
                // Upload states set the icon, tip and speed line. 12 is paused unless onlyState is
                // 1, which is shown as waiting. 1 is uploading and shows the speed, 2 is waiting,
                // and 4 or 0 is shown as missing. Any other state whose native path is non-empty
                // leaves these three views as the previous bind left them.
                if (item.getState() == 12) {
                    //已暂停
                    pHolder.stateImage.setImageResource(R.drawable.iv_upload_go);//状态图标
                    pHolder.stateTipText.setText(R.string.videonew_pause_tip);//状态提示
                    pHolder.speedText.setVisibility(View.GONE);//上传速度
                    // This check follows the paused settings, so onlyState 1 overrides them with
                    // the waiting icon and text.
                    if (item.getOnlyState() == 1) {
                        //排队中
                        pHolder.stateImage.setImageResource(R.drawable.iv_upload_wait);
                        pHolder.stateTipText.setText(R.string.videonew_wating_tip);
                        pHolder.speedText.setVisibility(View.GONE);
                    }
                } else if (item.getState() == 1) {
                    //上传中
                    pHolder.stateImage.setImageResource(R.drawable.iv_upload_pause);
                    pHolder.stateTipText.setText(R.string.videonew_uploading_tip);
                    pHolder.speedText.setVisibility(View.VISIBLE);
                    // getSpeed must be non-null here. An empty speed shows a placeholder string
                    // instead of a blank line.
                    if (item.getSpeed().equals("")) {
                        pHolder.speedText.setText(R.string.videonew_uploading_speed);
                    } else {
                        pHolder.speedText.setText(item.getSpeed());
                    }
                } else if (item.getState() == 2) {
                    //排队中
                    pHolder.stateImage.setImageResource(R.drawable.iv_upload_wait);
                    pHolder.stateTipText.setText(R.string.videonew_wating_tip);
                    pHolder.speedText.setVisibility(View.GONE);
                } else if (item.getState() == 4) {
                    //不存在
                    pHolder.stateImage.setImageResource(R.drawable.iv_upload_nodata);
                    pHolder.stateImage.setVisibility(View.VISIBLE);
                    pHolder.stateTipText.setText(R.string.videonew_upload_notexist);
                    pHolder.speedText.setVisibility(View.GONE);
                } else if (item.getState() == 0 || TextUtils.isEmpty(item.getNativePath())) {
                    pHolder.stateImage.setImageResource(R.drawable.iv_upload_nodata);
                    pHolder.stateImage.setVisibility(View.VISIBLE);
                    pHolder.stateTipText.setText(R.string.videonew_upload_notexist);
                    pHolder.speedText.setVisibility(View.GONE);
                }

            }
            if (holder instanceof SubmitViewHolder) {
                SubmitViewHolder sHolder = (SubmitViewHolder) holder;
                CommonUtils.loadImageWithScaleType(sHolder.coverImage, item.getPic(), "center_crop");
                sHolder.updateTimeText.setText(item.getUpdateTime());
                sHolder.activityAreaLayout.setVisibility(View.GONE);
                // The delete view is made visible first so a holder recycled from a hidden-delete
                // row does not keep it hidden. For example, with hideSubmitted true, status "2"
                // and sourceType "1", the view is hidden; with status "1" it stays visible.
                sHolder.deleteView.setVisibility(View.VISIBLE);
                // When hideSubmitted is true and status is "2", sourceType is dereferenced without
                // an emptiness check, so it must be non-null in that case.
                if (hideSubmitted && (item.getStatus().equals("2")) && (item.getSourceType().equals("0") || item.getSourceType().equals("1"))) {
                    sHolder.deleteView.setVisibility(View.GONE);
                }
                //判断sourceType(投稿类型)---活动
                if (!TextUtils.isEmpty(item.getSourceType()) && item.getSourceType().equals("2") && showActivity) {
                    sHolder.activityTipsLayout.setVisibility(View.VISIBLE);
                    sHolder.activityAreaLayout.setVisibility(View.VISIBLE);
                    if (ativityInfo != null && !TextUtils.isEmpty(ativityInfo.getName())) {
                        sHolder.activityNameText.setText(ativityInfo.getName());
                    } else {
                        sHolder.activityNameText.setText(R.string.active_is_close);
                    }
                } else {
                    sHolder.activityTipsLayout.setVisibility(View.GONE);
                }
                //判断sourceType(投稿类型)---本地频道
                if (!TextUtils.isEmpty(item.getSourceType()) && item.getSourceType().equals("3") && showLocalChannel) {
                    sHolder.localChannelTipsLayout.setVisibility(View.VISIBLE);
                    sHolder.activityAreaLayout.setVisibility(View.VISIBLE);
                    sHolder.localChannelNameText.setText(localInfo.getAliasName());
                } else {
                    sHolder.localChannelTipsLayout.setVisibility(View.GONE);
                }
                //如果状态===1
                if (item.getStatus().equals("1")) {
                    if (TextUtils.isEmpty(item.getName())) {
                        sHolder.titleText.setText(CommonUtils.getShortFileName(item.getFilePath()));
                    } else {
                        sHolder.titleText.setText(item.getName());
                    }
                } else {
                    sHolder.titleText.setText(item.getName());
                }
                // This first pass decides visibility. Status "1" and "5" show both the submit
                // button and the tip. Any other status shows the submit button only for sourceType
                // "0" with inner_status "0", and sets the tip to the already-submitted text.
                if (item.getStatus().equals("1") || item.getStatus().equals("5")) {
                    sHolder.submitText.setVisibility(View.VISIBLE);
                    sHolder.tipText.setVisibility(View.VISIBLE);
                    sHolder.reasonLayout.setVisibility(View.GONE);

                } else {
                    if (item.getSourceType().equals("0") && item.getInner_status().equals("0")) {
                        sHolder.submitText.setVisibility(View.VISIBLE);
                    } else {
                        sHolder.submitText.setVisibility(View.GONE);
                    }
                    sHolder.reasonLayout.setVisibility(View.GONE);
                    sHolder.tipText.setVisibility(View.VISIBLE);
                    sHolder.tipText.setText(R.string.videonew_submit_did);
                }
                // The tip color is reset on every bind because status "5" turns it red below;
                // without the reset a recycled row would stay red.
                sHolder.tipText.setTextColor(context.getResources().getColor(R.color.li_secondary_assist_text_color));

                // This second pass sets the texts. Status "1" uses the manuscript wording for
                // sourceType "0" and the submission wording otherwise. Status "5" shows the
                // rejection tip in red, the edit-again label and the server message in the reason
                // area. Status "2" with sourceType "0" and inner_status "0" only relabels the
                // visible submit button. For example, status "2", sourceType "0" and inner_status
                // "0" ends with a visible button labelled modify and the already-submitted tip.
                if (item.getStatus().equals("1")) {
                    if (!TextUtils.isEmpty(item.getSourceType()) && item.getSourceType().equals("0")) {
                        sHolder.tipText.setText(R.string.submit_basic_wait_manuscript);
                        sHolder.submitText.setText(R.string.submit_basic_modify);
                    } else {
                        sHolder.tipText.setText(R.string.submit_basic_wait_subtip);
                        sHolder.submitText.setText(R.string.submit_basic_subtip);
                    }

                    sHolder.tipText.setVisibility(View.VISIBLE);
                    sHolder.reasonLayout.setVisibility(View.GONE);

                } else if (item.getStatus().equals("5")) {
                    sHolder.tipText.setText(R.string.paike_video_notgood_refuse);
                    sHolder.tipText.setTextColor(context.getResources().getColor(R.color.li_common_red_color));
                    sHolder.submitText.setText(R.string.videonew_edit_again);
                    sHolder.reasonLayout.setVisibility(View.VISIBLE);
                    sHolder.reasonText.setText(item.getMessage());
                    // isUpdated must be non-null. Only "1" makes the not-good tip red, and every
                    // other value restores the secondary color, so recycled rows do not keep red.
                    if (item.getIsUpdated().equals("1")) {
                        sHolder.notGoodTipText.setTextColor(context.getResources().getColor(R.color.li_common_red_color));
                    } else {
                        sHolder.notGoodTipText.setTextColor(context.getResources().getColor(R.color.li_secondary_assist_text_color));
                    }
                } else if (item.getStatus().equals("2") && item.getSourceType().equals("0") && item.getInner_status().equals("0")) {
                    sHolder.submitText.setText(R.string.submit_basic_modify);
                }
            }
            if (holder instanceof PublishedViewHolder) {
                PublishedViewHolder pHolder = (PublishedViewHolder) holder;
                CommonUtils.loadImageWithScaleType(pHolder.coverImage, item.getPic(), "center_crop");
                pHolder.updateTimeText.setText(item.getUpdateTime());
                pHolder.titleText.setText(item.getName());
                pHolder.activityAreaLayout.setVisibility(View.GONE);
                pHolder.deleteView.setVisibility(View.VISIBLE);
                // The same recycling reset as in the submit row applies here, but the hide rule
                // covers published statuses "3" and "4".
                if (hideSubmitted && (item.getStatus().equals("3") || item.getStatus().equals("4")) && (item.getSourceType().equals("0") || item.getSourceType().equals("1"))) {
                    pHolder.deleteView.setVisibility(View.GONE);
                }
                //判断sourceType(投稿类型)---活动
                if (!TextUtils.isEmpty(item.getSourceType()) && item.getSourceType().equals("2") && showActivity) {
                    pHolder.activityTipsLayout.setVisibility(View.VISIBLE);
                    pHolder.activityAreaLayout.setVisibility(View.VISIBLE);
                    if (ativityInfo != null && !TextUtils.isEmpty(ativityInfo.getName())) {
                        pHolder.activityNameText.setText(ativityInfo.getName());
                    } else {
                        pHolder.activityNameText.setText(R.string.active_is_close);
                    }
                } else {
                    pHolder.activityTipsLayout.setVisibility(View.GONE);
                }
                //判断sourceType(投稿类型)---本地频道
                if (!TextUtils.isEmpty(item.getSourceType()) && item.getSourceType().equals("3") && showLocalChannel) {
                    pHolder.localChannelTipsLayout.setVisibility(View.VISIBLE);
                    pHolder.activityAreaLayout.setVisibility(View.VISIBLE);
                    pHolder.localChannelNameText.setText(localInfo.getAliasName());
                } else {
                    pHolder.localChannelTipsLayout.setVisibility(View.GONE);
                }
                // Status "3" shows the view button only for sourceType "2" or "3", with the
                // published tip for those and the checking tip for all others. Status "4" always
                // shows the button and uses the award wording for activity uploads. Both turn the
                // tip red when isUpdated is "1". Statuses other than "3" and "4" leave
                // seeSubmitText and publishTipText as they were.
                if (item.getStatus().equals("3")) {
                    // The button is hidden first and then re-shown by the check below, so a
                    // recycled holder never keeps it visible for the other source types.
                    pHolder.seeSubmitText.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(item.getSourceType()) && (item.getSourceType().equals("2") || item.getSourceType().equals("3"))) {
                        pHolder.seeSubmitText.setVisibility(View.VISIBLE);
                    }
                    if (!TextUtils.isEmpty(item.getSourceType()) && (item.getSourceType().equals("2") || item.getSourceType().equals("3"))) {
                        pHolder.publishTipText.setText(R.string.videonew_con_publish);
                    } else {
                        pHolder.publishTipText.setText(R.string.videonew_con_checking);
                    }
                    if (item.getIsUpdated().equals("1")) {
                        pHolder.publishTipText.setTextColor(context.getResources().getColor(R.color.li_common_red_color));
                    } else {
                        pHolder.publishTipText.setTextColor(context.getResources().getColor(R.color.li_secondary_assist_text_color));
                    }
                } else if (item.getStatus().equals("4")) {
                    pHolder.seeSubmitText.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(item.getSourceType()) && item.getSourceType().equals("2")) {
                        pHolder.publishTipText.setText(R.string.videonew_con_publish_award);
                    } else {
                        pHolder.publishTipText.setText(R.string.videonew_con_publish);
                    }
                    if (item.getIsUpdated().equals("1")) {
                        pHolder.publishTipText.setTextColor(context.getResources().getColor(R.color.li_common_red_color));
                    } else {
                        pHolder.publishTipText.setTextColor(context.getResources().getColor(R.color.li_secondary_assist_text_color));
                    }
                }

                // The ranking badge appears only for activity uploads; setRankBadgeAward receives
                // both the ranking and quality strings of the item.
                if (!TextUtils.isEmpty(item.getSourceType()) && item.getSourceType().equals("2")) {
                    pHolder.rankingText.setVisibility(View.VISIBLE);
                    String rankSrtring = item.getRanking();
                    CommonUtils.setRankBadgeAward(pHolder.rankingText, rankSrtring, item.getQuality());
                } else {
                    pHolder.rankingText.setVisibility(View.GONE);
                }

                // The click listener is rebuilt on each bind and captures this item. Local-channel
                // and activity uploads both go through handleActivityClick, any other non-empty
                // sourceType opens the published content, and an empty sourceType does nothing.
                pHolder.seeSubmitText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(item.getSourceType())) {
                            if (item.getSourceType().equals("3")) {
                                handleActivityClick(item);
                            } else if (item.getSourceType().equals("2")) {
                                handleActivityClick(item);
                            } else {
                                IntentNavigator.openListCont(context, item.getPubCont());
                            }
                        }
                    }
                });
            }
            // No delete-view reset is done in this branch, unlike the submit and published rows.
            if (holder instanceof SourceSubmitViewHolder) {
                SourceSubmitViewHolder sHolder = (SourceSubmitViewHolder) holder;
                CommonUtils.loadImageWithScaleType(sHolder.coverImage, item.getPic(), "center_crop");
                sHolder.updateTimeText.setText(item.getUpdateTime());
                sHolder.activityAreaLayout.setVisibility(View.GONE);
                //判断sourceType(投稿类型)---活动
                if (!TextUtils.isEmpty(item.getSourceType()) && item.getSourceType().equals("2") && showActivity) {
                    sHolder.activityTipsLayout.setVisibility(View.VISIBLE);
                    sHolder.activityAreaLayout.setVisibility(View.VISIBLE);
                    if (ativityInfo != null && !TextUtils.isEmpty(ativityInfo.getName())) {
                        sHolder.activityNameText.setText(ativityInfo.getName());
                    } else {
                        sHolder.activityNameText.setText(R.string.active_is_close);
                    }
                } else {
                    sHolder.activityTipsLayout.setVisibility(View.GONE);
                }
                //判断sourceType(投稿类型)---本地频道
                if (!TextUtils.isEmpty(item.getSourceType()) && item.getSourceType().equals("3") && showLocalChannel) {
                    sHolder.localChannelTipsLayout.setVisibility(View.VISIBLE);
                    sHolder.activityAreaLayout.setVisibility(View.VISIBLE);
                    sHolder.localChannelNameText.setText(localInfo.getAliasName());
                } else {
                    sHolder.localChannelTipsLayout.setVisibility(View.GONE);
                }
                //如果状态===0
                if (item.getStatus().equals("0")) {
                    if (TextUtils.isEmpty(item.getName())) {
                        sHolder.titleText.setText(CommonUtils.getShortFileName(item.getFilePath()));
                    } else {
                        sHolder.titleText.setText(item.getName());
                    }
                } else {
                    sHolder.titleText.setText(item.getName());
                }
                // The non-"0" branch still hides the submit button and sets the already-submitted
                // tip, so the row stays consistent if it is ever bound with another status.
                if (item.getStatus().equals("0")) {
                    sHolder.submitText.setVisibility(View.VISIBLE);
                    sHolder.reasonLayout.setVisibility(View.GONE);
                } else {
                    sHolder.submitText.setVisibility(View.GONE);
                    sHolder.reasonLayout.setVisibility(View.GONE);
                    sHolder.tipText.setText(R.string.videonew_submit_did);
                }
                if (item.getStatus().equals("0")) {
                    if (!TextUtils.isEmpty(item.getSourceType()) && item.getSourceType().equals("0")) {
                        sHolder.tipText.setText(R.string.submit_basic_wait_manuscript);
                        sHolder.submitText.setText(R.string.submit_basic_modify);
                    } else {
                        sHolder.tipText.setText(R.string.submit_basic_wait_subtip);
                        sHolder.submitText.setText(R.string.submit_basic_subtip);
                    }
                    sHolder.tipText.setVisibility(View.VISIBLE);
                    sHolder.reasonLayout.setVisibility(View.GONE);
                }
            }
        }

    }


    /**
     * sourceType "3" opens the manuscript page only when enablePlayClick is on and status is "3".
     * sourceType "2" opens the activity page only when enableActivityClick is on and both activity
     * id and name are non-empty. getActivityInfo is dereferenced for "2", so it must be non-null
     * for those items.
     */
    private void handleItemClick(PaikeVideoInfo item) {
        if (!TextUtils.isEmpty(item.getSourceType())) {
            if (item.getSourceType().equals("3") && enablePlayClick) {
                if (item.getStatus().equals("3")) {
                    IntentNavigator.openManuscriptById(context, item.getVideoId(), item.getPic());
                }
            }
            if (item.getSourceType().equals("2") && enableActivityClick) {
                String actiId = item.getActivityInfo().getActivityId();
                String actiName = item.getActivityInfo().getName();
                String backUrl = item.getActivityInfo().getBackgroundImg();
                // A missing background image is passed as an empty string, so the navigator never
                // receives null for it.
                if (TextUtils.isEmpty(backUrl)) {
                    backUrl = "";
                }
                if (!TextUtils.isEmpty(actiId) && !TextUtils.isEmpty(actiName)) {
                    IntentNavigator.openPaikeActivity(context, actiId, actiName, backUrl);
                }
            }

        }
    }

    /**
     * Follows the same rules as handleItemClick but ignores both enable flags; the published row's
     * view button calls it for sourceType "2" and "3".
     */
    private void handleActivityClick(PaikeVideoInfo item) {
        if (!TextUtils.isEmpty(item.getSourceType())) {
            if (item.getSourceType().equals("3")) {
                if (item.getStatus().equals("3")) {
                    IntentNavigator.openManuscriptById(context, item.getVideoId(), item.getPic());
                }
            }
            if (item.getSourceType().equals("2")) {
                String actiId = item.getActivityInfo().getActivityId();
                String actiName = item.getActivityInfo().getName();
                String backUrl = item.getActivityInfo().getBackgroundImg();
                if (TextUtils.isEmpty(backUrl)) {
                    backUrl = "";
                }

                if (!TextUtils.isEmpty(actiId) && !TextUtils.isEmpty(actiName)) {
                    IntentNavigator.openPaikeActivity(context, actiId, actiName, backUrl);
                }
            }

        }
    }


    /**
     * The checks run in order and stop at the first failure with a toast. An empty url gives the
     * expired message, and a file type outside the playable list gives the unsupported message.
     * Both toasts use the context passed in, while startPlayer uses the adapter's field context.
     */
    public void playVideo(Context context, PaikeVideoInfo item, String channelId, String memberId, int position) {
        if (TextUtils.isEmpty(item.getUrl())) {
            Toast.makeText(context, R.string.videonew_con_overdue, Toast.LENGTH_SHORT).show();
            return;
        }
        boolean playFlag = isPlayableFile(item);
        if (!playFlag) {
            Toast.makeText(context, R.string.videonew_con_not_support_play, Toast.LENGTH_SHORT).show();
            return;
        }
        startPlayer(item, channelId, memberId, position);
    }

    /**
     * The file type is lower-cased before comparing, so "MP4" matches "mp4", while "webm" or an
     * empty type returns false. The list includes audio extensions as well as video ones.
     */
    public boolean isPlayableFile(PaikeVideoInfo item) {
        if (!TextUtils.isEmpty(item.getFileType())) {
            String fileType = item.getFileType().toLowerCase();
            if (fileType.equals("mp4") || fileType.equals("avi") || fileType.equals("mov") || fileType.equals("wmv") || fileType.equals("mkv") || fileType.equals("flv") || fileType.equals("rmvb") || fileType.equals("mp3") || fileType.equals("wma") || fileType.equals("rm") || fileType.equals("wav")) {
                return true;
            }
        }
        return false;

    }

    /**
     * A null or empty aspect ratio becomes "0". Any other value must be a plain integer string,
     * since Integer.valueOf throws NumberFormatException for text such as "1.5".
     */
    public void startPlayer(PaikeVideoInfo item, String channelId, String memberId, int position) {
        String aspectRatio = item.getAspectRatio();
        aspectRatio = TextUtils.isEmpty(aspectRatio) ? "0" : aspectRatio;
        int realRatio = Integer.valueOf(aspectRatio);
        // The player receives the PlayData converted from the item together with the parsed ratio;
        // no other argument of this method reaches the navigator.
        PlayData data = PlayerDataConverter.fromPaikeVideoInfo(item);
        IntentNavigator.openVideoPlayer(context, data, realRatio);
    }

    /**
     * A null or empty path shows the expired toast and opens nothing; any other string is parsed
     * into a Uri and offered to whatever app can view it.
     */
    public void openUrl(String filePath) {
        if (filePath == null || filePath.equals("")) {
            Toast.makeText(context, R.string.videonew_con_overdue, Toast.LENGTH_SHORT).show();
            return;
        }
        Uri uri = Uri.parse(filePath);
        if (uri != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // If no installed app handles the Uri, startActivity throws ActivityNotFoundException,
            // and it is not caught here.
            context.startActivity(intent);
        }
    }

    /**
     * Returns at once on an empty list. Otherwise the row at firstVisPos must exist and hold a
     * PaikeVideoInfo with a non-null speed. Percent and speed are written only when they differ,
     * but notifyDataChanged always runs, so the progress row is rebound either way. For example, a
     * row at 40 percent receiving 55 is set to 55 and then redrawn with the new bar.
     */
    public void updateProgress(int firstVisPos, int percent, String speed) {
        if (getItemCount() == 0) {
            return;
        }
        PaikeVideoInfo item = (PaikeVideoInfo) getItem(firstVisPos);
        if (item.getPercent() != percent) {
            ((PaikeVideoInfo) getItem(firstVisPos)).setPercent(percent);
        }
        if (!item.getSpeed().equals(speed)) {
            ((PaikeVideoInfo) getItem(firstVisPos)).setSpeed(speed);
        }
        notifyDataChanged();

    }


    /**
     * Views are looked up once, when the holder is created, and the bind code only sets their
     * content. Four views (submit button, cover area, delete view and activity tag) share the one
     * onClick, and the listener tells them apart by the view it receives.
     */
    class SubmitViewHolder extends BaseRecyclerHolder implements View.OnClickListener {

        public RelativeLayout smallPlayLayout;
        public SimpleDraweeView coverImage;
        public ImageView coverPlaceholder;
        public LinearLayout reasonLayout;
        public LinearLayout activityTipsLayout;
        public LinearLayout activityAreaLayout;
        public LinearLayout localChannelTipsLayout;
        public TextView updateTimeText;
        public TextView tipText;
        public TextView titleText;
        public TextView submitText;
        public TextView reasonText;
        public TextView notGoodTipText;
        public TextView activityNameText;
        public TextView localChannelNameText;
        public View deleteView;


        public SubmitViewHolder(Context context, View converview) {
            super(context, converview);
            smallPlayLayout = (RelativeLayout) converview.findViewById(R.id.ll_small_play);
            coverImage = (SimpleDraweeView) converview.findViewById(R.id.iv_small_play);
            coverPlaceholder = (ImageView) converview.findViewById(R.id.iv_small_play_holder);
            reasonLayout = (LinearLayout) converview.findViewById(R.id.ll_content_reason);
            updateTimeText = (TextView) converview.findViewById(R.id.tv_even_update_time);
            tipText = (TextView) converview.findViewById(R.id.tv_tip_submit);
            titleText = (TextView) converview.findViewById(R.id.tv_publish_infotitle);
            submitText = (TextView) converview.findViewById(R.id.tv_click_submit);
            reasonText = (TextView) converview.findViewById(R.id.tv_reason_content);
            notGoodTipText = (TextView) converview.findViewById(R.id.tv_notgood_tip);
            deleteView = converview.findViewById(R.id.tv_delete_content_img);

            activityTipsLayout = (LinearLayout) converview.findViewById(R.id.ll_paik_eact_name_tips);
            activityAreaLayout = (LinearLayout) converview.findViewById(R.id.ll_act_area_line);
            activityNameText = (TextView) converview.findViewById(R.id.tv_paik_eact_name);
            localChannelTipsLayout = (LinearLayout) converview.findViewById(R.id.ll_local_channel_video_tips);
            localChannelNameText = (TextView) converview.findViewById(R.id.tv_paik_local_channel_name);

            submitText.setOnClickListener(this);
            smallPlayLayout.setOnClickListener(this);
            deleteView.setOnClickListener(this);
            activityTipsLayout.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // Clicks are dropped when no listener was set. getAdapterPosition can be
            // RecyclerView.NO_POSITION while the row is being removed or has not been laid out, so
            // the listener should be ready for it.
            if (null != listener) {
                listener.onItemAction(1, getAdapterPosition(), -1, v);
            }
        }


    }

    /**
     * A progress row has no cover image. Its clickable views are the progress area, the delete
     * view and the activity tag, and all three report action 1.
     */
    class ProgressViewHolder extends BaseRecyclerHolder implements View.OnClickListener {
        public ProgressBar progressBar;
        public LinearLayout activityTipsLayout;
        public LinearLayout activityAreaLayout;
        public LinearLayout localChannelTipsLayout;
        public ImageView stateImage;
        public TextView speedText;
        public TextView stateTipText;
        public TextView updateTimeText;
        public TextView titleText;
        public TextView activityNameText;
        public TextView localChannelNameText;
        public View deleteView;
        public RelativeLayout progressLayout;


        public ProgressViewHolder(Context context, View converview) {
            super(context, converview);
            progressBar = (ProgressBar) converview.findViewById(R.id.pb_paike_progress);
            stateImage = (ImageView) converview.findViewById(R.id.iv_dowmyun_img);
            speedText = (TextView) converview.findViewById(R.id.tv_downyun_tips);
            stateTipText = (TextView) converview.findViewById(R.id.tv_progre_infotips);
            updateTimeText = (TextView) converview.findViewById(R.id.tv_even_update_time);
            titleText = (TextView) converview.findViewById(R.id.tv_progre_infoname);
            deleteView = converview.findViewById(R.id.tv_delete_content_img);
            progressLayout = (RelativeLayout) converview.findViewById(R.id.rl_progress_area);
            activityTipsLayout = (LinearLayout) converview.findViewById(R.id.ll_paik_eact_name_tips);
            activityAreaLayout = (LinearLayout) converview.findViewById(R.id.ll_act_area_line);
            activityNameText = (TextView) converview.findViewById(R.id.tv_paik_eact_name);
            localChannelTipsLayout = (LinearLayout) converview.findViewById(R.id.ll_local_channel_video_tips);
            localChannelNameText = (TextView) converview.findViewById(R.id.tv_paik_local_channel_name);
            progressLayout.setOnClickListener(this);
            deleteView.setOnClickListener(this);
            activityTipsLayout.setOnClickListener(this);


        }

        @Override
        public void onClick(View v) {
            if (null != listener) {
                listener.onItemAction(1, getAdapterPosition(), -1, v);
            }
        }


    }

    /**
     * The title, cover area, delete view and activity tag report action 1 through onClick. The
     * view button is not among them, because onBindHolder gives it its own listener.
     */
    class PublishedViewHolder extends BaseRecyclerHolder implements View.OnClickListener {

        public RelativeLayout smallPlayLayout;
        public LinearLayout publishAllLayout;
        public LinearLayout activityTipsLayout;
        public LinearLayout activityAreaLayout;
        public LinearLayout localChannelTipsLayout;
        public SimpleDraweeView coverImage;
        public TextView titleText;
        public TextView seeSubmitText;
        public TextView updateTimeText;
        public TextView rankingText;
        public TextView publishTipText;
        public TextView activityNameText;
        public TextView localChannelNameText;
        public ImageView coverPlaceholder;
        public View deleteView;


        public PublishedViewHolder(Context context, View converview) {
            super(context, converview);
            smallPlayLayout = (RelativeLayout) converview.findViewById(R.id.ll_paike_smallvideo_play);
            publishAllLayout = (LinearLayout) converview.findViewById(R.id.ll_publish_all);
            coverImage = (SimpleDraweeView) converview.findViewById(R.id.iv_publish_small_play);
            titleText = (TextView) converview.findViewById(R.id.tv_publish_paititle);
            seeSubmitText = (TextView) converview.findViewById(R.id.tv_click_seesubmit);
            updateTimeText = (TextView) converview.findViewById(R.id.tv_even_update_time);
            rankingText = (TextView) converview.findViewById(R.id.tv_click_seesubmit_ranking);
            publishTipText = (TextView) converview.findViewById(R.id.tv_pai_publish_tip);
            coverPlaceholder = (ImageView) converview.findViewById(R.id.iv_small_play_publish_holder);
            deleteView = converview.findViewById(R.id.tv_delete_content_img);

            activityTipsLayout = (LinearLayout) converview.findViewById(R.id.ll_paik_eact_name_tips);
            activityAreaLayout = (LinearLayout) converview.findViewById(R.id.ll_act_area_line);
            activityNameText = (TextView) converview.findViewById(R.id.tv_paik_eact_name);
            localChannelTipsLayout = (LinearLayout) converview.findViewById(R.id.ll_local_channel_video_tips);
            localChannelNameText = (TextView) converview.findViewById(R.id.tv_paik_local_channel_name);
            titleText.setOnClickListener(this);
            smallPlayLayout.setOnClickListener(this);
            deleteView.setOnClickListener(this);
            activityTipsLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (null != listener) {
                listener.onItemAction(1, getAdapterPosition(), -1, v);
            }
        }
    }


    /**
     * 稿件类型的视图。
     */
    class SourceSubmitViewHolder extends BaseRecyclerHolder implements View.OnClickListener {

        /**
         * Same view ids as SubmitViewHolder, because both holders inflate the same submit layout;
         * the reason and not-good views are looked up though this row's binding never fills them.
         */
        public RelativeLayout smallPlayLayout;
        public SimpleDraweeView coverImage;
        public ImageView coverPlaceholder;
        public LinearLayout reasonLayout;
        public LinearLayout activityTipsLayout;
        public LinearLayout activityAreaLayout;
        public LinearLayout localChannelTipsLayout;

        public TextView tipText;
        public TextView updateTimeText;
        public TextView titleText;
        public TextView submitText;
        public TextView reasonText;
        public TextView notGoodTipText;
        public TextView activityNameText;
        public TextView localChannelNameText;


        public View deleteView;


        public SourceSubmitViewHolder(Context context, View converview) {
            super(context, converview);
            smallPlayLayout = (RelativeLayout) converview.findViewById(R.id.ll_small_play);
            coverImage = (SimpleDraweeView) converview.findViewById(R.id.iv_small_play);
            coverPlaceholder = (ImageView) converview.findViewById(R.id.iv_small_play_holder);
            reasonLayout = (LinearLayout) converview.findViewById(R.id.ll_content_reason);
            tipText = (TextView) converview.findViewById(R.id.tv_tip_submit);
            updateTimeText = (TextView) converview.findViewById(R.id.tv_even_update_time);
            titleText = (TextView) converview.findViewById(R.id.tv_publish_infotitle);
            submitText = (TextView) converview.findViewById(R.id.tv_click_submit);
            reasonText = (TextView) converview.findViewById(R.id.tv_reason_content);
            notGoodTipText = (TextView) converview.findViewById(R.id.tv_notgood_tip);
            deleteView = converview.findViewById(R.id.tv_delete_content_img);


            activityTipsLayout = (LinearLayout) converview.findViewById(R.id.ll_paik_eact_name_tips);
            activityAreaLayout = (LinearLayout) converview.findViewById(R.id.ll_act_area_line);
            activityNameText = (TextView) converview.findViewById(R.id.tv_paik_eact_name);
            localChannelTipsLayout = (LinearLayout) converview.findViewById(R.id.ll_local_channel_video_tips);
            localChannelNameText = (TextView) converview.findViewById(R.id.tv_paik_local_channel_name);

            // Like the submit row, four views report action 1 with the adapter position to the
            // shared listener.
            submitText.setOnClickListener(this);
            smallPlayLayout.setOnClickListener(this);
            deleteView.setOnClickListener(this);
            activityTipsLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (null != listener) {
                listener.onItemAction(1, getAdapterPosition(), -1, v);
            }
        }
    }


    /**
     * 栏目的效果展示，作为单独展现出来。
     */
    class ColumnViewHolder extends BaseRecyclerHolder implements View.OnClickListener {

        /**
         * A column row keeps only cover, title, time, status tip, reason and the view button; it
         * has no delete view or activity tags.
         */
        public RelativeLayout smallPlayLayout;
        public SimpleDraweeView coverImage;
        public LinearLayout reasonLayout;

        public TextView tipText;
        public TextView updateTimeText;
        public TextView titleText;
        public TextView viewColumnText;
        public TextView reasonText;


        /**
         * No view is given this holder as its click listener, so onClick is not triggered by the
         * views found here; the view button's click is set per row in onBindHolder.
         */
        public ColumnViewHolder(Context context, View converview) {
            super(context, converview);
            smallPlayLayout = (RelativeLayout) converview.findViewById(R.id.ll_small_play);
            coverImage = (SimpleDraweeView) converview.findViewById(R.id.iv_small_play);
            reasonLayout = (LinearLayout) converview.findViewById(R.id.ll_content_reason);
            tipText = (TextView) converview.findViewById(R.id.tv_tip_submit);
            updateTimeText = (TextView) converview.findViewById(R.id.tv_even_update_time);
            titleText = (TextView) converview.findViewById(R.id.tv_publish_infotitle);
            viewColumnText = (TextView) converview.findViewById(R.id.tv_click_submit_column);
            reasonText = (TextView) converview.findViewById(R.id.tv_reason_content);

        }

        @Override
        public void onClick(View v) {
            if (null != listener) {
                listener.onItemAction(1, getAdapterPosition(), -1, v);
            }
        }
    }
}
