/*
 * Adapter for the paike list page, which mixes several row kinds in one RecyclerView: an
 * operations banner, a head bar, best-pick head, content and bottom rows, an income row, a notice
 * row and a become-a-reporter row. onCreateItemViewHolder maps each view type constant to an inner
 * or outside holder, gives itemListener to every holder that reports clicks, and hands unknown
 * types to V4BasePlayAdapter. onBindItemViewHolder lets the superclass bind first, then casts the
 * item to ItemDataBean and fills the holder by instanceof checks on its class. Holders report taps
 * as CLICK_* codes (plus the literal 11 for the notice header) through the shared listener.
 */
package com.mobile.videonews.li.video.adapter.main.paike;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.adapter.base.V4BasePlayAdapter;
import com.mobile.videonews.li.video.adapter.main.CommonHeadView;
import com.mobile.videonews.li.video.adapter.paike.holder.PaikeListNormalContHolder;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.bean.ItemDataBean;
import com.mobile.videonews.li.video.net.http.protocol.common.PaikeMsg;
import com.mobile.videonews.li.video.net.http.protocol.message.MsgInfo;
import com.mobile.videonews.li.video.net.http.protocol.paike.PaikeConfigInfo;
import com.mobile.videonews.li.video.util.CommonUtils;

public class PaikeListAdapter extends V4BasePlayAdapter{

    /**
     * View type ids, matched only against viewType in onCreateItemViewHolder, so each must differ
     * from the others. They share numbers with the CLICK_* codes, which travel on a separate
     * channel (onItemClick's first argument), so the overlap does not clash.
     */
    public static int TYPE_CONFIG_INFO = 10008;//运营banner
    public static int TYPE_HEAD = 10003;//头部选中
    public static int TYPE_SELECT_BEST_HEAD = 10010;//精选头部
    public static int TYPE_NORMAL_CONT = 10012;//精选内容
    public static int TYPE_SELECT_BEST_BOTTOM = 10011;//精选底部
    public static int TYPE_INCOME = 10004;//收益
    public static int TYPE_NOTICE = 10006;//公告栏
    public static int TYPE_BECOME = 100020;//成为记者
    private Context context;
    private int screenWidth;
    private int coverHeight;

    /**
     * Codes passed as the first argument of onItemClick by the inner holders, so the listener can
     * tell which control was tapped.
     */
    public static int CLICK_NOTICE_NAME = 10000;
    public static int CLICK_INCOME = 10001;
    public static int CLICK_JIANGJIN=10002;
    public static int CLICK_BAOLIAO=10003;
    public static int CLICK_RULE_TIPS=10004;
    public static int CLICK_REPORT_MY=10005;


    public PaikeListAdapter(Context context) {
        this.context = context;
        // Card width is the screen width less 56dp, with a 16:9 height. For example, a 1080px
        // screen at density 3 gives 1080-168=912 wide and 912*9/16=513 high after integer
        // truncation.
        int width = ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(56);
        screenWidth = width;
        coverHeight = width * 9 / 16;
    }

    /**
     * Prepends without calling any notify method, so the caller must notify the adapter before the
     * new row shows. If items is null, the item is dropped.
     */
    public void addItemFirst(ItemDataBean item) {
        if (items != null) {
            items.add(0,item);
        }
    }

    /**
     * A null item or a position past the end is ignored. position == size appends. A negative
     * position passes this check and makes List.add throw.
     */
    public void insertItem(int position,Object item) {
        if (item == null || position > items.size()) {
            return;
        }
        items.add(position,item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_CONFIG_INFO) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_paike_list_configinfo, parent, false);
            return new PaikeConfigHolder(context, view);
        } else if (viewType == TYPE_HEAD) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_paike_list_head, parent, false);
            PaikeHeadHolder holder = new PaikeHeadHolder(context, view);
            holder.setListener(itemListener);
            return holder;
        } else if (viewType == TYPE_SELECT_BEST_HEAD) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_paike_list_select_best_head, parent, false);
            return new SelectBestHeadHolder(view);
        } else if (viewType == TYPE_NORMAL_CONT) {
            return PaikeListNormalContHolder.create(parent);
        }else if (viewType == TYPE_SELECT_BEST_BOTTOM) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_paike_list_select_best_bottom, parent, false);
            return new SelectBestBottomHolder(view);
        } else if (viewType == TYPE_INCOME) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_paike_list_income, parent, false);
            PaikeIncomeHolder holder = new PaikeIncomeHolder(view);
            holder.setListener(itemListener);
            return holder;
        } else if (viewType == TYPE_NOTICE) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_paike_list_notice, parent, false);
            PaikeNoticeHolder holder = new PaikeNoticeHolder(view);
            holder.setListener(itemListener);
            return holder;
        } else if (viewType == TYPE_BECOME) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_paike_become, parent, false);
            BecomePaikeHolder holder = new BecomePaikeHolder(view);
            holder.setListener(itemListener);
            return holder;
        }
        return super.onCreateItemViewHolder(parent,viewType);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The superclass binds first. This method then adds content by holder class.
        super.onBindItemViewHolder(holder,position);
        // Every position bound here must hold an ItemDataBean, or this cast throws. Each holder
        // branch then casts getObject() to the type its row expects.
        ItemDataBean itemData = (ItemDataBean) getItem(position);
        if (holder instanceof PaikeNoticeHolder) {
            PaikeNoticeHolder noticeHolder = (PaikeNoticeHolder) holder;
            MsgInfo msgInfo = (MsgInfo) itemData.getObject();
            // The head title is set again on every bind, so a recycled notice row always shows it.
            noticeHolder.headView.setTitle("公告栏", true);
            noticeHolder.noticeNameView.setText(msgInfo.getTitle());
        }
        if (holder instanceof PaikeIncomeHolder) {
            PaikeIncomeHolder incomeHolder = (PaikeIncomeHolder) holder;
            PaikeMsg msg = (PaikeMsg) itemData.getObject();
            // The greeting reads the nickname from the application's current user info, with no
            // null check on it.
            incomeHolder.userNameView.setText("Hi，"+MelsaNorApplication.getAppInstance().getUserInfo().getNickname());
           // A missing message object or empty message text hides the income line completely.
           if (msg==null||TextUtils.isEmpty(msg.getMsg())) {
               incomeHolder.incomeTextView.setVisibility(View.GONE);
           }else {
               incomeHolder.incomeTextView.setVisibility(View.VISIBLE);
               // With non-empty button text and forward type "12", the button text is appended to
               // the message and only that tail is styled as a link. For example, a message of
               // length 8 plus "View" gives a span from 8 to 12. Otherwise the message is rendered
               // as HTML.
               if(!TextUtils.isEmpty(msg.getBtnText())&& "12".equals(msg.getForwardType())) {
                   SpannableString ss = new SpannableString(msg.getMsg()+msg.getBtnText());
                   ClickableSpan clickableSpan = new ClickableSpan() {
                       @Override
                       public void onClick(View widget) {
                       }
                       @Override
                       public void updateDrawState(TextPaint ds) {
                           ds.setColor(CommonUtils.getColorRes(R.color.li_common_orange_color));
                           ds.setUnderlineText(true);
                       }
                   };
                   ss.setSpan(clickableSpan, msg.getMsg().length(), ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                   incomeHolder.incomeTextView.setText(ss);
                   // A ClickableSpan only gets touch events when the TextView uses
                   // LinkMovementMethod.
                   incomeHolder.incomeTextView.setMovementMethod(LinkMovementMethod.getInstance());
               }else {
                   incomeHolder.incomeTextView.setText(Html.fromHtml(msg.getMsg()));
               }
           }
        }
        if (holder instanceof PaikeListContHolder) {
            PaikeListContHolder contHolder = (PaikeListContHolder) holder;
            // bindData ignores objects that are not ListContInfo, so other data leaves the card as
            // it was.
            contHolder.bindData(itemData.getObject());
        }
        if (holder instanceof PaikeConfigHolder) {
            PaikeConfigHolder configHolder = (PaikeConfigHolder) holder;
            PaikeConfigInfo configInfo = (PaikeConfigInfo) itemData.getObject();
            CommonUtils.loadBigImageOrDefault(configHolder.contImage,configInfo.getBannerUrl());
        }
        if (holder instanceof PaikeListNormalContHolder) {
            // Even smallCardPos values (0, 2, 4…) bind as typeRight and odd ones (1, 3…) as
            // typeLeft.
            if (itemData.getSmallCardPos()%2==0) {//每行右侧显示
                ((PaikeListNormalContHolder) holder).bindData(PaikeListNormalContHolder.typeRight,itemData.getObject());
            }else {
                ((PaikeListNormalContHolder) holder).bindData(PaikeListNormalContHolder.typeLeft,itemData.getObject());
            }
        }
    }

    /**
     * Head bar with two buttons. They report position -1 because their action does not depend on
     * which row was tapped.
     */
    class PaikeHeadHolder extends BaseRecyclerHolder implements View.OnClickListener {

        private View jiangjinView;
        private View baoliaoView;

        public PaikeHeadHolder(Context context, View itemView) {
            super(context,itemView);
            jiangjinView = findView(R.id.tv_paike_page_jiangjin);
            baoliaoView = findView(R.id.tv_paike_page_baoliao);
            jiangjinView.setOnClickListener(this);
            baoliaoView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.tv_paike_page_jiangjin:
                    if (listener != null) {
                        listener.onItemClick(CLICK_JIANGJIN, -1, -1, v);
                    }
                    break;
                case R.id.tv_paike_page_baoliao:
                    if (listener != null) {
                        listener.onItemClick(CLICK_BAOLIAO, -1, -1, v);
                    }
                    break;
            }
        }
    }


    /**
     * Static best-pick header with no binding or clicks. It extends the plain ViewHolder because
     * it needs nothing from BaseRecyclerHolder.
     */
    class SelectBestHeadHolder extends RecyclerView.ViewHolder{

        public SelectBestHeadHolder(View itemView) {
            super(itemView);
        }
    }

    class SelectBestBottomHolder extends BaseRecyclerHolder{

        public SelectBestBottomHolder(View itemView) {
            super(itemView.getContext(),itemView);
        }
    }

    /**
     * The fields are private, but the enclosing adapter can still read contImage in
     * onBindItemViewHolder, as Java allows for inner classes.
     */
    class PaikeConfigHolder extends BaseRecyclerHolder{

        private SimpleDraweeView contImage;
        private View contLayout;

        public PaikeConfigHolder(Context context, View itemView) {
            super(context,itemView);
            contImage = (SimpleDraweeView) findView(R.id.iv_paike_list_cont);
            contLayout = findView(R.id.rl_paike_list_cont);
            // The banner is the screen width less 20dp at 16:9. For example, 1080px at density 3
            // gives 1020 by 573, with the 573.75 truncated.
            ViewUtils.setSize(contLayout,ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(20),
                    (ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(20)) * 9 / 16);
        }
    }

    class PaikeIncomeHolder extends BaseRecyclerHolder implements View.OnClickListener {

        private TextView incomeTextView;
        private View incomeView;
        private TextView userNameView;

        public PaikeIncomeHolder(View itemView) {
            super(PaikeListAdapter.this.context,itemView);
            incomeView = findView(R.id.view_item_paike_list_income);
            userNameView = (TextView) findView(R.id.tv_user_name);
            incomeTextView = (TextView) findView(R.id.tv_frag_paike_list_income);
            incomeTextView.setOnClickListener(this);
            // The income view's height is set to the full screen height once, at creation.
            ViewUtils.setSize(incomeView,-1, ScreenUtils.getScreenHeight());
        }
        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(CLICK_INCOME, getAdapterPosition(), -1, v);
            }
        }
    }

    /**
     * Notice row: a tap on the header reports code 11 and a tap on the notice title reports
     * CLICK_NOTICE_NAME, both with the adapter position.
     */
    class PaikeNoticeHolder extends BaseRecyclerHolder implements View.OnClickListener{

        private CommonHeadView headView;
        private TextView noticeNameView;

        public PaikeNoticeHolder(View itemView) {
            super(PaikeListAdapter.this.context,itemView);
            headView = (CommonHeadView) findView(R.id.head_paike_list_notice);
            noticeNameView = (TextView) findView(R.id.tv_notice_name);
            headView.setOnClickListener(this);
            noticeNameView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.head_paike_list_notice:
                    if (listener != null) {
                        listener.onItemClick(11, getAdapterPosition(), -1, v);
                    }
                    break;
                case R.id.tv_notice_name:
                    if (listener != null) {
                        listener.onItemClick(CLICK_NOTICE_NAME, getAdapterPosition(), -1, v);
                    }
                    break;
            }
        }
    }

    class BecomePaikeHolder extends BaseRecyclerHolder implements View.OnClickListener {

        private TextView becomePaikeText;
        private TextView ruleTipsView;
        private TextView reportMyView;

        public BecomePaikeHolder(View itemView) {
            super(PaikeListAdapter.this.context,itemView);
            becomePaikeText = (TextView) findView(R.id.tv_become_paike);
            ruleTipsView = (TextView) findView(R.id.tv_rule_tips);
            reportMyView = (TextView) findView(R.id.tv_report_my);

            // The spans use fixed character offsets into R.string.paike_become. From 0 to 31 is
            // normal size and color, 32 to 50 is 30sp orange bold, 51 to 72 is normal, and 73 to
            // the end is orange bold. The resource must be at least 73 characters long, or setSpan
            // throws. Characters 31, 50 and 72 fall between ranges and stay unstyled. A change to
            // the string means these indexes must change too.
            String string = CommonUtils.getStringRes(R.string.paike_become);
            Spannable span = new SpannableString(string);
            span.setSpan(new AbsoluteSizeSpan((int) CommonUtils.getDimensionRes(R.dimen.li_big_text_size)), 0, 31,  Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            span.setSpan(new ForegroundColorSpan(CommonUtils.getColorRes(R.color.li_common_text_color)), 0, 31,  Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            span.setSpan(new AbsoluteSizeSpan((int) CommonUtils.getDimensionRes(R.dimen.font_30sp)), 32, 50,  Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            span.setSpan(new ForegroundColorSpan(CommonUtils.getColorRes(R.color.li_common_orange_color)), 32, 50,  Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            span.setSpan(new StyleSpan(Typeface.BOLD), 32, 50,  Spannable.SPAN_INCLUSIVE_INCLUSIVE);//拔头设置粗体
            span.setSpan(new AbsoluteSizeSpan((int) CommonUtils.getDimensionRes(R.dimen.li_big_text_size)), 51, 72,  Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            span.setSpan(new ForegroundColorSpan(CommonUtils.getColorRes(R.color.li_common_text_color)), 51, 72,  Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            span.setSpan(new AbsoluteSizeSpan((int) CommonUtils.getDimensionRes(R.dimen.li_big_text_size)), 73, string.length(),  Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            span.setSpan(new ForegroundColorSpan(CommonUtils.getColorRes(R.color.li_common_orange_color)), 73, string.length(),  Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            span.setSpan(new StyleSpan(Typeface.BOLD), 73, string.length(),  Spannable.SPAN_INCLUSIVE_INCLUSIVE);//拔头设置粗体
            becomePaikeText.setText(span);
            // Both link texts come from the layout and are underlined across their whole length.
            Spannable tipsSpan = new SpannableString(ruleTipsView.getText());
            tipsSpan.setSpan(new UnderlineSpan(), 0, ruleTipsView.getText().length(),  Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            ruleTipsView.setText(tipsSpan);
            Spannable mySpan = new SpannableString(reportMyView.getText());
            mySpan.setSpan(new UnderlineSpan(), 0, reportMyView.getText().length(),  Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            reportMyView.setText(mySpan);
            ruleTipsView.setOnClickListener(this);
            reportMyView.setOnClickListener(this);

            // A one-shot layout pass gives the row a minimum height. The listener removes itself
            // first so later layouts do not run it again.
            itemView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    itemView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // The minimum height is screen width × 600/375. For example, 1080 gives 1728.
                    // The row is only ever grown, never shrunk.
                    int bottomHeight = ScreenUtils.getScreenWidth() * 600/375;
                    if (itemView.getHeight() < bottomHeight) {
                        ViewUtils.setSize(itemView,-1, bottomHeight);
                    }
                }
            });

        }

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.tv_rule_tips:
                    if (listener != null) {
                        listener.onItemClick(CLICK_RULE_TIPS, getAdapterPosition(), -1, v);
                    }
                    break;
                case R.id.tv_report_my:
                    if (listener != null) {
                        listener.onItemClick(CLICK_REPORT_MY, getAdapterPosition(), -1, v);
                    }
                    break;
            }
        }
    }


    /**
     * Horizontal spacing for a row of items. A spacing of 0 adds no offsets. For example, with
     * spacing 10 the first item gets left 20, middle items get left 10 and right 0, and the last
     * gets left 10 and right 10. A lone item gets left 20 and right 10.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int spacing;
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (spacing == 0) {
                return;
            }
            if (parent.getLayoutManager().getPosition(view) == 0) {
                outRect.left = spacing * 2;
            }else {
                outRect.left = spacing;
            }
            if (parent.getLayoutManager().getPosition(view) == parent.getAdapter().getItemCount()-1) {
                outRect.right = spacing;
            }else {
                outRect.right = 0;
            }
        }

        public void setSpacing(int spacing) {
            this.spacing = spacing;
        }

        public int getSpacing() {
            return spacing;
        }
    }
}
