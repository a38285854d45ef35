// Stand-in for Google Mobile Ads' NativeAdOptions (not served here): no options are used.
package com.google.android.gms.ads.nativead;

public final class NativeAdOptions {
    public static final class Builder {
        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
