// Stand-in for Google Mobile Ads' MobileAds (not served here): there is no ad service to set up.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context) {
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
    }

    public static void setAppVolume(float volume) {
    }
}
