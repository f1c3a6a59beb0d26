/*
 * Binds ranked works (ListContInfo) into rows that show title, author avatar and name, prize,
 * optional play count and a rank badge. Four setters configure the whole list: contId picks the
 * row to highlight, tips adds a notice above the first row, footFlag "0" adds a footer below the
 * last row, and showPv toggles play counts. Because holders are recycled, each bind sets every
 * optional view to VISIBLE or GONE in both branches. Taps on the row body and footer go to
 * itemListener as event 1, while avatar and name taps open the author's personal home.
 */
package com.mobile.videonews.li.video.adapter.ranklist;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.adapter.base.V4BasePlayAdapter;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.UserInfo;
import com.mobile.videonews.li.video.util.CommonUtils;
import com.mobile.videonews.li.video.util.IntentNavigator;

public class PaikeRankListAdapter extends V4BasePlayAdapter {

    /**
     * Must be an Activity, because the avatar and name click handlers cast it to open the personal
     * home page.
     */
    private Context context;
    private String contId;
    private String tips;
    private String footFlag;
    private boolean showPv;
    public PaikeRankListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_paiker_rank_list, parent, false);
        PaikeRankListHolder pHolder = new PaikeRankListHolder(context, view);
        pHolder.setListener(itemListener);
        return pHolder;
    }

    /**
     * These setters only store values, so rows already on screen keep their old look until the
     * adapter rebinds them.
     */
    public void setContId(String contId) {
        this.contId = contId;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setFootFlag(String footFlag) {
        this.footFlag = footFlag;
    }

    public void setShowPv(boolean showPv) {
        this.showPv = showPv;
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ListContInfo info = (ListContInfo) getItem(position);
        PaikeRankListHolder pHolder = (PaikeRankListHolder) holder;
        pHolder.titleText.setText(info.getName());

        if(showPv){
            pHolder.playCountText.setVisibility(View.VISIBLE);
            pHolder.playCountText.setText(info.getPv()+"播放");
        }else {
            pHolder.playCountText.setVisibility(View.GONE);
        }

        // The prize is shown only when it is present and not the literal "0". For example, "50"
        // becomes "¥50", while "" or "0" clears the text so a recycled row shows no stale prize.
        if(!TextUtils.isEmpty(info.getAward())&&!info.getAward().equals("0")){
            pHolder.awardText.setText("¥"+info.getAward());
        }else {
            pHolder.awardText.setText("");
        }


        // userInfo must be non-null here, because its getters are called directly.
        final UserInfo userInfo = info.getUserInfo();

        String nickname = userInfo.getNickname();
        pHolder.nameText.setText(nickname);
        CommonUtils.loadColumnImage(pHolder.logoImage, userInfo.getPic());
        pHolder.logoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentNavigator.openPersonalHome((Activity) context, userInfo);
            }
        });
        // This replaces the listener the holder set on nameText in its constructor, so name taps
        // open the profile instead of being reported to itemListener.
        pHolder.nameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentNavigator.openPersonalHome((Activity) context, userInfo);
            }
        });
        //当前作品高亮显示
        if(!TextUtils.isEmpty(contId)){
            // Only the row whose contId matches is highlighted; an empty contId hides the
            // highlight on every row.
            if(contId.equals(info.getContId())){
                pHolder.highlightContainer.setVisibility(View.VISIBLE);
            }else {
                pHolder.highlightContainer.setVisibility(View.GONE);

            }
        }else {
            pHolder.highlightContainer.setVisibility(View.GONE);
        }
        // The divider is first shown for row 0 whenever tips is set, but the else branch below
        // hides it again for any tips value other than "award_order". It therefore stays visible
        // only in that case.
        if(position==0&&!TextUtils.isEmpty(tips)){
            pHolder.dividerLine.setVisibility(View.VISIBLE);
        }else {
            pHolder.dividerLine.setVisibility(View.GONE);
        }
        //状态提示
        if(position==0&&!TextUtils.isEmpty(tips)){
            pHolder.tipsContainer.setVisibility(View.VISIBLE);
            // For "award_order" the text comes from a string resource; any other value is shown
            // literally, so tips "abc" renders "abc" in the assist color with no divider.
            if(tips.equals("award_order")){
                pHolder.tipText.setText(CommonUtils.getStringRes(R.string.paike_rank_list_top_tips));
                pHolder.tipText.setTextColor(context.getResources().getColor(R.color.li_secondary_assist_text_color));

            }else {
                pHolder.dividerLine.setVisibility(View.GONE);
                pHolder.tipText.setText(tips);
                pHolder.tipText.setTextColor(context.getResources().getColor(R.color.li_assist_text_color));
            }
        }else {
            pHolder.tipsContainer.setVisibility(View.GONE);
        }

        //尾部提示
        if(position==getItemCount()-1&&!TextUtils.isEmpty(footFlag)&&footFlag.equals("0")){
            pHolder.footContainer.setVisibility(View.VISIBLE);
        }else {
            pHolder.footContainer.setVisibility(View.GONE);
        }

        CommonUtils.setRankBadge(pHolder.rankText,info.getRanking());
        // ranking must be a decimal integer string, or parseInt throws NumberFormatException.
        // Above 30 the hot badge style is applied over the one just set, so "31" gets it while
        // "30" keeps the plain badge.
        if(Integer.parseInt(info.getRanking())>30){
            CommonUtils.setRankBadgeHot(pHolder.rankText,info.getRanking());
        }

        CommonUtils.loadBigImageOrDefault(pHolder.avatarImage, info.getPic());
    }

    class PaikeRankListHolder extends BaseRecyclerHolder implements View.OnClickListener {
        public TextView awardText;
        public SimpleDraweeView logoImage;
        public TextView titleText;
        public TextView nameText;
        public TextView playCountText;
        public LinearLayout detailContainer;
        public SimpleDraweeView avatarImage;
        public TextView rankText;
        public LinearLayout footContainer;
        public LinearLayout tipsContainer;
        public LinearLayout highlightContainer;
        public View dividerLine;
        public TextView tipText;

        public PaikeRankListHolder(Context context, View view) {
            super(context, view);
            awardText = view.findViewById(R.id.tv_paikerank_award);
            tipText=view.findViewById(R.id.tv_paike_gofast_title_content);
            titleText = view.findViewById(R.id.tv_rank_paiker_title);
            nameText = view.findViewById(R.id.tv_rank_paiker_name);
            playCountText = view.findViewById(R.id.tv_rank_paiker_num);
            rankText = view.findViewById(R.id.tv_paike_grade_title_info);
            tipsContainer=view.findViewById(R.id.ll_paike_gofast_title_serer_tips);
            highlightContainer=view.findViewById(R.id.ll_paike_gofast_title_column);
            detailContainer = view.findViewById(R.id.ll_paike_detail_title_column);
            footContainer = view.findViewById(R.id.ll_paike_rank_home_foot);
            dividerLine=view.findViewById(R.id.view_activity_paike_rank_line);
            avatarImage = view.findViewById(R.id.iv_paike_grade_title_paiker);
            logoImage = view.findViewById(R.id.iv_item_rank_list_userlogo);
            // These three views report item event 1; avatar taps are handled in bindItemViewHolder
            // instead.
            detailContainer.setOnClickListener(this);
            footContainer.setOnClickListener(this);
            nameText.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemEvent(1, getAdapterPosition(), -1, v);
            }
        }
    }

}
