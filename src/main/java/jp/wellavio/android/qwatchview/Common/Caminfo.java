/*
 * Holds one camera's address, login, share and relay details, together with the parameter tables
 * the camera reported, and runs a per-camera background loop that keeps it connected. updateLoop
 * starts runLoop, which calls update every ten seconds while the camera is active, or sooner when
 * woken through lock. update connects directly or through the RL3 relay, reads all information on
 * a new connection, and sets connectNow, liveLife and the retry count. The Get readers fetch CGI
 * replies through fetch and parse them into maps, and the Is/Get accessors answer from those maps.
 * Runtime fields are transient and rebuilt by readObject and clone, so a deserialized or cloned
 * camera starts with no loop and a fresh lock.
 */
package jp.wellavio.android.qwatchview.Common;

import android.content.Context;
import android.graphics.Bitmap;

import com.android.volley.NetworkResponse;
import com.android.volley.toolbox.RequestFuture;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.wellavio.android.qwatchview.Common.Utils.CamModelUtils;
import jp.wellavio.android.qwatchview.Common.Utils.NetworkUtils;
import jp.wellavio.android.qwatchview.Common.Utils.TimeUtils;
import jp.wellavio.android.qwatchview.Common.Utils.Utils;
import jp.wellavio.android.qwatchview.Communication.CamConnect;
import jp.wellavio.android.qwatchview.Communication.RequestCgi;
import jp.wellavio.android.qwatchview.Communication.UrlList;
import jp.wellavio.android.qwatchview.Communication.iobbCtrl;
import jp.wellavio.android.qwatchview.QwatchViewApplication;
import jp.wellavio.android.qwatchview.R;
import jp.wellavio.android.qwatchview.RL3.CgiResponse;
import jp.wellavio.android.qwatchview.RL3.ConnectionRL3Ctrl;
import jp.wellavio.android.qwatchview.RL3.RL3CgiCtrl;
import jp.wellavio.android.qwatchview.RL3.RL3ParamData;
import jp.wellavio.android.qwatchview.RL3.Rl3Usecase;
import jp.wellavio.android.qwatchview.View.CamFunctionList;
import jp.wellavio.android.qwatchview.data.CamAccount;
import jp.wellavio.android.qwatchview.data.CamQRList;

import timber.log.Timber;

/**
 * One registered (or found) camera: address, credentials, what the camera reported, and the
 * update loop that keeps it connected (directly or through the RL3 relay).
 */
public class Caminfo implements Serializable, Cloneable {
    /**
     * Fixed, so serialized instances stay readable after compatible changes to the class.
     */
    private static final long serialVersionUID = 1L;

    /*
     * Camera CGI paths of Caminfo's own calls (our choice where the rest of the code names none;
     * the camera stand-in serves the same table). All get UrlList's {v} prefix. List replies are XML in which a
     * parameter Group_Sub_Key is the nested element <Group><Sub><Key> below a wrapper root;
     * "update" requests set parameters by the same names.
     * Keys read from the replies:
     *  public param list: Video_Resolution ("WxH"), Network_RTSP_port, Network_RTSP_path,
     *    Function_<f> = 1 when built in (f: Pan Patrol Privacy IR Speaker SDCard Samba Sensor Zoom
     *    Motion Mute Share LiveLimit RecLocal RL3 Account), Mode_IR, Mode_Privacy, Mode_Patrol
     *    (0/1), Rec_status (0/1), Rec_target (sd|samba), Rec_always, Storage_location (0 SD, 1 NAS),
     *    SDCard_status (0 none, 1 ready, 10 broken), Samba_status (1 ready), LiveLimit_enable,
     *    LiveLimit_state (1 = viewing limited now), NTP_sync (0/1), Cruise_schedule,
     *    RL3_CurrentPIN (32 hex), RL3_Status (0 off, 1 init, 2 session)
     *  system info: SystemInfo_System_modelName, SystemInfo_System_date ("yyyy/MM/dd HH:mm:ss"),
     *    SystemInfo_Network_macAddress, SystemInfo_Firmware_version,
     *    SystemInfo_Firmware_customVersion, SystemInfo_Firmware_upgradeInfo,
     *    SystemInfo_Firmware_upgradeStatus (1 = available / ready),
     *    SystemInfo_Account_adminInitial, SystemInfo_Account_userInitial (1 = factory password)
     *  admin param list: Samba_server, Samba_path, Samba_folder, Samba_user, Samba_passwd,
     *    Samba_auth, UserList_user<N>_name, UserList_user<N>_passwd (N = 1, 2, ...)
     *  access control: AccessControl_group (admin | operator | viewer) of the logged-in user
     * Plain-text replies: PATH_CHECK_PATROL "OK"; PATH_FIRMWARE download/cancel/delete "0",
     * prepare "OK". PATH_PRIVACY replies Privacy_enable and Privacy_Area<N>_x0/y0/x1/y1.
     */
    public static final String PATH_PUBLIC_PARAM = "/camera-cgi/public/param.cgi?action=list";
    public static final String PATH_ADMIN_PARAM = "/camera-cgi/admin/param.cgi?action=list";
    public static final String PATH_SYSTEMINFO = "/camera-cgi/public/getSysteminfo.cgi";
    /** Needs no login: the no-check-auth probe and the anonymous info. */
    public static final String PATH_ANONYMOUS = "/camera-cgi/anonymous/getSysteminfo.cgi";
    public static final String PATH_AUTH_MANAGE = "/camera-cgi/public/accesscontrol.cgi";
    /**
     * The same list call as PATH_ADMIN_PARAM, narrowed to the UserList group;
     * getCamAccountListInfo reads it.
     */
    public static final String PATH_ACCOUNT_LIST = "/camera-cgi/admin/param.cgi?action=list&group=UserList";
    public static final String PATH_PINCODE = "/camera-cgi/public/param.cgi?action=list&group=RL3_CurrentPIN";
    public static final String PATH_PIN_STATUS = "/camera-cgi/public/param.cgi?action=list&group=RL3_Status";
    public static final String PATH_RL3_ENABLE = "/camera-cgi/admin/param.cgi?action=update&RL3_Status=1";
    public static final String PATH_PRIVACY = "/camera-cgi/public/param.cgi?action=list&group=Privacy";
    public static final String PATH_CRUISE_INTERVAL = "/camera-cgi/public/param.cgi?action=list&group=Cruise_interval";
    public static final String PATH_IR = "/camera-cgi/com/param.cgi?action=update&Mode_IR=";
    public static final String PATH_ICR = "/camera-cgi/com/param.cgi?action=update&Mode_ICR=";
    public static final String PATH_PRIVACY_MODE = "/camera-cgi/com/param.cgi?action=update&Mode_Privacy=";
    public static final String PATH_PATROL_MODE = "/camera-cgi/com/param.cgi?action=update&Mode_Patrol=";
    public static final String PATH_CRUISE_MODE = "/camera-cgi/com/param.cgi?action=update&Mode_Cruise=";
    public static final String PATH_SET_PRESET = "/camera-cgi/com/param.cgi?action=update&PTZ_Preset_set=";
    public static final String PATH_SAVE_LOCATION = "/camera-cgi/admin/param.cgi?action=update&Storage_location=";
    /** Followed by 1 or 0, then optionally "&Rec_target=sd" or "&Rec_target=samba". */
    public static final String PATH_REC = "/camera-cgi/com/param.cgi?action=update&Rec_status=";
    public static final String PATH_SNAPSHOT = "/camera-cgi/com/param.cgi?action=update&Rec_snapshot=1";
    public static final String PATH_REC_TARGET = "&Rec_target=";
    public static final String PATH_REBOOT = "/camera-cgi/admin/reboot.cgi";
    public static final String PATH_CHECK_PATROL = "/camera-cgi/com/patrol.cgi?action=check";
    public static final String PATH_SPEAKER = "/camera-cgi/audio/transmit.cgi";
    public static final String PATH_SD_LIST = "/camera-cgi/admin/sdcard.cgi?action=generate&dir=";
    /** Followed by download, upgrade, cancel, delete or prepare. */
    public static final String PATH_FIRMWARE = "/camera-cgi/admin/firmware.cgi?action=";
    /** POST: the form "action=update&AutoUpgradeFW=1" or the multipart firmware upload. */
    public static final String PATH_FIRMWARE_POST = "/camera-cgi/admin/firmware.cgi";

    /** Marks a camera reached through the RL3 relay. */
    private static final String RELAY_IP = "127.0.0.1";
    private static final String FACTORY_PIN_PREFIX = "00000000000000000000";
    /** DDNS domain of the host names derived from a MAC. */
    private static final String DDNS_DOMAIN = "iobb.net";
    private static final String DEFAULT_OPERATOR = "user";
    /**
     * The wait between two loop cycles; a notifyAll on lock cuts it short.
     */
    private static final int LOOP_INTERVAL_MS = 10000;
    /**
     * The timeout of every camera request this class starts itself.
     */
    private static final int TIMEOUT_MS = 5000;
    /**
     * update is skipped once retryCount exceeds this, so after six failed cycles in a row the loop
     * stops trying until resetRetryCount is called.
     */
    private static final int MAX_RETRY = 5;
    /**
     * The waits of StartFWUpdateCountTimer: three minutes for the update, then one minute for the
     * reboot.
     */
    private static final long FW_UPDATE_MS = 180000, FW_REBOOT_MS = 60000;
    /** Open relay connections by PIN, so any copy of a camera can close its connection. */
    private static final Map<String, ConnectionRL3Ctrl> RELAYS = new ConcurrentHashMap<>();
    /**
     * IsBuiltIn looks a function id up by its position in this array, so reordering it changes
     * which function an id checks.
     */
    private static final String[] FUNC_KEYS = {"LiveLimit", "RecLocal", "RecSDNAS", "Pan", "Zoom", "Patrol",
            "Privacy", "IR", "Motion", "Mute", "Speaker", "Share", "Lib", "RL3"};

    // read and written directly by callers
    public int LiveMode = 2;
    public int MenuIndex = 1;
    public int page = 0;
    /**
     * Kept equal to GetMacAddressValue by SetMacAddress.
     */
    public String CameraId = "";
    public boolean bIsNtpOK = true;
    /**
     * Copied from each public parameter reply; IsSDCardEnable tests it for 1.
     */
    public int SDCardStatus = 0;
    public boolean isInitial = true;
    public boolean isInitialPatrol = true;
    public boolean isAlwaysRecord = false;
    public boolean hasSensor = false;
    public boolean pushEnabled = false;
    public boolean isRegistered = false;
    /**
     * The status of the latest public parameter request, set in fetch, or 401 when the cipher
     * relay refused the login; connect gives up at 401 or 403.
     */
    public int lastHttpStatus = 0;
    /**
     * Taken from SystemInfo_Firmware_initialIDMSetup only when a system info reply has that key;
     * otherwise it keeps its last value.
     */
    public int idmWizardEnabled = 1;
    /**
     * True when the address came from the DDNS lookup in refreshIPAddress.
     */
    public boolean isIobb = false;

    private String macAddress = "";
    private String hostName = "";
    /**
     * A null or empty address, or the relay address, makes connect go to the relay first.
     */
    private String ipAddress = null;
    /** A camera's HTTP port until one is known (setting qv.camera.http.port). */
    private int httpPort = Integer.getInteger("qv.camera.http.port", 80);
    /**
     * Set by SetHTTPPort(port, true); it stops refreshIPAddress from replacing the port with the
     * one the DDNS lookup reports.
     */
    private boolean httpPortManual = false;
    /**
     * Replaced by the relay's camera RTSP port in RL3 mode, otherwise by the reported
     * Network_RTSP_port.
     */
    private int rtspPort = 554;
    private String devName = "";
    private String sectionName = "";
    private String prodShortName = "";
    private String revNo = "";
    private String userName = "";
    private String password = "";
    /**
     * null means the factory password is derived from the MAC.
     */
    private String operatorPassword = null;
    /**
     * Reset to unknown when the user name changes, which makes the next successful update read all
     * information again.
     */
    private Constsdef.UserType userType = Constsdef.UserType.unknown;
    private String pinCode = "";
    private String schemeUrl = "";
    private CamQRList camQRData = new CamQRList();
    private boolean manualSettingMode = false;
    private boolean manualRegister = false;
    private Constsdef.SaveLocation saveLocation = Constsdef.SaveLocation.LocLocal;
    private Constsdef.SaveRecType saveType = Constsdef.SaveRecType.RecPIC;
    /**
     * Replaced whole, not merged, by each public parameter reply; the capability and mode getters
     * read it.
     */
    private HashMap<String, String> param = new HashMap<>();
    /**
     * Merged reply by reply and swapped for a new map each time; see mergeSysInfo.
     */
    private HashMap<String, String> sysInfo = new HashMap<>();
    private HashMap<String, String> adminParam = new HashMap<>();

    // runtime state, not kept
    private transient Object lock;
    /**
     * Non-null while runLoop runs; it is set and cleared only while holding lock.
     */
    private transient Thread loopThread;
    /**
     * Cleared by stop; runLoop ends at its next check under the lock.
     */
    private transient volatile boolean loopRun;
    /**
     * The number of loop cycles finished since the thread started, raised under lock; waitCycles
     * waits on it.
     */
    private transient int cycles;
    /**
     * The result of the last connect; update reads all information only when it was false.
     */
    private transient volatile boolean connectNow;
    private transient volatile int liveLife;
    private transient volatile int retryCount;
    private transient volatile boolean connectRetryNow;
    private transient volatile boolean active;
    /**
     * Set by a 401 reply to the public parameter request; getAccountState then reports 4.
     */
    private transient boolean authRejected;
    private transient boolean rl3Mode;
    private transient boolean inRegistRL3;
    private transient int route;
    private transient int lastErrorRL3;
    private transient boolean editWait;
    private transient boolean fwUpdateNow;
    /**
     * Any non-zero value pauses the loop's updates.
     */
    private transient volatile int fwUpdateStatus;
    private transient boolean recStatusRead;
    private transient Bitmap snapshot;
    private transient List<CamAccount> accountList;

    public Caminfo() {
        initRuntime();
    }

    /**
     * Transient fields are neither restored by deserialization nor reset by clone, so both call
     * this to give the object its own lock; liveLife -1 means still connecting.
     */
    private void initRuntime() {
        lock = new Object();
        liveLife = -1;
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        initRuntime();
    }

    /** A copy with its own parameter tables and no loop, relay or snapshot. */
    @Override
    public Caminfo clone() throws CloneNotSupportedException {
        // super.clone copies field by field, so without the copies below the maps would be shared;
        // other references, such as camQRData and accountList, stay shared.
        Caminfo c = (Caminfo) super.clone();
        c.param = new HashMap<>(param);
        c.sysInfo = new HashMap<>(sysInfo);
        c.adminParam = new HashMap<>(adminParam);
        // A fresh lock, so waits and notifies on the copy do not touch the original's loop.
        c.initRuntime();
        c.loopThread = null;
        c.loopRun = false;
        c.snapshot = null;
        return c;
    }

    // ---------------------------------------------------------------- address and identity

    /** The MAC without separators, upper case; "" when unknown. */
    public String GetMacAddressValue() {
        // Strips every non-hex character; "00:1a:2B:3c:4D:5e" becomes "001A2B3C4D5E".
        return macAddress.replaceAll("[^0-9A-Fa-f]", "").toUpperCase();
    }

    public String GetMacAddress() { return macAddress; }

    public void SetMacAddress(String mac) {
        macAddress = mac == null ? "" : mac.trim();
        // CameraId follows the MAC, so changing the MAC also changes the id.
        CameraId = GetMacAddressValue();
    }

    /** Without a MAC, takes it from a host name derived from one (see GetHostName). */
    public String GetMakeMacAddress() {
        if (GetMacAddressValue().isEmpty()) {
            // The first label of the host name; "001a2b3c4d5e.example" gives "001a2b3c4d5e", which
            // is accepted only as exactly twelve hex digits.
            String label = hostName.split("\\.")[0];
            if (label.matches("[0-9A-Fa-f]{12}")) {
                SetMacAddress(label);
            }
        }
        return GetMacAddressValue();
    }

    /** The host name set, else "<mac>.<DDNS domain>" when the MAC is known, else "". */
    public String GetHostName() {
        if (!hostName.isEmpty()) {
            return hostName;
        }
        String mac = GetMacAddressValue();
        return mac.length() == 12 ? mac.toLowerCase() + "." + DDNS_DOMAIN : "";
    }

    public void SetHostName(String name) { hostName = name == null ? "" : name.trim(); }

    /** null until an address is known. */
    public String GetIPAddress() { return ipAddress; }

    /** Ignores an empty address; use SetIpAddressStrictly to clear it. */
    public void SetIPAddress(String ip) {
        // Keeps the previous address on null or "", so a failed lookup does not erase it.
        if (ip != null && !ip.isEmpty()) {
            ipAddress = ip;
        }
    }

    /** fromDdns marks an address found through the DDNS lookup. */
    public void SetIPAddress(String ip, boolean fromDdns) {
        SetIPAddress(ip);
        // isIobb follows the flag even when ip was empty and the old address was kept.
        isIobb = fromDdns;
    }

    public void SetIpAddressStrictly(String ip) { ipAddress = ip; }

    public int GetHTTPPort() { return httpPort; }

    public void SetHTTPPort(int port) { httpPort = port; }

    /** manual: entered by the user, so a DDNS lookup does not replace it. */
    public void SetHTTPPort(int port, boolean manual) {
        httpPort = port;
        httpPortManual = manual;
    }

    public int GetRTSPPort() { return rtspPort; }

    public void SetRTSPPort(int port) { rtspPort = port; }

    public String GetRTSPPath() { return str(param, "Network_RTSP_path", "live"); }

    /**
     * RTSP counts as available only when the reported port parses to a positive number.
     */
    public boolean canRTSP() { return num(param, "Network_RTSP_port", 0) > 0; }

    public String GetDevName() { return devName; }

    public void SetDevName(String name) { devName = name == null ? "" : name; }

    public String GetCamDefaultName() {
        String mac = GetMacAddressValue();
        // Uses the last four MAC digits, so "001A2B3C4D5E" gives "CAM-4D5E"; shorter MACs give
        // "CAM".
        return mac.length() >= 4 ? "CAM-" + mac.substring(mac.length() - 4) : "CAM";
    }

    public String GetSectionName() { return sectionName; }

    public void SetSectionName(String name) { sectionName = name == null ? "" : name; }

    public String GetProdShortName() { return prodShortName; }

    public void SetProdShortName(String name) { prodShortName = name == null ? "" : name; }

    public String GetRevNo() { return revNo; }

    public void SetRevNo(String rev) { revNo = rev == null ? "" : rev; }

    public CamQRList getCamQRData() { return camQRData; }

    public void setCamQRData(CamQRList data) { camQRData = data == null ? new CamQRList() : data; }

    public CamFunctionList getCamFuncListData() {
        CamFunctionList f = new CamFunctionList();
        f.bIsAdmin = IsAdmin();
        f.bIsRecEnable = IsRecEnable();
        f.bIsPanEnable = IsPanModeEnable();
        f.bIsPatrolEnable = IsPatrolModeEnable();
        f.bIsPrivacyEnable = IsPrivacyModeEnable();
        f.bIsIREnable = IsIRModeEnable();
        f.bIsSpeakerEnable = IsSpeakerEnable();
        f.bIsLiveLimitEnable = IsLiveLimitEnable();
        f.bIsShareEnable = IsShareEnable();
        // The relay flag needs only a known PIN, not a live relay connection.
        f.bIsRl3Enable = !pinCode.isEmpty();
        f.bIsSensorEnable = hasSensor;
        f.User = getUserGroupName();
        return f;
    }

    // ---------------------------------------------------------------- share links

    public String getSchemeURL() { return schemeUrl; }

    /** Keeps the share link found in text (a page's source), or built from a bare "cam" value. */
    public void setSchemeURL(String text) {
        if (text == null) {
            return;
        }
        // The scheme prefix is quoted so its characters match literally; the link runs up to the
        // first space, quote or angle bracket.
        Matcher m = Pattern.compile(Pattern.quote(ShareUrlEncDec.SCHEME_URL) + "[^\\s\"'<>]*").matcher(text);
        if (m.find()) {
            schemeUrl = m.group();
        } else if (ShareUrlEncDec.parseData(text) != null) {
            // Bare text that ShareUrlEncDec can parse gets the prefix added; any other text leaves
            // schemeUrl unchanged.
            schemeUrl = ShareUrlEncDec.SCHEME_URL + text;
        }
    }

    public boolean IsSchemeURL() { return !schemeUrl.isEmpty(); }

    public void setDirectScheme(String url) { schemeUrl = url == null ? "" : url; }

    public String GetQRCodeMakePageURL() { return UrlList.GetQRCodeMakePageURL(this); }

    /** The QR page for sharing this camera with the given account. */
    public String GetAccountQRCodeMakePageURL(String user, String pass) {
        return GetQRCodeMakePageURL() + "&service_qrcode[cam]=" + ShareUrlEncDec.encode(account(user, pass));
    }

    /** This camera with the given account, as the share pages and the account list carry it. */
    private CamAccount account(String user, String pass) {
        CamAccount a = new CamAccount();
        a.username = user;
        a.password = pass;
        a.pincode = pinCode;
        a.macaddress = GetMacAddressValue();
        a.camname = devName;
        a.sectionname = sectionName;
        return a;
    }

    // ---------------------------------------------------------------- credentials and users

    public String GetUserName() { return userName; }

    public void SetUserName(String name) {
        String next = name == null ? "" : name;
        if (!next.equals(userName)) {
            userType = Constsdef.UserType.unknown; // another login: the next update reads its group
        }
        userName = next;
    }

    public String GetIPCamPassWord() { return password; }

    public void SetIPCamPassWord(String pass) { password = pass == null ? "" : pass; }

    /** The factory password: the one set, else the MAC in the model's case. */
    public String GetIPCamOperetorPassWord() {
        if (operatorPassword != null) {
            return operatorPassword;
        }
        String mac = GetMacAddressValue();
        // With MAC "001A2B3C4D5E", models with lower-case initial passwords get "001a2b3c4d5e";
        // other models get the MAC unchanged.
        return CamModelUtils.isAdminInitialPasswordLowerCase(this) ? mac.toLowerCase() : mac;
    }

    public void SetIPCamOperetorPassWord(String pass) { operatorPassword = pass; }

    /** The factory user name of the QR section (model). */
    public String GetMakeUserName() {
        // A switch on a String compares with equals; names not listed give "IO-CAM".
        switch (sectionName) {
            case "TS-WLCAM":
            case "TS-WPTCAM":
            case "TS-PTCAM":
                // Replaces the first two characters, so "TS-WLCAM" gives "IO-WLCAM".
                return "IO" + sectionName.substring(2);
            case "TS-WPTCAM2":
                return "admin";
            default:
                return "IO-CAM";
        }
    }

    public String getDefaultOperetorName() { return DEFAULT_OPERATOR; }

    public Constsdef.UserType GetUserGroupType() { return userType; }

    public void SetUserGroupType(Constsdef.UserType type) { userType = type == null ? Constsdef.UserType.unknown : type; }

    public boolean IsAdmin() { return userType == Constsdef.UserType.admin; }

    public String getUserGroupName() {
        int id;
        switch (userType) {
            case admin: id = R.string.usergroup_admin; break;
            case operator: id = R.string.usergroup_operator; break;
            case viewer: id = R.string.usergroup_viewer; break;
            default: id = R.string.usergroup_unknown; break;
        }
        QwatchViewApplication app = QwatchViewApplication.getInstance();
        // Without the application instance, the enum name is returned instead, such as "admin".
        return app == null ? userType.name() : app.getString(id);
    }

    /** 1 admin password, 2 user password still factory, 3 both; 4 the camera refused the login. */
    public int getAccountState() {
        if (authRejected) {
            return 4;
        }
        // The two factory-password flags become bits, admin 1 and user 2, so both flags give 3.
        return (num(sysInfo, "SystemInfo_Account_adminInitial", 0) == 1 ? 1 : 0)
                | (num(sysInfo, "SystemInfo_Account_userInitial", 0) == 1 ? 2 : 0);
    }

    /** strict: any factory password on the camera; otherwise only the one this login can change. */
    public boolean isNeedChangePassword(boolean strict) {
        int state = getAccountState();
        if (state == 4) {
            return false;
        }
        if (strict) {
            return state != 0;
        }
        // Not strict: an admin is asked only about the admin password, and any other login only
        // about the user password, and only when logged in as the default operator. State 2 with
        // an admin login gives false.
        return IsAdmin() ? (state & 1) != 0 : (state & 2) != 0 && userName.equals(DEFAULT_OPERATOR);
    }

    /** Re-reads the account state; an admin of a new-RL3 model also gets the current PIN. */
    public void updateAccountState() {
        // Refreshes the Account initial flags that getAccountState reads.
        GetPublicCamSysteminfo(this, 0, TIMEOUT_MS);
        if (IsAdmin() && CamModelUtils.supportNewRL3(this)) {
            CamConnect cc = new CamConnect();
            if (cc.get(GetPincodeURL(), userName, password, this, TIMEOUT_MS) == 200) {
                // Keeps only the hex digits of the reply's CurrentPIN; any count other than 32
                // leaves the PIN as it was.
                String pin = new Xmldic().get(cc.getData(), "CurrentPIN").replaceAll("[^0-9a-fA-F]", "");
                if (pin.length() == 32) {
                    setPinCode(pin);
                }
            }
        }
    }

    /** Reads the camera's accounts (admins only). */
    public boolean getCamAccountListInfo() {
        CamConnect cc = new CamConnect();
        if (cc.get(GetCamAccoutListURL(), userName, password, this, TIMEOUT_MS) != 200) {
            return false;
        }
        HashMap<String, String> map = CgiXmlParser.AnalyzeXML(cc.getData());
        if (map == null) {
            return false;
        }
        List<CamAccount> list = new ArrayList<>();
        // Users are numbered from 1; the first missing UserList_user<N>_name ends the list, so
        // users after a gap are not read.
        for (int i = 1; map.containsKey("UserList_user" + i + "_name"); i++) {
            // Each entry also carries this camera's PIN, MAC and names; see account.
            list.add(account(map.get("UserList_user" + i + "_name"), str(map, "UserList_user" + i + "_passwd", "")));
        }
        accountList = list;
        return true;
    }

    public List<CamAccount> getCamAccountList() { return accountList; }

    /** One request to the public parameter list with this camera's login; true on 200. */
    public boolean CheckAuth(Object sync) {
        // Goes through fetch, so it also updates lastHttpStatus and authRejected and replaces
        // param with the reply.
        return GetPublicCamParaminfo(sync, 0, TIMEOUT_MS);
    }

    // ---------------------------------------------------------------- relay (RL3)

    public String getPinCode() { return pinCode; }

    public void setPinCode(String pin) { pinCode = pin == null ? "" : pin; }

    public boolean useCipherRL3() { return CamModelUtils.supportCipherConnectionByRl3(this); }

    public boolean getIsRL3Mode() { return rl3Mode; }

    public void setIsRL3Mode(boolean mode) { rl3Mode = mode; }

    public boolean getIsInRegistRL3() { return inRegistRL3; }

    public void setIsInRegistRL3(boolean regist) { inRegistRL3 = regist; }

    public int getRoute() { return route; }

    public int getLastErrorRL3() { return lastErrorRL3; }

    /** Closes the relay connection of this camera's PIN; clearAddress also forgets the address. */
    public void disconnectRL3(boolean clearAddress) {
        // Removed by PIN from the shared map, so this also closes a connection opened by any copy
        // with the same PIN.
        ConnectionRL3Ctrl ctrl = RELAYS.remove(pinCode);
        if (ctrl != null) {
            ctrl.DisconnectionRL3(pinCode);
        }
        if (rl3Mode) {
            rl3Mode = false;
            connectNow = false;
            if (clearAddress) {
                ipAddress = null;
            }
        }
    }

    /**
     * The PIN must have 32 characters, and the model must support the relay by its own data or by
     * its section name, unless the PIN starts with FACTORY_PIN_PREFIX.
     */
    private boolean canUseRL3() {
        return pinCode.length() == 32 && (CamModelUtils.supportRL3(this) || CamModelUtils.supportRL3(sectionName)
                || pinCode.startsWith(FACTORY_PIN_PREFIX));
    }

    private String pinFile() {
        QwatchViewApplication app = QwatchViewApplication.getInstance();
        return app == null ? "" : app.getFilesDir() + "/rl3pin.txt";
    }

    /** Connects through the relay; on success the camera is at 127.0.0.1 on the relay's ports. */
    private boolean connectRL3() {
        // Only when the current PIN does not qualify is a PIN saved for this MAC in the app's
        // files tried.
        if (!canUseRL3() && !pinFile().isEmpty()) {
            String saved = Utils.LoadSessionPinFromFile(pinFile(), GetMacAddressValue());
            if (saved != null) {
                setPinCode(saved);
            }
        }
        if (!canUseRL3()) {
            return false;
        }
        try {
            // Plain relay: code 100 means connected; lastErrorRL3 keeps any other code, and 0 on
            // success.
            if (!useCipherRL3()) {
                int rc = RL3CgiCtrl.connectRL3(this, pinCode, false, new CgiResponse());
                lastErrorRL3 = rc == 100 ? 0 : rc;
                rl3Mode = rc == 100;
                if (rl3Mode && inRegistRL3 && !pinFile().isEmpty()) {
                    Utils.SavePinLinkInfoToFile(pinFile(), GetMacAddressValue(), pinCode);
                    inRegistRL3 = false;
                }
                return rl3Mode;
            }
            // Cipher relay: an unauthorized result records 401 in lastHttpStatus before failing.
            Rl3Usecase.ConnectResult r = new Rl3Usecase().createConnect(this);
            if (r == null || r.isUnauthorized() || r.getRl3() == null) {
                if (r != null && r.isUnauthorized()) {
                    lastHttpStatus = 401;
                }
                return false;
            }
            RL3ParamData p = r.getRl3().GetParam();
            lastErrorRL3 = p.StatusCode;
            // With fewer than three ports there is no camera HTTP port at index 2, so the new
            // connection is closed and the attempt fails.
            if (p.StatusCode != 0 || p.PortNoList == null || p.PortNoList.size() < 3) {
                r.getRl3().DisconnectionRL3(pinCode);
                return false;
            }
            // A previous connection under the same PIN is replaced and closed, unless it is the
            // same object.
            ConnectionRL3Ctrl old = RELAYS.put(pinCode, r.getRl3());
            if (old != null && old != r.getRl3()) {
                old.DisconnectionRL3(pinCode);
            }
            route = p.ConnectRoute;
            ipAddress = RELAY_IP;
            // Index 2 is the camera HTTP port and index 3 the camera RTSP port, as
            // CLibCallbackParam lists them.
            httpPort = p.PortNoList.get(2);
            if (p.PortNoList.size() >= 4) {
                rtspPort = p.PortNoList.get(3);
            }
            rl3Mode = true;
        } catch (RuntimeException e) {
            Timber.w(e);
            return false;
        }
        // The PIN is saved only while registering and only after a successful connect; clearing
        // inRegistRL3 keeps it from being saved again.
        if (inRegistRL3 && !pinFile().isEmpty()) {
            Utils.SavePinLinkInfoToFile(pinFile(), GetMacAddressValue(), pinCode);
            inRegistRL3 = false;
        }
        return true;
    }

    // ---------------------------------------------------------------- update loop

    /** Starts the background loop, or keeps a stopping one running; sync is the lock its requests hold. */
    public void updateLoop(Object sync) {
        // Held together with runLoop's exit check: if the loop is still alive, setting loopRun and
        // notifying keeps it going, and if it already cleared loopThread, a new thread starts.
        synchronized (lock) {
            loopRun = true;
            if (loopThread != null) {
                lock.notifyAll();
                return;
            }
            // With no sync object, this camera itself is the monitor passed to the requests.
            final Object owner = sync == null ? this : sync;
            // cycles restarts at 0 for each new thread, which the fixed target of registerWait
            // depends on.
            cycles = 0;
            loopThread = new Thread(() -> runLoop(owner), "Caminfo " + GetMacAddressValue());
            loopThread.start();
        }
    }

    /** Ends only inside the lock, so updateLoop either keeps this thread or starts a new one. */
    private void runLoop(Object sync) {
        while (true) {
            // Inactive cameras, cameras in a firmware update and cameras past the retry limit only
            // tick the cycle counter.
            if (active && !getIsFWUpdate() && retryCount <= MAX_RETRY) {
                update(sync);
            }
            synchronized (lock) {
                // Counting and notifying wakes waitCycles callers even when no update ran.
                cycles++;
                lock.notifyAll();
                if (loopRun) {
                    try {
                        // A notifyAll from updateLoop, setIsActive, refreshCaminfo, stop or
                        // waitCycles ends the wait early.
                        lock.wait(LOOP_INTERVAL_MS);
                    } catch (InterruptedException e) {
                        // An interrupt ends the loop the same way stop does.
                        loopRun = false;
                    }
                }
                if (!loopRun) {
                    loopThread = null;
                    return;
                }
            }
        }
    }

    /** One synchronous connect-and-read cycle. */
    public void update() {
        update(this);
    }

    private void update(Object sync) {
        // Read before connect, which can clear connectNow when it drops the relay.
        boolean wasConnected = connectNow;
        boolean ok = connect(sync);
        if (ok) {
            // A full read happens on a new connection, or while the user group is still unknown,
            // such as after a user name change.
            if (!wasConnected || userType == Constsdef.UserType.unknown) {
                readAllInfo(sync);
            }
            connectNow = true;
            // 2 when the camera limits viewing now, based on the param map that CheckAuth has just
            // refreshed.
            liveLife = liveLimited() ? 2 : 1;
            resetRetryCount();
        } else {
            connectNow = false;
            liveLife = 0;
            addRetryCount();
        }
    }

    /** Direct first unless the camera is at the relay address; the relay when not reached. */
    private boolean connect(Object sync) {
        boolean relayAddress = ipAddress == null || ipAddress.isEmpty() || RELAY_IP.equals(ipAddress);
        // The direct try runs when a real address is known, or when the relay is already
        // connected, in which case CheckAuth goes through its local port.
        if (!relayAddress || rl3Mode) {
            if (CheckAuth(sync)) {
                return true;
            }
            // A refused login would fail on the relay too, so the relay is not tried.
            if (lastHttpStatus == 401 || lastHttpStatus == 403) {
                return false;
            }
            if (rl3Mode) {
                // When NetworkUtils.hasRL3Connection is true, the cycle fails without
                // reconnecting; otherwise the relay is dropped, keeping the address, and opened
                // again below.
                if (NetworkUtils.hasRL3Connection(this)) {
                    return false;
                }
                disconnectRL3(false);
            }
        }
        return connectRL3() && CheckAuth(sync);
    }

    private void readAllInfo(Object sync) {
        GetPublicCamSysteminfo(sync, 0, TIMEOUT_MS);
        // When the access-control reply gives no group and the group is still unknown, an admin
        // parameter read decides: success means admin, failure means operator.
        if (!GetPublicCamAuthManageinfo(sync, 0, TIMEOUT_MS) && userType == Constsdef.UserType.unknown) {
            userType = GetAdminCamParaminfo(sync, 0, TIMEOUT_MS) ? Constsdef.UserType.admin : Constsdef.UserType.operator;
        } else if (IsAdmin()) {
            GetAdminCamParaminfo(sync, 0, TIMEOUT_MS);
        }
    }

    public void stop() {
        synchronized (lock) {
            loopRun = false;
            lock.notifyAll();
        }
    }

    public void stopwait(int seconds) {
        // Taken before stop, since runLoop clears loopThread as it ends.
        Thread t = loopThread;
        stop();
        // The loop thread cannot join itself, so a call from inside it returns at once.
        if (t != null && t != Thread.currentThread()) {
            try {
                t.join(seconds * 1000L);
            } catch (InterruptedException e) {
                Timber.w(e);
            }
        }
    }

    /** Waits up to the given time for the loop to finish its next cycle. */
    public void updatewait(int seconds) {
        waitCycles(1, seconds);
    }

    /** Waits up to the given time for the loop's first connect attempt to end. */
    public void registerWait(int seconds, boolean macMode) {
        // The target is the loop's first cycle since it started, so this returns at once when that
        // cycle has already ended.
        waitCycles(0, seconds);
    }

    private void waitCycles(int more, int seconds) {
        long end = System.currentTimeMillis() + seconds * 1000L;
        synchronized (lock) {
            // more 0 targets cycle 1 counted from the thread's start; more n targets n cycles
            // after the current count, so cycles 4 with more 1 waits for 5.
            int target = (more == 0 ? 0 : cycles) + Math.max(more, 1);
            lock.notifyAll(); // the loop starts its next cycle now
            // Ends early when the loop thread has stopped, since no further cycle would come.
            while (cycles < target && loopThread != null) {
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    break;
                }
                try {
                    lock.wait(left);
                } catch (InterruptedException e) {
                    break;
                }
            }
        }
    }

    /** A camera made active is read in the loop's next cycle, which starts now. */
    public void setIsActive(boolean isActive) {
        // Only a change from inactive to active wakes the loop; deactivating lets the current wait
        // run out.
        boolean wake = isActive && !active;
        active = isActive;
        if (wake) {
            synchronized (lock) {
                lock.notifyAll();
            }
        }
    }

    public boolean getIsActive() { return active; }

    public boolean IsConnectNow() { return connectNow; }

    public void setIsConnectNow(boolean now) { connectNow = now; }

    /** -1 connecting, 0 not reached, 1 live view allowed, 2 viewing limited. */
    public int getIsLiveLife() { return liveLife; }

    public int getRetryCount() { return retryCount; }

    public void addRetryCount() { retryCount++; }

    public void resetRetryCount() { retryCount = 0; }

    public boolean getIsConnetctRetryNow() { return connectRetryNow; }

    public void setIsConnectRetryNow(boolean now) { connectRetryNow = now; }

    public void refreshCaminfo() {
        refreshCaminfo(true);
    }

    /** Connects anew in the loop's next cycle; full also re-reads all information then. */
    public void refreshCaminfo(boolean full) {
        if (full) {
            // With connectNow false, update calls readAllInfo after the next successful connect.
            connectNow = false;
        }
        liveLife = -1;
        // Cleared so getAccountState stops reporting 4 until a new reply says otherwise.
        authRejected = false;
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    /** Looks the host name up with the DDNS; any other name becomes the address itself. */
    public void refreshIPAddress(String name) {
        if (name == null || name.isEmpty()) {
            return;
        }
        iobbCtrl io = new iobbCtrl();
        // GetPortStatus must succeed and give an address; then the web access port replaces
        // httpPort, unless the port was entered by hand.
        if (io.GetPortStatus(name) && io.GetIPAddress() != null) {
            SetIPAddress(io.GetIPAddress(), true);
            if (!httpPortManual && io.GetWebAccess() > 0) {
                httpPort = io.GetWebAccess();
            }
        } else if (!name.endsWith("." + DDNS_DOMAIN)) {
            SetIPAddress(name);
        }
    }

    /** Re-reads the NAS settings on a worker thread. */
    public void refreshNAS() {
        // Uses this camera as the request monitor and ignores the result; the SMB getters read
        // adminParam once the reply has been stored.
        new Thread(() -> GetAdminCamParaminfo(this, 0, TIMEOUT_MS)).start();
    }

    public boolean IsLiveLimitEnable() { return num(param, "LiveLimit_enable", 0) == 1; }

    /** Re-reads whether viewing is limited now. */
    public void CheckLiveLimit() {
        // On a failed read, liveLife keeps its value.
        if (GetPublicCamParaminfo(this, 0, TIMEOUT_MS)) {
            liveLife = liveLimited() ? 2 : 1;
        }
    }

    private boolean liveLimited() {
        return IsLiveLimitEnable() && num(param, "LiveLimit_state", 0) == 1;
    }

    public boolean IsEditWait() { return editWait; }

    public void SetIsEditWait(boolean wait) { editWait = wait; }

    public boolean getIsManualSettingMode() { return manualSettingMode; }

    public void setIsManualSettingMode(boolean manual) { manualSettingMode = manual; }

    public void setIsManualRegister(boolean manual) { manualRegister = manual; }

    // ---------------------------------------------------------------- reading the camera

    public boolean GetPublicCamParaminfo(Object sync, int delayMs, int timeoutMs) {
        String body = fetch(GetPublicParamURL(), sync, delayMs, timeoutMs);
        if (body == null) {
            return false;
        }
        setPublicParam(body);
        return true;
    }

    /** Takes a public parameter list reply. */
    private void setPublicParam(String xml) {
        HashMap<String, String> map = CgiXmlParser.AnalyzeXML(xml);
        if (map == null) {
            return;
        }
        // param is replaced, so keys missing from the new reply are gone, while readers holding
        // the old map keep a consistent one.
        param = map;
        recStatusRead = true;
        SDCardStatus = num(map, "SDCard_status", 0);
        isAlwaysRecord = num(map, "Rec_always", 0) == 1;
        hasSensor = builtIn("Sensor");
        // NTP counts as synced unless the camera reports 0; a missing key also counts as synced.
        bIsNtpOK = num(map, "NTP_sync", 1) != 0;
        // Through the relay, the RTSP port is the relay's local one and is not overwritten.
        if (!rl3Mode && canRTSP()) {
            rtspPort = num(map, "Network_RTSP_port", rtspPort);
        }
        // 0 for HLS when the model supports it, else 1 for RTSP when a port is reported, else 2.
        LiveMode = CamModelUtils.supportHLS(this) ? 0 : canRTSP() ? 1 : 2;
    }

    public boolean GetPublicCamSysteminfo(Object sync, int delayMs, int timeoutMs) {
        String body = fetch(GetSysteminfoURL(), sync, delayMs, timeoutMs);
        if (body == null) {
            return false;
        }
        setSystemInfo(body);
        return true;
    }

    /** Adds these values to the system information (a new map: readers may hold the old one). */
    private void mergeSysInfo(HashMap<String, String> map) {
        // A copy is filled and swapped in, so a reader of the old map never sees it half updated;
        // keys from earlier replies stay unless overwritten.
        HashMap<String, String> all = new HashMap<>(sysInfo);
        all.putAll(map);
        sysInfo = all;
    }

    /** Takes a system information reply. */
    private void setSystemInfo(String xml) {
        HashMap<String, String> map = CgiXmlParser.AnalyzeXML(xml);
        if (map == null) {
            return;
        }
        mergeSysInfo(map);
        // Only fills gaps: an existing product name or MAC is not overwritten by the reply.
        if (prodShortName.isEmpty()) {
            SetProdShortName(str(map, "SystemInfo_System_modelName", ""));
        }
        if (GetMacAddressValue().isEmpty()) {
            SetMacAddress(str(map, "SystemInfo_Network_macAddress", ""));
        }
        if (map.containsKey("SystemInfo_Firmware_initialIDMSetup")) {
            idmWizardEnabled = num(map, "SystemInfo_Firmware_initialIDMSetup", 0); // 1: its setup wizard is still to run
        }
        String date = str(map, "SystemInfo_System_date", "");
        if (!date.isEmpty()) {
            try {
                TimeUtils.setCamSystemTime(this, date);
            } catch (RuntimeException e) {
                Timber.w(e);
            }
        }
    }

    /** Reads the logged-in user's group. */
    public boolean GetPublicCamAuthManageinfo(Object sync, int delayMs, int timeoutMs) {
        HashMap<String, String> map = CgiXmlParser.AnalyzeXML(fetch(GetAuthManageURL(), sync, delayMs, timeoutMs));
        if (map == null || !map.containsKey("AccessControl_group")) {
            return false;
        }
        try {
            // The group name must match a UserType constant exactly, such as "admin"; any other
            // value gives unknown but still returns true.
            userType = Constsdef.UserType.valueOf(map.get("AccessControl_group").trim());
        } catch (IllegalArgumentException e) {
            userType = Constsdef.UserType.unknown;
        }
        return true;
    }

    public boolean GetAdminCamParaminfo(Object sync, int delayMs, int timeoutMs) {
        HashMap<String, String> map = CgiXmlParser.AnalyzeXML(fetch(GetAdminParamURL(), sync, delayMs, timeoutMs));
        if (map == null) {
            return false;
        }
        adminParam = map;
        return true;
    }

    /** Reads the information the camera gives without a login. */
    public boolean GetPublicAnonymousInfo(Object sync, int delayMs, int timeoutMs) {
        if (!pause(delayMs)) {
            return false;
        }
        RequestFuture<NetworkResponse> future = RequestFuture.newFuture();
        new RequestCgi().requestAnonymousCgi(this, future, future);
        HashMap<String, String> map = null;
        try {
            // Blocks this thread on Volley's callback; a timeout, an error or a reply without data
            // ends in the catch and returns false.
            NetworkResponse r = future.get(timeoutMs, TimeUnit.MILLISECONDS);
            map = CgiXmlParser.AnalyzeXML(new String(r.data, StandardCharsets.UTF_8));
        } catch (Exception e) {
            Timber.w(e);
        }
        if (map == null) {
            return false;
        }
        mergeSysInfo(map);
        return true;
    }

    /** What GetPublicCamParaminfoAsync returns: AsyncSignalWait blocks until the read ends. */
    public static class AsyncResult {
        private Thread thread;
        private int timeoutMs;
        private volatile boolean result;

        public boolean AsyncSignalWait() {
            try {
                // Twice the request timeout plus a second covers the request; if the thread has
                // not finished by then, the result stays false.
                thread.join(timeoutMs * 2L + 1000);
            } catch (InterruptedException e) {
                Timber.w(e);
            }
            return result;
        }
    }

    public AsyncResult GetPublicCamParaminfoAsync(Object sync, int timeoutMs) {
        AsyncResult r = new AsyncResult();
        r.timeoutMs = timeoutMs;
        // result is volatile, so the joining thread sees the value written here.
        r.thread = new Thread(() -> r.result = GetPublicCamParaminfo(sync, 0, timeoutMs));
        r.thread.start();
        return r;
    }

    /** Starts a thread reading all of the camera's information. */
    public void GetCamAllSysteminfoThread() {
        new Thread(() -> {
            GetPublicCamParaminfo(this, 0, TIMEOUT_MS);
            readAllInfo(this);
        }).start();
    }

    /** The body of a 200 answer, null otherwise; records the status. */
    private String fetch(String url, Object sync, int delayMs, int timeoutMs) {
        if (!pause(delayMs)) {
            return null;
        }
        CamConnect cc = new CamConnect();
        int status = cc.get(url, userName, password, sync == null ? this : sync, timeoutMs);
        // Only the public parameter request, the one CheckAuth uses, updates the login state.
        if (url.equals(GetPublicParamURL())) {
            lastHttpStatus = status;
            // 401 marks the login as refused for getAccountState; any other status clears the
            // mark.
            authRejected = status == 401;
        }
        return status == 200 ? cc.getData() : null;
    }

    private static boolean pause(int ms) {
        try {
            // A negative delay counts as none; an interrupt makes the caller skip its request.
            Thread.sleep(Math.max(ms, 0));
            return true;
        } catch (InterruptedException e) {
            return false;
        }
    }

    public int getUpgradeInfo(Caminfo cam) {
        // Refreshes the given camera's system information first; getUpgradeStatus below reads the
        // stored value without a request.
        cam.GetPublicCamSysteminfo(cam, 0, TIMEOUT_MS);
        return num(cam.sysInfo, "SystemInfo_Firmware_upgradeInfo", 0);
    }

    public int getUpgradeStatus(Caminfo cam) {
        return num(cam.sysInfo, "SystemInfo_Firmware_upgradeStatus", 0);
    }

    // ---------------------------------------------------------------- capabilities and state

    private boolean builtIn(String function) { return num(param, "Function_" + function, 0) == 1; }

    /** A user allowed to operate the camera (admin or operator). */
    private boolean canOperate() {
        return userType == Constsdef.UserType.admin || userType == Constsdef.UserType.operator;
    }

    /** funcId: CamFunctionList.FUNC_*. */
    public boolean IsBuiltIn(int funcId) {
        // Both ids depend on having any storage, either the SD slot or Samba.
        if (funcId == CamFunctionList.FUNC_RECSDNAS || funcId == CamFunctionList.FUNC_LIB) {
            return builtIn("SDCard") || builtIn("Samba");
        }
        if (funcId == CamFunctionList.FUNC_ACCOUNT) {
            return builtIn("Account");
        }
        // Other ids index FUNC_KEYS, so its order must follow the FUNC_* numbering; ids outside
        // the array give false.
        return funcId >= 0 && funcId < FUNC_KEYS.length && builtIn(FUNC_KEYS[funcId]);
    }

    public boolean IsIRModeEnable() { return builtIn("IR") && canOperate(); }
    public boolean IsIRMode() { return num(param, "Mode_IR", 0) == 1; }
    public boolean IsPrivacyModeEnable() { return builtIn("Privacy") && canOperate(); }
    public boolean IsPrivacyMode() { return num(param, "Mode_Privacy", 0) == 1; }
    public boolean IsPatrolModeEnable() { return builtIn("Patrol") && canOperate(); }
    public boolean IsPatrolMode() { return num(param, "Mode_Patrol", 0) == 1; }
    public boolean IsPanModeEnable() { return builtIn("Pan") && canOperate(); }
    public boolean IsSpeakerEnable() { return builtIn("Speaker") && canOperate(); }
    public boolean IsShareEnable() { return canOperate(); }
    public boolean IsRecEnable() { return (builtIn("SDCard") || builtIn("Samba")) && canOperate(); }
    public boolean IsRecording() { return num(param, "Rec_status", 0) == 1; }
    /**
     * Rec_target defaults to sd, so recording with no reported target counts as SD.
     */
    public boolean IsRecordingSd() { return IsRecording() && !"samba".equals(str(param, "Rec_target", "sd")); }
    public boolean IsRecordingSamba() { return IsRecording() && "samba".equals(str(param, "Rec_target", "sd")); }
    public boolean IsSambaEnable() { return num(param, "Samba_status", 0) == 1; }
    public boolean IsSDCardEnable() { return SDCardStatus == 1; }
    public boolean IsSDCardSlotEnable() { return builtIn("SDCard"); }
    public boolean IsLibEnable() { return (IsSDCardSlotEnable() || builtIn("Samba")) && canOperate(); }
    /** The recording state has been read at least once. */
    public boolean IsgetRecStatus() { return recStatusRead; }
    public boolean notificationDefaultON() { return CamModelUtils.validPushDefault(this); }

    public String GetResolution() { return str(param, "Video_Resolution", "640x480"); }

    public int GetResolutionX() { return resolution(0, 640); }

    public int GetResolutionY() { return resolution(1, 480); }

    private int resolution(int i, int def) {
        // "1280x720" gives 1280 and 720; a missing or non-numeric part gives the default.
        String[] wh = GetResolution().split("x");
        try {
            return Integer.parseInt(wh[i].trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    /** 16:9 picture. */
    public boolean IsAspecHD() { return GetResolutionX() * 9 == GetResolutionY() * 16; }

    public float getCamFirmVersion() { return version("SystemInfo_Firmware_version"); }

    public float getCamCustomFirmVersion() { return version("SystemInfo_Firmware_customVersion"); }

    private float version(String key) {
        try {
            return Utils.parseFloatFWVer(str(sysInfo, key, ""));
        } catch (RuntimeException e) {
            return 0f;
        }
    }

    public Constsdef.SaveLocation GetSaveLocation() { return saveLocation; }

    public void SetSaveLocation(Constsdef.SaveLocation loc) { saveLocation = loc; }

    /** Where the camera itself can record. */
    public Constsdef.SaveLocation GetIPCamSaveLocation() {
        boolean sd = builtIn("SDCard"), nas = builtIn("Samba");
        // Both slots give LocSDorNAS, one slot gives that one, and none gives LocLocal.
        return sd && nas ? Constsdef.SaveLocation.LocSDorNAS : sd ? Constsdef.SaveLocation.LocSDCard
                : nas ? Constsdef.SaveLocation.LocNAS : Constsdef.SaveLocation.LocLocal;
    }

    public Constsdef.SaveRecType GetSaveType() { return saveType; }

    public void SetSaveType(Constsdef.SaveRecType type) { saveType = type; }

    public String GetSMBServerAddr() { return str(adminParam, "Samba_server", ""); }
    public String GetSMBPath() { return str(adminParam, "Samba_path", ""); }
    public String GetSMBFolder() { return str(adminParam, "Samba_folder", ""); }
    public String GetSMBUserName() { return str(adminParam, "Samba_user", ""); }
    public String GetSMBPassWord() { return str(adminParam, "Samba_passwd", ""); }
    public boolean GetSMBAuthentication() { return num(adminParam, "Samba_auth", 0) == 1; }

    /** The patrol schedule as the camera reported it. */
    public String getCruiseSchedule() { return str(param, "Cruise_schedule", ""); }

    // ---------------------------------------------------------------- firmware update

    /** An update is under way (status 1 updating, 2 preparing, 3 rebooting). */
    public boolean getIsFWUpdate() { return fwUpdateStatus != 0; }

    public boolean getFWUpdatenow() { return fwUpdateNow; }

    public void setFWUpdatenow(boolean now) { fwUpdateNow = now; }

    public int getFWUpdateStatus() { return fwUpdateStatus; }

    public void setFWUpdateStatus(int status) { fwUpdateStatus = status; }

    /** After the update time the camera reboots (status 3); then it is connected anew. */
    public void StartFWUpdateCountTimer(Context context) {
        fwUpdateNow = true;
        // Runs on its own thread: status 3 after three minutes, 0 after one more, then a fresh
        // connect; the loop skips updates while the status is not 0.
        new Thread(() -> {
            try {
                Thread.sleep(FW_UPDATE_MS);
                fwUpdateStatus = 3;
                Thread.sleep(FW_REBOOT_MS);
            } catch (InterruptedException e) {
                Timber.w(e);
            }
            // Reached after both waits or after an interrupt; resetting the retry count lets the
            // loop try again, and refreshCaminfo forces a full read.
            fwUpdateStatus = 0;
            fwUpdateNow = false;
            resetRetryCount();
            refreshCaminfo();
        }).start();
    }

    // ---------------------------------------------------------------- snapshots

    /** Fetches a snapshot when connected and returns the latest one (null before any). */
    public Bitmap GetSnapshot(Object sync, Object owner) {
        // A picture is fetched only while connected and under the retry limit; otherwise the last
        // picture is returned as it is.
        if (connectNow && retryCount <= MAX_RETRY) {
            fetchSnapshot(sync);
        }
        return snapshot;
    }

    /** Reads the camera's picture into snapshot; true when one came. */
    private boolean fetchSnapshot(Object sync) {
        CamConnect cc = new CamConnect();
        // A 200 reply without a decoded picture keeps the previous snapshot.
        if (cc.get(UrlList.GetSnapshotUrl(this), userName, password, sync == null ? this : sync, TIMEOUT_MS) == 200
                && cc.getsnapshot() != null) {
            snapshot = cc.getsnapshot();
            return true;
        }
        return false;
    }

    /** Saves the current picture to the phone, on a worker thread. */
    public void GetSnapshotCurrent(Context context, Object sync, Object owner) {
        new Thread(() -> {
            if (fetchSnapshot(sync)) {
                // Saves only when this fetch brought a picture.
                new MediaFileHelper(context).saveImg(snapshot, 0L);
            }
        }).start();
    }

    // ---------------------------------------------------------------- URLs

    private String url(String path) {
        // The UrlList prefix plus the path, so every URL below follows the current address and
        // port, including the relay's.
        return UrlList.GetCamTopURLBuilder(this, true).append(path).toString();
    }

    public String GetPublicParamURL() { return url(PATH_PUBLIC_PARAM); }
    public String GetNoCheckAuthURL() { return url(PATH_ANONYMOUS); }
    public String GetPublicAnonymousURL() { return url(PATH_ANONYMOUS); }
    public String GetAdminParamURL() { return url(PATH_ADMIN_PARAM); }
    public String GetSysteminfoURL() { return url(PATH_SYSTEMINFO); }
    public String GetAuthManageURL() { return url(PATH_AUTH_MANAGE); }
    public String GetCamAccoutListURL() { return url(PATH_ACCOUNT_LIST); }
    public String GetPincodeURL() { return url(PATH_PINCODE); }
    public String GetPinStatusURL() { return url(PATH_PIN_STATUS); }
    public String GetRL3EnableURL() { return url(PATH_RL3_ENABLE); }
    public String GetRebootURL() { return url(PATH_REBOOT); }
    public String GetCheckEnablePatrolURL() { return url(PATH_CHECK_PATROL); }
    public String GetCheckEnablePrivacyProtectorURL() { return url(PATH_PRIVACY); }
    /** The URL reading the patrol interval. */
    public String GetCruiseInterval() { return url(PATH_CRUISE_INTERVAL); }
    public String GetStartSpeakerURL() { return url(PATH_SPEAKER); }
    /** Already holds a query, so paging parameters can follow with "&". */
    public String GetSDFileListURL(String dir) { return url(PATH_SD_LIST + dir); }
    public String GetSetPresetURL(int no) { return url(PATH_SET_PRESET + no); }
    /** 0 SD card, 1 NAS. */
    public String GetSetSaveLocationURL(int loc) { return url(PATH_SAVE_LOCATION + loc); }
    public String GetIRModeEnableURL() { return url(PATH_IR + 1); }
    public String GetIRModeDisableURL() { return url(PATH_IR + 0); }
    /**
     * The New variants return the same URLs as their plain counterparts.
     */
    public String GetIRModeEnableNewURL() { return GetIRModeEnableURL(); }
    public String GetIRModeDisableNewURL() { return GetIRModeDisableURL(); }
    public String GetIcRModeEnableURL() { return url(PATH_ICR + 1); }
    public String GetICRModeDisableURL() { return url(PATH_ICR + 0); }
    public String GetPrivacyModeEnableURL() { return url(PATH_PRIVACY_MODE + 1); }
    public String GetPrivacyModeDisableURL() { return url(PATH_PRIVACY_MODE + 0); }
    public String GetPrivacyModeEnableNewURL() { return GetPrivacyModeEnableURL(); }
    public String GetPrivacyModeDisableNewURL() { return GetPrivacyModeDisableURL(); }
    public String GetPatrolModeEnableURL() { return url(PATH_PATROL_MODE + 1); }
    public String GetPatrolModeDisableURL() { return url(PATH_PATROL_MODE + 0); }
    public String GetPatrolModeEnableURL_WPTCAM2() { return url(PATH_CRUISE_MODE + 1); }
    public String GetPatrolModeDisableURL_WPTCAM2() { return url(PATH_CRUISE_MODE + 0); }
    public String GetSavetoCamSnapshotURL() { return url(PATH_SNAPSHOT); }
    public String GetSavetoCamSnapshotNewURL() { return GetSavetoCamSnapshotURL(); }
    public String GetSavetoCamSdSnapshotURL() { return url(PATH_SNAPSHOT + PATH_REC_TARGET + "sd"); }
    public String GetSavetoCamSambaSnapshotURL() { return url(PATH_SNAPSHOT + PATH_REC_TARGET + "samba"); }
    public String GetSavetoCamRecVideoStartURL() { return url(PATH_REC + 1); }
    public String GetSavetoCamRecVideoStopURL() { return url(PATH_REC + 0); }
    public String GetSavetoCamRecVideoStartNewURL() { return GetSavetoCamRecVideoStartURL(); }
    public String GetSavetoCamRecVideoStopNewURL() { return GetSavetoCamRecVideoStopURL(); }
    public String GetSavetoCamRecSdVideoStartURL() { return url(PATH_REC + 1 + PATH_REC_TARGET + "sd"); }
    public String GetSavetoCamRecSdVideoStopURL() { return url(PATH_REC + 0 + PATH_REC_TARGET + "sd"); }
    public String GetSavetoCamRecSambaVideoStartURL() { return url(PATH_REC + 1 + PATH_REC_TARGET + "samba"); }
    public String GetSavetoCamRecSambaVideoStopURL() { return url(PATH_REC + 0 + PATH_REC_TARGET + "samba"); }
    public String GetFWUpgradeDownloadURL() { return url(PATH_FIRMWARE + "download"); }
    public String GetFWUpgradeStartURL() { return url(PATH_FIRMWARE + "upgrade"); }
    public String GetFWUpgradeCancelURL() { return url(PATH_FIRMWARE + "cancel"); }
    public String GetFWUpgradeCancelNewURL() { return GetFWUpgradeCancelURL(); }
    public String GetFWUpgradeCancelWLCAMURL() { return GetFWUpgradeCancelURL(); }
    public String GetFWUpgradeDelFirmURL() { return url(PATH_FIRMWARE + "delete"); }
    public String GetCompulsionFWUpgradeStartURL() { return url(PATH_FIRMWARE + "prepare"); }
    public String GetCompulsionFWUpgradePostURL() { return url(PATH_FIRMWARE_POST); }

    // ---------------------------------------------------------------- helpers

    private static String str(Map<String, String> map, String key, String def) {
        String v = map.get(key);
        // Values are trimmed; a missing key gives the default.
        return v == null ? def : v.trim();
    }

    private static int num(Map<String, String> map, String key, int def) {
        try {
            // Keeps only digits and '-' before parsing, so " 1 " gives 1 and "10 (broken)" gives
            // 10; nothing left, or a stray '-' as in "1-2", gives the default.
            return Integer.parseInt(str(map, key, "").replaceAll("[^0-9-]", ""));
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
