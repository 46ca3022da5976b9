/*
 * Base for Volley requests that answer an HTTP Digest challenge. The first attempt carries no
 * challenge, so getHeaders returns an empty map. When the server replies 401, DigestRetryPolicy
 * stores the response headers through setChallengeHeader and lets Volley retry. On the next
 * attempt getHeaders builds an Authorization header from the WWW-Authenticate challenge with
 * Apache DigestScheme, using the stored user and password. Subclasses supply response parsing and
 * delivery.
 */
package jp.wellavio.android.wificonnect.help;

import android.os.Build;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.auth.AuthenticationException;
import org.apache.http.auth.Credentials;
import org.apache.http.auth.MalformedChallengeException;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.auth.DigestScheme;
import org.apache.http.message.BasicHeader;

/**
 * ダイジェスト認証が使えるコンストラクタ追加、リトライ処理適用
 */
public abstract class DigestRequestBasis<T> extends Request<T> {

	private final String mUrl;
	private final String mUser;
	private final String mPass;
	/**
	 * Response headers from the last 401; null until the first challenge arrives.
	 */
	private Map<String,String> mChallengeHeader;


    public DigestRequestBasis(int method, String url, String user, String pass, Response.ErrorListener listener) {
        super(method, url, listener);
        mUrl =url;
        mUser=user;
        mPass=pass;
        setRetryPolicy(new DigestRetryPolicy(this));
    }


    @Override
	public Map<String, String> getHeaders() throws AuthFailureError {
    	// Until a challenge is stored, this empty map is returned, which also leaves out the
    	// headers from super.getHeaders.
    	Map<String, String> digestHeaders = new HashMap<String, String>();
    	Header authHeader = null;
        if (mChallengeHeader != null) {
        	// WWW-Authenticateヘッダからダイジェスト認証情報を生成
    		String uri = "";
    		try {
				URL parsedUrl = new URL(mUrl);
				uri = parsedUrl.getFile();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
    		// This request is never sent; it only supplies the GET method and the URI that the
    		// digest is computed over.
    		HttpUriRequest dummyRequest = new HttpGet(uri);
    		Credentials credentials = new UsernamePasswordCredentials(mUser,mPass);
    		try {
    			// Both branches parse the challenge and compute the header the same way.
    			if (Build.VERSION.SDK_INT > 22) {     // Android 6.0（M）以降
    				DigestScheme digest = new DigestScheme();
    				digest.processChallenge(new BasicHeader("WWW-Authenticate", mChallengeHeader.get("WWW-Authenticate")));
    				authHeader = digest.authenticate(credentials, dummyRequest);
    			} else {
    				DigestScheme digest = new DigestScheme();
    				digest.processChallenge(new BasicHeader("WWW-Authenticate", mChallengeHeader.get("WWW-Authenticate")));
    				authHeader = digest.authenticate(credentials, dummyRequest);
    			}
    		} catch (MalformedChallengeException e) {
    			e.printStackTrace();
    		} catch (AuthenticationException e) {
    			e.printStackTrace();
    		}
    		// A challenge that cannot be parsed, or a failed digest, leaves authHeader null and
    		// fails the request here.
    		if (authHeader == null) {
    			throw new AuthFailureError("Digest authentication header could not be created");
    		}
    		// The base headers are copied first, so the digest Authorization and the keep-alive
    		// entry override any of the same name.
    		digestHeaders = new HashMap<>(super.getHeaders());
    		digestHeaders.put(authHeader.getName(), authHeader.getValue());
    		digestHeaders.put("Connection","Keep-Alive");

        }
    	return digestHeaders;
    }


	/**
	 * ダイジェスト認証用ヘッダ保持メソッド
	 * @param headers ダイジェスト認証用ヘッダ
	 */
	public void setChallengeHeader(Map<String, String> headers) {
		mChallengeHeader = headers;
	}

	/*
	 * リトライ処理用
	 */

	/**
	 * ダイジェスト認証・リトライ処理用クラス
	 */
	class DigestRetryPolicy extends DefaultRetryPolicy {

		/** デフォルトのリトライ回数 */
		private final static int CONNECTION_RETRY_COUNT = 3;
		/** デフォルトのタイムアウト(ミリ秒) */
		private final static int CONNECTION_TIMEOUT = 10 * 1000;

		/** リトライ処理間隔（指定可能時間） */
		protected long mInterval;
		/** リクエスト */
		private Request<?> mRequest;

		/**
		 * デフォルトコンストラクタ
		 * @param timeout
		 * @param retryCount
		 * @param multiplier
		 */
		public DigestRetryPolicy(int timeout, int retryCount, float multiplier) {
			// In Volley's DefaultRetryPolicy, each retry adds timeout times multiplier to the
			// current timeout. With the default multiplier of 1 the attempts wait 10000, 20000,
			// 40000 and 80000 ms.
			super(timeout, retryCount, multiplier);
			mInterval = 3000;			// リトライ間隔 3秒
		}

		/**
		 * コンストラクタ
		 * リトライ処理のデフォルト値を設定
		 * @param request
		 */
		public DigestRetryPolicy(Request<?> request) {
			// Three retries allow four attempts in all, and the 401 retry draws from the same
			// count.
			this(CONNECTION_TIMEOUT, CONNECTION_RETRY_COUNT, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
			mRequest = request;
		}

		/**
		 * コンストラクタ
		 * @param interval リクエストをリトライする際の間隔(ミリ秒単位)
		 */
		public DigestRetryPolicy(long interval) {
			// This constructor leaves mRequest unset; only the Request constructor stores it.
			this(CONNECTION_TIMEOUT, CONNECTION_RETRY_COUNT, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
			mInterval = interval;
		}

		/**
		 * On a 401, the challenge headers are stored and super.retry counts the attempt.
		 * A 5xx error is thrown at once. Other errors wait mInterval,
		 * and super.retry then throws once the retries are used up. A null networkResponse goes
		 * straight to super.retry.
		 */
		@Override
		public void retry(VolleyError error) throws VolleyError {

			// 未認証時は401のエラーとなり、NetworkResponse#header に詳細（ダイジェスト情報）が格納される
			NetworkResponse response = error.networkResponse;
			if (null != response) {
				// The 401 retry does not wait, so the challenge is answered at once.
				if (response.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
					// WWW-Authenticateヘッダからダイジェスト認証情報を生成
					DigestRequestBasis.this.setChallengeHeader(error.networkResponse.headers);
					super.retry(error);
				} else if (response.statusCode >= 500 && response.statusCode < 600) {
					// サーバーエラー 500～（サーバ側で処理を訂正する必要がある為、リトライは行わない）
					throw error;		// 例外をスロー
				} else {

					// リクエストの有無（リクエストが無ければエラー）
					if (mRequest.isCanceled()) {
						// 例外をスロー(リクエスト無し)
						throw error;
					} else {
						// 最大３回リトライを実施
						if (0 < this.mInterval) {
							try {
								// Blocks the Volley network thread that is running the retry; an
								// interrupt just ends the wait early.
								Thread.sleep(mInterval);					// リトライ間隔
							} catch (InterruptedException e) { }
						}
						super.retry(error);
					}
				}
			} else {
				// No response, as on a timeout or a connection failure, is retried without
				// waiting.
				super.retry(error);
			}
		}
	}

	@Override
	protected abstract Response<T> parseNetworkResponse(NetworkResponse response);

	@Override
	protected abstract void deliverResponse(T response);
}
