/*
 * Full-screen grid listing every category in two columns, along with a native banner ad. On create
 * it requests the category list, and Star_GetCategoryCallback replaces the adapter's contents with
 * the response. Tapping a category marks it as selected and opens
 * StarVilla_AllVideoFullScreenActivity with that category's id and name as extras. The ad is
 * requested only when online and is released in onDestroy.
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
import com.raldevel.snackyvideos.adapter.CategoryNameAdapter;
import com.raldevel.snackyvideos.baseclass.StarVillaBaseActivity;
import com.raldevel.snackyvideos.pojo.StarVillaCategoryResponse;
import com.raldevel.snackyvideos.utils.Constants;
import com.raldevel.snackyvideos.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StarVilla_AllCategoryNameActivity extends StarVillaBaseActivity {

    //Recyclerview
    RecyclerView rvTop;

    //Adapter
    CategoryNameAdapter categoryNameAdapter;

    String startFrom,categoryId;

    private NativeAd nativeAds;
    private NativeAdLayout nativeAdLayouts;
    private LinearLayout adView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag is set before setContentView, so the window hides the status bar
        // from the first time the layout is drawn.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.starvilla_all_category_name);
        if(Utils.isOnline(this)) {
            Nativebanner();
        }
        showToolBar(true,"Category List",false);
        rvTop = findViewById(R.id.rvTop);
        categoryNameAdapter = new CategoryNameAdapter(this);
        rvTop.setLayoutManager(new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false));
        rvTop.setAdapter(categoryNameAdapter);
        categoryNameAdapter.setEventListener(new CategoryNameAdapter.EventListener() {
            @Override
            public void onClick(StarVillaCategoryResponse.Categorielist categorielist, int selpos) {
                // The selection index lives in a static field of CategoryNameAdapter, and the list
                // is redrawn so the tapped item shows as selected before the next screen opens.
                CategoryNameAdapter.selpos=selpos;

                categoryNameAdapter.notifyDataSetChanged();
                categoryId = categorielist.getId();
                startFrom = "0";
                Intent intent = new Intent(getActivity(), StarVilla_AllVideoFullScreenActivity.class);
                // The next screen receives the category through the Constants.categoryId and
                // Constants.categoryName extras. categoryId and startFrom are also kept on this
                // activity.
                intent.putExtra(Constants.categoryId,categoryId);
                intent.putExtra(Constants.categoryName,categorielist.getCategorieName());
                startActivity(intent);
            }
        });

        // Without a connection the request is never sent and a dialog is shown instead, so the
        // grid stays empty.
        if (checkConnection()) {
            callApiForCategory();


        } else {
            showNoInternetDialog();
        }

    }

    public void Nativebanner(){
        nativeAds = new NativeAd(this,Utils.FB_Native);

        NativeAdListener nativeAdListeners = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

                // Ignores a load event for any ad other than the one this activity last created,
                // including when nativeAds is null.
                if (nativeAds == null || nativeAds != ad) {
                    return;
                }
                // Inflate Native Ad into Container
                inflateAdnativesmall(nativeAds);

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };
        // load the ad
        nativeAds.loadAd(nativeAds.buildLoadAdConfig().withAdListener(nativeAdListeners).build());
    }


    private void inflateAdnativesmall(NativeAd nativeAds){
        // Clears any earlier view registration before the newly inflated layout is registered
        // again at the end of this method.
        nativeAds.unregisterView();
        nativeAdLayouts = findViewById(R.id.native_ad_containerbanner);
        LayoutInflater inflater = LayoutInflater.from(StarVilla_AllCategoryNameActivity.this);
        adView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_unitmitron, nativeAdLayouts, false);
        nativeAdLayouts.addView(adView);

        // Add the AdOptionsView
        LinearLayout adChoicesContainer= findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(StarVilla_AllCategoryNameActivity.this, nativeAds, nativeAdLayouts);
        // Emptying the container first keeps a single options view at index 0 if an ad is inflated
        // more than once.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        MediaView nativeAdIcon = adView.findViewById(R.id.native_icon_view);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdTitle.setText(nativeAds.getAdvertiserName());
        nativeAdSocialContext.setText(nativeAds.getAdSocialContext());
        // INVISIBLE rather than GONE, so the button keeps its space in the layout when the ad has
        // no call to action.
        nativeAdCallToAction.setVisibility(nativeAds.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAds.getAdCallToAction());

        sponsoredLabel.setText(nativeAds.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Only the title and the call-to-action button are passed as clickable, with nativeAdIcon
        // as the media view.
        nativeAds.registerViewForInteraction(adView, nativeAdIcon, clickableViews);
    }


    Callback<StarVillaCategoryResponse> Star_GetCategoryCallback = new Callback<StarVillaCategoryResponse>() {
        @Override
        public void onResponse(Call<StarVillaCategoryResponse> call, Response<StarVillaCategoryResponse> response) {
            StarVillaCategoryResponse categoryResponse = response.body();
            // Cleared before the status check, so a status other than 1, or an HTTP error with no
            // body, leaves the grid empty.
            categoryNameAdapter.clear();

            if (categoryResponse != null && categoryResponse.getStatus() == 1) {

                // When the status is 1, the first listed category's id is stored and the offset
                // reset to "0". Then the full list fills the grid that was just cleared.
                categoryId = categoryResponse.getCategorielist().get(0).getId();
                startFrom = "0";

                categoryNameAdapter.addAll(categoryResponse.getCategorielist());

            }
        }

        @Override
        public void onFailure(Call<StarVillaCategoryResponse> call, Throwable t) {
            Toast.makeText(getActivity(), "Something went wrong..." + t.getMessage(), Toast.LENGTH_SHORT).show();
        }
    };




    /**
     * @purpose call Api for get category list
     */
    public void callApiForCategory() {
        // Retrofit's enqueue sends the request off the main thread and delivers the result to
        // Star_GetCategoryCallback.
        requestAPI.GetCategoryNameList().enqueue(Star_GetCategoryCallback);
    }

    @Override
    protected void onDestroy() {
        // The ad is null when the activity was created offline, since Nativebanner then never ran.
        if (nativeAds != null) {
            nativeAds.destroy();
        }
        super.onDestroy();
    }
}
