/*
 * Builds camera CGI URLs through UrlList and sends them with EasyRequest, signing in with the user
 * name and password held in Caminfo, or with the fixed admin account for the two password changes.
 * Most public methods go through getCgi or postCgi, which work in one of two modes. When both
 * listeners are null, they install a Volley RequestFuture, block the calling thread until the
 * response arrives, and return it. When a listener is given, it receives the result and the method
 * returns null. The sensor and event queries wait on their own future and parse the body with
 * Gson, and every blocking path logs its failures and returns null.
 */
package jp.wellavio.android.qwatchview.Communication;

import com.android.volley.NetworkResponse;
import com.android.volley.Request.Priority;
import com.android.volley.Response;
import com.android.volley.toolbox.RequestFuture;
import com.google.gson.Gson;

import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import jp.wellavio.android.qwatchview.Common.Caminfo;
import jp.wellavio.android.qwatchview.Common.Constsdef;
import jp.wellavio.android.qwatchview.data.Gson.EventDataList;
import jp.wellavio.android.qwatchview.data.Gson.SensorDataList;

import timber.log.Timber;

/**
 * Holds no fields; each call builds its own EasyRequest and, when it waits, its own future.
 */
public class RequestCgi {

    public RequestCgi(){
    }

    /** 10秒間Responseが返らなければタイムアウトエラー **/
    private NetworkResponse getCgi(Caminfo caminfo, String url, Response.Listener<NetworkResponse> listener, Response.ErrorListener errorListener, Priority priority){
        // The synchronous path waits at most 10000 ms and returns null if nothing arrives in that
        // time.
        return getCgi(caminfo, url, listener, errorListener, priority, 10000);
    }

    /** EasyRequest.get() のラッパー
     *  リスナーが両方 null の場合は同期的にレスポンスを待つ
     */
    private NetworkResponse getCgi(Caminfo caminfo, String url, Response.Listener<NetworkResponse> listener, Response.ErrorListener errorListener, Priority priority, int timeoutMs){
        RequestFuture<NetworkResponse> future=null;
        NetworkResponse response=null;

        Timber.i( "getCgi : url = " + url );

        // The future replaces the listeners only when both are null. If just one is null, it is
        // passed on unchanged, the call stays asynchronous and the method returns null.
        if( (listener==null)&&(errorListener==null) ){
            future = RequestFuture.newFuture();
            listener = future;
            errorListener = future;
        }
        EasyRequest easyRequest = new EasyRequest();
        easyRequest.setPriority(priority);
        easyRequest.get(url, caminfo.GetUserName(), caminfo.GetIPCamPassWord(), listener, errorListener);
        // future is set only in the synchronous case, so the asynchronous path skips waiting and
        // returns null at once.
        if( future != null ){
            try {
                // A timeout of zero or less waits with no limit; for example, 3000 waits up to
                // three seconds before TimeoutException.
                if(timeoutMs <=0 ) {
                    response = future.get();
                }
                else{
                    response = future.get(timeoutMs, TimeUnit.MILLISECONDS);
                }
            }
            catch (InterruptedException|ExecutionException|TimeoutException e) {
                Timber.w(e);
            }
        }
        return response;
    }

    /** EasyRequest.post() のラッパー
     *  リスナーが両方 null の場合は同期的にレスポンスを待つ
     */
    private NetworkResponse postCgi(Caminfo caminfo, String url, String blobData, Response.Listener<NetworkResponse> listener, Response.ErrorListener errorListener, Priority priority, String contentType){
        EasyRequest easyRequest = new EasyRequest();
        RequestFuture<NetworkResponse> future=null;
        NetworkResponse response=null;

        easyRequest.setPriority(priority);
        if( (listener==null)&&(errorListener==null) ){
            future = RequestFuture.newFuture();
            // The future acts as both success and error listener, so either outcome completes
            // future.get().
            easyRequest.post(url, blobData, caminfo.GetUserName(), caminfo.GetIPCamPassWord(), future, future, contentType);
        }
        else {
            easyRequest.post(url, blobData, caminfo.GetUserName(), caminfo.GetIPCamPassWord(), listener, errorListener, contentType);
        }
        // Unlike getCgi, this wait has no timeout, so the thread blocks until EasyRequest delivers
        // success or error.
        if( future != null ){
            try {
                response = future.get();
            }
            catch (InterruptedException|ExecutionException e) {
                Timber.w(e);
            }
        }
        return response;
    }

    public NetworkResponse requestGetMdAreaSetting(Caminfo caminfo, Response.Listener<NetworkResponse> listener, Response.ErrorListener errorListener){
        String url = UrlList.GetMdAreaSettingUrl(caminfo);
        return getCgi(caminfo, url, listener, errorListener, Priority.HIGH);
    }

    public NetworkResponse requestSetMdAreaSetting(Caminfo caminfo, String[] mdSetting, Response.Listener<NetworkResponse> listener, Response.ErrorListener errorListener){
        String url = UrlList.SetMdAreaSettingUrl(caminfo, mdSetting);
        return getCgi(caminfo, url, listener, errorListener, Priority.HIGH);
    }

    public NetworkResponse requestGetSensorSetting(Caminfo caminfo, Response.Listener<NetworkResponse> listener, Response.ErrorListener errorListener){
        String url = UrlList.GetSensorSettingUrl(caminfo);
        return getCgi(caminfo, url, listener, errorListener, Priority.HIGH);
    }



    public NetworkResponse requestSetSensorSetting(Caminfo caminfo, Map<String, String> sensorMap, Response.Listener<NetworkResponse> listener, Response.ErrorListener errorListener){
        String url = UrlList.SetSensorSettingUrl(caminfo);
        // UrlList turns sensorMap into the body, which is posted as JSON at IMMEDIATE priority.
        String postBody = UrlList.SetSensorSettingPostData(sensorMap);
        Timber.i( "url " + url );
        Timber.i( "post " + postBody );

        return postCgi(caminfo, url, postBody, listener, errorListener, Priority.IMMEDIATE, "application/json");
    }

    /** 検知設定のノーティフィケーションを取得する **/
    public NetworkResponse requestGetNotification(Caminfo caminfo, Response.Listener<NetworkResponse> listener, Response.ErrorListener errorListener) {
        String url = UrlList.GetNotificationUrl(caminfo);
        return getCgi(caminfo, url, listener, errorListener, Priority.HIGH);
    }

    /** 検知設定のノーティフィケーションを設定する **/
    public void requestSetNotification(Caminfo caminfo, String algorithmName, String value) {
        String url = UrlList.SetNotificationUrl(caminfo, algorithmName, value);
        EasyRequest easyRequest = new EasyRequest();
        easyRequest.setPriority(Priority.IMMEDIATE);
        // Both listeners are null and no future is installed, so the request is sent without
        // waiting and its outcome is not reported to the caller.
        easyRequest.get(url, caminfo.GetUserName(), caminfo.GetIPCamPassWord(), null, null);
    }

    public NetworkResponse requestChangeAdminPassword(Caminfo caminfo, String adminPass, String oldPass) {
        RequestFuture<NetworkResponse> future = RequestFuture.newFuture();
        String url = UrlList.GetChangeAdminPasswordUrl(caminfo, adminPass);
        EasyRequest easyRequest = new EasyRequest();
        // Signs in as the fixed user admin with oldPass instead of the Caminfo credentials, and
        // waits with no timeout.
        easyRequest.get(url, "admin", oldPass, future, future);
        if( future != null ){
            try {
                return future.get();
            }
            catch (InterruptedException|ExecutionException e) {
                Timber.w(e);
            }
        }
        return null;
    }

    public NetworkResponse requestChangeUserPassword(Caminfo caminfo, String userPass, String oldPass) {
        RequestFuture<NetworkResponse> future = RequestFuture.newFuture();
        String url = UrlList.GetChangeDefaultUserPasswordUrl(caminfo, userPass);
        EasyRequest easyRequest = new EasyRequest();
        // Also signs in as admin with oldPass, whichever user password is being changed.
        easyRequest.get(url, "admin", oldPass, future, future);
        if( future != null ){
            try {
                return future.get();
            }
            catch (InterruptedException|ExecutionException e) {
                Timber.w(e);
            }
        }
        return null;
    }

    public NetworkResponse requestGetOnlineUser(Caminfo caminfo){
        String url = UrlList.GetOnlineUserUrl(caminfo);
        // Null listeners select the blocking path with the default 10-second limit.
        return getCgi(caminfo, url, null, null, Priority.IMMEDIATE);
    }

    public NetworkResponse requestRL3DevInfo(Caminfo caminfo){
        String url = UrlList.GetRL3DevInfoUrl(caminfo);
        // Uses a shorter 3000 ms limit than the default.
        return getCgi(caminfo, url, null, null, Priority.IMMEDIATE, 3000);
    }

    public SensorDataList requestSensorCgi(Caminfo caminfo, String param){
        NetworkResponse response;
        SensorDataList sensorData=null;

        Gson gson = new Gson();
        // No request is made while the camera is in a firmware update or after more than five
        // retries; for example, a retry count of 6 returns null.
        if( caminfo.getIsFWUpdate() || (caminfo.getRetryCount() > 5) ){
            return null;
        }
        RequestFuture<NetworkResponse> future = RequestFuture.newFuture();
        new EasyRequest().get(UrlList.GetSensorUrl(caminfo,param), caminfo.GetUserName(), caminfo.GetIPCamPassWord(), future, future);
        try {
            response = future.get();
            if( (response != null) && (response.data != null) ){
                // Decodes the bytes with the platform default charset before Gson maps the JSON
                // onto SensorDataList.
                String str = new String(response.data);
                sensorData = gson.fromJson(str, SensorDataList.class);
            }
        }
        catch (Exception e) {
            // Restores the interrupt flag that the catch would otherwise swallow. JSON parse
            // errors also land in this catch and leave the result null.
            if( e instanceof InterruptedException ){
                Thread.currentThread().interrupt();
            }
            Timber.w(e);
        }
        return sensorData;
    }

    public EventDataList requestEventCgi(Caminfo caminfo, String param) {
        // Uses the same firmware-update and retry-count guard as requestSensorCgi.
        if( caminfo.getIsFWUpdate() || (caminfo.getRetryCount() > 5 ) ){
            return null;
        }

        Gson gson = new Gson();
        EventDataList eventData=null;

        RequestFuture<NetworkResponse> future = RequestFuture.newFuture();
        new EasyRequest().get(UrlList.GetEventUrl(caminfo,param), caminfo.GetUserName(), caminfo.GetIPCamPassWord(), future, future);
        try {
            NetworkResponse response = future.get();
            if( (response != null) && (response.data != null) ){
                String str = new String(response.data);
                // Gson maps the body onto EventDataList, and an empty or missing body leaves the
                // result null.
                eventData = gson.fromJson(str, EventDataList.class);
            }
        }
        catch (Exception e) {
            // Restores the interrupt flag. Request and parse failures are only logged.
            if( e instanceof InterruptedException ){
                Thread.currentThread().interrupt();
            }
            Timber.w(e);
        }

        return eventData;
    }

    public void requestMovePan(Caminfo caminfo, String value){
        String url = UrlList.GetPanMoveUrl(caminfo, value);
        // No-op listeners keep getCgi on the asynchronous path, so the pan command never blocks
        // and its response and errors are discarded.
        getCgi( caminfo, url, response -> {}, e -> {}, Priority.IMMEDIATE );
    }

    public void requestMovePreset(Caminfo caminfo, int value){
        // Only presets 1 to 4 are sent; a value of 0 or 5 returns without any request.
        if( (value <= 0) || (value >= 5) ){
            return;
        }
        String url = UrlList.GetMovePresetUrl(caminfo, value );
        getCgi( caminfo, url, response -> {}, e -> {}, Priority.IMMEDIATE );
    }

    public void requestDewrapMode(Caminfo caminfo, Constsdef.DewrapMode value){
        String param=null;

        // Maps each mode to its CGI parameter value: FishEye to 0, Stretch to 3 and ePTZ to 4.
        switch( value ){
            case FishEye:
                param = "0";
                break;

            case Stretch:
                param = "3";
                break;

            case ePTZ:
                param = "4";
                break;
        }
        String url = UrlList.GetDewrapModeUrl(caminfo, param );
        // Sent asynchronously with no-op listeners, like the pan and preset commands.
        getCgi( caminfo, url, response -> {}, e -> {}, Priority.IMMEDIATE );
    }

    public void requestAnonymousCgi(Caminfo caminfo, Response.Listener<NetworkResponse> listener, Response.ErrorListener errorListener){
        // The URL comes straight from Caminfo rather than from UrlList.
        String url = caminfo.GetPublicAnonymousURL();
        // Nothing is returned, so the response reaches the caller only through the listeners. If
        // both are null, getCgi waits but its result is dropped here.
        getCgi(caminfo, url, listener, errorListener, Priority.IMMEDIATE );
    }

    public void requestCruiseInterval(Caminfo caminfo, Response.Listener<NetworkResponse> listener, Response.ErrorListener errorListener){
        // The URL is taken directly from Caminfo, and the result reaches the caller only through
        // the listeners.
        String url = caminfo.GetCruiseInterval();
        getCgi(caminfo, url, listener, errorListener, Priority.IMMEDIATE );
    }

    public NetworkResponse requestIdmWizardEnabled(Caminfo caminfo){
        String url = UrlList.GetIdmWizardEnabledUrl(caminfo);
        // Waits at most 3000 ms and returns null on timeout or error.
        return getCgi(caminfo, url, null, null, Priority.IMMEDIATE, 3000);
    }

    public NetworkResponse requestGetIpcamName(Caminfo caminfo) {
        String url = UrlList.GetIpcamName(caminfo);
        // Waits at most 3000 ms, like requestIdmWizardEnabled.
        return getCgi(caminfo, url, null, null, Priority.IMMEDIATE, 3000);
    }

    public NetworkResponse requestCheckCurrent(Caminfo caminfo, String url, String param, Response.Listener<NetworkResponse> listener, Response.ErrorListener errorListener) {
        // The caller supplies the URL, and param is posted as a form-encoded body.
        return postCgi(caminfo, url, param, listener, errorListener, Priority.IMMEDIATE, "application/x-www-form-urlencoded");
    }

    public NetworkResponse requestFWUpdate(Caminfo caminfo, String url, Response.Listener<NetworkResponse> listener, Response.ErrorListener errorListener) {
        // Posts a fixed form body, action=update with AutoUpgradeFW=1, to the URL the caller
        // supplies.
        String param = "action=update&AutoUpgradeFW=1";
        return postCgi(caminfo, url, param, listener, errorListener, Priority.IMMEDIATE, "application/x-www-form-urlencoded");
    }
}
