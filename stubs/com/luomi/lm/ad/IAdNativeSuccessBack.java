/*
 * Stand-in for Luomi's native ad callback (ad service, not rebuilt).
 */
package com.luomi.lm.ad;

public interface IAdNativeSuccessBack {
    void onSuccess(Advertisement info);

    void onFailed(String infoStr);
}
