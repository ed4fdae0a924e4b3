/*
 * Stand-in for Huawei's ad request parameters (ad service, not rebuilt).
 */
package com.huawei.hms.ads;

public class AdParam {
    public static class Builder {
        public AdParam build() {
            return new AdParam();
        }
    }
}
