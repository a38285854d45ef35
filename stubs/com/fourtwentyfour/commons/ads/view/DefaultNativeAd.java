// Stand-in for the maker's commons library (not served here): a native ad view that shows the
// ad's headline.
package com.fourtwentyfour.commons.ads.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAd;

public class DefaultNativeAd extends FrameLayout {
    private final TextView headline;

    public DefaultNativeAd(Context context, AttributeSet attrs) {
        super(context, attrs);
        headline = new TextView(context);
        addView(headline);
    }

    public void setNativeAd(NativeAd nativeAd) {
        headline.setText(nativeAd.getHeadline());
    }
}
