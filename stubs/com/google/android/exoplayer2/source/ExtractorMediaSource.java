/*
 * Stand-in for ExoPlayer 2 at the API this app calls (Maven Central serves only later versions,
 * without it). A video renderer is not rebuilt here: nothing is decoded or drawn.
 */
package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

public class ExtractorMediaSource {
    public final Uri uri;

    /**
     * Keeps only the uri, as a public field; the library keeps it private and loads media through
     * the other arguments.
     */
    public ExtractorMediaSource(Uri uri, DefaultDataSourceFactory dataSourceFactory,
                                DefaultExtractorsFactory extractorsFactory, Handler eventHandler,
                                EventListener eventListener) {
        this.uri = uri;
    }

    public interface EventListener {
    }
}
