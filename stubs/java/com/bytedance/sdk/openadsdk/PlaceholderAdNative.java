// Part of the stand-in for the ad SDK: not the vendor's code. The TTAdNative that
// TTAdManager.createAdNative returns: each load answers once on the main thread, with a placeholder
// ad when the AdSlot has a code id and with the listener's error callback (code, message) when not.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

final class PlaceholderAdNative implements TTAdNative {
    private final Context context;

    PlaceholderAdNative(Context context) {
        this.context = context;
    }

    @Override
    public void loadSplashAd(final AdSlot adSlot, final CSJSplashAdListener listener, int timeout) {
        PlaceholderAds.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (!PlaceholderAds.hasCodeId(adSlot)) {
                    listener.onSplashLoadFail(new CSJAdError(PlaceholderAds.ERROR_EMPTY_CODE_ID,
                            PlaceholderAds.ERROR_EMPTY_CODE_ID_MSG));
                    return;
                }
                CSJSplashAd ad = new CSJSplashAd(adSlot);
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
                if (listener == null) {
                    return;
                }
                if (!PlaceholderAds.hasCodeId(adSlot)) {
                    listener.onError(PlaceholderAds.ERROR_EMPTY_CODE_ID, PlaceholderAds.ERROR_EMPTY_CODE_ID_MSG);
                    return;
                }
                TTRewardVideoAd ad = new TTRewardVideoAd(adSlot);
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
                if (listener == null) {
                    return;
                }
                if (!PlaceholderAds.hasCodeId(adSlot)) {
                    listener.onError(PlaceholderAds.ERROR_EMPTY_CODE_ID, PlaceholderAds.ERROR_EMPTY_CODE_ID_MSG);
                    return;
                }
                TTFullScreenVideoAd ad = new TTFullScreenVideoAd(adSlot);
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
                if (listener == null) {
                    return;
                }
                if (!PlaceholderAds.hasCodeId(adSlot)) {
                    listener.onError(PlaceholderAds.ERROR_EMPTY_CODE_ID, PlaceholderAds.ERROR_EMPTY_CODE_ID_MSG);
                    return;
                }
                int count = Math.max(1, adSlot.getAdCount());
                List<TTFeedAd> ads = new ArrayList<>(count);
                for (int i = 0; i < count; i++) {
                    ads.add(new TTFeedAd(context, adSlot));
                }
                listener.onFeedAdLoad(ads);
            }
        });
    }
}
