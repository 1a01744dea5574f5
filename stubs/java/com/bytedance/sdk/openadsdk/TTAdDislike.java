// Stand-in for the ad SDK's TTAdDislike: not the vendor's code; only the callback interface that
// this project's code implements (WrapperManager.showFeed via TTFeedAd.setDislikeCallback).
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {

    interface DislikeInteractionCallback {
        void onShow();

        void onSelected(int position, String value, boolean enforce);

        void onCancel();
    }
}
