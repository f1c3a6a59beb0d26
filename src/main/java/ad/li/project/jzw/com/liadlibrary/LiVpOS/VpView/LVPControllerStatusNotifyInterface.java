package ad.li.project.jzw.com.liadlibrary.LiVpOS.VpView;

import java.util.Map;

/**
 * Actions the ad views ask of the host, as "actType"/"actValue" pairs: vpRequestStatus ("1"/"0"),
 * pauseVideo, resumeVideo, openLink (the url).
 */
public interface LVPControllerStatusNotifyInterface {
    void lvp_interfaceActionNotify(Map<String, String> params);
}
