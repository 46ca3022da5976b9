// Stand-in for ExoPlayer v1's MediaCodecAudioTrackRenderer: follows the audio of its source (no sound output).
package com.google.android.exoplayer;

public class MediaCodecAudioTrackRenderer extends TrackRenderer {
    public MediaCodecAudioTrackRenderer(SampleSource source) {
        super(source);
    }
}
