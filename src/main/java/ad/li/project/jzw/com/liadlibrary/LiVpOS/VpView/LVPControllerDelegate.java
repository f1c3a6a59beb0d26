/*
 * Declares the contract between LiVPView and its host: the action names LiVPView reads from the
 * "act" field of script requests, the status codes it moves through, and the callbacks it forwards
 * for creating a view, driving the player timer, pausing or resuming the player, logging and
 * monitoring.
 */
package ad.li.project.jzw.com.liadlibrary.LiVpOS.VpView;

import org.luaj.vm2.LuaTable;

import java.util.Map;

public interface LVPControllerDelegate {
    /**
     * Compared against the "act" string of the table given to LiVPView.sendNativeAction. Any other
     * value is ignored there.
     */
    String LIVP_ACTION_CREATE_VIEW = "createView";
    String LIVP_ACTION_PAUSE_VIEW = "pauseView";
    String LIVP_ACTION_RESUME_VIEW = "resumeView";


    /**
     * LiVPView moves from INIT to REQUEST_LUA, then to a success or error code for the script
     * download and the script run, then to a download code. stop() sets DESTROY.
     */
    enum LiVpStatusCode {
        INIT,                 // 初始状态
        REQUEST,              // 播放器请求数据
        REQUEST_SUCCESS,
        REQUEST_ERROR,
        NO_AD,                // 播放器无广告投放位
        REQUEST_LUA,          // 请求 lua，准备加载创意
        REQUEST_LUA_SUCCESS,  // lua 请求成功
        REQUEST_LUA_ERROR,    // lua 请求失败
        RUN_LUA_SUCCESS,      // 加载 lua 创意成功
        RUN_LUA_ERROR,        //　加载 lua 创意失败
        DOWNLOAD_SUCCESS,     // 下载资源成功
        DOWNLOAD_ERROR,       // 下载资源失败
        DESTROY,              // 创意销毁
    }

    /**
     * lua 要求创建创意
     *
     * @param adData 广告
     */
    void createVPView(LuaTable adData);

    void startPlayerTimer();

    void stopPlayerTimer();

    void videoPlayerPause();

    void videoPlayerResume();

    /**
     * 日志
     */
    void onAdLog(Map<String, Object> parmas);

    void onAdLogDelay(Map<String, Object> logInfo);

    void onAdMonitor(String url);

    void adActionExpClickLog(LuaTable data);

    void adActionLog(LuaTable data);

    void adActionSimpleClick(String url);

    // 更新广告内容
    void updateADContent(String cid);

    long videoPlayerCurrentDuration();
}
