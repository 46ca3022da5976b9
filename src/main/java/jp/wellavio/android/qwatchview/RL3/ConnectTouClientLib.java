/*
 * Wraps TouClientLibrary so that one relay client can be set up and driven for a camera. The
 * constructor starts the library on a worker thread and waits a bounded time for it. mInitStat
 * becomes 0 only when that setup succeeds, and connect, localConnect and disconnect call into the
 * library only in that state; otherwise they return -1. The library reports back through
 * ClientLibCallback. A ready status or an error is turned into an RL3ParamData and handed to the
 * single registered listener. Error codes are first mapped to this app's seven-digit codes by
 * ErrorResultCheck.
 */
package jp.wellavio.android.qwatchview.RL3;

import java.util.ArrayList;

import jp.co.wellavio.touclientlibrary.CLibCallback;
import jp.co.wellavio.touclientlibrary.CLibCallbackParam;
import jp.co.wellavio.touclientlibrary.CLibEnum;
import jp.co.wellavio.touclientlibrary.CLibInitParam;
import jp.co.wellavio.touclientlibrary.TouClientLibrary;
import jp.wellavio.android.qwatchview.Common.Caminfo;
import jp.wellavio.android.qwatchview.Common.Utils.CamModelUtils;
import jp.wellavio.android.qwatchview.Common.Utils.PrefUtils;
import jp.wellavio.android.qwatchview.QwatchViewApplication;

import timber.log.Timber;

public class ConnectTouClientLib {

    /**
     * Written on the init thread and read on caller and callback threads, hence volatile. It is
     * set back to null when initialize fails.
     */
    private volatile TouClientLibrary mTouClientLibrary = null;
    /**
     * 0 means initialized; -1 means not yet initialized or failed. Every public call checks this
     * value before touching mTouClientLibrary.
     */
    private volatile int mInitStat = -1;
    /**
     * At most one listener at a time. Callbacks copy it to a local first, so a concurrent removal
     * cannot turn the null check into a null dereference.
     */
    private volatile TouClientReceiverListener mListener;
    private String mPinCode;

    /**
     *  InitlocalComさせる
     */
    public ConnectTouClientLib(int Priority) {

        // Initialization runs on its own thread so the constructor can cap its wait with join,
        // instead of blocking for as long as initialize takes.
        Thread InitThread = new Thread(new Runnable() {
            @Override
            public void run() {
                CLibInitParam param = new CLibInitParam();

                // The test-server preference selects which center server address the library is
                // given; the port, STUN settings and callback are the same in both cases.
                if(PrefUtils.loadIsTestServer(QwatchViewApplication.getInstance().getApplicationContext())){
                    param.setCenterServerAddr("relay-center-dev.example");
                }else{
                    param.setCenterServerAddr("relay-center.example");
                }

                param.setCenterServerPort(443);

                param.setStunServerAddr("relay-stun.example");             //STUN server address
                param.setStunServerPort(3478);            //STUN server port

                // ConnectionRL3Ctrl passes its route number here (for example 101 or 103), so the
                // priority given to the library follows the route being tried.
                param.setPriority(Priority);                          //Priority

                param.setCommunicationType(CLibEnum.CommunicationType.HTTPS);       //CommunicationType
                param.setEncryptionScheme(CLibEnum.EncryptionScheme.NONE);            //EncryptionScheme
                param.setCallback(new ClientLibCallback());
                if (null == mTouClientLibrary) {
                    mTouClientLibrary = new TouClientLibrary();
                    mInitStat = mTouClientLibrary.initialize(param);

                    // Any nonzero return from initialize is folded into -1 and the library object
                    // is dropped, so later calls take the not-initialized path.
                    if (mInitStat == 0) {
                        Timber.i("RL3 Init");
                    } else {
                        mInitStat = -1;
                        mTouClientLibrary = null;
                        Timber.e("RL3 Init Error");
                    }
                }
            }
        });
        InitThread.start();
        try {
            // Waits at most 3 seconds. If initialization is still running after that, the
            // constructor returns with mInitStat still -1, and connect returns -1 until the thread
            // finishes and sets it to 0.
            InitThread.join(3000);
        } catch (InterruptedException e) {
            Timber.w(e);
        }
    }

    /**
     * Receives status and error events from the library, on threads the library chooses. Only
     * status code 10001 and the error path reach the listener; every other status is only logged.
     */
    private class ClientLibCallback implements CLibCallback {
        @Override
        public void callbackCLibStatus(CLibCallbackParam callbackParam) {

            if (callbackParam != null) {
                RL3ParamData param = new RL3ParamData();
                String statusString = "";
                Timber.i("callbackCLibStatus code:" + callbackParam.getCode());
                // Codes 10000 through 10301 other than 10001 just pick a label for the log line at
                // the end. A code not listed leaves statusString empty.
                switch (callbackParam.getCode()) {
                    case 10100:
                        statusString = "CLIB_ST_STUN_TEST_STATE            ";
                        break;                                                //STUN server connect/disconnect check
                    case 10101:
                        statusString = "CLIB_ST_STUN_TEST_FINISHED         ";
                        break;                               //STUN server connect/disconnect check finished
                    case 10200:
                        statusString = "CLIB_ST_UPNP_COLLECT_EXTERNAL_IP   ";
                        break;                            //collect IP address string from UPnP server
                    case 10300:
                        statusString = "CLIB_ST_BROKER_GET_ROUTE_FINISHED  ";
                        break;                            //access to RL broker server, then get status of server connection
                    case 10301:
                        statusString = "CLIB_ST_BROKER_CONNECT_P2P_FINISHED";
                        break;                                //P2P connection finished

                    case 10000:
                        statusString = "CLIB_ST_GET_CON_INFO_OK            ";
                        break;

                    // 10001 means the connection is ready. This is the one status that produces a
                    // result: it carries the route, the pincode and the list of local ports.
                    case 10001:
                        int route = callbackParam.getRouting();
                        // Route 1, 2 and 3 are logged as direct, DDNS and P2P; any other value is
                        // logged as unknown but is still stored unchanged in ConnectRoute.
                        switch (route) {
                            case 1:
                                statusString = "getRouting DIRECT                  ";
                                break;
                            case 2:
                                statusString = "getRouting DDNS                    ";
                                break;
                            case 3:
                                statusString = "getRouting P2P                     ";
                                break;
                            default:
                                statusString = "getRouting unknown                 ";
                                break;
                        }
                        Timber.d(" " + statusString + " " + callbackParam.getPinCode());

                        // The library's payload object is taken as the port list without a type
                        // check; null is allowed and simply skips the port logging.
                        param.PortNoList = (ArrayList) callbackParam.getObject();
                        if(param.PortNoList != null){
                            for (int i = 0; i < param.PortNoList.size(); i++) {
                                Timber.d("port" + i + ":" + String.valueOf(param.PortNoList.get(i)));
                            }
                        }

                        param.ConnectRoute = callbackParam.getRouting();
                        param.PinCode = callbackParam.getPinCode();
                        // A StatusCode of 0 marks success for the waiting side; error results
                        // carry a nonzero mapped code instead.
                        param.StatusCode = 0;

                        TouClientReceiverListener listener = mListener;
                        if (listener != null) {
                            listener.onReceiveRL3Param(param);
                        }

                        // The label is overwritten after the listener call, so the common log line
                        // below reports standby rather than the route label.
                        statusString = "CLIB_ST_STANDBY                    ";
                        break;        //connection established then standing by for communications
                    case 10002:
                        statusString = "CLIB_ST_DISCONNECT                 ";
                        break;           //disconnected from remote device
                }
                Timber.d(" " + statusString + " " + callbackParam.getPinCode());
            }
        }

        @Override
        public void callbackCLibError(CLibCallbackParam callbackParam) {
            if (callbackParam != null) {
                Timber.e("callbackCLibError code:" + callbackParam.getCode());
                // Errors are reported in the same RL3ParamData shape as successes, with no ports
                // and route 0, so the listener can tell them apart only by StatusCode.
                RL3ParamData param = new RL3ParamData();
                param.PortNoList = null;
                param.ConnectRoute = 0;
                param.PinCode = callbackParam.getPinCode();

                int detail = 0;
                // The detail number defaults to 0 when the library sends no payload. A payload is
                // cast straight to Integer.
                if(callbackParam.getObject() != null){
                    detail = (Integer)callbackParam.getObject();
                }

                // Example: code 50202 with detail 3 becomes 5020203.
                param.StatusCode = ErrorResultCheck(callbackParam.getCode(), detail, callbackParam.getPinCode());
                Timber.e("callbackCLibError detail:" + param.StatusCode);
                TouClientReceiverListener listener = mListener;
                if (listener != null) {
                    listener.onReceiveRL3Param(param);
                }
            }
        }
    }

    /**
     * リレーサーバーに接続するメソッド
     *
     * @param pinCode     Clientエンドポイントに接続するためのpincode
     * @param caminfo 接続するエンドポイント
     * @return 0=成功 -1:未初期化
     */
    public int connect(String pinCode,Caminfo caminfo) {
        // Starts at -1, so a call made before initialization has finished returns -1 without
        // touching the library.
        int ConnectRet = -1;

        if (mInitStat == 0) {
            // The options string carries either the auth-mode flag or the user name and password;
            // see makeInitOptions.
            String initOptions = makeInitOptions(caminfo);
            Timber.d("initOptions:"+initOptions);

            ConnectRet = mTouClientLibrary.connect(pinCode,initOptions);
            if (ConnectRet == 0) {
                Timber.i("TouClientLibrary connect OK    " + pinCode);
            } else {
                Timber.e("TouClientLibrary connect NG ret:" + ConnectRet + " " + pinCode);
            }
        }
        return ConnectRet;
    }

    /**
     * ローカル接続するメソッド
     *
     * @param pinCode     Clientエンドポイントに接続するためのpincode
     * @param caminfo 接続するエンドポイント
     * @return 0=成功 -1:未初期化
     */
    public int localConnect(String pinCode,Caminfo caminfo,String localipaddress,ArrayList<Integer> portlist) {
        int ConnectRet = -1;
        if (mInitStat == 0) {
            // Same as connect, but the library gets a local IP address and a list of ports to use
            // instead of going through the center server.
            ConnectRet = mTouClientLibrary.connect(pinCode,localipaddress,portlist,makeInitOptions(caminfo));
            if (ConnectRet == 0) {
                Timber.i("TouClientLibrary connect OK    " + pinCode);
            } else {
                Timber.e("TouClientLibrary connect NG ret:" + ConnectRet + " " + pinCode);
            }
        }
        return ConnectRet;
    }


    /**
     * Builds the per-camera option text passed to the library. If the camera password still equals
     * its MAC address, the library is told to use connAuthMode=0. Otherwise it gets explicit
     * credentials.
     */
    private String makeInitOptions(Caminfo caminfo){

        //管理者の初期パスワードが小文字かどうかによって、設定する文字を変える
        String inipass;
        // The initial admin password is the MAC address in upper or lower case depending on the
        // model, so the comparison must use the same case as that model. For example, with a MAC
        // value of "ab12", lower-case models compare against "ab12" and the others against "AB12".
        if(CamModelUtils.isAdminInitialPasswordLowerCase(caminfo)){
            inipass = caminfo.GetMacAddressValue().toLowerCase();
        }else{
            inipass = caminfo.GetMacAddressValue().toUpperCase();
        }

        //Rootの場合と他は別パラメータから操作
        if (caminfo.GetIPCamPassWord().equals(inipass)) {
            return "connAuthMode=0";
        } else {
            // The user name and password go on two lines joined by CRLF, in the order userName
            // then password.
            return "userName=" + caminfo.GetUserName() + "\r\n" + "password=" + caminfo.GetIPCamPassWord();
        }
    }

    /**
     * 切断するメソッド
     *
     * @return 0=成功 -1:未初期化
     */
    public int disconnect(String pinCode) {
        int disRet = -1;

        // Returns -1 without calling the library when not initialized. Otherwise it returns the
        // library's own disconnect result.
        if (mInitStat == 0) {
            disRet = mTouClientLibrary.disconnect(pinCode);
            if (disRet == 0) {
                Timber.i("TouClientLibrary disconnect OK " + pinCode);
            } else {
                Timber.e("TouClientLibrary disconnect NG ret:" + disRet + " " + pinCode);
            }
        }

        return disRet;
    }

    /**
     * エラーコード情報の取得
     *
     * @return 固有のエラーコード情報を返す
     */
    private int ErrorResultCheck(int ErrorNo, int detailNo, String PinCode) {
        //error result
        final int ERROR_NW_ERR_SIGNALING_SEND = 5000101;
        final int ERROR_NW_ERR_DATA_SEND = 5000102;
        final int ERROR_NW_ERR_CONN_SEND = 5000103;

        final int ERROR_COMM_ERR = 5010000;

        final int ERROR_PRO_ERR_SEND = 5020000;
        final int ERROR_PRO_ERR_DATUN_SEND = 5020100;
        final int ERROR_PRO_ERR_DATUN_CRYPTNON_SEND = 5020101;
        final int ERROR_PRO_ERR_DATUN_CRYPTSCRM_SEND = 5020102;
        final int ERROR_PRO_ERR_DATUN_CRYPTERR_SEND = 5020103;
        final int ERROR_PRO_ERR_DATUN_CRYPTNON_DHKEY_OVER = 5020180;
        final int ERROR_PRO_ERR_DATUN_CRYPTSCRM_DHKEY_OVER = 5020181;
        final int ERROR_PRO_ERR_DATUN_CRYPTNON_UNKNOWN = 5020198;
        final int ERROR_PRO_ERR_DATUN_CRYPTSCRM_UNKNOWN = 5020199;

        final int ERROR_PRO_ERR_CONNEST_SEND = 5020200;
        final int ERROR_PRO_ERR_CONNEST_SDPSEND = 5020201;
        final int ERROR_PRO_ERR_CONNEST_ICESEND = 5020202;
        final int ERROR_PRO_ERR_CONNEST_ICEEXE = 5020203;
        final int ERROR_PRO_ERR_CONNEST_ICESERVER = 5020204;

        final int ERROR_PRO_ERR_CONNEST_SDPSEND_DHKEY_OVER = 5020280;
        final int ERROR_PRO_ERR_CONNEST_ICESEND_DHKEY_OVER = 5020281;
        final int ERROR_PRO_ERR_CONNEST_SDPSEND_UNKNOWN = 5020298;
        final int ERROR_PRO_ERR_CONNEST_ICESEND_UNKOWN = 5020299;

        final int ERROR_PRO_ERR_CONNEST_SHARED_IP_LIMIT_ICEEXE = 5020300;
        final int ERROR_PRO_ERR_CONNEST_SHARED_IP_LIMIT_ICESERVER = 5020301;
        final int ERROR_PRO_ERR_CONNEST_SHARED_IP_LIMIT_DHKEY_OVER = 5020380;
        final int ERROR_PRO_ERR_CONNEST_SHARED_IP_LIMIT_CRYPTSCRM_DHKEY_OVER = 5020381;
        final int ERROR_PRO_ERR_CONNEST_SHARED_IP_LIMIT_CRYPTNON_UNKNOWN = 5020398;
        final int ERROR_PRO_ERR_CONNEST_SHARED_IP_LIMIT_UNKNOWN = 5020399;

        final int ERROR_CONT_ERR = 5030000;

        // Maps the library error code and its detail number to a seven-digit app code. Each listed
        // pair follows the pattern ErrorNo times 100 plus detail: 50001 with detail 2 gives
        // 5000102, and 50100 gives 5010000. An unlisted detail falls into the default branch of
        // its group. For example, 50001 with detail 0 gives 5000101, and 50203 with detail 2 gives
        // 5020300. An ErrorNo that is not listed leaves result at 0, the same value the status
        // path uses for a ready connection.
        int result = 0;

        switch (ErrorNo) {
            case 50001:
                switch (detailNo) {
                    case 1:
                    default:
                        result = ERROR_NW_ERR_SIGNALING_SEND;
                        break;
                    case 2:
                        result = ERROR_NW_ERR_DATA_SEND;
                        break;
                    case 3:
                        result = ERROR_NW_ERR_CONN_SEND;
                        break;
                }
                break;
            case 50100:
                result = ERROR_COMM_ERR;
                break;
            case 50200:
                result = ERROR_PRO_ERR_SEND;
                break;
            case 50201:
                switch (detailNo) {
                    case 0:
                    default:
                        result = ERROR_PRO_ERR_DATUN_SEND;
                        break;
                    case 1:
                        result = ERROR_PRO_ERR_DATUN_CRYPTNON_SEND;
                        break;
                    case 2:
                        result = ERROR_PRO_ERR_DATUN_CRYPTSCRM_SEND;
                        break;
                    case 3:
                        result = ERROR_PRO_ERR_DATUN_CRYPTERR_SEND;
                        break;
                    case 80:
                        result = ERROR_PRO_ERR_DATUN_CRYPTNON_DHKEY_OVER;
                        break;
                    case 81:
                        result = ERROR_PRO_ERR_DATUN_CRYPTSCRM_DHKEY_OVER;
                        break;
                    case 98:
                        result = ERROR_PRO_ERR_DATUN_CRYPTNON_UNKNOWN;
                        break;
                    case 99:
                        result = ERROR_PRO_ERR_DATUN_CRYPTSCRM_UNKNOWN;
                        break;
                }
                break;
            case 50202:
                switch (detailNo) {
                    case 0:
                    default:
                        result = ERROR_PRO_ERR_CONNEST_SEND;
                        break;
                    case 1:
                        result = ERROR_PRO_ERR_CONNEST_SDPSEND;
                        break;
                    case 2:
                        result = ERROR_PRO_ERR_CONNEST_ICESEND;
                        break;
                    case 3:
                        result = ERROR_PRO_ERR_CONNEST_ICEEXE;
                        break;
                    case 4:
                        result = ERROR_PRO_ERR_CONNEST_ICESERVER;
                        break;
                    case 80:
                        result = ERROR_PRO_ERR_CONNEST_SDPSEND_DHKEY_OVER;
                        break;
                    case 81:
                        result = ERROR_PRO_ERR_CONNEST_ICESEND_DHKEY_OVER;
                        break;
                    case 98:
                        result = ERROR_PRO_ERR_CONNEST_SDPSEND_UNKNOWN;
                        break;
                    case 99:
                        result = ERROR_PRO_ERR_CONNEST_ICESEND_UNKOWN;
                        break;
                }

                break;
            case 50203:
                switch (detailNo) {
                    case 0:
                    default:
                        result = ERROR_PRO_ERR_CONNEST_SHARED_IP_LIMIT_ICEEXE;
                        break;
                    case 1:
                        result = ERROR_PRO_ERR_CONNEST_SHARED_IP_LIMIT_ICESERVER;
                        break;

                    case 80:
                        result = ERROR_PRO_ERR_CONNEST_SHARED_IP_LIMIT_DHKEY_OVER;
                        break;
                    case 81:
                        result = ERROR_PRO_ERR_CONNEST_SHARED_IP_LIMIT_CRYPTSCRM_DHKEY_OVER;
                        break;
                    case 98:
                        result = ERROR_PRO_ERR_CONNEST_SHARED_IP_LIMIT_CRYPTNON_UNKNOWN;
                        break;
                    case 99:
                        result = ERROR_PRO_ERR_CONNEST_SHARED_IP_LIMIT_UNKNOWN;
                        break;
                }
                break;

            case 50300:
                result = ERROR_CONT_ERR;
                break;
            default:
                break;
        }
        Timber.d(result + " " + PinCode);
        return result;
    }

    //EventListner追加
    public void setReceiveListener(TouClientReceiverListener listener, String PINCODE) {
        // Replaces any earlier listener, so only the last ConnectionRL3Ctrl to register receives
        // callbacks. The stored pincode is used only for logging here.
        mListener = listener;
        mPinCode = PINCODE;
        Timber.d("Add TouClientLib EventListner PIN:" + mPinCode);
    }

    //EventListner削除
    public void removeReceiveListener(String PINCODE) {
        // Clears the single listener whatever pincode is passed; the argument is only logged.
        mListener = null;
        mPinCode = "";
        Timber.d("Remove TouClientLib EventListner PIN:" + PINCODE);
    }
}
