// Stand-in for the ad SDK's mediation MediationAdSlot: not the vendor's code; written from this
// project's callers (WrapperManager: new MediationAdSlot.Builder().setMuted(false).build()).
package com.bytedance.sdk.openadsdk.mediation.ad;

public class MediationAdSlot {
    private final boolean muted;

    private MediationAdSlot(Builder builder) {
        this.muted = builder.muted;
    }

    public boolean isMuted() {
        return muted;
    }

    public static class Builder {
        private boolean muted;

        public Builder setMuted(boolean muted) {
            this.muted = muted;
            return this;
        }

        public MediationAdSlot build() {
            return new MediationAdSlot(this);
        }
    }
}
