// Stand-in for a Google Play services internal (not served here): an error's code and message by
// the kind of throwable.
package com.google.android.gms.internal.ads;

import java.io.IOException;

import errors.AdErrorInfo;

public final class ErrorMapper {
    private ErrorMapper() {
    }

    public static AdErrorInfo fromThrowable(Throwable throwable) {
        if (throwable instanceof IllegalArgumentException) {
            return new AdErrorInfo(1, "Invalid request");
        }
        if (throwable instanceof IOException) {
            return new AdErrorInfo(2, "Network error");
        }
        return new AdErrorInfo(0, "Internal error");
    }
}
