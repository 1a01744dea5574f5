// Stand-in for the ad SDK's mediation MediationBaseManager: not the vendor's code; what each
// placeholder ad's getMediationManager() returns. getShowEcpm() is never null here.
package com.bytedance.sdk.openadsdk.mediation.manager;

public class MediationBaseManager {
    private final MediationAdEcpmInfo showEcpm;

    public MediationBaseManager(MediationAdEcpmInfo showEcpm) {
        this.showEcpm = showEcpm;
    }

    public MediationAdEcpmInfo getShowEcpm() {
        return showEcpm;
    }
}
