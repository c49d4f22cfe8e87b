// Stand-in for the ad service's SDK, which is not rebuilt here: there is no ad service, and no ad is ever served.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/** A full-screen ad; every load answers no fill, later, on the main thread. */
public class InterstitialAd implements Ad {

    public final String placementId;
    InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public LoadConfig buildLoadAdConfig() {
        return new LoadConfig();
    }

    public void loadAd(LoadConfig config) {
        listener = config.listener;
        Log.i("InterstitialAd", "interstitial " + placementId + ": no fill");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(InterstitialAd.this, AdError.NO_FILL);
                }
            }
        });
    }

    /** Nothing is ever loaded, so there is nothing to show. */
    public void show() {
    }

    /** Lets go of the listener, so a later answer reaches no one. */
    public void destroy() {
        listener = null;
        Log.i("InterstitialAd", "interstitial " + placementId + ": destroyed");
    }

    /** A load request: the listener that hears its answer. */
    public static final class LoadConfig {

        InterstitialAdListener listener;

        public LoadConfig withAdListener(InterstitialAdListener listener) {
            this.listener = listener;
            return this;
        }

        public LoadConfig build() {
            return this;
        }
    }
}
