package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the Mobile Ads SDK's banner, a view that the layouts hold. There is no ad network
 * here: it serves nothing and makes no network call, and a load reports loaded at once.
 */
public class AdView extends View {
    private AdListener listener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * The SDK throws if the ad size or unit ID is unset before a load; this checks neither.
     */
    public void loadAd(AdRequest request) {
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    /** Nothing runs here to resume. */
    public void resume() {
    }

    /** Nothing runs here to pause. */
    public void pause() {
    }

    /** Nothing is held to release. */
    public void destroy() {
    }
}
