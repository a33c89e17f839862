/* Stand-in for the mobile ad service: callbacks for the outcome of AdView.loadAd. */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
