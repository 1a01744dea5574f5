/*
 * Copies ad settings from an AppData reply, plus device and report values, into one lazily created
 * singleton that the rest of the library reads through getters. The order of calls matters.
 * setAppData stores the code IDs and a first screeNum. setReportData sets isBlackUser and, through
 * setIsAttribution, isMonitor. setAdLimits then takes the daily limit and the interstitial round
 * count from either the monitored or the unmonitored pair, and may blank the insertion code ID.
 * The flags come from comparisons with the string "0", so a null value from the server leaves them
 * false.
 */
package com.mivadex.mylibrary.util;

import com.mivadex.mylibrary.bean.AppData;

/**
 * Holds the ad settings resolved from the server for the whole process. setAppData, setReportData
 * and setAdLimits fill it in stages.
 */
public class AdWrapperInit {

    private static AdWrapperInit instance;
    private String appName;
    private String channelName;
    private String oaid;
    private String versionNo;
    private String isAttribution;
    private String appUserIp;
    private String imei;

    public static AdWrapperInit getInstance() {
        if (null == instance) {
            instance = new AdWrapperInit();
        }
        return instance;
    }

    private AdWrapperInit() {

    }

    /**
     * Derived from isAttribution inside setIsAttribution. It must be set before setAdLimits runs,
     * because that method branches on it.
     */
    private boolean isMonitor = false;
    /**
     * True only when the blackListStatus passed to setReportData is exactly "0".
     */
    private boolean isBlackUser = false;
    /**
     * Set by setAppData from advertStatus: "0" means ads may be shown, while null or any other
     * value means they may not.
     */
    private boolean canShowAd = false;
    private String screeNum;
    private String channelStatus;
    private String key_ADN_CODE_ID;//广告ID
    private String key_ADN_MAIN_CODE_ID; //首页广告ID
    private String key_ADN_EXCITATION_CODE_ID; //激励广告ID
    private String key_ADN_INSERTION_CODE_ID; //插屏广告ID

    /**
     * The interstitial round count chosen by setAdLimits; a value of "0" always comes with an
     * empty insertion code ID.
     */
    private String insertionNumber;


    /**
     * appName receives the package name argument. The screeNum set here is overwritten by
     * setAdLimits.
     */
    public void setAppData(AppData appData, String packageName, String channel, String versionName, String appUserIp) {
        this.appName = packageName;
        this.channelName = channel;
        this.versionNo = versionName;
        this.appUserIp = appUserIp;
        this.screeNum = appData.getScreeNum();
        this.channelStatus = appData.getChannelStatus();
        this.key_ADN_CODE_ID = appData.getKey_ADN_CODE_ID();
        this.key_ADN_MAIN_CODE_ID = appData.getKey_ADN_MAIN_CODE_ID();
        this.key_ADN_EXCITATION_CODE_ID = appData.getKey_ADN_EXCITATION_CODE_ID();
        this.key_ADN_INSERTION_CODE_ID = appData.getKey_ADN_INSERTION_CODE_ID();
        this.canShowAd = "0".equals(appData.getAdvertStatus());
    }

    public void setReportData(String blackListStatus, String attribution, String oaid, String imei) {
        this.oaid = oaid;
        this.imei = imei;
        this.isBlackUser = "0".equals(blackListStatus);
        // Goes through setIsAttribution so that isMonitor is recomputed together with the raw
        // string, which setAdLimits then reads.
        setIsAttribution(attribution);
    }

    /**
     * Call this after setAppData and setReportData. It reads isMonitor, overwrites screeNum, and may
     * clear the insertion code ID.
     */
    public void setAdLimits(AppData appData) {
        // Example: isMonitor true, gyScreeNum "2" and gyInsertionNumber "1" give screeNum "2" and
        // insertionNumber "3". A reply that lacks both fields gives the same result through
        // AppData's defaults.
        if (isMonitor) {
            this.screeNum = appData.getGyScreeNum();
            // Mapping for monitored users: "1" gives 3 rounds, "2" gives 2 rounds, and any other
            // value gives 0 rounds with the insertion code ID blanked.
            if ("1".equals(appData.getGyInsertionNumber())) {
                this.insertionNumber = "3";
            } else if ("2".equals(appData.getGyInsertionNumber())) {
                this.insertionNumber = "2";
            } else {
                setKey_ADN_INSERTION_CODE_ID("");
                this.insertionNumber = "0";
            }
        } else {
            // For users who are not monitored, only "1" keeps interstitials, with one round. "0"
            // and every other value blank the code ID; for example, fgyInsertionNumber "2" gives
            // insertionNumber "0".
            this.screeNum = appData.getFgyScreeNum();
            if ("0".equals(appData.getFgyInsertionNumber())) {
                setKey_ADN_INSERTION_CODE_ID("");
                this.insertionNumber = "0";
            } else if ("1".equals(appData.getFgyInsertionNumber())) {
                this.insertionNumber = "1";
            } else {
                setKey_ADN_INSERTION_CODE_ID("");
                this.insertionNumber = "0";
            }
        }
    }

    public String getInsertionNumber() {
        return insertionNumber;
    }

    /**
     * Replaces the value chosen by setAdLimits without touching the insertion code ID.
     */
    public void setInsertionNumber(String insertionNumber) {
        this.insertionNumber = insertionNumber;
    }

    public String getKey_ADN_CODE_ID() {
        return key_ADN_CODE_ID;
    }

    public void setKey_ADN_CODE_ID(String key_ADN_CODE_ID) {
        this.key_ADN_CODE_ID = key_ADN_CODE_ID;
    }

    public String getKey_ADN_MAIN_CODE_ID() {
        return key_ADN_MAIN_CODE_ID;
    }

    public void setKey_ADN_MAIN_CODE_ID(String key_ADN_MAIN_CODE_ID) {
        this.key_ADN_MAIN_CODE_ID = key_ADN_MAIN_CODE_ID;
    }

    public String getKey_ADN_EXCITATION_CODE_ID() {
        return key_ADN_EXCITATION_CODE_ID;
    }

    public void setKey_ADN_EXCITATION_CODE_ID(String key_ADN_EXCITATION_CODE_ID) {
        this.key_ADN_EXCITATION_CODE_ID = key_ADN_EXCITATION_CODE_ID;
    }

    public String getKey_ADN_INSERTION_CODE_ID() {
        return key_ADN_INSERTION_CODE_ID;
    }

    public void setKey_ADN_INSERTION_CODE_ID(String key_ADN_INSERTION_CODE_ID) {
        this.key_ADN_INSERTION_CODE_ID = key_ADN_INSERTION_CODE_ID;
    }

    public boolean isMonitor() {
        return isMonitor;
    }

    public boolean isCanShowAd() {
        return canShowAd;
    }

    public void setCanShowAd(boolean canShowAd) {
        this.canShowAd = canShowAd;
    }

    public boolean isBlackUser() {
        return isBlackUser;
    }

    public void setBlackUser(boolean blackUser) {
        isBlackUser = blackUser;
    }

    public String getScreeNum() {
        return screeNum;
    }

    public void setScreeNum(String screeNum) {
        this.screeNum = screeNum;
    }

    public String getChannelStatus() {
        return channelStatus;
    }

    public void setChannelStatus(String channelStatus) {
        this.channelStatus = channelStatus;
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

    public String getVersionNo() {
        return versionNo;
    }

    public void setVersionNo(String versionNo) {
        this.versionNo = versionNo;
    }

    public String getAppUserIp() {
        return appUserIp;
    }

    public void setAppUserIp(String appUserIp) {
        this.appUserIp = appUserIp;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getIsAttribution() {
        return isAttribution;
    }

    public void setIsAttribution(String isAttribution) {
        // Only the exact string "0" turns monitor mode on; null, "1" or any other value turns it
        // off. This must run before setAdLimits for the right branch to be taken.
        this.isMonitor = "0".equals(isAttribution);
        this.isAttribution = isAttribution;
    }
}
