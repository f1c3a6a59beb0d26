/*
 * Shows four share targets and forwards taps on them to a PlayerEventListener set through
 * setLiPlayContainerInterface. Each constructor inflates view_play_share_container and wires the
 * four containers to this view's onClick, so the listener can be attached later; taps made before
 * then are dropped. refreshIcons is separate from construction. The owner calls it to switch each
 * icon between its active selector and a greyed-out drawable, depending on whether WeChat and QQ
 * are installed.
 */
package com.mobile.videonews.li.video.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.player.control.PlayerEventListener;
import com.mobile.videonews.li.video.util.CommonUtils;

/**
 * 视频分享布局
 */
public class LiPlayShareView extends RelativeLayout implements View.OnClickListener {

    /**
     * Receives share taps. It is null until set, and every click case checks for null, so taps are
     * ignored until a listener is attached.
     */
    private PlayerEventListener containerInterface;

    private View wechatContainer,friendContainer,qqContainer,weiboContainer;
    private ImageView wechatIcon,friendIcon,qqIcon,weiboIcon;

    public LiPlayShareView(Context context) {
        super(context);
        initView(context);
    }

    public LiPlayShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LiPlayShareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setLiPlayContainerInterface(PlayerEventListener containerInterface) {
        this.containerInterface = containerInterface;
    }

    /**
     * The containers, not the icons, get the click listener, so the whole target area is tappable.
     * The icon fields are kept only so refreshIcons can change their images.
     */
    private void initView(Context context) {
        inflate(context, R.layout.view_play_share_container, this);
        wechatContainer = findViewById(R.id.ll_share_container_to_wechat);
        friendContainer = findViewById(R.id.ll_share_container_to_friend);
        qqContainer = findViewById(R.id.ll_share_container_to_qq);
        weiboContainer = findViewById(R.id.ll_share_container_to_weibo);
        wechatIcon = findViewById(R.id.iv_share_container_to_wechat);
        friendIcon = findViewById(R.id.iv_share_container_to_friend);
        qqIcon = findViewById(R.id.iv_share_container_to_qq);
        weiboIcon = findViewById(R.id.iv_share_container_to_weibo);

        wechatContainer.setOnClickListener(this);
        friendContainer.setOnClickListener(this);
        qqContainer.setOnClickListener(this);
        weiboContainer.setOnClickListener(this);
    }

    /**
     * One WeChat check decides both the WeChat and the friend icon; QQ has its own check. Nothing
     * here changes the Weibo icon. The check uses the application instance rather than this view's
     * context.
     */
    public void refreshIcons(){
        if (!CommonUtils.isWeChatInstalled(MelsaNorApplication.getInstance())) {
            wechatIcon.setImageResource(R.drawable.share_wx_normal_no);
            friendIcon.setImageResource(R.drawable.share_friend_normal_no);
        } else {
            wechatIcon.setImageResource(R.drawable.play_share_wechat_selector);
            friendIcon.setImageResource(R.drawable.play_share_friend_selector);
        }
        if (CommonUtils.isQqInstalled(MelsaNorApplication.getInstance())){
            qqIcon.setImageResource(R.drawable.play_share_qq_selector);
        }else {
            qqIcon.setImageResource(R.drawable.share_qq_normal_no);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_share_container_to_wechat: {
                if (containerInterface != null)
                    containerInterface.onShareToWechat();
                break;
            }
            case R.id.ll_share_container_to_friend: {
                if (containerInterface != null)
                    containerInterface.onStop();
                break;
            }
            case R.id.ll_share_container_to_qq: {
                if (containerInterface != null)
                    containerInterface.onShareToQq();
                break;
            }
            case R.id.ll_share_container_to_weibo: {
                if (containerInterface != null)
                    containerInterface.onReplay();
                break;
            }
            default:
                break;
        }
    }
}
