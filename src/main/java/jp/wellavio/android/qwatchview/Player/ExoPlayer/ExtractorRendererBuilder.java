/*
 * Builds the two renderers for one media URI in a single call. One ExtractorSampleSource, reading
 * the URI through DefaultUriDataSource, feeds both the video and the audio renderer, and the array
 * goes straight back to the player. Nothing is opened before the handover, so a source that cannot
 * be read shows up later as an ExoPlayer error and not through onRenderersError.
 */
package jp.wellavio.android.qwatchview.Player.ExoPlayer;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer.MediaCodecAudioTrackRenderer;
import com.google.android.exoplayer.MediaCodecVideoTrackRenderer;
import com.google.android.exoplayer.TrackRenderer;
import com.google.android.exoplayer.extractor.ExtractorSampleSource;
import com.google.android.exoplayer.upstream.DefaultUriDataSource;

/**
 * Renderers for a single media file (http(s) with user:pass@, or a local file); a failure to open it reaches
 * the player as a playback error.
 */
public class ExtractorRendererBuilder implements BasePlayer.RendererBuilder {

    /**
     * 64 KiB (65536 bytes) passed to the sample source as its buffer size.
     */
    private static final int BUFFER_SIZE = 64 * 1024;

    private final Context context;
    private final String userAgent;
    private final Uri uri;

    public ExtractorRendererBuilder(Context context, String userAgent, Uri uri) {
        this.context = context;
        this.userAgent = userAgent;
        this.uri = uri;
    }

    @Override
    public void buildRenderers(BasePlayer player) {
        ExtractorSampleSource sampleSource = new ExtractorSampleSource(uri,
                new DefaultUriDataSource(context, userAgent), BUFFER_SIZE);
        TrackRenderer[] renderers = new TrackRenderer[BasePlayer.RENDERER_COUNT];
        // The player listens for video events on its own handler, which is how size changes reach
        // BasePlayer's listeners.
        renderers[BasePlayer.TYPE_VIDEO] = new MediaCodecVideoTrackRenderer(sampleSource, player.getMainHandler(), player);
        renderers[BasePlayer.TYPE_AUDIO] = new MediaCodecAudioTrackRenderer(sampleSource);
        player.onRenderers(renderers);
    }

    /**
     * Left empty because the build finishes inside buildRenderers and leaves nothing pending to
     * stop.
     */
    @Override
    public void cancel() {
    }
}
