/*
 * Keeps the registered cameras in a list with the index of the selected one, and turns user
 * actions into HTTP requests to that camera through one shared CamConnect, picking each URL by
 * model and save location. It also lists and reads recordings on an SMB share, parses the cameras'
 * XML replies for directory pages and privacy areas, and runs a 12-second discovery with
 * SendPacket/ReceivePacket whose results go to a separate list and to a MagicalSearchListener.
 * Firmware download, update and cancel run on threads or AsyncTasks and report progress through
 * each camera's update status. The activity is held weakly and must be a MainActivityQwatchview;
 * attach swaps it in after recreation.
 */
package jp.wellavio.android.qwatchview.Common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Xml;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import jcifs.smb.NtlmPasswordAuthentication;
import jcifs.smb.SmbException;
import jcifs.smb.SmbFile;

import jp.wellavio.android.qwatchview.Activity.MainActivityQwatchview;
import jp.wellavio.android.qwatchview.Common.Utils.CamModelUtils;
import jp.wellavio.android.qwatchview.Common.Utils.NetworkUtils;
import jp.wellavio.android.qwatchview.Common.Utils.PrefUtils;
import jp.wellavio.android.qwatchview.Common.Utils.Utils;
import jp.wellavio.android.qwatchview.Communication.CamConnect;
import jp.wellavio.android.qwatchview.Communication.CamSpeak;
import jp.wellavio.android.qwatchview.Communication.MagicalSearchListener;
import jp.wellavio.android.qwatchview.Communication.RequestCgi;
import jp.wellavio.android.qwatchview.Communication.UrlList;
import jp.wellavio.android.qwatchview.Push.PushRegister;
import jp.wellavio.android.qwatchview.data.Area;
import jp.wellavio.android.qwatchview.data.PrivacyProtect;
import jp.wellavio.android.qwatchview.data.Realm.RealmUtils;
import jp.wellavio.magicalfinder.DevListStatus;
import jp.wellavio.magicalfinder.ReceivePacket;
import jp.wellavio.magicalfinder.SendPacket;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import timber.log.Timber;

/**
 * Most calls act on the camera at CurrentCam. The two camera lists are CopyOnWriteArrayLists, so
 * UI code can iterate them while a search thread or a delete changes them without a
 * ConcurrentModificationException.
 */
public class CamManager {
    public static final String TAG = "CamManager";

    /**
     * One CamConnect serves every request method here, and getData and getsnapshot read the reply
     * of its most recent get, so each caller reads the reply right after its own get.
     */
    private CamConnect Camctrl = null;
    private int CurrentCam  = 0; /* 選択されているカメラのサマリ表示位置 */
    /**
     * Held weakly so this manager does not keep a destroyed activity alive; each use must allow
     * get() to return null.
     */
    private WeakReference<MainActivityQwatchview> cn = null;
    /**
     * GetCamDir resets this to 1, and parseDir raises it from the total attribute of the first
     * page so that the same loop fetches the remaining pages.
     */
    private int nReadCnt = 1; /* 取得可能回数 */
    /**
     * Passes the SMB URL from the public NAS methods to the worker threads in GetNasDir and
     * GetNasFile, so it must be set before either thread starts.
     */
    private String strNASCtrlURL = "";
    private String CurrentSnapURL;
    /**
     * Holds the last bitmap that GetNasFile decoded.
     */
    private Bitmap SMBJPGFile;

    private Thread CamCtrlAuthThread;
    /**
     * Both the NAS listing thread and the NAS file thread are stored here, so it holds whichever
     * of them started last.
     */
    private Thread CamCtrlGetNASFileListDir;

    XmlPullParser xmlP;

    private CamSpeak camspeaker = null;

    /**
     * Holds the outcome of the latest CtrlCamWait: true only when the camera answered 200 with a
     * body that parses to 0.
     */
    private boolean dlFWret = false;

    private static String strNewAppVer = "";

    /**
     * MAC address of a device being set up. Discovery keeps it out of its results until it has
     * been seen ready enough times, and each search clears it to null when it ends.
     */
    private String strSelectDevMac = "";

    //定数
    static final int DISCOVERY_LIMIT_AFTER_SETUP = 3;
    static final int DISCOVERY_STATUS_OK_AFTER_SETUP = 3;

    /**
     * Counts the sightings of strSelectDevMac whose status field is "00", across searches. Nothing
     * in this class resets it.
     */
    private int nFlagSetupFinished = 0;

    /**
     * Static, so every CamManager shares it, and each constructor replaces it with a new empty
     * list. Both search paths rebuild it whenever the received data changes size.
     */
    private static ArrayList<DevListStatus> Magicallist;

    private Thread magicalThread = null;

    /**
     * Cameras found by the latest discovery. Each search clears it at its start, so callers see it
     * empty while the search runs.
     */
    private List<Caminfo> mMagicalCamList = new CopyOnWriteArrayList<>();

    private DoMagicalWork asyncMagicalWork = null;

    /**
     * Registered cameras in display order. CurrentCam and every CamNo or CameraNo argument are
     * indexes into this list.
     */
    private List<Caminfo> mCamList = new CopyOnWriteArrayList<>();
    /**
     * Filled by parseDir and returned as is by CtrlCamCurrentGetSDFileList, so the next listing
     * call clears the list a caller already holds.
     */
    private List<Map<String,String>> mSDDir = new ArrayList<>();

    private List<Map<String,String>> mNASDir = new ArrayList<>();

    /**
     * Set by CtrlCamAuth: true only when the last auth request answered 200.
     */
    private boolean IsAuth = false;
    private Caminfo camAuth;

    private Bitmap imgfile = null;
    private String strgetImgUrl = "";

    /**
     * Set to true by MagicalSerch and passed to DoMagicalWork as its display flag, which lets the
     * task call the listener.
     */
    private boolean bShowMagicalList = false;

    /**
     * The GetNasDir worker thread writes this and the caller reads it after the join, so it stays
     * false when the thread fails or has not finished.
     */
    private boolean IsConnectOK = false;

    private MagicalSearchListener listener = null;

    /**
     * Remembers that the last digital pan command sent was "home", so that the "stop" which
     * follows it can be dropped.
     */
    private boolean isHomeMove = false;

    /**
     * The cast throws ClassCastException for any Context that is not a MainActivityQwatchview. The
     * camera lists stay empty until LoadCam or AddCam fill them.
     */
    public CamManager(Context context) {
        cn = new WeakReference<MainActivityQwatchview>((MainActivityQwatchview)context);
        Camctrl = new CamConnect();
        Magicallist = new ArrayList<DevListStatus>();
    }

    /**
     * Returns this, so a caller can re-bind a kept manager to a recreated activity in one
     * expression.
     */
    public CamManager attach(Context context) {
        cn = new WeakReference<MainActivityQwatchview>((MainActivityQwatchview)context);
        return this;
    }

    public void setAddCamListener(MagicalSearchListener listener){ this.listener = listener; }
    public void removeAddCamListener(){ this.listener = null; }

    /**
     * Returns true when the selected camera supports patrol. One product short name is accepted
     * with no request; any other model is asked with a GET and must answer 200 with the body "OK".
     * It returns false when no camera is selected or the request fails.
     */
    public boolean CamCheckPatrolEnableMode()
    {
        boolean ret = false;
        int response = 0;
        Caminfo mCaminfo = GetCurrentCaminfo();

        if(mCaminfo == null)
            return ret;

        if(Camctrl == null)
            new CamConnect();

        if ("TS-WPTCAM2".equals(mCaminfo.GetProdShortName())) {
            ret = true;
        } else {
            response = Camctrl.get(mCaminfo.GetCheckEnablePatrolURL(), mCaminfo.GetUserName(),
                    mCaminfo.GetIPCamPassWord(), this, 5000);

            if (response == 200) {
                // The body is compared after its CRLF pairs are removed, so "OK\r\n" counts as
                // "OK".
                String strStat = Camctrl.getData().replace("\r\n", "");

                if (strStat.equals("OK")) {
                    ret = true;
                } else {
                    ret = false;
                }
            }
        }

        return ret;
    }

    /**
     * Fetches the privacy-protect XML from the selected camera and parses it. It returns null when
     * no camera is selected, the reply is not 200, or the parse fails.
     */
    public PrivacyProtect CamCheckPrivacyEnable()
    {
        PrivacyProtect ret = null;
        int response = 0;
        Caminfo mCaminfo = GetCurrentCaminfo();

        if(mCaminfo == null)
            return ret;

        if(Camctrl == null)
            new CamConnect();

        response = Camctrl.get(mCaminfo.GetCheckEnablePrivacyProtectorURL(), mCaminfo.GetUserName(),
                mCaminfo.GetIPCamPassWord(), this, 5000);

        if (response == 200)
        {
            String strStat = Camctrl.getData();
            ret = parsePrivacy(strStat);

            // The mask flag is set only from the first area: for example, a first area with x1 =
            // 120 sets mask, and x1 = 0 leaves the value that parsePrivacy gave.
            if((ret != null) && (ret.getAreaList().size() != 0))
            {
                if(ret.getAreaList().get(0).getAreaX1() > 0)
                {
                    ret.setMask(true);
                }
            }
        }

        return ret;
    }

    /**
     * Walks the XML with a pull parser and returns enable plus one Area per element whose name
     * starts with "Area". Mask always starts as false, and CamCheckPrivacyEnable may set it later.
     */
    private PrivacyProtect parsePrivacy(String rawData)
    {
        PrivacyProtect result = null;
        XmlPullParser xml = null;
        List<Area> arealist = new ArrayList<Area>();
        Area area = null;

        try {
            xml = Xml.newPullParser();
            xml.setInput( new StringReader(rawData) );

            Boolean enable = false;
            String tag = "";
            while(true) {
                int evtType = xml.next();

                if (evtType == XmlPullParser.END_DOCUMENT)
                {
                    result = new PrivacyProtect(enable, false, arealist);
                    break;
                }
                String text = "";

                switch(evtType) {
                    case XmlPullParser.START_TAG:
                        // Each Area start tag appends a new Area, and the x0, y0, x1 and y1 values
                        // that follow go into that Area until the next Area tag.
                        if(xml.getName().startsWith("Area"))
                        {
                            area = new Area();
                            arealist.add(area);
                        }
                        else
                        {
                            // The tag name stays set after its end tag, so text seen later is
                            // still matched against the last non-Area start tag.
                            tag = xml.getName();
                        }
                        break;

                    case XmlPullParser.TEXT:
                        text = xml.getText();
                        // Skips the whitespace-only text found between elements, but only these
                        // exact forms; any other whitespace would reach the branches below.
                        if(text.length() == 0 || text.equals("\n\t") || text.equals("\n"))
                            break;

                        if(tag.equalsIgnoreCase("enable"))
                        {
                            if(text.equals("1"))
                                enable = true;
                            else if(text.equals("0"))
                                enable = false;
                        }
                        else if(tag.equalsIgnoreCase("x0"))
                        {
                            // If an x0 comes before any Area element, area is still null; the
                            // exception this causes is caught below and the whole parse returns
                            // null.
                            area.setAreaX0(Integer.valueOf(xml.getText()));
                        }
                        else if(tag.equalsIgnoreCase("y0"))
                        {
                            area.setAreaY0(Integer.valueOf(xml.getText()));
                        }
                        else if(tag.equalsIgnoreCase("x1"))
                        {
                            area.setAreaX1(Integer.valueOf(xml.getText()));
                        }
                        else if(tag.equalsIgnoreCase("y1"))
                        {
                            area.setAreaY1(Integer.valueOf(xml.getText()));
                        }
                        break;
                }
            }
        } catch (Exception e) {
            Timber.e( "Error:parse" + e.toString());
            // Any parse or number error discards the partial result, so the caller sees null
            // rather than a partial area list.
            result = null;
        }
        return result;
    }

    /**
     * Stops recording on camera CamNo and then blocks the calling thread for 5 seconds, so it must
     * not be called where blocking is not allowed.
     */
    public void RecStop(int CamNo)
    {
        Caminfo mCaminfo = GetCaminfo(CamNo);

        if(mCaminfo == null)
            return;


        // When a camera can save to SD or NAS, both stop URLs are sent, so recording stops
        // whichever target is active.
        if(mCaminfo.GetIPCamSaveLocation() == Constsdef.SaveLocation.LocSDorNAS) {
            Camctrl.get(mCaminfo.GetSavetoCamRecSambaVideoStopURL(),
                    mCaminfo.GetUserName(),
                    mCaminfo.GetIPCamPassWord(),
                    mCaminfo,
                    5000);
            Camctrl.get(mCaminfo.GetSavetoCamRecSdVideoStopURL(),
                    mCaminfo.GetUserName(),
                    mCaminfo.GetIPCamPassWord(),
                    mCaminfo,
                    5000);
        }
        else {
            Camctrl.get(mCaminfo.GetSavetoCamRecVideoStopURL(),
                    mCaminfo.GetUserName(),
                    mCaminfo.GetIPCamPassWord(),
                    mCaminfo,
                    5000);
        }
        try {
            // The 5-second pause comes after the stop requests. An interrupt only logs a warning
            // and ends the pause early.
            Thread.sleep(5000); //5sec
        }catch(InterruptedException e) {
            Timber.w(e);
        }
    }

    /* カメラファーム更新チェック用 */
    public boolean FWUpgradeCheck(int CamNo) {
        /* 録画状態の場合は確認しない */
        if(!GetCaminfo(CamNo).IsRecording()) {
            // A model matched by its product short name gets its own version rule before the
            // general upgrade-info check.
            if (GetCaminfo(CamNo).GetProdShortName().equals("TS-WLCAM")) {
                Float ver = GetCaminfo(CamNo).getCamFirmVersion();

                // For example, version 1.10 on Wi-Fi returns true at once, while 1.10 on a mobile
                // network, or 1.18 and above, falls through to the upgrade-info check below.
                if( (ver < 1.18f) && (ver > 0.0f)) /* 1.18未満はWi-Fi接続時のみ更新対象 */
                {
                    if(NetworkUtils.isWifiConnected(cn.get()))
                        return true;
                }
            }

            Caminfo mCaminfo = GetCaminfo(CamNo);

            if(mCaminfo == null)
                return false;

            // Both the upgrade info and the upgrade status of the camera must equal 1 for an
            // update to be offered.
            if (mCaminfo.getUpgradeInfo(mCaminfo) == 1) {
                if (mCaminfo.getUpgradeStatus(mCaminfo) == 1) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Sends the cancel request with 0 as the wait value and ignores the reply.
     */
    private void FWUpgradeCancelWLCAM(int CamNo)
    {
        Caminfo mCaminfo = GetCaminfo(CamNo);
        if(mCaminfo == null)
            return;
        Camctrl.get(mCaminfo.GetFWUpgradeCancelWLCAMURL(), mCaminfo.GetUserName(), mCaminfo.GetIPCamPassWord(), this, 0);
    }

    /**
     * Sends the cancel request first and then the request that deletes the downloaded firmware,
     * each through CtrlCamWait with 10000. The results are not checked, so the delete is sent even
     * if the cancel fails.
     */
    private void FWUpgradeCancel(int CamNo)
    {
        Caminfo mCaminfo = GetCaminfo(CamNo);

        if (CamModelUtils.isNS310WOrLater(mCaminfo)){
            CtrlCamWait(mCaminfo.GetFWUpgradeCancelNewURL(), CamNo, 10000);
        }else{
            CtrlCamWait(mCaminfo.GetFWUpgradeCancelURL(), CamNo, 10000);
        }
        CtrlCamWait(mCaminfo.GetFWUpgradeDelFirmURL(), CamNo, 10000);
    }

    /**
     * Runs a cancel off the caller's thread. The single Boolean passed to execute chooses between
     * the two cancel paths.
     */
    public class FWUpdateCancelWork extends AsyncTask<Boolean, Void, Void> {
        private int CameraNo = 0;
        public FWUpdateCancelWork(int CamNo){
            CameraNo = CamNo;
        }
        @Override
        protected Void doInBackground(Boolean... isWLCAM) {
            if(isWLCAM[0])
                FWUpgradeCancelWLCAM(CameraNo);
            else
                FWUpgradeCancel(CameraNo);
            return null;
        }
    }

    /**
     * Returns at once; the cancel and delete requests run in the AsyncTask.
     */
    public void CancelUpgradeFirm(int CamNo){
        new CamManager.FWUpdateCancelWork(CamNo).execute(false);
    }

    public void CancelUpgradeFirmWLCAM(int CamNo){
        new CamManager.FWUpdateCancelWork(CamNo).execute(true);
    }

    /**
     * Asks camera CamNo to download its firmware and waits with 30000. It returns true only when
     * the camera answers 200 with a body of 0, and false when no camera has that index.
     */
    public boolean DownloadCamFirm(int CamNo)
    {
        Caminfo mCaminfo = GetCaminfo(CamNo);
        if(mCaminfo == null)
            return false;
        return CtrlCamWait(mCaminfo.GetFWUpgradeDownloadURL(), CamNo, 30000);
    }

    /**
     * CompulsionFWUP only sets the status and starts an AsyncTask, so this returns at once even
     * though it is not run through FWUpThread.
     */
    public void UpdateCompulsionCamFirm(int CamNo)
    {
        CompulsionFWUP(CamNo);
    }

    /**
     * Runs the download and then the update on a new FWUpThread.
     */
    public void UpdateCamFirmWithFWDL(int CamNo)
    {
        FWUpdateThread(true, false, CamNo);
    }

    /**
     * Runs the update without a download on a new FWUpThread.
     */
    public void UpdateCamFirm(int CamNo)
    {
        FWUpdateThread(false, false, CamNo);
    }

    /**
     * Starts the firmware update on camera CamNo. Models accepted by isNS310WOrLater get an
     * asynchronous POST through RequestCgi; older models get GET requests sent in order on this
     * thread.
     */
    private void UpdateCamFW(int CamNo) {

        Timber.d("UpdateCamFW Start:");

        Caminfo mCaminfo = GetCaminfo(CamNo);

        if (mCaminfo == null) {
            return;
        }

        if (CamModelUtils.isNS310WOrLater(mCaminfo)){

            RequestCgi mRequest = new RequestCgi();

            // The callbacks only log the outcome. The update status is not changed here on
            // failure, unlike the older-model path.
            mRequest.requestFWUpdate(mCaminfo, mCaminfo.GetCompulsionFWUpgradePostURL(),
                    response -> {
                        Timber.d( "fw update post success");
                        Timber.d("UpdateCamFW End:");
                    }, error -> {
                        Timber.e( "fw update post failed");
                    });

        }else{
            // Models in this series must first accept the start request (200 with a body).
            // Otherwise the failure dialog is shown and the status becomes 3 before any update is
            // started.
            if (CamModelUtils.isNA220Series(mCaminfo)){
                int StartResult = Camctrl.get(mCaminfo.GetCompulsionFWUpgradeStartURL(),
                        mCaminfo.GetUserName(), mCaminfo.GetIPCamPassWord(), mCaminfo, 60000);
                boolean Result = (StartResult == 200 && Camctrl.getData() != null);
                if (!Result) {
                    if (this.cn != null && this.cn.get() != null) {
                        this.cn.get().ShowUpdateFailedDialog(CamNo);
                    }
                    // Status 3 marks a failed update; FWUP and FWDataTransmit use the same value.
                    mCaminfo.setFWUpdateStatus(3);
                    return;
                }
                try {
                    Thread.sleep(2000);   //Sleep(2sec)
                } catch (InterruptedException e) {
                    Timber.w(e);
                }
            }
            // The final start request is sent with 0 as the wait value and its reply is not
            // checked.
            Camctrl.get(mCaminfo.GetFWUpgradeStartURL(), mCaminfo.GetUserName(), mCaminfo.GetIPCamPassWord(), this, 0);
            Timber.d("UpdateCamFW End:");
        }
    }

    /**
     * Asks the camera to reboot and waits with 4000. Any reply other than 200 shows the
     * reboot-failed dialog.
     */
    public void RebootCam(int CameNo)
    {
        Caminfo mCaminfo = GetCaminfo(CameNo);

        if(mCaminfo == null)
            return;

        boolean Result  = (Camctrl.get(mCaminfo.GetRebootURL(), mCaminfo.GetUserName(), mCaminfo.GetIPCamPassWord(), mCaminfo, 4000) == 200);
        if (!Result) {
            this.cn.get().ShowRebootFailedDialog();
        }
    }

    /**
     * Same as CheckAuth but asks the no-check-auth URL. The camera is kept in camAuth and IsAuth
     * is cleared before the request, so a failed request leaves it false.
     */
    public boolean CheckAuthQR(Caminfo mCam)
    {
        if(mCam  != null) {
            this.camAuth = mCam;
            IsAuth = false;
            return CtrlCamAuth(this.camAuth.GetNoCheckAuthURL(), this.camAuth.GetUserName(), this.camAuth.GetIPCamPassWord());
        }
        return false;
    }

    /**
     * Checks the camera's user name and password against its public-parameter URL. It returns true
     * only on a 200 reply and false for a null camera.
     */
    public boolean CheckAuth(Caminfo mCam)
    {
        if(mCam  != null) {
            this.camAuth = mCam;
            IsAuth = false;
            return CtrlCamAuth(this.camAuth.GetPublicParamURL(), this.camAuth.GetUserName(), this.camAuth.GetIPCamPassWord());
        }
        return false;
    }

    /**
     * Picks the SD listing URL or the NAS-via-camera listing URL for the selected camera, then
     * clears the shared list and refills it page by page. With no camera selected it returns the
     * list unchanged.
     */
    public List<Map<String,String>> CtrlCamCurrentGetSDFileList(String strSDCtrlList, boolean isSD)
    {
        String strUrl = "";
        Caminfo mCaminfo = GetCurrentCaminfo();

        if(mCaminfo != null) {
            if (isSD) {
                /* SDリスト取得 */
                strUrl = mCaminfo.GetSDFileListURL(strSDCtrlList);
            } else {
                /* NASリスト取得 */
                strUrl = UrlList.GetNasViaCamListURL(mCaminfo, strSDCtrlList);
            }

            // Cleared before fetching, because parseDir only appends to the list.
            mSDDir.clear();
            GetCamDir(strUrl,
                    isSD,
                    CamModelUtils.isNS310WOrLater(mCaminfo),
                    CamModelUtils.libraryPathType(mCaminfo));
        }
        return mSDDir;
    }

    /**
     * Stores the SMB URL for the worker thread and lists it. It returns null when the connection
     * or listing fails or does not finish within 10 seconds.
     */
    public List<Map<String,String>> CtrlCamCurrentGetNASFileList(String strSDCtrlList)
    {
        /* NASリスト取得 */
        strNASCtrlURL = strSDCtrlList;
        mNASDir.clear();
        if(!GetNasDir())
            return null;

        return mNASDir;
    }

    public String getNasRootDir(){

        String nasroot = GetCurrentCaminfo().GetSMBPath() + "/";

        if (GetCurrentCaminfo().GetSMBFolder().length() != 0) {
            nasroot += GetCurrentCaminfo().GetSMBFolder() + "/";
        }

        return "smb://" + GetCurrentCaminfo().GetSMBServerAddr() + "/" + nasroot;
    }

    /**
     * Returns true only when jcifs can connect to the share root with the camera's SMB credentials
     * within the timeouts set here. Malformed URLs and connection errors both give false.
     */
    public boolean IsConnectNAS() {

        String strNasRootDir = getNasRootDir();

        if (strNasRootDir.length() == 0)
        {
            return false;
        }

        boolean ret = false;

        try {
            // These system properties are global, so they also change the timeouts for every later
            // jcifs call in the process, including GetNasDir and GetNasFile.
            System.setProperty("jcifs.smb.client.responseTimeout","10000");
            System.setProperty("jcifs.smb.client.soTimeout","10000");

            //init
            String strLogindomain = "";
            String strLoginusername;
            String strLoginpassword;

            //ファイル共有のログインID・PASSを取得
            strLoginusername = GetCurrentCaminfo().GetSMBUserName();
            strLoginpassword = GetCurrentCaminfo().GetSMBPassWord();

            //認証フラグがオフの場合
            if(!GetCurrentCaminfo().GetSMBAuthentication()){
                //guestとして扱う
                strLoginusername = "guest";
            }

            // The domain is always empty. When the camera's SMB authentication flag is off, the
            // user is "guest" but the stored password is still passed.
            NtlmPasswordAuthentication Authentication = new NtlmPasswordAuthentication(strLogindomain, strLoginusername, strLoginpassword);


            SmbFile file = new SmbFile(strNasRootDir, Authentication);
            // These 3000 timeouts apply to this SmbFile only, and they are shorter than the global
            // 10000 values set above.
            file.setConnectTimeout(3000);
            file.setReadTimeout(3000);

            try {
                file.connect();
                ret = true;
            }catch(IOException e){
            }
        }
        catch (MalformedURLException e) {
        }

        return ret;
    }

    /**
     * Reads one image from the NAS at the given SMB URL. It returns null if the file is empty,
     * cannot be read or decoded, or takes longer than 5 seconds.
     */
    public Bitmap CtrlCamCurrentGetNasFile(String strSDCtrlFile)
    {
        /* NAS JPEGファイル取得 */
        strNASCtrlURL = strSDCtrlFile;
        return GetNasFile();
    }

    /**
     * Models accepted by isNS310WOrLater use one URL. Older models use the IR URL, and models in
     * the NA220 series also get a second ICR request in the same direction.
     */
    public void CtrlCamCurrentSetIRMode(boolean onOff)
    {
        Caminfo mCaminfo = GetCurrentCaminfo();
        /* 赤外線ON/OFF設定 */

        if(onOff)
        {
            if (CamModelUtils.isNS310WOrLater(mCaminfo)) {
                CtrlCam(mCaminfo.GetIRModeEnableNewURL());
            }else{
                CtrlCam(mCaminfo.GetIRModeEnableURL());
                if (CamModelUtils.isNA220Series(mCaminfo)) {
                    CtrlCam(mCaminfo.GetIcRModeEnableURL());
                }
            }
        }
        else
        {
            if (CamModelUtils.isNS310WOrLater(mCaminfo)) {
                CtrlCam(mCaminfo.GetIRModeDisableNewURL());
            }else{
                CtrlCam(mCaminfo.GetIRModeDisableURL());
                if (CamModelUtils.isNA220Series(mCaminfo)) {
                    CtrlCam(mCaminfo.GetICRModeDisableURL());
                }
            }
        }
    }

    /**
     * Only the URL family differs by model. Each request is sent through CtrlCam, which ignores
     * the reply.
     */
    public void CtrlCamCurrentSetPrivacyMode(boolean onOff)
    {
        Caminfo mCaminfo = GetCurrentCaminfo();
        /* プライバシーモード設定 */
        if(onOff)
        {
            if (CamModelUtils.isNS310WOrLater(mCaminfo)) {
                CtrlCam(mCaminfo.GetPrivacyModeEnableNewURL());
            }else{
                CtrlCam(mCaminfo.GetPrivacyModeEnableURL());
            }
        }
        else
        {
            if (CamModelUtils.isNS310WOrLater(mCaminfo)) {
                CtrlCam(mCaminfo.GetPrivacyModeDisableNewURL());
            }else{
                CtrlCam(mCaminfo.GetPrivacyModeDisableURL());
            }
        }
    }

    /**
     * One product short name has its own patrol URLs. No request is sent when the chosen URL is
     * null or empty.
     */
    public void CtrlCamCurrentSetPatrolMode(boolean onOff)
    {
        String url;
        Caminfo mCaminfo = GetCurrentCaminfo();
        if ("TS-WPTCAM2".equals(mCaminfo.GetProdShortName())) {
            if (onOff) {
                url = mCaminfo.GetPatrolModeEnableURL_WPTCAM2();
            } else {
                url = mCaminfo.GetPatrolModeDisableURL_WPTCAM2();
            }
        } else {
            if (onOff) {
                url = mCaminfo.GetPatrolModeEnableURL();
            } else {
                url = mCaminfo.GetPatrolModeDisableURL();
            }
        }
        if (url != null && !url.isEmpty()) {
            CtrlCam(url);
        }
    }

    /**
     * LocNAS maps to location value 1, and every other SaveLocation maps to 0.
     */
    public void CtrlCamCurrentSetSaveLocation(Constsdef.SaveLocation SaveLoc)
    {
        String strSaveNASURL = "";
        Caminfo mCaminfo = GetCurrentCaminfo();
        if(mCaminfo == null)
            return;

        if(SaveLoc == Constsdef.SaveLocation.LocNAS)
            strSaveNASURL = mCaminfo.GetSetSaveLocationURL(1);
        else
            strSaveNASURL = mCaminfo.GetSetSaveLocationURL(0);
        CtrlCam(strSaveNASURL);
    }

    /**
     * Only preset numbers 0 to 4 are sent; any other number is ignored silently.
     */
    public void CtrlCamCurrentSetPreset(int no) {

        Caminfo mCaminfo = GetCurrentCaminfo();
        if (mCaminfo == null) { return; }

        if( (no >= 0) && (no <= 4) ) {
            CtrlCam(mCaminfo.GetSetPresetURL(no));
        }
    }

    /**
     * Sends no request when no camera is selected. The preset number is not range-checked here,
     * unlike CtrlCamCurrentSetPreset.
     */
    public void CtrlCamCurrentMovePreset(int no){
        Caminfo mCaminfo = GetCurrentCaminfo();
        if (mCaminfo == null) { return; }

        RequestCgi mRequest = new RequestCgi();
        mRequest.requestMovePreset(mCaminfo, no);
    }

    /**
     * Turns the enum into the command word that the pan request expects. Values not listed give an
     * empty string, which is still sent to digital-pan cameras.
     */
    public void CtrlCamCurrentPan(Constsdef.PanType PanCtrlType)
    {
        String strPanType = "";
        switch(PanCtrlType)
        {
            case PanUp:
                strPanType = "up";
                break;
            case PanDown:
                strPanType = "down";
                break;
            case PanRight:
                strPanType = "right";
                break;
            case PanLeft:
                strPanType = "left";
                break;
            case PanUpRight:
                strPanType = "upright";
                break;
            case PanUpLeft:
                strPanType = "upleft";
                break;
            case PanDownRight:
                strPanType = "downright";
                break;
            case PanDownLeft:
                strPanType = "downleft";
                break;
            case PanHome:
                strPanType = "home";
                break;
            case PanStop:
                strPanType = "stop";
                break;
            default:
                strPanType = "";
                break;

        }

        // Example for digital pan: "home" is sent and sets isHomeMove; the next "stop" is dropped
        // and isHomeMove stays set; a later "up" is sent and clears it, so a "stop" after that is
        // sent.
        if (CamModelUtils.supportDigitalPan(GetCurrentCaminfo())) {

            // 破棄フラグ
            boolean dropCommand = isHomeMove && strPanType.contentEquals("stop");

            if (!dropCommand) {
                isHomeMove = strPanType.contentEquals("home");
                execDigitalPanWork(strPanType);
            }

        }else{  // メカニカルカメラはそのまま実行

            // Mechanical cameras never receive "stop"; every other direction runs on a new
            // DoPanWork off the caller's thread.
            if (!strPanType.equals("stop")){
                new DoPanWork().execute(strPanType);
            }
        }
    }

    /**
     * GETs the URL with the selected camera's credentials and returns the decoded snapshot, or
     * null when the reply is not 200. The URL and result are also kept in fields.
     */
    private Bitmap dlimg(String url)
    {
        strgetImgUrl = url;
        int response = 0;
        Caminfo mCaminfo = GetCurrentCaminfo();

        if(Camctrl == null)
            new CamConnect();

        imgfile = null;
        response = Camctrl.get(strgetImgUrl, mCaminfo.GetUserName(), mCaminfo.GetIPCamPassWord(), this, 5000);
        if (response == 200) {
            imgfile =  Camctrl.getsnapshot();
        }
        return imgfile;
    }

    /**
     * Downloads the image and saves it through MediaFileHelper. Any exception while saving shows a
     * toast, which says saving to the device failed.
     */
    public void downloadImagefile(String url){

        Bitmap blob = dlimg(url);

        try {
            MediaFileHelper mHelper = new MediaFileHelper(cn.get());
            mHelper.saveImg(blob,0L);
        }catch(Exception e){
            Utils.showToast(cn.get(),"端末への保存に失敗しました");
        }
    }

    /**
     * When the image is on screen, it is fetched and shown in the given view. Otherwise the camera
     * is told to save a snapshot itself, to NAS or SD by its save-location settings.
     */
    public void CtrlCamCurrentSaveSnapshot(boolean isCurrentDisplay, Object imageview, Object mProgressBar)
    {
        if(isCurrentDisplay) {
            //GetSnapshot
            GetCamSnapShotCurrent( imageview, mProgressBar);
        } else {
            //SaveSnapshot
            Caminfo mCaminfo = GetCurrentCaminfo();
            if(mCaminfo == null)
                return;
            if (CamModelUtils.isNS310WOrLater(mCaminfo)){
                CtrlCam(mCaminfo.GetSavetoCamSnapshotNewURL());
            } else if (mCaminfo.GetIPCamSaveLocation() == Constsdef.SaveLocation.LocSDorNAS) {
                if (mCaminfo.GetSaveLocation() == Constsdef.SaveLocation.LocNAS) {
                    CtrlCam(mCaminfo.GetSavetoCamSambaSnapshotURL());
                } else {
                    CtrlCam(mCaminfo.GetSavetoCamSdSnapshotURL());
                }
            }
            else
                CtrlCam(mCaminfo.GetSavetoCamSnapshotURL());
        }
    }

    /**
     * A timer refresh passes true and sends nothing. The target URL is chosen the same way as for
     * snapshots.
     */
    public void CtrlCamCurrentRecVideoStart(boolean isRefleshTimerUpdate)
    {
        if(!isRefleshTimerUpdate) {
            Caminfo mCaminfo = GetCurrentCaminfo();
            if (mCaminfo == null)
                return;

            if (CamModelUtils.isNS310WOrLater(mCaminfo)) {
                CtrlCam(mCaminfo.GetSavetoCamRecVideoStartNewURL());
            } else if (mCaminfo.GetIPCamSaveLocation() == Constsdef.SaveLocation.LocSDorNAS) {
                if (mCaminfo.GetSaveLocation() == Constsdef.SaveLocation.LocNAS) {
                    CtrlCam(mCaminfo.GetSavetoCamRecSambaVideoStartURL());
                } else {
                    CtrlCam(mCaminfo.GetSavetoCamRecSdVideoStartURL());
                }
            }
            else
                CtrlCam(mCaminfo.GetSavetoCamRecVideoStartURL());
        }
    }

    /**
     * Does nothing when isRefleshTimerUpdate is true.
     */
    public void CtrlCamCurrentRecVideoStop(boolean isRefleshTimerUpdate)
    {
        if(!isRefleshTimerUpdate) {
            Caminfo mCaminfo = GetCurrentCaminfo();
            if (mCaminfo == null)
                return;
            if (CamModelUtils.isNS310WOrLater(mCaminfo)) {
                CtrlCam(mCaminfo.GetSavetoCamRecVideoStopNewURL());
            } else if (mCaminfo.GetIPCamSaveLocation() == Constsdef.SaveLocation.LocSDorNAS) {
                // Chooses the stop URL by what the camera is recording to rather than by the
                // configured location, so the stop matches the recording that is running even if
                // the setting has changed.
                if (mCaminfo.IsRecordingSamba()) {
                    CtrlCam(mCaminfo.GetSavetoCamRecSambaVideoStopURL());
                } else {
                    CtrlCam(mCaminfo.GetSavetoCamRecSdVideoStopURL());
                }
            }
            else
                CtrlCam(mCaminfo.GetSavetoCamRecVideoStopURL());
        }
    }

    /**
     * Not range-checked. GetCurrentCaminfo returns null for an index past the end, but the other
     * GetCurrent getters index the list directly and assume it is valid.
     */
    public void SetCurrentCam(int CurrentCamNo) {
        CurrentCam = CurrentCamNo;
    }
    public int GetCurrentCamNo() {
        return CurrentCam;
    }

    /**
     * The getters below only check that the list is not empty before reading index CurrentCam, so
     * CurrentCam must be a valid index. The Caminfo they create first is replaced before use.
     */
    public boolean GetCurrentLiveCamSupportRTSP()
    {
        Caminfo mCaminfo = new Caminfo();

        if(mCamList.size() > 0) {
            mCaminfo = mCamList.get(CurrentCam);
            return mCaminfo.canRTSP();
        }
        return false;
    }

    public String GetCurrentLiveCamMACAddressValue()
    {
        Caminfo mCaminfo = new Caminfo();

        if(mCamList.size() > 0) {
            mCaminfo = mCamList.get(CurrentCam);
            return mCaminfo.GetMacAddressValue();
        }
        return null;
    }

    /**
     * The only current-camera getter that checks the index. It returns null for an empty list or
     * when CurrentCam is at or past its end.
     */
    public Caminfo GetCurrentCaminfo()
    {
        Caminfo mCaminfo = null;

        if(mCamList!=null)
        {
            if(mCamList.size() > 0 && mCamList.size() > CurrentCam) {
                mCaminfo = mCamList.get(CurrentCam);
            }
        }

        return mCaminfo;
    }

    /**
     * Returns null when CameraNo is at or past the end of the list; a negative index is not
     * checked.
     */
    public Caminfo GetCaminfo(int CameraNo)
    {
        Caminfo mCaminfo = null;
        if(mCamList.size() > 0) {
            if(mCamList.size() > CameraNo) {
                mCaminfo = mCamList.get(CameraNo);
            }
        }

        return mCaminfo;
    }

    /**
     * Unregisters the camera, drops its push ID when it supports push, clears its stored sensor
     * data, stops its updates, removes it, selects index 0 and saves the list. Any exception is
     * swallowed, so a failure partway leaves the earlier steps applied.
     */
    public void DelCaminfo(int CurrentCam) {
        try {
            if (mCamList.size() > 0) {
                if (mCamList.size() >= CurrentCam) {
                    Caminfo item = mCamList.get(CurrentCam);
                    if (item == null) {
                        return;
                    }
                    item.isRegistered = false;
                    if (CamModelUtils.supportPush(item)) {
                        mCamList.get(CurrentCam).pushEnabled = false;
                        PushRegister.removeCameraID(item.CameraId);
                    }
                    if (item.hasSensor) {
                        RealmUtils.clearAllOf(item.GetMacAddressValue());
                    }
                    item.stop();
                    mCamList.remove(CurrentCam);
                    this.CurrentCam = 0;
                    PrefUtils.SaveData(cn.get());
                }
            }
        } catch (Exception e) {
        }
    }

    public Constsdef.SaveRecType GetCurrentCamSaveRecType()
    {
        Caminfo mCaminfo = new Caminfo();
        if(mCamList.size() > 0) {
            mCaminfo = mCamList.get(CurrentCam);
            return mCaminfo.GetSaveType();
        }
        return null;
    }

    public Constsdef.SaveLocation GetCurrentCamSaveLocation() {
        Caminfo mCaminfo = new Caminfo();

        if(mCamList.size() > 0) {
            mCaminfo = mCamList.get(CurrentCam);
            return mCaminfo.GetSaveLocation();
        }
        return null;
    }

    public Constsdef.UserType GetCurrentCamUserGroup(){
        Caminfo mCaminfo = new Caminfo();

        if(mCamList.size() > 0) {
            mCaminfo = mCamList.get(CurrentCam);
            return mCaminfo.GetUserGroupType();
        }

        return Constsdef.UserType.unknown;
    }

    public String GetCurrentLiveCamIPAddress()
    {
        Caminfo mCaminfo = new Caminfo();

        if(mCamList.size() > 0) {
            mCaminfo = mCamList.get(CurrentCam);
            return mCaminfo.GetIPAddress();
        }
        return null;
    }

    public int GetCurrentLiveCamHTTPPort()
    {
        Caminfo mCaminfo = new Caminfo();

        if(mCamList.size() > 0) {
            mCaminfo = mCamList.get(CurrentCam);
            return mCaminfo.GetHTTPPort();
        }
        return 0;
    }

    /**
     * Returns an empty string when the list is empty.
     */
    public String GetCamDevName(int CameraNo)
    {
        Caminfo mCaminfo = null;
        int maxCnt;

        maxCnt = mCamList.size();

        if(maxCnt > 0 && maxCnt >= CameraNo) {
            mCaminfo = new Caminfo();
            mCaminfo = mCamList.get(CameraNo);
            return mCaminfo.GetDevName();
        }
        return "";
    }

    /**
     * Returns null when the activity is gone or no cameras exist. Otherwise the camera's
     * GetSnapshot produces the bitmap for the given list item and progress view.
     */
    public Bitmap GetCamSnapShot(int CameraNo, Object listitem, Object pgr)
    {
        if(this.cn == null || this.cn.get() == null) {
            return null;
        }

        if(mCamList.size() > 0) {
            return mCamList.get(CameraNo).GetSnapshot(listitem, pgr);
        }
        return null;
    }

    /**
     * Does nothing once the activity has been released or when no cameras exist.
     */
    public void GetCamSnapShotCurrent(Object imageview, Object progress)
    {
        if(this.cn == null || this.cn.get() == null) {
            return;
        }

        if(mCamList.size() > 0) {
            mCamList.get(CurrentCam).GetSnapshotCurrent(this.cn.get(), imageview, progress);
        }
    }

    public int GetMagicalCamCnt() {
        Timber.d("call GetMagicalCamCnt:" + mMagicalCamList.size());
        return mMagicalCamList.size();
    }
    public List<Caminfo> GetMagicalCamItem() {
        return mMagicalCamList;
    }

    /**
     * Runs a search on a plain thread with listener updates turned on. MagicalSerchStop cannot
     * cancel it, so it always runs for the full 12 seconds.
     */
    public Thread MagicalSerchThread()
    {
        magicalThread = new Thread( () -> startMagicalSerch(true));
        magicalThread.start();
        return magicalThread;
    }

    /**
     * Starts a new DoMagicalWork only when none exists or the last one is no longer running, so
     * repeated taps do not overlap searches on this path.
     */
    public void MagicalSerch() {

        bShowMagicalList = true;

        //DoMagicalWork
        if (asyncMagicalWork != null) {
            if (asyncMagicalWork.getStatus() != AsyncTask.Status.RUNNING) {
                asyncMagicalWork = new CamManager.DoMagicalWork() ;
                asyncMagicalWork.execute(bShowMagicalList);
            }
        }else{
            asyncMagicalWork = new CamManager.DoMagicalWork() ;
            asyncMagicalWork.execute(bShowMagicalList);
        }
    }

    /**
     * Reports true while either the AsyncTask search or the thread search is running.
     */
    public boolean isRunMagicalSearch(){

        if (asyncMagicalWork != null) {
            if (asyncMagicalWork.getStatus() == AsyncTask.Status.RUNNING) {
                return true;
            }
        }

        boolean bAlive = (magicalThread != null) && magicalThread.isAlive() && (magicalThread.getState() != Thread.State.TERMINATED);
        return bAlive;
    }

    /**
     * Only the AsyncTask search can be stopped. cancel(false) does not interrupt it; the loop sees
     * the flag within one 500 ms tick.
     */
    public void MagicalSerchStop() {
        if (asyncMagicalWork != null) {
            if (asyncMagicalWork.getStatus() == AsyncTask.Status.RUNNING) {
                asyncMagicalWork.cancel(false);
            }
        }
    }

    /**
     * One discovery pass off the UI thread: sends three requests, polls replies for 12 seconds,
     * rebuilds the device list whenever the reply count changes, and keeps only those device types
     * in mMagicalCamList.
     */
    public class DoMagicalWork extends AsyncTask<Boolean, Void, Void> {
        @Override
        protected Void doInBackground(Boolean... isDisplay) {

            boolean bMagicalForce = isDisplay[0];
            int loopCount;
            // Cleared first, so readers see an empty list for the whole search.
            mMagicalCamList.clear();  //clear list

            // With no activity or no network fit for the search, it reports DeviceFind at once
            // when displaying, so the UI can end its search state without waiting.
            if (CamManager.this.cn == null || CamManager.this.cn.get() == null ||
                    !NetworkUtils.canMagicalSearch(CamManager.this.cn.get())) {

                if(bMagicalForce && listener != null)
                    listener.DeviceFind();

                return null;
            }

            if (listener != null) listener.DeviceSearchStart();

            List<String> stringList  = new ArrayList<>();
            int CurDataCnt = 0;
            // 12000 / 500 gives 24 polls of 500 ms each.
            int RecDataLoop = (12000 / 500);
            int nDevCount = 0;

            Timber.d("createData Start");

            SendPacket mSendPacket = new SendPacket();
            ReceivePacket mReceivePacket = new ReceivePacket();

            // Three requests are sent before listening starts.
            mSendPacket.sendPacket();
            mSendPacket.sendPacket();
            mSendPacket.sendPacket();

            mReceivePacket.receivePacket();

            // Counts down in milliseconds: 24 × 500 = 12000, minus 500 after each sleep.
            loopCount = (RecDataLoop ) * 500;
            while (loopCount > 0) {

                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                }
                loopCount -= 500;
                // The whole reply list is read again on each poll; it is not just the newest
                // packet.
                if (mReceivePacket.receiveStatus()) {

                    stringList = mReceivePacket.getData();

                    nDevCount = stringList.size();
                    // Each device takes ten consecutive strings. For example, 23 strings give 2
                    // devices and the last 3 are ignored.
                    nDevCount /= 10;

                    //同じ台数なら無視する
                    if (CurDataCnt != stringList.size()) {

                        //数が違う場合は比較リストを出して、存在するか比較する
                        if (Magicallist == null) {
                            // Rebuilt from scratch whenever the count changes, so a device missing
                            // from the latest data drops out.
                            Magicallist = new ArrayList<DevListStatus>();
                        } else {
                            Magicallist.clear();
                        }

                        ArrayList<String> alreadyCheckList = new ArrayList<String>();   //重複チェック用

                        // Field order per device: status, type, IP, mask, gateway, MAC, host name,
                        // workgroup, password, flags.
                        for (int i = 0; i <nDevCount; i++) {

                            DevListStatus DeviceListItem = new DevListStatus();
                            DeviceListItem.setTextAuthStatus(stringList.get(i * 10));
                            DeviceListItem.setTextDevType(stringList.get((i * 10) + 1));
                            DeviceListItem.setTextIP(stringList.get((i * 10) + 2));
                            DeviceListItem.setTextMask(stringList.get((i * 10) + 3));
                            DeviceListItem.setTextGw(stringList.get((i * 10) + 4));
                            String strMac = stringList.get((i * 10) + 5);
                            DeviceListItem.setTextMAC(strMac);
                            DeviceListItem.setTextHostName(stringList.get((i * 10) + 6));
                            String strWorkgroup = stringList.get((i * 10) + 7);
                            // A workgroup whose first character has code 0x3F loses that
                            // character.
                            if (strWorkgroup.indexOf(0x3F) == 0) {
                                strWorkgroup = strWorkgroup.substring(1);
                            }
                            DeviceListItem.setTextWorkgroupName(strWorkgroup);
                            DeviceListItem.setTextPassword(stringList.get((i * 10) + 8));
                            DeviceListItem.setTextFlags(stringList.get((i * 10) + 9));

                            boolean bSearchOK = true;
                            /*セットアップした機器のフラグ処理*/
                            if (strMac.equalsIgnoreCase(strSelectDevMac)) {
                                // The device being set up counts one sighting each time its status
                                // field is "00". It stays hidden until the count exceeds 3, so it
                                // first shows on the fourth such sighting, and the count carries
                                // over between polls and searches.
                                if (stringList.get(i * 10).equalsIgnoreCase("00")) {
                                    nFlagSetupFinished++;
                                }
                                if (nFlagSetupFinished > DISCOVERY_LIMIT_AFTER_SETUP) {
                                    bSearchOK = true;
                                } else {
                                    bSearchOK = false;
                                }
                            }
                            /*重複チェック*/
                            for (int k = 0; k < alreadyCheckList.size(); k++) {
                                // A MAC already listed in this pass is skipped, so only its first
                                // occurrence is kept.
                                if (strMac.equals(alreadyCheckList.get(k))) {
                                    bSearchOK = false;
                                    break;
                                }
                            }
                            if (bSearchOK) {
                                if ("0.0.0.0".equals(DeviceListItem.getTextIP())) {
                                    bSearchOK = false;
                                }  else {
                                    alreadyCheckList.add(strMac);
                                    Magicallist.add(DeviceListItem);
                                }
                            }
                        }
                        // When no device passes the filters, mMagicalCamList keeps its previous
                        // contents.
                        if (Magicallist.size() > 0) {
                            mMagicalCamList.clear();
                            for (int j = 0; j < Magicallist.size(); j++) {
                                Caminfo mCam = new Caminfo();
                                DevListStatus mDevList = Magicallist.get(j);
                                // Only device type strings "22" and "29" become cameras, with MAC,
                                // host name (used as both name fields) and IP copied.
                                if (mDevList.getTextDevType().equals(Integer.toString(22)) || mDevList.getTextDevType().equals(Integer.toString(29))) {
                                    mCam.SetMacAddress(mDevList.getTextMAC());
                                    mCam.SetDevName(mDevList.getTextHostName());
                                    mCam.SetSectionName(mDevList.getTextHostName());
                                    mCam.SetIPAddress(mDevList.getTextIP());
                                    mMagicalCamList.add(mCam);
                                }
                            }

                            // Listener updates happen only when the search was started to be
                            // displayed.
                            if (cn != null && cn.get() != null && bMagicalForce) {
                                if (listener != null) listener.DeviceListClear();
                                if (listener != null) listener.DeviceFindingNow();
                            }
                        }
                        // The raw string count is stored, so the next poll rebuilds only if the
                        // count changes.
                        CurDataCnt = stringList.size();
                    }
                }
                // Checked after every poll, so a cancel ends the loop within about 500 ms.
                if (isCancelled()) {
                    break;
                }
            }
            // Stops listening whether the loop ended by timeout or by cancel.
            mReceivePacket.stop();

            if (cn != null && cn.get() != null && bMagicalForce) {
                if (listener != null) listener.DeviceFindingEnd();
            }

            Timber.d("createData end");

            // DeviceFind is reported only when nothing passed the filters, so the listener is left
            // to handle an empty result; DeviceFindingEnd was already sent above.
            if (Magicallist.size() < 1) {
                if (cn != null && cn.get() != null && bMagicalForce) {
                    if( listener != null) listener.DeviceFind();
                }
            } else {
                Timber.i("デバイス発見:" + mMagicalCamList.size());
            }
            // Clears the setup device, so later searches no longer hide it.
            strSelectDevMac = null;  //クリア
            return null;
        }
    }


    public int GetCamCnt() {
        return mCamList.size();
    }
    /**
     * Returns the live list itself, so changes made here are visible to the caller.
     */
    public List<Caminfo> GetCamItem() {
        return mCamList;
    }

    /**
     * NVS読み込み時にこちらを呼び出す（保存なし）
     * @param item
     * @return true : 追加成功 false : 追加失敗（MACか名称がすでに存在する）
     */
    public boolean LoadCam(Caminfo item)
    {
        return _AddCam(item);
    }

    /*
     * NVSにカメラを保存する
     * @param item 追加対象のカメラ
     */
    public boolean AddCam(Caminfo item) {
        boolean ret;

        ret = _AddCam(item);

        // The list is saved even when the camera was rejected as a duplicate.
        PrefUtils.SaveData(cn.get());

        return ret;
    }

    /**
     * Adds the camera only when neither its MAC nor its host name (case-insensitive) is already
     * registered. After an add it tells the activity to leave edit mode; a duplicate returns false
     * and changes nothing.
     */
    private boolean _AddCam(Caminfo item) {
        boolean IsIPAddress = true; // MACアドレス重複
        boolean IsName = true;      // カメラ名重複
        boolean ret = true;
        Caminfo mCaminfo;

        if(item == null)
            return false;

        if (item != null)
        {
            // IsIPAddress actually records a MAC clash, because the lookup is by MAC.
            mCaminfo = FindDeviceMacAddrToCamlList(item.GetMacAddressValue());
            if (mCaminfo != null) {
                IsIPAddress = false;
            }

            mCaminfo = FindDeviceHostnameToCamlList(item.GetHostName());
            if (mCaminfo != null) {
                IsName = false;
            }

            if (IsIPAddress && IsName) {
                mCamList.add(item);
                if(cn != null && cn.get() != null)
                    cn.get().EditModeExit();
            } else {
                ret = false;
            }
        }
        return ret;
    }

    /**
     * Sends one GET to the selected camera with 0 as the wait value and ignores the reply. It does
     * nothing when no camera is selected.
     */
    private void CtrlCam(String url)
    {
        Caminfo mCaminfo = GetCurrentCaminfo();
        if(mCaminfo == null)
            return;
        int response = 0;

        if(Camctrl == null)
            new CamConnect();

        response = Camctrl.get(url, mCaminfo.GetUserName(), mCaminfo.GetIPCamPassWord(), this, 0);
    }

    /**
     * Sends a GET to camera CameraNo and interprets the body as a number. Examples: "0\r\n" gives
     * true, "1\r\n" gives false, and "OK" fails to parse, leaving -1, which gives false; a non-200
     * reply also gives false.
     */
    private boolean CtrlCamWait(String url, int CameraNo, int nSleepTime)
    {
        dlFWret = false;
        String strRet;
        int response = 0;
        Caminfo mCaminfo = GetCaminfo(CameraNo);

        if(Camctrl == null)
            new CamConnect();

        response = Camctrl.get(url, mCaminfo.GetUserName(), mCaminfo.GetIPCamPassWord(), this, nSleepTime);

        if (response == 200) {
            strRet = Camctrl.getData();
            int nRet = -1;
            try {
                // CRLF pairs are removed before parsing, and any parse exception keeps nRet at -1.
                nRet = Integer.valueOf(strRet.replace("\r\n", ""));
            } catch (Exception e) {}
            if (nRet != 0) {
                dlFWret = false;
            } else {
                dlFWret = true;
            }
        }
        return dlFWret;
    }

    /**
     * Sends a GET with the given credentials and waits with 5000; only a 200 reply counts as
     * authenticated, and the result is kept in IsAuth.
     */
    private boolean CtrlCamAuth(String url, String username, String password)
    {
        int response = 0;
        if(Camctrl == null)
            new CamConnect();

        response = Camctrl.get(url, username, password, this, 5000);

        if (response == 200) {
            IsAuth = true;
        } else {
            IsAuth = false;
        }
        return IsAuth;
    }
    /**
     * Fetches a listing ten entries per page and hands each page to parseDir, which appends to
     * mSDDir. Nothing is fetched once the activity is released.
     */
    public void GetCamDir(String strUrl, boolean isSD, boolean isNS310w, Constsdef.PathType pathType)
    {
        if(this.cn == null || this.cn.get() == null) {
            return;
        }

        int response = 0;
        if(Camctrl == null)
            new CamConnect();

        nReadCnt = 1; /* まずは1回のみ最低読む */

        // The bound is read again on every pass, so raising nReadCnt while parsing page 1 makes
        // this same loop fetch the later pages.
        for (int i = 0; i < nReadCnt; i++) {
            // Example: a URL ending in "?dir=a" is requested as "?dir=a&pagesize=10&pagenum=1",
            // then pagenum=2 and so on.
            response = Camctrl.get(strUrl + "&pagesize=" + 10 + "&pagenum=" + String.valueOf(i+1),
                    GetCurrentCaminfo().GetUserName(),
                    GetCurrentCaminfo().GetIPCamPassWord(), this, 5000);

            if (response == 200) {
                String rawData = Camctrl.getData();
                parseDir(rawData, isSD, isNS310w, pathType);
            }
        }
    }

    /**
     * Parses one listing page and appends a map per Dir or File element to mSDDir. Keys are name,
     * path, index, isdir, and size for files.
     */
    private void parseDir(String rawData, boolean isSD, boolean isNS310w, Constsdef.PathType pathType)
    {
        XmlPullParser xml = Xml.newPullParser();
        String tagSave = "";

        Map<String,String> item = null;
        String rootName;
        // The element that carries the total count is named SDCard for SD listings, SAMBA for NAS
        // listings from models accepted by isNS310WOrLater, and Landisk otherwise.
        if (isSD) {
            rootName ="SDCard";
        }  else {
            if (isNS310w) {
                rootName = "SAMBA";
            }  else {
                rootName = "Landisk";
            }
        }

        try {
            xml.setInput( new StringReader(rawData) );

            while(true) {
                int evtType = xml.next();
                String text = "";

                switch(evtType) {
                    case XmlPullParser.START_TAG:
                        tagSave = xml.getName();
                        if(tagSave.equals(rootName))
                        {
                            // Example: total="25" gives nReadCnt = 25 / 10 + 1 = 3 pages; a total
                            // of 10 or less keeps one page.
                            String strTotal = xml.getAttributeValue(null, "total");
                            if (strTotal.length() != 0) {
                                int loop = Integer.valueOf(strTotal);
                                if(loop > 10) {
                                    //1回のみ読み込み次回を取得する
                                    nReadCnt = (loop / 10) + 1;
                                }
                            }
                        } else if (tagSave.equals("Dir")) {
                            Map<String,String> dir = new HashMap<String,String>();
                            String strName = xml.getAttributeValue(null, "name");
                            String strPath = xml.getAttributeValue(null, "path");
                            String strIndex = xml.getAttributeValue(null, "index");
                            dir.put("name", strName);

                            // How the directory path is stored depends on the camera's path type.
                            switch (pathType){
                                case ABSOLUTE:
                                    if (isSD) {
                                        // Drops the last character (a trailing slash) and then the
                                        // mount prefix. For example, "/mnt/sd/video/" becomes
                                        // "video".
                                        dir.put("path", strPath.substring(0,strPath.length()-1).replace("/mnt/sd/", ""));
                                    } else {
                                        dir.put("path", strPath.substring(0,strPath.length()-1).replace("/mnt/smb/", ""));
                                    }
                                    break;
                                case RELATIVE:
                                    dir.put("path", strPath);
                                    break;
                                // Joins the parent path and the name. For example, path "rec" and
                                // name "day1" give "rec/day1", and path "/" gives just "day1".
                                case OTHER:
                                    if(strPath.equals("/"))
                                        dir.put("path", strName);
                                    else
                                        dir.put("path", strPath + "/" + strName);
                                    break;
                            }

                            dir.put("index", strIndex);
                            dir.put("isdir", "true");
                            mSDDir.add(dir);
                        } else if (tagSave.equals("File")) {
                            // A File map is started here, filled by the Name and Size text below,
                            // and added to the list at its end tag.
                            item = new HashMap<String,String>();
                            String strIndex = xml.getAttributeValue(null, "index");

                            item.put("index", strIndex);
                            item.put("isdir", "false");

                        }
                        break;
                    case XmlPullParser.TEXT:
                        text = xml.getText();
                        /* 空のテキストはスキップ */
                        if(tagSave.equals("Name")) {
                            text = xml.getText();
                            // Because an end tag leaves tagSave at the closed element's name, the
                            // whitespace after </Name> reaches this branch; these exact strings
                            // are dropped so they do not overwrite the name.
                            if(text.length() == 0 || text.equals("\n\t\t") || text.equals("\n"))
                                break;
                            item.put("name", text);
                        } else if(tagSave.equals("Size")) {
                            text = xml.getText();
                            if(text.length() == 0 || text.equals("\n\t") || text.equals("\n"))
                                break;
                            item.put("size", text);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        // Sets tagSave to the closing tag's name, so only a File end tag adds the
                        // finished map.
                        tagSave = xml.getName();
                        if(tagSave.equals("File")) {
                            mSDDir.add(item);
                        }
                        break;

                    // The normal way out of the loop.
                    case XmlPullParser.END_DOCUMENT:
                        return;

                    case XmlPullParser.START_DOCUMENT:
                        Timber.d("XML Parser START_DOCUMENT");
                        break;
                }
            }
        } catch(XmlPullParserException | NumberFormatException | IOException e ) {
            // On a parse, number or I/O error the entries added so far stay in mSDDir.
            Timber.w(e);
        }
    }

    /**
     * Lists the SMB folder in strNASCtrlURL into mNASDir on a worker thread and waits up to 10
     * seconds. It returns true only when the listing finished inside that time.
     */
    public boolean GetNasDir()
    {
        IsConnectOK = false;
        // The SMB calls run on their own thread, so the network I/O stays off the caller's thread
        // and the wait can be capped by join.
        CamCtrlGetNASFileListDir = new Thread( new Runnable() {
            @Override
            public void run() {
                SmbFile SMB = null;
                try {
                    //init
                    String strLogindomain = "";
                    String strLoginusername;
                    String strLoginpassword;

                    //ファイル共有のログインID・PASSを取得
                    strLoginusername = GetCurrentCaminfo().GetSMBUserName();
                    strLoginpassword = GetCurrentCaminfo().GetSMBPassWord();


                    //認証フラグがオフの場合
                    if(!GetCurrentCaminfo().GetSMBAuthentication()){
                        //guestとして扱う
                        strLoginusername = "guest";
                    }

                    // The credentials are built the same way as in IsConnectNAS: empty domain, and
                    // "guest" when the camera's SMB authentication flag is off.
                    NtlmPasswordAuthentication Authentication = new NtlmPasswordAuthentication(strLogindomain, strLoginusername, strLoginpassword);
                    SMB = new SmbFile(strNASCtrlURL, Authentication);
                    SMB.setConnectTimeout(5000);
                    try {
                        SMB.connect();
                    } catch (IOException e) {
                        //接続エラー
                        mNASDir.clear();
                        IsConnectOK = false;
                        return;
                    }
                } catch (MalformedURLException e) {
                    mNASDir.clear();
                    IsConnectOK = false;
                    return;
                }

                SmbFile[] files;
                try {
                    // Any failure clears whatever was collected, so the caller never gets a
                    // partial listing with a false result.
                    files = SMB.listFiles();
                } catch (SmbException e) {
                    mNASDir.clear();
                    IsConnectOK = false;
                    return;
                }

                if(files == null) {
                    IsConnectOK = false;
                    mNASDir.clear();
                    return;
                }

                // Hidden entries are skipped, but index is the position in the full array, so the
                // stored indexes can have gaps.
                for (int i = 0, max = files.length; i < max; i++) {
                    try {
                        if (files[i].isHidden() == false) {
                            if(files[i].isDirectory()) {
                                Map<String,String> item = new HashMap<String,String>();

                                // jcifs ends directory names with a slash, which is removed here
                                // for display.
                                item.put("name", files[i].getName().replace("/",""));
                                item.put("path", files[i].getPath());
                                item.put("isdir", "true");
                                item.put("index", String.valueOf(i));

                                mNASDir.add(item);
                            } else {
                                Map<String,String> item = new HashMap<String,String>();

                                item.put("name", files[i].getName());
                                item.put("path", files[i].getPath());
                                item.put("size", String.valueOf(files[i].length()));
                                item.put("index", String.valueOf(i));
                                item.put("isdir", "false");

                                mNASDir.add(item);
                            }
                        }
                    } catch (SmbException e) {
                        mNASDir.clear();
                        IsConnectOK = false;
                        return;
                    }
                }
                IsConnectOK = true;
            }
        });

        CamCtrlGetNASFileListDir.start();

        try{
            // If the thread is still running after 10 seconds, this returns the current
            // IsConnectOK (false) while the thread may still add to mNASDir later.
            CamCtrlGetNASFileListDir.join(10000);
        }catch(InterruptedException e){
            Timber.w(e);
        }

        return IsConnectOK;
    }

    /**
     * Reads the SMB file in strNASCtrlURL on a worker thread, decodes it as a bitmap, and returns
     * it if that finishes within 5 seconds.
     */
    public Bitmap GetNasFile()
    {
        // A one-element array lets the anonymous Runnable hand its bitmap back to this method.
        final Bitmap[] result = new Bitmap[1];
        CamCtrlGetNASFileListDir = new Thread( new Runnable() {
            @Override
            public void run() {
                SmbFile SMB = null;
                try {
                    //init
                    String strLogindomain = "";
                    String strLoginusername;
                    String strLoginpassword;

                    //ファイル共有のログインID・PASSを取得
                    strLoginusername = GetCurrentCaminfo().GetSMBUserName();
                    strLoginpassword = GetCurrentCaminfo().GetSMBPassWord();


                    //認証フラグがオフの場合
                    if(!GetCurrentCaminfo().GetSMBAuthentication()){
                        //guestとして扱う
                        strLoginusername = "guest";
                    }


                    NtlmPasswordAuthentication Authentication = new NtlmPasswordAuthentication(strLogindomain, strLoginusername, strLoginpassword);
                    SMB = new SmbFile(strNASCtrlURL, Authentication);
                    SMB.setConnectTimeout(5000);
                    Timber.d("SMB URL:" + strNASCtrlURL);
                } catch (MalformedURLException e) {
                    Timber.w(e);
                }

                if (SMB != null)
                {
                    try {
                        // An empty file returns before decoding, so the result stays null.
                        if(SMB.getContentLength() == 0)
                            return;

                        // The buffer is sized to the whole file, and BitmapFactory returns null
                        // when the data is not a decodable image.
                        InputStream is = new BufferedInputStream(SMB.getInputStream(),SMB.getContentLength());
                        result[0] = BitmapFactory.decodeStream(is );
                        SMBJPGFile = result[0];
                        is.close();

                    } catch (IOException e) {
                        Timber.w(e);
                    }
                }
            }
        });

        CamCtrlGetNASFileListDir.start();

        try{
            // After 5 seconds this returns whatever result holds, null if decoding has not
            // finished.
            CamCtrlGetNASFileListDir.join(5000);
        }catch(InterruptedException e){
            Timber.w(e);
        }
        return result[0];
    }

    /**
     * Follows the same steps as DoMagicalWork but on the calling thread, with no cancellation
     * check. It sends DeviceSearchStart only when bMagicalForce is true.
     */
    private void startMagicalSerch(boolean bMagicalForce)
    {
        int loopCount;
        mMagicalCamList.clear();

        if (cn == null || cn.get() == null || !NetworkUtils.canMagicalSearch(cn.get())) {
            if(bMagicalForce && listener != null)
                listener.DeviceFind();
            return;
        }

        if (bMagicalForce) {
            if (listener != null) listener.DeviceSearchStart();
        }
        List<String> stringList  = new ArrayList<>();
        int CurDataCnt = 0;
        int RecDataLoop = (12000 / 500);
        int nDevCount = 0;

        Timber.d("createData Start");

        SendPacket mSendPacket = new SendPacket();
        ReceivePacket mReceivePacket = new ReceivePacket();

        mSendPacket.sendPacket();
        mSendPacket.sendPacket();
        mSendPacket.sendPacket();

        mReceivePacket.receivePacket();

        loopCount = (RecDataLoop ) * 500;
        // With no isCancelled check, this loop always runs all 24 polls.
        while (loopCount > 0) {

            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
            }
            loopCount -= 500;
            if (mReceivePacket.receiveStatus()) {

                stringList = mReceivePacket.getData();

                nDevCount = stringList.size();
                nDevCount /= 10;

                //同じ台数なら無視する
                if (CurDataCnt != stringList.size()) {

                    //数が違う場合は比較リストを出して、存在するか比較する
                    if (Magicallist == null) {
                        Magicallist = new ArrayList<DevListStatus>();
                    } else {
                        Magicallist.clear();
                    }

                    ArrayList<String> alreadyCheckList = new ArrayList<String>();   //重複チェック用

                    for (int i = 0; i <nDevCount; i++) {

                        DevListStatus DeviceListItem = new DevListStatus();
                        DeviceListItem.setTextAuthStatus(stringList.get(i * 10));
                        DeviceListItem.setTextDevType(stringList.get((i * 10) + 1));
                        DeviceListItem.setTextIP(stringList.get((i * 10) + 2));
                        DeviceListItem.setTextMask(stringList.get((i * 10) + 3));
                        DeviceListItem.setTextGw(stringList.get((i * 10) + 4));
                        String strMac = stringList.get((i * 10) + 5);
                        DeviceListItem.setTextMAC(strMac);
                        DeviceListItem.setTextHostName(stringList.get((i * 10) + 6));
                        String strWorkgroup = stringList.get((i * 10) + 7);
                        if (strWorkgroup.indexOf(0x3F) == 0) {
                            strWorkgroup = strWorkgroup.substring(1);
                        }
                        DeviceListItem.setTextWorkgroupName(strWorkgroup);
                        DeviceListItem.setTextPassword(stringList.get((i * 10) + 8));
                        DeviceListItem.setTextFlags(stringList.get((i * 10) + 9));

                        boolean bSearchOK = true;
                        /*セットアップした機器のフラグ処理*/
                        if (strMac.equalsIgnoreCase(strSelectDevMac)) {
                            if (stringList.get(i * 10).equalsIgnoreCase("00")) {
                                nFlagSetupFinished++;
                            }
                            if (nFlagSetupFinished > DISCOVERY_LIMIT_AFTER_SETUP) {
                                bSearchOK = true;
                            } else {
                                bSearchOK = false;
                            }
                        }
                        /*重複チェック*/
                        for (int k = 0; k < alreadyCheckList.size(); k++) {
                            if (strMac.equals(alreadyCheckList.get(k))) {
                                bSearchOK = false;
                                break;
                            }
                        }
                        if (bSearchOK){
                            if ("0.0.0.0".equals(DeviceListItem.getTextIP())) {
                                bSearchOK = false;
                            }  else {
                                alreadyCheckList.add(strMac);
                                Magicallist.add(DeviceListItem);
                            }
                        }
                    }
                    if (Magicallist.size() > 0) {
                        mMagicalCamList.clear();
                        for (int j = 0; j < Magicallist.size(); j++) {
                            Caminfo mCam = new Caminfo();
                            DevListStatus mDevList = new DevListStatus();
                            mDevList = Magicallist.get(j);
                            if (mDevList.getTextDevType().equals(Integer.toString(22)) || mDevList.getTextDevType().equals(Integer.toString(29))) {
                                mCam.SetMacAddress(mDevList.getTextMAC());
                                mCam.SetDevName(mDevList.getTextHostName());
                                mCam.SetSectionName(mDevList.getTextHostName());
                                mCam.SetIPAddress(mDevList.getTextIP());
                                mMagicalCamList.add(mCam);
                            }
                        }

                        if (cn != null && cn.get() != null && bMagicalForce) {
                            if (listener != null) listener.DeviceListClear();
                            if (listener != null) listener.DeviceFindingNow();
                        }
                    }
                    CurDataCnt = stringList.size();
                }
            }
        }
        mReceivePacket.stop();

        if (cn != null && cn.get() != null && bMagicalForce) {
            if (listener != null) listener.DeviceFindingEnd();
        }

        Timber.d("createData end");

        // Reports DeviceFind only when nothing passed the filters and the search is being
        // displayed.
        if (Magicallist.size() < 1) {
            if (cn != null && cn.get() != null && bMagicalForce) {
                if( listener != null) listener.DeviceFind();
            }
        } else {
            Timber.i("デバイス発見:" + mMagicalCamList.size());
        }
        strSelectDevMac = null;  //クリア
    }

    /**
     * Returns the first registered camera whose host name matches, ignoring case, or null for a
     * null or empty name.
     */
    public Caminfo FindDeviceHostnameToCamlList(String scanHostname) {
        int tolCamlistCnt;
        int i;
        Caminfo ret = null;

        if(scanHostname == null || scanHostname.length() == 0)
            return null;

        tolCamlistCnt = mCamList.size();
        if (tolCamlistCnt > 0) {
            for (i = 0; i < mCamList.size(); i++) {
                if (mCamList.get(i).GetHostName().equalsIgnoreCase(scanHostname)) {
                    ret = mCamList.get(i);
                    break;
                }
            }
        }
        return ret;
    }


    public Caminfo FindDeviceHostnameToMagicalList(String scanHostname) {
        int tolCamlistCnt;
        int i;
        Caminfo ret = null;

        if(scanHostname == null || scanHostname.length() == 0)
            return null;

        tolCamlistCnt = mMagicalCamList.size();
        if (tolCamlistCnt > 0) {
            for (i = 0; i < mMagicalCamList.size(); i++) {
                if (mMagicalCamList.get(i).GetHostName().equalsIgnoreCase(scanHostname)) {
                    ret = mMagicalCamList.get(i);
                    break;
                }
            }
        }
        return ret;
    }

    /**
     * Returns the first registered camera whose MAC matches, ignoring case; a null or empty MAC
     * returns null without searching.
     */
    public Caminfo FindDeviceMacAddrToCamlList(String scanMAC) {
        int tolCamlistCnt;
        int i;
        Caminfo ret = null;

        if(scanMAC == null || scanMAC.length() == 0)
            return null;

        tolCamlistCnt = mCamList.size();
        if (tolCamlistCnt > 0) {
            for (i = 0; i < mCamList.size(); i++) {
                if (mCamList.get(i).GetMacAddressValue().equalsIgnoreCase(scanMAC)) {
                    ret = mCamList.get(i);
                    break;
                }
            }
        }
        return ret;
    }

    /**
     * Matches the IP address ignoring case; a null ipaddr matches nothing and returns null.
     */
    public Caminfo FindDeviceIPAddrToCamList(String ipaddr) {
        int tolCamlistCnt;
        int i;
        Caminfo ret = null;

        tolCamlistCnt = mCamList.size();
        if (tolCamlistCnt > 0) {
            for (i = 0; i < mCamList.size(); i++) {
                if (mCamList.get(i).GetIPAddress().equalsIgnoreCase(ipaddr)) {
                    ret = mCamList.get(i);
                    break;
                }
            }
        }
        return ret;
    }

    /**
     * Like the registered-camera MAC lookup, but it also writes the model name derived from the
     * MAC into the found entry, changing the shared search list.
     */
    public Caminfo FindDeviceMacAddrToMagicalList(String scanMAC) {
        int tolmCamlistCnt;
        int i;
        Caminfo ret = null;

        if(scanMAC == null || scanMAC.length() == 0)
            return null;

        tolmCamlistCnt = mMagicalCamList.size();
        if (tolmCamlistCnt > 0) {
            for (i = 0; i < mMagicalCamList.size(); i++) {
                if (mMagicalCamList.get(i).GetMacAddressValue().equalsIgnoreCase(scanMAC)) {
                    ret = mMagicalCamList.get(i);
                    // The short name is left unchanged when no model name is derived from the MAC.
                    String strTmp = Utils.getModelNameFromMac(scanMAC);
                    if (strTmp != null) {
                        ret.SetProdShortName(strTmp);
                    }
                    break;
                }
            }
        }
        return ret;
    }

    public Caminfo FindDeviceIPAddrToMagicalList(String ipaddr) {
        int tolmCamlistCnt;
        int i;
        Caminfo ret = null;

        tolmCamlistCnt = mMagicalCamList.size();
        if (tolmCamlistCnt > 0) {
            for (i = 0; i < mMagicalCamList.size(); i++) {
                if (mMagicalCamList.get(i).GetIPAddress().equalsIgnoreCase(ipaddr)) {
                    ret = mMagicalCamList.get(i);
                    break;
                }
            }
        }
        return ret;
    }

    /**
     * The CamSpeak is created once with the first context passed; later calls reuse it and ignore
     * their context. It speaks to the camera selected at call time.
     */
    public void StartSpeaker(Context context, CamSpeak.onSpeakStateChangeListener state)
    {
        if(camspeaker == null)
            camspeaker = new CamSpeak(context);

        if(camspeaker != null)
            camspeaker.StartSpeaker(GetCurrentCamNo(), state);
    }

    /**
     * Does nothing when speaking has never been started.
     */
    public void StopSpeaker()
    {
        if(camspeaker == null)
            return;

        camspeaker.StopSpeaker();
    }

    /**
     * Ignored until StartSpeaker has created the speaker.
     */
    public void setOption(int nSel)
    {
        if(camspeaker != null)
            camspeaker.setOption(nSel);
    }

    /**
     * Sends one mechanical pan command off the UI thread. It reads the selected camera when it
     * runs rather than when it was queued, and does nothing once the activity is released.
     */
    public class DoPanWork extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... actionType) {

            if (cn == null || cn.get() == null) {
                return null;
            }

            String strPanType = actionType[0];
            Caminfo mCaminfo = GetCurrentCaminfo();

            if(mCaminfo == null)
                return null;

            RequestCgi mRequest = new RequestCgi();
            mRequest.requestMovePan(mCaminfo, strPanType);
            return null;
        }
    }

    /**
     * Starts the firmware work on a new thread, so the caller returns at once.
     */
    public void FWUpdateThread(boolean bdlfirm, boolean bcompulsion, int CameraNo)
    {
        FWUpThread mFwUpThread = new CamManager.FWUpThread(bdlfirm, bcompulsion, CameraNo);
        mFwUpThread.start();
    }

    /**
     * Carries its arguments to run(): bcompulsion wins over bdlfirm, and pos is the camera index.
     */
    public class FWUpThread extends Thread {
        private int pos = 0;
        private boolean bdlfirm = false;
        private boolean bcompulsion = false;

        public FWUpThread(boolean isDLFirm, boolean isComp, int CamNo)
        {
            bdlfirm = isDLFirm;
            bcompulsion = isComp;
            pos = CamNo;
        }

        @Override
        public void run() {
            if(bcompulsion) {
                CompulsionFWUP(pos);
            } else {
                FWUP(bdlfirm, pos);
            }
        }
    }

    /**
     * Marks the camera as updating (status 1) and runs the transfer in an AsyncTask.
     */
    private void CompulsionFWUP(int pos){
        /* 強制アップデートではバイナリファイルをボディに乗せるための特殊処理を行う */
        GetCaminfo(pos).setFWUpdateStatus(1);
        new CamManager.FWDataTransmitWork(pos).execute();
    }

    /**
     * Asks camera CamNo to accept a forced update, waits 2 seconds, then POSTs the firmware file
     * as multipart data with the fixed boundary and file name. A failure at either step shows the
     * failed dialog and sets status 3.
     */
    private void FWDataTransmit(int CamNo)
    {
        Caminfo mCaminfo = GetCaminfo(CamNo);
        boolean StartResult = false;
        boolean Result = false;

        if (mCaminfo == null)
            return;
        if (this.cn == null || this.cn.get() == null)
            return;
        int response = 0;
        response = Camctrl.get(mCaminfo.GetCompulsionFWUpgradeStartURL(),
                mCaminfo.GetUserName(), mCaminfo.GetIPCamPassWord(), mCaminfo, 60000);
        // The body must equal "OK" exactly; unlike the other checks, CRLF is not removed first.
        if (response == 200 && Camctrl.getData().equals("OK")) {
            StartResult = true;
        }else{
            StartResult = false;
        }
        if (StartResult) {
            try {
                Thread.sleep(2000); //Sleep(2sec)
            } catch (InterruptedException e) {
                Timber.w(e);
            }
            // The POST runs only after the start request succeeded, and its reply code alone
            // decides success.
            if (Camctrl.post(mCaminfo.GetCompulsionFWUpgradePostURL(),
                    mCaminfo.GetUserName(),
                    mCaminfo.GetIPCamPassWord(),
                    this.cn.get(),
                    "---------------------------FWUpgradeTool",
                    "update_wlcam_v104.bin",
                    mCaminfo,
                    60000)  == 200) {
                Result = true;
            } else {
                Result = false;
            }
        }
        if (!Result) {
            if (this.cn != null && this.cn.get() != null) {
                this.cn.get().ShowUpdateFailedDialog(CamNo);
            }
            mCaminfo.setFWUpdateStatus(3);
        }
    }

    /**
     * Runs FWDataTransmit for one camera off the UI thread.
     */
    public class FWDataTransmitWork extends AsyncTask<Void, Void, Void> {
        private int CameraNo = 0;
        public FWDataTransmitWork(int CamNo){
            CameraNo = CamNo;
        }
        @Override
        protected Void doInBackground(Void... Params) {
            FWDataTransmit(CameraNo);
            return null;
        }
    }

    /**
     * With a download, status 2 is set, and then status 1 and the update follow only if the
     * download succeeds; otherwise the failed dialog is shown and status 3 is set. Without a
     * download, it goes straight to status 1 and the update.
     */
    private void FWUP(boolean isDownload, int CamNo)
    {
        Caminfo mCaminfo = GetCaminfo(CamNo);

        if(isDownload) {
            mCaminfo.setFWUpdateStatus(2);
            if(DownloadCamFirm(CamNo))
            {
                /* ファームウェアのダウンロードに成功したら、ファームウェアのアップデートを開始する */
                mCaminfo.setFWUpdateStatus(1);
                UpdateCamFW(CamNo);
            } else {
                /* ファームウェアのダウンロードに失敗しました */
                if (this.cn != null && this.cn.get() != null) {
                    this.cn.get().ShowUpdateFailedDialog(CamNo);
                }
                mCaminfo.setFWUpdateStatus(3);
            }
        } else {
            /* ファームウェアのアップデートを開始する */
            mCaminfo.setFWUpdateStatus(1);
            UpdateCamFW(CamNo);
        }
    }

    /**
     * Starts the update loop of every registered camera, passing each camera to its own loop.
     */
    public void startCaminfoupdateLoop()
    {
        int CamMaxNum = this.GetCamCnt();
        int i = 0;

        for(i = 0; i < CamMaxNum; i++) {
            GetCaminfo(i).updateLoop(GetCaminfo(i));
        }
    }

    /**
     * Stops every camera's update loop without waiting.
     */
    public void stopCaminfoupdateloop()
    {
        int CamMaxNum = this.GetCamCnt();
        int i = 0;

        for(i = 0; i < CamMaxNum; i++) {
            GetCaminfo(i).stop();
        }
    }

    /**
     * Stops every camera's update loop and waits through stopwait with 3.
     */
    public void stopwaitCaminfoupdateloop()
    {
        int CamMaxNum = this.GetCamCnt();
        int i = 0;

        for(i = 0; i < CamMaxNum; i++) {
            GetCaminfo(i).stopwait(3);
        }
    }

    /**
     * Calls disconnectRL3(false) on every registered camera.
     */
    public void disconnectCaminfoRL3()
    {
        int CamMaxNum = this.GetCamCnt();
        int i = 0;

        for(i = 0; i < CamMaxNum; i++) {
            GetCaminfo(i).disconnectRL3(false);
        }
    }

    /**
     * Activates the first Cnt cameras and leaves the rest as they were. For example, Cnt 4 with 2
     * cameras activates both, and Cnt 1 with 3 cameras activates only the first.
     */
    public void setInitCaminfoupdate(int Cnt)
    {
        int nLen = mCamList.size();
        int i;

        for(i = 0; i < Cnt; i++)
        {
            //-- 先頭からCnt台までをアクティブにする --//
            if(i < nLen)
                mCamList.get(i).setIsActive(true);
        }
    }

    /**
     * Sends the pan direction directly through RequestCgi, without DoPanWork or a check for a
     * selected camera.
     */
    public void execDigitalPanWork(String direction){

        Caminfo mCaminfo = GetCurrentCaminfo();

        RequestCgi mRequest = new RequestCgi();
        mRequest.requestMovePan(mCaminfo, direction);
    }
}
