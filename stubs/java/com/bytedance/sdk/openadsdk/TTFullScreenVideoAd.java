// Stand-in for the ad SDK's TTFullScreenVideoAd (used for interstitials): not the vendor's code;
// written from this project's callers (WrapperManager.showInterstitialFullAd, AdCacheManager).
// showFullScreenVideoAd(Activity) shows a plain full-screen Dialog ("广告" label, "关闭" control):
// onAdShow is reported when it is shown, onAdClose when the close control is clicked or the back
// key cancels it. On an activity that is finishing or destroyed nothing is shown and onAdClose is
// reported. An ad is shown at most once.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.util.Log;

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
    private boolean used;

    TTFullScreenVideoAd(AdSlot adSlot) {
        this.mediationManager = PlaceholderAds.mediationManager(adSlot);
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity) {
        if (used) {
            Log.w("TTFullScreenVideoAd", "ad SDK stand-in: this interstitial was already shown");
            return;
        }
        used = true;
        final Runnable reportClose = new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdClose();
                }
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
                        if (listener != null) {
                            listener.onAdShow();
                        }
                    }
                },
                reportClose,
                new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onAdVideoBarClick();
                        }
                    }
                });
    }

    public MediationBaseManager getMediationManager() {
        return mediationManager;
    }
}
