// Stand-in for ExoPlayer v1's HlsPlaylist: a parsed .m3u8, master or media.
package com.google.android.exoplayer.hls;

public abstract class HlsPlaylist {
    /** The URL it was loaded from; its entries are relative to it. */
    public final String baseUri;

    protected HlsPlaylist(String baseUri) {
        this.baseUri = baseUri;
    }
}
