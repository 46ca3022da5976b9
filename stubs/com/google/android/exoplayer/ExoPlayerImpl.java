// Stand-in for ExoPlayer v1's ExoPlayerImpl: a playback thread prepares the renderers, then moves its clock
// while all enabled renderers are ready and playWhenReady is set; states and errors reach the listeners on
// the looper of the thread that made the player.
package com.google.android.exoplayer;

import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.concurrent.CopyOnWriteArraySet;

final class ExoPlayerImpl implements ExoPlayer {
    private static final long TICK_MS = 10;

    private final Handler eventHandler;
    private final CopyOnWriteArraySet<Listener> listeners = new CopyOnWriteArraySet<>();
    private final boolean[] enabled;
    private volatile TrackRenderer[] renderers = new TrackRenderer[0];
    private volatile Thread playbackThread;
    private volatile boolean playWhenReady;
    private volatile int state = STATE_IDLE;
    private volatile long positionUs;
    private volatile long pendingSeekUs = -1;

    ExoPlayerImpl(int rendererCount) {
        Looper looper = Looper.myLooper();
        eventHandler = new Handler(looper != null ? looper : Looper.getMainLooper());
        enabled = new boolean[rendererCount];
        Arrays.fill(enabled, true);
    }

    @Override
    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    @Override
    public synchronized void prepare(TrackRenderer... renderers) {
        stop();
        this.renderers = renderers;
        positionUs = 0;
        Thread t = new Thread(this::run, "ExoPlayer:Playback");
        t.setDaemon(true);
        playbackThread = t;
        setState(STATE_PREPARING);
        t.start();
    }

    private void run() {
        Thread self = Thread.currentThread();
        TrackRenderer[] rs = renderers;
        try {
            for (TrackRenderer r : rs) {
                while (!r.prepare(positionUs)) {
                    if (!tick(self)) return;
                }
            }
            long last = System.nanoTime();
            while (tick(self)) {
                long now = System.nanoTime();
                long seek = pendingSeekUs;
                if (seek >= 0) {
                    pendingSeekUs = -1;
                    for (TrackRenderer r : rs) r.seekTo(seek);
                }
                boolean playing = playWhenReady && state == STATE_READY;
                boolean ready = true;
                boolean ended = true;
                for (int i = 0; i < rs.length; i++) {
                    if (!enabled[i]) continue;
                    rs[i].doSomeWork(positionUs, playing);
                    ready &= rs[i].isReady();
                    ended &= rs[i].isEnded();
                }
                long durationUs = getDuration() * 1000;
                if (playing) positionUs = durationUs < 0 ? positionUs + (now - last) / 1000
                        : Math.min(durationUs, positionUs + (now - last) / 1000);
                last = now;
                synchronized (this) {
                    if (playbackThread != self) return;
                    setState(ended ? STATE_ENDED : ready ? STATE_READY : STATE_BUFFERING);
                }
            }
        } catch (ExoPlaybackException e) {
            synchronized (this) {
                if (playbackThread != self) return;
                playbackThread = null;
                for (TrackRenderer r : rs) r.release();
                eventHandler.post(() -> {
                    for (Listener l : listeners) l.onPlayerError(e);
                });
                setState(STATE_IDLE);
            }
        }
    }

    /** Waits one tick; false once this thread is no longer the player's. */
    private boolean tick(Thread self) {
        try {
            Thread.sleep(TICK_MS);
        } catch (InterruptedException e) {
            return false;
        }
        return playbackThread == self;
    }

    private synchronized void setState(int newState) {
        if (state == newState) return;
        state = newState;
        notifyState();
    }

    private void notifyState() {
        boolean pwr = playWhenReady;
        int s = state;
        eventHandler.post(() -> {
            for (Listener l : listeners) l.onPlayerStateChanged(pwr, s);
        });
    }

    @Override
    public void setSelectedTrack(int rendererIndex, int trackIndex) {
        enabled[rendererIndex] = trackIndex != TRACK_DISABLED;
    }

    @Override
    public synchronized void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) return;
        this.playWhenReady = playWhenReady;
        notifyState();
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public int getPlaybackState() {
        return state;
    }

    @Override
    public void seekTo(long positionMs) {
        positionUs = Math.max(0, positionMs) * 1000;
        pendingSeekUs = positionUs;
    }

    @Override
    public synchronized void stop() {
        Thread t = playbackThread;
        playbackThread = null;
        if (t != null) {
            t.interrupt();
            for (TrackRenderer r : renderers) r.release();
        }
        setState(STATE_IDLE);
    }

    @Override
    public void release() {
        listeners.clear();
        eventHandler.removeCallbacksAndMessages(null);
        stop();
    }

    /**
     * Calls the target at once on the calling thread, whereas ExoPlayer v1 hands the message to
     * its playback thread and blocks until it has run there. A failure here only reaches
     * onPlayerError and leaves the playback state as it was, while in ExoPlayer a failure on the
     * playback thread stops playback and returns it to STATE_IDLE.
     */
    @Override
    public void blockingSendMessage(ExoPlayerComponent target, int messageType, Object message) {
        try {
            target.handleMessage(messageType, message);
        } catch (ExoPlaybackException e) {
            eventHandler.post(() -> {
                for (Listener l : listeners) l.onPlayerError(e);
            });
        }
    }

    @Override
    public long getDuration() {
        long max = 0;
        TrackRenderer[] rs = renderers;
        for (int i = 0; i < rs.length; i++) {
            if (!enabled[i]) continue;
            long d = rs[i].getDurationUs();
            if (d == UNKNOWN_TIME) return UNKNOWN_TIME;
            max = Math.max(max, d);
        }
        return rs.length == 0 ? UNKNOWN_TIME : max / 1000;
    }

    @Override
    public long getCurrentPosition() {
        return positionUs / 1000;
    }

    @Override
    public int getBufferedPercentage() {
        long duration = getDuration();
        if (duration <= 0) return 0;
        long buffered = Long.MAX_VALUE;
        TrackRenderer[] rs = renderers;
        for (int i = 0; i < rs.length; i++) {
            if (enabled[i]) buffered = Math.min(buffered, rs[i].getBufferedPositionUs() / 1000);
        }
        return buffered == Long.MAX_VALUE ? 100 : (int) Math.min(100, buffered * 100 / duration);
    }
}
