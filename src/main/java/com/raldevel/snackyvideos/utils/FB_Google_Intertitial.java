/*
 * Keeps one Facebook interstitial ad in a static field, along with two static flags that report on
 * it. Load_Intertitial replaces the field with a new ad and starts loading it; once that ad is
 * dismissed, close is set and another ad is loaded. Show_Intertitial_Ad shows the stored ad only
 * if it has loaded, setting Load true and resetting close; otherwise it starts a load and leaves
 * Load false.
 */
package com.raldevel.snackyvideos.utils;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class FB_Google_Intertitial extends AppCompatActivity {
    public static boolean close = false;
    private static InterstitialAd FbinterstitialAd;
    public static boolean Load = false;

    public static void Load_Intertitial(Context context) {
        // Each call overwrites the shared field, dropping the previous ad object.
        FbinterstitialAd = new InterstitialAd(context, Utils.FB_Intertitial);
        // The listener goes with the load, so close tracks the dismissal of this ad once shown.
        InterstitialAdListener adListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                close = true;
                // After dismissal a new ad object is created and loaded, with a listener
                // of its own.
                Load_Intertitial(context);
            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };
        FbinterstitialAd.loadAd(
                FbinterstitialAd.buildLoadAdConfig()
                        .withAdListener(adListener)
                        .build());
    }

    public static void Show_Intertitial_Ad(Activity activity) {
        Load = false;
        // A null field means no load has been started yet.
        if (FbinterstitialAd != null && FbinterstitialAd.isAdLoaded()) {
            FbinterstitialAd.show();
            Load = true;
            close = false;
        } else {
            Load_Intertitial(activity);
        }
    }

}
