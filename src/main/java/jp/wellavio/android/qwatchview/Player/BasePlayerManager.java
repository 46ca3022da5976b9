/*
 * Holds the PlayerCallback that the player managers extending this class notify of player events.
 */
package jp.wellavio.android.qwatchview.Player;

/**
 * Provides API for Player
 */

public abstract class BasePlayerManager {

    protected PlayerCallback mCallback;

    public void setPlayerCallback(PlayerCallback cb) {
        mCallback = cb;
    }

}
