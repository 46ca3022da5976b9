// Stand-in for ExoPlayer v1's HlsChunkSource: takes the first variant of a master playlist, (re)loads its media
// playlist and hands out the segments in order; a live stream starts three segments before its end.
package com.google.android.exoplayer.hls;

import com.google.android.exoplayer.upstream.DataSource;
import com.google.android.exoplayer.util.ManifestFetcher;

import java.io.IOException;
import java.net.URI;

public class HlsChunkSource {
    static final class Chunk {
        final String url;
        final long durationUs;

        Chunk(String url, long durationUs) {
            this.url = url;
            this.durationUs = durationUs;
        }
    }

    /** No more segments: the playlist has ended. */
    static final Chunk END = new Chunk(null, 0);
    private static final int LIVE_START_SEGMENTS = 3;

    private final DataSource dataSource;
    private final String mediaUrl;
    final int width;
    final int height;
    private HlsMediaPlaylist media;
    private long lastLoadMs;
    private int nextSequence = -1;

    public HlsChunkSource(DataSource dataSource, String playlistUrl, HlsPlaylist playlist) {
        this.dataSource = dataSource;
        if (playlist instanceof HlsMasterPlaylist) {
            Variant v = ((HlsMasterPlaylist) playlist).variants.get(0);
            mediaUrl = resolve(playlist.baseUri, v.url);
            width = v.width;
            height = v.height;
        } else {
            media = (HlsMediaPlaylist) playlist;
            mediaUrl = playlistUrl;
            lastLoadMs = System.currentTimeMillis();
            width = 0;
            height = 0;
        }
    }

    /** The media playlist, loaded first if the source was given a master playlist (blocking). */
    synchronized HlsMediaPlaylist getMediaPlaylist() throws IOException {
        if (media == null) reload();
        return media;
    }

    /** The next segment, null when a live playlist has none yet, or {@link #END} (blocking). */
    synchronized Chunk getNextChunk() throws IOException {
        HlsMediaPlaylist m = getMediaPlaylist();
        if (nextSequence < 0) {
            nextSequence = m.mediaSequence + (m.live ? Math.max(0, m.segments.size() - LIVE_START_SEGMENTS) : 0);
        }
        if (m.live && nextSequence >= m.mediaSequence + m.segments.size()
                && System.currentTimeMillis() - lastLoadMs >= m.targetDurationSecs * 500L) {
            m = reload();
        }
        // behind a live window: go on from its start
        nextSequence = Math.max(nextSequence, m.mediaSequence);
        int i = nextSequence - m.mediaSequence;
        if (i < m.segments.size()) {
            HlsMediaPlaylist.Segment s = m.segments.get(i);
            nextSequence++;
            return new Chunk(resolve(m.baseUri, s.url), (long) (s.durationSecs * 1_000_000));
        }
        return m.live ? null : END;
    }

    /** A finished (VOD) playlist goes on from the segment holding positionUs; returns its start, or -1. */
    synchronized long seekTo(long positionUs) {
        if (media == null || media.live) return -1;
        long start = 0;
        int i = 0;
        for (; i < media.segments.size() - 1; i++) {
            long end = start + (long) (media.segments.get(i).durationSecs * 1_000_000);
            if (end > positionUs) break;
            start = end;
        }
        nextSequence = media.mediaSequence + i;
        return start;
    }

    /** Reads a whole segment (blocking). */
    byte[] load(Chunk chunk) throws IOException {
        return ManifestFetcher.load(dataSource, chunk.url, (url, in) -> in.readAllBytes());
    }

    private HlsMediaPlaylist reload() throws IOException {
        HlsPlaylist p = ManifestFetcher.load(dataSource, mediaUrl, new HlsPlaylistParser());
        if (!(p instanceof HlsMediaPlaylist)) throw new IOException("Not a media playlist: " + mediaUrl);
        lastLoadMs = System.currentTimeMillis();
        return media = (HlsMediaPlaylist) p;
    }

    /** url relative to base (user:pass@ of base kept). */
    static String resolve(String base, String url) {
        try {
            return URI.create(base).resolve(url).toString();
        } catch (IllegalArgumentException e) {
            return url.contains("://") ? url : base.substring(0, base.lastIndexOf('/') + 1) + url;
        }
    }
}
