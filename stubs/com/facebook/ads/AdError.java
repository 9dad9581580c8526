// Stand-in for Audience Network, an ad service that no machine here reaches: every load reports
// a failure to its listener, and no ad is ever shown.
package com.facebook.ads;

public class AdError {
    public static final AdError NETWORK_ERROR = new AdError("Network Error");

    /**
     * No error code here, unlike Audience Network's AdError.
     */
    private final String errorMessage;

    private AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
