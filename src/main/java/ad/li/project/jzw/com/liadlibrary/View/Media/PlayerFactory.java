package ad.li.project.jzw.com.liadlibrary.View.Media;

import ad.li.project.jzw.com.liadlibrary.View.Media.interfaces.LiMediaPlayerControllerInterface;

import android.content.Context;

/**
 * The ad video views share one player; the view set as its status callback owns it.
 */
public class PlayerFactory {

    public static LiMediaPlayerControllerInterface getMediaPlayer(Context context) {
        return LiMediaPlayer.getInstance(context);
    }
}
