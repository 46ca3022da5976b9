// Stand-in for ExoPlayer v1's ExoPlayer: the player interface, its states and its factory.
package com.google.android.exoplayer;

public interface ExoPlayer {
    int STATE_IDLE = 1;
    int STATE_PREPARING = 2;
    int STATE_BUFFERING = 3;
    int STATE_READY = 4;
    int STATE_ENDED = 5;

    int TRACK_DISABLED = -1;
    int TRACK_DEFAULT = 0;

    long UNKNOWN_TIME = -1;

    final class Factory {
        private Factory() {
        }

        /** Listener calls arrive on the looper of the calling thread (the main looper without one). */
        public static ExoPlayer newInstance(int rendererCount) {
            return new ExoPlayerImpl(rendererCount);
        }
    }

    interface Listener {
        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        void onPlayerError(ExoPlaybackException error);
    }

    /** A target of {@link #blockingSendMessage}. */
    interface ExoPlayerComponent {
        void handleMessage(int messageType, Object message) throws ExoPlaybackException;
    }

    void addListener(Listener listener);

    void prepare(TrackRenderer... renderers);

    /** {@link #TRACK_DISABLED} switches the renderer off, {@link #TRACK_DEFAULT} on. */
    void setSelectedTrack(int rendererIndex, int trackIndex);

    void setPlayWhenReady(boolean playWhenReady);

    boolean getPlayWhenReady();

    int getPlaybackState();

    void seekTo(long positionMs);

    void stop();

    /** Stops and drops the listeners: nothing is reported after this. */
    void release();

    void blockingSendMessage(ExoPlayerComponent target, int messageType, Object message);

    /** Milliseconds, or {@link #UNKNOWN_TIME}. */
    long getDuration();

    long getCurrentPosition();

    int getBufferedPercentage();
}
