// Stand-in for ExoPlayer v1's HlsSampleSource: a loader thread fetches the segments that the chunk source
// hands out, up to 10 s ahead of playback, and keeps the time of each sample (PES) found in them.
package com.google.android.exoplayer.hls;

import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.MediaFormat;
import com.google.android.exoplayer.SampleSource;
import com.google.android.exoplayer.extractor.ts.TsExtractor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class HlsSampleSource extends SampleSource {
    private static final long MAX_BUFFER_US = 10_000_000;
    private static final long IDLE_MS = 50;

    private final HlsChunkSource chunkSource;
    private volatile long playbackUs;
    private int generation;

    public HlsSampleSource(HlsChunkSource chunkSource) {
        this.chunkSource = chunkSource;
    }

    @Override
    protected void load() {
        try {
            HlsMediaPlaylist m = chunkSource.getMediaPlaylist();
            long duration = ExoPlayer.UNKNOWN_TIME;
            if (!m.live) {
                duration = 0;
                for (HlsMediaPlaylist.Segment s : m.segments) duration += (long) (s.durationSecs * 1_000_000);
            }
            format = new MediaFormat(duration, chunkSource.width, chunkSource.height, 1f);
            while (!released) {
                if (loadedAll || bufferedUs - playbackUs > MAX_BUFFER_US) {
                    Thread.sleep(IDLE_MS);
                    continue;
                }
                int gen;
                synchronized (this) {
                    gen = generation;
                }
                HlsChunkSource.Chunk c = chunkSource.getNextChunk();
                if (c == null) {
                    Thread.sleep(IDLE_MS);
                } else if (c == HlsChunkSource.END) {
                    synchronized (this) {
                        if (gen != generation) continue;
                        format = new MediaFormat(bufferedUs, format.width, format.height, 1f);
                        loadedAll = true;
                    }
                } else {
                    byte[] data = chunkSource.load(c);
                    List<Long> pes = new ArrayList<>();
                    TsExtractor.readPes(data, data.length, pes);
                    synchronized (this) {
                        if (gen != generation) continue;
                        // ExoPlayer times each sample by its PTS, but here sample times are spread
                        // evenly over the segment. For example, 4 PES in a 6 s segment that starts
                        // at 12 s give 12, 13.5, 15 and 16.5 s.
                        for (int i = 0; i < pes.size(); i++) sampleTimesUs.add(bufferedUs + c.durationUs * i / pes.size());
                        bufferedUs += c.durationUs;
                    }
                }
            }
        } catch (IOException e) {
            error = e;
        } catch (InterruptedException e) {
            // released
        }
    }

    @Override
    public boolean continueBuffering(long positionUs) throws IOException {
        if (error != null) throw error;
        playbackUs = positionUs;
        return super.continueBuffering(positionUs);
    }

    @Override
    public synchronized void seekToUs(long positionUs) {
        if (positionUs >= playbackUs && positionUs < bufferedUs) return;
        long start = chunkSource.seekTo(positionUs);
        if (start < 0) return;
        generation++;
        sampleTimesUs.clear();
        bufferedUs = start;
        playbackUs = positionUs;
        loadedAll = false;
    }

    @Override
    public void release() {
        super.release();
        Thread t = loader;
        if (t != null) t.interrupt();
    }
}
