/*
 * Callback interface through which an RL3ParamData object is handed to its implementer.
 */
package jp.wellavio.android.qwatchview.RL3;

public interface TouClientReceiverListener {
    void onReceiveRL3Param(RL3ParamData Data);
}
