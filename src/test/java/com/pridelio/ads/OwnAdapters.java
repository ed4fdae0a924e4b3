/*
 * Supplies two custom event adapters, built on the SDK's adapter base classes, with no network
 * behind them. Silent accepts a banner request and a cache clear and does nothing with either, so
 * a request through it never gets an answer. Video reports a successful load from the main looper.
 * When told to start, it puts a dark grey view inside the host's container and reports the show.
 * When told to close, it empties that container and reports the close.
 */
package com.pridelio.ads;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.pridelio.ads.adp.AdsAdapter;
import com.pridelio.ads.adp.AdsBannerCustomEventPlatformAdapter;
import com.pridelio.ads.itl.AdsConfigInterface;
import com.pridelio.ads.model.obj.Ration;

/** Custom event platform adapters as an app hands them in. */
public final class OwnAdapters {
    /**
     * Holds only nested classes, so it is never instantiated.
     */
    private OwnAdapters() {
    }

    /** Its network never answers. */
    public static class Silent extends AdsBannerCustomEventPlatformAdapter {
        public Silent(AdsConfigInterface aci, Ration ration) {
            super(aci, ration);
        }

        @Override
        public void startRequestBannerAd() {
        }

        @Override
        public void onFinishClearCache() {
        }
    }

    /** Loads at once; its video plays in the video container until closed. */
    public static class Video extends AdsAdapter {
        public Video(AdsConfigInterface aci, Ration ration) {
            super(aci, ration);
        }

        @Override
        public void handle() {
            // Posting to the main looper delivers the load result on the main thread after
            // handle() has returned, not inside the caller's own stack.
            new Handler(Looper.getMainLooper()).post(() -> sendInterstitialRequestResult(true));
        }

        @Override
        public void startVideo() {
            super.startVideo();
            AdsConfigInterface aci = adsMogoConfigInterfaceReference.get();
            View video = new View(aci.getAdsConfigCenter().getView().getContext());
            video.setBackgroundColor(Color.DKGRAY);
            // The view goes into the config center's own view, which closeInterstitialAD later
            // empties.
            aci.getAdsConfigCenter().getView().addView(video);
            sendInterstitialShowSucceed();
        }

        @Override
        public void closeInterstitialAD() {
            AdsConfigInterface aci = adsMogoConfigInterfaceReference.get();
            // removeAllViews clears every child of the container, not only the view that
            // startVideo added.
            aci.getAdsConfigCenter().getView().removeAllViews();
            sendInterstitialCloseed(false);
        }

        @Override
        public Ration click() {
            return getRation();
        }

        @Override
        public void finish() {
        }
    }
}
