/*
 * Initializes the Audience Network ad SDK and the OneSignal push SDK at application start, after
 * the base application's own setup has run.
 */
package com.talvarel.merabyora.information;

import com.facebook.ads.AudienceNetworkAds;
import com.onesignal.OneSignal;

import application.BaseApplication;

public class Application extends BaseApplication {

    @Override
    public final void onCreate() {
        super.onCreate();

        AudienceNetworkAds.initialize(this);
        OneSignal.initWithContext(getApplicationContext());
    }

}
