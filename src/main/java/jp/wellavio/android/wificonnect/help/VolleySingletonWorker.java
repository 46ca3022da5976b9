/*
 * Builds and holds one Volley RequestQueue for the whole process, whose HTTPS connections trust
 * the device CA store plus any X.509 certificates saved as .crt files in the app's private
 * storage. The queue is created lazily on the first addToRequestQueue and rebuilt by refreshVolley
 * after new certificate files arrive. The start, stop and cancel methods act on that shared queue
 * and do nothing before it exists. Building the socket factory also replaces the process-wide
 * default hostname verifier of HttpsURLConnection.
 */
package jp.wellavio.android.wificonnect.help;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Enumeration;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class VolleySingletonWorker {
    /**
     * Static, so every instance of this class shares one queue; it stays null until
     * getRequestQueue or refreshVolley builds it.
     */
    private static RequestQueue sRequestQueue = null;
    private static final String TAG = "DefaultRequest";
    /**
     * Captured when the class is initialised, before any verifier set below replaces the default,
     * so the custom verifier delegates to the platform one rather than to an earlier custom one.
     */
    private static final HostnameVerifier sDefaultHostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

    private RequestQueue getRequestQueue(Context context) {
            if (sRequestQueue == null) {
                SSLSocketFactory newSslSocketFactory = getSSLSocketFactory(context);
                // When getSSLSocketFactory fails it returns null, and HurlStack then leaves
                // connections on their default socket factory.
                sRequestQueue = Volley.newRequestQueue(context, new HurlStack(null, newSslSocketFactory));
            }
        return sRequestQueue;
    }

    public void refreshVolley(Context context){
        //現在のVolleyも存在するかも知れない処理をキャンセル
        CancelPendingRequests();
        RequestQueueStop();
        //リクエストキューをサーバ証明書の新しいもので初期化
        sRequestQueue = null;
        SSLSocketFactory newSslSocketFactory = getSSLSocketFactory(context);
        sRequestQueue = Volley.newRequestQueue(context, new HurlStack(null, newSslSocketFactory));
    }

    public <T> void addToRequestQueue(Context context, Request<T> request, String tag) {
        // A null or empty tag falls back to DefaultRequest, the same tag the two-argument overload
        // uses, so CancelPendingRequests with that tag removes both kinds.
        request.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue(context).add(request);
    }

    public <T> void addToRequestQueue(Context context, Request<T> request) {
        request.setTag(TAG);
        getRequestQueue(context).add(request);
    }

    /**
     * Volley.newRequestQueue already starts the queue, so this is only needed after
     * RequestQueueStop.
     */
    public void RequestQueueStart() {
        if (sRequestQueue != null) {
            sRequestQueue.start();
        }
    }

    public void RequestQueueStop() {
        if (sRequestQueue != null) {
            sRequestQueue.stop();
        }
    }

    public void CancelPendingRequests(Object tag) {
        if (sRequestQueue != null) {
            sRequestQueue.cancelAll(tag);
        }
    }

    public void CancelPendingRequests() {
        if (sRequestQueue != null) {
            // The filter accepts every request, so all queued and in-flight requests are cancelled
            // whatever their tag.
            sRequestQueue.cancelAll(new RequestQueue.RequestFilter() {
                @Override
                public boolean apply(Request<?> request) {
                    return true;
                }
            });
        }
    }

    /* *
    *  証明書を生成する
    *
    * */
    private SSLSocketFactory getSSLSocketFactory(Context context) {
        try {

            // Sets the default verifier for every HttpsURLConnection in the process, on each call:
            // the loopback address and one fixed host name are accepted by name, and any other
            // host goes to the platform verifier.
            HttpsURLConnection.setDefaultHostnameVerifier(
                new HostnameVerifier() {
                    @Override
                    public boolean verify(String s, SSLSession sslSession) {
                        if (s.equals("127.0.0.1")) return true;
                        if (s.equals("device-portal.example")) return true;
                        return sDefaultHostnameVerifier.verify(s, sslSession);
                    }
                });

            // KeyStoreインスタンスの生成
            KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with null input creates an empty store, which the loops below fill.
            trusted.load(null, null);

            // Android デフォルトのKeyStoreを、上記KeyStoreに登録
            KeyStore androidCAStore = KeyStore.getInstance("AndroidCAStore");
            // AndroidCAStore holds the system and user-installed CA certificates; each is copied
            // under its own alias.
            androidCAStore.load(null);
            Enumeration<String> aliases = androidCAStore.aliases();
            while (aliases.hasMoreElements()) {
                String alias = aliases.nextElement();
                Certificate ca = androidCAStore.getCertificate(alias);
                trusted.setCertificateEntry(alias, ca);
            }

            //----------------------------------------
            // トラスト情報を登録
            //----------------------------------------
            String[] fileNames = context.fileList();
            // fileList names every file in the app's private files directory; only names
            // containing .crt are parsed, and others are opened and closed unused.
            for (int i=0; i<fileNames.length; i++) {
                // 証明書を読込
                FileInputStream inStream = context.openFileInput(fileNames[i]);

                if (fileNames[i].contains(".crt") && inStream != null) {

                    byte[] bytes = new byte[inStream.available()];
                    inStream.read(bytes);
                    inStream.close();

                    ByteArrayInputStream sslCert = new ByteArrayInputStream(bytes);
                    // 証明書の読込
                    CertificateFactory cf = CertificateFactory.getInstance("X.509");

                    try {
                        Certificate ca = cf.generateCertificate(sslCert);
                        // The alias uses the file's index in fileList, so the file at index 2
                        // becomes BX-RL32; a file that does not parse as X.509 is skipped without
                        // stopping the loop.
                        trusted.setCertificateEntry("BX-RL3" + i, ca);
                    } catch (CertificateException e) { }
                } else {
                    inStream.close();
                }
            }

            // TrustManagerの生成
            TrustManagerFactory factory = TrustManagerFactory.getInstance(
                    TrustManagerFactory.getDefaultAlgorithm());
            // The resulting trust managers accept server chains that lead to a certificate in this
            // store, whether a copied CA or a saved file.
            factory.init(trusted);

            // SSLSocketFactoryの生成
            SSLContext context2 = SSLContext.getInstance("TLS");
            // No key managers and no random source are passed, so no client certificate is offered
            // and the platform default randomness is used.
            context2.init(null, factory.getTrustManagers(), null);
            SSLSocketFactory sf = context2.getSocketFactory();

            return sf;

        } catch (Exception e) {
            // Any failure while building the store or context is printed, and the method returns
            // null instead of throwing.
            e.printStackTrace();
        }
        return null;
    }


    /* *
    *  全ての証明書を信頼するSSLSocketFactoryを生成する
    *
    * */
    public static SSLSocketFactory getSSLSocketFactoryEmpty() {
        try {

            HttpsURLConnection.setDefaultHostnameVerifier(
                    new HostnameVerifier() {
                        @Override
                        public boolean verify(String s, SSLSession sslSession) {
                            return true;
                        }
                    });

            // Create a trust manager that does not validate certificate chains
            TrustManager[] trustAllCerts = new TrustManager[] {
                new X509TrustManager() {
                    public X509Certificate[] getAcceptedIssuers() {
                        return new X509Certificate[0];
                    }
                    public void checkClientTrusted(X509Certificate[] certs, String authType) throws CertificateException {
                    }
                    public void checkServerTrusted(X509Certificate[] certs, String authType) throws CertificateException {
                    }
                }
            };

            // SSLContextインスタンスの生成
            SSLContext context2 = SSLContext.getInstance("TLS");
            context2.init(null, trustAllCerts, null);
            SSLSocketFactory sf = context2.getSocketFactory();

            // Install the all-trusting socket factory as the default
            HttpsURLConnection.setDefaultSSLSocketFactory(sf);

            return sf;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
