// Stand-in for ExoPlayer v1's SampleSource: loads media for the renderers (one source may feed several). Each
// source's load() runs on a loader thread and adds the time of each sample it finds; the renderers take them.
package com.google.android.exoplayer;

import java.io.IOException;
import java.util.ArrayDeque;

public abstract class SampleSource {
    public static final long END_OF_SOURCE = Long.MIN_VALUE;

    protected final ArrayDeque<Long> sampleTimesUs = new ArrayDeque<>();
    protected Thread loader;
    protected volatile boolean released;
    protected volatile IOException error;
    protected volatile MediaFormat format;
    protected volatile boolean loadedAll;
    protected volatile long bufferedUs;

    /** The loader thread: sets format, adds sample times and bufferedUs; sets error on a failure. */
    protected abstract void load();

    /** Starts loading; true once the format is known. Throws what loading met. */
    public synchronized boolean prepare(long positionUs) throws IOException {
        if (loader == null) {
            loader = new Thread(this::load, getClass().getSimpleName());
            loader.setDaemon(true);
            loader.start();
        }
        if (error != null) throw error;
        return format != null;
    }

    public MediaFormat getFormat() {
        return format;
    }

    /** Whether media at positionUs is loaded (or all of it is); throws what loading met. */
    public boolean continueBuffering(long positionUs) throws IOException {
        if (error != null) throw error;
        return loadedAll || bufferedUs > positionUs;
    }

    /** End of the loaded media in microseconds, or {@link #END_OF_SOURCE} once all is loaded (the format then
     *  has the duration). */
    public long getBufferedPositionUs() {
        return loadedAll ? END_OF_SOURCE : bufferedUs;
    }

    /** Takes the samples (frames) up to positionUs that were not taken yet; returns how many. */
    public synchronized int readSamples(long positionUs) {
        int n = 0;
        while (!sampleTimesUs.isEmpty() && sampleTimesUs.peekFirst() <= positionUs) {
            sampleTimesUs.pollFirst();
            n++;
        }
        return n;
    }

    public abstract void seekToUs(long positionUs);

    /** Stops loading; each renderer of the source calls it, later calls do nothing. */
    public void release() {
        released = true;
    }
}
