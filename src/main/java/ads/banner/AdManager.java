/*
 * Wraps the Google Mobile Ads SDK to load adaptive banners and native ads, with each request
 * waiting on a consent status from the shared ConsentManager. Companion.initialize must run first:
 * it starts the SDK, registers the test device list, stores the publisher id and creates
 * gdprManager, all of which live in static fields. requestBanner and requestNativeAd resolve
 * consent, then call loadBannerAd or loadNativeAd. Those add the npa=1 extra, which asks for
 * non-personalized ads, when the status is NON_RELEVANT or UNKNOWN. The native path keeps one
 * AdLoader per instance and uses it to drop a request while another is still loading.
 */
package ads.banner;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.FrameLayout;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class AdManager {
    /**
     * ConsentManager.requestConsent reads this at call time as the only publisher id in its
     * update; it stays null until initialize or setPublisherIdValue runs.
     */
    private static String publisherId;
    // Test device ids, used for ad requests and for consent lookups
    private static List<String> testDeviceIds = CollectionsKt.listOf(new String[]{"021B5E8DF4E12B10C39F9DDA93BE3EAE",
            "4CDF0C32A7ABEDD6FA84586F982F55D2", "1432EBC5A3604822D9C404DF527287D6", "9C9FD6ED79E9F452E3303DD95AAB6137",
            "FC92D09172FEB47F52FD8ACEC7DCCA15", "C0C27D3D55B46977004FB1AF2C0DCECC", "CA8DB96FD2ED2CFF0295AD1B34ABF8FB",
            "18E538F4F5640FE467BD1B1420FF5F2E", "BE8D7508166863B69A0C69BBA5EE40C8", "68D599262501168F2A7F9BF022A2BA6C",
            "9676FF41339A5F34D4BF302859F42E24", "CD813EE95F884774DD3B05EE99A19753", "E7AD1B5B2A133BDB833ABD15BF35AE03",
            "32A573EE32157920D44784B578DEEAB8", "BA00145975988B32CEB9AC1926DA9900", "88016843EF51F466CED5D29516015845"});
    /**
     * Null until Companion.initialize runs, and requestBanner and requestNativeAd dereference it,
     * so calling either one earlier throws NullPointerException.
     */
    public static ConsentManager gdprManager;
    public static final Companion Companion = new Companion();
    /**
     * Holds the most recent native loader; loadNativeAd replaces it on each accepted call and
     * checks it to refuse overlapping loads.
     */
    private AdLoader adLoader = null;

    /**
     * Receives either the loaded native ad or a bare failure notice that carries no error detail.
     */
    public interface NativeAdListener {
        void onNativeAdLoaded(NativeAd nativeAd);

        void onAdFailedToLoad();
    }

    public final AdLoader getAdLoader() {
        return this.adLoader;
    }

    // Adaptive banner size for the full screen width in dp
    private final AdSize computeAdSize(Activity activity) {
        Display defaultDisplay = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(displayMetrics);
        // The pixel width is converted to dp, and the cast truncates, so 1080 px at density 2.75
        // gives 392.7, sent as 392 dp.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, (int) (displayMetrics.widthPixels / displayMetrics.density));
    }

    /**
     * When consent cannot be resolved the banner is still loaded, treated as UNKNOWN and so
     * non-personalized; a cached status makes the callback, and therefore the load, run before
     * this method returns.
     */
    public final void requestBanner(final Activity activity, final String bannerUnitId, final FrameLayout frameLayout, final String adTag) {
        Companion.getGdprManager().requestConsent(new ConsentManager.ConsentCallback() {
            @Override
            public void onError() {
                AdManager.this.loadBannerAd(activity, bannerUnitId, frameLayout, ConsentManager.UserConsentStatus.UNKNOWN, adTag);
            }

            @Override
            public void onStatusReady(final ConsentManager.UserConsentStatus consentStatus) {
                AdManager.this.loadBannerAd(activity, bannerUnitId, frameLayout, consentStatus, adTag);
            }
        });
    }

    /**
     * Each call creates and attaches a new AdView, so repeated calls with the same frameLayout add
     * another view each time; with a null frameLayout the ad loads but is shown nowhere.
     */
    public final void loadBannerAd(Activity activity, String bannerUnitId, FrameLayout frameLayout, final ConsentManager.UserConsentStatus consentStatus, String adTag) {
        AdView adView = new AdView(activity);
        adView.setAdUnitId(bannerUnitId);
        adView.setAdSize(computeAdSize(activity));
        if (frameLayout != null) {
            frameLayout.addView(adView);
        }
        AdRequest.Builder requestBuilder = new AdRequest.Builder();
        // NOT_EEA and RELEVANT send a plain request, and only NON_RELEVANT and UNKNOWN get the npa
        // flag.
        if (consentStatus == ConsentManager.UserConsentStatus.NON_RELEVANT || consentStatus == ConsentManager.UserConsentStatus.UNKNOWN) {
            // Ask for non-personalized ads
            Bundle bundle = new Bundle();
            bundle.putString("npa", "1");
            requestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, bundle);
        }
        adView.setTag(adTag);
        adView.loadAd(requestBuilder.build());
    }

    /**
     * Same consent-first flow as requestBanner, with a consent error falling back to UNKNOWN and
     * so to non-personalized native ads.
     */
    public final void requestNativeAd(final Context context, final String adUnit, final NativeAdListener nativeAdListener) {
        Companion.getGdprManager().requestConsent(new ConsentManager.ConsentCallback() {
            @Override
            public void onError() {
                AdManager.this.loadNativeAd(context, adUnit, nativeAdListener, ConsentManager.UserConsentStatus.UNKNOWN);
            }

            @Override
            public void onStatusReady(final ConsentManager.UserConsentStatus consentStatus) {
                AdManager.this.loadNativeAd(context, adUnit, nativeAdListener, consentStatus);
            }
        });
    }

    /**
     * A call that arrives while the stored loader is still loading returns without loading and
     * without calling the listener, so the caller gets neither callback for that call.
     */
    public final void loadNativeAd(final Context context, String adUnit, final NativeAdListener nativeAdListener, final ConsentManager.UserConsentStatus consentStatus) {
        // A native ad is already being loaded
        if (this.adLoader != null && this.adLoader.isLoading()) {
            return;
        }
        this.adLoader = new AdLoader.Builder(context, adUnit).forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public final void onNativeAdLoaded(NativeAd nativeAd) {
                if (nativeAdListener != null) {
                    nativeAdListener.onNativeAdLoaded(nativeAd);
                }
            }
        }).withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                // The loader is read through getAdLoader at failure time, so the loader checked is
                // whichever one is stored then, which may be a newer one than the loader that
                // failed.
                AdLoader adLoader = AdManager.this.getAdLoader();
                // Failure reaches the listener only when that loader reports no load in progress,
                // and only when a listener was given.
                if (!(adLoader != null && adLoader.isLoading()) && nativeAdListener != null) {
                    nativeAdListener.onAdFailedToLoad();
                }
            }
        }).withNativeAdOptions(new NativeAdOptions.Builder().build()).build();
        AdRequest.Builder requestBuilder = new AdRequest.Builder();
        if (consentStatus == ConsentManager.UserConsentStatus.NON_RELEVANT || consentStatus == ConsentManager.UserConsentStatus.UNKNOWN) {
            // Ask for non-personalized ads
            Bundle bundle = new Bundle();
            bundle.putString("npa", "1");
            requestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, bundle);
        }
        // The request goes out after the loader is stored, so a call made during this load sees
        // isLoading and is dropped.
        if (this.adLoader != null) {
            this.adLoader.loadAd(requestBuilder.build());
        }
    }

    /**
     * Static accessors for the shared publisher id, test device list and consent manager.
     */
    public static final class Companion {
        private Companion() {
        }

        public final ConsentManager getGdprManager() {
            return AdManager.gdprManager;
        }

        public final void setGdprManager(ConsentManager gdprManager) {
            AdManager.gdprManager = gdprManager;
        }

        public final String getPublisherIdValue() {
            return AdManager.publisherId;
        }

        public final void setPublisherIdValue(String str) {
            AdManager.publisherId = str;
        }

        public final List<String> getTestDeviceIdList() {
            return AdManager.testDeviceIds;
        }

        public final void setTestDeviceIdList(List<String> list) {
            AdManager.testDeviceIds = list;
        }

        /**
         * The list is replaced by a new one with testDevice appended; only initialize and a later
         * ConsentManager constructor read it, so it must be called before initialize to reach both
         * the SDK and consent lookups.
         */
        public final void addTestDevice(String testDevice) {
            setTestDeviceIdList(CollectionsKt.plus(getTestDeviceIdList(), testDevice));
        }

        /**
         * The order matters: the test list is read for RequestConfiguration, and then the new
         * ConsentManager copies it into ConsentInformation. Calling initialize again replaces
         * gdprManager, while the cached consent status stays static.
         */
        public final void initialize(Context context, String publisherId) {
            MobileAds.initialize(context);
            RequestConfiguration configuration = new RequestConfiguration.Builder().setTestDeviceIds(getTestDeviceIdList()).build();
            MobileAds.setRequestConfiguration(configuration);
            // Ad audio plays at half the app's volume.
            MobileAds.setAppVolume(0.5f);
            setPublisherIdValue(publisherId);
            setGdprManager(new ConsentManager(context));
        }
    }
}
