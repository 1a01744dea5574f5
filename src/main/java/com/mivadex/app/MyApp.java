package com.mivadex.app;

import android.app.Application;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.mivadex.app.data.UserHolder;
import com.mivadex.app.util.ObjectBoxUtils;
import com.mivadex.mylibrary.base.HotSplashActivity;
import com.mivadex.mylibrary.util.AppFrontBackHelper;
import com.mivadex.mylibrary.util.LogStorageManager;
import com.umeng.commonsdk.UMConfigure;

/**
 * Application: process-wide state (preferences, the advertisement switch) and start-up. SDKs that
 * collect device data start in init(), which runs only after the user has accepted the agreement.
 */
public class MyApp extends Application {

    private static final String CHANNEL = "oppo";

    private static MyApp mInstance;

    private SPUtils spUtils;

    /**
     * Decided by the server config on each launch; off until SplashActivity sets it.
     */
    private boolean isAdvertisement = false;

    private boolean isInit = false;

    public static MyApp getmInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        Utils.init(this);
        spUtils = SPUtils.getInstance();
        ObjectBoxUtils.init(this);
        LogStorageManager.init(this, true);
        // Pre-initialisation collects nothing; the Umeng app key comes from the manifest.
        UMConfigure.preInit(this, null, CHANNEL);
        // Once the agreement has been accepted, later launches set the SDKs up straight away.
        if (!UserHolder.INSTANCE.isFirstAuthTips()) {
            init();
        }
        // Registered before any activity starts, so the first start counts as coming to the
        // front; ads are still off then, so the cold start shows no hot splash.
        new AppFrontBackHelper().register(this, new AppFrontBackHelper.OnAppStatusListener() {
            @Override
            public void onFront() {
                if (isAdvertisement()) {
                    HotSplashActivity.Companion.start(MyApp.this, R.layout.activity_splash_main);
                }
            }

            @Override
            public void onBack() {
            }
        });
    }

    /**
     * SDK set-up that must wait for the user's agreement. Safe to call more than once.
     */
    public void init() {
        if (isInit) {
            return;
        }
        isInit = true;
        UMConfigure.submitPolicyGrantResult(this, true);
        UMConfigure.init(this, null, CHANNEL, UMConfigure.DEVICE_TYPE_PHONE, "");
    }

    public SPUtils getSpUtils() {
        return spUtils;
    }

    public boolean isAdvertisement() {
        return isAdvertisement;
    }

    public void setAdvertisement(boolean advertisement) {
        isAdvertisement = advertisement;
    }
}
