/*
 * Shows the privacy policy by loading a bundled HTML asset into a WebView, alongside the same
 * banner and interstitial ads as the other screens. On create it starts the interstitial load and
 * shows a progress overlay. The listener hides the overlay on either success or failure, and shows
 * the ad once it has loaded. The back icon calls onBackPressed, and onDestroy releases both ads.
 */
package com.talvarel.merabyora.information;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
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

public class PrivacyPolicy extends BaseActivity {

    public RelativeLayout progressOverlay;
    public WebView webView;
    public AdView adView;
    public final String assetName = "policy.html";
    public InterstitialAd interstitialAd;

    /**
     * The lint suppression covers the setJavaScriptEnabled(true) call that appears further down
     * this method.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.privacy_policy);

        progressOverlay = findViewById(R.id.progress_overlay);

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

        // Turned on after the load has been requested; only onAdLoaded or onError turns it off
        // again.
        progressOverlay.setVisibility(View.VISIBLE);

        // Instantiate an AdView object.
        adView = new AdView(this, AppConfig.bannerPlacementId, AdSize.BANNER_HEIGHT_50);

        // Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.banner_container);

        // Add the ad view to your activity layout
        adContainer.addView(adView);

        // Request an ad
        adView.loadAd();


        // The back icon routes through onBackPressed, the same path as the system back key.
        ImageView back = findViewById(R.id.ll_back);
        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The asset is loaded from the APK rather than the network, so the policy page is shown
        // even when the ads fail to load.
        webView = findViewById(R.id.privacy);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("file:///android_asset/" + assetName);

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
        // Frees the banner and the interstitial that onCreate made, before the base class tears
        // down the activity.
        adView.destroy();
        interstitialAd.destroy();
        super.onDestroy();
    }

}
