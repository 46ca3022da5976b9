// Stand-in for ExoPlayer v1's SampleSource: loads media for the renderers (one source may feed several).
package com.google.android.exoplayer;

import java.io.IOException;

public interface SampleSource {
    long END_OF_SOURCE = Long.MIN_VALUE;

    /** Starts loading; true once the format is known. Throws what loading met. */
    boolean prepare(long positionUs) throws IOException;

    MediaFormat getFormat();

    /** Whether media at positionUs is loaded (or all of it is); throws what loading met. */
    boolean continueBuffering(long positionUs) throws IOException;

    /** End of the loaded media in microseconds, or {@link #END_OF_SOURCE} once all is loaded (the format then
     *  has the duration). */
    long getBufferedPositionUs();

    /** Takes the samples (frames) up to positionUs that were not taken yet; returns how many. */
    int readSamples(long positionUs);

    void seekToUs(long positionUs);

    /** Stops loading; each renderer of the source calls it, later calls do nothing. */
    void release();
}
