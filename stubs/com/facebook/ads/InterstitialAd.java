/*
 * Stand-in for Facebook Audience Network (com.facebook.ads), an ad service that cannot be had
 * here. It shows no real ads: it reports loads and displays as the project's code expects.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Loaded as soon as loadAd ran. show() posts displayed and then dismissed to the main thread, for
 * the listener of the load that it shows.
 */
public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;
    private boolean loaded;

    /**
     * Ignores the context and placement id.
     */
    public InterstitialAd(Context context, String placementId) {
    }

    public LoadAdConfig.Builder<InterstitialAdListener> buildLoadAdConfig() {
        return new LoadAdConfig.Builder<>();
    }

    /**
     * Never calls onAdLoaded or onError, unlike the library, which loads over the network and
     * reports either.
     */
    public void loadAd(LoadAdConfig<InterstitialAdListener> config) {
        listener = config.listener;
        loaded = true;
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        final InterstitialAdListener shown = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (shown != null) {
                    shown.onInterstitialDisplayed(InterstitialAd.this);
                    shown.onInterstitialDismissed(InterstitialAd.this);
                }
            }
        });
        return true;
    }
}
