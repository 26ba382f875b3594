/*
 * Stand-in for ExoPlayer 2 at the API this app calls (Maven Central serves only later versions,
 * without it). A video renderer is not rebuilt here: nothing is decoded or drawn.
 */
package com.google.android.exoplayer2;

/**
 * Holds no windows or periods, unlike the library.
 */
public class Timeline {
}
