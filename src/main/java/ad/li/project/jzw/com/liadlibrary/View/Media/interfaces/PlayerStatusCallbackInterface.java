package ad.li.project.jzw.com.liadlibrary.View.Media.interfaces;

/**
 * Events of the shared player, sent to the view that owns it.
 */
public interface PlayerStatusCallbackInterface {
    void stateChanged(int playState);

    void onPrepared();

    void onCompletion();

    /** Another view has taken the player over. */
    void onPlayerChanged();

    /** Position and duration in ms, about once a second while playing. */
    void onProgressChange(long position, long duration);

    void onVideoSizeChanged(int width, int height);

    boolean onInfo(int what, int extra);

    boolean onError(int what, int extra);
}
