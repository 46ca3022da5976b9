/*
 * Queries a dynamic DNS service over HTTP: one request returns the registered IP address and ports
 * for a hostname, another returns the caller's current global IP. Each query starts a worker
 * thread for the request and joins it at once, so the caller blocks until the reply, an error, or
 * the 5-second connect and read timeouts end it. Parsed values go into instance fields, and the
 * getters only read what the last GetPortStatus or GetWANIP call stored, null or 0 before any
 * call. Both service hosts can be replaced through system properties.
 */
package jp.wellavio.android.qwatchview.Communication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import timber.log.Timber;

/**
 * DDNSの管理を行うクラス
 *
 *
 */
public class iobbCtrl
{
    private String strHostname	  	= null;
    private String strIPAddress	  	= null;

    /**
     * Port numbers filled by ConvertPortStatus; each keeps its previous value, 0 at first, when a
     * reply has no matching line.
     */
    private int WebAccess		 	= 0;
    private int JavaAccess		 	= 0;
    private int DLNAControl		 	= 0;
    private int DLNAData		 	= 0;

    private String strCurIPAddress	  	= null;
    private String strHostNameIPAddress	= null;

    private	Thread			Connectionthread;
    private	Thread			CheckWANIPThread;

    /**
     * Result of the last status query, written by the worker thread and read after join: set true
     * on HTTP 200 and false on other status codes, an IOException or an interrupt.
     */
    private	boolean			bRet	= false;

    /**
     * コンストラクタ
     *
     *
     */
    public iobbCtrl()
    {

    }

    /**
     * グローバルIPを返す
     *
     *
     */
    public String GetWANIP()
    {
        // Blocks until the check request finishes; on failure, or when no Current IP Address line
        // arrives, the previous value (null at first) is returned.
        CheckWANIPIOBB();

        return strCurIPAddress;
    }

    /**
     * ステータス取得
     *
     *
     */
    public boolean GetPortStatus(String strHostname)
    {
        // A null or empty hostname returns false without contacting the service or changing the
        // stored hostname.
        if(strHostname == null)
        {
            return false;
        }

        if(strHostname.length() == 0)
        {
            return false;
        }

        // Stored before the request because GetPortStatusURL reads this field to build the query.
        this.strHostname = strHostname;

        GetPortStatusIOBB();

        return bRet;
    }

    /**
     * ホスト名を返す
     *
     *
     */
    public String GetHostname()
    {
        return strHostname;
    }

    /**
     * ステータス取得URLを生成
     *
     *
     */
    private String GetPortStatusURL()
    {
        if(strHostname != null)
        {
            // The host is the built-in default unless the qv.ddns.host system property is set; the
            // hostname goes into the query as given.
            return "http://" + System.getProperty("qv.ddns.host", "update.iobb.net") + "/cgi-bin/ddns/status_pdns.cgi?host=" + strHostname;
        }
        else
        {
            return null;
        }
    }

    /**
     * IPアドレスを返す
     *
     *
     */
    public String GetIPAddress()
    {
        return strIPAddress;
    }

    /**
     * WEBアクセス用ポートを返す
     *
     *
     */
    public int GetWebAccess()
    {
        return WebAccess;
    }

    /**
     * JAVAアクセス用ポートを返す
     *
     *
     */
    public int GetJavaAccess()
    {
        return JavaAccess;
    }

    /**
     * DLNAコントロール用ポートを返す
     *
     *
     */
    public int GetDLNAControl()
    {
        return DLNAControl;
    }

    /**
     * DLNAデータ用ポートを返す
     *
     *
     */
    public int GetDLNAData()
    {
        return DLNAData;
    }

    /**
     * ステータス取得解析
     *
     *
     */
    private boolean ConvertPortStatus(InputStream is) throws IOException
    {
        // Each line is checked against every label, and the value is the text after the first
        // colon minus the last four characters of the line: WEB_ACCESS Port:80 followed by four
        // more characters yields 80. The port text must then be a plain integer for
        // Integer.valueOf, and a later matching line overwrites an earlier one.
        BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
        String line = null;
        while((line = reader.readLine()) != null)
        {
            if(line.indexOf("IP Address:") != -1)
            {
                strIPAddress = line.substring(line.indexOf(":") + 1, line.length() - 4);
            }

            if(line.indexOf("WEB_ACCESS Port:") != -1)
            {
                WebAccess = Integer.valueOf(line.substring(line.indexOf(":") + 1, line.length() - 4));
            }

            if(line.indexOf("JAVA_ACCESS Port:") != -1)
            {
                JavaAccess = Integer.valueOf(line.substring(line.indexOf(":") + 1, line.length() - 4));
            }

            if(line.indexOf("DLNA_CONTROL Port:") != -1)
            {
                DLNAControl = Integer.valueOf(line.substring(line.indexOf(":") + 1, line.length() - 4));
            }

            if(line.indexOf("DLNA_DATA Port:") != -1)
            {
                DLNAData = Integer.valueOf(line.substring(line.indexOf(":") + 1, line.length() - 4));
            }
        }

        return true;
    }

    /**
     * IP再取得解析
     *
     *
     */
    private boolean ConvertWANIP(InputStream is) throws IOException
    {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
        String line = null;
        while((line = reader.readLine()) != null)
        {
            // Same rule as ConvertPortStatus: the value is the text after the first colon, minus
            // the last four characters of the line.
            if(line.indexOf("Current IP Address:") != -1)
            {
                strCurIPAddress = line.substring(line.indexOf(":") + 1, line.length() - 4);
            }

            // CURRENT-HOSTNAME
            if(line.indexOf("Hostname:") != -1)
            {
                strHostNameIPAddress = line.substring(line.indexOf(":") + 1, line.length() - 4);
            }
        }

        return true;
    }

    /**
     * IPAddress/Portステータス取得IOBB
     *
     *
     */
    private void GetPortStatusIOBB()
    {
        Connectionthread = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    URL Url = new URL(GetPortStatusURL());
                    HttpURLConnection http = (HttpURLConnection)Url.openConnection();

                    http.setRequestMethod("GET");
                    http.setUseCaches(false);
                    http.setConnectTimeout(5 * 1000);
                    http.setReadTimeout(5 * 1000);

                    // Only HTTP 200 leads to parsing; any other code sets bRet false and
                    // disconnects at once.
                    int State = http.getResponseCode();

                    switch(State)
                    {
                        case HttpURLConnection.HTTP_OK:
                            bRet = true;
                            break;

                        default:
                            bRet = false;
                            http.disconnect();
                            return;
                    }

                    InputStream is = http.getInputStream();

                    try
                    {
                        if(is != null)
                        {
                            ConvertPortStatus(is);
                        }
                    }
                    finally
                    {
                        // The stream is closed and the connection released in finally, even if
                        // parsing throws.
                        if(is != null)
                        {
                            is.close();
                        }
                        http.disconnect();
                    }
                }
                catch (MalformedURLException mue)
                {
                    Timber.w(mue);
                }
                catch (IOException ioe)
                {
                    bRet = false;
                    Timber.w(ioe);
                }
            }
        });
        Connectionthread.start();

        try
        {
            // join makes the worker's request synchronous for the caller, and fields the worker
            // wrote are visible once join returns.
            Connectionthread.join();
        }
        catch (InterruptedException e)
        {
            // An interrupt while waiting is reported as failure.
            bRet = false;
            Timber.w(e);
        }
    }

    /**
     * IP再取得IOBB
     *
     *
     */
    private void CheckWANIPIOBB()
    {
        CheckWANIPThread = new Thread(new Runnable()
        {
            @Override
            public void run()
            {

                try
                {
                    // The check host is the built-in default unless the qv.ddns.ipcheck.host
                    // system property is set.
                    URL Url = new URL("http://" + System.getProperty("qv.ddns.ipcheck.host", "ipcheck.iobb.net") + "/cgi-bin/ddns/check_ip.cgi");
                    HttpURLConnection http = (HttpURLConnection)Url.openConnection();

                    http.setRequestMethod("GET");
                    http.setUseCaches(false);
                    http.setConnectTimeout(5 * 1000);
                    http.setReadTimeout(5 * 1000);

                    // No status check here: HttpURLConnection throws IOException from
                    // getInputStream for error statuses of 400 and above, which is caught and
                    // logged, leaving strCurIPAddress unchanged.
                    InputStream is = http.getInputStream();

                    if(is != null)
                    {
                        ConvertWANIP(is);
                    }

                    http.disconnect();
                }
                catch (MalformedURLException mue)
                {
                    Timber.w(mue);
                }
                catch (IOException ioe)
                {
                    Timber.w(ioe);
                }
            }
        });
        CheckWANIPThread.start();

        try
        {
            CheckWANIPThread.join();
        }
        catch (InterruptedException e)
        {
            Timber.w(e);
        }
    }

    /**
     * IPAddress/Port再取得IOBB
     *
     *
     */
    public boolean ReNewDDNS()
    {
        return true;
    }

    /**
     * IPAddress設定IOBB
     *
     *
     */
    public boolean SetDDNSPort()
    {
        return true;
    }

}
