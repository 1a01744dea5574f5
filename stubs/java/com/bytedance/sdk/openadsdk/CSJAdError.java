// Stand-in for the ad SDK's CSJAdError: not the vendor's code; the error a splash load answers
// with. This project's code does not read it, so it carries nothing.
package com.bytedance.sdk.openadsdk;

public class CSJAdError {
}
