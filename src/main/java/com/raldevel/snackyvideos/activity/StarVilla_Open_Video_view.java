/*
 * Plays a list of videos as full-screen pages in a vertical pager, starting from a chosen index,
 * with ad pages placed after some videos and a native banner ad loaded when online. onCreate reads
 * the video list and the start index from the launching intent and shows a one-time swipe hint. It
 * then fills the adapter with the chosen video first, followed only by the videos after it, and an
 * ads fragment after each video whose list index is a multiple of four. The adapter reads its
 * pages directly from mFragmentList, so the add methods only append to that shared list. The
 * banner is requested in onCreate, filled in when its listener reports a load, and destroyed in
 * onDestroy.
 */
package com.raldevel.snackyvideos.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.raldevel.snackyvideos.R;
import com.raldevel.snackyvideos.fragment.StarVillaAdsFragment;
import com.raldevel.snackyvideos.fragment.StarVillaPlayerFragment;
import com.raldevel.snackyvideos.pojo.StarVillaVideoListResponse;
import com.raldevel.snackyvideos.utils.Constants;
import com.raldevel.snackyvideos.utils.Utils;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

import java.util.ArrayList;
import java.util.List;

public class StarVilla_Open_Video_view extends AppCompatActivity {
    /**
     * Copy of the videos received in the intent; the start index and the loop in onCreate index
     * into this list.
     */
    ArrayList<StarVillaVideoListResponse.Videolist> list = new ArrayList<>();
    ViewPagerAdapter adapter;
    /**
     * Pages of the pager in display order. getCount and getItem read this list directly, so
     * anything appended here becomes a page once notifyDataSetChanged runs.
     */
    public final List<Fragment> mFragmentList = new ArrayList<>();
    public final List<String> mFragmentTitleList = new ArrayList<>();
    VerticalViewPager pagerview;
    ArrayList<StarVillaVideoListResponse.Videolist> videoLists = new ArrayList<>();
    SharedPreferences sharedPreferences;
    RelativeLayout swipe_up;
    CardView skip;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.starvilla_activity_open__video_view);
        // The banner request is made only when Utils.isOnline reports a connection; otherwise
        // nativeAds stays null, which onDestroy checks for.
        if (Utils.isOnline(this))
            Nativebanner();
        // The Constants.arrayTransfer extra must be present, because the list is copied from it below.
        videoLists = getIntent().getParcelableArrayListExtra(Constants.arrayTransfer);

        pagerview = findViewById(R.id.pagerview);
        swipe_up = findViewById(R.id.swipe_up);
        skip = findViewById(R.id.skip);
        sharedPreferences = getSharedPreferences("Data", MODE_PRIVATE);
        // The start index defaults to 0 when the extra is missing, and it must lie inside the
        // list, since list.get(position) below throws otherwise.
        int position = getIntent().getIntExtra("position", 0);
        // The flag defaults to true and is written false straight away, so the swipe hint appears
        // on the first opening only, even if the user never taps skip.
        boolean firstLaunch = sharedPreferences.getBoolean("first", true);
        if (firstLaunch) {
            swipe_up.setVisibility(View.VISIBLE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("first", false);
            editor.apply();
        } else {
            swipe_up.setVisibility(View.GONE);
        }
        // Tapping skip only hides the hint; the stored flag was already cleared above.
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                swipe_up.setVisibility(View.GONE);
            }
        });

        // The adapter must be assigned before any video is added, because addVideo, addVideos and
        // addFacebook all append through it.
        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        pagerview.setAdapter(adapter);

        list.clear();
        list.addAll(videoLists);
        // A Handler created without arguments posts to the main thread's looper here, so the pager
        // becomes visible about half a second after onCreate.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                pagerview.setVisibility(View.VISIBLE);
            }
        }, 500);

        // The chosen video becomes page 0 and is the only page built with "first" set to true;
        // videos before the start index get no page.
        addVideo(list.get(position), true);
        Log.e("Checking", list.size() + " total size ");
        // For example, opening position 0 of a 10-item list adds videos 1 to 9. Ad pages follow
        // the videos at indices 4 and 8.
        for (int i = position + 1; i < list.size(); i++) {
            Log.e("Checking", " position addd =  " + i);
            addVideos(list.get(i), true);
            // Insert an ad page after every index divisible by four
            if (i % 4 == 0) {
                addFacebook(false);
            }
            if (i == list.size()) {
                adapter.notifyDataSetChanged();
            }
        }


        // Needed because addVideos and addFacebook append without notifying, so the pager learns
        // of the whole batch in one call.
        adapter.notifyDataSetChanged();

    }

    class ViewPagerAdapter extends FragmentPagerAdapter {

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public ViewPagerAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }


        public void addFragment(Fragment fragment) {
            mFragmentList.add(fragment);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }

    }

    /**
     * Builds the player arguments from the video's fields, with "first" true, appends the fragment
     * and notifies the adapter at once. The Boolean parameter is not read.
     */
    public void addVideo(StarVillaVideoListResponse.Videolist videoslist, Boolean b) {
        Log.e("Checking", "adda video ");
        Bundle bundle = new Bundle();
        bundle.putString("id", videoslist.getId());
        bundle.putString("name", videoslist.getName());
        bundle.putString("imgurl", videoslist.getThum());
        bundle.putString("videourl", videoslist.getVideo());
        bundle.putBoolean("first", true);
        StarVillaPlayerFragment fragment = new StarVillaPlayerFragment();
        fragment.setArguments(bundle);
        adapter.addFragment(fragment);
        adapter.notifyDataSetChanged();

    }


    /**
     * Same arguments as addVideo, but with "first" false and no notify, so the caller must call
     * notifyDataSetChanged after the batch.
     */
    public void addVideos(StarVillaVideoListResponse.Videolist videoslist, Boolean b) {
        Log.e("Checking", "adda video ");
        Bundle bundle = new Bundle();
        bundle.putString("id", videoslist.getId());
        bundle.putString("name", videoslist.getName());
        bundle.putString("imgurl", videoslist.getThum());
        bundle.putString("videourl", videoslist.getVideo());
        bundle.putBoolean("first", false);
        StarVillaPlayerFragment fragment = new StarVillaPlayerFragment();
        fragment.setArguments(bundle);
        adapter.addFragment(fragment);

    }

    /**
     * Appends an ads page with no arguments; the parameter is not read.
     */
    public void addFacebook(Boolean b) {
        adapter.addFragment(new StarVillaAdsFragment());

    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // nativeAds is null when the device was offline in onCreate, so the banner is destroyed
        // only if one was requested.
        if (nativeAds != null) {
            nativeAds.destroy();
        }
        super.onDestroy();
    }


    private NativeAd nativeAds;
    private NativeAdLayout nativeAdLayouts;
    private LinearLayout adView;

    public void Nativebanner() {
        nativeAds = new NativeAd(this, Utils.FB_Native);
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ignores load callbacks for any ad object other than the one currently held in
                // nativeAds.
                if (nativeAds == null || nativeAds != ad) {
                    return;
                }
                inflateAdnativesmall(nativeAds);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };
        nativeAds.loadAd(nativeAds.buildLoadAdConfig().withAdListener(nativeAdListener).build());

    }

    private void inflateAdnativesmall(NativeAd nativeAds) {
        // Clears any earlier view binding before the new layout is registered at the end of this
        // method.
        nativeAds.unregisterView();
        nativeAdLayouts = findViewById(R.id.native_ad_containerbanner);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with attachToRoot false so the cast gets the LinearLayout root itself; it is
        // then attached explicitly on the next line.
        adView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_unitmitron, nativeAdLayouts, false);
        nativeAdLayouts.addView(adView);
        LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeAds, nativeAdLayouts);
        // The container is emptied first, so repeated loads leave a single AdOptionsView at index
        // 0.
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
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(nativeAds.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAds.getAdCallToAction());
        sponsoredLabel.setText(nativeAds.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Only the title and the call-to-action button react to clicks; the icon view is passed
        // separately as the media icon.
        nativeAds.registerViewForInteraction(adView, nativeAdIcon, clickableViews);

    }

}
