package com.mivadex.mylibrary.util;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * Holds the ad SDK set-up: init once with the app id from the server config, start before the
 * first ad, and the shared TTAdManager for the loaders (WrapperManager).
 */
public class TTAdManagerHolder {

    /** Called once on the main thread when start has finished. */
    public interface StartCallback {
        void onStart();
    }

    private static boolean sInit;

    private TTAdManagerHolder() {
    }

    /**
     * Initialises the SDK with this app id. Only the first successful call does anything; a call
     * with an empty app id fails and leaves a later call free to try again.
     */
    public static synchronized void init(Context context, String appId) {
        if (sInit || context == null) {
            return;
        }
        if (TextUtils.isEmpty(appId)) {
            LogUtils.w("TTAdManagerHolder", "ad SDK not initialised: empty app id");
            return;
        }
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        TTAdConfig config = new TTAdConfig.Builder()
                .appId(appId)
                .build();
        sInit = TTAdSdk.init(app, config);
    }

    /**
     * Starts the SDK and then runs the callback, once, on the main thread. The callback also runs
     * when the start fails (for example when init has not succeeded): the ad loads that follow then
     * fail on their own and end through their close path, so the caller's flow goes on either way.
     */
    public static void start(Context context, final StartCallback callback) {
        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void success() {
                if (callback != null) {
                    callback.onStart();
                }
            }

            @Override
            public void fail(int code, String msg) {
                LogUtils.w("TTAdManagerHolder", "ad SDK start failed: " + code + ", " + msg);
                if (callback != null) {
                    callback.onStart();
                }
            }
        });
    }

    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }
}
