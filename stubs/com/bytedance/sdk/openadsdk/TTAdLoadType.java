/*
 * Stand-in for Pangle's load type (ad service, not rebuilt).
 */
package com.bytedance.sdk.openadsdk;

public enum TTAdLoadType {
    LOAD,
    PRELOAD
}
