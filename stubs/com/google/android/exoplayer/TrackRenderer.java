// Stand-in for ExoPlayer v1's TrackRenderer (with SampleSourceTrackRenderer): renders one kind of media of a
// sample source as the player's clock passes; the player drives it from its playback thread.
package com.google.android.exoplayer;

import java.io.IOException;

public abstract class TrackRenderer implements ExoPlayer.ExoPlayerComponent {
    protected final SampleSource source;
    private volatile boolean ready;
    private volatile boolean ended;

    protected TrackRenderer(SampleSource source) {
        this.source = source;
    }

    /** True once the source knows its format. */
    boolean prepare(long positionUs) throws ExoPlaybackException {
        try {
            if (!source.prepare(positionUs)) return false;
        } catch (IOException e) {
            throw new ExoPlaybackException(e);
        }
        onPrepared(source.getFormat());
        return true;
    }

    void doSomeWork(long positionUs, boolean playing) throws ExoPlaybackException {
        try {
            ready = source.continueBuffering(positionUs);
        } catch (IOException e) {
            throw new ExoPlaybackException(e);
        }
        ended = source.getBufferedPositionUs() == SampleSource.END_OF_SOURCE && positionUs >= getDurationUs();
        if (playing) render(positionUs);
    }

    boolean isReady() {
        return ready;
    }

    boolean isEnded() {
        return ended;
    }

    /** Microseconds, or {@link ExoPlayer#UNKNOWN_TIME}; sources know it once all is loaded. */
    long getDurationUs() {
        MediaFormat f = source.getFormat();
        return f == null ? ExoPlayer.UNKNOWN_TIME : f.durationUs;
    }

    long getBufferedPositionUs() {
        long b = source.getBufferedPositionUs();
        return b == SampleSource.END_OF_SOURCE ? getDurationUs() : b;
    }

    void seekTo(long positionUs) {
        source.seekToUs(positionUs);
    }

    void release() {
        source.release();
    }

    protected void onPrepared(MediaFormat format) {
    }

    /** Called while playing with the clock's position. */
    protected void render(long positionUs) {
    }

    @Override
    public void handleMessage(int messageType, Object message) throws ExoPlaybackException {
    }
}
