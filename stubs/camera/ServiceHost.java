// Stand-in for the hosts the app names outside the camera: DDNS status lookup and WAN-IP check, the
// emergency-reboot flag file, the supported-models JSON and the push registration server. Answers come from the
// stand-in cameras running in this process. No auth.
package camera;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class ServiceHost {
    private final HttpPort http;
    private final java.util.Set<String> pushCameras = java.util.concurrent.ConcurrentHashMap.newKeySet();
    private volatile boolean emergencyReboot = true;

    public ServiceHost(String address, int port) throws IOException {
        http = new HttpPort(address, port, "", this::handle);
    }

    public int port() { return http.port(); }

    /** Whether the emergency-reboot flag file exists (404 when not). */
    public ServiceHost emergencyReboot(boolean on) { emergencyReboot = on; return this; }

    public void stop() throws IOException { http.close(); }

    /** The camera ids the push server now sends events of (POST /api/register). */
    public java.util.Set<String> pushCameras() { return new java.util.TreeSet<>(pushCameras); }

    /** The push server: JSON {"command": "add"|"remove"|"token", "cameras": [...], "replace": bool}. */
    private void pushRegister(HttpPort.Request r) throws IOException {
        String body = new String(r.body, java.nio.charset.StandardCharsets.UTF_8);
        java.util.regex.Matcher c = java.util.regex.Pattern.compile("\"command\"\\s*:\\s*\"(\\w+)\"").matcher(body);
        java.util.regex.Matcher list = java.util.regex.Pattern.compile("\"cameras\"\\s*:\\s*\\[([^\\]]*)\\]").matcher(body);
        List<String> ids = new ArrayList<>();
        if (list.find()) for (String id : list.group(1).split(",")) if (!id.isBlank()) ids.add(id.trim().replace("\"", ""));
        String command = c.find() ? c.group(1) : "";
        if (command.equals("remove")) ids.forEach(pushCameras::remove);
        else {
            if (body.contains("\"replace\":true")) pushCameras.clear();
            pushCameras.addAll(ids);
        }
        r.reply(200, "application/json", "{\"result\":\"ok\"}");
    }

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
        } else if (p.endsWith("/api/register") && r.method.equals("POST")) {
            pushRegister(r);
            return;
        } else if (p.endsWith("/support_func.json")) {
            List<String> models = new ArrayList<>();
            for (CameraStandIn c : CameraStandIn.running()) if (!models.contains("\"" + c.model() + "\"")) models.add("\"" + c.model() + "\"");
            r.reply(200, "application/json", "{\"version\":\"1\",\"support_mac_register\":[" + String.join(",", models) + "]}");
            return;
        }
        r.reply(404, "text/plain", "Not Found\r\n");
    }
}
