// Stand-in for the ad SDK's mediation MediationAdEcpmInfo: not the vendor's code; the eCPM info
// this project's code reads (getEcpm, getSdkName, both Strings). The placeholder ads fill it with
// the SDK name "standin" and the eCPM "0".
package com.bytedance.sdk.openadsdk.mediation.manager;

public class MediationAdEcpmInfo {
    private final String sdkName;
    private final String ecpm;

    public MediationAdEcpmInfo(String sdkName, String ecpm) {
        this.sdkName = sdkName;
        this.ecpm = ecpm;
    }

    public String getSdkName() {
        return sdkName;
    }

    public String getEcpm() {
        return ecpm;
    }
}
