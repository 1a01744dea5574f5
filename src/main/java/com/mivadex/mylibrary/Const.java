/*
 * Shared constants: a log tag, two base URLs and string keys; getAppUrl returns the API base URL,
 * letting a system property override URL.
 */
package com.mivadex.mylibrary;

public class Const {

    /**
     * Not final, unlike the other constants, so code can reassign the tag at runtime.
     */
    public static String TAG = "DemoApp";

    public static final String URL = "https://console-api.sample-vendor.example/";

    public static final String HTML_URL = "https://www.sample-vendor.example";

    /**
     * The key strings all differ, so values stored under them cannot overwrite one another.
     */
    public static final String KEY_LOGIN_USER = "LOGIN_USER";
    public static final String KEY_FIRST_PERMISSION = "FIRST_PERMISSION_TIPS";
    public static final String KEY_FIRST_AUTH_TIPS = "FIRST_AUTH_TIPS";
    public static final String KEY_DEVICE_USER_ID = "LOGIN_DEVICE_USER_ID";
    public static final String KEY_DEVICE_ID = "LOGIN_DEVICE_ID";

    public static final String KEY_INSERTION_TIPS = "INSERTION_TIPS";
    public static final String KEY_IS_ATTRIBUTION = "IS_ATTRIBUTION";

    /**
     * The system property "mivadex.appUrl" when set (e.g. a local stand-in back end), else URL.
     */
    public static String getAppUrl() {
        return System.getProperty("mivadex.appUrl", URL);
    }

}
