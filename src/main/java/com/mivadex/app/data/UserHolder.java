/*
 * Enum singleton that keeps login data and prompt flags in the app's key-value store, reached
 * through MyApp.getmInstance().getSpUtils(). The user is cached in memory and also saved as JSON,
 * so getUser can restore it lazily after the cache is lost. Every other value is read from storage
 * on each call. The tip flags default to true until a save stores another value.
 */
package com.mivadex.app.data;

import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.mivadex.app.MyApp;
import com.mivadex.mylibrary.bean.AppData;

/**
 * @describe 用户信息保存类
 */

public enum  UserHolder {
    INSTANCE;
    /**
     * In-memory copy of the last saved or loaded user; it is null until one of those happens.
     */
    private AppData mCurUser;

    public void saveUser(AppData appData) {
        mCurUser = appData;
        // Saving JSON alongside the cache lets getUser rebuild the object once the in-memory copy
        // is gone.
        MyApp.getmInstance().getSpUtils().put("LOGIN_USER", GsonUtils.toJson(appData));
    }

    public AppData getUser() {
        // Storage is read only while the cache is empty. After that, later calls return the cached
        // object even if the stored JSON changes.
        if (mCurUser == null) {
            String userJson = MyApp.getmInstance().getSpUtils().getString("LOGIN_USER");
            // A missing or empty entry leaves the cache null, so getUser returns null when no user
            // was ever saved.
            if (!TextUtils.isEmpty(userJson)) {
                mCurUser = GsonUtils.fromJson(userJson, AppData.class);
            }
        }
        return mCurUser;
    }


    /**
     * Returns an empty string, not null, when no device id has been stored.
     */
    public String getDeviceId() {
        return MyApp.getmInstance().getSpUtils().getString("LOGIN_DEVICE_ID","");
    }

    public void saveDeviceId(String deviceId) {
        MyApp.getmInstance().getSpUtils().put("LOGIN_DEVICE_ID", deviceId);
    }

    public String getDeviceUserId() {
        return MyApp.getmInstance().getSpUtils().getString("LOGIN_DEVICE_USER_ID","");
    }

    public void saveDeviceUserId(String deviceUserId) {
        MyApp.getmInstance().getSpUtils().put("LOGIN_DEVICE_USER_ID", deviceUserId);
    }

    /**
     * 第一次授权提示
     */
    public boolean isFirstAuthTips(){
        // True until saveFirstAuthTips stores false; nothing here resets it to true.
        return MyApp.getmInstance().getSpUtils().getBoolean("FIRST_AUTH_TIPS", true);
    }

    public void saveFirstAuthTips() {
        MyApp.getmInstance().getSpUtils().put("FIRST_AUTH_TIPS", false);
    }

    /**
     * 插页提示标志，按编号分别保存
     */
    public boolean isInsertionTips(int flag){
        // Each flag number gets its own key. For example, flag 3 reads INSERTION_TIPS3, and
        // numbers never saved default to true.
        return MyApp.getmInstance().getSpUtils().getBoolean("INSERTION_TIPS"+flag, true);
    }

    public void saveInsertionTips(int flag,boolean show) {
        MyApp.getmInstance().getSpUtils().put("INSERTION_TIPS"+flag, show);
    }

    /**
     * 权限提示，按权限分别保存
     */
    public boolean isPermissionTips(String permission){
        // The permission string is appended to the key, so each permission keeps its own flag,
        // defaulting to true.
        return MyApp.getmInstance().getSpUtils().getBoolean("FIRST_PERMISSION_TIPS"+permission, true);
    }

    public void savePermissionTips(String permission,boolean check) {
        MyApp.getmInstance().getSpUtils().put("FIRST_PERMISSION_TIPS"+permission, check);
    }

    /**
     * Returns a string rather than a boolean, defaulting to "1" when nothing is stored.
     */
    public String isAttribution(){
        return MyApp.getmInstance().getSpUtils().getString("IS_ATTRIBUTION", "1");
    }

    public void saveIsAttribution(String s) {
        MyApp.getmInstance().getSpUtils().put("IS_ATTRIBUTION", s);
    }
}
