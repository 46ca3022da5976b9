// Stand-in for ExoPlayer v1's CodecCounters: counts of a renderer's output buffers, for debugging.
package com.google.android.exoplayer;

public final class CodecCounters {
    public int renderedOutputBufferCount;
    public int skippedOutputBufferCount;
    public int droppedOutputBufferCount;

    public synchronized String getDebugString() {
        return "ren:" + renderedOutputBufferCount + " sob:" + skippedOutputBufferCount
                + " dob:" + droppedOutputBufferCount;
    }
}
