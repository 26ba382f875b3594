/*
 * Stand-in for ExoPlayer 2 at the API this app calls (Maven Central serves only later versions,
 * without it). A video renderer is not rebuilt here: nothing is decoded or drawn.
 */
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.source.LoopingMediaSource;

import java.util.ArrayList;
import java.util.List;

/**
 * prepare() reports STATE_BUFFERING and then STATE_READY to the listeners, on the main thread;
 * release() drops the listeners and leaves the player idle for good.
 */
public class SimpleExoPlayer implements Player {
    private final List<EventListener> listeners = new ArrayList<>();
    private boolean playWhenReady;
    private int playbackState = STATE_IDLE;
    private boolean released;

    SimpleExoPlayer() {
    }

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    /**
     * Ignores the source and reads no media, so it never reports an error, unlike the library.
     */
    public void prepare(LoopingMediaSource mediaSource) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                reportState(STATE_BUFFERING);
                reportState(STATE_READY);
            }
        });
    }

    private void reportState(int state) {
        if (released) {
            return;
        }
        playbackState = state;
        for (EventListener listener : new ArrayList<>(listeners)) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
    }

    /**
     * Only stores the flag; the library also reports the change to its listeners.
     */
    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public int getPlaybackState() {
        return playbackState;
    }

    public void release() {
        released = true;
        playbackState = STATE_IDLE;
        listeners.clear();
    }
}
