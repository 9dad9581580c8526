// Stand-in for Audience Network, an ad service that no machine here reaches: every load reports
// a failure to its listener, and no ad is ever shown.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View implements Ad {
    private AdListener listener;

    public AdView(Context context, String placementId, AdSize size) {
        super(context);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadAd() {
        // Always fails, synchronously; real AdView loads over the network.
        listener.onError(this, AdError.NETWORK_ERROR);
    }
}
