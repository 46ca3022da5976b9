/*
 * Answers connectivity questions from Android's ConnectivityManager and WifiManager, and probes a
 * camera reached through a local relay address. getNetworkInfo is the shared lookup: -1 selects
 * the active network and any other value a specific network type, and the boolean checks build on
 * it or on getWifiInfo. hasRL3Connection waits up to three seconds on a Volley RequestFuture,
 * while getRL3DevInfo reads the device name from the XML returned by RequestCgi.
 */
package jp.wellavio.android.qwatchview.Common.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.RequestFuture;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import jp.wellavio.android.qwatchview.Common.Caminfo;
import jp.wellavio.android.qwatchview.Common.CgiXmlParser;
import jp.wellavio.android.qwatchview.Communication.EasyRequest;
import jp.wellavio.android.qwatchview.Communication.RequestCgi;
import jp.wellavio.android.qwatchview.Communication.UrlList;

public class NetworkUtils {
    public static final String TAG = "NetworkUtils";

    public static NetworkInfo getActiveNetworkInfo(Context context){
        return getNetworkInfo(context , -1);
    }
    /**
     * A null context yields null, so each checker built on this returns false rather than
     * throwing. Any type other than -1 goes straight to ConnectivityManager.getNetworkInfo.
     */
    public static NetworkInfo getNetworkInfo(Context context , int type){
        if(context == null){
            return null;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // -1 はアクティブなネットワークを表す
        if(type == -1){
            return manager.getActiveNetworkInfo();
        }else{
            return manager.getNetworkInfo(type);
        }
    }

    /**
     * There is no null-context guard here, so isWifiActive and canMagicalSearch need a non-null
     * context.
     */
    public static WifiInfo getWifiInfo(Context context){
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        return wifiManager.getConnectionInfo();
    }

    /**
     * Below Android 5.0 a Wi-Fi NetworkInfo that reports connected is required; from 5.0 the
     * looser isWifiActive test is used, which needs only Wi-Fi switched on and a WifiInfo object,
     * not an actual connection.
     */
    public static boolean canMagicalSearch(Context context){
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return isWifiConnected(context);
        } else {
            // 5.0以上
            return isWifiActive(context);
        }
    }

    public static boolean isWifiActive(Context context) {
        WifiInfo info = getWifiInfo(context);
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (info != null && wifiManager.isWifiEnabled()) {
            return true;
        }
        return false;
    }

    public static boolean isNetworkConnected(Context context){
        NetworkInfo info = getActiveNetworkInfo(context);
        if(info != null){
            return info.isConnected();
        }
        return false;
    }

    /**
     * A null result, from a null context or no Wi-Fi network, gives false; the type comparison
     * guards that the returned info really is Wi-Fi.
     */
    public static boolean isWifiConnected(Context context){
        NetworkInfo info = getNetworkInfo(context , ConnectivityManager.TYPE_WIFI);
        return info != null &&
                info.getType() == ConnectivityManager.TYPE_WIFI && info.isConnected();
    }

    /**
     * Counts any connected active network whose type is not Wi-Fi, so while Wi-Fi is the active
     * network this is false even if mobile data is also up.
     */
    public static boolean isCellularConnected(Context context){
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null &&
                info.getType() != ConnectivityManager.TYPE_WIFI && info.isConnected();
    }

    public static boolean hasRL3Connection(Caminfo caminfo){
        if(caminfo != null && caminfo.GetIPAddress() != null && caminfo.GetIPAddress().contains("127.0.0.1")){
            RequestFuture<NetworkResponse> future = RequestFuture.newFuture();
            Response.ErrorListener error = future;
            EasyRequest request = new EasyRequest(future,error);
            String url = UrlList.GetRL3DevInfoUrl(caminfo);
            request.get(url, future, error);
            try {
                // Blocks the calling thread up to 3000 ms; a timeout, interruption or request
                // error lands in the catch and yields false.
                NetworkResponse response = future.get(3000, TimeUnit.MILLISECONDS);
                if(response == null || response.data == null){
                    return false;
                }
                String  body =new String(response.data);
                // A reply counts as a device-info answer only if its body contains device_count;
                // any other body falls through to false.
                if(body.contains("device_count")){
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Returns the device1_name entry parsed from the XML when the body contains device_count, and
     * null for a null camera, an empty response or any other body.
     */
    public static String getRL3DevInfo(Caminfo caminfo){
        if(caminfo == null){
            return null;
        }
        RequestCgi requestCgi = new RequestCgi();
        NetworkResponse response = requestCgi.requestRL3DevInfo(caminfo);
        if(response == null || response.data == null){
            return null;
        }
        String  body =new String(response.data);
        if(body.contains("device_count")){
            Map<?, ?> dev = CgiXmlParser.AnalyzeXML(body);
            return (String) dev.get("device1_name");
        }
        return null;
    }

    /**
     * Wi-Fi connection is offered exactly for the models CamModelUtils reports as having AP mode.
     */
    public static boolean EnableWifiConnect(String model) {
        return CamModelUtils.hasAPMode(model);
    }

}
