// Stand-in for the ad SDK's TTRewardVideoAd: not the vendor's code; written from this project's
// callers (WrapperManager.showRewardAd, AdCacheManager). showRewardVideoAd(Activity) shows a plain
// full-screen Dialog ("广告" label, "关闭" control): onAdShow is reported when it is shown,
// onAdClose when the close control is clicked or the back key cancels it. No video plays, so the
// other callbacks are not called; on an activity that is finishing or destroyed the show reports
// onVideoError instead.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

public class TTRewardVideoAd {

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);

        void onSkippedVideo();
    }

    private final MediationBaseManager mediationManager;
    private RewardAdInteractionListener listener;

    TTRewardVideoAd() {
        this.mediationManager = PlaceholderAds.mediationManager();
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        if (!PlaceholderAds.canShowOn(activity)) {
            PlaceholderAds.post(new Runnable() {
                @Override
                public void run() {
                    listener.onVideoError();
                }
            });
            return;
        }
        PlaceholderAds.showFullScreen(activity, "激励视频 · 占位", 0xFF00897B,
                new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdShow();
                    }
                },
                new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdClose();
                    }
                });
    }

    public MediationBaseManager getMediationManager() {
        return mediationManager;
    }
}
