/*
 * Plays one video on a pager page and saves it to the public Downloads folder, in a subfolder
 * named after the app, with optional sharing afterwards. onCreateView reads the video's details
 * from the arguments and shows the thumbnail. It starts playback only on the page flagged "first";
 * setUserVisibleHint builds or releases the player as the page is shown or hidden, and onPause,
 * onStop and onDestroy release it. The three action buttons set checkDownload to 1, 2 or 3 and
 * lead through the permission check to DownloadFileFromURL. That task writes DownloadPath, and
 * setDownloading(false) then runs the share step chosen by checkDownload.
 */
package com.raldevel.snackyvideos.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.raldevel.snackyvideos.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class StarVillaPlayerFragment extends Fragment {

    /**
     * exo_play is hidden whenever initplayer starts playback; imageView holds the thumbnail, which
     * stays visible until the player first reports STATE_READY.
     */
    public ImageView exo_play, imageView;
    ImageView exo_pause;
    /**
     * DownloadPath stays empty until a download task runs. The share methods build their File from
     * it, so they run only from setDownloading(false), after a task has set it.
     */
    public String videourl, videoId, DownloadPath = "";
    SimpleExoPlayer player;
    DefaultTrackSelector trackSelector;
    String name, imageurl;
    ImageView img_back, img_play_video;
    CardView share_image, download_image, whatsapp_image, downloaded_image;
    TextView video_name, text_view_progress_activity_video;
    /**
     * Selects what happens after a successful download: 1 saves only, 2 shares to the fixed
     * messaging package, 3 opens a general share. setDownloading(false) reads it.
     */
    public int checkDownload = 1;
    /**
     * Mirrors the last value passed to setDownloading.
     */
    Boolean downloading = false;
    SimpleExoPlayerView simpleExoPlayerView;
    public LottieAnimationView loader;
    /**
     * first comes from the arguments and marks the page that starts playing at creation. firstcall
     * stays true until initplayer runs, so a recreated view on the same instance does not start a
     * second player from onCreateView.
     */
    boolean first, firstcall = true;
    /**
     * Set true at STATE_READY and false when the page is hidden. onResume rebuilds a released
     * player only while this is true.
     */
    public Boolean playing = false;
    /**
     * Full path of the saved file, written by the download task when it finishes.
     */
    public String path;
    String urlToDownload;
    String title;
    boolean visibleuser = false;
    String extension;
    View view;
    RelativeLayout download_progress;
    ProgressBar progress_bar_activity_video;
    public static final String SHARE_ID = "com.android.all";
    /**
     * Request code for the storage permission request; onRequestPermissionsResult acts only on
     * results carrying it.
     */
    public static final int REQUEST_WRITE_PERMISSION = 999;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept in a field because initplayer looks up the video view through it, possibly long
        // after onCreateView returns.
        view = inflater.inflate(R.layout.starvilla_fragment_player, container, false);

        // The arguments must be present with these keys: the bundle is used without a null check,
        // and videourl must be non-null for the extension lookup below.
        Bundle bun = getArguments();
        videoId = bun.getString("id");
        name = bun.getString("name");
        imageurl = bun.getString("imgurl");
        videourl = bun.getString("videourl");
        first = bun.getBoolean("first");

        img_play_video = view.findViewById(R.id.img_play_video);

        LinearLayout linPlayPause = view.findViewById(R.id.lin_play_pause);

        linPlayPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A visible play icon means this tap should start a new player, in place of any
                // that onResume or the pager built meanwhile. Otherwise the tap releases the
                // current player. simpleExoPlayerView is assigned only in initplayer, so this path
                // depends on that having run.
                if (img_play_video.getVisibility() == View.VISIBLE) {
                    releaseplayer();
                    Uri videoUri = Uri.parse(videourl);
                    player = ExoPlayerFactory.newSimpleInstance(getActivity(),
                            new DefaultTrackSelector(new AdaptiveTrackSelection.Factory(
                                    new DefaultBandwidthMeter())));
                    simpleExoPlayerView.setPlayer(player);
                    player.prepare(new LoopingMediaSource(new ExtractorMediaSource(videoUri,
                            new DefaultDataSourceFactory(getActivity(), Util.getUserAgent(getActivity(),
                                    "CloudinaryExoplayer")), new DefaultExtractorsFactory(), null,
                            null)));
                    player.setPlayWhenReady(true);
                    img_play_video.setVisibility(View.GONE);
                } else {
                    player.release();
                    img_play_video.setVisibility(View.VISIBLE);
                }
            }
        });

        imageView = view.findViewById(R.id.image_view);
        img_back = view.findViewById(R.id.img_back);
        download_image = view.findViewById(R.id.download_image);
        downloaded_image = view.findViewById(R.id.downloaded_image);
        // This icon only shows a toast; it replaces download_image once the file exists.
        downloaded_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(getActivity(), "Video already downloaded..", Toast.LENGTH_SHORT).show();
            }
        });
        share_image = view.findViewById(R.id.share_image);
        whatsapp_image = view.findViewById(R.id.whatsapp_image);
        video_name = view.findViewById(R.id.video_name);
        loader = view.findViewById(R.id.loader);
        exo_pause = view.findViewById(R.id.exo_pause);
        exo_play = view.findViewById(R.id.exo_play);
        download_progress = view.findViewById(R.id.download_progress);
        progress_bar_activity_video = view.findViewById(R.id.progress_bar_activity_video);
        text_view_progress_activity_video = view.findViewById(R.id.text_view_progress_activity_video);

        // These copies are what downloadnow passes to the task.
        urlToDownload = videourl;
        title = name;
        extension = urlToDownload.substring(urlToDownload.lastIndexOf("."));
        video_name.setText(name);

        // This must produce the same name the download task writes, or the downloaded state is not
        // shown on reopening: both use the URL's own extension. With title "a/b", id "7" and
        // ".mp4" the name is "a_b_7.mp4".
        String savedPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator + getString(R.string.app_name) + File.separator + downloadFileName(title, extension);

        File savedFile = new File(savedPath);
        // A file saved on an earlier visit swaps the download icon for the downloaded one at once.
        if (savedFile.exists()) {
            download_image.setVisibility(View.GONE);
            downloaded_image.setVisibility(View.VISIBLE);
        }

        // The thumbnail covers the player area until playback reaches STATE_READY.
        Glide.with(getActivity()).load(imageurl).into(imageView);

        Log.e("Checking", "name = " + name + "  img = " + imageurl + " video = " + videourl);

        // Only the page flagged first starts at creation; the other pages wait for
        // setUserVisibleHint.
        if (first) {
            if (firstcall) {
                initplayer();
            }
        }


        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // A plain download goes through the dialog first; the two share buttons go straight to the
        // permission check.
        download_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkDownload = 1;
                downloadDialog(getActivity());
            }
        });

        whatsapp_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkDownload = 2;
                checkPermission();
            }
        });

        share_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkDownload = 3;
                checkPermission();
            }
        });

        return view;
    }

    /**
     * Downloads once storage may be written; else asks for it, and onRequestPermissionsResult
     * downloads when it is granted.
     */
    public void checkPermission() {

        // Only the write permission is checked here. When it is granted, the download starts with
        // no prompt.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            downloadnow();
            return;
        }

        // Asked through the fragment, so the answer comes back to this fragment.
        requestPermissions(new String[]
                {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_PERMISSION);
    }


    /**
     * Each call creates a new player, clears firstcall, binds the player to video_view and starts
     * a looping source, which repeats the clip without end. Callers that might already hold a
     * player call releaseplayer first, as the play/pause toggle does.
     */
    public void initplayer() {
        firstcall = false;
        Uri videoUri = Uri.parse(videourl);
        player = ExoPlayerFactory.newSimpleInstance(getActivity(),
                new DefaultTrackSelector(new AdaptiveTrackSelection.Factory(
                        new DefaultBandwidthMeter())));
        simpleExoPlayerView = view.findViewById(R.id.video_view);
        simpleExoPlayerView.setPlayer(player);

        player.prepare(new LoopingMediaSource(new ExtractorMediaSource(videoUri,
                new DefaultDataSourceFactory(getActivity(), Util.getUserAgent(getActivity(),
                        "CloudinaryExoplayer")), new DefaultExtractorsFactory(), null,
                null)));
        player.setPlayWhenReady(true);
        exo_play.setVisibility(View.GONE);
        // The on-screen controls hide 1500 ms after the last interaction.
        simpleExoPlayerView.setControllerShowTimeoutMs(1500);

        // Of all the listener callbacks, only onPlayerStateChanged does any work; the rest are
        // empty.
        player.addListener(new Player.EventListener() {
            public void onTimelineChanged(Timeline timeline, int reason) {

            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

            }

            @Override
            public void onLoadingChanged(boolean isLoading) {

            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // The first ready state hides the thumbnail and loader, shows the video surface,
                // and records playing for onResume.
                if (playbackState == Player.STATE_READY) {
                    try {

                        Log.e("Videoplayer", "state ready " + videourl);
                        imageView.setVisibility(View.GONE);
                        loader.setVisibility(View.GONE);
                        simpleExoPlayerView.setVisibility(View.VISIBLE);
                        exo_play.setVisibility(View.GONE);
                        playing = true;

                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }
                // Each time the player rebuffers, the surface is swapped back for the loader until
                // READY arrives again.
                if (playbackState == Player.STATE_BUFFERING) {
                    loader.setVisibility(View.VISIBLE);
                    simpleExoPlayerView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {

            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {

            }

            @Override
            public void onPositionDiscontinuity(int reason) {

            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

            }

            @Override
            public void onSeekProcessed() {

            }

            public void onPlaybackSuppressionReasonChanged(int i) {
            }

            public void onIsPlayingChanged(boolean b) {
            }

            @Override
            public void onTimelineChanged(Timeline timeline, Object o, int i) {
            }


        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisible()) {
            if (isVisibleToUser) {
                Log.e("Videoplayer", "visible");
                visibleuser = true;
                initplayer();
            } else {
                Log.e("Videoplayer", "gone");
                releaseplayer();
                playing = false;
            }
        }
    }

    @Override
    public void onResume() {
        // Cleared once the page has resumed.
        first = false;
        super.onResume();
        // releaseplayer in onPause nulls player but leaves playing set. A page that had reached
        // STATE_READY therefore gets a fresh player on resume, and one that never played stays
        // idle.
        if (player == null) {
            if (playing) {
                initplayer();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseplayer();
    }

    /**
     * onPause, onStop and onDestroy all release. releaseplayer is guarded by a null check, so the
     * later calls do nothing.
     */
    @Override
    public void onPause() {
        super.onPause();
        releaseplayer();
    }

    /**
     * Setting player to null is how onResume tells that playback was released.
     */
    public void releaseplayer() {
        if (player != null) {
            player.release();
            player = null;
            trackSelector = null;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        releaseplayer();
    }


    /**
     * Passes the back action to the hosting activity.
     */
    public void onBackPressed() {
        getActivity().onBackPressed();
    }

    /**
     * For 42, the bar shows 42 and the label reads the "downloading" string followed by " 42 %".
     */
    public void setProgressValue(int progress) {
        progress_bar_activity_video.setProgress(progress);
        text_view_progress_activity_video.setText(getResources().getString(R.string.downloading) + " " + progress + " %");
    }

    /**
     * The task calls this with true on every progress update and with false only on success.
     * Failure hides the panel in onPostExecute and does not come here, so no share step runs after
     * a failed download.
     */
    public void setDownloading(Boolean downloading) {
        if (downloading) {
            download_progress.setVisibility(View.VISIBLE);
        } else {
            download_progress.setVisibility(View.GONE);
            download_image.setVisibility(View.GONE);
            downloaded_image.setVisibility(View.VISIBLE);
            Toast.makeText(getContext(), "Status saved to your device.", Toast.LENGTH_SHORT).show();

            // Code 1 is a save-only download, so nothing further is done.
            if (checkDownload == 1) {
                Log.e("Checking", "");
            } else if (checkDownload == 2) {
                shareVideoWhatsApp();
            } else if (checkDownload == 3) {
                shareVideo();
            }
        }
        this.downloading = downloading;
    }

    /**
     * FileProvider turns DownloadPath into a content URI, and the read grant lets the receiving
     * app open it. The intent is limited to one package, so if that app is missing, startActivity
     * throws ActivityNotFoundException, which becomes a toast.
     */
    public void shareVideoWhatsApp() {

        Uri uri = FileProvider.getUriForFile(
                getActivity(),
                "com.starvillla.snakelitevideostatus.provider",
                new File(DownloadPath));

        Intent waIntent = new Intent(Intent.ACTION_SEND);
        waIntent.setType("*/*");
        waIntent.setPackage("com.whatsapp");
        waIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        waIntent.putExtra(Intent.EXTRA_STREAM, uri);
        try {
            startActivity(waIntent);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(getActivity(), "There are no whatsapp applications installed.", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Same URI and grant as the messaging share, but with no package set, so any app that accepts
     * ACTION_SEND with any type can receive the file.
     */
    public void shareVideo() {

        Uri uri = FileProvider.getUriForFile(
                getActivity(),
                "com.starvillla.snakelitevideostatus.provider",
                new File(DownloadPath));

        Intent waIntent = new Intent(Intent.ACTION_SEND);
        waIntent.setType("*/*");
        waIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        waIntent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(waIntent);
    }

    /**
     * Slashes are replaced so the title or id cannot add directory levels under the download
     * folder. String.valueOf turns a null part into the text "null". The extension keeps its own
     * dot. Example: "My/Clip", "42", ".mp4" gives "My_Clip_42.mp4".
     */
    private String downloadFileName(String title, String extension) {
        // downloadFileName also reads the videoId field, so both callers get the id of this
        // fragment's video.
        return String.valueOf(title).replace("/", "_") + "_" + String.valueOf(videoId).replace("/", "_") + String.valueOf(extension).replace("/", "_");
    }

    /**
     * Arguments arrive in this order: URL, title, extension, an int position and an app string.
     * doInBackground runs off the main thread; the pre, progress and post callbacks run on it,
     * which is why they may touch views.
     */
    class DownloadFileFromURL extends AsyncTask<Object, String, String> {
        int share_position;
        String share_app;
        /**
         * Starts at a value no real percentage can take, so the first update is always shown.
         */
        String old = "-100";
        /**
         * Cleared by onCancelled and checked after each chunk is written.
         */
        boolean runing = true;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            setDownloading(true);
        }

        /**
         * True only when the path exists and is a directory, not a plain file.
         */
        public boolean dir_exists(String dir_path) {
            boolean ret = false;
            File dir = new File(dir_path);
            if (dir.exists() && dir.isDirectory())
                ret = true;
            return ret;
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
            runing = false;
        }

        @Override
        public String doInBackground(Object... params) {
            // The file being written, until it is complete.
            File writing = null;
            try {
                URL urlLink = new URL((String) params[0]);
                String title = (String) params[1];
                String extension = (String) params[2];
                share_position = (int) params[3];
                share_app = (String) params[4];
                Log.e("v", (String) params[0]);
                URLConnection conection = urlLink.openConnection();
                // Asking for identity encoding keeps the server from compressing the body, so the
                // reported length matches the bytes read and the percentage is right.
                conection.setRequestProperty("Accept-Encoding", "identity");
                conection.connect();
                // getContentLength returns -1 when the server sends no length.
                int lenghtOfFile = conection.getContentLength();

                Log.e("lenghtOfFile", lenghtOfFile + "");

                // openStream opens a second connection for the body; the first connection supplied
                // only the length.
                InputStream input = new BufferedInputStream(urlLink.openStream(), 8192);

                // The path ends in a separator, so the file name can be appended directly.
                String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator + getString(R.string.app_name) + File.separator;

                if (dir_exists(path)) {
                    Log.e("dir", "is exist");
                } else {
                    File dir = new File(path);
                    // mkdirs also creates any missing parent folders.
                    dir.mkdirs();
                    dir.mkdir();
                }

                String fileName = downloadFileName(title, extension);
                File file = new File(path + fileName);
                // The shared file path is needed even when the file was downloaded before
                DownloadPath = file.getAbsolutePath();
                // A file that already exists is neither downloaded nor overwritten, but the scan,
                // the returned path and the success callback still run for it.
                if (!file.exists()) {

                    Log.e("dir", "file is exist");
                    writing = file;
                    OutputStream output = new FileOutputStream(path + fileName);
                    // Copies in 1024-byte chunks, so progress is published once per chunk.
                    byte data[] = new byte[1024];

                    long total = 0;
                    int count;

                    while ((count = input.read(data)) != -1) {
                        total += count;
                        // The percentage is computed on the long total before the int cast. For
                        // example, 512000 bytes of 1024000 gives "50".
                        // Without a known length (-1, or 0) there is no percentage to show.
                        if (lenghtOfFile > 0) {
                            publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                        }
                        output.write(data, 0, count);
                        if (!runing) {
                            Log.e("v", "not rurning");
                        }

                    }

                    output.flush();
                    output.close();
                    writing = null;
                }
                input.close();
                // Registers the new file with the media scanner so gallery apps list it.
                MediaScannerConnection.scanFile(getActivity().getApplicationContext(), new String[]{path + fileName}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                    }
                });
                // The scan-file broadcast names the one new file. Older versions broadcast a
                // media-mounted event for the whole external storage instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    intent.setData(Uri.fromFile(new File(path + fileName)));
                    getActivity().sendBroadcast(intent);
                } else {
                    getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
                }
                // The full file path is both returned to onPostExecute and stored on the fragment.
                path = path + fileName;
                StarVillaPlayerFragment.this.path = path;
                return path;

            } catch (Exception e) {
                e.printStackTrace();
                // A file left half written would pass for a finished download later.
                if (writing != null) {
                    writing.delete();
                }
            }
            // null tells onPostExecute that the download failed.
            return null;
        }

        @Override
        public void onProgressUpdate(String... progress) {
            try {
                // Many chunks produce the same whole percentage, so repeated values are skipped to
                // avoid redundant view updates.
                if (!progress[0].equals(old)) {
                    old = progress[0];
                    Log.e("download", progress[0] + "%");
                    // Keeps the progress panel visible while updates arrive.
                    setDownloading(true);
                    setProgressValue(Integer.parseInt(progress[0]));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onPostExecute(String file_url) {
            // A null result means doInBackground hit an exception. The panel is hidden, the icons
            // stay as they were, and no share step runs.
            if (file_url == null) {
                download_progress.setVisibility(View.GONE);
                Toast.makeText(getContext(), "Something went wrong...", Toast.LENGTH_SHORT).show();
                return;
            }
            // A successful download swaps the icons, shows a toast and runs the action chosen by
            // checkDownload.
            setDownloading(false);

        }
    }

    /**
     * Starts DownloadFileFromURL with this fragment's URL, title and extension.
     */
    public void downloadnow() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Running on the thread pool executor means the download does not queue behind other
            // AsyncTasks on the serial executor.
            new DownloadFileFromURL().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, urlToDownload, title, extension, 0, SHARE_ID);
        } else {
            new DownloadFileFromURL().execute(AsyncTask.THREAD_POOL_EXECUTOR, urlToDownload, title, extension, 0, SHARE_ID);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only this fragment's storage request is handled; on success the download starts at once.
        if (requestCode == REQUEST_WRITE_PERMISSION) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                downloadnow();
            } else {
                Toast.makeText(getContext(), "Permission Required! Goto setting and allow it.", Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * The dialog cannot be closed with back or an outside tap, so it closes only through not_now
     * or the download button. The rate button leaves it open.
     */
    public void downloadDialog(final Activity activity) {

        final Dialog dialog = new Dialog(activity, R.style.ThemeWithCorners);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.main_download_dialog);
        final Button btn_rateus = dialog.findViewById(R.id.btn_rateus);
        final Button btn_download = dialog.findViewById(R.id.btn_download);
        final TextView not_now = dialog.findViewById(R.id.not_now);

        btn_rateus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rateApp(getActivity(), getActivity().getPackageName());
            }
        });

        btn_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The permission check may open a system prompt, and the dialog is dismissed
                // either way.
                checkPermission();
                dialog.dismiss();
            }
        });

        not_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Opens this package's store page. setPackage restricts the view intent to the store app, so
     * startActivity throws ActivityNotFoundException when that app is absent. The flags launch it
     * in a new task that is left out of the history once the user leaves.
     */
    public static void rateApp(Activity activity, String packageName) {
        Intent rateIntent = new Intent(Intent.ACTION_VIEW);
        rateIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
        rateIntent.setPackage("com.android.vending");
        rateIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

        activity.startActivity(rateIntent);
    }
}
