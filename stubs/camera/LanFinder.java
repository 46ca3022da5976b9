// Stand-in camera: the LAN search responder. It takes the app's 132-byte discovery datagrams on its own UDP port
// and answers for every stand-in camera registered on that port, sending to the app's receive port (the app
// binds it after sending, so each answer is repeated for a few seconds).
package camera;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

final class LanFinder {
    static final int SIZE = 132, SIGN = 0x73, SIGN_LEN = 7;
    private static final Map<String, LanFinder> OPEN = new ConcurrentHashMap<>();

    private final DatagramSocket socket;
    private final List<CameraStandIn> cameras = new CopyOnWriteArrayList<>();

    private LanFinder(String address, int port) throws IOException {
        socket = new DatagramSocket(new InetSocketAddress(InetAddress.getByName(address), port));
        Thread t = new Thread(this::listen, "camera-finder:" + socket.getLocalPort());
        t.setDaemon(true);
        t.start();
    }

    /** Registers cam on address:port (0 = any free), sharing the socket with cameras already there; returns the port. */
    static synchronized int register(CameraStandIn cam, String address, int port) throws IOException {
        LanFinder f = port == 0 ? null : OPEN.get(address + ":" + port);
        if (f == null) {
            f = new LanFinder(address, port);
            OPEN.put(address + ":" + f.socket.getLocalPort(), f);
        }
        f.cameras.add(cam);
        return f.socket.getLocalPort();
    }

    static synchronized void unregister(CameraStandIn cam) {
        OPEN.values().removeIf(f -> {
            f.cameras.remove(cam);
            if (f.cameras.isEmpty()) f.socket.close();
            return f.cameras.isEmpty();
        });
    }

    private void listen() {
        byte[] buf = new byte[SIZE];
        while (!socket.isClosed()) {
            try {
                DatagramPacket p = new DatagramPacket(buf, buf.length);
                socket.receive(p);
                // only discovery requests (type 0) that carry a signature
                if (p.getLength() < SIZE || buf[0] != 0 || buf[SIGN] == 0) continue;
                byte[] req = buf.clone();
                for (CameraStandIn cam : cameras) answer(cam, req, p.getAddress());
            } catch (IOException e) {
                return;
            }
        }
    }

    private void answer(CameraStandIn cam, byte[] req, InetAddress app) {
        cam.finderAsked();
        byte[] r = reply(cam, req);
        int port = cam.finderReplyPort();
        Thread t = new Thread(() -> {
            for (int i = 0; i < 10 && !socket.isClosed(); i++) {
                try {
                    socket.send(new DatagramPacket(r, r.length, app, port));
                    Thread.sleep(400);
                } catch (IOException | InterruptedException e) {
                    return;
                }
            }
        }, "camera-finder-reply");
        t.setDaemon(true);
        t.start();
    }

    /** Reply: kind, XID and command of the request, IP, gateway, netmask, MAC, name, the request's signature. */
    static byte[] reply(CameraStandIn cam, byte[] req) {
        byte[] r = new byte[SIZE];
        r[0] = 22;
        System.arraycopy(req, 1, r, 1, 4);
        r[7] = req[7];
        put(r, 0x0E, cam.address());
        put(r, 0x12, "127.0.0.1");
        put(r, 0x16, "255.0.0.0");
        String mac = cam.macValue();
        for (int i = 0; i < 6; i++) r[0x1C + i] = (byte) Integer.parseInt(mac.substring(2 * i, 2 * i + 2), 16);
        byte[] name = cam.name().getBytes(java.nio.charset.StandardCharsets.UTF_8);
        System.arraycopy(name, 0, r, 0x22, Math.min(name.length, 64));
        System.arraycopy(req, SIGN, r, SIGN, SIGN_LEN);
        return r;
    }

    private static void put(byte[] r, int at, String ip) {
        String[] p = ip.split("\\.");
        for (int i = 0; i < 4; i++) r[at + i] = (byte) Integer.parseInt(p[i]);
    }
}
