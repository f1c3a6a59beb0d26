/*
 * A video-action log record: an AppActionLog whose action type is fixed to "AppActionVideo",
 * carrying a VideoMintorActionInfo plus the page and area scene where the action happened, all
 * held through plain getters and setters.
 */
package com.mobile.li.mobilelog.bean;

import com.mobile.li.mobilelog.bean.info.appActionInfo.VideoMintorActionInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.AreaInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.PageInfo;

public class AppActionVideoLog extends AppActionLog{
    private VideoMintorActionInfo videoMintorActionInfo;

    private PageInfo pageInfo;

    private AreaInfo areaInfo;

    /**
     * Tags every instance at construction, so callers only fill in the three info fields, each of
     * which stays null until its setter is called.
     */
    public AppActionVideoLog(){
        setLog_action_type("AppActionVideo");
    }

    public VideoMintorActionInfo getVideoMintorActionInfo() {
        return videoMintorActionInfo;
    }

    public void setVideoMintorActionInfo(VideoMintorActionInfo videoMintorActionInfo) {
        this.videoMintorActionInfo = videoMintorActionInfo;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

    public AreaInfo getAreaInfo() {
        return areaInfo;
    }

    public void setAreaInfo(AreaInfo areaInfo) {
        this.areaInfo = areaInfo;
    }
}
