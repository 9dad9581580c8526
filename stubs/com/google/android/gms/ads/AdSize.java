// Stand-in for AdMob, an ad service that no machine here reaches: every load reports a failure
// to its listener, and no ad is ever shown.
package com.google.android.gms.ads;

public enum AdSize {
    BANNER
}
