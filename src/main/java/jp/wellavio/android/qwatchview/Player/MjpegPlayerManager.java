/*
 * Streams MJPEG video from the current camera into an MjpegView. The caller first runs prepare to
 * attach the view and set its resolution, then play. play retries the camera's auth check on a
 * background thread once per second and, on success, runs the DoRead task. DoRead opens an
 * authenticated HTTP GET and hands the response body to the view as an MjpegInputStream. The HTTP
 * client that DoRead creates is kept in a field so stop can shut down its connections, and
 * progress and failures go to the PlayerCallback set on the base class.
 */
package jp.wellavio.android.qwatchview.Player;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.camera.simplemjpeg.MjpegInputStream;
import com.camera.simplemjpeg.MjpegView;

import java.io.IOException;
import java.net.URI;

import jp.wellavio.android.qwatchview.Activity.MainActivityQwatchview;
import jp.wellavio.android.qwatchview.Common.CamManager;
import jp.wellavio.android.qwatchview.Common.Caminfo;

import org.apache.http.HttpResponse;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.params.HttpConnectionParams;

import timber.log.Timber;

/**
 * Provides API for MJPEG player
 */

public class MjpegPlayerManager extends BasePlayerManager {

    /**
     * Set by DoRead on API levels up to 22; stop shuts down its connection manager and clears it.
     */
    public DefaultHttpClient DoReadhttpclient=null;
    /**
     * Set by DoRead on API levels above 22 instead, and handled the same way by stop.
     */
    public CloseableHttpClient DoReadClosableHttpClient=null;
    CamManager CAMM ;

    MjpegView mjpegView;

    /**
     * ctx must be a MainActivityQwatchview or the cast throws ClassCastException; the camera
     * manager it returns supplies camera info and credentials for the later calls.
     */
    public MjpegPlayerManager(Context ctx) {
        CAMM = ((MainActivityQwatchview)ctx).GetCamManager();
    }

    /**
     * Must run before play, setVideoSize or stop, which use mjpegView without a null check. The
     * resolution is left unchanged when no camera is current.
     */
    public void prepare(MjpegView mjpegView) {
        this.mjpegView = mjpegView;
        this.mjpegView.requestFocus();
        Caminfo caminfo=CAMM.GetCurrentCaminfo();
        if(caminfo != null) {
            this.mjpegView.setResolution(caminfo.GetResolutionX(), caminfo.GetResolutionY());
        }
    }

    /**
     * Resets zoom to 1.0 and the layout offset to 0,0 before passing the new x by y surface size,
     * so the resized frame starts unzoomed and unshifted.
     */
    public void setVideoSize(int rotate, int x, int y){
        this.mjpegView.setZoom(1.0f);
        this.mjpegView.resetVideoLayout(0,0);
        if (rotate==0) {
            this.mjpegView.surfaceChanged(null, 0, x, y);
        }else{
            this.mjpegView.surfaceChanged(null, 0, x, y);
        }
        this.mjpegView.setDisplayMode(4);
    }

    /**
     * mCallback must be set first, because it is called here and from the thread without a null
     * check. Prepared is reported only when the view is not already streaming.
     */
    public void play(final String url,final int RETRY_CNT) {
        if (! mjpegView.isStreaming()) {
            mCallback.onPlayerPrepared();
        }
        // Each attempt waits one second, then needs a current camera that passes CheckAuth and a
        // view; the first such attempt starts DoRead and ends the thread. With RETRY_CNT 3 and
        // auth always failing, the thread waits about 3 seconds and then reports
        // PLAYER_ERROR_OTHER; with 0 or less it reports the error at once.
        new Thread(() -> {
            int recheck=0;
            while (recheck < RETRY_CNT) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    Timber.w(e);
                }
                Caminfo camInfo = CAMM.GetCurrentCaminfo();
                if (camInfo != null && camInfo.CheckAuth(this)) {
                    if (mjpegView != null) {
                        new DoRead().execute(url);
                        return;
                    }
                }
                else{
                    Timber.e("CheckAuth failure!");
                }
                recheck++;
            }
            mCallback.onPlayerError(PlayerCallback.PLAYER_ERROR_OTHER, 0);
        }).start();
    }

    /**
     * Runs the HTTP request off the UI thread, then attaches the result to the view in
     * onPostExecute on the UI thread.
     */
    public class DoRead extends AsyncTask<String, Void, MjpegInputStream> {
        @Override
        protected MjpegInputStream doInBackground(String... url) {

            // The current camera is read again here; if none is current by now, these calls throw
            // NullPointerException.
            UsernamePasswordCredentials creds = new UsernamePasswordCredentials(CAMM.GetCurrentCaminfo().GetUserName(), CAMM.GetCurrentCaminfo().GetIPCamPassWord());
            CredentialsProvider credentialProvider = null;
            AuthScope authScope = new AuthScope(CAMM.GetCurrentCaminfo().GetIPAddress(), CAMM.GetCurrentLiveCamHTTPPort());
            Timber.d("1. Sending http request" + url[0]);

            HttpResponse res =null;
            try {
                // Each branch stores its client in its field before execute, so stop can shut it
                // down; only the older client gets the explicit 5000 ms connection timeout.
                if(Build.VERSION.SDK_INT > 22) {
                    HttpGet httpget=new HttpGet(URI.create( url[0]));
                    credentialProvider = new BasicCredentialsProvider();
                    credentialProvider.setCredentials(authScope, creds);
                    DoReadClosableHttpClient = HttpClientBuilder.create().setDefaultCredentialsProvider(credentialProvider).build();
                    res = DoReadClosableHttpClient.execute(httpget);
                }
                else {
                    DoReadhttpclient = new DefaultHttpClient();

                    DoReadhttpclient.getCredentialsProvider().setCredentials(authScope, creds);
                    HttpConnectionParams.setConnectionTimeout(DoReadhttpclient.getParams(), 5000);

                    HttpGet httpget = new HttpGet(URI.create(url[0]));
                    res = DoReadhttpclient.execute(httpget);
                }
                Timber.d("2. Request finished, status = " + res.getStatusLine().getStatusCode());
                // A 401 means the credentials were rejected; it yields null just like a connection
                // failure, so onPostExecute reports buffering.
                if (res.getStatusLine().getStatusCode() == 401) {
                    return null;
                }
                // The stream reads the open response body directly, so the connection stays open
                // while the view plays.
                return new MjpegInputStream(res.getEntity().getContent());
            } catch (ClientProtocolException e) {
                //Error connecting to camera
                Timber.w(e);
                Timber.d("Request failed-ClientProtocolException", e);
            } catch (IOException e) {
                //Error connecting to camera
                Timber.w(e);
                Timber.d("Request failed-IOException", e);
            }

            return null;
        }

        @Override
        protected void onPostExecute(MjpegInputStream result) {
            if(result==null)
            {
                Timber.i("timeout !!!");
                if(mCallback != null){
                    mCallback.onPlayerBuffering();
                }
            }
            mjpegView.setSource(result);
            if (result != null) {
                result.setSkip(1);
            }
            mjpegView.setDisplayMode(4);
            if(mCallback != null){
                mCallback.onRequestSizeChange();
                mCallback.onPlayerStart();
            }
        }
    }


    /**
     * Does nothing unless the view is streaming. The client released is the one for the current
     * API level, matching the branch DoRead used.
     */
    public void stop() {
        if (mjpegView.isStreaming()) {
            mjpegView.stopPlayback();
            if(Build.VERSION.SDK_INT > 22) {
                if (DoReadClosableHttpClient != null) {
                    DoReadClosableHttpClient.getConnectionManager().shutdown();
                    DoReadClosableHttpClient = null;
                }
            }
            else {
                if (DoReadhttpclient != null) {
                    DoReadhttpclient.getConnectionManager().shutdown();
                    DoReadhttpclient = null;
                }
            }
        }
    }


    public void setMute(boolean on) {

    }
}
