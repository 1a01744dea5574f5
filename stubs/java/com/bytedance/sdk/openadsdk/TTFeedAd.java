// Stand-in for the ad SDK's TTFeedAd (a native express feed ad): not the vendor's code; written
// from this project's callers (WrapperManager.showFeed, AdCacheManager, HomeFragment). render()
// answers on the main thread with onRenderSuccess; getAdView() is a plain placeholder view
// (coloured FrameLayout, "广告" label, "关闭" control) as wide as the container and as high as the
// AdSlot's accepted height. onAdShow is reported once the view is attached to a window; clicking
// the close control reports the dislike callback's onSelected (the code's close path for feeds).
// The view is built with the activity given to setDislikeCallback, so a cached ad shows in the
// activity that displays it.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

public class TTFeedAd {

    private final AdSlot adSlot;
    private final MediationBaseManager mediationManager;
    private Activity dislikeActivity;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;
    private MediationExpressRenderListener renderListener;
    private PlaceholderAds.AdView adView;

    TTFeedAd(AdSlot adSlot) {
        this.adSlot = adSlot;
        this.mediationManager = PlaceholderAds.mediationManager();
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        this.dislikeActivity = activity;
        this.dislikeCallback = callback;
    }

    public void setExpressRenderListener(MediationExpressRenderListener listener) {
        this.renderListener = listener;
    }

    public void render() {
        PlaceholderAds.post(new Runnable() {
            @Override
            public void run() {
                View view = getAdView();
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                renderListener.onRenderSuccess(view, adSlot.getImgAcceptedWidth(), lp.height, true);
            }
        });
    }

    /** The placeholder view, built on first use. */
    public View getAdView() {
        if (adView == null) {
            adView = PlaceholderAds.build(dislikeActivity, "信息流广告 · 占位", "关闭", 0xFF8E24AA);
            int height = adSlot.getImgAcceptedHeight() > 0 ? adSlot.getImgAcceptedHeight()
                    : PlaceholderAds.dp(dislikeActivity, 150);
            adView.root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            adView.close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dislikeCallback.onSelected(0, "关闭", false);
                }
            });
            PlaceholderAds.whenFirstAttached(adView.root, new Runnable() {
                @Override
                public void run() {
                    renderListener.onAdShow();
                }
            });
        }
        return adView.root;
    }

    public MediationBaseManager getMediationManager() {
        return mediationManager;
    }
}
