/*
 * Two static helpers each send an optional body to a URL and return the response text, or null on
 * any exception. HttpsConnection uses the caller's timeout and a TLS factory from
 * getSSLSocketFactory, reads the body only on 200 and keeps at most 50 KiB of it. HttpConnection
 * POSTs with fixed 5-second timeouts and returns the body decoded as UTF-8, one line per "\n".
 */
package jp.wellavio.android.qwatchview.Communication;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import timber.log.Timber;

public class HttpHttpsConnection {
  private static final int HTTP_RESULT_200_OK = 200;

  /**
   * The timeout is in milliseconds and parsed with Integer.parseInt; a non-numeric value throws
   * inside the try, so the method returns null.
   */
  public static String HttpsConnection(String StringUrl , String data , String timeout) {
    String lReturnString = null;
    InputStream lISss;
    // These are process-wide properties, so they also affect later URL connections elsewhere in
    // the process.
    System.setProperty("sun.net.client.defaultReadTimeout", timeout);
    System.setProperty("sun.net.client.defaultConnectTimeout", timeout);

    HttpsURLConnection connection = null;
    try {
      URL lUrl = new URL(StringUrl);
      Timber.d(StringUrl);

      if ( data != null ){
        Timber.d( data );
      }
      connection = (HttpsURLConnection)lUrl.openConnection();
      connection.setSSLSocketFactory(getSSLSocketFactory());

      connection.setDoInput(true);
      connection.setDoOutput(true);
      connection.setUseCaches(false);
      connection.setReadTimeout(Integer.parseInt(timeout));
      connection.setConnectTimeout(Integer.parseInt(timeout));

      connection.connect();
      Timber.i("connected.");

      if ( data != null ){

        BufferedOutputStream os = new BufferedOutputStream(connection.getOutputStream());
        os.write( data.getBytes() );
        os.flush();
        os.close();
      }

      int responseCode = connection.getResponseCode();
      Timber.d( "responseCode = " + Integer.valueOf(responseCode).toString() );
      // Any status other than 200 returns null without reading the body.
      if(responseCode == HTTP_RESULT_200_OK){

        lISss = new BufferedInputStream(connection.getInputStream());
        int numRead = 0;
        // 50 × 1024 = 51200 bytes; a longer body is cut off there and decoded with the platform
        // default charset.
        ByteBuffer buf = ByteBuffer.allocate(50 * 1024);
        int n;
        while (numRead < buf.capacity()
            && (n = lISss.read(buf.array(), numRead, buf.capacity() - numRead)) != -1) {
          numRead += n;
        }
        lReturnString = new String(buf.array(), 0, numRead);
        Timber.d(lReturnString);
        lISss.close();
      }
    } catch (Exception e) {
      Timber.w(e);
    }finally {
      if (connection != null) {
        connection.disconnect();
      }
    }

    return lReturnString;
  }

  public static SSLSocketFactory getSSLSocketFactory(){
    SSLContext sc = null;
    try {
      sc = SSLContext.getInstance("TLS");
      // Null key and trust managers make TLS use the default installed ones.
      sc.init(null, null, new SecureRandom());
    } catch (Exception e) {
      Timber.w(e);
    }

    return sc.getSocketFactory();
  }
  public static String HttpConnection(String StringUrl , String data , String timeout) {
    Timber.d(StringUrl + "");
    Timber.d(data + "");
   	String strret = null;
	HttpURLConnection con = null;
	URL url;
	InputStreamReader in = null;
	BufferedReader br = null;
	try {
		url = new URL(StringUrl);
		con = (HttpURLConnection) url.openConnection();
		con.setReadTimeout(5000);
		con.setConnectTimeout(5000);
		con.setRequestMethod("POST");
		con.setDoOutput(true);
		con.connect();
		if ( data != null ){
			OutputStreamWriter out = new OutputStreamWriter(con.getOutputStream());
			out.write(data);
			out.flush();
			out.close();
		}

		//response
		in = new InputStreamReader(con.getInputStream(),"UTF-8");
		br = new BufferedReader(in);
		String readLine;
		StringBuffer strBuffer = new StringBuffer();
		while ((readLine = br.readLine()) != null) {
			strBuffer.append(readLine);
			// 各行の先頭文字をデバッグ出力
			if (!readLine.isEmpty()) {
				char c = readLine.charAt(0);
				System.err.print(Integer.toHexString(c & 0xFF));
			}
			strBuffer.append("\n");
		}
		strret = strBuffer.toString();
		in.close();
		br.close();
		Timber.d(strret + "");
	} catch (Exception e) {
		// 失敗時は null を返す
	} finally {
		try {
			// Closing the reader also closes the stream it wraps, so only one of the two is
			// closed.
			if (br != null) {
				br.close();
			} else if (in != null) {
				in.close();
			}
		} catch (Exception e) {
			Timber.w(e);
		}
		if (con != null) {
			con.disconnect();
		}
	}
    return strret;
  }

}
