// Stand-in for Audience Network, an ad service that no machine here reaches: every load reports
// a failure to its listener, and no ad is ever shown.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadAd() {
        // Always fails synchronously; the real ad requests over the network.
        listener.onError(this, AdError.NETWORK_ERROR);
    }

    /**
     * Never reached: no interstitial ever loads.
     */
    public boolean show() {
        return false;
    }
}
