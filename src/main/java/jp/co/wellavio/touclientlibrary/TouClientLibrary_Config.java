/*
 * Works out the platform, library version and device model once, when the class loads, and gives
 * these values, plus the host app's name and version, through static getters. The static block
 * sets at most one platform flag from os.name and java.vm.name. On Android it takes the version
 * from a BuildConfig class by reflection; on other platforms it takes it from the package
 * manifest. setAppContext keeps the first Android context it accepts and then calls PackageManager
 * by reflection to fill the app name and version, which stay empty until that call succeeds. Every
 * Android type is reached through reflection, so none is referenced at compile time.
 */
package jp.co.wellavio.touclientlibrary;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

/**
 * リモートLinkライブラリコンフィグクラス.
 */
public final class TouClientLibrary_Config {
    /** verify server certificate. */
    public final static boolean VERIFY_SERVER_CERTIFICATE = true;
    /** trace log output. */
    public final static boolean TRACE = false;

    /** "cs/~" HTTP API使用. */
    public final static boolean USE_NEW_CS_API = true;

    /** "cs/~" log処理使用. */
    public final static boolean USE_SEND_CS_LOG = USE_NEW_CS_API && true;


    // ------------------------------------------------------------------------

    /** ユーザー提供コンテキスト. */
    private static Object _AppContext = null;
    /** アプリケーション名の値を持つ. */
    private static String _APP_NAME = "";
    /** アプリケーションバージョンの値を持つ. */
    private static String _APP_VERSION = "";
    /** “android”動作か. */
    private static boolean _IS_ANDROID = false;
    /** Windows動作か. */
    private static boolean _IS_WINDOWS = false;
    /** macOS動作か. */
    private static boolean _IS_MACOS = false;
    /** 利用する空間接続ライブラリのバージョン文字列(<major>.<minor>.<patch> の形式). */
    private static String _RL3_VERSION = "";
    /** ビルド日付. */
    private static String _RL3_BUILD_DATE = "";
    /** 端末のモデル名. */
    private static String _HW_MODEL = "";

    // ------------------------------------------------------------------------

    // 動作プラットフォーム・ライブラリバージョン・端末モデル名の判定
    static {
        // This default stays only if the package lookup below gives null. On non-Android platforms
        // it is overwritten whenever the package is found.
        _RL3_VERSION="1.2.7(39)";
        _HW_MODEL = "";
        String rl3_version = null;
        try {
            // If os.name is absent, indexOf throws NullPointerException, the catch swallows it,
            // and all three flags stay false.
            String name = System.getProperty("os.name");
            if (-1 != name.indexOf("Linux")) {
                // Linux covers both Android and desktop Linux, so the VM name decides. A desktop
                // JVM leaves every platform flag false.
                name = System.getProperty("java.vm.name","");
                _IS_ANDROID = (-1 != name.indexOf("Dalvik"));
            } else if (-1 != name.indexOf("Windows")) {
                _IS_WINDOWS = true;
            } else if (-1 != name.indexOf("Mac")) {
                _IS_MACOS = true;
            }
        } catch (Exception ex) {
        }
        Package pack = null;
        try {
            pack = Package.getPackage("jp.co.wellavio.touclientlibrary");
        } catch (NullPointerException ex) {
        }
        // When the package is not found, the version keeps its default and the model stays "".
        if (pack != null) {
            if (_IS_ANDROID) {
                // Androidの場合

                // BuildConfigクラスのreflectionでバージョンコード・バージョン文字列を取得
                try {
                    String pname = pack.getName();
                    // For this package this loads "jp.co.wellavio.touclientlibrary.BuildConfig".
                    // If that class is missing, ClassNotFoundException is ignored and the default
                    // version is kept.
                    Class _buildConfigCls = Class.forName(pname+".BuildConfig");
                    int _verCode = 0;
                    String _verName = "";
                    // Each field is read in its own try, so a missing VERSION_NAME does not lose
                    // VERSION_CODE. The class argument to getInt and get is ignored for static
                    // fields.
                    try {
                        Field f= _buildConfigCls.getField("VERSION_CODE");
                        _verCode = f.getInt(_buildConfigCls);
                    } catch (Exception ex) { }
                    try {
                        Field f = _buildConfigCls.getField("VERSION_NAME");
                        _verName = (String)f.get(_buildConfigCls);
                    } catch (Exception ex) { }
                    // Example: VERSION_NAME "2.0.1" and VERSION_CODE 5 give "2.0.1(5)". If both
                    // reads fail, the result is "(0)".
                    _RL3_VERSION = _verName +"("+_verCode+")";
                } catch (ClassNotFoundException ex) {
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                // Buildクラスのreflectionで"MODEL"を取得(HW_MODEL)
                try {
                    Class _buildCls = Class.forName("android.os.Build");
                    try {
                        Field f= _buildCls.getField("MODEL");
                        // Reads the static MODEL field. Any failure leaves _HW_MODEL as "".
                        _HW_MODEL = (String)f.get(_buildCls);
                    } catch (Exception ex) { }
                } catch (ClassNotFoundException ex) {
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            } else {
                // Androidでない場合
                rl3_version = pack.getImplementationVersion();
                // A manifest with no implementation version gives "", which replaces the default
                // string.
                _RL3_VERSION = (rl3_version != null) ? rl3_version : "";
            }
        }
    }

    /**
     * ユーザー提供コンテクストを取得.
     * @return プラットフォームに依存したコンテキスト
     */
    static public Object getAppContext() {
        return _AppContext;
    }

    /**
     * ユーザー提供コンテキストをセット.
     * @param appContext ユーザー提供コンテキスト
     */
    static public boolean setAppContext(Object appContext) {
        // res is true only when this call stores the context. A later call returns false, but it
        // can still run the app name lookup below while _APP_NAME is empty.
        boolean res = false;
        if (_IS_ANDROID && null != appContext) {
            // A context that is already stored is never replaced, even by a different non-null
            // one.
            if (_AppContext == null) {
                // Androidのcontextと正しく判断できた場合「res」にtrueを返す
                // (注意) 既にセット済みの _AppContext は上書きしない
                try {
                    Class _contextCls = Class.forName("android.content.Context");
                    // The context is accepted when the argument's own class loader resolves
                    // android.content.Context to the same Class object that this class sees.
                    if ((appContext.getClass()).getClassLoader().loadClass("android.content.Context") == _contextCls) {
                        res = true; // セットしたコンテクストがAndroidのものであった
                        _AppContext = appContext;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            // The lookup runs only while _APP_NAME is empty. Once it is filled, later calls skip
            // the lookup; after a failed attempt, the next call tries again.
            if (_AppContext != null &&
                _APP_NAME.isEmpty()) // 存在チェック(再チェックさせない)
            {
                try {
                    // Androidを想定した処理
                    Class _contextCls = Class.forName("android.content.Context");
                    Class _packageManagerCls = Class.forName("android.content.pm.PackageManager");
                    Class _applicationInfoCls = Class.forName("android.content.pm.ApplicationInfo");
                    Class _packageInfoCls = Class.forName("android.content.pm.PackageInfo");

                    // (対象のメソッド/フィールドリスト)
                    Method _getPackageName_mtd = _contextCls.getMethod("getPackageName");
                    Method _getPackageManager_mtd = _contextCls.getMethod("getPackageManager");
                    Method _getPackageInfo_mtd = null;
                    Method _getInstalledApplications_mtd = null;
                    Method _loadLabel_mtd = null;

                    // This package name is used both to get the package info and to find the
                    // matching installed application.
                    String _packageName = (String)_getPackageName_mtd.invoke(_AppContext);

                    Class[] cargs;
                    // Overloads are picked by the names of their parameter types, because
                    // PackageManager is known only through reflection. The loop stops once both
                    // methods are found.
                    for (Method m : _packageManagerCls.getMethods()) {
                        cargs = m.getParameterTypes();
                        if (_getPackageInfo_mtd==null &&
                            m.getName().equals("getPackageInfo") &&
                            2 == cargs.length &&
                            cargs[0].getName().equals("java.lang.String") &&
                            cargs[1].getName().equals("int")) {
                            // getPackageInfo(String,int)
                            _getPackageInfo_mtd=m;
                        }
                        if (_getInstalledApplications_mtd==null &&
                            m.getName().equals("getInstalledApplications") &&
                            1==cargs.length &&
                            cargs[0].getName().equals("int")) {
                            // getInstalledApplications(int)
                            _getInstalledApplications_mtd=m;
                        }
                        if (_getPackageInfo_mtd!=null && _getInstalledApplications_mtd!=null) {
                            break;
                        }
                    }
                    // Only the overload that takes a PackageManager is kept, and the loop stops at
                    // the first match.
                    for (Method m : _applicationInfoCls.getMethods()) {
                        cargs = m.getParameterTypes();
                        if (m.getName().equals("loadLabel") && 1==cargs.length) {
                            // loadLabel(PackageManager)
                            if (cargs[0].getName().equals("android.content.pm.PackageManager")) {
                                _loadLabel_mtd = m;
                                break;
                            }
                        }
                    }
                    // Without getPackageInfo(String,int), nothing is filled and both app name and
                    // app version stay "".
                    if (_getPackageInfo_mtd != null) {
                        Object _packageManager = _getPackageManager_mtd.invoke(_AppContext); // パッケージマネージャーを取得
                        // The GET_META_DATA flag is read from PackageManager's static field. It is
                        // not a hard-coded number.
                        Object _packageInfo = _getPackageInfo_mtd.invoke(_packageManager, _packageName, _packageManagerCls.getField("GET_META_DATA").getInt(_packageManager));

                        // アプリケーション名を取得
                        if (_getInstalledApplications_mtd != null && _loadLabel_mtd != null) {
                            // Lists the installed applications with flags 0. The entry whose
                            // packageName equals the context's package supplies the display label.
                            List<Object> _appList = (List)_getInstalledApplications_mtd.invoke(_packageManager,0);
                            try {
                                for (Object _appInfo : _appList) {
                                    Field pname = _applicationInfoCls.getField("packageName");
                                    String value = (String)pname.get(_appInfo);
                                    // Any exception in this loop ends only the search, and the
                                    // code falls through to the package name fallback.
                                    if (value.equals(_packageName)) {
                                         _APP_NAME = _loadLabel_mtd.invoke(_appInfo, _packageManager).toString();
                                        break;
                                    }
                                }
                            } catch (Exception ex) {
                                // 取得できない場合はパッケージ名を使用する
                            }
                        }

                        // Example: if no label is found for "com.example.app", the app name
                        // becomes "com.example.app".
                        if (_APP_NAME.isEmpty()) {
                            _APP_NAME = _packageName;
                        }

                        // アプリケーションバージョンを取得
                        Field vname = _packageInfoCls.getField("versionName");
                        Field vcode = _packageInfoCls.getField("versionCode");
                        String tmpversion = (String)vname.get(_packageInfo);
                        // Example: versionName "3.1" and versionCode 12 give "3.1(12)". A null
                        // versionName gives "null(12)" through string concatenation.
                        _APP_VERSION = tmpversion+"("+vcode.getInt(_packageInfo)+")";
                    }
                } catch (Exception ex) {
                    // A failure part way through keeps whatever was already set. For example, the
                    // name can be filled while the version stays "".
                    ex.printStackTrace();
                }
            }
        }
        return res;
    }

    /**
     * Platform is android.
     * @return TRUE: android platform. FALSE: other platform.
     */
    static public boolean IS_ANDROID() {
        // Set once in the static block. Because the checks are an if/else-if chain, at most one of
        // the three platform flags is true.
        return _IS_ANDROID;
    }
    /**
     * Platform is windows.
     * @return TRUE: windows platform. FALSE: other platform.
     */
    static public boolean IS_WINDOWS() {
        return _IS_WINDOWS;
    }
    /**
     * Platform is macos.
     * @return TRUE: macos platform. FALSE: other platform.
     */
    static public boolean IS_MACOS() {
        return _IS_MACOS;
    }

    /**
     * 空間接続ライブラリのバージョン取得.<br>
     * 利用する空間接続ライブラリのバージョン文字列(&lt;major&gt;.&lt;minor&gt;.&lt;patch&gt; の形式)を取得する.<br>
     * @return 空間接続ライブラリのバージョン<br>
     *     書式は<br>
     *      <major>.<minor>.<patch>(<versionCode>)<br>
     *    - <major>: メジャーバージョン(Major changes 互換が無い大きな変更)<br>
     *    - <minor>: マイナーバージョン(add feature 機能追加などの変更)<br>
     *    - <patch>: パッチバージョン(bug fix バグ修正など)<br>
     *    - <versionCode>: ビルド時のバージョン識別コード<br>
     */
    static public String RL3_VERSION(){
        // On Android, a found BuildConfig gives the form name(code). Elsewhere the value is the
        // manifest version, "" or the default set in the static block.
        return _RL3_VERSION;
    }

    /**
     * ビルド日付.
     * @return ビルド日付
     */
    static public String RL3_BUILD_DATE(){
        return _RL3_BUILD_DATE;
    }

    /**
     * アプリケーション名を取得する.<br>
     * アプリケーション名はsetAppContext()による初期化で初めて有効になる. ただしAndroidのみ.<br>
     * 呼び出し側から直接編集できない.<br>
     * @return [android]該当apk表示名<br>
     *         [java]''<br>
     */
    static public String APP_NAME(){
        // This stays "" on every platform until setAppContext completes the Android lookup.
        return _APP_NAME;
    }

    /**
     * アプリケーションバージョン文字列を取得する.<br>
     * アプリケーションバージョン文字列はsetAppContext()による初期化で初めて有効になる. ただしAndroidのみ.<br>
     * 呼び出し側から直接編集できない.<br>
     * また、Packageのバージョン情報の有効性はそのアプリのベンダーが管理する範囲であり、そのアプリにより内容が異なる場合がある.<br>
     * @return [android]該当apkバージョン文字列("<versionName>(<versionCode>)")<br>
     *         [java]''<br>
     */
    static public String APP_VERSION(){
        // Filled in the same lookup as the app name, but only after the name is set, so it can
        // stay "" while the name is set.
        return _APP_VERSION;
    }

    /**
     * 端末のモデル名を取得.
     * @return Androidの"android.os.Build"クラスの"MODEL"フィールドから取得できた文字列.<br>
     *         java,swingの場合取得に成功しない場合は""を返す.<br>
     */
    static public String HW_MODEL(){
        // This stays "" unless the Android branch of the static block read MODEL.
        return _HW_MODEL;
    }
}
