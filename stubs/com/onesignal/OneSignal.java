// Stand-in for the push service's SDK, which is not rebuilt here: it only logs what the app gives it.
package com.onesignal;

import android.content.Context;
import android.util.Log;

public final class OneSignal {

    private OneSignal() {
    }

    public static void initWithContext(Context context) {
        Log.i("OneSignal", "initWithContext: " + context.getPackageName());
    }

    public static void setAppId(String appId) {
        Log.i("OneSignal", "setAppId: " + appId);
    }
}
