/*
 * Plays a local video file on endless repeat under its title, with a back arrow that closes the
 * screen. onCreate builds the player, attaches it to the layout's video view, prepares a source
 * over the path in the "videourl" extra and starts playback at once. onDestroy releases the same
 * player. The player lives only between those two callbacks.
 */
package com.raldevel.snackyvideos.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.raldevel.snackyvideos.R;

import java.io.File;

/**
 * Plays a downloaded file, looping, from the extras "videourl" (its path) and "name".
 */
public class StarVilla_PlayerActivity extends AppCompatActivity {

    /**
     * Created in onCreate and released in onDestroy, so it is non-null for the activity's whole
     * visible life.
     */
    SimpleExoPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.starvilla_activity_player);
        TextView video_name = findViewById(R.id.video_name);
        video_name.setText(getIntent().getStringExtra("name"));
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The adaptive track selector is steered by a fresh bandwidth meter; the player only uses
        // it to choose among the file's own tracks.
        player = ExoPlayerFactory.newSimpleInstance(this,
                new DefaultTrackSelector(new AdaptiveTrackSelection.Factory(
                        new DefaultBandwidthMeter())));
        SimpleExoPlayerView simpleExoPlayerView = findViewById(R.id.video_view);
        simpleExoPlayerView.setPlayer(player);
        // The extra must be a filesystem path, because Uri.fromFile wraps it as a file URI; a
        // missing extra makes new File(null) throw. LoopingMediaSource with no count repeats
        // without end. The two trailing nulls mean no event handler or listener gets load events.
        player.prepare(new LoopingMediaSource(new ExtractorMediaSource(Uri.fromFile(new File(getIntent().getStringExtra("videourl"))),
                new DefaultDataSourceFactory(this, Util.getUserAgent(this,
                        "CloudinaryExoplayer")), new DefaultExtractorsFactory(), null,
                null)));
        // Playback starts as soon as preparation finishes, with no tap needed.
        player.setPlayWhenReady(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the decoders and the file; any later call on the released player is invalid.
        player.release();
    }
}
