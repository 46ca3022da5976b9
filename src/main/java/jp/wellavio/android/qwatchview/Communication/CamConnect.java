/*
 * Sends HTTP GET and POST requests to a camera on a worker thread using Apache HttpClient, with
 * the builder-made client above API level 22 and DefaultHttpClient at 22 and below. Each get and
 * post overload builds a CamCtrlThread, starts it, waits up to twice the timeout plus 1000 ms,
 * then reads the thread's status code. The thread holds the caller's lock object for the whole
 * exchange, so calls that share one lock run one at a time. Results come back through outer
 * fields: text bodies into strret and byteret, and images through the thread's bitmap, which the
 * URL-based get copies for getsnapshot. A POST with no prebuilt request reads a named app asset
 * and uploads it as a multipart form.
 */
package jp.wellavio.android.qwatchview.Communication;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.LinkedList;

import javax.net.ssl.SSLContext;

import jp.wellavio.android.qwatchview.Activity.MainActivityQwatchview;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.StatusLine;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.config.ConnectionConfig;
import org.apache.http.config.SocketConfig;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;

import timber.log.Timber;

public class CamConnect{

	/**
	 * Used at API level 22 and below, while httpClient is used above it; both are written by the
	 * worker thread and set to null after a successful exchange.
	 */
	private DefaultHttpClient       httpOldClient        = null;
	private CloseableHttpClient     httpClient            = null;
	
	/**
	 * readFWData appends one array per asset read, and the upload body is always taken from the
	 * first entry.
	 */
	private LinkedList<byte[]>      FWDataList = null;
    
    /**
     * Created on the first image decode and reused for every later decode by this instance.
     */
    private BitmapFactory.Options options = null;
    
    /**
     * Byte count from the asset's available(), reported as the length of the uploaded file part.
     */
    private int FWDataSize = 0;
    
    /**
     * strret and byteret change only on a 200/206 text response, so after a failed or image
     * request they still hold an earlier body.
     */
    private String    strret = "";
    private byte[]    byteret = new byte[0];

    /**
     * Written only by the URL-based get; can be null when the response was not an image or the
     * thread had not finished.
     */
    private Bitmap bmp = null;

	public static final int connect_timeout = 5000;
	/**
	 * Selects the branch in CamCtrlThread.run; any other value sends nothing and leaves the status
	 * code at 0.
	 */
	public static final int connecttype_get = 1;
	public static final int connecttype_post = 2;

	/**
	 * Shuts down only the client that matches the running API level, then drops the reference.
	 */
	@Override
	protected void finalize() throws Throwable {
		try {
            super.finalize();
        } finally {
            // httpClientを明示的に開放
    		if(Build.VERSION.SDK_INT > 22){
        		if (httpClient != null) {
    				httpClient.getConnectionManager().shutdown();
        		}
        		httpClient = null;
    		}else{
        		if (httpOldClient != null) {
        			httpOldClient.getConnectionManager().shutdown();
        		}
        		httpOldClient = null;
    		}
        }
    }
	/**
	 * The thread's url slot is given "", so the address comes from hget's own URI. With timeout
	 * 5000 the caller waits at most 5000*2+1000 = 11000 ms; with 0 or less it does not wait at
	 * all, and getResponseCode will then usually find code 0 and abort the request.
	 */
	public int get(HttpGet hget,String url, String basicid, Object sync, int timeout) {
		CamCtrlThread CamCtrlThreadGet = new CamCtrlThread("",url,basicid, timeout, sync,null,null,null, hget, null, connecttype_get);
		// スレッド作成
		CamCtrlThreadGet.start();
		Thread th = CamCtrlThreadGet;
		if (timeout > 0) {
			try {
				// タイムアウト値の２倍+1000msecでスレッドのjoin()
				th.join((timeout * 2) + 1000);
			} catch (InterruptedException e) {
				Timber.w(e);
			}
		}

		// If the join ran out while the thread is still working, the code may still be 0, and this
		// call aborts the request and waits 500 ms more.
		return CamCtrlThreadGet.getResponseCode();
	}
	/**
	 * Same wait rule as the other get, except that with timeout 0 or less it returns 0 at once and
	 * leaves the request running. Afterwards the decoded image is copied from the thread so
	 * getsnapshot can return it. The copy is taken even if the thread is still running, so it can
	 * be null.
	 */
	public int get(String url, String basicid, String basicpw, Object sync, int timeout) {
		CamCtrlThread CamCtrlThreadGet = new CamCtrlThread(url, basicid, basicpw, timeout, sync,null,null,null, null, null, connecttype_get);
		// スレッド作成
		CamCtrlThreadGet.start();
		Thread th = CamCtrlThreadGet;
		if (timeout > 0) {
			try {
				// タイムアウト値の２倍+1000msecでスレッドのjoin()
				th.join((timeout * 2) + 1000);
			} catch (InterruptedException e) {
				Timber.w(e);
			}
		}
		bmp = CamCtrlThreadGet.getSnapshotImg();
		// Without a wait the request is left to run: asking for its code now would abort it.
		return timeout > 0 ? CamCtrlThreadGet.getResponseCode() : 0;
	}
	/**
	 * Updated only by the URL-based get; the other get and both posts leave it unchanged.
	 */
	public Bitmap getsnapshot(){
		return bmp;
	}
	/**
	 * urlbody fills the thread's multipart boundary slot and filename names an asset. con must be
	 * a MainActivityQwatchview, because the thread's constructor casts it.
	 */
	public int post(String url, String basicid, String basicpw,Context con, String urlbody, String filename, Object sync, int timeout) {
		CamCtrlThread CamCtrlThreadGet = new CamCtrlThread(url, basicid, basicpw, timeout, sync,con, urlbody, filename, null, null, connecttype_post);
		// スレッド作成
		CamCtrlThreadGet.start();
		Thread th = CamCtrlThreadGet;
		if (timeout > 0) {
			try {
				// タイムアウト値の２倍+1000msecでスレッドのjoin()
				th.join((timeout * 2) + 1000);
			} catch (InterruptedException e) {
				Timber.w(e);
			}
		}

		return CamCtrlThreadGet.getResponseCode();
	}
	/**
	 * The prebuilt request is sent as given with no asset read. The credential slots are empty
	 * strings, so the client is built with empty credentials.
	 */
	public int post(HttpPost httpPost, Object sync, int timeout) {
		CamCtrlThread CamCtrlThreadGet = new CamCtrlThread("","","",timeout, sync,null, "", "", null, httpPost, connecttype_post);
		// スレッド作成
		CamCtrlThreadGet.start();
		Thread th = CamCtrlThreadGet;
		if (timeout > 0) {
			try {
				// タイムアウト値の２倍+1000msecでスレッドのjoin()
				th.join((timeout * 2) + 1000);
			} catch (InterruptedException e) {
				Timber.w(e);
			}
		}

		return CamCtrlThreadGet.getResponseCode();
	}
	/**
	 * Decoded by ByteArrayOutputStream.toString, which uses the platform default charset.
	 */
	public String getData(){
		return strret;
	}
	/** The last text body as received (getData's bytes before decoding). */
	public byte[] getDataBytes(){
		return byteret;
	}

	//ここからCamCtrlのためのスレッド
	// 通信接続用のスレッドクラス
	class CamCtrlThread extends Thread {
		/**
		 * Cast from the Context argument; it is used only to open assets on the upload path.
		 */
		MainActivityQwatchview cn = null;
		private HttpGet                 hReq = null;
		private HttpPost                hPos = null;
		/**
		 * Image decoded by this thread; the outer get copies it after the join.
		 */
		private Bitmap bmp = null;
		private int type = 0;

		private String user = "";
		private String pass = "";
        private String url = "";
		/**
		 * 0 means no status yet. A real HTTP status replaces it, and any IOException sets 408.
		 */
		private int    ResponseCode = 0;
		private int timeout;
		/**
		 * Every request sharing this object is serialized by the synchronized block in run.
		 */
		private Object lock;
		/**
		 * Passed to MultipartEntity as the boundary for the upload body.
		 */
		private String boundary = "";
        private String filename = "";

		// 変数はコンストラクタでセット
		public CamCtrlThread(String url,String user, String pass,int timeout, final Object lock,Context con, String boundary, String filename, HttpGet hget, HttpPost hpost,int type) {
			this.url = url;
			this.user = user;
			this.pass = pass;
			this.timeout = timeout;
			this.lock = lock;
			this.type = type;
			this.boundary = boundary;
			this.filename = filename;
			
			if(hget   != null)this.hReq = hget;
			if(hpost   != null)this.hPos = hpost;

			// A Context of another type throws ClassCastException here, in the caller's thread;
			// null passes through.
			cn = (MainActivityQwatchview)con;
		}

		@Override
		public void run() {

			// With no lock the thread ends at once and the caller sees code 0.
			if (lock == null)
				return;

			// SYNC
			synchronized (lock) {
				HttpEntity resEntity;

				// レスポンスを取得
				HttpResponse response = null;

				try {
                    switch(type){
                        case connecttype_get:
							if(hReq == null)
								hReq = new HttpGet(url);
							if(Build.VERSION.SDK_INT >22){
								httpClient = SetAuthenticator(user, pass, hReq.getURI().getHost(), hReq.getURI().getPort(), timeout);
								// A null client means a missing credential or host, or a build
								// failure; the thread ends with code 0.
								if(httpClient == null){
									return;
								}
								if (hReq != null) {
									response = httpClient.execute(hReq);
								}
							}else{
								httpOldClient = SetAuthenticatorOld(user, pass, hReq.getURI().getHost(), hReq.getURI().getPort(), timeout);
								if(httpOldClient == null){
									return;
								}
								if (hReq != null) {
									response = httpOldClient.execute(hReq);
								}
							}
							break;
                        case connecttype_post:

							// No prebuilt request, so a firmware-style multipart body is built
							// from the asset named by filename.
							if(hPos == null){

								hPos = new HttpPost(url);

								if(Build.VERSION.SDK_INT >22){
									httpClient = SetAuthenticator(user, pass, hPos.getURI().getHost(), hPos.getURI().getPort(), timeout);
									if(httpClient == null){
										return;
									}
									// ReadPostFile must run before the body is built, because
									// FWDataList.getFirst below needs the asset bytes loaded.
									ReadPostFile(filename);
								}else{
									httpOldClient = SetAuthenticatorOld(user, pass, hPos.getURI().getHost(), hPos.getURI().getPort(), timeout);
									if(httpOldClient == null){
										return;
									}
									ReadPostFile(filename);
								}

								// The length override reports the asset's available() size rather
								// than the array length.
								ByteArrayBody upfirm = new ByteArrayBody(FWDataList.getFirst(),
										filename) {
									@Override
									public long getContentLength() {
										return FWDataSize;
									}
								};

								StringBody upflag = null;
								try {
									//update common
									upflag = new StringBody("UPGRADE");
								} catch (UnsupportedEncodingException e) {
									Timber.w(e);
								}

								// BROWSER_COMPATIBLE mode with the caller's boundary; the parts
								// are the "UPGRADE" flag, then the file bytes.
								MultipartEntity reqContent = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE, boundary ,null);

								hPos.addHeader("Accept-Language", "ja-jp");
								hPos.addHeader("Accept-Encoding", "gzip, deflate");
								hPos.addHeader("Accept", "*/*");

								//update common
								reqContent.addPart("UpgradeFW", upflag);
								reqContent.addPart("binary", upfirm);

								hPos.setEntity(reqContent);
							}else{
								if(Build.VERSION.SDK_INT >22){
									httpClient = SetAuthenticator(user, pass, hPos.getURI().getHost(), hPos.getURI().getPort(), timeout);
									if(httpClient == null){
										return;
									}
								}else{
									httpOldClient = SetAuthenticatorOld(user, pass, hPos.getURI().getHost(), hPos.getURI().getPort(), timeout);
									if(httpOldClient == null){
										return;
									}
								}
							}
							if(Build.VERSION.SDK_INT >22){
								if (hPos != null && httpClient != null) {
									response = httpClient.execute(hPos);
								}
							}else{
								if (hPos != null && httpOldClient != null) {
									response = httpOldClient.execute(hPos);
								}
							}
							break;
                    }


					// レスポンスコードが200/206のみ正常動作
					if (response != null) {
						StatusLine statusline = response.getStatusLine();
						ResponseCode = statusline.getStatusCode();
					}
					// Any other status returns early; the finally block still shuts the client
					// down, but strret, byteret and bmp are left as they were.
					if (ResponseCode == 200 || ResponseCode == 206){
						// ボディ部分があるなら
						resEntity = response.getEntity();
						if (resEntity != null) {
							// ContentTypeを取得

							Header[]header = response.getHeaders("Content-Type");

							// Only the first Content-Type header is checked. "image/png" without
							// "; charset=utf-8" does not match the PNG branch and is stored as
							// text.
							if (header.length > 0) {
								String contenttype = header[0].getValue();

								// 画像データの場合
								if(contenttype.contains("image/jpeg") || contenttype.contains("octet-stream")){
									// Bitmapに変換
									bmp = getimg(response,resEntity,true);//originalsize
								}else if(contenttype.contains("image/png; charset=utf-8")){
									bmp = getimg(response,resEntity,true);//originalsize
								}else if(contenttype.contains("image/bmp")){
									bmp = getimg(response,resEntity,true);//originalsize
								}else{
									// 本文を文字列として保持
									ByteArrayOutputStream out = new ByteArrayOutputStream();
									// The whole body is buffered in memory before it is copied
									// into strret and byteret.
									resEntity.writeTo(out);
									strret = out.toString();
									byteret = out.toByteArray();
									out.close();

									resEntity.consumeContent();
								}
							}
						}
					}else{
						return;
					}
					// After success the shared client is shut down and the outer fields are
					// cleared so later calls and finalize do not reuse a closed client.
					if(Build.VERSION.SDK_INT >22){
						if (httpClient != null) {
							httpClient.getConnectionManager().shutdown();
						}
					}else{
						if (httpOldClient != null) {
							httpOldClient.getConnectionManager().shutdown();
						}
					}
					if (hReq != null) {
						hReq = null;
					}
					if (hPos != null) {
						hPos = null;
					}
					httpClient = null;
					httpOldClient = null;

				} catch (IOException e) {
					// Every IOException is reported as 408, including refused connections and the
					// abort issued by getResponseCode.
					ResponseCode = 408;	//Timeout
					Timber.w(e);
				}catch (Exception e) {
					Timber.w(e);
				} finally {
					// Covers the early returns and the exception paths, which skip the cleanup
					// above.
					if (httpClient != null) {
						httpClient.getConnectionManager().shutdown();
					}
					if (httpOldClient != null) {
						httpOldClient.getConnectionManager().shutdown();
					}
				}
			}// synchronized
			return;
		}// run()

		// HTTPレスポンスコードを返す
		public int getResponseCode() {
			// Code 0 means no answer yet: the in-flight request of the matching type is aborted
			// and the thread sleeps 500 ms, so the worker can record 408 from the abort before the
			// field is read again.
			if (ResponseCode == 0) {

				if (hReq != null && type == connecttype_get) {
					hReq.abort();
				}else if(hPos != null && type == connecttype_post){
					hPos.abort();
				}

				// レスポンスなし、少しだけ待つ
				try {
					sleep(500);
				} catch (InterruptedException e) {
					Timber.w(e);
				}
			}
			return ResponseCode;
		}

        public Bitmap getSnapshotImg() {
			//snapshot
			return bmp;
		}

		/**
		 * Checks the content type again, buffers the entity with BufferedHttpEntity and decodes
		 * it. large false would scale to 320x240; run always passes true. Any exception is
		 * swallowed and null is returned.
		 */
		private Bitmap getimg(HttpResponse response,HttpEntity resentity, boolean large){
			Bitmap bmpp = null;
			try{
				Header[]header = response.getHeaders("Content-Type");
				if (header.length > 0) {

					String contenttype = header[0].getValue();

					// 画像データの場合
					if(contenttype.contains("image/jpeg") || contenttype.contains("image/bmp") || contenttype.contains("image/png; charset=utf-8") || contenttype.contains("octet-stream")){
						// Bitmapに変換
						InputStream is = new BufferedHttpEntity(resentity).getContent();
						if (is != null){

							if (options == null) {
								options = new BitmapFactory.Options();
								options.inPurgeable = true;
								options.inPreferQualityOverSpeed = true;
							}
							if(large){
								bmpp = BitmapFactory.decodeStream(is, null, options);
							}else{
								bmpp = Bitmap.createScaledBitmap(BitmapFactory.decodeStream(is, null, options), 320, 240, false);
							}
							is.close();
						}
					}
				}
			} catch(Exception e){
			}
			return bmpp;
		}

		/**
		 * Opens the asset once only to read its available() size into FWDataSize, then readFWData
		 * opens it again to read the bytes.
		 */
		private void ReadPostFile(String strfilename){
			// ファイルを読み込む
			AssetManager am = cn.getAssets();
			InputStream assets;
			try {
				assets = am.open(strfilename);
			} catch (IOException e) {
				Timber.w(e);
				assets = null;
			}

			try {
				FWDataSize = assets.available();
				assets.close();
			} catch (IOException e) {
				Timber.w(e);
			}

			readFWData();
		}


		// ユーザ名、パスワードをセットした httpClient 生成
		private DefaultHttpClient SetAuthenticatorOld(String name, String pass, String HostName,
                                                      int port, int timeout){

			// Registers http on port 80 and https on 443 and applies the timeout to both connect
			// and socket reads. Unlike SetAuthenticator, it returns a client even when a
			// credential or the host is null, just without credentials.
			DefaultHttpClient hClient = null;
            KeyStore keyStore;

			try{

				keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
				keyStore.load(null, null);

				SchemeRegistry schemeRegistry = new SchemeRegistry();
				schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
				schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
				BasicHttpParams params = new BasicHttpParams();
				HttpConnectionParams.setSocketBufferSize(params, 4096);
				HttpConnectionParams.setSoTimeout(params, timeout);
				HttpConnectionParams.setConnectionTimeout(params, timeout);
				HttpProtocolParams.setContentCharset(params, "UTF-8");
				HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
				ThreadSafeClientConnManager connectionManager = new ThreadSafeClientConnManager(params, schemeRegistry);
				hClient = new DefaultHttpClient(connectionManager, params);


				if (name != null && pass != null && HostName != null) {

					UsernamePasswordCredentials creds = new UsernamePasswordCredentials(name, pass);        // ユーザ名・パスワードセット
					AuthScope authScope      = new AuthScope(HostName, port);

		                  hClient.getCredentialsProvider().setCredentials(authScope, creds);
				}
			} catch (Exception  e) {
			}
			return hClient;
		}

		// ユーザ名、パスワードをセットした httpClient 生成
		private CloseableHttpClient SetAuthenticator(String name, String pass, String HostName,
				int port, int timeout){

			KeyStore keyStore;
			CloseableHttpClient hClient = null;

			try{
				// keystore作成
				keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
				keyStore.load(null, null);

				SchemeRegistry schemeRegistry = new SchemeRegistry();
				schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
				schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
				if (name != null && pass != null && HostName != null) {

					SocketConfig socketConfig = SocketConfig.custom().build();

					ConnectionConfig connectionConfig = ConnectionConfig.custom()
							.setBufferSize(4096)
							.setCharset(Charset.forName("UTF-8"))
							.build();

					// The same timeout serves as connect timeout and socket read timeout, in
					// milliseconds.
					RequestConfig requestConfig = RequestConfig.custom()
							.setConnectTimeout(timeout)
							.setSocketTimeout(timeout)
							.build();

					UsernamePasswordCredentials creds = new UsernamePasswordCredentials(name, pass);	// ユーザ名・パスワードセット
					AuthScope authScope      = new AuthScope(HostName, port);
					CredentialsProvider credentialsProvider = new BasicCredentialsProvider();

					credentialsProvider.setCredentials(authScope, creds);

					hClient = HttpClientBuilder.create()
							.setDefaultSocketConfig(socketConfig)
							.setDefaultConnectionConfig(connectionConfig)
							.setDefaultRequestConfig(requestConfig)
							.setDefaultCredentialsProvider(credentialsProvider)
							.build();

				}
			} catch (Exception  e) {
			}
			return hClient;
		}

		/**
		 * Reads the asset named by the thread's filename field, not a parameter, and adds the
		 * bytes to the shared FWDataList.
		 */
		private void readFWData(){

			AssetManager am = cn.getAssets();
			InputStream assets = null;
			byte[] FWData = null;
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			OutputStream bos = new BufferedOutputStream(bo);

			try {
				// アップグレードデータファイル取得
				assets = am.open(filename);
				// The array is sized from available(), and a single read call fills it.
				FWData = new byte[assets.available()];
				assets.read(FWData);
				// LinkedList判定
				if (FWDataList == null) {
					// LinkedList生成
					FWDataList = new LinkedList<byte[]>();
					// 取得した値をLinkedListに格納
                    if(FWDataList != null)
                        FWDataList.add(FWData);
				} else {
					// 取得した値をLinkedListに格納
					FWDataList.add(FWData);
				}

			} catch (Exception e) {
				Timber.w(e);
			} finally{

				try {
					bos.flush();
					bos.close();
					if (assets != null) {
						assets.close();
					}
				} catch (IOException e) {
					Timber.w(e);
				}
			}
		}
		
		/**
		 * Creates TLS sockets from its own SSLContext instead of the parent factory's, after
		 * passing the truststore to the parent constructor.
		 */
		public class CustomSSLSocketFactory extends SSLSocketFactory {
			/**
			 * getInstance can throw NoSuchAlgorithmException, which is why the constructor
			 * declares it.
			 */
			private SSLContext sslContext = SSLContext.getInstance("TLS");

			public CustomSSLSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException,
	        KeyStoreException, UnrecoverableKeyException {
	            super(truststore);

	            // 端末標準のTrustManagerで証明書を検証
	            sslContext.init(null, null, null);
			}

			@Override
			public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException, UnknownHostException {
				return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
			}

			@Override
			public Socket createSocket() throws IOException {
	            return sslContext.getSocketFactory().createSocket();
			}
		}
    } //ここまでCamCtrlのためのスレッド
}
