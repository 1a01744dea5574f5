// Part of the stand-in for the ad SDK: not the vendor's code. The TTAdNative that
// TTAdManager.createAdNative returns: each load answers once on the main thread, with a placeholder
// ad when the AdSlot has a code id and with the listener's error callback (code, message) when not.
// A feed load answers with one ad.
package com.bytedance.sdk.openadsdk;

import java.util.Collections;

final class PlaceholderAdNative implements TTAdNative {

    @Override
    public void loadSplashAd(final AdSlot adSlot, final CSJSplashAdListener listener, int timeout) {
        PlaceholderAds.post(new Runnable() {
            @Override
            public void run() {
                if (!PlaceholderAds.hasCodeId(adSlot)) {
                    listener.onSplashLoadFail(new CSJAdError());
                    return;
                }
                CSJSplashAd ad = new CSJSplashAd();
                listener.onSplashLoadSuccess(ad);
                listener.onSplashRenderSuccess(ad);
            }
        });
    }

    @Override
    public void loadRewardVideoAd(final AdSlot adSlot, final RewardVideoAdListener listener) {
        PlaceholderAds.post(new Runnable() {
            @Override
            public void run() {
                if (!PlaceholderAds.hasCodeId(adSlot)) {
                    listener.onError(PlaceholderAds.ERROR_EMPTY_CODE_ID, PlaceholderAds.ERROR_EMPTY_CODE_ID_MSG);
                    return;
                }
                TTRewardVideoAd ad = new TTRewardVideoAd();
                listener.onRewardVideoAdLoad(ad);
                listener.onRewardVideoCached(ad);
            }
        });
    }

    @Override
    public void loadFullScreenVideoAd(final AdSlot adSlot, final FullScreenVideoAdListener listener) {
        PlaceholderAds.post(new Runnable() {
            @Override
            public void run() {
                if (!PlaceholderAds.hasCodeId(adSlot)) {
                    listener.onError(PlaceholderAds.ERROR_EMPTY_CODE_ID, PlaceholderAds.ERROR_EMPTY_CODE_ID_MSG);
                    return;
                }
                TTFullScreenVideoAd ad = new TTFullScreenVideoAd();
                listener.onFullScreenVideoAdLoad(ad);
                listener.onFullScreenVideoCached(ad);
            }
        });
    }

    @Override
    public void loadFeedAd(final AdSlot adSlot, final FeedAdListener listener) {
        PlaceholderAds.post(new Runnable() {
            @Override
            public void run() {
                if (!PlaceholderAds.hasCodeId(adSlot)) {
                    listener.onError(PlaceholderAds.ERROR_EMPTY_CODE_ID, PlaceholderAds.ERROR_EMPTY_CODE_ID_MSG);
                    return;
                }
                listener.onFeedAdLoad(Collections.singletonList(new TTFeedAd(adSlot)));
            }
        });
    }
}
