/*
 * Wraps the Oneway ad SDK in static state that every call shares. init stores the activity,
 * publish id, completion callback and debug flag, then loadVideo passes them to OnewaySdk.init
 * along with the one shared listener. The listener sets _isReady on onAdReady and clears it on
 * onAdFinish, calling the callback with true only when the finish type is COMPLETED. init must run
 * before isReady or showAdVideo, because both use the stored activity.
 */
package com.example.sdk_ads_oneway;

import android.app.Activity;

import mobi.oneway.sdk.OnewaySdk;
import mobi.oneway.sdk.OnewaySdkError;
import mobi.oneway.sdk.OnewaySdkListener;
import mobi.oneway.sdk.OnewayVideoFinishType;

public class OnewaySDK {
    public static String _publishId;
    public static Activity mActivity ;
    public static onOnewayVideoCompleted _onVideoCompleted;
    public static boolean _isReady = false;
    // The debug flag given to init, passed on to every SDK init.
    private static boolean _debug;
    public static OnewaySdkListener onewaySdkListener =  new OnewaySdkListener() {
        @Override
        public void onSdkError(OnewaySdkError error, String message) {

        }

        @Override
        public void onAdStart(String placementId) {

        }

        @Override
        public void onAdFinish(String placementId, OnewayVideoFinishType onewayVideoFinishType) {
            if(onewayVideoFinishType == OnewayVideoFinishType.COMPLETED) {
                // Needs a non-null callback from init, since any completed video reaches this
                // call.
                _onVideoCompleted.videoCompleted(true);
            }
            _isReady = false;
        }

        @Override
        public void onAdReady(String placementId) {
            _isReady = true;
        }

    };
    public interface onOnewayVideoCompleted{
        public void videoCompleted(boolean completed);
    }
    public static void init(Activity activity, String publishId, onOnewayVideoCompleted onVideoCompleted, boolean debug) {
        mActivity = activity;
        _onVideoCompleted = onVideoCompleted;
        _publishId = publishId;
        _debug = debug;
        loadVideo();
    }
    public static void loadVideo()
    {
        OnewaySdk.init(mActivity, _publishId, onewaySdkListener, _debug);
    }
    public static boolean isReady()
    {
        // The returned value is the flag as it stands after the reload call returns, because only
        // onAdReady sets it to true.
        if(!_isReady)
            loadVideo();
        return _isReady;
    }
    public static void showAdVideo()
    {
        OnewaySdk.showAdVideo(mActivity);
    }
}
