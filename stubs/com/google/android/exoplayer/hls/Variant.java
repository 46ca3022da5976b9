// Stand-in for ExoPlayer v1's Variant: one stream of a master playlist.
package com.google.android.exoplayer.hls;

public final class Variant {
    public final String url;
    /** 0 when the playlist gives no RESOLUTION. */
    public final int width;
    public final int height;

    public Variant(String url, int width, int height) {
        this.url = url;
        this.width = width;
        this.height = height;
    }
}
