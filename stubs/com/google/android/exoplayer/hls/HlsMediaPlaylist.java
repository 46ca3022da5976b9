// Stand-in for ExoPlayer v1's HlsMediaPlaylist: the segments of a stream; live until #EXT-X-ENDLIST.
package com.google.android.exoplayer.hls;

import java.util.List;

/**
 * Unlike ExoPlayer's class, this one has no durationUs and no segment start times, so callers add
 * up the segment durations themselves.
 */
public final class HlsMediaPlaylist extends HlsPlaylist {
    public static final class Segment {
        public final String url;
        public final double durationSecs;

        public Segment(String url, double durationSecs) {
            this.url = url;
            this.durationSecs = durationSecs;
        }
    }

    public final int mediaSequence;
    public final int targetDurationSecs;
    public final List<Segment> segments;
    public final boolean live;

    public HlsMediaPlaylist(String baseUri, int mediaSequence, int targetDurationSecs, List<Segment> segments,
            boolean live) {
        super(baseUri);
        this.mediaSequence = mediaSequence;
        this.targetDurationSecs = targetDurationSecs;
        this.segments = segments;
        this.live = live;
    }
}
