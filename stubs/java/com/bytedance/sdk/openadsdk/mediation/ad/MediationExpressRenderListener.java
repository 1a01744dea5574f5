// Stand-in for the ad SDK's mediation MediationExpressRenderListener: not the vendor's code; the
// render/interaction listener this project's code sets on a feed ad (WrapperManager.showFeed).
package com.bytedance.sdk.openadsdk.mediation.ad;

import android.view.View;

public interface MediationExpressRenderListener {
    void onRenderFail(View view, String msg, int code);

    void onRenderSuccess(View view, float width, float height, boolean isExpress);

    void onAdClick();

    void onAdShow();
}
