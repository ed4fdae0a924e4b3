/*
 * Stand-in for Otomod's ad listener (ad service, not rebuilt).
 */
package com.otomod.ad.listener;

public interface O2OAdListener {
    void onClose();

    void onAdFailed();

    void onAdSuccess();

    void onClick();
}
