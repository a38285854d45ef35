// Stand-in for Google Mobile Ads' banner view (not served here): keeps its unit id, size and
// request. No ad server exists here, so it shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    private String adUnitId;
    private AdSize adSize;
    private AdRequest adRequest;

    public AdView(Context context) {
        super(context);
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public AdRequest getAdRequest() {
        return adRequest;
    }

    public void loadAd(AdRequest adRequest) {
        this.adRequest = adRequest;
    }
}
