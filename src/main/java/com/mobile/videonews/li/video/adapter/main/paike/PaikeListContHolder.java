/*
 * Holder for one paike content card, with the author, title, summary, cover, live status, duration
 * and comment, like and share controls. The constructor looks up every subview once, sizes the
 * cover area to the given width and height, and sets itself as click listener on six views.
 * bindData fills the card from a ListContInfo and plays the like animation once when the data asks
 * for it. onClick turns the tapped view's id into a numeric code for the inherited item listener.
 */
package com.mobile.videonews.li.video.adapter.main.paike;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.sdk.util.ViewUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.adapter.main.CommonContSizeView;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.video.status.LiveStatus;
import com.mobile.videonews.li.video.util.AnimationDrawableHelper;
import com.mobile.videonews.li.video.util.CommonUtils;

/**
 * 描述：正常显示
 */

public class PaikeListContHolder extends BaseRecyclerHolder implements View.OnClickListener {

    private SimpleDraweeView userAvatar;
    private TextView userNameView;
    private TextView contNameView;
    private TextView contDescView;
    private RelativeLayout contLayout;
    private SimpleDraweeView contImage;
    private LinearLayout cardStatusLayout;
    private ImageView cardCircleView;
    private TextView cardStatusView;
    private TextView timeView;
    private TextView spreadView;

    private View commentLayout;
    private ImageView commentIcon;
    private TextView commentCountView;
    private View likeLayout;
    private ImageView likeIcon;
    private TextView likeCountView;
    private View shareLayout;

    private ImageView likeAnimView;
    private CommonContSizeView contSizeView;

    /**
     * contWidth and contHeight set the cover layout's size, so the caller picks the card's cover
     * dimensions.
     */
    public static PaikeListContHolder create(ViewGroup parent, int contWidth, int contHeight){
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_paike_list_cont,parent,false);
        return new PaikeListContHolder(parent.getContext(),view,contWidth,contHeight);
    }

    public PaikeListContHolder(Context context, View itemView,int contWidth,int contHeight) {
        super(context,itemView);
        userAvatar = (SimpleDraweeView) findView(R.id.iv_li_paike_list_cont_user);
        userNameView = (TextView) findView(R.id.tv_paike_list_user_name);
        contNameView = (TextView) findView(R.id.tv_paike_list_cont_name);
        contDescView = (TextView) findView(R.id.tv_paike_list_cont_desc);
        contLayout = (RelativeLayout) findView(R.id.rl_paike_list_cont);
        contImage = (SimpleDraweeView) findView(R.id.iv_paike_list_cont);
        cardStatusLayout = (LinearLayout) findView(R.id.ll_paike_list_cont_card_status);
        cardCircleView = (ImageView) findView(R.id.iv_paike_list_cont_card_circle);
        cardStatusView = (TextView) findView(R.id.tv_paike_list_cont_card_status);
        timeView = (TextView) findView(R.id.tv_paike_list_cont_time);
        spreadView = (TextView) findView(R.id.tv_paike_list_cont_spread);
        commentLayout = itemView.findViewById(R.id.ll_item_paike_list_comment);
        commentIcon = (ImageView) findView(R.id.iv_item_paike_list_comment);
        commentCountView = (TextView) findView(R.id.tv_item_paike_list_comment);
        likeLayout = findView(R.id.rl_item_paike_list_like);
        likeIcon = (ImageView) findView(R.id.iv_item_paike_list_like);
        likeCountView = (TextView) findView(R.id.tv_item_paike_list_like_count);
        shareLayout = findView(R.id.ll_item_paike_list_share);
        likeAnimView = (ImageView)findView(R.id.iv_item_paike_list_like_anim1);
        contSizeView = (CommonContSizeView) itemView.findViewById(R.id.ll_item_video_list_cont_size);
        // The size is set once here, not in bindData, so every card from this holder keeps the
        // same cover size.
        ViewUtils.setSize(contLayout,contWidth,contHeight);
        commentLayout.setOnClickListener(this);
        likeLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        userNameView.setOnClickListener(this);
        userAvatar.setOnClickListener(this);
        contLayout.setOnClickListener(this);
    }

    public void bindData(Object o) {
        // Any other object type leaves the recycled card's previous content in place.
        if (o instanceof ListContInfo) {
            ListContInfo cont = (ListContInfo) o;
            // The author's user info is dereferenced without a null check.
            userNameView.setText(cont.getUserInfo().getNickname());
            CommonUtils.loadCircleImageV2(userAvatar,cont.getUserInfo().getPic());
            contNameView.setText(cont.getName());
            if (TextUtils.isEmpty(cont.getSummary())) {
                contDescView.setVisibility(View.GONE);
            }else {
                contDescView.setVisibility(View.VISIBLE);
                contDescView.setText(cont.getSummary());
            }
            // Without a post id, the count text is hidden and the comment icon switches to its
            // "no" version. The count is still formatted below, but only the visibility decides
            // whether it shows.
            if (TextUtils.isEmpty(cont.getPostId())) {
                commentCountView.setVisibility(View.GONE);
                commentIcon.setImageResource(R.drawable.paike_comment_no);
            }else {
                commentCountView.setVisibility(View.VISIBLE);
                commentIcon.setImageResource(R.drawable.paike_comment);
            }
            if (!TextUtils.isEmpty(cont.getLiveStatus())) {
                cardStatusLayout.setVisibility(View.VISIBLE);
                // The icon and label both come from LiveStatus for the same status string.
                cardCircleView.setImageResource(LiveStatus.statusIconRes(cont.getLiveStatus()));
                cardStatusView.setText(LiveStatus.statusLabel(cont.getLiveStatus()));
            }else {
                cardStatusLayout.setVisibility(View.GONE);
            }
            // An empty or "0" count is formatted with an empty string, so no number appears. A
            // value such as "12" is put into the paike_comment format.
            if (TextUtils.isEmpty(cont.getCommentTimes()) || cont.getCommentTimes().equals("0")) {
                commentCountView.setText(String.format(CommonUtils.getStringRes(R.string.paike_comment),""));
            }else {
                commentCountView.setText(String.format(MelsaNorApplication.getInstance().getString(R.string.paike_comment),cont.getCommentTimes()));
            }
            // The icon is set on every bind because recycled views keep whatever state they had
            // last.
            if (cont.isPraise()) {
                likeIcon.setImageResource(R.drawable.video_list_like);
            }else {
                likeIcon.setImageResource(R.drawable.video_list_unlike);
            }
            // Same zero-or-empty rule as the comment count, applied to the like count with the
            // paike_like format.
            if (TextUtils.isEmpty(cont.getPraiseTimes()) || cont.getPraiseTimes().equals("0")) {
                likeCountView.setText(String.format(CommonUtils.getStringRes(R.string.paike_like),""));
            }else {
                likeCountView.setText(String.format(MelsaNorApplication.getInstance().getString(R.string.paike_like),cont.getPraiseTimes()));
            }
            CommonUtils.loadBigImageOrDefault(contImage,cont.getPic());
            CommonUtils.setLabelStyle(spreadView,cont.getCornerLabelDesc());
            timeView.setText(cont.getDuration());
            contSizeView.setData(cont);
            // The animation plays only when the content is liked and the flag is set. The flag is
            // cleared on the data first, so rebinding the same item while scrolling does not
            // replay it.
            if (cont.isPraise() && cont.isPraiseClickAnim()) {
                cont.setPraiseClickAnim(false);
                likeAnimView.setVisibility(View.VISIBLE);
                // The image is cleared so only the frame animation on the background shows. The
                // view becomes INVISIBLE again when the helper reports the end of the animation.
                likeAnimView.setImageDrawable(null);
                likeAnimView.setBackgroundResource(R.drawable.anim_like);
                AnimationDrawable animationDrawable = (AnimationDrawable) likeAnimView.getBackground();
                if (animationDrawable != null) {
                    AnimationDrawableHelper helper = new AnimationDrawableHelper(animationDrawable, new AnimationDrawableHelper.AnimationFinishListener() {
                        @Override
                        public void onFinish() {
                            likeAnimView.setVisibility(View.INVISIBLE);
                        }
                    });
                    helper.start();
                }
            }
        }
    }
    @Override
    public void onClick(View v) {
        // Codes sent to the listener, each with the adapter position: 5 for comment, 6 for share,
        // 8 for like, 3 for avatar or user name, and 2 for the cover.
        switch (v.getId()) {
            case R.id.ll_item_paike_list_comment:
                if (listener != null) {
                    listener.onItemClick(5, getAdapterPosition(), -1, v);
                }
                break;
            case R.id.ll_item_paike_list_share:
                if (listener != null) {
                    listener.onItemClick(6, getAdapterPosition(), -1, v);
                }
                break;
            case R.id.rl_item_paike_list_like:
                if (listener != null) {
                    listener.onItemClick(8, getAdapterPosition(), -1, v);
                }
                break;
            case R.id.iv_li_paike_list_cont_user:
            case R.id.tv_paike_list_user_name:
                if (listener != null) {
                    listener.onItemClick(3, getAdapterPosition(), -1, v);
                }
                break;
            case R.id.rl_paike_list_cont:
                if (listener != null) {
                    listener.onItemClick(2, getAdapterPosition(), -1, v);
                }
                break;
        }
    }
}
