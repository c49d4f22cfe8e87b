/*
 * Shows a static disclaimer screen from its layout, with the same ad handling as the other
 * screens: a banner ad at the bottom container and an interstitial that loads on create. A
 * progress overlay is shown while the interstitial loads. The listener hides the overlay on either
 * success or failure and shows the ad as soon as it is ready. The back icon simply calls
 * onBackPressed, and onDestroy releases both ad objects.
 */
package com.talvarel.merabyora.information;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import config.AppConfig;
import activity.BaseActivity;

public class Disclaimer extends BaseActivity {


    public AdView adView;
    public InterstitialAd interstitialAd;
    public RelativeLayout progressOverlay;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disclaimer);

        progressOverlay = findViewById(R.id.progress_overlay);

        // Uses the interstitial placement id currently held in AppConfig, which the splash screen
        // fills from its downloaded config.
        interstitialAd = new InterstitialAd(this, AppConfig.interstitialPlacementId);
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
            }

            @Override
            public void onError(Ad ad, AdError adError) {

                // Ad error callback
                progressOverlay.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                // Show the ad
                interstitialAd.show();
                progressOverlay.setVisibility(View.INVISIBLE);

            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        };
        interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());

        // Set visible after loadAd has been called; the listener's onAdLoaded or onError is what
        // hides it again.
        progressOverlay.setVisibility(View.VISIBLE);

        // Instantiate an AdView object.
        adView = new AdView(this, AppConfig.bannerPlacementId, AdSize.BANNER_HEIGHT_50);

        // Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.banner_container);

        // Add the ad view to your activity layout
        adContainer.addView(adView);

        // Request an ad
        adView.loadAd();


        // The layout's back icon goes through onBackPressed, so it behaves the same as the system
        // back key.
        ImageView back = findViewById(R.id.ll_back);
        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onBackPressed();
            }
        });

    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onDestroy() {
        // Frees the banner and the interstitial created in onCreate before the base class handles
        // its own teardown.
        adView.destroy();
        interstitialAd.destroy();
        super.onDestroy();
    }

}
