/*
 * Runs the CGI handshake with an RL3 device through ports on the loopback address. It reads the
 * device list, may download and decrypt a key file, and checks whether the current PIN is the
 * initial one. It can then read per-port details, register a new PIN and fill in the camera
 * record. _connectRL3 gets the port list from ConnectionRL3Ctrl, builds an instance with ports 0
 * and 1 as the http and https bases, and calls the CGI methods in a fixed order, stopping as soon
 * as getLastError is no longer 100. Each CGI method sends a Volley request, blocks on a
 * RequestFuture, parses the XML reply into a key/value map and records failures in the shared
 * nErrCode.
 */
package jp.wellavio.android.qwatchview.RL3;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.toolbox.RequestFuture;

import java.io.ByteArrayInputStream;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import jp.wellavio.android.qwatchview.Common.CamManager;
import jp.wellavio.android.qwatchview.Common.Caminfo;
import jp.wellavio.android.qwatchview.Common.CgiXmlParser;
import jp.wellavio.android.qwatchview.Communication.HttpHttpsConnection;
import jp.wellavio.android.qwatchview.Communication.NoURLEncodeRequest;
import jp.wellavio.android.qwatchview.QwatchViewApplication;

import org.apache.commons.io.IOUtils;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import timber.log.Timber;

/**
 * One instance holds the endpoints, credentials, error code and https flag for a single handshake.
 * The code and the flag change as its methods run, and _connectRL3 makes a fresh instance for each
 * handshake.
 */
public class RL3CgiCtrl
{
    
    private final String LOCALIP            = "127.0.0.1";
    private final String CGI_RL3DEVINFO     = "/rl3/public/rl3devinfo.cgi";
    private final String CGI_PINCODE        = "/rl3/pincode.cgi";
    private final String CGI_KEY            = "/rl3/public/key.cgi";
    private final String CGI_POSTDATA_CHECKINIT       = "command=check_init&pincode=";
    private final String CGI_POSTDATA_CHECKCURRENT    = "command=check_current&pincode=";
    private final String CGI_POSTDATA_REGISTNEW       = "command=regist_new&pincode=";
    private final String CGI_POSTDATA_GETPINCODE      = "command=get_pin";
    /**
     * Timeout in milliseconds for every request except getPincode, which uses 5000. The request
     * helpers allow zero retries, so this is the whole wait for one call.
     */
    private final int    CGI_TIMEOUT                  = 20000;
    
    /**
     * プライベート
     * 変数
     */
    private String  strHttp             = null;
    private String  strHttps            = null;
    private String  strPin              = null;
    private String  strUser             = null;
    private String  strPass             = null;
    
    /**
     * 100 means no error, and only the constructor sets it back to 100, so once a call records a
     * code every later getLastError check sees it. Codes: 101 connection, 102 XML parse, 103
     * missing result, 104 to 107 device-list problems, 109 and 996 to 999 CGI result errors, 110
     * key decrypt or save failure.
     */
    private int     nErrCode            = 100;
    
    /**
     * Set by Rl3DevInfo to true when the first device is the RL3 box itself; until then it is
     * false, so a PIN CGI called before Rl3DevInfo uses plain http.
     */
    private boolean bUseHttpsPincodeCgi = false;        //  PIN_REGIST/CHECKCGIがhttpsかどうか

    public RL3CgiCtrl(String httpPort, String httpsPort, String strPin, String strUser, String strPass)
    {
        // Both bases use the loopback address; _connectRL3 passes PortNoList entries 0 and 1 as
        // the two ports.
        strHttp = "http://"+LOCALIP+":"+httpPort;
        strHttps = "https://"+LOCALIP+":"+httpsPort;
        this.strPin = strPin;
        this.strUser = strUser;
        this.strPass = strPass;
        nErrCode = 100;
    }
    
//////////  public methods
    
/**
 * 各RL3CGI
 */
    
    public CgiResponse.diRes Rl3DevInfo()
    {
        String url = strHttp + CGI_RL3DEVINFO;
        // getHttp2 already sets nErrCode on connection or parse failure, so only a null map needs
        // checking here.
        HashMap<String, String> map = getHttp2(url, strUser, strPass, CGI_TIMEOUT);

        //  レスポンスエラー
        if (map == null) {
            Timber.e("rl3devinfo:http connection failure.");
            return null;
        }

        //  値のチェック
        String strDevCnt = map.get("device_count");
        if (strDevCnt == null){
            nErrCode = 104;
            return null;
        }
        
        //  CGIレスポンスXMLの展開
        CgiResponse  cCgiRsp = new CgiResponse();
        CgiResponse.diRes  diRes = cCgiRsp.new diRes();
        diRes.devcount = Integer.parseInt(strDevCnt);
        // Reads the fixed slots device1 to device14; any slot missing from the reply is left null.
        for (int i=0; i<14; i++) {
            diRes.devmethod[i] = map.get("device" + (i+1) + "_method");
            diRes.devname[i]   = map.get("device" + (i+1) + "_name");
        }
        
        //  接続デバイスの確認
        if (diRes.devcount == 0) {
            nErrCode = 104;
            return null;
        }
        // The first entry picks the layout. rl3box means the box answered and needs a camera as
        // the second entry: 105 if fewer than two devices, 106 if the second is not ipcam, matched
        // ignoring case. ipcam means a camera attached straight to the box, and anything else is
        // 107. On 105 and 106 the result is still returned, but getLastError is no longer 100.
        if (diRes.devmethod[0].compareTo("rl3box") == 0) {      //  RL3ボックス本体
            bUseHttpsPincodeCgi = true;                         //  PIN_REGIST/CHECKCGIはhttps
            if (diRes.devcount < 2) {
                nErrCode = 105;
                return diRes;
            }
            if (diRes.devmethod[1].compareToIgnoreCase("ipcam") != 0) {
                nErrCode = 106;
                return diRes;
            }
            
        } else if (diRes.devmethod[0].compareTo("ipcam") == 0){   //  RL3ボックス直結カメラ
            bUseHttpsPincodeCgi = false;                            //  PIN_REGIST/CHECKCGIはhttp
            
        } else {                                                //  RL3構成時のカメラ/それ以外
            nErrCode = 107;
            return null;
            
        }

        return diRes;
    }
    
    /**
     * Returns the reply's result (0 initial PIN, 1 not initial), or -1 when the request, the parse
     * or the result key fails. Any other value sets 996, so callers check getLastError rather than
     * only the return value.
     */
    public int checkInit() {
        String url  = null;
        if (bUseHttpsPincodeCgi) {
            url = strHttps + CGI_PINCODE;
        } else {
            url = strHttp + CGI_PINCODE;
        }
        // The PIN is appended right after pincode= without encoding; PIN abc gives
        // command=check_init&pincode=abc.
        String strPost = CGI_POSTDATA_CHECKINIT + strPin;
        HashMap<String, String> map = postHttps2(url, strUser, strPass, strPost, CGI_TIMEOUT);

        //  レスポンスエラー
        if (map == null) {
            Timber.e("check_init:https connection failure.");
            return -1;
        }
        
        //  値のチェック
        String strResult = map.get("result");
        if (strResult == null){
            nErrCode = 103;
            return -1;
        }

        //  結果チェック
        int nRes = Integer.valueOf(strResult);
        switch (nRes) {
            case 0:
                Timber.d("check_init:初期PINです");
                break;
            case 1:
                Timber.d("check_init:初期PINではありません");
                break;
            default:
                Timber.e("check_init:その他エラー:" + nRes);
                nErrCode = 996;
                break;
        }
        
        return nRes;
    }
    
    /**
     * Returns null only when the transport or parse fails or the result key is missing. An
     * unexpected result value still returns the filled object but sets 997.
     */
    public CgiResponse.ccRes checkCurrent() {
        String url  = null;
        if (bUseHttpsPincodeCgi) {
            url = strHttps + CGI_PINCODE;
        } else {
            url = strHttp + CGI_PINCODE;
        }
        String strPost = CGI_POSTDATA_CHECKCURRENT + strPin;
        HashMap<String, String> map = postHttps2(url, strUser, strPass, strPost, CGI_TIMEOUT);

        //  レスポンスエラー
        if (map == null) {
            Timber.e("check_current:https connection failure.");
            return null;
        }
        
        //  値のチェック
        String strResult = map.get("result");
        if (strResult == null){ 
            nErrCode = 103;
            return null;
        }
        
        //  CGIレスポンスXMLの展開
        CgiResponse     cCgiRsp = new CgiResponse();
        CgiResponse.ccRes  ccRes = cCgiRsp.new ccRes();

        ccRes.result = Integer.valueOf(strResult);
        switch (ccRes.result) {
            case 0:
                Timber.d("check_current:PINが一致");
                break;
            case 1:
                Timber.d("check_current:PINが不一致");
                break;
            default:
                nErrCode = 997;
                break;
        }

        // Reads port1 to port14. portcount ends as the zero-based index of the highest port that
        // reports an IP, so IPs on ports 1 and 2 give 1. MACs lose their colons, so
        // 00:11:22:33:44:55 becomes 001122334455.
        for (int i=0; i<14; i++) {
            ccRes.ip[i] = map.get("port" + (i+1) + "_ip");
            if (ccRes.ip[i] != null) {
                ccRes.portcount = i;
            }
            ccRes.mac[i] = map.get("port" + (i+1) + "_mac");
            if (ccRes.mac[i] != null) {
                ccRes.mac[i] = ccRes.mac[i].replace(":", "");
            }
            ccRes.port[i] = map.get("port" + (i+1) + "_port");
            ccRes.method[i] = map.get("port" + (i+1) + "_method");
            ccRes.devmethod[i] = map.get("port" + (i+1) + "_device_method");
            ccRes.devname[i] = map.get("port" + (i+1) + "_device_name");
        }
        
        return ccRes;
    }
    
    /**
     * The new pincode is read only when result is 0. On 1 (code 109) or any other value (code 998)
     * the object is still returned without a pincode set here.
     */
    public CgiResponse.rnRes registNew() {
        String url  = null;
        if (bUseHttpsPincodeCgi) {
            url = strHttps + CGI_PINCODE;
        } else {
            url = strHttp + CGI_PINCODE;
        }
        String strPost = CGI_POSTDATA_REGISTNEW + strPin;
        HashMap<String, String> map = postHttps2(url, strUser, strPass, strPost, CGI_TIMEOUT);

        //  レスポンスエラー
        if (map == null) {
            Timber.e("regist_new:https connection failure.");
            return null;
        }
        
        //  値のチェック
        String strResult = map.get("result");
        if (strResult == null){
            nErrCode = 103;
            return null;
        }
        
        //  CGIレスポンスXMLの展開
        CgiResponse     cCgiRsp = new CgiResponse();
        CgiResponse.rnRes  rnRes = cCgiRsp.new rnRes();
        
        rnRes.result = Integer.valueOf(strResult);
        switch (rnRes.result) {
            case 0:
                Timber.d("regist_new:接続PINに変更");
                rnRes.pincode = map.get("pincode");
                break;
            case 1:
                Timber.e("regist_new:PINの変更に失敗");
                nErrCode = 109;
                break;
            default:
                Timber.e("regist_new:その他エラー:" + rnRes.result);
                nErrCode = 998;
                break;
        }

        return rnRes;
    }
    
    /**
     * Unlike the other CGIs this targets the given address on fixed ports, 50001 for https or
     * 50000 for http, picked by the flag from Rl3DevInfo, with a 5000 ms timeout. Only a result of
     * 0 with a 32-character pincode is returned; every other reply gives null and code 999.
     */
    public String getPincode(String strIPAddr) {
        String url = "https://"+strIPAddr+":50001"+CGI_PINCODE;

        if (!bUseHttpsPincodeCgi) {
            url = "http://"+strIPAddr+":50000"+CGI_PINCODE;
        }
        
        // WebAPI Access
        HashMap<String, String> map = postHttps2(url, strUser, strPass, CGI_POSTDATA_GETPINCODE, 5000);
        
        //  レスポンスエラー
        if (map == null) {
            Timber.e("get_pincode:https connection failure.");
            return null;
        }
        
        //  値のチェック
        String strResult = map.get("result");
        if (strResult == null){
            nErrCode = 103;
            return null;
        }
        
        //  CGIレスポンスXMLの展開
        CgiResponse     cCgiRsp = new CgiResponse();
        CgiResponse.gpRes  gpRes = cCgiRsp.new gpRes();
        
        gpRes.result = Integer.valueOf(strResult);
        gpRes.pincode = map.get("pincode");

        if( (gpRes.result == 0) &&
                (gpRes.pincode != null) && (gpRes.pincode.length() == 32) ) {
            return gpRes.pincode;
        }
        else {
            nErrCode = 999;
        }
        return null;
    }

    /**
     * Reports its outcome only through nErrCode: 101 for a transport failure or an empty reply,
     * 110 if decrypting or saving fails.
     */
    public void key() {
        String url  = strHttp + CGI_KEY;
        getHttp3(url, strUser, strPass, CGI_TIMEOUT);
    }

    public int getLastError() {
        return nErrCode;
    }
    
    
//////////  private methods

    /***** https接続 *****/
    private HashMap<String, String> postHttps(String url, String strPost, int timeout) {
        // Sends through HttpHttpsConnection without user or password, passing the timeout as a
        // string; failures map to 101 and 102 as in the Volley helpers.
        String str = HttpHttpsConnection.HttpsConnection(url, strPost, String.valueOf(timeout));
        
        //  接続エラー
        if (str == null) {
            nErrCode = 101;
            return null;
        }
        Timber.d(str);
        
        //  xmlのパース
        HashMap<String, String> values = CgiXmlParser.AnalyzeXML(str);
        if (values == null) {
            nErrCode = 102;
            return null;
        }
        
        return values;
    }
    
    private HashMap<String, String> postHttps2(String url, String user, String pwd, String post, int timeout) {
        Timber.d("postHttps2:"+url);

        // Kick off POST Request
        RequestFuture<NetworkResponse> future = RequestFuture.newFuture();
        // The whole prepared post string goes in as a single parameter with an empty name;
        // NoURLEncodeRequest decides how that becomes the request body.
        NoURLEncodeRequest req = new NoURLEncodeRequest(Request.Method.POST, url, user, pwd, future, future) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String,String>();
                params.put("",String.format("%s",post));
                return params;
            }
        };
        // Arguments are the timeout in ms, zero retries and a backoff multiplier of 1, so a slow
        // device fails after one attempt.
        req.setRetryPolicy(new DefaultRetryPolicy(timeout, 0, 1f));
        QwatchViewApplication.getInstance().addToRequestQueue(req);

        try{
            // Blocks until Volley delivers a result, which it does on the main thread by default,
            // so this must run on a worker thread. Volley errors, including auth failures and
            // timeouts, arrive as ExecutionException and map to 101.
            NetworkResponse response = future.get();
            if (response == null) {
                nErrCode = 101;
                return null;
            }
            String str = null;
            // Decoded with the platform default charset.
            str = new String(response.data);

            HashMap<String, String> values = null;
            //  xmlのパース
            values = CgiXmlParser.AnalyzeXML(str);
            if (values == null) {
                nErrCode = 102;
                return null;
            }
            return values;
        } catch (InterruptedException e) {
            nErrCode = 101;
            return null;
        } catch (ExecutionException e) {
            nErrCode = 101;
            return null;
        }
    }

    /***** http接続 *****/
    private HashMap<String, String> getHttp(String url, int timeout) {
        // A plain GET through HttpHttpsConnection without credentials, with the same 101 and 102
        // error mapping.
        String str = HttpHttpsConnection.HttpConnection(url, null, String.valueOf(timeout));

        //  接続エラー
        if (str == null) {
            nErrCode = 101;
            return null;
        }
        Timber.d(str);
        
        //  xmlのパース
        HashMap<String, String> values = CgiXmlParser.AnalyzeXML(str);
        if (values == null) {
            nErrCode = 102;
            return null;
        }
        
        return values;
    }
    
    private HashMap<String, String> getHttp2(String url, String user, String pwd, int timeout) {
        Timber.d("getHttp2:"+url);

        // Kick off GET Request
        RequestFuture<NetworkResponse> future = RequestFuture.newFuture();
        // Same blocking pattern as postHttps2, but a GET with no body, and the raw reply is logged
        // before parsing.
        NoURLEncodeRequest req = new NoURLEncodeRequest(Request.Method.GET, url, user, pwd, future, future);
        req.setRetryPolicy(new DefaultRetryPolicy(timeout, 0, 1f));
        QwatchViewApplication.getInstance().addToRequestQueue(req);

        try{
            NetworkResponse response = future.get();
            if (response == null) {
                nErrCode = 101;
                return null;
            }
            String str = null;
            str = new String(response.data);
            Timber.d(str);

            HashMap<String, String> values = null;
            //  xmlのパース
            values = CgiXmlParser.AnalyzeXML(str);
            if (values == null) {
                nErrCode = 102;
                return null;
            }
            return values;
        } catch (InterruptedException e) {
            nErrCode = 101;
            return null;
        } catch (ExecutionException e) {
            nErrCode = 101;
            return null;
        }
        
     }

    /**
     * Fetches the encrypted key data, decrypts it with the PIN and writes the plain bytes to a
     * private app file named after the PIN, so PIN abc gives abc.crt. refreshVolley is called only
     * after that file is closed.
     */
    private void getHttp3(String url, String user, String pwd, int timeout) {
        Timber.d("getHttp3:"+url);

        //  Kick off GET Request
        RequestFuture<NetworkResponse> future = RequestFuture.newFuture();
        NoURLEncodeRequest req = new NoURLEncodeRequest(Request.Method.GET, url, user, pwd, future, future);
        req.setRetryPolicy(new DefaultRetryPolicy(timeout, 0, 1f));
        QwatchViewApplication.getInstance().addToRequestQueue(req);
        
        try{
                NetworkResponse response = future.get();
                if (response == null) {
                    //  接続エラー
                    nErrCode = 101;
                    return;
                }

                byte[]  cbKey = null;
                byte[]  cbPin = null;
                try {
                    //  レスポンスデータをbyte[]に変換
                    cbKey = IOUtils.toByteArray(new ByteArrayInputStream(response.data));
                    //  PINのbyte[]型を取得
                    cbPin = strPin.getBytes("UTF-8");
                    // An empty body or an empty PIN counts as a connection failure (101), not a
                    // decrypt failure.
                    if ((cbKey == null) || (cbKey.length == 0) ||
                            (cbPin == null) || (cbPin.length == 0)) {
                        //  接続エラー
                        nErrCode = 101;
                        return;
                    }
                    //  レスポンスデータとPINを元に復号化
                    byte[]  cbDecData = decAES(cbPin, cbKey);

                    //  復号化したデータをPIN.crtにファイル保存
                    FileOutputStream    fout = QwatchViewApplication.getInstance().openFileOutput(strPin+".crt", Context.MODE_PRIVATE);
                    fout.write(cbDecData);
                    fout.close();
                    QwatchViewApplication.getInstance().refreshVolley();
                } catch (Exception e){
                    nErrCode = 110;
                    return;
                }
            
        } catch (Exception e) {
            nErrCode = 101;
            return;
        }

     }

    
    
    /***** 共通 *****/
    private ArrayList<NameValuePair> makePostContents(String command, String pincode) {
        // Builds command and pincode as separate pairs, whereas the CGI methods above join fixed
        // prefixes to the PIN themselves.
        ArrayList<NameValuePair> postData = new ArrayList<NameValuePair>();
        postData.add(new BasicNameValuePair("command", command));
        postData.add(new BasicNameValuePair("pincode", pincode));
        return postData;
    }

    /***** CGIプロトコル *****/
    public static int execExchangePinCGIs(CamManager camagr, Caminfo c, String pincode, boolean isSetting, CgiResponse cgiRes)
    {
        // Full handshake with PIN exchange; the manager lets _connectRL3 stop early when the
        // camera's MAC is already in its list.
        return _connectRL3(camagr, c, pincode, true, isSetting, cgiRes);
    }
    public static int connectRL3(Caminfo c, String pincode, boolean isSetting, CgiResponse cgiRes)
    {
        // Connect-only variant: with no manager and isExec false, _connectRL3 stops after the
        // device list and sets the local ports.
        return _connectRL3(null, c, pincode, false, isSetting, cgiRes);
    }

    /**
     * Returns 100 on success, 1 when the camera is already registered or connect-only mode has
     * fewer than four ports, and otherwise the status or error code that stopped it. Each CGI
     * result is stored into cgiRes as it arrives.
     */
    public static int _connectRL3(CamManager camagr, Caminfo c, String pincode, boolean isExec, boolean isSetting, CgiResponse cgiRes)
    {
        Timber.i("execExchangePinCGIs");
        //  camの存在チェック
        ConnectionRL3Ctrl RL3Ctrl = null;
        RL3ParamData RL3res = null;
        int ctrl_i = 0;
        // ctrl_i starts at 0 and any failure increments it, so the body runs once; a bad status or
        // an empty port list leaves the loop and is handled below.
        while( ctrl_i <= 0){
            RL3Ctrl = new ConnectionRL3Ctrl(pincode, isSetting, c);
            RL3res = RL3Ctrl.GetParam();
            if ((RL3res.StatusCode != 0) || (RL3res.PortNoList.isEmpty() == true)) {
                ctrl_i++;
                continue;
            }
            else{
                break;
            }
        }
        if (RL3res.StatusCode != 0) {
            Timber.e("connect error:"+RL3res.StatusCode);
            return RL3res.StatusCode;
        }
        // Ports 0 and 1 are the http and https bases; 2 and 3, when present, become the camera's
        // HTTP and RTSP ports.
        if (RL3res.PortNoList.size() < 2) {
            Timber.e("connect error: port list size " + RL3res.PortNoList.size());
            return 101;
        }
        
        //  認証情報取得
        String strUser = c.GetUserName();
        String strPass = c.GetIPCamPassWord();
        RL3CgiCtrl  cCgiCtrl = new RL3CgiCtrl(RL3res.PortNoList.get(0).toString(), RL3res.PortNoList.get(1).toString(), pincode, strUser, strPass);
        
        //  CGI実行
        cgiRes.di = cCgiCtrl.Rl3DevInfo();
        // Codes 105 and 106 stop the handshake here even though a device list came back.
        if (cCgiCtrl.getLastError() != 100) {
            Timber.e("ERROR:"+cCgiCtrl.getLastError());
            return cCgiCtrl.getLastError();
        }
        
        //  接続のみの場合はここまで
        if (isExec == false) {
            // Connect-only mode needs ports 2 and 3; with fewer it returns 1 without changing the
            // camera.
            if (RL3res.PortNoList.size() < 4) {
                return 1;
            }
            c.SetIPAddress("127.0.0.1");
            c.SetHTTPPort(RL3res.PortNoList.get(2).intValue()); 
            c.SetRTSPPort(RL3res.PortNoList.get(3).intValue()); 
            return cCgiCtrl.getLastError();
        }
        
        //  PIN系CGIがhttpsの場合は鍵を取得
        if (cCgiCtrl.bUseHttpsPincodeCgi) {
            cCgiCtrl.key();
            if (cCgiCtrl.getLastError() != 100) {
                Timber.e("ERROR:"+cCgiCtrl.getLastError());
                return cCgiCtrl.getLastError();
            }
        }
        CgiResponse.ccRes ccRes = null;
        
        //  CGI実行
        cgiRes.ci_result = cCgiCtrl.checkInit();
        if (cCgiCtrl.getLastError() != 100) {
            Timber.e("ERROR:"+cCgiCtrl.getLastError());
            return cCgiCtrl.getLastError();
        }

        Timber.i("Rev:" + c.GetRevNo() + ",admin:" + c.IsAdmin() + ",sec:" + c.GetSectionName());
        // Skips the exchange when the PIN is initial, the revision is not 4, and the camera is
        // either not admin or has a revision. For example, rev 3 with admin skips, an empty rev
        // without admin skips, an empty rev with admin continues, and rev 4 always continues.
        if ((cgiRes.ci_result == 0) && 
            (c.GetRevNo().equalsIgnoreCase("4") == false) &&
            ((c.IsAdmin() == false) || (c.GetRevNo().isEmpty() == false))) {
            //  初期PINのままPIN交換をスキップ
            c.setPinCode("");
            return 100;
        }
        
        //  CGI実行
        ccRes = cgiRes.cc = cCgiCtrl.checkCurrent();
        if (cCgiCtrl.getLastError() != 100) {
            Timber.e("ERROR:"+cCgiCtrl.getLastError());
            return cCgiCtrl.getLastError();
        }

        //  カメラ既登録の場合
        if ((ccRes != null) && (ccRes.mac != null) && 
                (camagr != null) && (camagr.FindDeviceMacAddrToCamlList(ccRes.mac[0]) != null) ) {
            return 1;
        }

        //  Revあり/管理者カメラの場合
        if ((cgiRes.ci_result == 0) &&
            ((c.GetRevNo().isEmpty() == false) || c.IsAdmin())) {
            //  CGI実行
            cgiRes.rn = cCgiCtrl.registNew();
            if (cCgiCtrl.getLastError() != 100) {
                Timber.e("ERROR:"+cCgiCtrl.getLastError());
                return cCgiCtrl.getLastError();
            }
    
            //  一旦切断して初期化
            if (RL3Ctrl != null) {
                // After a new PIN is registered, the RL3 session opened with the old PIN is closed
                // through the same ConnectionRL3Ctrl.
                RL3Ctrl.DisconnectionRL3(pincode);
            }
        }

        //  表示用IPアドレスがセットされている場合は、変更しない
        if ((c.GetIPAddress() == null) || c.GetIPAddress().isEmpty()) {
            c.SetIPAddress("127.0.0.1");
            // Ports are copied only when the PIN was already non-initial (ci_result 1). RL3 mode
            // is set only in this branch, that is, when no display IP was set before.
            if ((cgiRes.ci_result == 1) && (RL3res.PortNoList.size() >= 3)) {
                c.SetHTTPPort(RL3res.PortNoList.get(2).intValue());
                if (RL3res.PortNoList.size() >= 4){
                    c.SetRTSPPort(RL3res.PortNoList.get(3).intValue());
                }
            }
            c.setIsRL3Mode(true);
        }

        //  表示用MACアドレスがセットされている場合は、変更しない
        if ((c.GetMacAddress() == null ) || c.GetMacAddress().isEmpty()) {
            // ccRes is non-null here because a null from checkCurrent always comes with an error
            // code, which returned above.
            if ((ccRes.mac[0] != null) && (ccRes.mac[0].isEmpty() == false)) {
                c.SetMacAddress(ccRes.mac[0]);
            }
        }
        
        //  PINコード登録
        if (cgiRes.ci_result == 0) {
            // rn is always set when ci_result is 0 at this point (see the registration branch). A
            // pincode that is not 32 characters leaves the camera's PIN unchanged and not marked
            // as in registration.
            if ((cgiRes.rn.pincode != null) && (cgiRes.rn.pincode.length() == 32)) {
                c.setPinCode(cgiRes.rn.pincode);
                c.setIsInRegistRL3(true);
            }
        } else {
            // The caller's PIN was accepted as non-initial, so it is stored as is.
            c.setPinCode(pincode);
        }
        
        //  アクティブ設定
        c.setIsActive(true);
        
        //  表示用カメラ名
        if ((c.GetDevName() == null) || c.GetDevName().isEmpty()) {
            c.SetDevName(c.GetCamDefaultName());
        }
        
        //  ユーザー名/パスワード未設定時の既定値
        if (c.GetUserName().isEmpty()) {
            // Default user is admin; a missing password falls back below to port 1's MAC without
            // colons.
            c.SetUserName("admin");
        }
        if (c.GetIPCamPassWord().isEmpty()) {
            c.SetIPCamPassWord(ccRes.mac[0]);
        }
        
        return 100;
    }

    /***** AES復号化 *****/
    private static byte[] decAES(byte[] cbPin, byte[] cbKey)
        throws IllegalBlockSizeException, BadPaddingException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, UnsupportedEncodingException
    {
        //  鍵ファイルの内容をPIN(string)のbyte[]型を元に復号化

        Key key = new SecretKeySpec(cbPin, "AES");
        Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        byte[] bin = cipher.doFinal(cbKey);
        
        //  先頭バイトの下位4bitからヘッダ長(1～16)を算出
        int     size  = ((bin[0] - 1) & 0xf) + 1;
        Timber.d("size:"+size);

        // bodyの切り出し
        if (bin.length >= size) {
            // Drops the header and returns only the bytes that follow it, which getHttp3 writes to
            // the .crt file.
            byte[] binBody = Arrays.copyOfRange(bin, size, bin.length);
           return binBody;
        }
            
       return bin;
    }

}
