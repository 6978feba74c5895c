// Stand-in for the ad service's SDK, which is not rebuilt here. It never loads an ad: loadAd
// reports an error to the listener, isAdLoaded stays false and show displays nothing.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {

    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (listener != null) {
            // Fires synchronously inside loadAd, whereas the SDK reports results later, after
            // loading in the background.
            listener.onError(this, new AdError(1001, "No ad service in this build"));
        }
    }

    public boolean isAdLoaded() {
        return false;
    }

    public boolean show() {
        return false;
    }
}
