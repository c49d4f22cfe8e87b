// Stand-in for the ad service's SDK, which is not rebuilt here: there is no ad service, and no ad is ever served.
package com.facebook.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

/** A banner slot; with no ad to show it stays gone and takes no room. */
public class AdView extends View implements Ad {

    public final String placementId;

    public AdView(Context context, String placementId, AdSize size) {
        super(context);
        this.placementId = placementId;
        setVisibility(GONE);
    }

    public void loadAd() {
        Log.i("AdView", "banner " + placementId + ": no fill");
    }

    public void destroy() {
        Log.i("AdView", "banner " + placementId + ": destroyed");
    }
}
