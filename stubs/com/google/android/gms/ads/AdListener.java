// Stand-in for AdMob, an ad service that no machine here reaches: every load reports a failure
// to its listener, and no ad is ever shown.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
