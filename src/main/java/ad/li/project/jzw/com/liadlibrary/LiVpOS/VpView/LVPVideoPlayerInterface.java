package ad.li.project.jzw.com.liadlibrary.LiVpOS.VpView;

/**
 * The host player, polled so the ad views follow its progress (ms).
 */
public interface LVPVideoPlayerInterface {
    /** Duration of the playing video in ms. */
    long lvp_videoPlayerCurrentDuration();

    /** Current position in ms; a negative value means unknown, and the tick is skipped. */
    long lvp_videoPlayerCurrentTime();
}
