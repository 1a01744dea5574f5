// Stand-in for the ad SDK's CSJSplashAd: not the vendor's code; written from this project's
// callers (WrapperManager.showColdSplash). showSplashView adds a plain placeholder view (coloured
// FrameLayout, "广告" label, "跳过" skip control) to the container; onSplashAdShow is reported once
// the view is attached to a window, onSplashAdClose when the skip control is clicked. The ad does
// not close by itself and does not remove its view: the caller does what it wants on close.
package com.bytedance.sdk.openadsdk;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

public class CSJSplashAd {

    /** closeType given to onSplashAdClose when the skip control was clicked. */
    public static final int CLOSE_TYPE_CLICK_SKIP = 1;

    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    private final MediationBaseManager mediationManager;
    private SplashAdListener listener;

    CSJSplashAd() {
        this.mediationManager = PlaceholderAds.mediationManager();
    }

    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    public void showSplashView(ViewGroup container) {
        PlaceholderAds.AdView adView = PlaceholderAds.build(container.getContext(), "开屏广告 · 占位", "跳过",
                0xFF3F51B5);
        adView.close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSplashAdClose(CSJSplashAd.this, CLOSE_TYPE_CLICK_SKIP);
            }
        });
        View root = adView.root;
        container.addView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        PlaceholderAds.whenFirstAttached(root, new Runnable() {
            @Override
            public void run() {
                listener.onSplashAdShow(CSJSplashAd.this);
            }
        });
    }

    public MediationBaseManager getMediationManager() {
        return mediationManager;
    }
}
