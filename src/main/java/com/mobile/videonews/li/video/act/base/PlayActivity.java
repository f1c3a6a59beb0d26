/*
 * Base activity whose player view is built as the app's LiMediaPlayerView, with list playback left
 * to BaseListPlayAty.
 */
package com.mobile.videonews.li.video.act.base;

import com.li.libaseplayer.base.BaseLiMediaPlayerView;
import com.li.libaseplayer.base.BaseListPlayAty;
import com.mobile.videonews.li.video.player.view.LiMediaPlayerView;

public abstract class PlayActivity extends BaseListPlayAty {

    @Override
    protected BaseLiMediaPlayerView createPlayerView() {
        return new LiMediaPlayerView(this);
    }
}
