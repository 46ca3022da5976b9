// Stand-in for ExoPlayer v1's ExtractorSampleSource: a loader thread reads the whole file through the data
// source; MPEG-TS gives the timeline (PES time stamps), other formats only their end.
package com.google.android.exoplayer.extractor;

import android.net.Uri;

import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.MediaFormat;
import com.google.android.exoplayer.SampleSource;
import com.google.android.exoplayer.extractor.ts.TsExtractor;
import com.google.android.exoplayer.upstream.DataSource;
import com.google.android.exoplayer.upstream.DataSpec;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class ExtractorSampleSource extends SampleSource {
    private final Uri uri;
    private final DataSource dataSource;
    private final int bufferSize;

    public ExtractorSampleSource(Uri uri, DataSource dataSource, int requestedBufferSize) {
        this.uri = uri;
        this.dataSource = dataSource;
        // ExoPlayer takes requestedBufferSize as the total memory for sample data. Here it is only
        // the size of each read, and never less than one TS packet.
        this.bufferSize = Math.max(requestedBufferSize, TsExtractor.TS_PACKET_SIZE);
    }

    @Override
    protected void load() {
        try {
            // The file is always opened from its first byte. ExoPlayer's source opens at the seek
            // position when it restarts loading after a seek, which this stub never does.
            dataSource.open(new DataSpec(uri));
            format = new MediaFormat(ExoPlayer.UNKNOWN_TIME, 0, 0, 1f);
            byte[] buf = new byte[bufferSize];
            List<Long> pts = new ArrayList<>();
            long firstPts = -1;
            int kept = 0;
            int n;
            while (!released && (n = dataSource.read(buf, kept, buf.length - kept)) != DataSource.RESULT_END_OF_INPUT) {
                kept += n;
                int used = TsExtractor.readPes(buf, kept, pts);
                System.arraycopy(buf, used, buf, 0, kept - used);
                kept -= used;
                synchronized (this) {
                    for (long p : pts) {
                        if (p < 0) continue;
                        if (firstPts < 0) firstPts = p;
                        long t = (p - firstPts) * 100 / 9;
                        sampleTimesUs.add(t);
                        bufferedUs = Math.max(bufferedUs, t);
                    }
                }
                pts.clear();
            }
            if (!released) {
                format = new MediaFormat(bufferedUs, 0, 0, 1f);
                loadedAll = true;
            }
        } catch (IOException e) {
            error = e;
        } finally {
            try {
                dataSource.close();
            } catch (IOException e) {
                // nothing more to read
            }
        }
    }

    /** The whole file is read once; a seek only moves the clock. */
    @Override
    public void seekToUs(long positionUs) {
    }
}
