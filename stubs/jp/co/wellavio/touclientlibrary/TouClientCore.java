// Stand-in for the relay core (it needs the relay cloud): reports a route and forwards local ports to the camera.
package jp.co.wellavio.touclientlibrary;

import android.util.Log;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import camera.CameraStandIn;

public class TouClientCore {
    public interface TouClientCoreEventListener {
        void touDisconnect(String pinCode);
    }

    public boolean _localMode = false;
    private final CLibInitParam mParam;
    private final String mPin;
    private final List<Closeable> mOpen = new CopyOnWriteArrayList<>();

    private TouClientCore(CLibInitParam param, String pinCode) {
        mParam = param;
        mPin = pinCode;
    }

    public static TouClientCore createTouClientCore(CLibInitParam param, String pinCode, TouClientCoreEventListener listener, String params) {
        return param == null ? null : new TouClientCore(param, pinCode);
    }

    /** Relayed route: to the running camera stand-in whose relay PIN (RL3_CurrentPIN) is this core's PIN. */
    public void start() {
        CameraStandIn cam = holder();
        open(cam == null ? null : cam.address(), cam == null ? 0 : cam.httpPort(), 443, cam == null ? 0 : cam.rtspPort());
    }

    /** LAN route: ports as check_current reported them, [0] HTTP and [1] HTTPS; RTSP that of the PIN's camera. */
    public void startLocalConnect(String localAddress, ArrayList<Integer> ports) {
        _localMode = true;
        CameraStandIn cam = holder();
        open(localAddress, ports.get(0), ports.size() > 1 ? ports.get(1) : 443, cam == null ? 554 : cam.rtspPort());
    }

    private CameraStandIn holder() {
        for (CameraStandIn c : CameraStandIn.running()) {
            if (mPin.equals(c.pin())) {
                return c;
            }
        }
        return null;
    }

    public void stop() {
        for (Closeable c : mOpen) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
        mOpen.clear();
        report(10002, null);
    }

    public void outputLog(String tag, String message) {
        Log.i(tag, message);
    }

    /** host null: no camera holds the PIN, the relay reports its connect error. */
    private void open(String host, int http, int https, int rtsp) {
        Thread t = new Thread(() -> {
            ArrayList<Integer> ports = new ArrayList<>();
            int code = 10001;
            try (Socket probe = new Socket()) {
                if (host == null) {
                    throw new IOException("no camera holds the PIN");
                }
                probe.connect(new InetSocketAddress(host, http), 3000);
                for (int target : new int[] {http, https, http, rtsp}) {
                    ports.add(forward(host, target));
                }
            } catch (IOException e) {
                code = 50100;
            }
            try {
                Thread.sleep(500); // the app sets its listener just after connect() returns (also for an error)
            } catch (InterruptedException e) {
                return;
            }
            report(code, code == 10001 ? ports : Integer.valueOf(0));
        });
        t.setDaemon(true);
        t.start();
    }

    private void report(int code, Object object) {
        CLibCallback cb = mParam.getCallback();
        if (cb == null) {
            return;
        }
        // route code 101/102/103 -> routing 1/2/3
        CLibCallbackParam p = new CLibCallbackParam(code, code == 10001 ? Math.max(1, mParam.getPriority() % 10) : 0, mPin, object);
        if (code < 50000) {
            cb.callbackCLibStatus(p);
        } else {
            cb.callbackCLibError(p);
        }
    }

    private int forward(String host, int port) throws IOException {
        ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        mOpen.add(server);
        Thread t = new Thread(() -> {
            try {
                while (true) {
                    Socket in = server.accept();
                    Socket out = new Socket();
                    mOpen.add(in);
                    mOpen.add(out);
                    try {
                        out.connect(new InetSocketAddress(host, port), 5000);
                    } catch (IOException e) {
                        in.close();
                        continue;
                    }
                    pump(in, out);
                    pump(out, in);
                }
            } catch (IOException e) {
                // closed by stop()
            }
        });
        t.setDaemon(true);
        t.start();
        return server.getLocalPort();
    }

    private void pump(Socket from, Socket to) {
        Thread t = new Thread(() -> {
            byte[] buf = new byte[8192];
            try {
                InputStream is = from.getInputStream();
                OutputStream os = to.getOutputStream();
                for (int n; (n = is.read(buf)) >= 0; ) {
                    os.write(buf, 0, n);
                }
                synchronized (mOpen) {
                    to.shutdownOutput();
                    if (!from.isOutputShutdown()) {
                        return;
                    }
                }
            } catch (IOException ignored) {
            }
            try {
                from.close();
                to.close();
            } catch (IOException ignored) {
            }
            mOpen.remove(from);
            mOpen.remove(to);
        });
        t.setDaemon(true);
        t.start();
    }
}
