// Stand-in for the ad SDK's TTAdLoadType: not the vendor's code; the two values this project's
// code passes to AdSlot.Builder.setAdLoadType (a live load, or a preload kept as a cache).
package com.bytedance.sdk.openadsdk;

public enum TTAdLoadType {
    LOAD,
    PRELOAD
}
