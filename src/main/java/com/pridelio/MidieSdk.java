/*
 * Wraps the VideoSdk video ad library in static calls that share one activity, landscape flag and
 * callback, all set by init, which must run first. isCanShow checks the network on the stored
 * activity before asking VideoSdk whether a video can play. playRewardVideo reports true through
 * the callback for a finished play or a download action, and false for a failure. playVideo plays
 * an interstitial and reports false for every event it handles.
 */
package com.pridelio;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lm.listener.OnPlayListenner;
import com.lm.videosdkshell.VideoSdk;

public class MidieSdk {

    private static Activity _mActivity;
    private static onCompleted _mcallback=null;
    private static boolean _misLandScape=false;
    private static boolean _mIsFinish=false;

    public interface onCompleted {
        void completed(boolean success);
    }
    public static void init(Activity activity, String cpKey, String channelId, boolean isLandscape, onCompleted callback) {
        _mActivity = activity;
        _mcallback = callback;
        _misLandScape =  isLandscape;
        VideoSdk.init(activity,cpKey,channelId);
    }
    public static boolean isCanShow() {
        // The activity stored by init is dereferenced inside isNetworkAvailable, so calling this
        // before init fails there.
        if (!isNetworkAvailable(_mActivity)) {
            return false;
        }
        return VideoSdk.isCanPlay();
    }
    public static void playRewardVideo(boolean showCloseButton){

        _mIsFinish=false;
        VideoSdk.playStimulateVideo(_misLandScape, new OnPlayListenner() {
            private static final long serialVersionUID = 1L;
            @Override
            public void onPlayFinish() {
                _mcallback.completed(true);
            }
            // Closing the detail page of a reward video sends nothing to the callback, so a caller
            // waiting on it gets no result for that path.
            @Override
            public void onVideoDetailClose() {
            }
            @Override
            public void onPlayFail(String error) {
                _mcallback.completed(false);
            }

            @Override
            public void onDownloadAction() {
                _mcallback.completed(true);
            }

        });
    }
   public static void unInit(){

   }
    public static void playVideo(boolean showCloseButton){
        _mIsFinish=false;
        // Each listener event below passes false, so for an interstitial the callback value never
        // marks a reward.
        VideoSdk.playInterstitialVideo(_misLandScape, new OnPlayListenner() {
            private static final long serialVersionUID = 1L;
            @Override
            public void onPlayFinish() {
                _mcallback.completed(false);
            }
            @Override
            public void onVideoDetailClose() {
                _mcallback.completed(false);
            }
            @Override
            public void onPlayFail(String error) {
                _mcallback.completed(false);
            }

            @Override
            public void onDownloadAction() {
                _mcallback.completed(false);
            }

        });
    }
    /**
     * Counts as online only when an active network exists, reports isConnected, and is in state
     * CONNECTED. A missing ConnectivityManager or no active network gives false.
     */
    public static boolean isNetworkAvailable(Context ctx) {
        boolean result = false;
        ConnectivityManager conn = (ConnectivityManager)ctx.getSystemService(Context.CONNECTIVITY_SERVICE);

        if(conn != null) {
            NetworkInfo activeNetworkInfo = conn.getActiveNetworkInfo();
            if((activeNetworkInfo != null) && (activeNetworkInfo.isConnected()) && (activeNetworkInfo.getState() == NetworkInfo.State.CONNECTED)) {
                result = true;
            }
        }

        return result;
    }

}
