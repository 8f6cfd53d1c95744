package com.google.android.gms.ads;

/** Stand-in for the Mobile Ads SDK's AdListener: each call does nothing unless overridden. */
public abstract class AdListener {
    /**
     * The SDK's listener also has onAdOpened.
     */
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
