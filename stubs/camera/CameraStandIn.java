// Stand-in network camera for tests and the app's start: HTTP CGIs (Caminfo's PATH_ table among them), RTSP port,
// speaker socket and LAN search answers on a loopback address other than 127.0.0.1, all computed from the state
// it keeps. See README.
package camera;

import static jp.wellavio.android.qwatchview.Common.Caminfo.PATH_ANONYMOUS;
import static jp.wellavio.android.qwatchview.Common.Caminfo.PATH_AUTH_MANAGE;
import static jp.wellavio.android.qwatchview.Common.Caminfo.PATH_CHECK_PATROL;
import static jp.wellavio.android.qwatchview.Common.Caminfo.PATH_FIRMWARE_POST;
import static jp.wellavio.android.qwatchview.Common.Caminfo.PATH_REBOOT;
import static jp.wellavio.android.qwatchview.Common.Caminfo.PATH_REC;
import static jp.wellavio.android.qwatchview.Common.Caminfo.PATH_REC_TARGET;
import static jp.wellavio.android.qwatchview.Common.Caminfo.PATH_SD_LIST;
import static jp.wellavio.android.qwatchview.Common.Caminfo.PATH_SET_PRESET;
import static jp.wellavio.android.qwatchview.Common.Caminfo.PATH_SNAPSHOT;
import static jp.wellavio.android.qwatchview.Common.Caminfo.PATH_SPEAKER;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class CameraStandIn {
    public static final int ADMIN = 0, OPERATOR = 1, VIEWER = 2;
    public static final String ALL_CAPS = "Pan,Patrol,Privacy,IR,Speaker,SDCard,Samba,Sensor,Zoom,Motion,Mute,Share,LiveLimit,RecLocal,RL3,Account";
    static final DateTimeFormatter T14 = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
    private static final List<CameraStandIn> RUNNING = new CopyOnWriteArrayList<>();
    private static final String[] GROUPS = {"admin", "operator", "viewer"};

    // ---- set before start ----
    private String address = "127.0.0.2", model = "CAM-1", name = "Camera", mac = "00A0B0000001", firmware = "1.00";
    private String newFirmware = "", ddnsHost = "", finderAddress = "127.0.0.1", pathType = "relative";
    private String nasRoot = "SAMBA", audioType = "audio/aac-lc", rtspPath = "live", auth = "any";
    private int httpPort, rtspPort, finderPort, maxViewers = 4;
    private File sdDir, nasDir;
    private final Set<String> caps = new TreeSet<>(Arrays.asList(ALL_CAPS.split(",")));
    private final Map<String, String[]> accounts = Collections.synchronizedMap(new LinkedHashMap<>());

    // ---- state ----
    final ParamStore params = new ParamStore("Param"), sysinfo = new ParamStore("SystemInfo");
    private final Map<String, String> sensorSetting = Collections.synchronizedMap(new LinkedHashMap<>());
    private final List<Reading> readings = new CopyOnWriteArrayList<>();
    private final List<Event> events = new CopyOnWriteArrayList<>();
    private final Map<Integer, int[]> presets = new ConcurrentHashMap<>();
    private final List<String> log = Collections.synchronizedList(new ArrayList<>());
    private final ByteArrayOutputStream audio = new ByteArrayOutputStream();
    private final AtomicInteger streams = new AtomicInteger(), reboots = new AtomicInteger();
    private final Set<String> rtspSessions = ConcurrentHashMap.newKeySet();
    private final Map<String, Long> hlsClients = new ConcurrentHashMap<>();
    private volatile int panX, panY, lastPreset;
    private volatile String lastPtz = "", fwState = "idle";
    private volatile float[] nowReading;
    private volatile boolean speaking;
    private volatile long started, recSince;
    private HttpPort http, rtsp;

    static final class Reading {
        final LocalDateTime time; final float temp; final int humid, volume, bright;
        Reading(LocalDateTime time, float temp, int humid, int volume, int bright) {
            this.time = time; this.temp = temp; this.humid = humid; this.volume = volume; this.bright = bright;
        }
    }

    static final class Event {
        final LocalDateTime time; final int seconds; final List<String> types;
        Event(LocalDateTime time, int seconds, List<String> types) { this.time = time; this.seconds = seconds; this.types = types; }
        String id() { return time.format(T14); }
    }

    // ---- settings (fluent, before start) ----
    public CameraStandIn address(String a) { address = a; return this; }
    public CameraStandIn httpPort(int p) { httpPort = p; return this; }
    public CameraStandIn rtspPort(int p) { rtspPort = p; return this; }
    public CameraStandIn model(String m) { model = m; return this; }
    public CameraStandIn name(String n) { name = n; return this; }
    public CameraStandIn mac(String m) { mac = m.replaceAll("[:.\\-]", "").toUpperCase(Locale.ROOT); return this; }
    public CameraStandIn firmware(String f) { firmware = f; return this; }
    /** A firmware the camera can download and install ("" = none offered). */
    public CameraStandIn newFirmware(String f) { newFirmware = f; return this; }
    /** Built-in functions, as the Function_<f> parameters name them (comma separated; default ALL_CAPS). */
    public CameraStandIn caps(String list) { caps.clear(); caps.addAll(Arrays.asList(list.split(","))); return this; }
    public CameraStandIn user(String user, String password, int group) { accounts.put(user, new String[]{password, String.valueOf(group)}); return this; }
    public CameraStandIn sdDir(File d) { sdDir = d; return this; }
    public CameraStandIn nasDir(File d) { nasDir = d; return this; }
    /** How listings give folder paths: relative, absolute (/mnt/sd/.../) or other (parent path). */
    public CameraStandIn pathType(String t) { pathType = t; return this; }
    /** Root element of the LAN-disk listing: SAMBA or Landisk. */
    public CameraStandIn nasRoot(String r) { nasRoot = r; return this; }
    /** Auth schemes it takes: any (Basic or Digest, Digest offered in 401 answers), digest or basic only. */
    public CameraStandIn auth(String mode) { auth = mode; return this; }
    public CameraStandIn maxViewers(int n) { maxViewers = n; return this; }
    public CameraStandIn finder(String address, int port) { finderAddress = address; finderPort = port; return this; }
    /** LAN search reply kind (22 or 29) and the app's receive port (-1: setting qv.finder.recvport, default 51065). */

    // ---- life ----
    public synchronized CameraStandIn start() throws IOException {
        if (accounts.isEmpty()) user("admin", mac, ADMIN);
        if (ddnsHost.isEmpty()) ddnsHost = "cam" + mac.toLowerCase(Locale.ROOT);
        started = System.currentTimeMillis();
        http = new HttpPort(address, httpPort, "Network Camera", this::handle);
        rtsp = new HttpPort(address, rtspPort, "Network Camera", this::handle);
        seed();
        finderPort = LanFinder.register(this, finderAddress, finderPort);
        RUNNING.add(this);
        return this;
    }

    public synchronized void stop() {
        RUNNING.remove(this);
        LanFinder.unregister(this);
        try {
            if (http != null) http.close();
            if (rtsp != null) rtsp.close();
        } catch (IOException e) {
            // closed anyway
        }
    }

    public static List<CameraStandIn> running() { return RUNNING; }

    /** The parameters Caminfo reads (its PATH block comment), from the settings. */
    private void seed() {
        sysinfo.put("System_ipcamName", name);
        sysinfo.put("System_modelName", model);
        sysinfo.put("Network_macAddress", macColons());
        sysinfo.put("Firmware_version", firmware);
        sysinfo.put("Firmware_customVersion", firmware);
        sysinfo.put("Firmware_initialIDMSetup", "0");
        sysinfo.put("Referer_NullStatus", "0");
        for (String f : ALL_CAPS.split(",")) params.put("Function_" + f, caps.contains(f) ? "1" : "0");
        String[][] p = {{"Video_Resolution", "640x480"}, {"Network_RTSP_port", String.valueOf(rtspPort())},
                {"Network_RTSP_path", rtspPath}, {"Mode_IR", "0"}, {"Mode_ICR", "0"}, {"Mode_Privacy", "0"},
                {"Mode_Patrol", "0"}, {"Mode_Cruise", "0"}, {"Rec_status", "0"}, {"Rec_target", "sd"}, {"Rec_always", "0"},
                {"Storage_location", sdDir != null || nasDir == null ? "0" : "1"},
                {"SDCard_status", caps.contains("SDCard") && sdDir != null ? "1" : "0"},
                {"Samba_status", caps.contains("Samba") && nasDir != null ? "1" : "0"}, {"Samba_server", "127.0.0.1"},
                {"Samba_path", "share"}, {"Samba_folder", ""}, {"Samba_user", "guest"}, {"Samba_passwd", ""}, {"Samba_auth", "0"},
                {"LiveLimit_enable", "0"}, {"LiveLimit_state", "0"}, {"NTP_sync", "1"}, {"Cruise_schedule", "0"},
                {"Cruise_interval", "30"}, {"Privacy_enable", "1"}, {"Privacy_Area1_x0", "0"}, {"Privacy_Area1_y0", "0"},
                {"Privacy_Area1_x1", "0"}, {"Privacy_Area1_y1", "0"}, {"RL3_CurrentPIN", "00000000000000000000" + mac},
                {"RL3_Status", caps.contains("RL3") ? "1" : "0"}, {"Video_Sensor_dewrap_stream1", "0"}};
        for (String[] kv : p) params.put(kv[0], kv[1]);
        for (String t : new String[]{"envSensor", "envRHSensor", "soundDetection", "MD", "PIR"}) params.put("PushNotifi_" + t, "1");
        for (int i = 1; i <= 6; i++) params.put("MD_Area_block" + i, "0x00000000");
        String[][] st = {{"TemperatureHigh", "30"}, {"TemperatureLow", "10"}, {"HumidityHigh", "70"}, {"HumidityLow", "30"},
                {"SoundHigh", "0"}, {"MotionDetectionThreshold", "5"}, {"MotionSensor", "0"}};
        for (String[] kv : st) sensorSetting.put(kv[0], kv[1]);
        LocalDateTime now = LocalDateTime.now().withSecond(0).withNano(0);
        LocalDateTime t = now.minusHours(24).withMinute(now.getMinute() / 10 * 10);
        for (; !t.isAfter(now); t = t.plusMinutes(10)) readings.add(reading(t));
        for (int h = 21; h > 0; h -= 6) events.add(new Event(now.minusHours(h), 10, List.of("Motion")));
    }

    /** Values that follow the state: clock, firmware offer, factory passwords, account list. */
    private void refresh() {
        sysinfo.put("System_date", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss")));
        boolean offer = !newFirmware.isEmpty() && !newFirmware.equals(firmwareVersion());
        sysinfo.put("Firmware_upgradeInfo", offer ? "1" : "0");
        sysinfo.put("Firmware_upgradeStatus", offer && !fwState.equals("updating") ? "1" : "0");
        sysinfo.put("Account_adminInitial", mac.equalsIgnoreCase(password("admin")) ? "1" : "0");
        sysinfo.put("Account_userInitial", mac.equalsIgnoreCase(password("user")) ? "1" : "0");
        params.removeGroup("UserList");
        int n = 1;
        synchronized (accounts) {
            for (Map.Entry<String, String[]> a : accounts.entrySet()) {
                params.put("UserList_user" + n + "_name", a.getKey());
                params.put("UserList_user" + n++ + "_passwd", a.getValue()[0]);
            }
        }
    }

    /** A reading that follows the time of day. */
    static Reading reading(LocalDateTime t) {
        double d = 2 * Math.PI * (t.getHour() * 60 + t.getMinute() - 540) / 1440.0;
        int hour = t.getHour();
        return new Reading(t, Math.round((22 + 4 * Math.sin(d)) * 10) / 10f, (int) Math.round(50 - 10 * Math.sin(d)),
                hour >= 8 && hour < 22 ? 20 : 0, hour >= 6 && hour < 18 ? 80 : 5);
    }

    // ---- accessors ----
    public String address() { return address; }
    public int httpPort() { return http.port(); }
    public int rtspPort() { return rtsp.port(); }
    public int finderPort() { return finderPort; }
    public String name() { return name; }
    public String model() { return model; }
    public String macValue() { return mac; }
    public String macColons() { return mac.replaceAll("(..)(?!$)", "$1:"); }
    public String firmwareVersion() { return sysinfo.get("Firmware_version"); }
    public String ddnsHost() { return ddnsHost; }
    public String pin() { return params.get("RL3_CurrentPIN"); }
    public String param(String key) { return params.get(key); }
    public void setParam(String key, String value) { params.put(key, value); }
    public void setSystemInfo(String key, String value) { sysinfo.put(key, value); }
    public String sensorSetting(String key) { return sensorSetting.get(key); }
    public String lastPtz() { return lastPtz; }
    public int lastPreset() { return lastPreset; }
    public int[] position() { return new int[]{panX, panY}; }
    public int reboots() { return reboots.get(); }
    public List<String> requests() { synchronized (log) { return new ArrayList<>(log); } }
    public byte[] receivedAudio() { synchronized (audio) { return audio.toByteArray(); } }
    public String password(String user) { String[] a = accounts.get(user); return a == null ? null : a[0]; }
    public int viewers() {
        hlsClients.values().removeIf(t -> t < System.currentTimeMillis() - 10000);
        return streams.get() + rtspSessions.size() + hlsClients.size();
    }
    /** LAN search requests this camera has answered. */
    public int finderRequests() { return finderAsks.get(); }
    void finderAsked() { finderAsks.incrementAndGet(); }
    private final AtomicInteger finderAsks = new AtomicInteger();
    int finderReplyPort() { return Integer.getInteger("qv.finder.recvport", 51065); }

    /** Adds an event that starts now, e.g. addEvent(10, "Motion", "Sound"). */
    public void addEvent(int seconds, String... types) { events.add(new Event(LocalDateTime.now().withNano(0), seconds, List.of(types))); }
    public void addEvent(LocalDateTime t, int seconds, String... types) { events.add(new Event(t.withNano(0), seconds, List.of(types))); }
    public void addReading(LocalDateTime t, float temp, int humid) { readings.add(new Reading(t, temp, humid, 0, 50)); }
    /** From now on sensor.cgi?start_time=now answers this temperature and humidity (at the time asked). */
    public void nowReading(float temp, int humid) { nowReading = new float[]{temp, humid}; }

    // ---- HTTP ----
    private void handle(HttpPort.Request r) throws IOException {
        synchronized (log) {
            log.add(r.method + " " + r.target);
            if (log.size() > 500) log.remove(0);
        }
        if (r.version.startsWith("RTSP")) {
            rtsp(r);
            return;
        }
        String p = r.path.replaceFirst("^/\\d+(?=/camera-cgi/)", ""), pq = r.query.isEmpty() ? p : p + "?" + r.query;
        refresh();
        if (p.equals(PATH_SPEAKER)) {
            transmit(r);
            return;
        }
        if (p.equals(PATH_ANONYMOUS)) {
            xml(r, sysinfo.listXml(selectors(r, "SystemInfo_")));
            return;
        }
        Integer group = login(r);
        if (group == null) return;
        if (p.startsWith("/camera-cgi/admin/") && group != ADMIN) {
            r.reply(403, "text/plain", "Forbidden\r\n");
            return;
        }
        String file = p.substring(p.lastIndexOf('/') + 1);
        if (command(r, p, pq, group)) return;
        if (p.startsWith("/camera-cgi/")) {
            switch (file) {
                case "param.cgi": paramCgi(r); return;
                case "getSysteminfo.cgi": xml(r, sysinfo.listXml(selectors(r, "SystemInfo_"))); return;
                case "updateSysteminfo.cgi":
                    for (Map.Entry<String, String> e : r.params.entrySet()) sysinfo.put(e.getKey().replaceFirst("^SystemInfo_", ""), e.getValue());
                    r.reply(200, "text/plain", "OK\r\n");
                    return;
                case "ptz.cgi": ptz(r); return;
                case "onlineUser.cgi": onlineUser(r); return;
                case "sensor.cgi": sensorCgi(r); return;
                case "event.cgi": eventCgi(r); return;
                case "sensor_setting.cgi": sensorSettingCgi(r); return;
                case "landisk.cgi": listing(r, caps.contains("Samba") ? nasDir : null, nasRoot, "/mnt/smb/"); return;
                default: break;
            }
        }
        if (p.equals("/snapshot.jpg") || p.equals("/snapshot.cgi") && r.param("storage") == null) {
            if (p.endsWith(".cgi")) mjpeg(r); else r.reply(200, "image/jpeg", frame(640, 480));
        } else if (p.equals("/snapshot.cgi") || p.equals("/playmp4.cgi")) {
            sendFile(r, "samba".equals(r.param("storage")) ? nasDir : sdDir, r.param("file", ""));
        } else if (p.startsWith("/storage/IPCamera_Always/")) {
            eventMedia(r, p);
        } else if (p.startsWith("/storage/")) {
            sendFile(r, sdDir, p.substring(9));
        } else if (p.startsWith("/landisk/")) {
            sendFile(r, nasDir, p.substring(9));
        } else if (p.equals("/index.m3u8")) {
            hlsClients.put(r.socket.getInetAddress().getHostAddress(), System.currentTimeMillis());
            long seq = (System.currentTimeMillis() - started) / 2000;
            StringBuilder m = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:2\n#EXT-X-MEDIA-SEQUENCE:" + seq + "\n");
            for (long i = seq; i < seq + 3; i++) m.append("#EXTINF:2.0,\nlive/").append(i).append(".ts\n");
            r.reply(200, "application/vnd.apple.mpegurl", m.toString());
        } else if (p.matches("/live/\\d+\\.ts")) {
            long seq = Long.parseLong(p.replaceAll("\\D", ""));
            r.reply(200, "video/mp2t", Frames.tsSegment(frame(320, 240), seq * 180000));
        } else if (p.startsWith("/m/") && p.endsWith(".asp")) {
            mobilePage(r, file);
        } else if (p.startsWith("/rl3/")) {
            rl3(r, file);
        } else {
            r.reply(404, "text/plain", "Not Found\r\n");
        }
    }

    /** The group of the user the request proves, or null after answering 401. */
    private Integer login(HttpPort.Request r) throws IOException {
        String user = http.authenticate(r, this::password, auth);
        if (user == null) {
            r.reply(401, "text/plain", "Unauthorized\r\n", "basic".equals(auth) ? http.basicChallenge() : http.digestChallenge());
            return null;
        }
        r.user = user;
        return Integer.valueOf(accounts.get(user)[1]);
    }

    private static void xml(HttpPort.Request r, String body) throws IOException { r.reply(200, "text/xml; charset=utf-8", body); }

    /** Group selectors of a list request: group=a,b or bare names (prefix cut), none = all. */
    private static List<String> selectors(HttpPort.Request r, String cut) {
        List<String> s = new ArrayList<>();
        for (Map.Entry<String, String> e : r.params.entrySet()) {
            if (e.getKey().equals("group")) s.addAll(Arrays.asList(e.getValue().split(",")));
            else if (e.getValue().isEmpty() && !e.getKey().equals("action")) s.add(e.getKey().replaceFirst("^" + cut, ""));
        }
        return s;
    }

    /** The name of the parameter a PATH_ constant ending in "&Name=" or "&Name=v" sets. */
    private static String key(String path) { return path.substring(path.lastIndexOf('&') + 1, path.lastIndexOf('=')); }

    /** Caminfo's paths that are not plain parameters. */
    private boolean command(HttpPort.Request r, String p, String pq, int group) throws IOException {
        if (p.equals(PATH_AUTH_MANAGE)) {
            ParamStore a = new ParamStore("Param");
            a.put("AccessControl_group", GROUPS[group]);
            xml(r, a.listXml(List.of()));
        } else if (p.equals(PATH_REBOOT)) {
            reboots.incrementAndGet();
            streams.set(0);
            rtspSessions.clear();
            r.reply(200, "text/plain", "OK\r\n");
        } else if (pq.startsWith(PATH_CHECK_PATROL)) {
            r.reply(200, "text/plain", caps.contains("Patrol") ? "OK\r\n" : "NG\r\n");
        } else if (pq.startsWith(PATH_SD_LIST)) {
            listing(r, caps.contains("SDCard") ? sdDir : null, "SDCard", "/mnt/sd/");
        } else if (p.equals(PATH_FIRMWARE_POST)) {
            firmware(r);
        } else {
            return false;
        }
        return true;
    }

    /** download, upgrade, cancel, delete ("0" when done), prepare ("OK"); POST installs. */
    private void firmware(HttpPort.Request r) throws IOException {
        boolean offer = sysinfo.get("Firmware_upgradeInfo").equals("1");
        String a = r.method.equals("POST") ? "install" : r.param("action", "");
        switch (a) {
            case "download":
                if (offer) fwState = "downloaded";
                r.reply(200, "text/plain", offer ? "0\r\n" : "1\r\n");
                return;
            case "cancel":
            case "delete":
                fwState = "idle";
                r.reply(200, "text/plain", "0\r\n");
                return;
            case "prepare":
                fwState = "prepared";
                r.reply(200, "text/plain", "OK");
                return;
            case "upgrade":
            case "install":
                if (offer) {
                    sysinfo.put("Firmware_version", newFirmware);
                    sysinfo.put("Firmware_customVersion", newFirmware);
                    reboots.incrementAndGet();
                }
                fwState = "idle";
                r.reply(200, "text/plain", offer ? "OK" : "NG");
                return;
            default:
                r.reply(400, "text/plain", "NG\r\n");
        }
    }

    private void paramCgi(HttpPort.Request r) throws IOException {
        String action = r.param("action", "list");
        if (action.equals("list")) {
            xml(r, params.listXml(selectors(r, "")));
            return;
        }
        Map<String, String> q = new LinkedHashMap<>(r.params);
        q.remove("action");
        if (q.containsKey("umaction")) {
            accountAction(r, q);
            return;
        }
        String adminPass = q.remove("System_adminPasswd");
        if (adminPass != null && accounts.containsKey("admin")) accounts.get("admin")[0] = adminPass;
        String rec = q.get(key(PATH_REC)), was = params.get(key(PATH_REC));
        for (Map.Entry<String, String> e : q.entrySet()) params.put(e.getKey(), e.getValue());
        String preset = q.remove(key(PATH_SET_PRESET));
        if (preset != null) presets.put(Integer.valueOf(preset), new int[]{panX, panY});
        File target = "samba".equals(q.get(key(PATH_REC_TARGET))) || !q.containsKey(key(PATH_REC_TARGET))
                && "1".equals(params.get("Storage_location")) ? nasDir : sdDir;
        if (q.containsKey(key(PATH_SNAPSHOT)) && target != null) saveSnapshot(target);
        if ("1".equals(rec) && !"1".equals(was)) recSince = System.currentTimeMillis();
        if ("0".equals(rec) && "1".equals(was) && target != null) saveRecording(target);
        r.reply(200, "text/plain", "OK\r\n");
    }

    /** umaction=add|edit|delete with user_oldname, user_login, user_passwd, user_group. */
    private void accountAction(HttpPort.Request r, Map<String, String> q) throws IOException {
        String old = q.getOrDefault("user_oldname", q.get("user_login")), login = q.getOrDefault("user_login", old);
        String[] acc = old == null ? null : accounts.get(old);
        switch (q.get("umaction")) {
            case "delete":
                if (acc == null) break;
                accounts.remove(old);
                r.reply(200, "text/plain", "OK\r\n");
                return;
            case "edit":
                if (acc == null) break;
                accounts.remove(old);
                accounts.put(login, new String[]{q.getOrDefault("user_passwd", acc[0]), q.getOrDefault("user_group", acc[1])});
                r.reply(200, "text/plain", "OK\r\n");
                return;
            case "add":
                if (login == null || accounts.containsKey(login)) break;
                accounts.put(login, new String[]{q.getOrDefault("user_passwd", ""), q.getOrDefault("user_group", String.valueOf(OPERATOR))});
                r.reply(200, "text/plain", "OK\r\n");
                return;
            default: break;
        }
        r.reply(400, "text/plain", "NG\r\n");
    }

    private void ptz(HttpPort.Request r) throws IOException {
        if (!caps.contains("Pan")) {
            r.reply(404, "text/plain", "Not Found\r\n");
            return;
        }
        String move = r.param("move");
        if (move != null) {
            lastPtz = move;
            if (move.equals("home")) { panX = 0; panY = 0; }
            if (move.contains("left")) panX = Math.max(-170, panX - 10);
            if (move.contains("right")) panX = Math.min(170, panX + 10);
            if (move.startsWith("up")) panY = Math.min(90, panY + 10);
            if (move.startsWith("down")) panY = Math.max(-30, panY - 10);
        }
        String go = r.param("gotopresetIndex"), set = r.param("setpresetIndex");
        if (set != null) presets.put(Integer.valueOf(set), new int[]{panX, panY});
        if (go != null) {
            lastPreset = Integer.parseInt(go);
            lastPtz = "preset" + go;
            int[] at = presets.get(lastPreset);
            if (at != null) { panX = at[0]; panY = at[1]; }
        }
        r.reply(200, "text/plain", "OK\r\n");
    }

    private void onlineUser(HttpPort.Request r) throws IOException {
        int n = viewers();
        xml(r, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<onlineUser>\n<userCount>" + n + "</userCount>\n<maxUser>" + maxViewers
                + "</maxUser>\n<noMoreConnect>" + (n >= maxViewers ? 1 : 0) + "</noMoreConnect>\n</onlineUser>\n");
    }

    // ---- sensors and events (JSON) ----
    private static <T> List<T> range(List<T> all, java.util.function.Function<T, String> time, String start, String end) {
        List<T> out = new ArrayList<>();
        if (start.equals("first")) {
            if (!all.isEmpty()) out.add(all.get(0));
            return out;
        }
        for (T x : all) {
            String t = time.apply(x);
            if ((start.equals("all") || t.compareTo(start) >= 0) && (end == null || t.compareTo(end) <= 0)) out.add(x);
        }
        return out;
    }

    private static String json(List<String> items) {
        return "{\"stat\":\"ok\",\"list\":[" + String.join(",", items) + "],\"error\":0,\"msg\":\"\"}";
    }

    private void sensorCgi(HttpPort.Request r) throws IOException {
        if (!caps.contains("Sensor")) {
            r.reply(404, "text/plain", "Not Found\r\n");
            return;
        }
        String start = r.param("start_time", "now");
        List<Reading> sel = start.equals("now") ? List.of(now())
                : range(sorted(readings, x -> x.time), x -> x.time.format(T14), start, r.param("end_time"));
        List<String> items = new ArrayList<>();
        for (Reading x : sel) {
            items.add(String.format(Locale.ROOT, "{\"start_time\":\"%s\",\"event_id\":null,\"volume\":\"%d\",\"temp\":\"%.1f\",\"humid\":\"%d\",\"bright\":\"%d\"}",
                    x.time.format(T14), x.volume, x.temp, x.humid, x.bright));
        }
        r.reply(200, "application/json", json(items));
    }

    private Reading now() {
        float[] n = nowReading;
        LocalDateTime t = LocalDateTime.now().withNano(0);
        return n == null ? reading(t) : new Reading(t, n[0], (int) n[1], 0, 50);
    }

    private void eventCgi(HttpPort.Request r) throws IOException {
        List<Event> all = sorted(events, x -> x.time);
        String start = r.param("start_time", "now");
        List<Event> sel = start.equals("now") ? (all.isEmpty() ? List.of() : List.of(all.get(all.size() - 1)))
                : range(all, Event::id, start, r.param("end_time"));
        List<String> items = new ArrayList<>();
        for (Event e : sel) {
            items.add("{\"start_time\":\"" + e.id() + "\",\"event_time\":\"" + e.seconds + "\",\"event_type\":[\""
                    + String.join("\",\"", e.types) + "\"],\"event_id\":\"" + e.id() + "\"}");
        }
        r.reply(200, "application/json", json(items));
    }

    private static <T> List<T> sorted(List<T> l, java.util.function.Function<T, LocalDateTime> key) {
        List<T> s = new ArrayList<>(l);
        s.sort((a, b) -> key.apply(a).compareTo(key.apply(b)));
        return s;
    }

    private static final Pattern JSON_PAIR = Pattern.compile("\"([^\"]+)\"\\s*:\\s*(?:\"([^\"]*)\"|([^,}\\s]+))");

    private void sensorSettingCgi(HttpPort.Request r) throws IOException {
        if (r.method.equals("POST")) {
            Matcher m = JSON_PAIR.matcher(new String(r.body, StandardCharsets.UTF_8));
            while (m.find()) sensorSetting.put(m.group(1), m.group(2) != null ? m.group(2) : m.group(3));
        }
        List<String> items = new ArrayList<>();
        synchronized (sensorSetting) {
            for (Map.Entry<String, String> e : sensorSetting.entrySet()) items.add("\"" + e.getKey() + "\":\"" + e.getValue() + "\"");
        }
        r.reply(200, "application/json", "{" + String.join(",", items) + "}");
    }

    // ---- pictures ----
    byte[] frame(int w, int h) {
        return Frames.jpeg(w, h, new Color(Integer.parseInt(mac.substring(6), 16) & 0x3F3F3F), name, model,
                LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss")), "pan " + panX + " tilt " + panY);
    }

    private void mjpeg(HttpPort.Request r) throws IOException {
        String head = "HTTP/1.1 200 OK\r\nContent-Type: multipart/x-mixed-replace; boundary=frame\r\nCache-Control: no-cache\r\n\r\n";
        r.out.write(head.getBytes(StandardCharsets.ISO_8859_1));
        r.detached = true;
        streams.incrementAndGet();
        try {
            while (!r.socket.isClosed()) {
                byte[] f = frame(640, 480);
                r.out.write(("--frame\r\nContent-Type: image/jpeg\r\nContent-Length: " + f.length + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
                r.out.write(f);
                r.out.write("\r\n".getBytes(StandardCharsets.ISO_8859_1));
                r.out.flush();
                Thread.sleep(200);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            streams.decrementAndGet();
        }
    }

    /** Event picture (img/<id>.jpg) and playlist (mov/<id>.m3u8, mov/<id>_<n>.ts) of the events it keeps. */
    private void eventMedia(HttpPort.Request r, String p) throws IOException {
        Matcher m = Pattern.compile("/storage/IPCamera_Always/(\\d{8})/(\\d{3})/(img|mov)/(\\d{14})(?:_(\\d+))?\\.(jpg|m3u8|ts)").matcher(p);
        Event ev = null;
        if (m.matches()) {
            for (Event e : events) if (e.id().equals(m.group(4))) ev = e;
        }
        if (ev == null || !m.group(2).equals(String.format("%03d", ev.time.getHour() * 6 + ev.time.getMinute() / 10 + 1))) {
            sendFile(r, sdDir, p.substring(9));
            return;
        }
        String[] text = {name, ev.time.format(DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss")), String.join(" / ", ev.types)};
        if (m.group(6).equals("jpg")) {
            r.reply(200, "image/jpeg", Frames.jpeg(640, 480, Color.DARK_GRAY, text));
        } else if (m.group(6).equals("m3u8")) {
            StringBuilder b = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:2\n#EXT-X-PLAYLIST-TYPE:VOD\n");
            for (int i = 0; i < (ev.seconds + 1) / 2; i++) b.append("#EXTINF:2.0,\n").append(ev.id()).append('_').append(i).append(".ts\n");
            r.reply(200, "application/vnd.apple.mpegurl", b.append("#EXT-X-ENDLIST\n").toString());
        } else {
            r.reply(200, "video/mp2t", Frames.tsSegment(Frames.jpeg(320, 240, Color.DARK_GRAY, text), Long.parseLong(m.group(5)) * 180000));
        }
    }

    // ---- SD card / LAN disk ----
    private static File resolve(File root, String path) throws IOException {
        String rel = path.replaceFirst("^/?mnt/(sd|smb)", "").replaceAll("^/+|/+$", "");
        File f = new File(root, rel).getCanonicalFile();
        return f.toPath().startsWith(root.getCanonicalFile().toPath()) ? f : null;
    }

    /** Listing of a folder as XML (root element rootName with total), a page of pagesize from pagenum. */
    void listing(HttpPort.Request r, File root, String rootName, String mount) throws IOException {
        File dir = root == null ? null : resolve(root, r.param("dir", r.param("path", "/")));
        if (dir == null || !dir.isDirectory()) {
            xml(r, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<" + rootName + " total=\"0\">\n</" + rootName + ">\n");
            return;
        }
        File[] list = dir.listFiles();
        Arrays.sort(list, (a, b) -> a.isDirectory() != b.isDirectory() ? (a.isDirectory() ? -1 : 1) : a.getName().compareTo(b.getName()));
        String rel = root.getCanonicalFile().toPath().relativize(dir.toPath()).toString().replace(File.separatorChar, '/');
        int size = Integer.parseInt(r.param("pagesize", "10")), from = (Integer.parseInt(r.param("pagenum", "1")) - 1) * size;
        StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<" + rootName + " total=\"" + list.length + "\">\n");
        for (int i = from; i < Math.min(list.length, from + size); i++) {
            File f = list[i];
            String n = ParamStore.escape(f.getName()), sub = rel.isEmpty() ? f.getName() : rel + "/" + f.getName();
            if (f.isDirectory()) {
                String path = pathType.equals("absolute") ? mount + sub + "/" : pathType.equals("other") ? (rel.isEmpty() ? "/" : rel) : sub;
                x.append("<Dir name=\"").append(n).append("\" path=\"").append(ParamStore.escape(path)).append("\" index=\"").append(i).append("\"/>\n");
            } else {
                x.append("<File index=\"").append(i).append("\">\n<Name>").append(n).append("</Name>\n<Size>")
                        .append((f.length() + 1023) / 1024).append("</Size>\n</File>\n");
            }
        }
        xml(r, x.append("</").append(rootName).append(">\n").toString());
    }

    /** A file of the folder, whole or the asked byte range (206). */
    private void sendFile(HttpPort.Request r, File root, String path) throws IOException {
        File f = root == null ? null : resolve(root, path);
        if (f == null || !f.isFile()) {
            r.reply(404, "text/plain", "Not Found\r\n");
            return;
        }
        byte[] data = Files.readAllBytes(f.toPath());
        String n = f.getName().toLowerCase(Locale.ROOT), type = n.endsWith(".jpg") || n.endsWith(".jpeg") ? "image/jpeg"
                : n.endsWith(".bmp") ? "image/bmp" : n.endsWith(".mp4") ? "video/mp4" : n.endsWith(".avi") ? "video/x-msvideo"
                : n.endsWith(".m3u8") ? "application/vnd.apple.mpegurl" : n.endsWith(".ts") ? "video/mp2t" : "application/octet-stream";
        Matcher m = Pattern.compile("bytes=(\\d*)-(\\d*)").matcher(String.valueOf(r.header("Range")));
        if (m.find() && !m.group(1).isEmpty()) {
            int a = Integer.parseInt(m.group(1)), b = m.group(2).isEmpty() ? data.length - 1 : Math.min(data.length - 1, Integer.parseInt(m.group(2)));
            if (a > b) {
                r.reply(416, "text/plain", "");
                return;
            }
            r.reply(206, type, Arrays.copyOfRange(data, a, b + 1), "Content-Range: bytes " + a + "-" + b + "/" + data.length, "Accept-Ranges: bytes");
            return;
        }
        r.reply(200, type, data, "Accept-Ranges: bytes");
    }

    /** Saves a picture as the camera would on its card or LAN disk: <root>/<yyyyMMdd>/<HHmmss>.jpg. */
    File saveSnapshot(File root) throws IOException {
        LocalDateTime now = LocalDateTime.now();
        File d = new File(root, now.format(DateTimeFormatter.ofPattern("yyyyMMdd")));
        d.mkdirs();
        File f = new File(d, now.format(DateTimeFormatter.ofPattern("HHmmss")) + ".jpg");
        Files.write(f.toPath(), frame(640, 480));
        return f;
    }

    /** A recording since Rec_status=1 as an HLS playlist with 2-second TS segments: <root>/<yyyyMMdd>/<HHmmss>.m3u8. */
    File saveRecording(File root) throws IOException {
        LocalDateTime now = LocalDateTime.now();
        File d = new File(root, now.format(DateTimeFormatter.ofPattern("yyyyMMdd")));
        d.mkdirs();
        String base = now.format(DateTimeFormatter.ofPattern("HHmmss"));
        StringBuilder m = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:2\n#EXT-X-PLAYLIST-TYPE:VOD\n");
        for (long i = 0; i <= (System.currentTimeMillis() - recSince) / 2000; i++) {
            Files.write(new File(d, base + "_" + i + ".ts").toPath(), Frames.tsSegment(frame(320, 240), i * 180000));
            m.append("#EXTINF:2.0,\n").append(base).append('_').append(i).append(".ts\n");
        }
        File f = new File(d, base + ".m3u8");
        Files.write(f.toPath(), m.append("#EXT-X-ENDLIST\n").toString().getBytes(StandardCharsets.US_ASCII));
        return f;
    }

    // ---- pages ----
    private void mobilePage(HttpPort.Request r, String page) throws IOException {
        if (page.equals("initialIDMSetup.asp") && r.param("finish") != null) sysinfo.put("Firmware_initialIDMSetup", "0");
        String t = ParamStore.escape(name);
        r.reply(200, "text/html; charset=utf-8", "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + t + " - " + page
                + "</title></head>\n<body><h1>" + t + "</h1>\n<p>" + ParamStore.escape(model) + " / " + firmwareVersion() + " / " + macColons()
                + "</p>\n<p>" + page + " (" + r.user + ")</p>\n"
                + (page.equals("initialIDMSetup.asp") ? "<form><input type=\"hidden\" name=\"finish\" value=\"1\"><input type=\"submit\" value=\"OK\"></form>\n" : "")
                + "<p><a href=\"index.asp\">index</a></p></body></html>\n");
    }

    // ---- relay CGIs ----
    private void rl3(HttpPort.Request r, String file) throws IOException {
        switch (file) {
            case "rl3devinfo.cgi":
                xml(r, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<rl3devinfo>\n<device_count>1</device_count>\n<device1_method>ipcam</device1_method>\n<device1_name>"
                        + ParamStore.escape(model) + "</device1_name>\n</rl3devinfo>\n");
                return;
            case "pincode.cgi":
                xml(r, pincode(r.param("command", ""), r.param("pincode", "")));
                return;
            case "key.cgi":
                r.reply(200, "application/octet-stream", key());
                return;
            default:
                r.reply(404, "text/plain", "Not Found\r\n");
        }
    }

    /** check_init (0: the given PIN is the still unchanged first PIN), check_current, regist_new (new PIN), get_pin. */
    String pincode(String command, String given) {
        String initial = "00000000000000000000" + mac;
        StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<pincode_cgi>\n<result>");
        switch (command) {
            case "check_init":
                x.append(pin().equals(initial) && given.equals(pin()) ? 0 : 1).append("</result>\n");
                break;
            case "check_current":
                x.append(given.equals(pin()) ? 0 : 1).append("</result>\n");
                if (given.equals(pin())) {
                    String[][] ports = {{"http", String.valueOf(httpPort())}, {"rtsp", String.valueOf(rtspPort())}};
                    for (int i = 0; i < 2; i++) {
                        String n = "<port" + (i + 1) + "_";
                        x.append(n).append("ip>").append(address).append("</port").append(i + 1).append("_ip>\n")
                                .append(n).append("mac>").append(macColons()).append("</port").append(i + 1).append("_mac>\n")
                                .append(n).append("port>").append(ports[i][1]).append("</port").append(i + 1).append("_port>\n")
                                .append(n).append("method>").append(ports[i][0]).append("</port").append(i + 1).append("_method>\n")
                                .append(n).append("device_method>ipcam</port").append(i + 1).append("_device_method>\n")
                                .append(n).append("device_name>").append(ParamStore.escape(model)).append("</port").append(i + 1).append("_device_name>\n");
                    }
                }
                break;
            case "regist_new":
                if (given.equals(pin())) {
                    byte[] b = new byte[16];
                    new SecureRandom().nextBytes(b);
                    params.put("RL3_CurrentPIN", HttpPort.hex(b).toUpperCase(Locale.ROOT));
                    params.put("RL3_Status", "2");
                    x.append("0</result>\n<pincode>").append(pin()).append("</pincode>\n");
                } else {
                    x.append("1</result>\n");
                }
                break;
            case "get_pin":
                x.append("0</result>\n<pincode>").append(pin()).append("</pincode>\n");
                break;
            default:
                x.append("2</result>\n");
        }
        return x.append("</pincode_cgi>\n").toString();
    }

    /** The camera's public key (PEM) behind a 1..16-byte header, AES/ECB/NoPadding with the PIN as key. */
    private byte[] key() {
        try {
            KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
            g.initialize(1024);
            byte[] pem = ("-----BEGIN PUBLIC KEY-----\n" + Base64.getMimeEncoder(64, "\n".getBytes(StandardCharsets.US_ASCII))
                    .encodeToString(g.generateKeyPair().getPublic().getEncoded()) + "\n-----END PUBLIC KEY-----\n").getBytes(StandardCharsets.US_ASCII);
            int head = 1 + new SecureRandom().nextInt(16);
            byte[] plain = new byte[(head + pem.length + 15) / 16 * 16];
            plain[0] = (byte) head;
            System.arraycopy(pem, 0, plain, head, pem.length);
            Cipher c = Cipher.getInstance("AES/ECB/NoPadding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(pin().getBytes(StandardCharsets.UTF_8), "AES"));
            return c.doFinal(plain);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- speaker (raw socket, Digest only) ----
    private void transmit(HttpPort.Request r) throws IOException {
        String user = caps.contains("Speaker") ? http.authenticate(r, this::password, "digest") : null;
        if (user == null) {
            String head = caps.contains("Speaker") ? "HTTP/1.1 401 Unauthorized\r\n" + http.digestChallenge() + "\r\n" : "HTTP/1.1 404 Not Found\r\n";
            r.out.write((head + "Content-Length: 0\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            r.out.flush();
            return;
        }
        synchronized (this) {
            if (speaking) {
                r.out.write("HTTP/1.1 200 OK\r\nX-Status: Too many users\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                r.out.flush();
                r.detached = true;
                return;
            }
            speaking = true;
        }
        r.detached = true;
        try {
            r.out.write(("HTTP/1.1 200 OK\r\nContent-Type: " + audioType + "\r\nConnection: Keep-Alive\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            r.out.flush();
            r.socket.setSoTimeout(0);
            InputStream in = r.in;
            int c;
            while ((c = in.read()) == '\r' || c == '\n') {
                // the client's extra line end before the audio
            }
            if (c != -1) {
                synchronized (audio) { audio.write(c); }
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) != -1; ) {
                    synchronized (audio) { audio.write(buf, 0, n); }
                }
            }
        } finally {
            speaking = false;
        }
    }

    // ---- RTSP ----
    private void rtsp(HttpPort.Request r) throws IOException {
        String session = r.header("Session");
        switch (r.method) {
            case "OPTIONS":
                r.reply(200, null, new byte[0], "Public: OPTIONS, DESCRIBE, SETUP, PLAY, TEARDOWN");
                return;
            case "DESCRIBE":
                if (login(r) == null) return;
                String sdp = "v=0\r\no=- " + started + " 1 IN IP4 " + address + "\r\ns=" + name + "\r\nc=IN IP4 0.0.0.0\r\nt=0 0\r\n"
                        + "m=video 0 RTP/AVP 26\r\na=control:track1\r\n";
                r.reply(200, "application/sdp", sdp, "Content-Base: rtsp://" + address + ":" + rtspPort() + "/" + rtspPath + "/");
                return;
            case "SETUP":
                if (login(r) == null) return;
                session = Long.toHexString(System.nanoTime());
                r.reply(200, null, new byte[0], "Session: " + session, "Transport: " + r.header("Transport"));
                return;
            // PLAY counts any Session header as a viewer and answers 200, but this stub never
            // sends RTP packets afterwards and never checks that SETUP gave out that session. An
            // RTSP server streams the track once PLAY succeeds, and answers 454 (Session Not
            // Found) for a session it does not know.
            case "PLAY":
                if (session == null) break;
                rtspSessions.add(session);
                r.reply(200, null, new byte[0], "Session: " + session);
                return;
            // TEARDOWN also answers 200 for a session that SETUP never gave out, where an RTSP
            // server answers 454.
            case "TEARDOWN":
                if (session == null) break;
                rtspSessions.remove(session);
                r.reply(200, null, new byte[0], "Session: " + session);
                return;
            default:
                break;
        }
        r.reply(454, null, new byte[0]);
    }

    // ---- java main ----
    public static void main(String[] args) throws Exception {
        CameraStandIn cam = new CameraStandIn();
        String service = null;
        for (int i = 0; i + 1 < args.length; i += 2) {
            String v = args[i + 1];
            switch (args[i]) {
                case "--address": cam.address(v); break;
                case "--port": cam.httpPort(Integer.parseInt(v)); break;
                case "--rtsp-port": cam.rtspPort(Integer.parseInt(v)); break;
                case "--model": cam.model(v); break;
                case "--name": cam.name(v); break;
                case "--mac": cam.mac(v); break;
                case "--firmware": cam.firmware(v); break;
                case "--new-firmware": cam.newFirmware(v); break;
                case "--caps": cam.caps(v); break;
                case "--user": String[] u = v.split(":", 3); cam.user(u[0], u[1], u.length > 2 ? Integer.parseInt(u[2]) : ADMIN); break;
                case "--sd": cam.sdDir(new File(v)); break;
                case "--nas": cam.nasDir(new File(v)); break;
                case "--path-type": cam.pathType(v); break;
                case "--auth": cam.auth(v); break;
                case "--finder-port": cam.finder(cam.finderAddress, Integer.parseInt(v)); break;
                case "--service": service = v; break;
                default: throw new IllegalArgumentException("unknown option " + args[i]);
            }
        }
        cam.start();
        System.out.println("camera " + cam.name + " (" + cam.model + ", " + cam.macColons() + ") http://" + cam.address + ":" + cam.httpPort()
                + " rtsp " + cam.rtspPort() + " LAN search udp " + cam.finderAddress + ":" + cam.finderPort());
        if (service != null) {
            String[] s = service.split(":");
            ServiceHost h = new ServiceHost(s[0], Integer.parseInt(s[1]));
            System.out.println("services http://" + s[0] + ":" + h.port());
        }
        Thread.currentThread().join();
    }
}
