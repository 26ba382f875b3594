/*
 * Fills one page of the video viewer with a native ad. onCreateView inflates the container and
 * starts an asynchronous ad load. Only a successful load calls inflateAd, which builds the ad's
 * views inside that container; an error leaves the page empty. onDestroy destroys the ad whether
 * or not it loaded.
 */
package com.raldevel.snackyvideos.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.raldevel.snackyvideos.R;
import com.raldevel.snackyvideos.utils.Utils;

import java.util.Arrays;

/**
 * A page of the video viewer that shows a native ad.
 */
public class StarVillaAdsFragment extends Fragment {

    private NativeAd nativeAd;
    private NativeAdLayout nativeAdLayout;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.starvilla_fragment_ads, container, false);
        nativeAdLayout = view.findViewById(R.id.native_ad_container);
        // The placement id comes from Utils.FB_Native, so changing it there changes which ad this
        // page requests.
        nativeAd = new NativeAd(getActivity(), Utils.FB_Native);
        // Every callback except onAdLoaded is empty, so clicks, impressions and errors have no
        // effect on the page.
        nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                inflateAd();
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        }).build());
        return view;
    }

    @Override
    public void onDestroy() {
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }

    private void inflateAd() {
        // The view is inflated with attachToRoot false and added on the next line, so it is added
        // once, with the container's layout params.
        View adView = LayoutInflater.from(nativeAdLayout.getContext()).inflate(R.layout.native_banner_ad_unitmitron, nativeAdLayout, false);
        nativeAdLayout.addView(adView);
        LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        // Index 0 puts the ad choices icon before anything else in that row.
        adChoicesContainer.addView(new AdOptionsView(nativeAdLayout.getContext(), nativeAd, nativeAdLayout), 0);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        // Only the title and the call-to-action button respond to taps; the native_icon_view view
        // is passed as the ad's icon.
        nativeAd.registerViewForInteraction(adView, adView.findViewById(R.id.native_icon_view), Arrays.asList(nativeAdTitle, nativeAdCallToAction));
    }
}
