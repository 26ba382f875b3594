/*
 * Stand-in for Facebook Audience Network (com.facebook.ads), an ad service that cannot be had
 * here. It shows no real ads: it reports loads and displays as the project's code expects.
 */
package com.facebook.ads;

import android.content.Context;
import android.widget.TextView;

/**
 * The ad-choices mark: a plain label.
 */
public class AdOptionsView extends TextView {
    /**
     * Both ad arguments are ignored here; the library uses them.
     */
    public AdOptionsView(Context context, NativeAd nativeAd, NativeAdLayout nativeAdLayout) {
        super(context);
        setText("AdChoices");
    }
}
