// Stand-in for Audience Network, an ad service that no machine here reaches: every load reports
// a failure to its listener, and no ad is ever shown.
package com.facebook.ads;

import android.content.Context;

public class NativeAd implements Ad {
    private AdListener listener;

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadAd() {
        // Always fails at once; the real one loads.
        listener.onError(this, AdError.NETWORK_ERROR);
    }
}
