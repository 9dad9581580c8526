// Stand-in for AdMob, an ad service that no machine here reaches: every load reports a failure
// to its listener, and no ad is ever shown.
package com.google.android.gms.ads;

public class AdRequest {
    public static final int ERROR_CODE_NETWORK_ERROR = 2;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
