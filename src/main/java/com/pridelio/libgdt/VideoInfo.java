/*
 * Holds one placement's state for GDTVideoMgr: its ID, its ad object and a ready flag. It starts
 * with an empty ID, no ad and not ready, and the manager reads its public fields directly.
 */
package com.pridelio.libgdt;

import com.qq.e.ads.rewardvideo.RewardVideoAD;

public class VideoInfo {

    public VideoInfo() {
        _mPosId = "";
        _mRewardVideoAD = null;
        _mIsReady = false;
    }

    public void setPosId(String posId) {
        _mPosId = posId;
    }
    public void setRewardVideoAD(RewardVideoAD rewardVideoAD) {
        _mRewardVideoAD = rewardVideoAD;
    }
    public void setVideoIsReady(boolean isReady) {
        _mIsReady = isReady;
    }

    public String _mPosId;
    public RewardVideoAD _mRewardVideoAD;
    public boolean _mIsReady;
}
