// Stand-in for the ad SDK's TTAdConstant: not the vendor's code; only the constant this
// project's code reads (WrapperManager: AdSlot.Builder.setOrientation(TTAdConstant.VERTICAL)).
package com.bytedance.sdk.openadsdk;

public final class TTAdConstant {
    /** Portrait orientation of the requested ad. */
    public static final int VERTICAL = 1;

    private TTAdConstant() {
    }
}
