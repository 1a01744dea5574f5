// Stand-in for the ad SDK's TTFullScreenVideoAd (used for interstitials): not the vendor's code;
// written from this project's callers (WrapperManager.showInterstitialFullAd, AdCacheManager).
// showFullScreenVideoAd(Activity) shows a plain full-screen Dialog ("广告" label, "关闭" control):
// onAdShow is reported when it is shown, onAdClose when the close control is clicked or the back
// key cancels it. On an activity that is finishing or destroyed nothing is shown and onAdClose is
// reported.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

public class TTFullScreenVideoAd {

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    private final MediationBaseManager mediationManager;
    private FullScreenVideoAdInteractionListener listener;

    TTFullScreenVideoAd() {
        this.mediationManager = PlaceholderAds.mediationManager();
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity) {
        final Runnable reportClose = new Runnable() {
            @Override
            public void run() {
                listener.onAdClose();
            }
        };
        if (!PlaceholderAds.canShowOn(activity)) {
            PlaceholderAds.post(reportClose);
            return;
        }
        PlaceholderAds.showFullScreen(activity, "插屏广告 · 占位", 0xFF6D4C41,
                new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdShow();
                    }
                },
                reportClose);
    }

    public MediationBaseManager getMediationManager() {
        return mediationManager;
    }
}
