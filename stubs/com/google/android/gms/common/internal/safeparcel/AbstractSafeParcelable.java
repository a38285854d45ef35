// Stand-in for a Google Play services internal (not served here): a Parcelable written with
// SafeParcelWriter.
package com.google.android.gms.common.internal.safeparcel;

import android.os.Parcelable;

public abstract class AbstractSafeParcelable implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }
}
