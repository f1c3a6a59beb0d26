package ad.li.project.jzw.com.liadlibrary.Net.Protocol;

import java.io.Serializable;

/**
 * Base of the ad server's parsed responses.
 */
public class LiAdBaseProtocol implements Serializable {
}
