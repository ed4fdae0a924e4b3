/*
 * Stand-in for the Midie video SDK's play listener (ad service, not rebuilt); the SDK keeps it
 * serializable.
 */
package com.lm.listener;

import java.io.Serializable;

public interface OnPlayListenner extends Serializable {
    void onPlayFinish();

    void onVideoDetailClose();

    void onPlayFail(String error);

    void onDownloadAction();
}
