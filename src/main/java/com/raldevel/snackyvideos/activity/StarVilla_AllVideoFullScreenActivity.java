/*
 * Shows the videos of one category in a two-column grid, with a native banner ad placed in
 * native_ad_containerbanner. onCreate reads the category id and name from the launching Intent and
 * uses the name as the toolbar title. It then sets up the grid adapter and enqueues one Retrofit
 * request, whose callback fills that adapter. The ad is requested only when Utils.isOnline reports
 * a connection; its listener builds the ad views once loading succeeds, and onDestroy releases the
 * ad. Tapping a tile passes the adapter's whole list and the tapped position to
 * StarVilla_Open_Video_view.
 */
package com.raldevel.snackyvideos.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.raldevel.snackyvideos.R;
import com.raldevel.snackyvideos.adapter.VideoListAdapter;
import com.raldevel.snackyvideos.baseclass.StarVillaBaseActivity;
import com.raldevel.snackyvideos.pojo.StarVillaVideoListResponse;
import com.raldevel.snackyvideos.utils.Constants;
import com.raldevel.snackyvideos.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StarVilla_AllVideoFullScreenActivity extends StarVillaBaseActivity {

    String categoryId;
    String categoryName;

    GridLayoutManager layoutManager;
    RecyclerView rvBottom;

    VideoListAdapter videoListAdapter;
    private NativeAd nativeAds;
    private NativeAdLayout nativeAdLayouts;
    private LinearLayout adView;
    /**
     * Shared by every list request. The startFrom field decides whether the adapter is wiped
     * first: a response while it is "0" replaces the grid, and any other offset would append to
     * it.
     */
    Callback<StarVillaVideoListResponse> GetVideoListCallback = new Callback<StarVillaVideoListResponse>() {
        @Override
        public void onResponse(Call<StarVillaVideoListResponse> call, Response<StarVillaVideoListResponse> response) {
            StarVillaVideoListResponse starVillaVideoListResponse = response.body();
            if (startFrom.equals("0")) {
                videoListAdapter.clear();
            }
            // Items are added only when status is 1. On any other status, or an HTTP error with no
            // body, a first page leaves the list cleared.
            if (starVillaVideoListResponse != null && starVillaVideoListResponse.getStatus() == 1) {
                videoListAdapter.addAll(starVillaVideoListResponse.getVideolist());
            }
        }

        @Override
        public void onFailure(Call<StarVillaVideoListResponse> call, Throwable t) {
            // A failure leaves the adapter as it was. String concatenation prints a null message
            // as "null".
            Toast.makeText(getActivity(), "Something went wrong..." + t.getMessage(), Toast.LENGTH_SHORT).show();
        }
    };
    /**
     * Offset sent to the API, where "0" is the first page. It is declared after the callback, but
     * it is only read inside onResponse, once a request has returned.
     */
    String startFrom = "0";


    /**
     * Creates a fresh NativeAd, keeps it in nativeAds and starts an asynchronous load. The result
     * reaches the UI only through the listener below.
     */
    public void Nativebanner() {

        nativeAds = new NativeAd(this, Utils.FB_Native);
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                if (nativeAds == null || nativeAds != ad) {
                    // A callback from an ad that is no longer the one held in nativeAds, for
                    // example after a second Nativebanner call, is ignored so that stale ads never
                    // reach the views.
                    return;
                }

                inflateAdnativesmall(nativeAds);

            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
            }
        };
        nativeAds.loadAd(
                nativeAds.buildLoadAdConfig()
                        .withAdListener(nativeAdListener)
                        .build());

    }

    /**
     * Unregisters the ad from any earlier views, inflates a fresh row and appends it to the
     * container, then fills the title, social context, call-to-action and sponsored label. Only
     * the title and the call-to-action are registered as clickable, and the icon view serves as
     * the media view.
     */
    private void inflateAdnativesmall(NativeAd nativeAd) {
        nativeAd.unregisterView();
        nativeAdLayouts = findViewById(R.id.native_ad_containerbanner);
        LayoutInflater inflater = LayoutInflater.from(StarVilla_AllVideoFullScreenActivity.this);


        adView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_unitmitron, nativeAdLayouts, false);
        nativeAdLayouts.addView(adView);

        // Add the AdOptionsView
        LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(StarVilla_AllVideoFullScreenActivity.this, nativeAd, nativeAdLayouts);
        // Clearing first keeps exactly one options view if this runs again. The ad rows in
        // nativeAdLayouts are appended, not cleared.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        MediaView nativeAdIcon = adView.findViewById(R.id.native_icon_view);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());

        // Setting the Text.
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // You can use the following to specify the clickable areas.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);

        clickableViews.add(nativeAdCallToAction);


        nativeAd.registerViewForInteraction(
                adView,
                nativeAdIcon,
                clickableViews);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.all_video_full_screen);
        if (Utils.isOnline(this)) {
            Nativebanner();
        }

        // getStringExtra returns null for an absent extra. A null name goes straight to the
        // toolbar, and a null id goes into the request.
        categoryId = getIntent().getStringExtra(Constants.categoryId);
        categoryName = getIntent().getStringExtra(Constants.categoryName);

        showToolBar(true, categoryName, false);


        videoListAdapter = new VideoListAdapter(this);
        rvBottom = findViewById(R.id.rvBottom);
        // Two columns, vertical scrolling, not reversed.
        layoutManager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        rvBottom.setLayoutManager(layoutManager);
        rvBottom.setAdapter(videoListAdapter);

        videoListAdapter.setEventListener(new VideoListAdapter.EventListener() {
            @Override
            public void onClick(ArrayList<StarVillaVideoListResponse.Videolist> videolists, int position) {
                Intent intent = new Intent(getActivity(), StarVilla_Open_Video_view.class);
                intent.putExtra("position", position);
                // The receiver reads the tapped index from "position" and the full list from
                // Constants.arrayTransfer, so it can open neighbouring videos too.
                intent.putParcelableArrayListExtra(Constants.arrayTransfer, videolists);
                startActivity(intent);
            }
        });


        // The callback writes into videoListAdapter, so the adapter must exist before the request
        // is enqueued.
        callApiForVideoList(categoryId, startFrom, true);
    }

    /**
     * Enqueues the call asynchronously, and on Android Retrofit delivers the callback on the main
     * thread. When deciding whether to clear, the callback compares the startFrom field, not this
     * parameter.
     */
    public void callApiForVideoList(String categoryId, String startFrom, boolean isShowProgress) {
        requestAPI.getVideoList(categoryId, "20", startFrom).enqueue(GetVideoListCallback);
    }

    @Override
    protected void onDestroy() {
        // nativeAds is null when the device was offline in onCreate and no ad was requested.
        if (nativeAds != null) {
            nativeAds.destroy();
        }
        super.onDestroy();
    }
}
