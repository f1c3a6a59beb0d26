/*
 * Groups ten independent nested info objects from one response into a single protocol object.
 * Unlike the list-based protocols, no field here gets a default: any section the response omits
 * stays null through both passes and comes back as null from its getter, so callers have to check.
 * invalidate and operateData each call the superclass step first, then forward to every present
 * section in the same fixed order.
 */
package com.mobile.videonews.li.video.net.http.protocol.loading;

import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;
import com.mobile.videonews.li.video.net.http.protocol.common.AdLocInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.AppShareInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.ConfigInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.LoadingInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.MqttInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.PaikeMapInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.QupaiResInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.StaticHtmls;
import com.mobile.videonews.li.video.net.http.protocol.common.VersionInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.YoungModeInfo;

public class LoadingProtocol extends BaseProtocol {


    /**
     * Every one of these fields may be null; neither invalidate nor operateData creates a default
     * for any of them.
     */
    private LoadingInfo loadingInfo;
    private StaticHtmls staticHtmls;
    private VersionInfo versionInfo;
    private ConfigInfo configInfo;
    private PaikeMapInfo paikeMapInfo;
    private AppShareInfo appShareInfo;
    private QupaiResInfo qupaiRes;
    private YoungModeInfo youngModeInfo;
    private AdLocInfo startupAdLocInfo;
    private MqttInfo mqtt;

    /**
     * Validates each non-null section by calling its own invalidate, after BaseProtocol's; a
     * missing section is skipped rather than created, so a later getter can still return null.
     */
    @Override
    public void invalidate() {
        super.invalidate();
        if (null != loadingInfo) {
            loadingInfo.invalidate();
        }
        if (null != staticHtmls) {
            staticHtmls.invalidate();
        }
        if (null != versionInfo) {
            versionInfo.invalidate();
        }
        if (null != configInfo) {
            configInfo.invalidate();
        }
        if (null != paikeMapInfo) {
            paikeMapInfo.invalidate();
        }
        if (null != appShareInfo) {
            appShareInfo.invalidate();
        }
        if (null != qupaiRes){
            qupaiRes.invalidate();
        }

        if (null != youngModeInfo){
            youngModeInfo.invalidate();
        }
        if (null != startupAdLocInfo){
            startupAdLocInfo.invalidate();
        }
        if (null != mqtt) {
            mqtt.invalidate();
        }
    }

    /**
     * Mirrors invalidate's null checks and order, so a section is post-processed only if it was
     * present. Because of these checks this pass does not throw on a missing section even if
     * invalidate has not run.
     */
    @Override
    public void operateData() {
        super.operateData();
        if (null != loadingInfo) {
            loadingInfo.operateData();
        }
        if (null != staticHtmls) {
            staticHtmls.operateData();
        }
        if (null != versionInfo) {
            versionInfo.operateData();
        }
        if (null != configInfo) {
            configInfo.operateData();
        }
        if (null != paikeMapInfo) {
            paikeMapInfo.operateData();
        }
        if (null != appShareInfo) {
            appShareInfo.operateData();
        }
        if (null != qupaiRes){
            qupaiRes.operateData();
        }

        if (null != youngModeInfo){
            youngModeInfo.operateData();
        }

        if (null != startupAdLocInfo){
            startupAdLocInfo.operateData();
        }

        if (null != mqtt) {
            mqtt.operateData();
        }

    }

    /**
     * Like every getter here, returns null when the response carried no such section, since
     * neither pass substitutes an empty object.
     */
    public YoungModeInfo getYoungModeInfo() {
        return youngModeInfo;
    }

    public void setYoungModeInfo(YoungModeInfo youngModeInfo) {
        this.youngModeInfo = youngModeInfo;
    }

    public LoadingInfo getLoadingInfo() {
        return loadingInfo;
    }

    public void setLoadingInfo(LoadingInfo loadingInfo) {
        this.loadingInfo = loadingInfo;
    }

    public StaticHtmls getStaticHtmls() {
        return staticHtmls;
    }

    public void setStaticHtmls(StaticHtmls staticHtmls) {
        this.staticHtmls = staticHtmls;
    }

    public VersionInfo getVersionInfo() {
        return versionInfo;
    }

    public void setVersionInfo(VersionInfo versionInfo) {
        this.versionInfo = versionInfo;
    }

    public ConfigInfo getConfigInfo() {
        return configInfo;
    }

    public void setConfigInfo(ConfigInfo configInfo) {
        this.configInfo = configInfo;
    }

    public PaikeMapInfo getPaikeMapInfo() {
        return paikeMapInfo;
    }

    public void setPaikeMapInfo(PaikeMapInfo paikeMapInfo) {
        this.paikeMapInfo = paikeMapInfo;
    }

    public AppShareInfo getAppShareInfo() {
        return appShareInfo;
    }

    public void setAppShareInfo(AppShareInfo appShareInfo) {
        this.appShareInfo = appShareInfo;
    }

    public QupaiResInfo getQupaiRes() {
        return qupaiRes;
    }

    public void setQupaiRes(QupaiResInfo qupaiRes) {
        this.qupaiRes = qupaiRes;
    }

    /**
     * startupAdLocInfo has the same AdLocInfo type that V4LocalChannelListProtocol holds as
     * adLocInfo, and like it is validated and processed only when non-null.
     */
    public AdLocInfo getStartupAdLocInfo() {
        return startupAdLocInfo;
    }

    public void setStartupAdLocInfo(AdLocInfo startupAdLocInfo) {
        this.startupAdLocInfo = startupAdLocInfo;
    }

    /**
     * The accessors follow the field name mqtt rather than the MqttInfo type, so they are getMqtt
     * and setMqtt.
     */
    public MqttInfo getMqtt() {
        return mqtt;
    }

    public void setMqtt(MqttInfo mqtt) {
        this.mqtt = mqtt;
    }
}
