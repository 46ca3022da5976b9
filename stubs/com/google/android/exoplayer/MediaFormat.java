// Stand-in for ExoPlayer v1's MediaFormat: what a sample source knows of its media.
package com.google.android.exoplayer;

public final class MediaFormat {
    /** Microseconds, or {@link ExoPlayer#UNKNOWN_TIME} (live, or not known). */
    public final long durationUs;
    /** 0 when not known. */
    public final int width;
    public final int height;
    public final float pixelWidthHeightRatio;

    public MediaFormat(long durationUs, int width, int height, float pixelWidthHeightRatio) {
        this.durationUs = durationUs;
        this.width = width;
        this.height = height;
        this.pixelWidthHeightRatio = pixelWidthHeightRatio;
    }
}
