// Stand-in for ExoPlayer v1's TsExtractor: here it only finds the PES packets (samples) of MPEG-TS data and
// their time stamps; it hands out no sample data.
package com.google.android.exoplayer.extractor.ts;

import java.util.List;

public final class TsExtractor {
    public static final int TS_PACKET_SIZE = 188;

    private TsExtractor() {
    }

    /**
     * Adds the PTS (90 kHz, -1 when absent) of each PES that starts in the whole packets of data[0, length) to
     * ptsOut; returns the bytes consumed (whole packets; a stray start is skipped up to the next sync byte).
     */
    public static int readPes(byte[] data, int length, List<Long> ptsOut) {
        int p = 0;
        while (p + TS_PACKET_SIZE <= length) {
            if (data[p] != 0x47) {
                p++;
                continue;
            }
            int payload = p + 4;
            if ((data[p + 3] & 0x20) != 0) payload += 1 + (data[p + 4] & 0xFF);
            boolean start = (data[p + 1] & 0x40) != 0;
            if (start && payload + 9 <= p + TS_PACKET_SIZE && data[payload] == 0 && data[payload + 1] == 0
                    && data[payload + 2] == 1) {
                long pts = -1;
                if ((data[payload + 7] & 0x80) != 0 && payload + 14 <= p + TS_PACKET_SIZE) {
                    pts = ((long) (data[payload + 9] & 0x0E) << 29) | ((data[payload + 10] & 0xFF) << 22)
                            | ((data[payload + 11] & 0xFE) << 14) | ((data[payload + 12] & 0xFF) << 7)
                            | ((data[payload + 13] & 0xFF) >> 1);
                }
                ptsOut.add(pts);
            }
            p += TS_PACKET_SIZE;
        }
        return p;
    }
}
