/*
 * Hosts a WebView fragment that opens one of several camera web pages, chosen by the web mode
 * reported by cn: the camera's advanced settings, a control-mode page, an account page, or a
 * QR-code page. onCreateView builds the URL, installs the WebView clients and starts loading. From
 * then on a Handler-based reload timer and the page callbacks share the retry counter. In QR mode,
 * each finished page's HTML is sent back through the "qwatch" JavaScript bridge and stored on the
 * current Caminfo. The back button, webGoBack and Done drive navigation inside the page and back
 * out of the fragment.
 */
package jp.wellavio.android.qwatchview.Fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.CookieManager;
import android.webkit.HttpAuthHandler;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import jp.wellavio.android.qwatchview.Common.Caminfo;
import jp.wellavio.android.qwatchview.Common.Constsdef;
import jp.wellavio.android.qwatchview.Common.Constsdef.FragmentType;
import jp.wellavio.android.qwatchview.Common.Utils.CamModelUtils;
import jp.wellavio.android.qwatchview.Common.Utils.DisplayUtils;
import jp.wellavio.android.qwatchview.Common.Utils.Utils;
import jp.wellavio.android.qwatchview.Communication.UrlList;
import jp.wellavio.android.qwatchview.Fragment.Camctrl.FragmentCamctrlRec;
import jp.wellavio.android.qwatchview.R;

import timber.log.Timber;

/**
 * Acts as its own long-click listener, for saving QR images, and as the click listener for the
 * back and done buttons.
 */
public class FragmentWeb extends FragmentParent implements View.OnLongClickListener, View.OnClickListener {

    public static final String TAG = "FragmentWeb";
    static public final String KEY_MAKEQR_URL = "KEY_MAKEQR_URL";

    /**
     * Set only when DisplayUtils reports a positive width and height; SetVideoSize overwrites its
     * coordinates in place.
     */
    private Point DspSize;
    private ProgressBar loadpg = null;
    private Button btBack=null;
    private Button btDone=null;
    private TextView txUsergroup=null;
    private Handler handler= null;
    /**
     * Limits retries: setReload stops re-arming the timer once retry exceeds this value.
     */
    private static final int RETRYCNT = 3;
    /**
     * -1 means no load is being watched, 0 means the first attempt is in progress, and higher
     * values count the automatic reloads done so far.
     */
    private int retry=-1;
    /**
     * Delay in milliseconds before a stalled load is reloaded, measured from the most recent page
     * start, resource load or previous reload.
     */
    private static final int RELOAD_INTERVAL = 10000;

    /**
     * Read from the KEY_MAKEQR_URL argument; an empty value means the camera's own QR-code page is
     * loaded instead.
     */
    String MakeQRURL = "";
    /**
     * URL of the last page that finished loading; webGoBack compares it with the QR list page.
     */
    String lastUrl = "";

    /**
     * Pending file-chooser callback, which must be answered once with results or null before it is
     * replaced.
     */
    private ValueCallback<Uri[]> filePathCallback;
    public static final int REQUEST_SELECT_FILE_CODE = 1001;

    FragmentLive fLive=null;

    /**
     * Looks up the live fragment through cn as soon as the fragment is attached.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        fLive = (FragmentLive) cn.GetCamFragment(Constsdef.FragmentType.FragmentLive);
    }

    // インスタンス生成
    public static FragmentWeb newInstance(final Bundle args) {
        // Substitutes an empty Bundle for null, so getArguments() is non-null when onCreateView
        // reads it.
        FragmentWeb fragment = new FragmentWeb();
        fragment.setArguments((args != null) ? args : new Bundle());
        return fragment;
    }

    Caminfo cami;

    /**
     * Builds the start URL from the web mode, configures the WebView and its clients, then loads
     * the page and arms the reload timer. Nothing is loaded when there is no current camera.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Timber.d("onCreateView");
        View view = inflater.inflate(R.layout.fragment_web, container, false);
        cami = CAMM.GetCurrentCaminfo();
        String url = "";
        if( getArguments()!=null ){
            MakeQRURL = getArguments().getString(KEY_MAKEQR_URL, "");
        }
        // A non-positive size is ignored, which leaves DspSize at its previous value.
        Point d = DisplayUtils.GetDspSize(cn, false);
        if( d.x>0 && d.y>0 ) DspSize = d;
        loadpg = (ProgressBar) view.findViewById(R.id.webloadprogressBar);
        wv = (WebView) view.findViewById(R.id.webViewImage);
        btBack = (Button) view.findViewById(R.id.FragmentWeb_backbtn);
        btDone = (Button) view.findViewById(R.id.FragmentWeb_donebtn);
        txUsergroup = (TextView) view.findViewById(R.id.FragmentWeb_usergrouptext);

        // The back button starts disabled; onPageFinished enables it only when the WebView has
        // history to return to.
        if( btBack != null && btDone != null ) {
            btBack.setEnabled(false);
            // イベントの設定
            btBack.setOnClickListener(this);
            btDone.setOnClickListener(this);
        }

        // Every later step dereferences cami, so the WebView is left blank when no camera is
        // selected.
        if( cami != null ) {
            switch (cn.GetWebMode()) {
                // WEBブラウザでカメラの高度な設定ができる
                case FragmentWebCamsetting:
                    url = UrlList.GetCamTopMobilePageURL(cami) + "index.asp";
                    break;

                case FragmentWebCamCtrl:
                    url = getCamCtrlSettingURL();
                    break;

                case FragmentWebQRCode:
                    wv.setOnLongClickListener(this);
                    Timber.i("##### FragmentWebQRCode url:"+MakeQRURL);
                    // An empty argument falls back to the URL supplied by Caminfo.
                    if( MakeQRURL.length() == 0 ) {
                        url = cami.GetQRCodeMakePageURL();
                    } else {
                        url = MakeQRURL;
                    }
                    this.btBack.setEnabled(false);

                    break;

                case FragmentWebAccountEdit:
                    url = getCamCtrlSettingURL();
                    break;

            }
            // JavaScript is needed both for the header and footer blanking and for the bridge call
            // made in QR mode.
            wv.getSettings().setJavaScriptEnabled(true);
            wv.clearCache(true);
            // Exposes viewSource to page scripts as window.qwatch.viewSource.
            wv.addJavascriptInterface(this, "qwatch");
            txUsergroup.setText(CAMM.GetCurrentCaminfo().getUserGroupName());
            wv.setWebViewClient(new WebViewClient() {
                String loginCookie;
                // Credentials are tried in order: those the WebView stored for this host and
                // realm, then the camera's own user name and password if the host is the camera,
                // otherwise the WebViewClient default.
                @Override
                public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
                    Timber.d("onReceivedHttpAuthRequest host:"+host+", realm:"+realm);
                    // When the handler declines stored credentials, the request is cancelled and
                    // no password is sent.
                    if( !handler.useHttpAuthUsernamePassword() ){
                        handler.cancel();
                        return;
                    }
                    // Drops any port, so "host:8080" becomes "host" before the credential lookup
                    // and the camera comparison.
                    String authHost = host.split(":")[0];
                    if( handler.useHttpAuthUsernamePassword() && view != null ){
                        String[] cred = view.getHttpAuthUsernamePassword(authHost, realm);
                        if( cred != null && cred.length == 2) {
                            handler.proceed(cred[0], cred[1]);
                            return;
                        }
                    }
                    if( isCameraHost(authHost) ) {
                        handler.proceed(cami.GetUserName(), cami.GetIPCamPassWord());
                    } else {
                        super.onReceivedHttpAuthRequest(view, handler, host, realm);
                    }
                }

                // Each page start restarts the stall timer. The progress bar appears only on the
                // first attempt (retry 0), not during automatic reloads.
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    Timber.d("onPageStarted url:"+url);
                    setReload();
                    if( retry == 0 ) {
                        loadpg.setVisibility(View.VISIBLE);
                        loadpg.setIndeterminate(true);
                    }
                }

                // A finished page stops the reload timer and resets retry to -1, then applies the
                // per-mode handling below.
                @Override
                public void onPageFinished(WebView view, String url) {
                    Timber.d("onPageFinished url:"+url);
                    cancelReload();
                    if( loginCookie != null ) CookieManager.getInstance().setCookie(url, loginCookie);

                    // Blanks the page's HEADER and FOOTER elements so that only the settings body
                    // is shown inside the app.
                    if (cn.GetWebMode() == FragmentType.FragmentWebCamCtrl || cn.GetWebMode() == FragmentType.FragmentWebAccountEdit) {
                        execJavascript(wv, "javascript:document.getElementById('HEADER').innerHTML='';" +
                                "javascript:document.getElementById('FOOTER').innerHTML='';");
                    }

                    // In QR mode the full document HTML is passed to viewSource; the other modes
                    // instead refresh the back button from the WebView's history.
                    if (cn.GetWebMode() == FragmentType.FragmentWebQRCode) {
                        execJavascript(wv, "javascript:window.qwatch.viewSource(document.documentElement.outerHTML);");
                    } else {
                        btBack.setEnabled(wv.canGoBack());
                    }

                    loadpg.setVisibility(View.INVISIBLE);

                    lastUrl = url;
                }

                // On a load error the progress bar is hidden and a toast is shown. The reload
                // timer keeps running, so a retry still happens if one is armed.
                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    Timber.e("onReceivedError code:"+errorCode+",desc:"+description+", url:"+failingUrl);
                    loadpg.setVisibility(View.INVISIBLE);
                    Utils.showToast(getActivity(),"ページの読み込みに失敗しました");
                }

                // While a load is being watched (retry >= 0), each resource that arrives pushes
                // the reload deadline back by another interval.
                @Override
                public void onLoadResource(WebView view, String url) {
                    Timber.d("onLoadResource url:"+url);
                    if (retry >= 0)
                        setReload();
                }

                // Returning false lets the WebView itself open every link, so navigation stays
                // inside this fragment.
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    return false;
                }

            });

            wv.setWebChromeClient(new WebChromeClient() {

                // File choosing is refused: the user gets a toast, and returning false tells the
                // WebView that no chooser was opened.
                @Override
                public boolean onShowFileChooser(WebView webView,
                                                 ValueCallback<Uri[]> filePathCallback,
                                                 WebChromeClient.FileChooserParams fileChooserParams) {
                    Utils.showToast(getActivity(), "QwatchViewからは操作できません");
                    return false;
                }
            });

            Timber.d("loadUrl:"+url);
            wv.loadUrl(url);
            // Arms the stall timer right away, before onPageStarted fires.
            setReload();
        }

        if( cn != null ) {
            cn.updateOptionsMenuOnUiThread();
            // When the system recreates this fragment in CamCtrl mode, it removes itself from the
            // back stack instead of staying on screen.
            if( savedInstanceState != null ) {
                if( cn.GetWebMode() == FragmentType.FragmentWebCamCtrl )
                    cn.PopBackFragment();
            }
        }

        return view;
    }

    /**
     * Loads a URL and arms the stall timer in one step, matching the sequence used at the end of
     * onCreateView.
     */
    private void loadUrlAndSetReload(String url) {
        wv.loadUrl(url);
        setReload();
    }

    /**
     * Tells whether an auth request comes from the selected camera by comparing its host, ignoring
     * case, with the host of the camera's top mobile page URL.
     */
    private boolean isCameraHost(String host) {
        if( cami == null || host == null ) return false;
        String camUrl = UrlList.GetCamTopMobilePageURL(cami);
        if( camUrl == null ) return false;
        String camHost = Uri.parse(camUrl).getHost();
        return camHost != null && camHost.equalsIgnoreCase(host);
    }

    /**
     * Replaces any pending callback, answering the old one with null first, then asks the activity
     * to pick audio content using request code REQUEST_SELECT_FILE_CODE.
     */
    private void showFileChooser(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams){
        // 既存の filePathCallback があればキャンセル
        if (this.filePathCallback != null) {
            this.filePathCallback.onReceiveValue(null);
        }
        this.filePathCallback = filePathCallback;
        Intent intent = fileChooserParams.createIntent();
        try {
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.setType("audio/*");
            getActivity().startActivityForResult(intent, REQUEST_SELECT_FILE_CODE);
        } catch (ActivityNotFoundException e) {
            Timber.w("ActivityNotFoundException");
        }
    }

    /**
     * Delivers an activity result to the pending chooser callback exactly once, then clears it. A
     * false result reports cancellation by passing null.
     */
    public void audioSelectResult(boolean result, int resultCode, Intent data){
        Timber.d("audioSelectResult!!");
        if( filePathCallback != null ) {
            if (result) {
                Uri[] results = WebChromeClient.FileChooserParams.parseResult(resultCode, data);
                filePathCallback.onReceiveValue(results);
            } else {
                filePathCallback.onReceiveValue(null); // cancell.
            }
            filePathCallback = null;
        }
    }

    /**
     * Called from page script through the bridge; under the JavascriptInterface contract this runs
     * off the UI thread, which is why the menu is refreshed through updateOptionsMenuOnUiThread.
     */
    @JavascriptInterface
    public void viewSource(String source) {
        Timber.d("viewSource:"+source);
        if( CAMM != null ) {
            CAMM.GetCurrentCaminfo().setSchemeURL(source);
            if( CAMM.GetCurrentCaminfo().IsSchemeURL() && cn != null) {
                cn.updateOptionsMenuOnUiThread();
            }
        }
    }

    /**
     * Appends a page name to the camera's top mobile page URL, chosen by the control mode and the
     * product short name. Models not listed for a mode get the base URL alone, and no current
     * camera gives "".
     */
    private String getCamCtrlSettingURL() {
        String url="";

        if( cn != null && CAMM != null ) {
            Caminfo ci = CAMM.GetCurrentCaminfo();
            if( ci == null ) return "";
            url = UrlList.GetCamTopMobilePageURL(ci);

            Timber.i("GetProductName:" +ci.GetProdShortName().toString());
            // For example, in Setting or Share mode a camera for which isNA220Series is true gets
            // the base URL plus "menuUser.asp".
            switch (this.cn.GetCamCtrlMode()) {
                case FragmentCamCtrlShare:
                case FragmentCamCtrlSetting:
                    if( CamModelUtils.isNA220Series(ci) ) url += "menuUser.asp";
                    else if( (ci.IsBuiltIn(255))){
                        if( ci.GetProdShortName().equals("TS-WRLP") ||
                                ci.GetProdShortName().equals("TS-WRLA") ||
                                ci.GetProdShortName().equals("TS-NS310W") ||
                                ci.GetProdShortName().equals("TS-NS410W") ||
                                ci.GetProdShortName().equals("TS-NA230WP") ) {
                            url += "menuUser.asp";
                        } else url += "usermenu.asp";
                    }
                    else if( ci.GetProdShortName().equals("TS-WRFE")) url += "usermenu.asp";
                    else url += "users.asp";
                    break;

                // The Lib and Rec modes share one storage page per model.
                case FragmentCamCtrlLib:
                case FragmentCamCtrlRec:
                    if( CamModelUtils.isNA220Series(ci) ) {
                        url += "menuStorage.asp";
                    } else {
                        switch (ci.GetProdShortName()) {
                            case "TS-WLCAM":
                            case "TS-WRLC":
                            case "TS-WLCE":
                                url += "save.asp";
                                break;
                            case "TS-PTCAM":
                            case "TS-WPTCAM2":
                            case "TS-WPTCAM":
                            case "TS-WLC2":
                            case "TS-WRFE":
                                url += "storagemenu.asp";
                                break;
                            case "TS-WRLA":
                            case "TS-WRLP":
                            case "TS-NS310W":
                            case "TS-NS410W":
                            case "TS-NA230WP":
                                url += "menuStorage.asp";
                                break;
                        }
                    }
                    break;

                // A model listed with no page name, as in the first case here, keeps the bare base
                // URL.
                case FragmentCamCtrlMode:
                    if( CamModelUtils.isNA220Series(ci) ) url += "menuVideo.asp";
                    else {
                        switch (ci.GetProdShortName()) {
                            case "TS-WLCAM":
                                break;
                            case "TS-WRLA":
                            case "TS-WRLP":
                            case "TS-NS310W":
                            case "TS-NS410W":
                            case "TS-NA230WP":
                                url += "menuVideo.asp";
                                break;
                            case "TS-PTCAM":
                            case "TS-WPTCAM":
                            case "TS-WPTCAM2":
                            case "TS-WLC2":
                            case "TS-WRFE":
                            case "TS-WRLC":
                            case "TS-WLCE":
                                url += "videomenu.asp";
                                break;
                        }
                    }
                    break;

                // Only the short names listed here get a pan/tilt page; every other model falls
                // through with the base URL.
                case FragmentCamCtrlPan:
                    switch (ci.GetProdShortName()) {
                        case "TS-PTCAM":
                        case "TS-WPTCAM":
                        case "TS-WPTCAM2":
                        case "TS-WRFE":
                            url += "ptmenu.asp";
                            break;
                        case "TS-NS310W":
                            url += "pantilt.asp";
                            break;
                    }
                    break;

                case FragmentCamCtrlSpeaker:
                    if( CamModelUtils.isNA220Series(ci) ) url += "sound.asp";
                    else {
                        switch (ci.GetProdShortName()) {
                            case "TS-WLCAM":
                            case "TS-WRLC":
                                break;
                            case "TS-WLCE":
                            case "TS-PTCAM":
                            case "TS-WLC2":
                                url += "audio.asp";
                                break;
                            case "TS-WRLA":
                            case "TS-WRLP":
                            case "TS-NS310W":
                            case "TS-NS410W":
                            case "TS-NA230WP":
                                url += "sound.asp";
                                break;
                        }
                    }
                    break;
            }
        }
        // The returned URL is the base URL plus at most one page name.
        return url;
    }

    /**
     * Returns true when the back action was handled inside the web page. In QR mode the only case
     * handled is the list page, which reloads the QR creation page; other modes use the WebView
     * history.
     */
    public boolean webGoBack() {
        if( wv != null && cn != null) {
            if( cn.GetWebMode() == FragmentType.FragmentWebQRCode ) {
                if( lastUrl.equals("http://qrportal.example/service/qrcodes") ){
                    wv.loadUrl(CAMM.GetCurrentCaminfo().GetQRCodeMakePageURL());
                    return true;
                }
            } else {
                if(wv.canGoBack()) {
                    wv.goBack();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Stops the timer so that a stopped fragment does not keep reloading its page.
     */
    @Override
    public void onStop() {
        super.onStop();
        cancelReload();
    }

    /**
     * Writes into the existing DspSize point rather than replacing it.
     */
    public void SetVideoSize(int x, int y) {
        Timber.d("SetVideoSize w："+x+" h:"+y);
        DspSize.x = x;
        DspSize.y = y;
    }

    /**
     * The WebView created in onCreateView; the clients, timer and buttons all act on it.
     */
    private WebView wv;
    /**
     * Saves a long-pressed image by passing its URL to CAMM.downloadImagefile.
     */
    @Override
    public boolean onLongClick(View v) {
        if( v.getId() == R.id.webViewImage ) {
            WebView webView = (WebView) v;
            WebView.HitTestResult result = webView.getHitTestResult();
            String url = result.getExtra();
            // Only image hits that carry a URL are saved; long presses on anything else are
            // ignored.
            if( url == null || (result.getType() != WebView.HitTestResult.IMAGE_TYPE
                    && result.getType() != WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) ) return false;
            CAMM.downloadImagefile(url);
            // The confirmation toast appears only while the activity is in the foreground and the
            // fragment is running.
            if( cn.isForeground() && IsRun() ) {
                Utils.showToast(cn, R.string.string_save_qr_picture);
            }
        }
        // Every path returns false, so the long press is never marked as consumed.
        return false;
    }

    public void clearFormDataWebView() {
        if(wv != null ) wv.clearFormData();
    }

    /**
     * Leaves the web screen in a way that depends on the control mode. Some modes refresh the
     * screen they return to.
     */
    private void Done() {
        if( cn != null ) {
            // Unlocks the screen orientation before the fragment is popped.
            DisplayUtils.lockOrientation(cn, false);
            switch (cn.GetCamCtrlMode()) {
                case FragmentCamCtrlShare:
                    if( cn.GetWebMode() == FragmentType.FragmentWebQRCode ) {
                        cn.PopBackFragment(1);
                    } else {
                        cn.PopBackFragment();
                    }
                    break;
                case FragmentCamCtrlRec:
                    cn.PopBackFragment();
                    // The Rec mode reloads the camera's admin parameters, then rebuilds the record
                    // layout so that it shows any changes made on the web page.
                    CAMM.GetCurrentCaminfo().GetAdminCamParaminfo(CAMM.GetCurrentCaminfo(),0,5000);

                    FragmentCamctrlRec fr = (FragmentCamctrlRec) cn.GetCamCtrlFragment(FragmentType.FragmentCamCtrlRec);
                    if( fr != null ) fr.InitLayoutRec();
                    break;
                case FragmentCamCtrlPan:
                    cn.PopBackFragment();
                    FragmentLive fl = (FragmentLive) cn.GetCamFragment(FragmentType.FragmentLive);
                    // The Pan mode hides the pan controls on the live view after returning.
                    if( fl != null ) fl.camView.setPanCtrlVisibility(false);
                    break;
                default:
                    cn.PopBackFragment();
                    break;
            }
        }
    }

    /**
     * The back button only moves back through the WebView history; the done button leaves through
     * Done().
     */
    @Override
    public void onClick(View view) {
        if( view.getId() == R.id.FragmentWeb_backbtn  ) {
            if( wv.canGoBack() ) wv.goBack();
        } else if( view.getId() == R.id.FragmentWeb_donebtn  ) {
            Done();
        }
    }

    /**
     * The opening transition slides the incoming fragment in from the top, and the closing
     * transition slides the outgoing one down. The animation is null for the other direction, and
     * other transitions use the default.
     */
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // 4097: FragmentTransaction.TRANSIT_FRAGMENT_OPEN, 8194: FragmentTransaction.TRANSIT_FRAGMENT_CLOSE
        if( transit == 4097 )
            return( enter ?  AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_top) : null);
        else if( transit == 8194 )
            return( !enter ? AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_down) : null);
        else
            return super.onCreateAnimation(transit, enter, nextAnim) ;
    }

    /**
     * Runs script through evaluateJavascript on KitKat and later. Older versions load the
     * "javascript:" URL instead.
     */
    private void execJavascript(WebView view, String script) {
        Timber.d("execJavascript url:" + script);
        if( Build.VERSION.SDK_INT>= Build.VERSION_CODES.KITKAT ){
            view.evaluateJavascript(script,null);
        } else {
            view.loadUrl(script);
        }
    }

    /**
     * Re-arms a single pending reload RELOAD_INTERVAL from now, replacing any earlier one. It
     * returns false without touching the pending reload once retry exceeds RETRYCNT.
     */
    private boolean setReload(){
        // If no page ever finishes, reloads fire at 10, 20, 30, 40 and 50 seconds. The first four
        // re-arm the timer, and retry ends at 5, so the callback at 40 seconds is the last one
        // that schedules another.
        if( retry > RETRYCNT ) return false;
        // The first arming after an idle state (-1) marks the start of the first attempt.
        if( retry == -1 ) retry = 0;
        if( handler == null ) {
            handler = new Handler();
        } else {
            // Clears every queued message on this handler, so only one reload is ever pending.
            handler.removeCallbacksAndMessages(null);
        }
        // The runnable re-arms itself before calling reload; a detached fragment (no activity)
        // ends the chain.
        handler.postDelayed(() -> {
            if( getActivity() != null ) {
                Timber.d("RELOAD!!!");
                setReload();
                wv.reload();
                retry++;
            }
        }, RELOAD_INTERVAL);
        return true;
    }

    /**
     * Sets retry back to idle and drops any pending reload. A later setReload then starts counting
     * attempts from zero again.
     */
    private void cancelReload() {
        retry= -1;
        if( handler != null ) handler.removeCallbacksAndMessages(null);
    }

}
