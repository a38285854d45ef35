// Stand-in for Google's consent library (not served here). With no server to place the request,
// the location is unknown (EEA or unknown), unless a test says otherwise, and a lookup answers the
// status last set, UNKNOWN before any. Both are kept in the app's preferences.
package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;

public final class ConsentInformation {
    private final SharedPreferences preferences;

    private ConsentInformation(Context context) {
        preferences = context.getSharedPreferences("consent_information", Context.MODE_PRIVATE);
    }

    public static ConsentInformation getInstance(Context context) {
        return new ConsentInformation(context);
    }

    public void addTestDevice(String deviceId) {
    }

    public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
        listener.onConsentInfoUpdated(ConsentStatus.valueOf(preferences.getString("status", "UNKNOWN")));
    }

    public boolean isRequestLocationInEeaOrUnknown() {
        return preferences.getBoolean("eea_or_unknown", true);
    }

    /**
     * For tests: where the request is placed.
     */
    public void setRequestLocationInEeaOrUnknown(boolean eeaOrUnknown) {
        preferences.edit().putBoolean("eea_or_unknown", eeaOrUnknown).apply();
    }

    public void setConsentStatus(ConsentStatus status) {
        preferences.edit().putString("status", status.name()).apply();
    }
}
