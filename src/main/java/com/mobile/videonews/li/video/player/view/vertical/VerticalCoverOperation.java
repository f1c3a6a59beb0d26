/*
 * Shows the praise, share and comment buttons over the vertical player and forwards taps to a
 * PlayerEventListener. setData must run before any tap or showPraise, since both read the stored
 * detail, and setMediaControl must run before any tap. setData picks the bar's bottom margin from
 * the live state. It also decides which buttons appear from the post info, live cancellation and
 * the close flags.
 */
package com.mobile.videonews.li.video.player.view.vertical;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.net.http.api.ApiRequests;
import com.mobile.videonews.li.video.net.http.protocol.common.CommentInfo;
import com.mobile.videonews.li.video.net.http.protocol.detail.DetailProtocol;
import com.mobile.videonews.li.video.player.control.PlayerEventListener;
import com.mobile.videonews.li.video.util.LiveStatusUtil;
import com.mobile.videonews.li.video.widget.praise.PeriscopeLayout;

public class VerticalCoverOperation extends RelativeLayout implements View.OnClickListener {

	private View shareLayout;
    private ImageView shareIcon;
	private View praiseLayout;
    private ImageView praiseIcon;
	private View commentLayout;
    private View liveLayout;

	private PeriscopeLayout praiseAnimation;
	private DetailProtocol detail;
    private PlayerEventListener mediaControl;


    public void setMediaControl(PlayerEventListener mediaControl) {
        this.mediaControl = mediaControl;
    }

	public VerticalCoverOperation(Context context) {
		super(context);
		initView(context);
	}

	public VerticalCoverOperation(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public VerticalCoverOperation(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		View.inflate(context, R.layout.vertical_cover_operation, this);
        liveLayout=findViewById(R.id.ll_layout_li_play_operation);
        // Default 24dp margin until setData picks the value for the live state.
        ViewUtils.setMarginsIfNonZero(liveLayout, 0, 0, 0, ScreenUtils.dp(24));

        praiseLayout = findViewById(R.id.rl_li_play_operation_praise);
        praiseIcon = findViewById(R.id.iv_li_play_operation_praise);
		shareLayout = findViewById(R.id.rl_li_play_operation_share);
        shareIcon = findViewById(R.id.iv_li_play_operation_share);
		commentLayout = findViewById(R.id.rl_li_play_operation_comment);

		praiseAnimation = findViewById(R.id.praise);

		// Listeners go on the praise and share icons but on the whole comment layout; onClick
		// matches exactly these ids.
		praiseIcon.setOnClickListener(this);
		shareIcon.setOnClickListener(this);
		commentLayout.setOnClickListener(this);
	}

	public void setData(DetailProtocol detailProtocol) {
		detail = detailProtocol;
        
        // Live content sits 24dp from the bottom and other states 64dp, the same values
        // VerticalCoverComment uses for its list.
        if (LiveStatusUtil.isLiving(detailProtocol.getContent().getLiveInfo())) {
            ViewUtils.setMarginsIfNonZero(liveLayout, 0, 0, 0, ScreenUtils.dp(24));
        } else {
            ViewUtils.setMarginsIfNonZero(liveLayout, 0, 0, 0, ScreenUtils.dp(64));
        }


        // This method can only make the comment button visible, never hide it, so its starting
        // visibility comes from the layout.
        if (detailProtocol.getPostInfo() != null
                && !TextUtils.isEmpty(detailProtocol.getPostInfo().getPostId())
                && !LiveStatusUtil.isLiveCancelled(detailProtocol.getContent().getLiveInfo())) {
			commentLayout.setVisibility(VISIBLE);
		}

		// A close flag of exactly "1" hides the whole layout; any other value, including null,
		// leaves it unchanged.
		if ("1".equals(detailProtocol.getContent().getCloseShare())) {
			shareLayout.setVisibility(View.GONE);
		}
		if ("1".equals(detailProtocol.getContent().getClosePraise())) {
			praiseLayout.setVisibility(View.GONE);
		}
	}

	public void showPraise(int pressCount) {
		if (praiseAnimation != null) {
			int left = ScreenUtils.dp(40);
			int bottom;
			// Hearts start 40dp lower when live, 160dp versus 200dp, matching the 40dp smaller
			// bottom margin (24dp versus 64dp).
			if(LiveStatusUtil.isLiving(detail.getContent().getLiveInfo())) {
                bottom = ScreenUtils.dp(160);
            } else {
                bottom = ScreenUtils.dp(200);
            }
			praiseAnimation.startPraise(pressCount, left, bottom);
		}
	}

    public View getShareIconView() {
        return shareIcon;
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_li_play_operation_praise:
			showPraise(2);
            // The request goes out with a null callback, so its result is not observed here.
            ApiRequests.praiseCont(detail.getContent().getContId(), null);
            mediaControl.onDestroy();
			break;
        case R.id.rl_li_play_operation_comment:
            // Only the post id is filled in, and it is handed to onCommentReceived with code 1;
            // post info exists here because the button is shown only when it does.
            CommentInfo commentInfo = new CommentInfo();
            commentInfo.setPostId(detail.getPostInfo().getPostId());
            mediaControl.onCommentReceived(1, commentInfo);
            break;
		case R.id.iv_li_play_operation_share:
            mediaControl.onPause();
			break;
		}
	}
}
