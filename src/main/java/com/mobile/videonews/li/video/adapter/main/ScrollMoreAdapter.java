/*
 * Horizontal list adapter whose rows all share one card style, picked by setViewType before the
 * list creates holders. createItemHolder maps that type to a layout and to a holder sized by a
 * target width. bindItemHolder fills whichever holder it gets from the ListContInfo at that
 * position. Location, hot and ranking cards take the screen width or 240dp at a 16:9 ratio, and
 * ranking cards add a medal or number badge and an award amount. Types not listed fall back to the
 * base play adapter.
 */
package com.mobile.videonews.li.video.adapter.main;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.adapter.base.V4BasePlayAdapter;
import com.mobile.videonews.li.video.adapter.base.card.MediumCardHolder;
import com.mobile.videonews.li.video.adapter.base.card.SmallCardHolder2;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.video.util.CommonUtils;

/**
 * 横滚列表的adapter
 *
 */
public class ScrollMoreAdapter extends V4BasePlayAdapter {


    /**
     * Any value given to setViewType other than these constants falls through to
     * super.createItemHolder.
     */
    public static int TYPE_MEDIUM_CARD = 10001;      // 中等卡片
    public static int TYPE_SCROLL_CARD = 10002;      // 小卡片
    public static int TYPE_LOCATION_SMALL = 10003;   // 位置小图
    public static int TYPE_LOCATION_LARGE = 10004;   //位置大图
    public static int TYPE_HOT_SMALL = 10005;        //热点小图
    public static int TYPE_HOT_LARGE = 10006;        //热点大图


    /**
     * Builds the same 240dp hot card as TYPE_HOT_LARGE.
     */
    public static final int  TYPE_HOT_LARGE_NUM = 10009;

    public static final int  TYPE_RANK = 10010;       //排行榜带排名卡片

    /**
     * One type shared by every position. The default 0 matches none of the constants, so until
     * setViewType is called createItemHolder hands every holder to the base adapter.
     */
    private int viewType;

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    private Context mContext;

    public ScrollMoreAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Every position reports the same type, so one adapter instance shows one card style at a
     * time.
     */
    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    @Override
    public RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType) {

        if (viewType == TYPE_MEDIUM_CARD) {
            //中卡片
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_v2_item_medium_card, null);
            return new MediumHolder(inflate);
        } else if (viewType == TYPE_SCROLL_CARD) {
            //小卡片
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_v3_item_scroll_card, null);
            return new ScrollCardHolder(inflate);
        } else if (viewType == TYPE_LOCATION_SMALL) {
            // Small location cards fill the screen width, and the holder derives a 16:9 height
            // from it.
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_paike_list_cont_location1, null);
            return new LocationHolder(inflate, ScreenUtils.getScreenWidth());

        } else if (viewType == TYPE_LOCATION_LARGE) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_paike_list_cont_location1, null);
            // 240dp wide. For example, where dpToPx(240) is 720, the holder height is 720 * 9 / 16
            // = 405 px.
            return new LocationHolder(inflate, ScreenUtils.dpToPx(240));

        } else if (viewType == TYPE_HOT_SMALL) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_paike_list_hot_cont1, null);
            return new HotHolder(inflate, ScreenUtils.getScreenWidth());
        } else if (viewType == TYPE_HOT_LARGE) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_paike_list_hot_cont1, null);
            return new HotHolder(inflate, ScreenUtils.dpToPx(240));
        } else if (viewType == TYPE_HOT_LARGE_NUM) {

            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_paike_list_hot_cont1, null);
            return new HotHolder(inflate, ScreenUtils.dpToPx(240));

        } else if (viewType == TYPE_RANK) {
            //带排名
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_paike_list_hot_jiangjinbang, null);
            return new RankHolder(inflate, ScreenUtils.dpToPx(240));
        }

        return super.createItemHolder(parent, viewType);
    }

    @Override
    public void bindItemHolder(RecyclerView.ViewHolder holder, int position) {
        // Base binding runs first; the branches below then fill only the holder type that matched.
        super.bindItemHolder(holder, position);

        if (holder instanceof MediumHolder) {
            MediumHolder mediumHolder = (MediumHolder) holder;
            // Items here are expected to be ListContInfo; any other item type fails the cast.
            ListContInfo item = (ListContInfo) getItem(position);
            mediumHolder.cardView.bindData(item);

        }
        if (holder instanceof ScrollCardHolder) {
            ScrollCardHolder scrollCardHolder = (ScrollCardHolder) holder;
            ListContInfo item = (ListContInfo) getItem(position);
            scrollCardHolder.cardView.bindData(item);
        }

        if (holder instanceof LocationHolder) {
            ListContInfo item = (ListContInfo) getItem(position);
            LocationHolder locationHolder = (LocationHolder) holder;

            CommonUtils.loadBigImageOrDefault(locationHolder.imageView, item.getPic());
            locationHolder.titleView.setText(item.getName());
            // getGeo() is dereferenced directly, so location items must carry geo data.
            locationHolder.locationView.setText(item.getGeo().getShowName());

        }
        if (holder instanceof HotHolder) {
            ListContInfo item = (ListContInfo) getItem(position);
            HotHolder hotHolder = (HotHolder) holder;
            CommonUtils.loadBigImageOrDefault(hotHolder.imageView, item.getPic());
            hotHolder.titleView.setText(item.getName());
        }

        if (holder instanceof RankHolder) {
            ListContInfo item = (ListContInfo) getItem(position);
            RankHolder rankHolder = (RankHolder) holder;
            CommonUtils.loadBigImageOrDefault(rankHolder.imageView, item.getPic());
            rankHolder.titleView.setText(item.getName());
            // The badge is first set through CommonUtils, then the parsed rank below sets its
            // text, background, visibility and size again.
            CommonUtils.setRankBadge(rankHolder.gradeView, item.getRanking());
            try {
                // Ranks 1 to 3 replace the text with a medal background at 26x34dp; any other
                // number is drawn as text on the plain rank background at 26x30dp. Visibility is
                // set in every branch because a recycled holder may still be GONE from an earlier
                // row.
                int rank = Integer.parseInt(item.getRanking());
                if (rank == 1) {
                    rankHolder.gradeView.setText("");
                    rankHolder.gradeView.setBackgroundResource(R.drawable.bt_backgrou_paike_rank_first);
                    rankHolder.gradeView.setVisibility(View.VISIBLE);
                    ViewUtils.setSize(rankHolder.gradeView, ScreenUtils.dpToPx(26), ScreenUtils.dpToPx(34));
                } else if (rank == 2) {
                    rankHolder.gradeView.setText("");
                    rankHolder.gradeView.setBackgroundResource(R.drawable.bt_backgrou_paike_rank_two);
                    rankHolder.gradeView.setVisibility(View.VISIBLE);
                    ViewUtils.setSize(rankHolder.gradeView, ScreenUtils.dpToPx(26), ScreenUtils.dpToPx(34));
                } else if (rank == 3) {
                    rankHolder.gradeView.setText("");
                    rankHolder.gradeView.setBackgroundResource(R.drawable.bt_backgrou_paike_rank_three);
                    rankHolder.gradeView.setVisibility(View.VISIBLE);
                    ViewUtils.setSize(rankHolder.gradeView, ScreenUtils.dpToPx(26), ScreenUtils.dpToPx(34));

                } else {
                    rankHolder.gradeView.setText(item.getRanking());
                    rankHolder.gradeView.setTextColor(CommonUtils.getColorRes(R.color.li_common_text_color));
                    rankHolder.gradeView.setBackgroundResource(R.drawable.paike_list_rank);
                    rankHolder.gradeView.setVisibility(View.VISIBLE);
                    ViewUtils.setSize(rankHolder.gradeView, ScreenUtils.dpToPx(26), ScreenUtils.dpToPx(30));
                }
            } catch (Exception e) {
                rankHolder.gradeView.setVisibility(View.GONE);
            }
            // An empty award or the string "0" clears the text, so a recycled holder does not keep
            // the previous row's amount: "0" shows nothing, while "500" shows 500.
            if (!TextUtils.isEmpty(item.getAward()) && !item.getAward().equals("0")) {
                rankHolder.awardView.setText(item.getAward());
            } else {
                rankHolder.awardView.setText("");
            }

        }

    }

    //小卡片
    class ScrollCardHolder extends BaseRecyclerHolder {

        /**
         * Small card sized for a 240dp width; bindItemHolder binds it with the row's ListContInfo.
         */
        public SmallCardHolder2 cardView;

        public ScrollCardHolder(View view) {
            super(mContext, view);
            cardView = new SmallCardHolder2(view, ScreenUtils.dpToPx(240));
        }

    }

    //中卡片
    class MediumHolder extends BaseRecyclerHolder {

        /**
         * Medium card at full screen width, with the live icon turned on in the constructor.
         */
        public MediumCardHolder cardView;

        public MediumHolder(View view) {
            super(mContext, view);
            cardView = new MediumCardHolder(view, ScreenUtils.getScreenWidth());
            cardView.setShowLivingIcon(true);
        }
    }

    /**
     * Location card with image, title and place name; its root is resized to the given width with
     * a 16:9 height.
     */
    class LocationHolder extends BaseRecyclerHolder {
        private View rootView;
        private SimpleDraweeView imageView;
        private TextView titleView;
        private TextView locationView;

        public LocationHolder(View itemView, int width) {
            super(mContext, itemView);

            rootView = findView(R.id.rl_item_paike_list_cont_location1);
            imageView = (SimpleDraweeView) findView(R.id.iv_item_paike_list_cont_location1);
            titleView = (TextView) findView(R.id.tv_item_paike_list_cont_location1_title);
            locationView = (TextView) findView(R.id.tv_item_paike_list_cont_location1_loc);

            // Integer math truncates: a 1080 px width gives 9720 / 16 = 607 px.
            int height = width * 9 / 16;
            ViewUtils.setSize(rootView, width, height);
        }
    }

    /**
     * Hot card resizes only the image, so the title below it keeps its own height.
     */
    class HotHolder extends BaseRecyclerHolder {
        private SimpleDraweeView imageView;
        private TextView titleView;

        public HotHolder(View itemView, int width) {
            super(mContext, itemView);

            imageView = (SimpleDraweeView) findView(R.id.iv_item_paike_list_cont1);
            titleView = (TextView) findView(R.id.tv_item_paike_list_cont1_title);

            ViewUtils.setSize(imageView, width, width * 9 / 16);
        }

    }

    /**
     * Ranking card, resized at the root like LocationHolder, holding the badge and award views
     * that the rank branch of bindItemHolder fills.
     */
    class RankHolder extends BaseRecyclerHolder {
        private View rootView;
        private SimpleDraweeView imageView;
        private TextView titleView;//标题
        private TextView gradeView;//排名
        private TextView awardView;//金钱


        public RankHolder(View itemView, int width) {
            super(mContext, itemView);

            rootView = findView(R.id.rl_item_paike_list_cont);
            imageView = (SimpleDraweeView) findView(R.id.iv_item_paike_list_cont1);
            titleView = (TextView) findView(R.id.tv_item_paike_list_cont1_title);
            gradeView = (TextView) findView(R.id.tv_paike_grade_title_info);
            awardView = (TextView) findView(R.id.tv_paikerank_award);

            ViewUtils.setSize(rootView, width, width * 9 / 16);
        }

    }
}
