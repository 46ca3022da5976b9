package jp.wellavio.android.qwatchview.Player;

/**
 * カメラの状態を返す為のインターフェイス.
 * カメラ接続前、接続時、切断時、オーバーフロー時、エラー発生時等
 * のタイミングで状況を返す
 */
public interface CameraViewCallback {

    /** カメラに接続したときに通知されるイベント */
    void onCamStart();

    /** カメラと切断完了時に通知されるイベント */
    void onCamStop();

    /** 接続上限OverFlowが発生したときに通知されるイベント */
    void onCamNoMoreConnect();

    /** カメラループ停止時に呼び出されるイベント */
    void onCamEnd();

    /** カメラ接続後、接続が維持された状態でイベントが呼び出される */
    void onCamIdle();

    /** カメラエラー発生時に呼び出されるイベント */
    void onCamError(int errcode, int detail);
}
