// Stand-in for ExoPlayer v1's MediaCodecVideoTrackRenderer: takes the video samples as the clock passes and
// counts them (rendered with a surface, skipped without one); reports the video size. It does not decode.
package com.google.android.exoplayer;

import android.os.Handler;
import android.view.Surface;

public class MediaCodecVideoTrackRenderer extends TrackRenderer {
    public static final int MSG_SET_SURFACE = 1;

    public interface EventListener {
        void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);
    }

    public final CodecCounters codecCounters = new CodecCounters();
    private final Handler eventHandler;
    private final EventListener eventListener;
    private volatile Surface surface;

    public MediaCodecVideoTrackRenderer(SampleSource source, Handler eventHandler, EventListener eventListener) {
        super(source);
        this.eventHandler = eventHandler;
        this.eventListener = eventListener;
    }

    @Override
    protected void onPrepared(MediaFormat format) {
        if (format.width > 0 && format.height > 0 && eventHandler != null && eventListener != null) {
            eventHandler.post(() -> eventListener.onVideoSizeChanged(format.width, format.height, 0,
                    format.pixelWidthHeightRatio));
        }
    }

    @Override
    protected void render(long positionUs) {
        int n = source.readSamples(positionUs);
        if (n == 0) return;
        // droppedOutputBufferCount never grows in this stub, while ExoPlayer's video renderer adds
        // to it for each frame it drops for being late.
        synchronized (codecCounters) {
            if (surface != null) codecCounters.renderedOutputBufferCount += n;
            else codecCounters.skippedOutputBufferCount += n;
        }
    }

    @Override
    public void handleMessage(int messageType, Object message) {
        if (messageType == MSG_SET_SURFACE) surface = (Surface) message;
    }
}
