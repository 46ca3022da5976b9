/*
 * Opens a relay or local connection to a camera through ConnectTouClientLib, and waits for the
 * library's asynchronous result. A connect call sets mTimecount to 30000 ms. GetParam then waits
 * while a helper thread counts it down. onReceiveRL3Param, or a failed connect, sets it to 0,
 * which ends the wait early. The result lands in mRL3Param, which GetParam returns. Each
 * constructor connects at once. If the first connect call returns nonzero and the local port probe
 * fails, it disconnects, waits 3 seconds and connects once more.
 */
package jp.wellavio.android.qwatchview.RL3;

import android.os.Build;

import java.util.ArrayList;

import jp.wellavio.android.qwatchview.Common.Caminfo;

import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;

import timber.log.Timber;

public class ConnectionRL3Ctrl implements TouClientReceiverListener {

  private ConnectTouClientLib TouClientLibInstance;

  //接続PORT
  private RL3ParamData mRL3Param = new RL3ParamData();
  /**
   * Remaining wait in milliseconds. A value above 0 means a connect is awaiting its callback, and
   * new connect calls are refused while it stays above 0.
   */
  private volatile int mTimecount = 0;
  /**
   * The return value of the last connect call, copied into the result by GetParam.
   */
  private int mConRet = -1;
  private String mPincode;


  /**
   * 接続モードを取得接続（通常サーバー接続）
   * @param pincode PINコード
   * @param Route   接続ROUTE
   */
  public ConnectionRL3Ctrl(String pincode, int Route, Caminfo caminfo) {

    //接続実行
    ConnectionRL3CtrlInternal(pincode, Route, caminfo);
  }

  /**
   * 接続モードを取得接続（ローカルサーバー接続）
   * @param pincode PINコード
   * @param caminfo
   * @param localipaddress
   * @param portlist
   */
  public ConnectionRL3Ctrl(String pincode, Caminfo caminfo,String localipaddress, ArrayList<Integer> portlist) {

    //接続実行
    LocalConnectionRL3CtrlInternal(pincode, 1, caminfo,localipaddress,portlist);
  }


  /**
   * ポートの優先度に応じて2つのルートで順に接続を行う
   *
   * @param pincode       ペアリングデバイスのPINコード
   * @param preferDirect  接続優先
   */
  public ConnectionRL3Ctrl(String pincode, boolean preferDirect, Caminfo caminfo) {
    int route1st;
    int route2nd;

    //接続優先
    if (!preferDirect) {
      // Routes 101 and 103 are tried in order. preferDirect puts 101 first; otherwise 103 goes
      // first.
      route1st = 103;
      route2nd = 101;
    } else {
      route1st = 101;
      route2nd = 103;
    }

    {
      //第一候補に接続する
      ConnectionRL3CtrlInternal(pincode, route1st, caminfo);
      RL3ParamData rl3 = GetParam();
      if (rl3.StatusCode == 0) {
        Timber.i("ROUTE1 RESULT_OK");
        return;
      } else {
        Timber.e("ROUTE1 RESULT_NG");
        // Dropping the instance makes the second attempt build a new ConnectTouClientLib, so the
        // library is initialized again with route2nd as its priority.
        TouClientLibInstance=null;
      }
    }

    {
      //第2候補に接続する
      ConnectionRL3CtrlInternal(pincode, route2nd, caminfo);
      RL3ParamData rl3 = GetParam();
      if (rl3.StatusCode == 0) {
        Timber.i("ROUTE2 RESULT_OK");
      } else {
        Timber.e("ROUTE2 RESULT_NG");
      }
    }
  }

  /**
   * 接続モードを取得接続（通常サーバー接続）
   * @param pincode PINコード
   * @param route   接続ROUTE
   */
  private void ConnectionRL3CtrlInternal(String pincode, int route, Caminfo caminfo) {
    //Init
    if (TouClientLibInstance == null) {
      // The library wrapper is created once per instance and reused. Its constructor can block for
      // up to 3 seconds.
      TouClientLibInstance = new ConnectTouClientLib(route);
    }
    //通常モードでの接続
    int RetConnect = ConnectionRL3(pincode,caminfo);
    Timber.i("CONNECTION:" + RetConnect);

    // checkConnection runs only when the connect call returned nonzero. It calls GetParam, which
    // may wait for an earlier pending callback.
    if ((RetConnect != 0) && !checkConnection()) {
       //ERROR処理
      DisconnectionRL3(pincode);
      //失敗したときは一回
      try {
        // Pause between disconnecting and the single retry. The disconnect itself runs on a
        // background thread that first waits for mTimecount to reach 0.
        Thread.sleep(3000L);
      } catch (InterruptedException e) {
        Timber.w(e);
      }
      ConnectionRL3(pincode,caminfo);
    }
  }

  /**
   * 接続モードを取得接続（ローカルサーバー接続）
   * @param pincode PINコード
   * @param route   接続ROUTE
   * @param caminfo
   */
  private void LocalConnectionRL3CtrlInternal(String pincode, int route, Caminfo caminfo,String localipaddress, ArrayList<Integer> portlist) {
    //Init
    if (TouClientLibInstance == null) {
      TouClientLibInstance = new ConnectTouClientLib(route);
    }
    //ローカルでの接続
    int RetConnect = LocalConnectionRL3(pincode,caminfo,localipaddress,portlist);
    Timber.i("CONNECTION:" + RetConnect);

    if ((RetConnect != 0) && !checkConnection()) {
      //ERROR処理
      DisconnectionRL3(pincode);
      //失敗したときは一回
      try {
        Thread.sleep(3000L);
      } catch (InterruptedException e) {
        Timber.w(e);
      }
      LocalConnectionRL3(pincode,caminfo,localipaddress,portlist);
    }
  }

  /**
   * 接続結果を取得するクラス（最大30秒以内に受信しない場合は、処理を終了する、固定ポートが取得できた場合は、即時終了する
   *
   * @return 接続結果
   */
  public RL3ParamData GetParam() {

    // Polls every 500 ms and subtracts 500 from mTimecount until it is 0 or below. It holds the
    // same monitor as onReceiveRL3Param, so a callback setting 0 is never overwritten by a stale
    // subtraction.
    Thread TimeWaitThread = new Thread(new Runnable() {
      @Override
      public void run() {
        while (mTimecount > 0) {
          try {
            Thread.sleep(500L);
          } catch (InterruptedException e) {
          }
          synchronized (ConnectionRL3Ctrl.this) {
            mTimecount = mTimecount - 500;
          }
        }
      }
    });

    TimeWaitThread.start();

    try {
      // Returns after the callback arrives, after a failed connect has set mTimecount to 0, or
      // after at most 30 seconds. From 30000, the countdown alone takes about 60 steps of 500 ms.
      TimeWaitThread.join(30000);

    } catch (InterruptedException e) {
      Timber.w(e);
    }
    // The returned object is the shared mRL3Param. If no matching callback came, it is the object
    // from an earlier result or the initial default.
    mRL3Param.ConRet = mConRet;
    return mRL3Param;
  }


  /**
   * 接続モードを取得接続
   *
   * @return 接続結果 0=成功
   */

  private int ConnectionRL3(String pincode, Caminfo caminfo) {
    int ConRet = -1;
    // Refuses to start a second connect while a previous one is still awaiting its callback.
    if (mTimecount > 0) {
      return ConRet;
    }

    mPincode = pincode;
    // The wait is armed before calling connect, so a callback arriving during the call can clear
    // it.
    mTimecount = 30000;

    ConRet = TouClientLibInstance.connect(pincode, caminfo);
    mConRet = ConRet;
    if (ConRet == 0) {
      //イベントリスナーにセット
      TouClientLibInstance.setReceiveListener(this, mPincode);
    } else {
      // On a failed connect no callback is expected, so the wait is cancelled and GetParam returns
      // at once.
      mTimecount = 0;
    }
    return ConRet;
  }

  /**
   * 接続モードを取得接続
   *
   *  @param pincode PINコード
   *  @param caminfo
   *  @param localipaddress IPADDRESS
   *  @param portlist PORTLIST
   * @return 接続結果 0=成功
   */
  private int LocalConnectionRL3(String pincode, Caminfo caminfo,String localipaddress,ArrayList<Integer> portlist) {
    int ConRet = -1;
    if (mTimecount > 0) {
      return ConRet;
    }

    mPincode = pincode;
    mTimecount = 30000;

    //イベントリスナーにセット
    TouClientLibInstance.setReceiveListener(this, mPincode);

    ConRet = TouClientLibInstance.localConnect(mPincode,caminfo,localipaddress,portlist);
    if (ConRet != 0) {
      mTimecount = 0;
    }
    mConRet = ConRet;
    return ConRet;
  }

  /**
   * 切断クラス
   */
  public void DisconnectionRL3(String pincode) {

    Timber.d("DisconnectionRL3 Start mTimecount:" + mTimecount);
    mPincode = pincode;

    // Disconnect runs on a background thread and this method returns at once. The thread waits for
    // any pending connect wait to end, so it does not disconnect under an active attempt. It
    // relies on GetParam or a callback to bring mTimecount to 0.
    Thread TimeWaitThread = new Thread(new Runnable() {
      @Override
      public void run() {
        //接続待ちが終わるまで待つ
        while (mTimecount > 0) {
          try {
            Thread.sleep(500L);
          } catch (InterruptedException e) {
          }
        }
        int ConnectRet = TouClientLibInstance.disconnect(mPincode);

        if (ConnectRet == 0) {
          //リスナー削除
          TouClientLibInstance.removeReceiveListener(mPincode);
        }
        Timber.d("DisconnectionRL3 End");
      }
    });

    TimeWaitThread.start();
  }

  /**
   * イベントリスナークラス
   *
   * @param rl3Param ConnectionRL3クラスObject送信
   */
  @Override
  public synchronized void onReceiveRL3Param(RL3ParamData rl3Param) {

    String PINCODE = rl3Param.PinCode;
    Timber.d("RL3 Connect PinCode:" + mPincode);
    Timber.d("RL3 Result  PinCode:" + PINCODE);
    //受信タイミングによって、受信が正しくと出ないことがある。（時間と一致チェック）
    if (mPincode.equals(PINCODE)) {
      mRL3Param = rl3Param;
    }
    // Cleared even on a pincode mismatch, so any callback ends the current wait.
    mTimecount = 0;
  }

  private boolean checkConnection() {
    int statusCode = 0;
    RL3ParamData param = GetParam();
    if(param.StatusCode == 0){
        // The check requires a success status and at least three local ports; a shorter list
        // counts as not connected.
        if(!param.PortNoList.isEmpty() && (param.PortNoList.size() >= 3)){
            //ポートが存在する場合は、最初のポートに接続して成功するかチェックする
            String url = "http://127.0.0.1:" + param.PortNoList.get(0);
            HttpGet httpGet = new HttpGet(url);

            BasicHttpParams params = new BasicHttpParams();
            HttpConnectionParams.setSocketBufferSize(params, 4096);
            // One-second socket and connect timeouts keep the probe short; any exception leaves
            // statusCode at 0.
            HttpConnectionParams.setSoTimeout(params, 1000);
            HttpConnectionParams.setConnectionTimeout(params, 1000);
            HttpProtocolParams.setContentCharset(params, "UTF-8");
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            httpGet.setParams(params);
            try {
              org.apache.http.HttpResponse response;
              // Above API level 22 the newer builder-based client is used and closed after the
              // request. The legacy DefaultHttpClient path is used on older levels.
              if (Build.VERSION.SDK_INT > 22) {
                CloseableHttpClient httpclient = HttpClientBuilder.create().build();
                try {
                  response = httpclient.execute(httpGet);
                } finally {
                  httpclient.close();
                }
              } else {
                @SuppressWarnings("deprecation")
                HttpClient httpclient = new DefaultHttpClient();
                response = httpclient.execute(httpGet);
              }
              statusCode = response.getStatusLine().getStatusCode();
            } catch (Exception e) {}

            //check Port Open is OK
            if((statusCode == HttpStatus.SC_UNAUTHORIZED)||(statusCode == HttpStatus.SC_NOT_FOUND)){
              return true;
            }
          }
        }
    return false;
  }
}
