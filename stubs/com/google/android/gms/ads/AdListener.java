package com.google.android.gms.ads;

/** Stand-in for the Mobile Ads SDK's AdListener: each call does nothing unless overridden. */
public abstract class AdListener {
    /** An ad loaded. */
    public void a() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    /** An ad was closed. */
    public void c() {
    }
}
