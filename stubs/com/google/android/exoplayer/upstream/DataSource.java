// Stand-in for ExoPlayer v1's DataSource: a readable resource.
package com.google.android.exoplayer.upstream;

import java.io.IOException;

public interface DataSource {
    int RESULT_END_OF_INPUT = -1;
    long LENGTH_UNBOUNDED = -1;

    /** Opens the resource; returns its length, or {@link #LENGTH_UNBOUNDED}. */
    long open(DataSpec dataSpec) throws IOException;

    /** Bytes read, or {@link #RESULT_END_OF_INPUT}. */
    int read(byte[] buffer, int offset, int readLength) throws IOException;

    void close() throws IOException;
}
