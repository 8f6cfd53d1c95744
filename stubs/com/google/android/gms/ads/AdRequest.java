package com.google.android.gms.ads;

/** Stand-in for the Mobile Ads SDK's AdRequest: there is no ad network here, so it carries nothing. */
public class AdRequest {
    public static class Builder {
        /**
         * The SDK's Builder also takes keywords.
         */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
