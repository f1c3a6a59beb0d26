package ad.li.project.jzw.com.liadlibrary.View.Media.interfaces;

/**
 * Play state changes (the player's state codes, repeats dropped) and progress (ms) of one ad video
 * view.
 */
public interface MelsaNorStatusChangeInterface {
    void videoStatusChange(int status);

    void videoProgressChange(long currentPosition, long duration);
}
