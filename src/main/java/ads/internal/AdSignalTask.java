/*
 * Sends a payload through a SignalClient on a background thread. The constructor resolves the ad
 * unit through AdServices utilities to get the client's target, and run sends the stored payload.
 */
package ads.internal;

import android.content.Context;

import com.google.android.gms.internal.ads.SignalClient;

import services.AdServices;

public final class AdSignalTask extends BackgroundTask {
    private final String payload;
    private final SignalClient signalClient;

    public AdSignalTask(Context context, String adUnit, String payload) {
        String resolved = AdServices.utilities().resolve(context, adUnit);
        this.signalClient = new SignalClient(resolved);
        this.payload = payload;
    }

    @Override
    public final void run() {
        this.signalClient.send(this.payload);
    }
}
