/*
 * Plays a guide over a share button: the button shrinks, a same-sized overlay icon bounces in its
 * place, then the button takes the guide image and the overlay later shrinks away. start() queues
 * a show message ten seconds out. The handler checks the host's young mode and share data,
 * positions the 40dp overlay at the target's screen location, builds the animators and starts the
 * target shrink, whose end starts the bounce. When the bounce ends, iconReady turns true and an
 * overlay shrink is queued ten seconds later. iconReady decides whether hideShareIcon() acts and
 * whether start() shows the target at once; restoreTarget() clears it and may queue the guide
 * again.
 */
package com.mobile.videonews.li.video.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.li.libaseplayer.base.PlayerConstants;
import com.mobile.li.mobilelog.logging.Logger;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.ads.YoungModeManager;
import com.mobile.videonews.li.video.player.model.PlayData;

/** 分享图标跳动引导动画 */
public class ShareIconAnimator {
    private final int MSG_SHOW_ICON = 0;
    private final int MSG_START_ANIMATION = 1;
    /**
     * Used both for the wait before the guide first appears and for the wait between the bounce
     * ending and the overlay shrink.
     */
    private final int SHOW_DELAY_MS = 10000;
    /**
     * False until the bounce ends; while false, hideShareIcon() does nothing and start() queues a
     * new guide instead of showing the target directly.
     */
    private boolean iconReady;
    private ViewGroup parent;
    private View target;
    private ImageView shareIcon;
    private GuideHost host;
    private AnimatorSet hideAnimator;
    private AnimatorSet bounceAnimator;
    private AnimatorSet shrinkAnimator;
    /**
     * The overlay is added to parent here, 40dp square and invisible, and later placed at the
     * target's screen coordinates; clicks on it are forwarded to target.performClick() so it acts
     * like the button it covers.
     */
    public ShareIconAnimator(ViewGroup parent, View target, GuideHost host) {
        this.parent = parent;
        this.target = target;
        this.host = host;
        iconReady = false;

        hideAnimator = null;
        bounceAnimator = null;
        shrinkAnimator = null;

        shareIcon = new ImageView(parent.getContext());
        shareIcon.setVisibility(View.INVISIBLE);
        shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               target.performClick();
            }
        });

        int width = ScreenUtils.dpToPx(40);
        int height = width;
        parent.addView(shareIcon, width, height);
        shareIcon.setImageResource(R.drawable.share_wx_normal);
    }

    /**
     * Built without an explicit Looper, so the handler binds to the looper of the thread that
     * creates this object, and its messages are handled there.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MSG_SHOW_ICON) {
                //恢复分享图标
                reset();

                // reset() drops any other queued show message, so a burst of start() calls leads
                // to a single guide run.
                PlayData playInfo = null;
                if (null != host) {                    
                    playInfo = host.getPlayerInfo();
                }

                if (YoungModeManager.getInstance().isYoungModeOn()) {
                    return true;
                }
               
                // Only a present play item with no share info stops the guide; a null host or play
                // item lets it continue.
                if (null != playInfo && null == playInfo.getShareInfo()) {
                    return true;
                }
                // A zero coordinate on either axis is taken to mean the target is not laid out
                // yet, so positioning is retried once after 2000 ms; that retry runs whatever the
                // location is by then.
                int[] iconLocation = new int[2];
                target.getLocationOnScreen(iconLocation);
                Logger.error("******", "iconView: " + iconLocation[0] + " " + iconLocation[1]);
                if (iconLocation[0] != 0 && iconLocation[1] != 0) {
                    positionShareIcon();
                } else {
                    //页面还没ready
                    parent.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            positionShareIcon();
                        }
                    }, 2000);
                }
            } else {
                // Posted only after a bounce ends; it starts the 100 ms shrink that hides the
                // overlay, and hideShareIcon() removes it while still pending.
                if (msg.what == MSG_START_ANIMATION) {
                    if (null != shrinkAnimator) {
                        shrinkAnimator.start();
                    }
                }
            }
            return true;
        }
    });
    /**
     * Only in FULLSCREEN or VERTICAL mode are the overlay aligned and the sequence started; in any
     * other mode, or with no host, nothing is built and the target keeps its look.
     */
    private void positionShareIcon() {
        //只在全屏或竖屏模式下显示
        if (null != host && (PlayerConstants.PlayMode.FULLSCREEN.equals(host.getScreenMode()) || PlayerConstants.PlayMode.VERTICAL.equals(host.getScreenMode()))) {
            int[] targetPos = new int[2];
            target.getLocationOnScreen(targetPos);
            int[] parentPos = new int[2];
            parent.getLocationOnScreen(parentPos);
            // X becomes parent-relative only on notch screens in fullscreen with parent shifted
            // right, e.g. target at screen x 300 and parent at 80 gives 220; otherwise the screen
            // x is used, and y is always the screen y.
            if (ScreenUtils.isNotchScreen() && PlayerConstants.PlayMode.FULLSCREEN.equals(host.getScreenMode()) && parentPos[0] > 0) {
                shareIcon.setX(targetPos[0] - parentPos[0]);
            } else {
                shareIcon.setX(targetPos[0]);
            }
            shareIcon.setY(targetPos[1]);
            buildAnimators();
            if (null != hideAnimator) {
                hideAnimator.start();
            }
        }
    }
    /**
     * After a completed bounce this only restores the target's guide image and full scale, with no
     * new delay.
     */
    public void start() {
        if (null == parent || null == target) {
            return;
        }
        if (null != shareIcon) {
            shareIcon.setVisibility(View.INVISIBLE);
        }
        if (iconReady) {
            showTarget();
        } else if (null != handler) {
            //延时10秒执行
            handler.sendEmptyMessageDelayed(MSG_SHOW_ICON, SHOW_DELAY_MS);
        }

    }
    /**
     * Cancels a queued show message; the overlay is hidden only when iconReady is true, through
     * hideShareIcon().
     */
    public void reset() {
        if (null != handler) {
            handler.removeMessages(MSG_SHOW_ICON);
        }

        hideShareIcon();
    }


    public void hide() {
        hideShareIcon();
    }

    public void hideShareIcon() {
        if (!iconReady) {
            return;
        }
        if (null != handler) {
            handler.removeMessages(MSG_START_ANIMATION);
        }
        if (null != shareIcon) {
            shareIcon.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * If the guide had completed, iconReady is cleared and, in FULLSCREEN or VERTICAL mode,
     * start() queues a fresh guide ten seconds later.
     */
    public void restoreTarget() {
        if (null != target) {
            if (target instanceof ImageView) {
                ((ImageView) target).setImageResource(R.drawable.operation_share);
            } else {
                target.setBackgroundResource(R.drawable.operation_share);
            }
            if (null != shareIcon) {
                shareIcon.setVisibility(View.INVISIBLE);
            }
            if (iconReady) {
                iconReady = false;

                PlayerConstants.PlayMode playMode = null;
                if (null != host) {
                    playMode = host.getScreenMode();
                }
                if ((PlayerConstants.PlayMode.FULLSCREEN.equals(playMode) || PlayerConstants.PlayMode.VERTICAL.equals(playMode))) {
                    start();
                }
            }
        }
    }

    /**
     * Undoes the 0.6 scale left by hideAnimator and puts the guide image on the target.
     */
    private void showTarget() {
        if (null != target) {
            target.setVisibility(View.VISIBLE);
            
            target.setScaleX(1.0F);
            target.setScaleY(1.0F);
            if (target instanceof ImageView) {
                ((ImageView) target).setImageResource(R.drawable.share_wx_normal);
            } else {
                target.setBackgroundResource(R.drawable.share_wx_normal);
            }
        }
    }

    private void buildAnimators() {
        hideAnimator = new AnimatorSet();
        hideAnimator.playTogether(
                ObjectAnimator.ofFloat(target, "scaleX", 0.6F),
                ObjectAnimator.ofFloat(target, "scaleY", 0.6F)
        );
        hideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                //开启跳动动画
                if (null != bounceAnimator) {
                    // The target is hidden and the overlay shown in the same callback, so the
                    // overlay takes its place with no gap.
                    target.setVisibility(View.INVISIBLE);
                    shareIcon.setVisibility(View.VISIBLE);
                    bounceAnimator.start();
                }
            }
        });
        hideAnimator.setDuration(100);

        bounceAnimator = new AnimatorSet();

        AnimatorSet subBounceAnimator = new AnimatorSet();
        // The explicit first keyframe 0.6 starts the bounce at the size the target was shrunk to,
        // even if an earlier shrink left the overlay at 0.4; it overshoots to 1.2 and settles at
        // 1.0 over 1000 ms.
        subBounceAnimator.playTogether(
                ObjectAnimator.ofFloat(shareIcon, "scaleX", 0.6F, 1.2F, 0.8F, 1.1F, 0.9F, 1.0F),
                ObjectAnimator.ofFloat(shareIcon, "scaleY", 0.6F, 1.2F, 0.8F, 1.1F, 0.9F, 1.0F)
        );
        bounceAnimator.play(subBounceAnimator);
        bounceAnimator.setDuration(1000);

        bounceAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                //再次显示分享图标
                showTarget();
                // Set after showTarget() so that the hideShareIcon() call below is not skipped.
                iconReady = true;
                // When the host asks to skip the guide, the overlay is hidden at once and no
                // shrink is queued.
                if (null != target && null != host && host.shouldSkipGuide()){
                	hideShareIcon();
                	return;
                }
                //开启定时启动动画的消息
                handler.sendEmptyMessageDelayed(MSG_START_ANIMATION, SHOW_DELAY_MS);
            }
        });

        shrinkAnimator = new AnimatorSet();
        shrinkAnimator.playTogether(
                ObjectAnimator.ofFloat(shareIcon, "scaleX", 0.4F),
                ObjectAnimator.ofFloat(shareIcon, "scaleY", 0.4F)
        );

        shrinkAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                shareIcon.setVisibility(View.INVISIBLE);
            }
        });
        shrinkAnimator.setDuration(100);
    }

    public interface GuideHost {
    	boolean shouldSkipGuide();
    	PlayerConstants.PlayMode getScreenMode();
        PlayData getPlayerInfo();
    }
    
    
}
