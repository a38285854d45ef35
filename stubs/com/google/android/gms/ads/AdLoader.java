// Stand-in for Google Mobile Ads' native AdLoader (not served here). No ad server exists here, so
// every load fails on the main thread as it does offline, unless a test hands it an ad to deliver.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

public class AdLoader {
    private static final int ERROR_CODE_NETWORK_ERROR = 2;
    private static NativeAd nextAd;
    private final NativeAd.OnNativeAdLoadedListener nativeAdListener;
    private final AdListener adListener;
    private boolean loading;

    private AdLoader(NativeAd.OnNativeAdLoadedListener nativeAdListener, AdListener adListener) {
        this.nativeAdListener = nativeAdListener;
        this.adListener = adListener;
    }

    /**
     * For tests: the next load delivers this ad instead of failing.
     */
    public static void deliverNext(NativeAd ad) {
        nextAd = ad;
    }

    public boolean isLoading() {
        return loading;
    }

    public void loadAd(AdRequest adRequest) {
        loading = true;
        final NativeAd ad = nextAd;
        nextAd = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loading = false;
                if (ad != null) {
                    nativeAdListener.onNativeAdLoaded(ad);
                } else if (adListener != null) {
                    adListener.onAdFailedToLoad(new LoadAdError(ERROR_CODE_NETWORK_ERROR, "Network error"));
                }
            }
        });
    }

    public static class Builder {
        private NativeAd.OnNativeAdLoadedListener nativeAdListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            this.nativeAdListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(nativeAdListener, adListener);
        }
    }
}
