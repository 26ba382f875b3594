/*
 * Main screen pairing a horizontal strip of categories with a two-column video grid and a native
 * banner ad. On create it fetches the category list, and that callback picks a category id and
 * requests the first page of 20 videos, which GetVideoListCallback puts in the grid. Category
 * taps, pull-to-refresh and end-of-list scrolls all go through callApiForVideoList. The shared
 * startFrom field tells the video callback whether to replace the grid ("0") or append a page.
 * Taps that open other screens first show an interstitial, then poll its static flags on a Timer
 * before navigating.
 */
package com.raldevel.snackyvideos.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.raldevel.snackyvideos.R;
import com.raldevel.snackyvideos.adapter.StarVillaCategoryNameAdapter;
import com.raldevel.snackyvideos.adapter.VideoListAdapter;
import com.raldevel.snackyvideos.baseclass.StarVillaBaseActivity;
import com.raldevel.snackyvideos.pojo.StarVillaCategoryResponse;
import com.raldevel.snackyvideos.pojo.StarVillaVideoListResponse;
import com.raldevel.snackyvideos.utils.Constants;
import com.raldevel.snackyvideos.utils.FB_Google_Intertitial;
import com.raldevel.snackyvideos.utils.OnLoadMoreListener;
import com.raldevel.snackyvideos.utils.RecyclerViewLoadMoreScroll;
import com.raldevel.snackyvideos.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StarVillaStartActivity extends StarVillaBaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    LinearLayout img_all_cat;
    LinearLayout imgScrollTop;

    //Recyclerview
    RecyclerView rvTop;
    RecyclerView rvBottom;

    GridLayoutManager layoutManager;

    //Swiperefreshlayout
    SwipeRefreshLayout lVSwipeRefresh;

    //Adapter
    StarVillaCategoryNameAdapter categoryNameAdapter;
    VideoListAdapter videoListAdapter;

    /**
     * startFrom holds the offset of the next page as a string, and GetVideoListCallback reads it,
     * so it must be set before each request. categoryId is the category the grid currently shows,
     * and refresh and load-more reuse it.
     */
    String startFrom,categoryId;
    /**
     * Static, so every instance shares it. init resets it to "true" and the first category
     * response flips it to "false", which decides whether that response asks for videos with an
     * empty category id or with the first listed category's id.
     */
    public static String start_first="true";

    RecyclerViewLoadMoreScroll scrollListener;
    ImageView img_download;

    /**
     * The ad currently loading or shown. onAdLoaded compares against it to ignore callbacks from
     * any other ad, and onDestroy releases it.
     */
    private NativeAd nativeAds;
    private NativeAdLayout nativeAdLayouts;
    private LinearLayout adView;

    public final String TAG = StarVillaStartActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.starvilla_activity_start);
        showToolBar(true, getString(R.string.app_name), true);
        // init must run before initEndlessList, which needs the layoutManager and rvBottom it
        // creates. The category callback also reads scrollListener, which is assigned later in
        // this method but before Retrofit delivers the response on the main thread.
        init();
        // The banner is only requested when online, while the category request below makes its own
        // connection check and shows a dialog instead when offline.
        if(Utils.isOnline(this)) {
            Nativebanner();
        }
        if (checkConnection()) {
            callApiForCategory();
        } else {
            showNoInternetDialog();
        }

        initEndlessList();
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
        LayoutInflater inflater = LayoutInflater.from(StarVillaStartActivity.this);
        adView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_unitmitron, nativeAdLayouts, false);
        nativeAdLayouts.addView(adView);

        // Add the AdOptionsView
        LinearLayout adChoicesContainer= findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(StarVillaStartActivity.this, nativeAds, nativeAdLayouts);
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
        // as the media view, so other parts of adView do not trigger the ad.
        nativeAds.registerViewForInteraction(adView, nativeAdIcon, clickableViews);
    }


    /**
     * Scroll listener to get "End Reached" event
     */
    private void initEndlessList() {
        scrollListener = new RecyclerViewLoadMoreScroll(layoutManager);
        scrollListener.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (checkConnection()) {
                    // The next page starts at the number of items already in the grid. With 40
                    // videos shown, startFrom becomes "40", and because it is not "0" the callback
                    // appends instead of clearing. The field must be assigned, not just passed,
                    // because the callback reads the field.
                    startFrom = String.valueOf(videoListAdapter.getItemCount());
                    callApiForVideoList(categoryId, startFrom, true);
                } else {
                    showNoInternetDialog();
                }
            }
        });
        rvBottom.addOnScrollListener(scrollListener);
    }


    public void init() {

        img_all_cat = findViewById(R.id.img_all_cat);
        img_download = findViewById(R.id.img_download);
        imgScrollTop = findViewById(R.id.imgScrollTop);
        rvTop = findViewById(R.id.rvTop);
        rvBottom = findViewById(R.id.rvBottom);
        lVSwipeRefresh = findViewById(R.id.lVSwipeRefresh);
        lVSwipeRefresh.setOnRefreshListener(this);


        categoryNameAdapter = new StarVillaCategoryNameAdapter(this);

        //Initialize Top Recyclerview
        rvTop.setLayoutManager(new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false));
        rvTop.setAdapter(categoryNameAdapter);
        categoryNameAdapter.setEventListener(new StarVillaCategoryNameAdapter.EventListener() {
            @Override
            public void onClick(StarVillaCategoryResponse.Categorielist categorielist, int selpos) {
                // The selected index is stored in a static field of the adapter, and the whole
                // list is redrawn so the highlight moves to the tapped category.
                StarVillaCategoryNameAdapter.selpos = selpos;
                categoryNameAdapter.notifyDataSetChanged();
                rvBottom.smoothScrollToPosition(0);

                categoryId = categorielist.getId();
                // Resetting to "0" makes GetVideoListCallback clear the old category's videos
                // before adding the new page.
                startFrom = "0";
                callApiForVideoList(categoryId, startFrom, true);
            }
        });


        videoListAdapter = new VideoListAdapter(this);
        //Initialize Bottom Recyclerview
         start_first="true";
        layoutManager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        rvBottom.setLayoutManager(layoutManager);
        rvBottom.setAdapter(videoListAdapter);
        videoListAdapter.setEventListener(new VideoListAdapter.EventListener() {
            @Override
            public void onClick(ArrayList<StarVillaVideoListResponse.Videolist> videoList, int position) {
                // The interstitial is requested first, then a Timer polls FB_Google_Intertitial's
                // static Load and close flags every 3 ms on its own thread. If Load is false, the
                // video screen opens at once. If Load is true, the timer keeps waiting until close
                // becomes true. Both flags are reset to false and the timer is cancelled before
                // navigating, so the next tap starts with both flags false.
                FB_Google_Intertitial.Show_Intertitial_Ad(StarVillaStartActivity.this);
                final Timer timer = new Timer();
                timer.scheduleAtFixedRate(new TimerTask() {
                    @Override
                    public void run() {
                        if (FB_Google_Intertitial.Load) {
                            if (FB_Google_Intertitial.close) {
                                Log.d("jjjjj", "" + FB_Google_Intertitial.close);
                                FB_Google_Intertitial.close = false;
                                FB_Google_Intertitial.Load = false;
                                timer.cancel();
                                // Passes the tapped position and the whole loaded list, so the
                                // next screen gets the same videos the grid holds.
                                startActivity(new Intent(getActivity(),StarVilla_Open_Video_view.class).putExtra("position",position).putParcelableArrayListExtra(Constants.arrayTransfer,videoList));
                            } else {
                                Log.d("jjjjj", "" + FB_Google_Intertitial.close);
                            }

                        } else {
                            FB_Google_Intertitial.close = false;
                            FB_Google_Intertitial.Load = false;
                            timer.cancel();
                            startActivity(new Intent(getActivity(),StarVilla_Open_Video_view.class).putExtra("position",position).putParcelableArrayListExtra(Constants.arrayTransfer,videoList));
                        }
                    }
                }, 0, 3);


            }
        });

        imgScrollTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rvBottom.smoothScrollToPosition(0);
            }
        });

        img_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Same interstitial polling as the video tap, ending in the download screen
                // instead.
                FB_Google_Intertitial.Show_Intertitial_Ad(StarVillaStartActivity.this);
                final Timer timer = new Timer();
                timer.scheduleAtFixedRate(new TimerTask() {
                    @Override
                    public void run() {
                        if (FB_Google_Intertitial.Load) {
                            if (FB_Google_Intertitial.close) {
                                Log.d("jjjjj", "" + FB_Google_Intertitial.close);
                                FB_Google_Intertitial.close = false;
                                FB_Google_Intertitial.Load = false;
                                timer.cancel();

                                startActivity(new Intent(getActivity(), StarVilla_DownloadActivity.class));

                            } else {
                                Log.d("jjjjj", "" + FB_Google_Intertitial.close);
                            }

                        } else {
                            FB_Google_Intertitial.close = false;
                            FB_Google_Intertitial.Load = false;
                            timer.cancel();
                            startActivity(new Intent(getActivity(), StarVilla_DownloadActivity.class));

                        }
                    }
                }, 0, 3);

            }
        });

img_all_cat.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View view) {
        // Same interstitial polling as the video tap, ending in the full category list.
        FB_Google_Intertitial.Show_Intertitial_Ad(StarVillaStartActivity.this);
        final Timer timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                if (FB_Google_Intertitial.Load) {
                    if (FB_Google_Intertitial.close) {
                        Log.d("jjjjj", "" + FB_Google_Intertitial.close);
                        FB_Google_Intertitial.close = false;
                        FB_Google_Intertitial.Load = false;


                        timer.cancel();
                        startActivity(new Intent(getActivity(), StarVilla_AllCategoryNameActivity.class));

                    } else {
                        Log.d("jjjjj", "" + FB_Google_Intertitial.close);
                    }

                } else {
                    FB_Google_Intertitial.close = false;
                    FB_Google_Intertitial.Load = false;
                    timer.cancel();
                    startActivity(new Intent(getActivity(), StarVilla_AllCategoryNameActivity.class));

                }
            }
        }, 0, 3);
    }
});


    }

    Callback<StarVillaCategoryResponse> GetCategoryCallback = new Callback<StarVillaCategoryResponse>() {
        @Override
        public void onResponse(Call<StarVillaCategoryResponse> call, Response<StarVillaCategoryResponse> response) {
            StarVillaCategoryResponse categoryResponse = response.body();
            // Cleared before the status check, so a status other than 1, or an HTTP error with no
            // body, leaves the strip empty.
            categoryNameAdapter.clear();

            if (categoryResponse != null && categoryResponse.getStatus() == 1) {
                // On the first response after init, the first page is requested with an empty
                // category id and the flag is set to "false". Otherwise the first listed
                // category's id is used.
                if (start_first.equals("true")){
                    start_first="false";
                    categoryId = "";
                }else{
                    categoryId = categoryResponse.getCategorielist().get(0).getId();
                }
                startFrom = "0";
                // Offset "0" is also written to the field above, so the video callback clears the
                // grid before adding this first page.
                callApiForVideoList(categoryId, startFrom, false);

                categoryNameAdapter.addAll(categoryResponse.getCategorielist());

            }
        }

        @Override
        public void onFailure(Call<StarVillaCategoryResponse> call, Throwable t) {
            Toast.makeText(getActivity(), "Something went wrong..." + t.getMessage(), Toast.LENGTH_SHORT).show();
        }
    };

    Callback<StarVillaVideoListResponse> GetVideoListCallback = new Callback<StarVillaVideoListResponse>() {
        @Override
        public void onResponse(Call<StarVillaVideoListResponse> call, Response<StarVillaVideoListResponse> response) {
            lVSwipeRefresh.setRefreshing(false);
            StarVillaVideoListResponse videoListResponse = response.body();
            // This reads the shared field, so a response arriving while startFrom is "0" clears
            // the grid even when the body is null or the status is not 1.
            if (startFrom.equals("0")) {
                videoListAdapter.clear();
            }

            if (videoListResponse != null && videoListResponse.getStatus() == 1) {
                // Resets the scroll listener's loaded state only when getLoaded reports it set,
                // before the new page is added.
                if (scrollListener.getLoaded()) {
                    scrollListener.setLoaded();
                }

                videoListAdapter.addAll(videoListResponse.getVideolist());
            }
        }

        @Override
        public void onFailure(Call<StarVillaVideoListResponse> call, Throwable t) {
            // The failed load is no longer pending: the spinner stops and a later scroll may retry.
            lVSwipeRefresh.setRefreshing(false);
            scrollListener.setLoaded();
            Toast.makeText(getActivity(), "Something went wrong..." + t.getMessage(), Toast.LENGTH_SHORT).show();
        }


    };


    /**
     * @purpose call Api for get category list
     */
    public void callApiForCategory() {
        requestAPI.GetCategoryNameList().enqueue(GetCategoryCallback);
    }

    /**
     * @purpose call Api for get video list
     */
    public void callApiForVideoList(String categoryId, String startFrom, boolean isShowProgressbar) {

        // Every page asks for a fixed count of "20" starting at the given offset. The result goes
        // to GetVideoListCallback, which reads the startFrom field rather than this argument.
        requestAPI.getVideoList(
                categoryId,
                "20",
                startFrom).enqueue(GetVideoListCallback);
    }

    @Override
    public void onRefresh() {
        // Refresh scrolls to the top and shows the spinner until the video callback's success or
        // failure path stops it. It reloads from offset "0" for the current categoryId and sets
        // the field too, so the grid is replaced.
        rvBottom.smoothScrollToPosition(0);
        lVSwipeRefresh.setRefreshing(true);
        startFrom = "0";
        callApiForVideoList(categoryId, "0", false);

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
