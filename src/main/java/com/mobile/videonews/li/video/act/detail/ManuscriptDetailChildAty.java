package com.mobile.videonews.li.video.act.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentTransaction;

import com.li.libaseplayer.base.PlayerConstants;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.base.ListPlayAty;
import com.mobile.videonews.li.video.frag.detail.VerDetailFragment;
import com.mobile.videonews.li.video.player.view.LiMediaPlayerView;

/**
 * Video detail page opened on its own (push, link, search, history...): the detail fragment a
 * list screen shows over its list, here filling the whole screen with its own player. The intent
 * extras are the fragment's arguments: contId, topPicUrl, animTag, mRectBean, cardSize,
 * locationToComment, forwordType, aspectRatio. Closing the detail closes the screen.
 */
public class ManuscriptDetailChildAty extends ListPlayAty {

    @Override
    public int getLayoutId() {
        return R.layout.activity_manuscript_detail;
    }

    @Override
    protected RelativeLayout getRootContainer() {
        return (RelativeLayout) findViewById(R.id.layout_root);
    }

    @Override
    public void handleIntent(Intent intent) {
    }

    @Override
    public void initView() {
    }

    @Override
    public void initListener() {
        initViews();
        showDetail(getIntent().getExtras());
    }

    /**
     * Whether the content plays from its downloaded copy.
     */
    protected boolean isLocalVideo() {
        return false;
    }

    private void showDetail(Bundle extras) {
        Bundle bundle = extras == null ? new Bundle() : new Bundle(extras);
        // Nothing plays yet on this screen, so the detail starts its own playback.
        bundle.putBoolean("initVideoPlayGoOn", false);
        bundle.putBoolean("localVideo", isLocalVideo());

        // The player starts in the 16:9 head of the detail.
        if (playerView.getParent() != null) {
            ((ViewGroup) playerView.getParent()).removeView(playerView);
        }
        rootLayout.addView(playerView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ScreenUtils.getScreenWidth() * 9 / 16));
        playerView.setPlayMode(PlayerConstants.PlayMode.NORMAL);
        playerView.setVideoPlayCallback(null);

        detailFragment = new VerDetailFragment();
        detailFragment.setVideoView((LiMediaPlayerView) playerView);
        detailFragment.setBasePlayer(orientationHelper);
        detailFragment.setArguments(bundle);
        findViewById(R.id.common_detail_content).setVisibility(View.VISIBLE);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.common_detail_content, detailFragment);
        transaction.show(detailFragment);
        detailFragment.lazyLoad();
        transaction.commit();
        setListPlayEnabled(false);
    }

    /**
     * The detail is the whole screen: closing it ends the screen.
     */
    @Override
    protected void closeDetail() {
        super.closeDetail();
        finish();
    }

    /**
     * The detail switched the player into or out of its vertical (portrait full screen) mode.
     */
    public void setVerticalMode(boolean vertical) {
        inVerticalMode = vertical;
    }

    @Override
    public void restartWork() {
    }

    @Override
    public void startWork() {
    }

    @Override
    public void stopWork() {
    }

    public void onItemSelected(int position) {
    }

    public void onShareClick() {
    }

    public void onProgress(int progress) {
    }

    public void onCompletion() {
    }
}
