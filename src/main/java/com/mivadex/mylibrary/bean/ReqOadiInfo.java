/*
 * The request body sent by every method in IApi, carrying app identity, device identifiers and ad
 * eCPM report fields. versionNo and packAgeName are filled from AppUtils when an instance is
 * created, and callers set the rest through setters. Only a few fields have getters, so most
 * values are read by the converter Retrofit uses for @Body parameters.
 */
package com.mivadex.mylibrary.bean;

import com.blankj.utilcode.util.AppUtils;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;

public class ReqOadiInfo {

    private String appName;
    private String channelName;
    private String oaid;
    /**
     * This is captured once per instance when it is constructed and has no setter, so every
     * request reports the running app's version.
     */
    private String versionNo = AppUtils.getAppVersionName();
    private String isAttribution;
    /**
     * Like versionNo, this is taken from the running app at construction and cannot be changed
     * afterwards.
     */
    private String packAgeName = AppUtils.getAppPackageName();
    private String appUserIp;
    private String imei;

    //监控上报的接口配置↓↓↓↓

    private String sdkName;
    /**
     * Holds the mediation SDK's eCPM info object as a whole, next to the plain ecpm string.
     */
    private MediationAdEcpmInfo mediationAdEcpmInfo;//穿山甲的
    private String ecpmType;
    private String ecpm;

    public void setSdkName(String sdkName) {
        this.sdkName = sdkName;
    }

    public void setMediationAdEcpmInfo(MediationAdEcpmInfo mediationAdEcpmInfo) {
        this.mediationAdEcpmInfo = mediationAdEcpmInfo;
    }

    public void setEcpmType(String ecpmType) {
        this.ecpmType = ecpmType;
    }

    public void setEcpm(String ecpm) {
        this.ecpm = ecpm;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setAppUserIp(String appUserIp) {
        this.appUserIp = appUserIp;
    }

    public String getIsAttribution() {
        return isAttribution;
    }

    public void setIsAttribution(String isAttribution) {
        this.isAttribution = isAttribution;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getOaid() {
        return oaid;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    @Override
    public String toString() {
        // Leaves out sdkName, ecpmType and mediationAdEcpmInfo, so the logged text is not the full
        // request body.
        return "ReqOadiInfo{" +
                "appName='" + appName + '\'' +
                ", channelName='" + channelName + '\'' +
                ", oaid='" + oaid + '\'' +
                ", versionNo='" + versionNo + '\'' +
                ", isAttribution='" + isAttribution + '\'' +
                ", appUserIp='" + appUserIp + '\'' +
                ", imei='" + imei + '\'' +
                ", ecpm='" + ecpm + '\'' +
                ", packAgeName='" + packAgeName + '\'' +
                '}';
    }
}
