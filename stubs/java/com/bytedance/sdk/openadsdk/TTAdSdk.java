// Stand-in for the ad SDK's TTAdSdk entry point: not the vendor's code; written from this
// project's callers (TTAdManagerHolder, WrapperManager). No network, no real ads: init stores the
// config, start answers its callback once on the main thread, getAdManager hands out a manager
// whose loads answer with placeholder ads.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public final class TTAdSdk {

    /** Error code given to Callback.fail when start runs before a successful init. */
    public static final int ERROR_NOT_INITIALISED = 4000;

    /** Answer of start(): exactly one of the two methods is called, once, on the main thread. */
    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    private static final TTAdManager AD_MANAGER = new TTAdManager();
    private static volatile TTAdConfig config;

    private TTAdSdk() {
    }

    /**
     * Stores the config. Returns true when the SDK is (now) initialised: a context and a config with
     * a non-empty app id are required. Calling it again after a successful init changes nothing.
     */
    public static synchronized boolean init(Context context, TTAdConfig adConfig) {
        if (config != null) {
            return true;
        }
        if (context == null || adConfig == null || TextUtils.isEmpty(adConfig.getAppId())) {
            return false;
        }
        config = adConfig;
        return true;
    }

    /** Starts the SDK; the callback hears success (or fail when init has not succeeded) once. */
    public static void start(final Callback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (config == null) {
                    callback.fail(ERROR_NOT_INITIALISED, "ad SDK stand-in: init has not succeeded");
                    return;
                }
                callback.success();
            }
        });
    }

    public static TTAdManager getAdManager() {
        return AD_MANAGER;
    }
}
