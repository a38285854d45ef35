// Stand-in for a Google Play services internal (not served here): there is no ad server to reach,
// so a signal is logged with its ad unit.
package com.google.android.gms.internal.ads;

import android.util.Log;

public final class SignalClient {
    private final String adUnit;

    public SignalClient(String adUnit) {
        this.adUnit = adUnit;
    }

    public void send(String payload) {
        Log.i("SignalClient", adUnit + ": " + payload);
    }
}
