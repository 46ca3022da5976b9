// Stand-in for the native player library behind GL2JNILib (ffmpeg/faac/gl2jni .so files, not here):
// a Robolectric shadow that answers its native methods. It opens the stream's host and port, reports
// start, fps and bitrate (or an open error) through GL2JNILib.MessageCallback from a player thread,
// and keeps status, position and duration; it decodes and draws nothing.
package com.android.gl2jni;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GL2JNILib.class)
public class ShadowGL2JNILib {
    private static volatile int status;          // 0 stopped, 1 playing, 2 paused
    private static volatile Thread player;
    private static volatile boolean initialised;
    private static volatile long position;       // bytes (files) or milliseconds (streams)
    private static volatile long positionMax;    // file size, 0 for a live stream
    private static volatile double seconds;      // time played
    private static volatile double secondsMax;   // length of a file, 0 when unknown

    @Implementation
    protected static void loadLibrary() {
    }

    @Implementation
    protected static int PlayerStartURL(String url) {
        PlayerStop();
        status = 1;
        position = 0;
        positionMax = 0;
        seconds = 0;
        secondsMax = 0;
        Thread t = new Thread(() -> play(url), "player");
        t.setDaemon(true);
        player = t;
        t.start();
        return 0;
    }

    /** Opens the stream; 200 from its server counts as started, anything else as an open error. */
    private static void play(String url) {
        Thread me = Thread.currentThread();
        int rate = 0;
        try (Socket socket = new Socket()) {
            URI uri = URI.create(url);
            boolean rtsp = "rtsp".equals(uri.getScheme());
            int port = uri.getPort() > 0 ? uri.getPort() : rtsp ? 554 : 80;
            socket.connect(new InetSocketAddress(uri.getHost(), port), 5000);
            socket.setSoTimeout(5000);
            String target = rtsp ? url.replace(uri.getRawUserInfo() + "@", "") : uri.getRawPath()
                    + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
            String auth = uri.getUserInfo() == null ? "" : "Authorization: Basic "
                    + Base64.getEncoder().encodeToString(uri.getUserInfo().getBytes(StandardCharsets.UTF_8)) + "\r\n";
            OutputStream out = socket.getOutputStream();
            out.write(((rtsp ? "DESCRIBE " + target + " RTSP/1.0\r\nCSeq: 1\r\n"
                    : "GET " + target + " HTTP/1.0\r\nHost: " + uri.getHost() + "\r\n") + auth + "\r\n")
                    .getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
            InputStream in = socket.getInputStream();
            String head = readHead(in);
            if (!head.matches("(?s)(RTSP|HTTP)/1\\.\\d 200.*")) {
                throw new java.io.IOException(head.split("\r\n", 2)[0]);
            }
            if (!rtsp) {
                java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?i)content-length: *(\\d+)").matcher(head);
                positionMax = m.find() ? Long.parseLong(m.group(1)) : 0;
                secondsMax = aviSeconds(in.readNBytes(64));
                rate = secondsMax > 0 ? (int) (positionMax / secondsMax) : 0;
            }
        } catch (Exception e) {
            if (player == me) {
                status = 0;
                GL2JNILib.MessageCallback(-100, 0);
            }
            return;
        }
        if (player != me) {
            return;
        }
        GL2JNILib.MessageCallback(554, 0);
        while (player == me) {
            if (status == 1) {
                seconds += 1;
                position = positionMax > 0 ? Math.min(positionMax, position + rate) : position + 1000;
                GL2JNILib.MessageCallback(1000, 3000);
                GL2JNILib.MessageCallback(1001, rate > 0 ? rate * 8 : 1_000_000);
                if (secondsMax > 0 && seconds >= secondsMax) {
                    PlayerStop();
                    return;
                }
            }
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private static String readHead(InputStream in) throws java.io.IOException {
        StringBuilder head = new StringBuilder();
        int c;
        while (!head.toString().endsWith("\r\n\r\n") && (c = in.read()) >= 0) {
            head.append((char) c);
        }
        return head.toString();
    }

    /** An AVI's length from its main header: microseconds per frame times the frame count. */
    private static double aviSeconds(byte[] b) {
        if (b.length < 52 || !new String(b, 0, 4, StandardCharsets.ISO_8859_1).equals("RIFF")
                || !new String(b, 8, 4, StandardCharsets.ISO_8859_1).equals("AVI ")) {
            return 0;
        }
        return le(b, 32) * (double) le(b, 48) / 1_000_000.0;
    }

    private static long le(byte[] b, int i) {
        return (b[i] & 0xffL) | (b[i + 1] & 0xffL) << 8 | (b[i + 2] & 0xffL) << 16 | (b[i + 3] & 0xffL) << 24;
    }

    @Implementation
    protected static int PlayerStop() {
        Thread t = player;
        player = null;
        boolean was = status != 0;
        status = 0;
        if (t != null && t != Thread.currentThread()) {
            t.interrupt();
        }
        if (was) {
            GL2JNILib.MessageCallback(555, 0);
        }
        return 0;
    }

    @Implementation
    protected static int PlayerPause() {
        if (status != 0) {
            status = status == 1 ? 2 : 1;
        }
        return 0;
    }

    @Implementation
    protected static boolean isPlayerPlay() {
        return status == 1;
    }

    @Implementation
    protected static int PlayerSeekSize(long pos) {
        if (status == 0 || (positionMax > 0 && pos > positionMax)) {
            GL2JNILib.MessageCallback(-105, 0);
            return -1;
        }
        position = pos;
        if (positionMax > 0) {
            seconds = secondsMax * pos / positionMax;
        }
        GL2JNILib.MessageCallback(556, 0);
        return 0;
    }

    @Implementation
    protected static long getPlayerPosition() {
        return position;
    }

    @Implementation
    protected static long getPlayerPositionMax() {
        return positionMax;
    }

    @Implementation
    protected static double getPlayerDuration() {
        return seconds;
    }

    @Implementation
    protected static double getPlayerDurationMax() {
        return secondsMax;
    }

    @Implementation
    protected static int getPlayerStatus() {
        return status;
    }

    @Implementation
    protected static void setPlayerTimeout(int timeout) {
    }

    @Implementation
    protected static boolean IsInitPlayer() {
        return initialised;
    }

    @Implementation
    protected static void setPlayerFrameRate(int frameRate) {
    }

    @Implementation
    protected static int AudioMute(boolean isMute) {
        return 0;
    }

    @Implementation
    protected static void init(int width, int height, int maxOutWidth) {
        initialised = true;
    }

    @Implementation
    protected static int step() {
        return 0;
    }

    @Implementation
    protected static void setBackColor(byte r, byte g, byte b) {
    }

    @Implementation
    protected static void setViewSize(int screenX, int screenY, int width, int height, int maxWidth, int maxHeight,
                                      float scaleX, int transVal) {
    }

    @Implementation
    protected static int initLoader(String loadpath) {
        return 0;
    }

    @Implementation
    protected static void uninitLoader() {
    }

    @Implementation
    protected static int AudioEncoderInit() {
        return 0;
    }

    /** No codec here: the PCM goes out as it is. */
    @Implementation
    protected static byte[] AudioEncoderEncode(byte[] in) {
        return in.clone();
    }

    /** PCM samples per frame, as an AAC encoder takes them. */
    @Implementation
    protected static int AACEncoderInit(long type, int pcmSize) {
        return 1024;
    }

    @Implementation
    protected static void AACEncoderUninit() {
    }

    @Implementation
    protected static byte[] AACEncode(byte[] in) {
        return in.clone();
    }
}
