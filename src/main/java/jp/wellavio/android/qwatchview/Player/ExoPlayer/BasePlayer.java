/*
 * Wraps one ExoPlayer with two renderer slots and reports a combined state to its listeners.
 * prepare() asks the RendererBuilder for renderers, which come back through onRenderers or
 * onRenderersError, and only then is the ExoPlayer prepared. The building field sits on top of
 * ExoPlayer's own state, so getPlaybackState says preparing both while renderers are being made
 * and while a just-prepared player still reports idle. Changes from both sources pass through
 * maybeReportPlayerState, which tells listeners only when something differs from the last report.
 * The surface is kept here and pushed to the video renderer whenever either of them changes.
 */
package jp.wellavio.android.qwatchview.Player.ExoPlayer;

import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.widget.MediaController;

import com.google.android.exoplayer.CodecCounters;
import com.google.android.exoplayer.ExoPlaybackException;
import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.MediaCodecVideoTrackRenderer;
import com.google.android.exoplayer.TrackRenderer;
import com.google.android.exoplayer.util.PlayerControl;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * ExoPlayer with the renderers its RendererBuilder makes (renderer 0 video, 1 audio). States as ExoPlayer's
 * (1 idle .. 5 ended); it is preparing (2) while the builder works.
 */
public class BasePlayer implements ExoPlayer.Listener, MediaCodecVideoTrackRenderer.EventListener {

    /** Makes the renderers (maybe after loading something) and hands them to onRenderers, or the error to onRenderersError. */
    public interface RendererBuilder {
        void buildRenderers(BasePlayer player);

        void cancel();
    }

    public interface Listener {
        void onStateChanged(boolean playWhenReady, int playbackState);

        void onError(Exception e);

        void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);
    }

    public static final int RENDERER_COUNT = 2;
    public static final int TYPE_VIDEO = 0;
    public static final int TYPE_AUDIO = 1;

    /**
     * Build progress: nothing in hand or failed, renderers being made, renderers handed to
     * ExoPlayer.
     */
    private static final int BUILDING_IDLE = 0;
    private static final int BUILDING = 1;
    private static final int BUILT = 2;

    private final RendererBuilder rendererBuilder;
    private final ExoPlayer player;
    private final PlayerControl playerControl;
    private final Handler mainHandler;
    private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();

    private int building = BUILDING_IDLE;
    private int lastReportedState = ExoPlayer.STATE_IDLE;
    private boolean lastReportedPlayWhenReady;
    private Surface surface;
    private TrackRenderer videoRenderer;
    private CodecCounters codecCounters;

    public BasePlayer(RendererBuilder rendererBuilder) {
        this.rendererBuilder = rendererBuilder;
        player = ExoPlayer.Factory.newInstance(RENDERER_COUNT);
        player.addListener(this);
        playerControl = new PlayerControl(player);
        // Uses the calling thread's looper if it has one, else the main looper; builders deliver
        // their results and video events on this handler.
        mainHandler = new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
    }

    public MediaController.MediaPlayerControl getPlayerControl() {
        return playerControl;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    public Surface getSurface() {
        return surface;
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
        pushSurface();
    }

    /**
     * blockingSendMessage returns only after the renderer has taken the null surface, so the
     * caller may release the old surface once this returns.
     */
    public void blockingClearSurface() {
        surface = null;
        pushSurface();
    }

    private void pushSurface() {
        if (videoRenderer != null) {
            player.blockingSendMessage(videoRenderer, MediaCodecVideoTrackRenderer.MSG_SET_SURFACE, surface);
        }
    }

    /** Builds the renderers anew; the preparing state is reported from the looper, after the caller's setup. */
    public void prepare() {
        // An already prepared player is stopped, and any earlier build is cancelled so its late
        // callback cannot hand over stale renderers.
        if (building == BUILT) player.stop();
        rendererBuilder.cancel();
        videoRenderer = null;
        codecCounters = null;
        building = BUILDING;
        // Posted rather than called, so the preparing report runs after prepare() and the caller's
        // following setup on this thread.
        mainHandler.post(this::maybeReportPlayerState);
        rendererBuilder.buildRenderers(this);
    }

    /** From the builder, on the main looper. */
    void onRenderers(TrackRenderer[] renderers) {
        // Slot 0 holds video; only a MediaCodecVideoTrackRenderer has codec counters, otherwise
        // they stay null.
        videoRenderer = renderers[TYPE_VIDEO];
        if (videoRenderer instanceof MediaCodecVideoTrackRenderer) {
            codecCounters = ((MediaCodecVideoTrackRenderer) videoRenderer).codecCounters;
        }
        // The surface goes to the renderer before player.prepare, so video has a target from the
        // start.
        pushSurface();
        player.prepare(renderers);
        // No report here; ExoPlayer's own state callback triggers the next one, and
        // getPlaybackState keeps saying preparing while it is still idle.
        building = BUILT;
    }

    /** From the builder, on the main looper. */
    void onRenderersError(Exception e) {
        for (Listener l : listeners) l.onError(e);
        building = BUILDING_IDLE;
        // With building idle, the state falls back to ExoPlayer's, so listeners see a change away
        // from preparing.
        maybeReportPlayerState();
    }

    public void setSelectedTrack(int type, int index) {
        player.setSelectedTrack(type, index);
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        player.setPlayWhenReady(playWhenReady);
    }

    public boolean getPlayWhenReady() {
        return player.getPlayWhenReady();
    }

    /**
     * Listeners and queued posts are cleared first, so nothing is reported after the player is
     * released.
     */
    public void release() {
        rendererBuilder.cancel();
        building = BUILDING_IDLE;
        surface = null;
        listeners.clear();
        mainHandler.removeCallbacksAndMessages(null);
        player.release();
    }

    public int getPlaybackState() {
        // Example: building BUILT with ExoPlayer idle (1) gives preparing (2); building idle with
        // ExoPlayer idle gives 1.
        if (building == BUILDING) return ExoPlayer.STATE_PREPARING;
        int state = player.getPlaybackState();
        return building == BUILT && state == ExoPlayer.STATE_IDLE ? ExoPlayer.STATE_PREPARING : state;
    }

    public CodecCounters getCodecCounters() {
        return codecCounters;
    }

    public long getDuration() {
        return player.getDuration();
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int state) {
        maybeReportPlayerState();
    }

    @Override
    public void onPlayerError(ExoPlaybackException e) {
        // Only marks the build as gone; no state report is made from this method.
        building = BUILDING_IDLE;
        for (Listener l : listeners) l.onError(e);
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        for (Listener l : listeners) l.onVideoSizeChanged(width, height, unappliedRotationDegrees, pixelWidthHeightRatio);
    }

    private void maybeReportPlayerState() {
        boolean playWhenReady = player.getPlayWhenReady();
        int state = getPlaybackState();
        // Example: last report (true, 2), now (true, 4) means listeners get one call and (true, 4)
        // is stored.
        if (lastReportedPlayWhenReady != playWhenReady || lastReportedState != state) {
            for (Listener l : listeners) l.onStateChanged(playWhenReady, state);
            lastReportedPlayWhenReady = playWhenReady;
            lastReportedState = state;
        }
    }
}
