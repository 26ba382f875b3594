/*
 * Lists the .mp4 and .mkv files under the app's folder in the public Downloads directory, searched
 * recursively, in a two-column grid with a native banner ad. onCreate fills myvideos through
 * loadVideos and getlist, reverses it, and gives that same list to PreviewAdapter, so deletes made
 * by the adapter change myvideos too. Each tile shows a thumbnail and the file name and offers
 * play, delete and share. Play first shows an interstitial and polls its static flags before
 * opening the player, delete removes the file and its row, and share sends a FileProvider URI.
 * empty_vieew is shown when the list is empty.
 */
package com.raldevel.snackyvideos.activity;

import android.content.Intent;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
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
import com.raldevel.snackyvideos.baseclass.StarVillaBaseActivity;
import com.raldevel.snackyvideos.utils.FB_Google_Intertitial;
import com.raldevel.snackyvideos.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class StarVilla_DownloadActivity extends StarVillaBaseActivity {

    RecyclerView recyclerview;

    PreviewAdapter previewAdapter;
    /**
     * Replaced wholesale by loadVideos, so this initial empty list is discarded. After onCreate,
     * the adapter holds the same instance.
     */
    ArrayList<File> myvideos = new ArrayList<>();

    LinearLayout empty_vieew;
    LinearLayout adlayout;
    TextView txt_loading;
    private NativeAd nativeAds;
    private NativeAdLayout nativeAdLayouts;
    private LinearLayout adView;

    /**
     * Same load pattern as the ad in onCreate's banner slot: a new NativeAd is stored in nativeAds
     * and loaded asynchronously. The listener shows it only if it is still the current instance.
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
                    // Ignores callbacks from an ad that has since been replaced in nativeAds.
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
     * Builds the banner row inside native_ad_containerbanner. Only the title and the
     * call-to-action are registered as clickable, and the icon serves as the media view.
     */
    private void inflateAdnativesmall(NativeAd nativeAd) {
        nativeAd.unregisterView();
        nativeAdLayouts = findViewById(R.id.native_ad_containerbanner);
        LayoutInflater inflater = LayoutInflater.from(StarVilla_DownloadActivity.this);


        adView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_unitmitron, nativeAdLayouts, false);
        nativeAdLayouts.addView(adView);

        // Add the AdOptionsView
        LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(StarVilla_DownloadActivity.this, nativeAd, nativeAdLayouts);
        // Clearing first keeps a single options view. Each call appends a further ad row to
        // nativeAdLayouts.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        MediaView nativeAdIcon = adView.findViewById(R.id.native_icon_view);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE keeps the button's space when the ad has no call to action.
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.starvillaactivity_download);

        // Without a connection no ad is requested, nativeAds stays null, and onDestroy skips it.
        if (Utils.isOnline(this)) {
            Nativebanner();
        }
        showToolBar(true, "Downloads", false);
        recyclerview = findViewById(R.id.recyclerview);
        // Must be looked up before loadVideos, because getlist sets its visibility.
        empty_vieew = findViewById(R.id.empty_vieew);
        loadVideos();

        // Reversal must follow loadVideos, since that call replaces myvideos. listFiles gives no
        // guaranteed order, so reversing only flips whatever order the directory scan produced.
        Collections.reverse(myvideos);
        previewAdapter = new PreviewAdapter(myvideos);

        recyclerview.setLayoutManager(new GridLayoutManager(StarVilla_DownloadActivity.this, 2));
        recyclerview.setItemAnimator(new DefaultItemAnimator());
        recyclerview.setAdapter(previewAdapter);

    }

    public void shareVideo(String filepath) {
        // FileProvider throws IllegalArgumentException unless this authority belongs to a provider
        // declared for the app that covers the file's folder.
        Uri videoUri = FileProvider.getUriForFile(getActivity(), "com.starvillla.snakelitevideostatus.provider", new File(filepath));

        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("*/*");
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        share.putExtra(Intent.EXTRA_STREAM, videoUri);
        startActivity(share);
    }

    @Override
    protected void onDestroy() {
        if (nativeAds != null) {
            nativeAds.destroy();
        }
        super.onDestroy();
    }


    public void loadVideos() {
        // The folder is Downloads/<app_name>/ on shared storage. It is created if absent so that
        // the listing has a directory to read.
        String downloadpath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator
                + getString(R.string.app_name) + File.separator;
        File file = new File(downloadpath);
        if (!file.exists()) {
            file.mkdirs();
        }
        myvideos = getlist(file);
    }

    /**
     * Depth-first walk: each subfolder's matches are merged in place before later siblings. Only
     * names ending exactly in .mp4 or .mkv, case-sensitive, are kept. listFiles returns null for
     * an unreadable folder, and that folder then contributes nothing.
     */
    public ArrayList<File> getlist(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        ArrayList<File> mylist = new ArrayList<File>();
        File[] files = dir.listFiles();
        if (files != null && files.length > 0) {
            for (File file : files) {
                if (file.isDirectory()) {
                    mylist.addAll(getlist(file));
                } else {
                    if (file.getName().endsWith(".mp4") || file.getName().endsWith(".mkv")) {
                        mylist.add(file);
                    }
                }
            }
        }

        // Each recursive call also sets this, but the outermost call returns last, so its total
        // count decides. Example: a root holding only sub/ with a.mp4 gives 1 in the inner call,
        // which sets GONE; the outer count is also 1, so GONE stays.
        if (mylist.size() == 0) {
            empty_vieew.setVisibility(View.VISIBLE);
        } else {
            empty_vieew.setVisibility(View.GONE);
        }
        return mylist;
    }

    /**
     * Works on the caller's list directly, without a copy. A null entry would map to a loading
     * row, but getlist adds only files returned by listFiles.
     */
    private class PreviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        ArrayList<File> previewPath;
        private final int VIEW_TYPE_ITEM = 0;
        private final int VIEW_TYPE_LOADING = 1;


        public PreviewAdapter(ArrayList<File> previewPath) {
            this.previewPath = previewPath;

        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            if (viewType == VIEW_TYPE_ITEM) {
                return new ItemViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.raw_display_download, viewGroup, false));
            } else {
                return new LoadingViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_loading, viewGroup, false));
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
            if (viewHolder instanceof ItemViewHolder) {
                populateItemRows((ItemViewHolder) viewHolder, i);
            } else if (viewHolder instanceof LoadingViewHolder) {
                showLoadingView((LoadingViewHolder) viewHolder, i);
            }
        }

        @Override
        public int getItemCount() {
            // A null list shows as an empty grid rather than failing.
            return previewPath == null ? 0 : previewPath.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Null entries select the loading layout and all others the file tile.
            return previewPath.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
        }

        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }

        private void populateItemRows(ItemViewHolder viewHolder, final int i) {

            viewHolder.settext.setText(previewPath.get(i).getName());
            // The thumbnail is decoded on the main thread at every bind. A null bitmap from an
            // unreadable video leaves the image empty.
            viewHolder.setimg.setImageBitmap(ThumbnailUtils.createVideoThumbnail(previewPath.get(i).getAbsolutePath(), MediaStore.Video.Thumbnails.MINI_KIND));
            viewHolder.clickcard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FB_Google_Intertitial.Show_Intertitial_Ad(StarVilla_DownloadActivity.this);
                    // Poll until the interstitial is closed (or was never loaded), then open the player
                    Timer timer = new Timer();
                    // Runs with no delay and a 3 ms period. With Load false it opens the player at
                    // once; with Load true it keeps polling until close becomes true. Both exits
                    // reset both static flags so the next tap starts fresh, and both cancel this
                    // timer. startActivity is called from the Timer's own thread.
                    timer.scheduleAtFixedRate(new TimerTask() {
                        @Override
                        public void run() {
                            if (FB_Google_Intertitial.Load) {
                                if (FB_Google_Intertitial.close) {
                                    Log.d("jjjjj", FB_Google_Intertitial.close + "");
                                    // Resetting before opening the player keeps a later tap from
                                    // seeing this ad as already closed.
                                    FB_Google_Intertitial.close = false;
                                    FB_Google_Intertitial.Load = false;
                                    timer.cancel();
                                    startActivity(new Intent(StarVilla_DownloadActivity.this, StarVilla_PlayerActivity.class).putExtra("videourl", previewAdapter.previewPath.get(i).getAbsolutePath()).putExtra("name", previewAdapter.previewPath.get(i).getName()));
                                } else {
                                    Log.d("jjjjj", FB_Google_Intertitial.close + "");
                                }
                            } else {
                                // No interstitial was loaded, so the player opens without waiting.
                                FB_Google_Intertitial.close = false;
                                FB_Google_Intertitial.Load = false;
                                timer.cancel();
                                startActivity(new Intent(StarVilla_DownloadActivity.this, StarVilla_PlayerActivity.class).putExtra("videourl", previewAdapter.previewPath.get(i).getAbsolutePath()).putExtra("name", previewAdapter.previewPath.get(i).getName()));
                            }
                        }
                    }, 0, 3);

                }
            });
            viewHolder.lin_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The row is removed only when the file was deleted. notifyDataSetChanged
                    // rebinds every row, so the positions captured in the listeners stay in step
                    // with the shortened list.
                    File file = new File(previewPath.get(i).getAbsolutePath());
                    if (file.delete()) {
                        previewPath.remove(i);
                        notifyDataSetChanged();
                        if (previewPath.isEmpty()) {
                            empty_vieew.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
            // Shares the file at this row's captured position through a FileProvider URI.
            viewHolder.lin_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    shareVideo(previewPath.get(i).getAbsolutePath());
                }
            });

        }

        /**
         * Loading rows have nothing to bind.
         */
        private void showLoadingView(LoadingViewHolder viewHolder, int i) {

        }

        /**
         * Holder for the loading row. It only keeps a reference to its progress bar.
         */
        private class LoadingViewHolder extends RecyclerView.ViewHolder {
            public ProgressBar progressBar;

            public LoadingViewHolder(View v) {
                super(v);
                progressBar = v.findViewById(R.id.progressBar);
            }
        }

        /**
         * Holds the thumbnail, name, tap target, delete and share views of one file tile, found
         * once per inflated row.
         */
        private class ItemViewHolder extends RecyclerView.ViewHolder {
            ImageView setimg;
            TextView settext;
            CardView clickcard;
            LinearLayout lin_delete, lin_share;


            public ItemViewHolder(@NonNull View itemView) {
                super(itemView);

                setimg = itemView.findViewById(R.id.setimg);
                settext = itemView.findViewById(R.id.settext);
                clickcard = itemView.findViewById(R.id.clickcard);
                lin_delete = itemView.findViewById(R.id.lin_delete);
                lin_share = itemView.findViewById(R.id.lin_share);


            }
        }
    }

}
