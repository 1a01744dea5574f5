// Stand-in for the ad SDK's mediation MediationAdSlot: not the vendor's code; written from this
// project's callers (WrapperManager: new MediationAdSlot.Builder().setMuted(false).build()).
// Nothing reads the setting back, so it is not kept.
package com.bytedance.sdk.openadsdk.mediation.ad;

public class MediationAdSlot {

    public static class Builder {
        public Builder setMuted(boolean muted) {
            return this;
        }

        public MediationAdSlot build() {
            return new MediationAdSlot();
        }
    }
}
