/*
 * Shows a web page whose address and toolbar title come from the intent extras "link" and "title",
 * with a banner ad and a full-screen interstitial ad. On create it starts the interstitial load
 * and shows a progress overlay. The ad listener hides that overlay when the load either succeeds
 * or fails, and shows the interstitial as soon as it has loaded. Both ad objects are kept in
 * fields so that onDestroy can release them.
 */
package com.talvarel.merabyora.information;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import config.AppConfig;
import activity.BaseActivity;

public class BrowserActivity extends BaseActivity {

    public WebView webView;
    public AdView adView;
    public InterstitialAd interstitialAd;
    public RelativeLayout progressOverlay;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);

        progressOverlay = findViewById(R.id.progress_overlay);

        // The placement id is read from AppConfig at this moment, so it holds whatever value the
        // splash screen's config download left there.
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
                // Runs after show() in the same callback, so the overlay is cleared in both the
                // success path and the onError path.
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

        // Shown after the load is requested; only the onAdLoaded and onError callbacks hide it
        // again, so it covers the screen until the interstitial either loads or fails.
        progressOverlay.setVisibility(View.VISIBLE);

        // Instantiate an AdView object.
        adView = new AdView(this, AppConfig.bannerPlacementId, AdSize.BANNER_HEIGHT_50);

        // Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.banner_container);

        // Add the ad view to your activity layout
        adContainer.addView(adView);

        // Request an ad
        adView.loadAd();


        webView = findViewById(R.id.webview);

        ImageView back = findViewById(R.id.ll_back);
        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onBackPressed();
            }
        });

        TextView title = findViewById(R.id.toolbar);
        // The title shown is whatever the caller put in the "title" extra, for example the
        // category name that MainActivity passes.
        title.setText(getIntent().getStringExtra("title"));

        // DOM storage and JavaScript are enabled before loadUrl, so the page from the "link" extra
        // has both from its first load.
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(getIntent().getStringExtra("link"));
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
        // Both ad objects were created in onCreate, so they are released here, before the base
        // class finishes tearing the activity down.
        adView.destroy();
        interstitialAd.destroy();
        super.onDestroy();
    }

}
