// Stand-in for ExoPlayer v1's PlayerControl: an ExoPlayer as a MediaController's MediaPlayerControl.
package com.google.android.exoplayer.util;

import android.widget.MediaController.MediaPlayerControl;

import com.google.android.exoplayer.ExoPlayer;

public class PlayerControl implements MediaPlayerControl {
    private final ExoPlayer exoPlayer;

    public PlayerControl(ExoPlayer exoPlayer) {
        this.exoPlayer = exoPlayer;
    }

    @Override
    public void start() {
        exoPlayer.setPlayWhenReady(true);
    }

    @Override
    public void pause() {
        exoPlayer.setPlayWhenReady(false);
    }

    @Override
    public int getDuration() {
        long d = exoPlayer.getDuration();
        return d == ExoPlayer.UNKNOWN_TIME ? 0 : (int) d;
    }

    @Override
    public int getCurrentPosition() {
        return (int) exoPlayer.getCurrentPosition();
    }

    @Override
    public void seekTo(int timeMillis) {
        // The library clamps the seek between 0 and the duration; here timeMillis passes on
        // unchanged.
        exoPlayer.seekTo(timeMillis);
    }

    @Override
    public boolean isPlaying() {
        return exoPlayer.getPlayWhenReady();
    }

    @Override
    public int getBufferPercentage() {
        return exoPlayer.getBufferedPercentage();
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public int getAudioSessionId() {
        // Returns 0, where the library throws UnsupportedOperationException.
        return 0;
    }
}
