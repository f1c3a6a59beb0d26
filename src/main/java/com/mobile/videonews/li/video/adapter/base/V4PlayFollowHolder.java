/*
 * Holds one video card: uploader, title, a cover with duration, an album or activity strip,
 * comment and like counts, a corner label and a live badge. The constructor looks up every view,
 * sizes the cover to the width it is given and registers itself as click listener on nine views.
 * onClick turns those clicks into numbered item events on the inherited listener. bindData fills
 * the views from a ListContInfo or a PaikeVideoInfo and ignores any other object. bindSubtitle can
 * then restyle the user line for card type 1.
 */
package com.mobile.videonews.li.video.adapter.base;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.adapter.main.CommonContSizeView;
import com.mobile.videonews.li.video.status.LiveStatus;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.PaikeVideoInfo;
import com.mobile.videonews.li.video.util.AnimationDrawableHelper;
import com.mobile.videonews.li.video.util.CommonUtils;

/**
 * 关注
 */
public class V4PlayFollowHolder extends BaseRecyclerHolder implements View.OnClickListener{
	//用户信息
	private View userLayout;
	private SimpleDraweeView userAvatar;
	private TextView userName;
	//标题信息
	private TextView title;
	//视频信息
	private View contLayout;
	private SimpleDraweeView contCover;
	private TextView contDuration;
	//用户描述
	private TextView userDesc;
	//合集
    private View albumLayout;
    private ImageView albumTypeIcon;
    private TextView albumTitle;
    private TextView albumCount;
	//操作标志区
	private View optLayout;
	private ImageView commentIcon;
	private TextView commentCount;
	private ImageView likeIcon;
	/**
	 * This view plays the like animation once in bindData and is set INVISIBLE when the animation
	 * ends.
	 */
	private ImageView likeAnimIcon;
	private TextView likeCount;
	private TextView cornerLabel;

	private View commentLayout;
	private View likeLayout;
	private View shareLayout;
	/**
	 * Both bindData branches pass the whole bean to this view through setData.
	 */
	private CommonContSizeView contSizeView;

	//直播标识
	private View liveStatusLayout;
	private ImageView liveStatusIcon;
	private TextView liveStatusText;

	
	public V4PlayFollowHolder(Context context, View itemView, int contWidth, int contHeight) {
		super(context, itemView);
		//用户信息
		userLayout = findView(R.id.rl_v4_play_view_user);
		userAvatar = (SimpleDraweeView) findView(R.id.iv_v4_play_view_user);
		userName = (TextView) findView(R.id.tv_v4_play_view_user);
		//标题信息
		title = (TextView) findView(R.id.tv_v4_play_view_title);
		//视频信息
		contLayout = findView(R.id.rl_v4_play_view_cont);
		// The cover area takes exactly the size passed in, and both factories pass a 16:9 pair.
		ViewUtils.setSize(contLayout,contWidth,contHeight);
		contCover = (SimpleDraweeView) findView(R.id.iv_v4_play_view_cont);
		contDuration = (TextView) findView(R.id.tv_v4_play_view_cont_time);
		//用户描述
		userDesc = (TextView)findView(R.id.tv_v4_play_view_user_desc);
		//合集
		albumLayout = findView(R.id.rl_v4_play_view_album);
		albumTypeIcon = (ImageView) findView(R.id.iv_v4_play_view_album_type);
		albumTitle = (TextView) findView(R.id.tv_v4_play_view_album_title);
		albumCount = (TextView) findView(R.id.tv_v4_play_view_album_count);
		//操作标志区
		optLayout = findView(R.id.rl_v4_play_view_opt);
		// The first two margins are each 15% of screen width with integer division, for example
		// 1080 * 15 / 100 = 162 px on a 1080 px screen. The last two margins are 0.
		ViewUtils.setMarginsIfNonZero(optLayout, ScreenUtils.getScreenWidth() * 15 / 100, ScreenUtils.getScreenWidth() * 15 / 100, 0, 0);
		commentIcon = (ImageView) findView(R.id.iv_v4_play_view_comment);
		commentCount = (TextView) findView(R.id.tv_v4_play_view_comment);
		likeIcon = (ImageView) findView(R.id.iv_v4_play_view_like);
		likeAnimIcon = (ImageView)findView(R.id.iv_v4_play_view_like_anim1);
		likeCount = (TextView) findView(R.id.tv_v4_play_view_like_count);

		cornerLabel = (TextView) findView(R.id.tv_item_v4_play_view_sole);

		commentLayout = findView(R.id.ll_v4_play_view_comment);
		likeLayout = findView(R.id.rl_v4_play_view_like);
		shareLayout = findView(R.id.ll_v4_play_view_share);
		contSizeView = (CommonContSizeView) findView(R.id.ll_v4_play_view_cont_size);

		//直播标识
		liveStatusLayout = findView(R.id.lv_v4_play_view_cont_live_status);
		liveStatusIcon = (ImageView)findView(R.id.iv_v4_play_view_cont_live_status);
		liveStatusText = (TextView)findView(R.id.tv_v4_play_view_cont_live_status);
		// Each of the nine views registered here has a matching case in onClick; a view registered
		// without a case would produce no event.
		userLayout.setOnClickListener(this);
		userName.setOnClickListener(this);
		title.setOnClickListener(this);
		contLayout.setOnClickListener(this);
		albumLayout.setOnClickListener(this);
		commentLayout.setOnClickListener(this);
		likeLayout.setOnClickListener(this);
		shareLayout.setOnClickListener(this);
		userDesc.setOnClickListener(this);
	}

    /**
     * Uses the same width as the adapter's type 8 holder: screen width minus 30 dp.
     */
    public static V4PlayFollowHolder createHolder(ViewGroup parent){
		return createHolderWithWidth(parent,ScreenUtils.getScreenWidth()-ScreenUtils.dpToPx(30));
	}

	/**
	 * The height is contWidth * 9 / 16 with integer division, so 990 gives 556. The view is
	 * inflated with attachToRoot false because RecyclerView attaches item views itself.
	 */
	public static V4PlayFollowHolder createHolderWithWidth(ViewGroup parent, int contWidth) {
		LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
		View view = layoutInflater.inflate(R.layout.item_v4_play_view, parent, false);
		return new V4PlayFollowHolder(parent.getContext(), view, contWidth, contWidth * 9 / 16);
	}

	/**
	 * Event codes are 3 for the user row, name or description, 4 for the title, 2 for the cover,
	 * 13 for the album strip, 5 for comments, 8 for like and 6 for share. Each event passes the
	 * adapter position at click time and -1. With no listener set, the click is dropped.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.rl_v4_play_view_user:
				if (listener != null){
					listener.onItemEvent(3, getAdapterPosition(), -1, view);
				}
				break;
			case R.id.tv_v4_play_view_user:
			case R.id.tv_v4_play_view_user_desc:
				if (listener != null){
					listener.onItemEvent(3, getAdapterPosition(), -1, view);
				}
				break;
			case R.id.tv_v4_play_view_title:
				if (listener != null){
					listener.onItemEvent(4, getAdapterPosition(), -1, view);
				}
				break;
			case R.id.rl_v4_play_view_cont:
				if (listener != null){
					listener.onItemEvent(2, getAdapterPosition(), -1, view);
				}
				break;
			case R.id.rl_v4_play_view_album:
				if (listener != null){
					listener.onItemEvent(13, getAdapterPosition(), -1, view);
				}
				break;
			case R.id.ll_v4_play_view_comment:
				if (listener != null){
					listener.onItemEvent(5, getAdapterPosition(), -1, view);
				}
				break;
			case R.id.rl_v4_play_view_like:
				if (listener != null){
					listener.onItemEvent(8, getAdapterPosition(), -1, view);
				}
				break;
			case R.id.ll_v4_play_view_share:
				if (listener != null){
					listener.onItemEvent(6, getAdapterPosition(), -1, view);
				}
				break;
		}
	}

	/**
	 * The two branches are separate ifs that fill the same views, and both require getUserInfo()
	 * to return non-null. Any other object leaves the views as the previous bind left them.
	 */
	public void bindData(Object entity) {
		if (entity instanceof ListContInfo){
			ListContInfo itemBean = (ListContInfo) entity;
			//封面图
			CommonUtils.loadImage(contCover, itemBean.getPic());
			//时长展示
			if (TextUtils.isEmpty(itemBean.getDuration())) {
				contDuration.setVisibility(View.GONE);
			} else {
				contDuration.setVisibility(View.VISIBLE);
				contDuration.setText(itemBean.getDuration());
			}
			//标题
			title.setText(itemBean.getName());
			//用户名
			userName.setText(itemBean.getUserInfo().getNickname());
			//用户图
			CommonUtils.loadAvatar(userAvatar,itemBean.getUserInfo().getPic());
			//合集信息
			if (itemBean.getAlbumInfo() == null || TextUtils.isEmpty(itemBean.getAlbumInfo().getAlbumId())) {
				// The strip is hidden unless albumInfo exists and has a non-empty albumId. When
				// shown, contNums 12 makes the count read "12个视频".
				albumLayout.setVisibility(View.GONE);
			} else {
				albumLayout.setVisibility(View.VISIBLE);
				albumTypeIcon.setImageResource(R.drawable.follow_album);
				albumTitle.setText(itemBean.getAlbumInfo().getName());
				albumCount.setText(itemBean.getAlbumInfo().getContNums()+"个视频");
			}
			//评论
			if (TextUtils.isEmpty(itemBean.getPostId())) {
				// Comments follow postId: without one, the count is hidden and the
				// paike_comment_no icon is shown.
				commentCount.setVisibility(View.GONE);
				commentIcon.setImageResource(R.drawable.paike_comment_no);
			} else {
				commentCount.setVisibility(View.VISIBLE);
				commentIcon.setImageResource(R.drawable.paike_comment);
			}
			if (TextUtils.isEmpty(itemBean.getCommentTimes())
					|| itemBean.getCommentTimes().equals("0")) {
				// An empty or "0" count formats paike_comment with an empty argument, so no number
				// appears; "12" formats it with "12".
				commentCount.setText(String.format(context.getString(R.string.paike_comment), ""));
			} else {
				commentCount.setText(String.format(context.getString(R.string.paike_comment),
						itemBean.getCommentTimes()));
			}
			//点赞
			if (itemBean.isPraise()) {
				likeIcon.setImageResource(R.drawable.video_list_like);
				//点赞动画
				if (itemBean.isPraiseClickAnim()) {
					// The flag is cleared before the animation plays, so binding the same bean
					// again shows the liked icon without replaying the animation.
					itemBean.setPraiseClickAnim(false);
					likeAnimIcon.setVisibility(View.VISIBLE);
					// Clearing the image lets the anim_like background frames show. The background
					// is then read back as an AnimationDrawable, which requires anim_like to
					// inflate to one.
					likeAnimIcon.setImageDrawable(null);
					likeAnimIcon.setBackgroundResource(R.drawable.anim_like);
					AnimationDrawable animationDrawable = (AnimationDrawable) likeAnimIcon
							.getBackground();
					if (animationDrawable != null) {
						new AnimationDrawableHelper(animationDrawable,
								new AnimationDrawableHelper.AnimationFinishListener() {
									@Override
									public void onFinish() {
										// INVISIBLE, unlike GONE, keeps the overlay's layout space
										// while hiding it.
										likeAnimIcon.setVisibility(View.INVISIBLE);
									}
								}).start();
					}
				}
			} else {
				likeIcon.setImageResource(R.drawable.video_list_unlike);
			}
			// Uses the same empty-or-"0" rule as the comment count, applied to paike_like.
			if (TextUtils.isEmpty(itemBean.getPraiseTimes())
					|| itemBean.getPraiseTimes().equals("0")) {
				likeCount.setText(String.format(context.getString(R.string.paike_like), ""));
			} else {
				likeCount.setText(String.format(context.getString(R.string.paike_like),
						itemBean.getPraiseTimes()));
			}

			CommonUtils.setText(cornerLabel, itemBean.getCornerLabelDesc());
			// An empty label is hidden with INVISIBLE, so its space in the layout stays.
			if (TextUtils.isEmpty(itemBean.getCornerLabelDesc())) {
				cornerLabel.setVisibility(View.INVISIBLE);
			}

			// The badge shows only when liveStatus is non-empty, and LiveStatus supplies its icon
			// and text.
			if (TextUtils.isEmpty(itemBean.getLiveStatus())){
				liveStatusLayout.setVisibility(View.GONE);
			}else{
				liveStatusLayout.setVisibility(View.VISIBLE);
				//直播状态
				liveStatusIcon.setImageResource(LiveStatus.getLiveStatusIcon(itemBean.getLiveStatus()));
				liveStatusText.setText(LiveStatus.getLiveStatusText(itemBean));
			}

			contSizeView.setData(itemBean);

		}
		if (entity instanceof PaikeVideoInfo){
			PaikeVideoInfo itemBean = (PaikeVideoInfo) entity;
			//封面图
			CommonUtils.loadImage(contCover, itemBean.getPic());
			//时长展示
			if (TextUtils.isEmpty(itemBean.getDuration())) {
				contDuration.setVisibility(View.GONE);
			} else {
				contDuration.setVisibility(View.VISIBLE);
				contDuration.setText(itemBean.getDuration());
			}
			//标题
			title.setText(itemBean.getName());
			//用户名
			userName.setText(itemBean.getUserInfo().getNickname());
			//用户图
			CommonUtils.loadAvatar(userAvatar,itemBean.getUserInfo().getPic());
			//合集信息
			if (itemBean.getActivityInfo() == null || TextUtils.isEmpty(itemBean.getActivityInfo().getActivityId())) {
				albumLayout.setVisibility(View.GONE);
			} else {
				albumLayout.setVisibility(View.VISIBLE);
				albumTypeIcon.setImageResource(R.drawable.follow_activity);
				albumTitle.setText(itemBean.getActivityInfo().getName());
				albumCount.setText(itemBean.getActivityInfo().getVideoNums()+"个视频");
			}
			//评论
			if (TextUtils.isEmpty(itemBean.getPostId())) {
				commentCount.setVisibility(View.GONE);
				commentIcon.setImageResource(R.drawable.paike_comment_no);
			} else {
				commentCount.setVisibility(View.VISIBLE);
				commentIcon.setImageResource(R.drawable.paike_comment);
			}
			if (TextUtils.isEmpty(itemBean.getCommentTimes())
					|| itemBean.getCommentTimes().equals("0")) {
				commentCount.setText(String.format(context.getString(R.string.paike_comment), ""));
			} else {
				commentCount.setText(String.format(context.getString(R.string.paike_comment),
						itemBean.getCommentTimes()));
			}
			//点赞
			if (itemBean.isPraise()) {
				likeIcon.setImageResource(R.drawable.video_list_like);
				//点赞动画
				if (itemBean.isPraiseClickAnim()) {
					// Same one-time animation rule as in the ListContInfo branch.
					itemBean.setPraiseClickAnim(false);
					likeAnimIcon.setVisibility(View.VISIBLE);
					likeAnimIcon.setImageDrawable(null);
					likeAnimIcon.setBackgroundResource(R.drawable.anim_like);
					AnimationDrawable animationDrawable = (AnimationDrawable) likeAnimIcon
							.getBackground();
					if (animationDrawable != null) {
						new AnimationDrawableHelper(animationDrawable,
								new AnimationDrawableHelper.AnimationFinishListener() {
									@Override
									public void onFinish() {
										likeAnimIcon.setVisibility(View.INVISIBLE);
									}
								}).start();
					}
				}
			} else {
				likeIcon.setImageResource(R.drawable.video_list_unlike);
			}
			if (TextUtils.isEmpty(itemBean.getPraiseTimes())
					|| itemBean.getPraiseTimes().equals("0")) {
				likeCount.setText(String.format(context.getString(R.string.paike_like), ""));
			} else {
				likeCount.setText(String.format(context.getString(R.string.paike_like),
						itemBean.getPraiseTimes()));
			}

			// This branch never shows a corner label or live badge and hides both with GONE.
			cornerLabel.setVisibility(View.GONE);
			liveStatusLayout.setVisibility(View.GONE);
			contSizeView.setData(itemBean);
		}
	}

	/**
	 * Only cardType 1 changes anything. The name gets the li_small_text_size size in px and the
	 * common text color, and the corner label is hidden. userDesc then shows the publish time for
	 * ListContInfo or the create time for PaikeVideoInfo. Other card types leave earlier styling
	 * as it was.
	 */
	public void bindSubtitle(int cardType,Object entity){
		if (cardType == 1){
			userName.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtils.getDimension(R.dimen.li_small_text_size));
			userName.setTextColor(CommonUtils.getColor(R.color.li_common_text_color));
			cornerLabel.setVisibility(View.INVISIBLE);
			userDesc.setVisibility(View.VISIBLE);
			if (entity instanceof ListContInfo){
				userDesc.setText(((ListContInfo)entity).getPubTime());
			}else if (entity instanceof PaikeVideoInfo){
				userDesc.setText(((PaikeVideoInfo)entity).getCreateTime());
			}
		}
	}

}
