/*
 * Shows a share panel with the shared item's title and a LiPlayShareView. The PlayerEventListener
 * set here is also handed to that share view, and a tap on the container itself calls isPlaying
 * then onStopRequested.
 */
package com.mobile.videonews.li.video.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.li.libaseplayer.base.PlayerConstants;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.player.control.PlayerEventListener;

public class LiPlayShareContainer extends RelativeLayout implements View.OnClickListener {

    private PlayerEventListener       containerListener;
    private TextView shareArtcileName;

    private LiPlayShareView shareBtn;

    public LiPlayShareContainer(Context context) {
        super(context);
        initView(context);
    }

    public LiPlayShareContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LiPlayShareContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setLiPlayContainerInterface(PlayerEventListener containerListener) {
        this.containerListener=containerListener;
        // Forwarded so the share view reports to the same listener; shareBtn is already found
        // because the constructors run initView first.
        shareBtn.setLiPlayContainerInterface(containerListener);
    }

    private void initView(Context context){
        // Inflating with this as root returns the container, so the click listener covers the
        // whole panel.
        LayoutInflater.from(context).inflate(R.layout.layout_li_play_share_container, this).setOnClickListener(this);
        shareArtcileName = (TextView) findViewById(R.id.tv_share_container_name);
        shareBtn = (LiPlayShareView)findViewById(R.id.view_li_play_share);
    }

    /**
     * The title is prefixed with "分享 | "; VERTICAL mode allows two lines, and any other mode, or
     * null, allows one. The share view then refreshes its icons.
     */
    public void setShareName(String shareName, PlayerConstants.PlayMode playMode){
        shareArtcileName.setText("分享 | "+shareName);
        if(playMode!=null && playMode.equals(PlayerConstants.PlayMode.VERTICAL)){
            shareArtcileName.setMaxLines(2);
        }else{
            shareArtcileName.setMaxLines(1);
        }
        shareBtn.refreshIcons();
    }

    @Override
    public void onClick(View view) {
        int id=view.getId();
        if(containerListener!=null){
            containerListener.isPlaying();
            containerListener.onStopRequested();
        }
    }
}
