// Stand-in for ExoPlayer v1's HlsPlaylist: a parsed .m3u8, master or media.
package com.google.android.exoplayer.hls;

public abstract class HlsPlaylist {
    public static final int TYPE_MASTER = 0;
    public static final int TYPE_MEDIA = 1;

    /** The URL it was loaded from; its entries are relative to it. */
    public final String baseUri;
    public final int type;

    protected HlsPlaylist(String baseUri, int type) {
        this.baseUri = baseUri;
        this.type = type;
    }
}
