// Stand-in for Audience Network, an ad service that no machine here reaches: every load reports
// a failure to its listener, and no ad is ever shown.
package com.facebook.ads;

public interface AdListener {
    void onAdLoaded(Ad ad);

    void onError(Ad ad, AdError error);
}
