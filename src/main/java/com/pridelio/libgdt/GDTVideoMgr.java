/*
 * Keeps one rewarded-video ad per placement ID in a static list and passes clicks and completions
 * to one shared callback. initVideoInfo must run first, because it sets the activity, app ID,
 * callback and list that the other methods use. initVideoAd registers a placement and starts
 * loading it. Its listener marks the entry ready on load, marks it not ready on error or close,
 * and reloads after a close. Callers check isCanPlay, which also retries loading an entry that is
 * not ready, before calling showVideo.
 */
package com.pridelio.libgdt;

import android.app.Activity;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;

public class GDTVideoMgr {

    public interface onCompletedVideoCallBack {
        public void onCompleted(boolean isComplete);
        public void onADClick();
    }

    /**
     * One callback serves every placement, and each initVideoInfo call replaces it.
     */
    public static onCompletedVideoCallBack _onCompletedVideoCallBack;

    private static ArrayList<VideoInfo> _RewardVideoArray;
    private static String _AppId = "";
    private static Activity mActivity;


    public static void initVideoInfo( Activity activity,final String appId, onCompletedVideoCallBack onCompletedVideoCallBack) {
        mActivity = activity;
        _AppId = appId;
        // Each call makes a new list, which drops every placement registered before it.
        _RewardVideoArray = new ArrayList<VideoInfo>();
        _onCompletedVideoCallBack = onCompletedVideoCallBack;

    }

    public static void initVideoAd(String rewardVideoPosID) {
        // Declared final so the anonymous listener can capture it, which gives each placement its
        // own readiness flag.
        final VideoInfo videoInfo = new VideoInfo();
        RewardVideoADListener rewardListener = new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                videoInfo.setVideoIsReady(true);
            }

            @Override
            public void onVideoCached() {
            }

            @Override
            public void onADShow() {
            }

            @Override
            public void onADExpose() {
            }

            @Override
            public void onReward() {
            }

            @Override
            public void onADClick() {
                _onCompletedVideoCallBack.onADClick();
            }


            @Override
            public void onVideoComplete() {
                // This class only ever passes true here.
                _onCompletedVideoCallBack.onCompleted(true);

            }

            @Override
            public void onADClose() {
                // The flag is cleared before the reload, so isCanPlay returns false until onADLoad
                // fires again.
                videoInfo.setVideoIsReady(false);
                // 加载下一个广告
                GDTVideoMgr.loadAd(videoInfo._mRewardVideoAD);
            }

            @Override
            public void onError(AdError adError) {
                videoInfo.setVideoIsReady(false);
            }

        };
        RewardVideoAD rewardVideoAD =  new RewardVideoAD(mActivity, _AppId, rewardVideoPosID, rewardListener);
        videoInfo.setPosId(rewardVideoPosID);
        videoInfo.setRewardVideoAD(rewardVideoAD);
        // If the same ID is registered twice, a second entry is added, but lookups stop at the
        // first match, so the later entry is never checked or shown.
        _RewardVideoArray.add(videoInfo);
        GDTVideoMgr.loadAd(rewardVideoAD);

    }

    public static void loadAd(RewardVideoAD ad){
        ad.loadAD();
    }

    public static boolean isCanPlay(String rewardVideoPosID) {
        for(int i=0; i<_RewardVideoArray.size();i++)
        {
            VideoInfo videoInfo = _RewardVideoArray.get(i);
            if(videoInfo._mPosId.equals(rewardVideoPosID))
            {
                if(videoInfo._mIsReady)
                    return true;
                else
                {
                    GDTVideoMgr.loadAd(videoInfo._mRewardVideoAD);
                    return false;
                }
            }
        }
        // An ID that was never registered returns false and triggers no load.
        return false;

    }

    public static void showVideo(String rewardVideoPosID) {
        for(int i=0; i<_RewardVideoArray.size();i++)
        {
            VideoInfo videoInfo = _RewardVideoArray.get(i);
            if(videoInfo._mPosId.equals(rewardVideoPosID))
            {
                // The ad is shown without checking the ready flag, and an unknown ID does nothing.
                videoInfo._mRewardVideoAD.showAD();
                break;
            }
        }

    }

}
