// Stand-in for the hosts the app names outside the camera: DDNS status lookup, WAN-IP check and the
// emergency-reboot flag file. Answers come from the stand-in cameras running in this process. No auth.
package camera;

import java.io.IOException;

public final class ServiceHost {
    private final HttpPort http;
    private volatile boolean emergencyReboot;

    public ServiceHost(String address, int port) throws IOException {
        http = new HttpPort(address, port, "", this::handle);
    }

    public int port() { return http.port(); }

    /** Whether the emergency-reboot flag file exists (404 when not, the default). */
    public void emergencyReboot(boolean on) { emergencyReboot = on; }

    public void stop() throws IOException { http.close(); }

    private void handle(HttpPort.Request r) throws IOException {
        String p = r.path;
        if (p.endsWith("/ddns/status_pdns.cgi")) {
            for (CameraStandIn c : CameraStandIn.running()) {
                if (c.ddnsHost().equalsIgnoreCase(r.param("host", ""))) {
                    int port = c.httpPort();
                    r.reply(200, "text/html", "IP Address:" + c.address() + "<br>\nWEB_ACCESS Port:" + port + "<br>\nJAVA_ACCESS Port:" + port
                            + "<br>\nDLNA_CONTROL Port:0<br>\nDLNA_DATA Port:0<br>\n");
                    return;
                }
            }
        } else if (p.endsWith("/ddns/check_ip.cgi")) {
            String ip = r.socket.getInetAddress().getHostAddress(), host = "-";
            for (CameraStandIn c : CameraStandIn.running()) if (c.address().equals(ip)) host = c.ddnsHost();
            r.reply(200, "text/html", "Current IP Address:" + ip + "<br>\nHostname:" + host + "<br>\n");
            return;
        } else if (p.endsWith("/publicFiles/emreboot") && emergencyReboot) {
            r.reply(200, "application/octet-stream", "1\n");
            return;
        }
        r.reply(404, "text/plain", "Not Found\r\n");
    }
}
