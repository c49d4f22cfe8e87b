// Stand-in for the ad service's SDK, which is not rebuilt here: there is no ad service, and no ad is ever served.
package com.facebook.ads;

/** An ad request of one placement. */
public interface Ad {
}
