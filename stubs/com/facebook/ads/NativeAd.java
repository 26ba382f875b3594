/*
 * Stand-in for Facebook Audience Network (com.facebook.ads), an ad service that cannot be had
 * here. It shows no real ads: it reports loads and displays as the project's code expects.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.List;

/**
 * Every load succeeds: onAdLoaded is posted to the main thread, unless the ad is destroyed first.
 */
public class NativeAd implements Ad {
    private NativeAdListener listener;
    private List<View> clickableViews;

    /**
     * Ignores the context and placement id.
     */
    public NativeAd(Context context, String placementId) {
    }

    public LoadAdConfig.Builder<NativeAdListener> buildLoadAdConfig() {
        return new LoadAdConfig.Builder<>();
    }

    /**
     * Always posts onAdLoaded and never onError, unlike the library, which loads over the network.
     */
    public void loadAd(LoadAdConfig<NativeAdListener> config) {
        listener = config.listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdLoaded(NativeAd.this);
                }
            }
        });
    }

    /**
     * Fixed text here and below; the library returns the loaded ad's own values.
     */
    public String getAdvertiserName() {
        return "Test advertiser";
    }

    public String getAdSocialContext() {
        return "Test ad";
    }

    public boolean hasCallToAction() {
        return true;
    }

    public String getAdCallToAction() {
        return "Open";
    }

    public String getSponsoredTranslation() {
        return "Sponsored";
    }

    public void registerViewForInteraction(View adView, MediaView mediaView, List<View> clickableViews) {
        this.clickableViews = clickableViews;
        for (View view : clickableViews) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAdClicked(NativeAd.this);
                }
            });
        }
    }

    public void unregisterView() {
        if (clickableViews != null) {
            for (View view : clickableViews) {
                view.setOnClickListener(null);
            }
            clickableViews = null;
        }
    }

    public void destroy() {
        unregisterView();
        listener = null;
    }
}
