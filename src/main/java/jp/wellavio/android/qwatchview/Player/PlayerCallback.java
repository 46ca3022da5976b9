/*
 * Defines the events a player manager sends to its owner: preparation, start, buffering, stop,
 * size-change requests, frame and bit rates, and errors. Error codes are negative and are passed
 * as onPlayerError's code, together with a detail value.
 */
package jp.wellavio.android.qwatchview.Player;

/**
 * Provides callback interface for PlayerManager
 */

public interface PlayerCallback {
    /**
     * PlayerManager's supported error codes
     */
    int PLAYER_ERROR_URL_OPEN		=	-1;
    int PLAYER_ERROR_FILE_OPEN		=	-2;
    int PLAYER_ERROR_TIMEOUT		=	-3;
    int PLAYER_ERROR_VIDEO_DECODE	=	-4;
    int PLAYER_ERROR_AUDIO_DECODE	=	-5;
    int PLAYER_ERROR_SEEK			=	-6;
    int PLAYER_ERROR_OPENGL			=	-7;
    int PLAYER_ERROR_TRACK_DISABLED	=	-8;
    int PLAYER_ERROR_OTHER			=	-100;

    /**
     * Sent as the detail with PLAYER_ERROR_OTHER when RTSP playback never starts within its
     * retries.
     */
    int PLAYER_ERROR_DETAIL_CANNOT_START=-473;

    /**
     *
     * @param rate bit rate
     */
    void onGetBitrate(int rate);

    /**
     *
     * @param rate frame rate
     */
    void onGetFps(int rate);

    void onPlayerIdle();

    void onPlayerPrepared();
    void onRequestSizeChange();
    void onPlayerStart();
    void onPlayerBuffering();
    void onPlayerStop();
    void onPlayerEnd();
    void onPlayerError(int code, int detail);
    void onPlayerDisplay();

}
