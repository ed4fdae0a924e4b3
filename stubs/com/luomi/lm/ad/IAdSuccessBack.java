/*
 * Stand-in for Luomi's ad view callback (ad service, not rebuilt).
 */
package com.luomi.lm.ad;

import android.view.View;

public interface IAdSuccessBack {
    void onError(String message);

    void onClick(String message);

    void OnSuccess(String message);

    void OnLoadAd(View view);
}
