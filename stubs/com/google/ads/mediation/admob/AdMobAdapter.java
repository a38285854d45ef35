// Stand-in for Google's AdMob mediation adapter (not served here): the key for AdMob's network extras.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
