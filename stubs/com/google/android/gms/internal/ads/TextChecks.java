// Stand-in for a Google Play services internal (not served here).
package com.google.android.gms.internal.ads;

public final class TextChecks {
    private TextChecks() {
    }

    public static boolean isNullOrEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
