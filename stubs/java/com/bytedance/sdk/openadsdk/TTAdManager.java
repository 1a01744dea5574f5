// Stand-in for the ad SDK's TTAdManager: not the vendor's code; written from this project's
// callers (WrapperManager, TTAdManagerHolder). createAdNative gives a loader of placeholder ads.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {

    TTAdManager() {
    }

    public TTAdNative createAdNative(Context context) {
        return new PlaceholderAdNative();
    }
}
