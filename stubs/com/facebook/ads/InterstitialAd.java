// Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt here): it reaches no
// network; loadAd makes the ad loaded, show reports it displayed to the listener, destroy invalidates it.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;
    private boolean loaded, invalidated;

    /**
     * Both arguments are ignored here, while the SDK keeps the placement.
     */
    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        loaded = true;
        if (listener != null) {
            listener.onAdLoaded(this);
        }
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean isAdInvalidated() {
        return invalidated;
    }

    /**
     * Only notifies the listener, showing nothing.
     */
    public void show() {
        if (listener != null) {
            listener.onInterstitialDisplayed(this);
        }
    }

    public void destroy() {
        invalidated = true;
        loaded = false;
    }
}
