// Stand-in for ExoPlayer v1's ExoPlaybackException: what stopped playback.
package com.google.android.exoplayer;

public final class ExoPlaybackException extends Exception {
    public ExoPlaybackException(Throwable cause) {
        super(cause);
    }
}
