package jp.co.wellavio.touclientlibrary;

import java.util.ArrayList;
import java.util.HashMap;

import jp.co.wellavio.touclientlibrary.broker.BrokerOob;

/**
 * RemoteLink3空間接続用ライブラリ
 */
public class TouClientLibrary implements TouClientCore.TouClientCoreEventListener {
    /** 利用可能なルートは直接接続のみ. */
    public static final int RL3_CLIB_ROUTE_DIRECT = 101;
    /** 利用可能なルートはDDNS利用ルート. */
    public static final int RL3_CLIB_ROUTE_DDNS = 102;
    /** 利用可能なルートはUDPホールパンチングルート. */
    public static final int RL3_CLIB_ROUTE_P2P = 103;
    /** 利用可能なルートはローカル用P2Pルート. */
    public static final int RL3_CLIB_ROUTE_LOCAL_P2P = 113;
    /** 利用可能なルートはグローバル用P2Pルート. */
    public static final int RL3_CLIB_ROUTE_GLOBAL_P2P = 123;

    /** メソッド呼び出しパラメータ定数. 亂用認証方式. */
    public static final String RL3_PARAM_KEY_CONNAUTHMODE = "connAuthMode";
    /** メソッド呼び出しパラメータ定数. 亂用暗号方式. */
    public static final String RL3_PARAM_KEY_CONNCIPHERMODE = "connCipherMode";
    /** メソッド呼び出しパラメータ定数. 亂用接続モード. */
    public static final String RL3_PARAM_KEY_CONNMODE = "connMode";
    /** メソッド呼び出しパラメータ定数. 亂用パケットサイズ. */
    public static final String RL3_PARAM_KEY_TOUPKTSIZ = "touPacketSize";
    /** メソッド呼び出しパラメータ定数. リモートLink接続ユーザー名. */
    public static final String RL3_PARAM_KEY_USERNAME = "userName";
    /** メソッド呼び出しパラメータ定数. リモートLink接続パスワード. */
    public static final String RL3_PARAM_KEY_PASSWORD = "password";
    /** メソッド呼び出しパラメータ定数. 強制接続方式指定. */
    public static final String RL3_PARAM_KEY_FORCEMETHOD = "forceMethod";


    /** メソッド呼び出しパラメータ定数. センターサーバーアドレス. */
    public static final String RL3_PARAM_KEY_centerServerAddr = "centerServerAddr";
    /** メソッド呼び出しパラメータ定数. 再接続用の接続ルートの順. */
    public static final String RL3_PARAM_KEY_priority = "priority";
    /** メソッド呼び出しパラメータ定数. 端末情報. */
    public static final String RL3_PARAM_KEY_termInfoKind = "termInfoKind";
    /** メソッド呼び出しパラメータ定数. OS情報. */
    public static final String RL3_PARAM_KEY_termInfoOs = "termInfoOs";
    /** メソッド呼び出しパラメータ定数. その他情報. */
    public static final String RL3_PARAM_KEY_termInfoOther = "termInfoOther";

    /**
     * 直前の接続ルートキャッシュ.
     * keyには「PINコード」を使用する。
     */
    protected static HashMap<String, ArrayList<String>> _latestPinRouteCache = new HashMap<String, ArrayList<String>>();

    /** 初期化パラメータ情報. */
    protected CLibInitParam _initParam = null;
    /** TouClientCoreリスト(key:PINコード). */
    protected HashMap<String, TouClientCore> _coreMap = new HashMap<String, TouClientCore>();

    static {
        // These set JVM-wide properties when this class is first loaded. They turn off HTTP and
        // HTTPS connection reuse for every URL connection in the process, not only for this
        // library.
        System.setProperty("http.keepAlive", "false");
        System.setProperty("https.keepAlive", "false");
    }

    /**
     * 初期化.
     * @param param 初期化パラメータ
     * @return エラーコード
     */
    public int initialize(CLibInitParam param) {
        if (param == null) {
            return 1;
        }
        _initParam = param;
        return 0;
    }

    /**
     * 空間接続.
     * @param pinCode PINコード
     * @return エラーコード
     */
    public int connect(String pinCode) {
        // The default parameters are newline-separated key=value pairs, joined with CRLF. This
        // call sends "connMode=1", "connCipherMode=0", "connAuthMode=0" and "touPacketSize=-1".
        return connect(pinCode, String.format("%s=%d\r\n%s=%d\r\n%s=%d\r\n%s=%d",
                                       RL3_PARAM_KEY_CONNMODE, 1,
                                       RL3_PARAM_KEY_CONNCIPHERMODE, 0,
                                       RL3_PARAM_KEY_CONNAUTHMODE, 0,
                                       RL3_PARAM_KEY_TOUPKTSIZ, -1));
    }

    /**
     * 空間接続.
     * @param pinCode PINコード
     * @param params 接続パラメータ
     * @return エラーコード
     */
    public int connect(String pinCode, String params) {
        // Return codes: 1 means an invalid PIN, 2 means a core already exists for this PIN, 3
        // means core creation failed, and 0 means success.
        if(pinCode == null || pinCode.length() == 0) {
            return 1; // 指定されたPINが無効です
        }
        // Only one core may exist per PIN. A second connect for the same PIN is refused until
        // disconnect removes the entry.
        if (_coreMap.containsKey(pinCode)) {
            return 2; // 既に接続済みです,
        }

        TouClientCore core = TouClientCore.createTouClientCore(_initParam, pinCode, TouClientLibrary.this, params);
        if (core == null) {
            return 3; // Rl3TouClientCore の作成に失敗しました.
        }
        core.start();
        // The core is registered only after start has been called. A failed creation leaves the
        // map unchanged.
        _coreMap.put(pinCode, core);
        return 0; // 成功
    }

    /**
     * LAN内接続.
     * @param pinCode PINコード
     * @param localAddress ローカルアドレス
     * @param ports ローカルポートネンバーリスト
     * @return エラーコード
     */
    public int connect(String pinCode, String localAddress, ArrayList<Integer> ports) {
        return connect(pinCode, localAddress, ports,
                       String.format("%s=%d\r\n%s=%d\r\n%s=%d\r\n%s=%d",
                                     RL3_PARAM_KEY_CONNMODE, 1,
                                     RL3_PARAM_KEY_CONNCIPHERMODE, 0,
                                     RL3_PARAM_KEY_CONNAUTHMODE, 0,
                                     RL3_PARAM_KEY_TOUPKTSIZ, -1));
    }

    /**
     * LAN内接続.
     * @param pinCode PINコード
     * @param localAddress ローカルアドレス
     * @param ports ローカルポートネンバーリスト
     * @param params 接続パラメータ
     * @return エラーコード
     */
    public int connect(String pinCode, String localAddress, ArrayList<Integer> ports, String params) {
        // In this LAN variant, code 1 also covers an empty address and a null or empty port list,
        // not only a bad PIN.
        if(pinCode == null || pinCode.length() == 0 || localAddress == null || localAddress.length() == 0
           || ports == null || ports.size() == 0) {
            return 1; // 指定されたPINが無効です
        }
        if (_coreMap.containsKey(pinCode)) {
            return 2; // 既に接続済みです
        }

        TouClientCore core = TouClientCore.createTouClientCore(_initParam, pinCode, TouClientLibrary.this, params);
        if (core == null) {
            return 3; // Rl3TouClientCore の作成に失敗しました.
        }
        // This variant starts a local connection instead of calling start.
        core.startLocalConnect(localAddress, ports);
        _coreMap.put(pinCode, core);
        return 0; // 成功
    }

    /**
     * 空間切断.
     * @param pinCode PINコード
     * @return エラーコード
     */
    public int disconnect(String pinCode) {
        // A null or empty PIN does not fail here. It tells the thread to disconnect every
        // registered PIN.
        if (pinCode != null && !pinCode.isEmpty() && !_coreMap.containsKey(pinCode)){
            return 1; // 指定されたPINコードは接続されていない
        }

        DisconnectThread thread = new DisconnectThread(pinCode);
        thread.start();
        boolean interrupted = false;
        while (true) {
            try {
                // The caller blocks until every stop call has returned. If the wait is interrupted,
                // it keeps waiting and restores the interrupt flag afterwards.
                thread.join();
                break;
            } catch (InterruptedException e) {
                interrupted = true;
            }
        }
        if (interrupted) {
            Thread.currentThread().interrupt();
        }

        return 0; // 成功
    }

    /**
     *  空間切断スレッド.
     *  １つの空間を切断する毎に使い捨てスレッドとして利用する。
     */
    private class DisconnectThread extends Thread {
        /** 切断対象PINコード. */
        protected String _pinCode;
        /**
         * コンストラクタ.
         * @param pinCode 切断対象PINコード
         */
        public DisconnectThread(String pinCode) {
            _pinCode = pinCode;
        }
        @Override
        public void run() {
            super.run();
            if (_pinCode == null || _pinCode.isEmpty()) {
                // 全ての接続を切断
                for (String pin: new ArrayList<String>(_coreMap.keySet())) {
                    TouClientCore core = _coreMap.get(pin);
                    if (core != null) {
                        core.stop();
                    }
                    // The entry is removed even when its core is null, so the PIN can be connected
                    // again afterwards.
                    _coreMap.remove(pin);
                }
            } else {
                TouClientCore core = _coreMap.get(_pinCode);
                if (core != null) {
                    core.stop();
                }
                _coreMap.remove(_pinCode);
            }
        }
    }

    /**
     * 切断通知を受けた時の処理.
     * 通知されたPINコードの空間を切断する.
     */
    @Override
    public void touDisconnect(String pinCode) {
        // This goes through the public path. An empty or null PIN from the core therefore
        // disconnects all spaces.
        disconnect(pinCode);
    }

    /**
     * 空間接続中に空間へLOGを送る.
     * @param pinCode PINコード
     * @param tag ログタグ
     * @param message メッセージ
     * @return エラーコード
     */
    public int log(String pinCode, String tag, String message) {
        if(pinCode == null || pinCode.length() == 0
           || tag == null || tag.length() == 0
           || message == null || message.length() == 0) {
            return 1; // 指定されたPINが無効です
        }
        if (!_coreMap.containsKey(pinCode)) {
            return 2; // 空間接続中ではありません
        }
        TouClientCore core = _coreMap.get(pinCode);
        // Cores started by the LAN connect variant are in local mode and cannot send logs to the
        // space.
        if(core._localMode) {
            return 3; // ローカル接続で空間へはログを送れません
        }

        core.outputLog(tag, message);
        return 0; // 成功
    }

    /**
     * システム“オフ”状態の機器などと直接コマンド通信する.
     * @param pinCode PINコード
     * @param command LAN AT コマンド
     * @return 失敗時 null, それ以外 LAN AT レスポンス(XMLテキスト)文字列
     */
    public String oob(String pinCode, String command) {
        BrokerOob oob = new BrokerOob();
        // The request goes to the center server set in initialize. The TouClientCore map is not
        // consulted, so this works for PINs that are not connected.
        return oob.oob(command, pinCode, _initParam.getCenterServerAddr(),
                         _initParam.getCenterServerPort(), true);
    }

    /**
     * ユーザー提供コンテキストを取得.
     * @return ユーザー提供コンテキストを取得
     */
    static public Object getAppContext() {
        return TouClientLibrary_Config.getAppContext();
    }

    /**
     * ユーザー提供コンテキストをセット.
     * @param appContext ユーザー提供コンテキスト
     */
    static public boolean setAppContext(Object appContext) {
        return TouClientLibrary_Config.setAppContext(appContext);
    }
}
