/*
 * Drives MainActivity through Robolectric to check how MainFragment places ads. While consent is
 * unknown, the fragment shows the privacy button and a non-personalised banner, and once a choice
 * is made, later banners are personalised. Outside the EEA the privacy button stays hidden. A
 * delivered native ad replaces the banner, and a native result that arrives after the activity is
 * destroyed adds no banner. Each test enters through StartApp.start, which clears the cached
 * consent status.
 */
package com.teldedor.bluefilter.ui.fragment;

import static com.teldedor.bluefilter.ui.fragment.StartApp.fragment;
import static com.teldedor.bluefilter.ui.fragment.StartApp.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fourtwentyfour.commons.ads.GDPRActivity;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.teldedor.bluefilter.R;
import com.teldedor.bluefilter.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import ads.banner.ConsentManager;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static AdView lastBanner(MainFragment fragment) {
        // Reads the newest banner as the container's last child; after a resume the test reads it
        // again to see the request made then.
        return (AdView) fragment.adContainerView.getChildAt(fragment.adContainerView.getChildCount() - 1);
    }

    @Test
    public void unknownConsentShowsPrivacyAndBannersStayNonPersonalisedUntilChosen() throws Exception {
        ActivityController<MainActivity> controller = start();
        MainFragment fragment = fragment(controller);
        // The status is stored as the enum's ordinal under GDPR/Consent; the default of -1 makes a
        // missing value fail the check.
        assertEquals(ConsentManager.UserConsentStatus.UNKNOWN.ordinal(), app.getSharedPreferences("GDPR", 0).getInt("Consent", -1));
        assertEquals(View.VISIBLE, fragment.privacyButton.getVisibility());
        assertEquals(View.GONE, fragment.nativeAd.getVisibility());
        AdView banner = lastBanner(fragment);
        assertEquals(View.VISIBLE, fragment.adContainerView.getVisibility());
        assertEquals("MAIN_BANNER", banner.getTag());
        assertEquals(app.getString(R.string.banner_ad_unit_id), banner.getAdUnitId());
        // npa set to "1" in the AdMob extras marks the request non-personalised while consent is
        // unknown.
        assertEquals("1", banner.getAdRequest().getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));

        fragment.privacyButton.performClick();
        Intent consentScreen = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(GDPRActivity.class.getName(), consentScreen.getComponent().getClassName());
        GDPRActivity gdpr = Robolectric.buildActivity(GDPRActivity.class, consentScreen).setup().get();
        ViewGroup choices = (ViewGroup) ((ViewGroup) gdpr.findViewById(android.R.id.content)).getChildAt(0);
        // The first choice on the consent screen stores RELEVANT and closes the screen.
        choices.getChildAt(0).performClick();
        assertEquals(ConsentManager.UserConsentStatus.RELEVANT.ordinal(), app.getSharedPreferences("GDPR", 0).getInt("Consent", -1));
        assertTrue(gdpr.isFinishing());

        // The resume leads to a new banner request, and idle runs the work it posted; that request
        // carries no AdMob extras at all.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(lastBanner(fragment).getAdRequest().getNetworkExtrasBundle(AdMobAdapter.class));
    }

    @Test
    public void outsideTheEeaThePrivacyButtonStaysHidden() throws Exception {
        // Marks the device as outside the EEA before the screen starts.
        ConsentInformation.getInstance(app).setRequestLocationInEeaOrUnknown(false);
        MainFragment fragment = fragment(start());
        assertEquals(View.GONE, fragment.privacyButton.getVisibility());
    }

    @Test
    public void loadedNativeAdShowsInsteadOfTheBanner() throws Exception {
        // Queued before start, so the fragment's native load receives this ad.
        AdLoader.deliverNext(new NativeAd("Night mode for every app"));
        MainFragment fragment = fragment(start());
        assertEquals(View.VISIBLE, fragment.nativeAd.getVisibility());
        assertEquals("Night mode for every app", ((TextView) fragment.nativeAd.getChildAt(0)).getText().toString());
        // The container holds no banner at all, not merely a hidden one.
        assertEquals(0, fragment.adContainerView.getChildCount());
    }

    @Test
    public void aNativeAdFailingAfterTheScreenIsGoneLoadsNoBanner() throws Exception {
        ActivityController<MainActivity> controller = start();
        MainFragment fragment = fragment(controller);
        int banners = fragment.adContainerView.getChildCount();
        // The paused looper holds back posted results until the activity has gone through destroy;
        // idle then runs them, and the banner count taken earlier must not change.
        shadowOf(Looper.getMainLooper()).pause();
        controller.pause().resume().pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(banners, fragment.adContainerView.getChildCount());
    }
}
