// Stand-in for Audience Network, an ad service that no machine here reaches: every load reports
// a failure to its listener, and no ad is ever shown.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class NativeAdView {
    public enum Type {
        HEIGHT_120
    }

    /**
     * Never reached: no native ad ever loads. An empty view stands for the ad.
     */
    public static View render(Context context, NativeAd ad, Type type) {
        return new View(context);
    }
}
