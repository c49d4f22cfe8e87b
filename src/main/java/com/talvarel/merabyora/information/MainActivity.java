/*
 * Home screen that lists eight tappable category rows and opens a screen for the one tapped. Rows
 * one to seven each start BrowserActivity, passing a title string resource and the entry of
 * AppConfig.links at the matching index. Row eight starts Disclaimer instead, and only passes a
 * title. Like the other screens, it loads a banner ad and an interstitial on create, covering the
 * screen with a progress overlay until the interstitial either loads or fails, and releases both
 * ads in onDestroy.
 */
package com.talvarel.merabyora.information;

import android.content.Intent;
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

public class MainActivity extends BaseActivity {

    /**
     * One field per row in the layout; the number in each name matches the layout id and the
     * string resource that its click handler uses.
     */
    public LinearLayout category1, category2, category3, category4, category5, category6, category7, category8;
    public ImageView backButton;
    public AdView adView;
    public InterstitialAd interstitialAd;
    public RelativeLayout progressOverlay;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        progressOverlay = findViewById(R.id.progress_overlay);


        // The placement id comes from AppConfig, which the splash screen sets before it opens this
        // activity.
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
                // Reached only after a successful load, and paired with the same call in onError,
                // so the overlay goes away whichever way the load ends.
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

        // Made visible after the load has started; it stays until one of the two listener
        // callbacks above runs.
        progressOverlay.setVisibility(View.VISIBLE);

        // Instantiate an AdView object.
        adView = new AdView(this, AppConfig.bannerPlacementId, AdSize.BANNER_HEIGHT_50);

        // Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.banner_container);

        // Add the ad view to your activity layout
        adContainer.addView(adView);

        // Request an ad
        adView.loadAd();

        backButton = findViewById(R.id.ll_back);
        category1 = findViewById(R.id.lyt1);
        category2 = findViewById(R.id.lyt2);
        category3 = findViewById(R.id.lyt3);
        category4 = findViewById(R.id.lyt4);
        category5 = findViewById(R.id.lyt5);
        category6 = findViewById(R.id.lyt6);
        category7 = findViewById(R.id.lyt7);
        category8 = findViewById(R.id.lyt8);


        // Each handler maps its row to a fixed pair: for example, row 1 sends title1 and links[0],
        // and row 7 sends title7 and links[6]. This means AppConfig.links must have at least seven
        // entries.
        category1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, BrowserActivity.class).putExtra("title", MainActivity.this.getString(R.string.title1)).putExtra("link", AppConfig.links[0]));
            }
        });

        category2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, BrowserActivity.class).putExtra("title", MainActivity.this.getString(R.string.title2)).putExtra("link", AppConfig.links[1]));
            }
        });

        category3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, BrowserActivity.class).putExtra("title", MainActivity.this.getString(R.string.title3)).putExtra("link", AppConfig.links[2]));
            }
        });

        category4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, BrowserActivity.class).putExtra("title", MainActivity.this.getString(R.string.title4)).putExtra("link", AppConfig.links[3]));
            }
        });

        category5.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, BrowserActivity.class).putExtra("title", MainActivity.this.getString(R.string.title5)).putExtra("link", AppConfig.links[4]));
            }
        });

        category6.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, BrowserActivity.class).putExtra("title", MainActivity.this.getString(R.string.title6)).putExtra("link", AppConfig.links[5]));
            }
        });

        category7.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, BrowserActivity.class).putExtra("title", MainActivity.this.getString(R.string.title7)).putExtra("link", AppConfig.links[6]));
            }
        });

        // The last row opens Disclaimer rather than the browser, so it passes only a "title" extra
        // and no "link".
        category8.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, Disclaimer.class).putExtra("title", MainActivity.this.getString(R.string.title8)));
            }
        });

        // The toolbar back icon calls onBackPressed, which only delegates to the base class.
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onBackPressed();
            }
        });



    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onDestroy() {
        // Releases the two ad objects that onCreate created, before the base class's own teardown.
        adView.destroy();
        interstitialAd.destroy();
        super.onDestroy();
    }


    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }



}
