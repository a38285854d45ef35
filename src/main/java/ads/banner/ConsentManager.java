/*
 * Works out whether ads may be personalized, using the Google Consent SDK. The result is cached in
 * a static field and saved by ordinal in SharedPreferences, so later requests and later runs can
 * answer without a network query. The constructor restores the saved status and registers
 * AdManager's test devices. requestConsent returns the cached value or asks the SDK and maps its
 * answer. setConsentStatus records a choice made by the caller in the SDK, in the cache and in
 * storage.
 */
package ads.banner;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

public final class ConsentManager {
    private final ConsentInformation consentInformation;
    /**
     * Used for the SharedPreferences file and for the ConsentInformation instance in
     * setConsentStatus.
     */
    private Context context;
    public static final Companion Companion = new Companion();
    /**
     * Static, so all instances share it; once non-null, requestConsent answers from it and skips
     * the network.
     */
    private static UserConsentStatus currentStatus = null;
    private static String prefsName = "GDPR";
    private static String consentKey = "Consent";

    public enum EeaStatus {
        NOT_EEA,
        EEA
    }

    public ConsentManager(Context context) {
        this.context = context;
        ConsentInformation consentInfo = ConsentInformation.getInstance(context);
        this.consentInformation = consentInfo;
        // For example, a saved 2 restores NON_RELEVANT; -1 leaves the cache unchanged, and an
        // ordinal outside the enum's range would throw ArrayIndexOutOfBoundsException.
        int savedOrdinal = readStatusFromPrefs();
        if (savedOrdinal >= 0) {
            currentStatus = UserConsentStatus.values()[savedOrdinal];
        }
        for (String str : AdManager.Companion.getTestDeviceIdList()) {
            consentInfo.addTestDevice(str);
        }
    }

    // The status is stored by its ordinal, -1 when none was saved
    private final int readStatusFromPrefs() {
        return this.context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getInt(consentKey, -1);
    }

    private final void saveStatusToPrefs(int status) {
        SharedPreferences.Editor edit = this.context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        edit.putInt(consentKey, status);
        // apply writes in the background, so a process killed right away may lose the value even
        // though the cache already holds it.
        edit.apply();
    }

    public interface ConsentCallback {
        void onError();

        void onStatusReady(UserConsentStatus userConsentStatus);
    }

    /**
     * Ordinals are persisted. Reordering or inserting constants changes the meaning of saved
     * values.
     */
    public enum UserConsentStatus {
        NOT_EEA,
        UNKNOWN,
        NON_RELEVANT,
        RELEVANT
    }

    /**
     * The callback may run synchronously, from the cache, or later, from the SDK listener.
     */
    public final void requestConsent(final ConsentCallback callback) {
        UserConsentStatus userConsentStatus = currentStatus;
        if (userConsentStatus != null) {
            callback.onStatusReady(userConsentStatus);
            return;
        }
        String publisherIdValue = AdManager.Companion.getPublisherIdValue();
        this.consentInformation.requestConsentInfoUpdate(new String[]{publisherIdValue}, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                UserConsentStatus status;
                // Outside the EEA the status is NOT_EEA whatever the SDK reported, which leads
                // AdManager to send plain requests.
                if (!ConsentManager.this.consentInformation.isRequestLocationInEeaOrUnknown()) {
                    status = UserConsentStatus.NOT_EEA;
                } else {
                    switch (consentStatus) {
                        case UNKNOWN:
                            status = UserConsentStatus.UNKNOWN;
                            break;
                        case PERSONALIZED:
                            status = UserConsentStatus.RELEVANT;
                            break;
                        case NON_PERSONALIZED:
                            status = UserConsentStatus.NON_RELEVANT;
                            break;
                        default:
                            // Any other SDK status fails loudly instead of being cached.
                            throw new IllegalStateException();
                    }
                }
                ConsentManager.currentStatus = status;
                // Saved before the callback so the status persists even if the callback throws.
                saveStatusToPrefs(ConsentManager.currentStatus.ordinal());
                callback.onStatusReady(ConsentManager.currentStatus);
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // Nothing is cached on failure, so the next requestConsent queries the SDK again.
                callback.onError();
            }
        });
    }

    /**
     * A null consent throws NullPointerException at ordinal(), after the SDK has already been set
     * to UNKNOWN.
     */
    public final void setConsentStatus(UserConsentStatus consent) {
        ConsentStatus consentStatus;
        ConsentInformation consentInfo = ConsentInformation.getInstance(this.context);
        // NOT_EEA and UNKNOWN both map to ConsentStatus.UNKNOWN, but the given enum value is what
        // gets cached and saved.
        if (consent == UserConsentStatus.NON_RELEVANT) {
            consentStatus = ConsentStatus.NON_PERSONALIZED;
        } else if (consent != UserConsentStatus.RELEVANT) {
            consentStatus = ConsentStatus.UNKNOWN;
        } else {
            consentStatus = ConsentStatus.PERSONALIZED;
        }
        consentInfo.setConsentStatus(consentStatus);
        currentStatus = consent;
        saveStatusToPrefs(consent.ordinal());
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
