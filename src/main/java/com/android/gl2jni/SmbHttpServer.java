/*
 * Relays files from an SMB share to local HTTP clients such as media players, using the NanoHTTPD
 * server it extends. The server IP and the credentials must be set before serving, because serve
 * reads them from fields to build each smb URL. Each request path is joined to the share address.
 * A byte-range start is parsed from the request, and the response streams the remote file from
 * that offset. callbackResponseEnd then closes the stream the response holds.
 */
package com.android.gl2jni;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import jcifs.smb.SmbFile;
import jcifs.smb.SmbFileInputStream;

import timber.log.Timber;

public class SmbHttpServer extends NanoHTTPD{
    public final static String EXT_TS = ".ts";
    public final static String EXT_M3U8 = ".m3u8";
    public final static String EXT_AVI = ".avi";
    public final static String EXT_MP4 = ".mp4";
    public final static String EXT_MJPEG = ".mjpg";
    public final static String EXT_H264 = ".h264";

    public final static String MIME_TS = "video/MP2T";
    public final static String MIME_M3U8 = "application/x-mpegURL";
    public final static String MIME_AVI = "video/x-msvideo";
    public final static String MIME_MP4 = "video/mp4";
    public final static String MIME_MJPEG = "video/x-motion-jpeg";
    public final static String MIME_H264 = "video/h264";

    public final static String TAG="SmpHttpServer";

    /**
     * While this stays empty, serve answers every request with 404.
     */
    private String g_ServerIP = "";
    private String g_Password = "";
    private String g_User = "";
    /**
     * Holds the ready-made "user:pass@" URL prefix, or empty until credentials are set, so URLs
     * then carry no user info.
     */
    private String g_Passuser = "";

    public void SetSmbServerIP(String ip){
        g_ServerIP = ip;
    }

    public void SetSmbServerPassUser(String passward, String user) {
        g_Password = passward;
        g_User = user;
        // For example, user "a@b" and password "x/y" become "a%40b:x%2Fy@".
        g_Passuser = encodeUserInfo(g_User) + ":" + encodeUserInfo(g_Password) + "@";
    }

    /** Escapes only what ends or splits the URL's user info; jcifs unescapes each %XX as one ASCII char. */
    private static String encodeUserInfo(String s) {
        StringBuilder b = new StringBuilder();
        for (char c : s.toCharArray()) {
            if ("%@/?#".indexOf(c) >= 0) {
                // Each escaped character is at least 0x10, so it always gives two hex digits, for
                // example '#' becomes "%23".
                b.append('%').append(Integer.toHexString(c).toUpperCase());
            } else {
                b.append(c);
            }
        }
        return b.toString();
    }

    /** The loopback port the players ask for NAS files on (setting qv.smbrelay.port, 8080). */
    public static int port() {
        // Integer.getInteger falls back to 8080 when the system property is absent or not a
        // number.
        return Integer.getInteger("qv.smbrelay.port", 8080);
    }

    public SmbHttpServer(int port) throws IOException{
        super(port);
    }

    @Override
    public Response serve(String uri, String method, Properties header, Properties parms) {
        NanoHTTPD.Response r = null;
        Timber.d("SERVE uri:" + uri + ", method:" + method);
        // Only these four extensions are relayed; any other path gets the 404 at the end.
        if (uri.toLowerCase().endsWith(EXT_AVI) ||uri.toLowerCase().endsWith(EXT_TS) || uri.toLowerCase().endsWith(EXT_MP4) || uri.toLowerCase().endsWith(EXT_M3U8)
                ) {
            if (!g_ServerIP.equalsIgnoreCase("")) {
                String smburl = "smb://" + g_Passuser + g_ServerIP + uri;
                // Credentials are left out of the log line
                Timber.i("uri change to  '" + "smb://" + g_ServerIP + uri + "' ");
                Timber.i(header.toString());
                long startoffset = 0;
                // "bytes=500-999" is cut to "500", giving offset 500. In "bytes=-200" the dash is
                // at index 0, so "-200" parses to a negative suffix offset. Text that fails to
                // parse leaves the offset at 0.
                String aheader = header.getProperty("range");
                if (aheader != null) {
                    if (aheader.startsWith("bytes=")) {
                        aheader = aheader.substring(6);
                        int q = aheader.indexOf('-');
                        if (q > 0) {
                            aheader = aheader.substring(0, q);
                        }
                        try {
                            startoffset = Long.parseLong(aheader);
                        } catch (NumberFormatException t) {
                        }
                    }
                }
                InputStream inStream = null;
                try {
                    SmbFile smbFile = new SmbFile(smburl);
                    smbFile.setReadTimeout(5000000);
                    // A suffix offset counts from the end: with length 1000, -200 gives 800, and
                    // -5000 is clamped to 0.
                    if (startoffset < 0) {
                        startoffset = Math.max(0, smbFile.length() + startoffset);
                    }
                    inStream = new SmbFileInputStream(smbFile);
                    inStream.skip(startoffset);
                    // The status is 206 whenever any range header was sent, even one that failed
                    // to parse.
                    String status = header.getProperty("range") != null ? "206 Partial Content" : "200 OK";
                    if (uri.toLowerCase().endsWith(EXT_AVI)) {
                        r = new NanoHTTPD.Response(status, MIME_AVI, inStream);
                    } else if (uri.toLowerCase().endsWith(EXT_MP4)) {
                        r = new NanoHTTPD.Response(status, MIME_MP4, inStream);
                    } else if (uri.toLowerCase().endsWith(EXT_M3U8)){
                        r = new NanoHTTPD.Response(status, MIME_M3U8, inStream);
                    } else {
                        r = new NanoHTTPD.Response(status, MIME_TS, inStream);
                    }
                    // With length 1000 and offset 800, this sends Content-Length 200 and "bytes
                    // 800-999/1000"; MP4 responses get neither header.
                    if (!uri.toLowerCase().endsWith(EXT_MP4)) {
                        r.addHeader("Content-Length", "" + (smbFile.length() - startoffset));
                        r.addHeader("Content-Range", "bytes " + startoffset + "-" + (smbFile.length() - 1) + "/" + smbFile.length());
                    }
                    return r;
                } catch (IOException e1) {
                    Timber.w(e1);
                    if (inStream != null) {
                        try {
                            inStream.close();
                        } catch (IOException e2) {
                            Timber.w(e2);
                        }
                    }
                }
            }
        }

        return new NanoHTTPD.Response("404 Not Found", "text/plain", "Error 404, file not found.");
    }

    @Override
    public void callbackResponseEnd(NanoHTTPD.Response r){
        try {
            r.data.close();
        } catch (IOException e) {
            Timber.w(e);
        }
    }
}
