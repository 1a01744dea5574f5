/*
 * A plain data holder for the data part of the server replies declared in IApi, where each
 * endpoint returns it wrapped in ResultBaseBean. Most getters return the stored string unchanged,
 * but the ones for channelRemark and the per-day interstitial limits replace a null or empty value
 * with a fixed default, so AdWrapperInit.setAdLimits always gets a non-null string from them.
 * Fields without a setter (companyName, recordNum, blackListStatus, isAttribution, advertStatus)
 * can only be filled by reflection-based deserialization or from inside this class.
 */
package com.mivadex.mylibrary.bean;

import android.text.TextUtils;

import java.util.List;

public class AppData {

    private String appInfoStatus;
    /**
     * The element type OaidInfo declares no fields, so each entry in this list carries no readable
     * data after deserialization.
     */
    private List<OaidInfo> oaidInfo;//白名单返回时
    private String blackListStatus;//白名单返回时
    private String isAttribution;//白名单返回时
    private String channelStatus;//广告开关状态
    private String channelRemark;//广告状态的解释
    private String companyName;//公司名字
    private String recordNum;//ICP备案号
    private String screeNum;//一天内最大展示次数
    private String gyScreeNum;//一天内观影最大插屏展示次数
    private String fgyScreeNum;//一天内非观影最大插屏展示次数
    private String gyInsertionNumber;//一天内观影请求插屏轮数
    private String fgyInsertionNumber;//一天内非观影请求插屏轮数
    private String oaidCertificateContent;//oaid证书
    /**
     * AdWrapperInit.setAppData copies the four code IDs below, but not this app ID.
     */
    private String key_ADN_APP_ID;//appID
    private String key_ADN_CODE_ID;
    private String key_ADN_MAIN_CODE_ID;
    private String key_ADN_EXCITATION_CODE_ID;
    private String key_ADN_INSERTION_CODE_ID;
    /**
     * AdWrapperInit.setAppData allows ads only when this is exactly "0"; null or any other value
     * turns canShowAd off.
     */
    private String advertStatus;
    private String reportType;

    private List<AppInfo> appInfo;//应用列表展示时

    public String getChannelRemark() {
        // Returns an empty string when the value is null or empty, so callers can display it
        // without a null check.
        return TextUtils.isEmpty(channelRemark) ? "" : channelRemark;
    }

    public void setChannelRemark(String channelRemark) {
        this.channelRemark = channelRemark;
    }

    public String getGyScreeNum() {
        // Defaults to "2" when the server sends null or an empty string; setAdLimits uses the
        // result as screeNum for monitored users.
        return TextUtils.isEmpty(gyScreeNum) ? "2" : gyScreeNum;
    }

    public void setGyScreeNum(String gyScreeNum) {
        this.gyScreeNum = gyScreeNum;
    }

    public String getFgyScreeNum() {
        // Defaults to "1" when missing; setAdLimits uses the result as screeNum for users who are
        // not monitored.
        return TextUtils.isEmpty(fgyScreeNum) ? "1" : fgyScreeNum;
    }

    public void setFgyScreeNum(String fgyScreeNum) {
        this.fgyScreeNum = fgyScreeNum;
    }

    public String getGyInsertionNumber() {
        // Defaults to "1", which setAdLimits maps to insertionNumber "3", so a reply without this
        // field still keeps interstitials for monitored users.
        return TextUtils.isEmpty(gyInsertionNumber) ? "1" : gyInsertionNumber;
    }

    public void setGyInsertionNumber(String gyInsertionNumber) {
        this.gyInsertionNumber = gyInsertionNumber;
    }

    public String getFgyInsertionNumber() {
        // Defaults to "0", which makes setAdLimits blank the insertion code ID, so a reply without
        // this field turns interstitials off for users who are not monitored.
        return TextUtils.isEmpty(fgyInsertionNumber) ? "0" : fgyInsertionNumber;
    }

    public void setFgyInsertionNumber(String fgyInsertionNumber) {
        this.fgyInsertionNumber = fgyInsertionNumber;
    }

    public String getChannelStatus() {
        return channelStatus;
    }

    public void setChannelStatus(String channelStatus) {
        this.channelStatus = channelStatus;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getRecordNum() {
        return recordNum;
    }

    public String getScreeNum() {
        // Unlike the gy and fgy variants, this getter has no default and returns null when the
        // field is absent.
        return screeNum;
    }

    public void setScreeNum(String screeNum) {
        this.screeNum = screeNum;
    }

    public String getBlackListStatus() {
        // When a value is passed as blackListStatus to AdWrapperInit.setReportData, only "0" marks
        // the user as black-listed.
        return blackListStatus;
    }

    public String getIsAttribution() {
        // When passed to AdWrapperInit.setIsAttribution, only "0" turns isMonitor on.
        return isAttribution;
    }

    public String getOaidCertificateContent() {
        return oaidCertificateContent;
    }

    public void setOaidCertificateContent(String oaidCertificateContent) {
        this.oaidCertificateContent = oaidCertificateContent;
    }

    public String getKey_ADN_APP_ID() {
        return key_ADN_APP_ID;
    }

    public void setKey_ADN_APP_ID(String key_ADN_APP_ID) {
        this.key_ADN_APP_ID = key_ADN_APP_ID;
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

    public String getAppInfoStatus() {
        return appInfoStatus;
    }

    public void setAppInfoStatus(String appInfoStatus) {
        this.appInfoStatus = appInfoStatus;
    }

    public List<OaidInfo> getOaidInfo() {
        return oaidInfo;
    }

    public void setOaidInfo(List<OaidInfo> oaidInfo) {
        this.oaidInfo = oaidInfo;
    }

    public List<AppInfo> getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(List<AppInfo> appInfo) {
        this.appInfo = appInfo;
    }

    public String getAdvertStatus() {
        return advertStatus;
    }

    public String getReportType() {
        return reportType;
    }

    public void setReportType(String reportType) {
        this.reportType = reportType;
    }
}
