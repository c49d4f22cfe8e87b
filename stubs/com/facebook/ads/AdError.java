// Stand-in for the ad service's SDK, which is not rebuilt here: there is no ad service, and no ad is ever served.
package com.facebook.ads;

/** Why an ad was not served. */
public final class AdError {

    public static final AdError NO_FILL = new AdError();

    private AdError() {
    }
}
