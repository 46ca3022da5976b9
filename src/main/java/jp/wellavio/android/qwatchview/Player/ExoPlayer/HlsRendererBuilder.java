/*
 * Builds renderers for an HLS stream in two steps. buildRenderers starts a one-time playlist load
 * that answers on the player's handler looper. The AsyncRendererBuilder callback then makes a
 * chunk source and one sample source shared by the video and audio renderers, and hands them to
 * BasePlayer.onRenderers; a load failure goes to onRenderersError instead. Each build gets its own
 * AsyncRendererBuilder, and cancel() marks the current one so its callback does nothing after the
 * player has moved on.
 */
package jp.wellavio.android.qwatchview.Player.ExoPlayer;

import android.content.Context;

import com.google.android.exoplayer.MediaCodecAudioTrackRenderer;
import com.google.android.exoplayer.MediaCodecVideoTrackRenderer;
import com.google.android.exoplayer.TrackRenderer;
import com.google.android.exoplayer.hls.HlsChunkSource;
import com.google.android.exoplayer.hls.HlsPlaylist;
import com.google.android.exoplayer.hls.HlsPlaylistParser;
import com.google.android.exoplayer.hls.HlsSampleSource;
import com.google.android.exoplayer.upstream.DefaultUriDataSource;
import com.google.android.exoplayer.util.ManifestFetcher;

import java.io.IOException;

/**
 * Renderers for an HLS playlist URL (user:pass@ in it logs in): the playlist is loaded first, its failure
 * (401, unreachable) goes to the player as an error.
 */
public class HlsRendererBuilder implements BasePlayer.RendererBuilder {

    private final Context context;
    private final String userAgent;
    private final String url;
    /**
     * Only the latest build is tracked; an older one is reachable only through the fetcher's
     * callback.
     */
    private AsyncRendererBuilder currentAsyncBuilder;

    public HlsRendererBuilder(Context context, String userAgent, String url) {
        this.context = context;
        this.userAgent = userAgent;
        this.url = url;
    }

    @Override
    public void buildRenderers(BasePlayer player) {
        currentAsyncBuilder = new AsyncRendererBuilder(player);
        // The looper given here is the one the callbacks run on, which keeps onRenderers and
        // onRenderersError on the player's handler thread.
        new ManifestFetcher<>(url, new DefaultUriDataSource(context, userAgent), new HlsPlaylistParser())
                .singleLoad(player.getMainHandler().getLooper(), currentAsyncBuilder);
    }

    @Override
    public void cancel() {
        if (currentAsyncBuilder != null) {
            // The load itself keeps going; the flag makes both callbacks return early, and
            // clearing the field stops a second cancel from touching it.
            currentAsyncBuilder.canceled = true;
            currentAsyncBuilder = null;
        }
    }

    private final class AsyncRendererBuilder implements ManifestFetcher.ManifestCallback<HlsPlaylist> {
        private final BasePlayer player;
        private boolean canceled;

        AsyncRendererBuilder(BasePlayer player) {
            this.player = player;
        }

        @Override
        public void onSingleManifest(HlsPlaylist playlist) {
            if (canceled) return;
            // Chunks are loaded through a new data source, with the playlist URL and the parsed
            // playlist.
            HlsChunkSource chunkSource = new HlsChunkSource(new DefaultUriDataSource(context, userAgent), url, playlist);
            HlsSampleSource sampleSource = new HlsSampleSource(chunkSource);
            TrackRenderer[] renderers = new TrackRenderer[BasePlayer.RENDERER_COUNT];
            renderers[BasePlayer.TYPE_VIDEO] = new MediaCodecVideoTrackRenderer(sampleSource, player.getMainHandler(), player);
            renderers[BasePlayer.TYPE_AUDIO] = new MediaCodecAudioTrackRenderer(sampleSource);
            player.onRenderers(renderers);
        }

        @Override
        public void onSingleManifestError(IOException e) {
            // A failed playlist load (for example a 401 or an unreachable host) ends the build as
            // an error unless it was cancelled.
            if (canceled) return;
            player.onRenderersError(e);
        }
    }
}
