/*
 * Builds the HTTP and RTSP address strings the app uses to reach a camera, plus one outside page
 * address, from the address, port, credentials and model traits held in a Caminfo. Camera
 * addresses other than the RTSP and recorded-image ones start from GetCamTopURLBuilder or
 * GetCamTopAuthURLBuilder. These return a fresh StringBuilder holding the scheme, optional
 * credentials, host, port and, when asked, a CGI version directory; each public method then
 * appends its own path and query. CamModelUtils checks choose between path layouts and query
 * forms, and the class keeps no mutable state, so its static methods can be called in any order.
 */
package jp.wellavio.android.qwatchview.Communication;

import java.util.Date;
import java.util.LinkedList;
import java.util.Map;

import android.net.Uri;

import jp.wellavio.android.qwatchview.Common.Caminfo;
import jp.wellavio.android.qwatchview.Common.Utils.CamModelUtils;
import jp.wellavio.android.qwatchview.Common.Utils.TimeUtils;
import jp.wellavio.android.qwatchview.Common.Utils.Utils;

/**
 * URL生成クラス
 *
 *
 */
public class UrlList
{
    /**
     * カメラのトップURL取得
     * @param cam カメラ情報
     * @param isInDir CGIのバージョン付きかどうか
     * @return URL生成途中
     */
    public static StringBuilder GetCamTopURLBuilder(Caminfo cam, boolean isInDir) {
        // Each call starts a new builder, so a caller may append to the returned object without
        // affecting any other URL.
        StringBuilder url = new StringBuilder("http://");
        url.append(cam.GetIPAddress());
        url.append(":");
        url.append(cam.GetHTTPPort());

        final int version = CamModelUtils.cgiVersion(cam);
        if (isInDir && (version > 0))
        {
            // versionが0より大きければversion追加
            url.append("/").append(version);
        }
        return url;
    }

    /**
     * カメラのトップURL取得
     * @param cam カメラ情報
     * @param isInDir CGIのバージョン付きかどうか
     * @return URL
     */
    public static String GetCamTopURL(Caminfo cam, boolean isInDir) {
        // Same text as the builder variant, converted to a String with nothing appended.
        StringBuilder url = GetCamTopURLBuilder(cam, isInDir);
        return url.toString();
    }

    /**
     * BasicAuth利用付きカメラのトップURL取得
     * @param cam カメラ情報
     * @param isInDir CGIのバージョン付きかどうか
     * @return URL生成途中
     */
    public static StringBuilder GetCamTopAuthURLBuilder(Caminfo cam, boolean isInDir) {
        StringBuilder url = new StringBuilder("http://");
        // User name and password are percent-encoded with Uri.encode so that characters such as
        // ':' or '@' inside them cannot be read as the separators of the userinfo part.
        url.append(Uri.encode(cam.GetUserName()));
        url.append(":");
        url.append(Uri.encode(cam.GetIPCamPassWord()));
        url.append("@");
        url.append(cam.GetIPAddress());
        url.append(":");
        url.append(cam.GetHTTPPort());

        // Version handling matches GetCamTopURLBuilder, so the credentials sit before the host and
        // the version segment, if any, comes after the port.
        final int version = CamModelUtils.cgiVersion(cam);
        if (isInDir && (version > 0))
        {
            // versionが0より大きければversion追加
            url.append("/").append(version);
        }

        return url;
    }

    /**
     * BasicAuth利用付きカメラのトップURL取得
     * @param cam カメラ情報
     * @param isInDir CGIのバージョン付きかどうか
     * @return URL
     */
    public static String GetCamTopAuthURL(Caminfo cam, boolean isInDir) {
        return GetCamTopAuthURLBuilder(cam, isInDir).toString();
    }

    /**
     * カメラのモバイルページのトップURL取得
     */
    public static String GetCamTopMobilePageURL(Caminfo cam) {
        return new StringBuilder(GetCamTopURL(cam, false)).append("/m/").toString();
    }

    /**
     * 生放送受信用URL
     *
     * @param cam カメラ情報
     */
    public static String GetLiveCamHlsUrl(Caminfo cam) {
        // Uses the credential-bearing base so the stream address carries the user name and
        // password itself; isInDir is false, so no version segment comes before the playlist name.
        return GetCamTopAuthURLBuilder(cam, false).append("/index.m3u8").toString();
    }

    /**
     * 生放送受信用URL(RTSP)
     *
     * @param cam カメラ情報
     */
    public static String GetLiveCamRtspUrl(Caminfo cam) {
        // Built by hand because it needs the rtsp scheme and GetRTSPPort instead of the HTTP port;
        // the two branches differ only by the .sdp suffix added when isNS310WOrLater is false.
        if (CamModelUtils.isNS310WOrLater(cam)) {
            return "rtsp://" + cam.GetUserName() + ":" + cam.GetIPCamPassWord() + "@" + cam.GetIPAddress() + ":" + cam.GetRTSPPort() + "/" + cam.GetRTSPPath();
        }
        // 低級機のみsdp拡張子が付与される
        return "rtsp://" + cam.GetUserName() + ":" + cam.GetIPCamPassWord() + "@" + cam.GetIPAddress() + ":" + cam.GetRTSPPort() + "/" + cam.GetRTSPPath() + ".sdp";
    }

    /**
     * 生放送受信用URL(MJPEG)
     *
     * @param cam カメラ情報
     */
    public static String GetLiveCamMjpegUrl(Caminfo cam) {
        // MJPEG and snapshot modes both point at the camera root without credentials or a version
        // segment; only the file name differs, snapshot.cgi versus snapshot.jpg.
        return GetCamTopURLBuilder(cam, false).append("/snapshot.cgi").toString();
    }

    /**
     * 生放送受信用URL(スナップショット)
     *
     * @param cam カメラ情報
     */
    public static String GetSnapshotUrl(Caminfo cam) {
        return GetCamTopURLBuilder(cam, false).append("/snapshot.jpg").toString();
    }

    //デバッグ用
    private static final boolean useTestSensorDataSet = false;
    private static final boolean useTestEventDataSet = false;

    /**
     * カメラに記録されているイベント画像
     */
    public static String getRecordedImgUrl(Caminfo cam, String eventId) {
        StringBuilder baseUrl = new StringBuilder();
        baseUrl.append(cam.GetIPAddress());
        baseUrl.append(":");
        baseUrl.append(cam.GetHTTPPort());
        return getRecordedImgUrl(baseUrl.toString(), eventId);
    }

    /**
     * カメラに記録されているイベント画像
     * デバイス未登録だとCaminfo無いので、Caminfo不要な関数も用意
     */
    public static String getRecordedImgUrl(String baseUrl, String eventId) {

        final String date8 = eventId.substring(0, 8);       // eventID先頭8文字をディレクトリに使用
        final String min = calcDir(eventId);
        return "http://" + baseUrl + "/storage/IPCamera_Always/" + date8 + "/" + min + "/img/" + eventId + ".jpg";
    }

    /**
     * カメラに記録されているイベント動画
     */
    public static String GetRecordedHlsUrl(Caminfo cam, String eventId) {
        // Same directory layout as getRecordedImgUrl, but under mov/ with an .m3u8 playlist, and
        // reached through the credential-bearing base without a version segment.
        final String date8 = eventId.substring(0, 8);       // eventID先頭8文字をディレクトリに使用
        final String min = calcDir(eventId);
        return GetCamTopAuthURLBuilder(cam, false)
                .append("/storage/IPCamera_Always/")
                .append(date8)
                .append("/")
                .append(min)
                .append("/mov/")
                .append(eventId)
                .append(".m3u8")
                .toString();
    }

    // ３桁配慮(0埋め)してdir名計算
    // eventIdの9,10,11文字目から算出

    private static String calcDir(String eventId) {
        // Characters 9 and 10 (h) are multiplied by 6 and character 11 (m) plus one is added: h=13
        // and m=4 give 13*6+5 = 83, returned as 083. Both parts must be decimal digits or
        // Integer.valueOf throws NumberFormatException; any two digits and one digit give a value
        // from 1 to 604.
        final String h = eventId.substring(8, 10);       // eventID9,10文字目取得
        final String m = eventId.substring(10, 11);      // eventID11文字目取得
        final int time = Integer.valueOf(h) * 6 + (Integer.valueOf(m) + 1);
        final String timeStr = String.valueOf(time);
        // Left-pads to three digits: 7 becomes 007, 42 becomes 042, and values of 100 or more are
        // returned unchanged.
        if (time < 10) {
            return "00" + timeStr;
        } else if (time < 100) {
            return "0" + timeStr;
        }
        return timeStr;
    }

    /**
     * 生放送のURLを取得
     *
     * @param cam  カメラ情報
     * @param mode ライブ画面のモード
     * @return
     */
    public static String GetLiveCamUrl(Caminfo cam, int mode) {
        // Modes 0 to 3 map to HLS, RTSP, MJPEG and snapshot; any other mode returns null, which
        // callers must handle.
        switch (mode) {
            case 0:
                return GetLiveCamHlsUrl(cam);
            case 1:
                return GetLiveCamRtspUrl(cam);
            case 2:
                return GetLiveCamMjpegUrl(cam);
            case 3:
                return GetSnapshotUrl(cam);
            default:
                return null;
        }
    }

    /**
     * 管理者パスワード変更URL取得
     *
     * @param cam  カメラ情報
     * @param newPass 新パスワード
     */
    public static String GetChangeAdminPasswordUrl(Caminfo cam, String newPass) {
        // Uses the version directory like the other admin CGI calls; newPass is appended as given,
        // so it reaches the camera exactly as the caller encoded it.
        return GetCamTopURLBuilder(cam, true).append("/camera-cgi/admin/param.cgi?action=update&System_adminPasswd=").append(newPass).toString();
    }

    /**
     * DefaultUserパスワード変更URL取得
     *
     * @param cam  カメラ情報
     * @param newPass 新パスワード
     */
    public static String GetChangeDefaultUserPasswordUrl(Caminfo cam, String newPass) {
        // The default operator name is sent three times, as the old name, the user list entry and
        // the login name, next to the new password; user_group is always 1.
        return GetCamTopURLBuilder(cam, true)
                .append("/camera-cgi/admin/param.cgi?action=update&umaction=edit&user_oldname=")
                .append(cam.getDefaultOperetorName())
                .append("&user_group=1")
                .append("&userList=")
                .append(cam.getDefaultOperetorName())
                .append("&user_login=")
                .append(cam.getDefaultOperetorName())
                .append("&user_passwd=").append(newPass)
                .toString();
    }

    // 設定取得系は
    // /camera-cgi/admin/param.cgi?action=list&group=xxxxx
    // /camera-cgi/admin/param.cgi?action=list&group=yyyyy&options=y1,y2,y3...

    /**
     * センサーの設定を取得
     */
    public static String GetSensorSettingUrl(Caminfo caminfo) {
        return GetCamTopURLBuilder(caminfo, true).append("/camera-cgi/com/sensor_setting.cgi").toString();
    }

    /**
     * センサーの設定を変更するURL
     */
    public static String SetSensorSettingUrl(Caminfo caminfo) {
        // Same address as GetSensorSettingUrl; the change itself travels in the body that
        // SetSensorSettingPostData builds.
        return GetCamTopURLBuilder(caminfo, true).append("/camera-cgi/com/sensor_setting.cgi").toString();
    }

    /**
     * センサーの設定を変更する送信内容(json)
     * @param settings キーと値のMap
     *
     * 送信内容は
     * {"HDD_enable":"false","Motion_enable":"true","normal_sensitivity":"100","normal_threshold":"16"}
     * のような感じ(項目はカメラによって異なる)
     */
    public static String SetSensorSettingPostData(Map<String, String> settings) {

        // Builds a flat JSON object in the map's keySet iteration order and writes every value as
        // a quoted string; itemnum only decides whether a comma goes before the next pair. {a=1,
        // b=2} in that order gives {"a":"1","b":"2"}, an empty map gives {}, and a null value is
        // written as "null" in quotes.
        StringBuilder json = new StringBuilder("{");
        int itemnum = 0;
        for (String key : settings.keySet()) {
            if (itemnum != 0) {
                json.append(",");
            }
            itemnum++;

            json.append("\"");
            json.append(key);
            json.append("\":\"");
            json.append(settings.get(key));
            json.append("\"");
        }
        json.append("}");

        return json.toString();
    }

    /**
     * プッシュ通知の設定を取得
     */
    public static String GetNotificationUrl(Caminfo caminfo) {
        return GetCamTopURLBuilder(caminfo, true).append("/camera-cgi/admin/param.cgi?action=list&group=PushNotifi").toString();
    }

    /**
     * プッシュ通知の設定を変更するURL
     */
    public static String SetNotificationUrl(Caminfo caminfo, String tgt, String value)
    {
        // tgt names the field after the PushNotifi_ prefix: tgt enable and value 1 give
        // ...&PushNotifi_enable=1, with both parts appended as given.
        return GetCamTopURLBuilder(caminfo, true).append("/camera-cgi/admin/param.cgi?action=update&PushNotifi_").append(tgt).append("=").append(value).toString();
    }

    /**
     * カメラにあるMDエリア設定変更URLを得る
     */
    public static String SetMdAreaSettingUrl(Caminfo caminfo, String[] blocks) {

        // Blocks are numbered from 1, so blocks[0] becomes MD_Area_block1; an empty array yields
        // just action=update with no block parameters.
        final StringBuilder setblocksURL = GetCamTopURLBuilder(caminfo, true).append("/camera-cgi/admin/param.cgi?action=update");
        for (int i = 0; i < blocks.length; ++i) {
            setblocksURL.append("&MD_Area_block").append(i+1).append("=").append(blocks[i]);
        }
        return setblocksURL.toString();
    }

    /**
     * カメラにあるMDエリア設定取得URLを得る
     */
    public static String GetMdAreaSettingUrl(Caminfo caminfo) {
        return GetCamTopURLBuilder(caminfo, true).append("/camera-cgi/admin/param.cgi?action=list&group=MD_Area").toString();
    }

    /**
     * カメラにあるセンサー履歴取得URLを得る
     */
    public static String GetSensorUrl(Caminfo caminfo, String startTime) {
        return GetCamTopURLBuilder(caminfo, true).append("/camera-cgi/com/sensor.cgi?start_time=").append(startTime).toString();
    }

    /**
     * カメラにあるセンサー履歴取得URLを得る(終了日設定版)
     */
    public static String GetSensorUrl(Caminfo caminfo, String startTime, String endTime) {
        // Reuses the start-only URL, which already contains the '?', so end_time is joined with
        // '&'.
        final StringBuilder url = new StringBuilder(GetSensorUrl(caminfo, startTime));
        url.append("&end_time=").append(endTime);
        return url.toString();
    }

    /**
     * カメラにあるセンサー全履歴取得URLを得る
     * {@link #GetSensorUrl(Caminfo, String, String)}を用いて直近10年分のセンサー履歴を取得します。
     * @param caminfo カメラ情報
     * @return 全センサー履歴取得URL
     */
    public static String GetAllSensorUrl(Caminfo caminfo) {
        final Date now = new Date();
        // The first four characters of the formatted current time are read as a number and reduced
        // by 10, and the rest is kept: if they read 1234, the start string begins with 1224. This
        // needs getStringFromDate to begin with four digits, or parseInt throws
        // NumberFormatException.
        String nowStr = TimeUtils.getStringFromDate(now);

        // 年数のみを変更
        String startTimeStr = String.valueOf(Integer.parseInt(nowStr.substring(0, 4)) - 10) + nowStr.substring(4);
        return GetSensorUrl(caminfo, startTimeStr, nowStr);
    }

    /**
     * カメラにあるイベント履歴取得URLを得る
     */
    public static String GetEventUrl(Caminfo caminfo, String startTime) {
        return GetCamTopURLBuilder(caminfo, true).append("/camera-cgi/com/event.cgi?start_time=").append(startTime).toString();
    }

    /**
     * カメラにあるイベント履歴取得URLを得る(終了日設定版)
     */
    public static String GetEventUrl(Caminfo caminfo, String startTime, String endTime) {
        final StringBuilder url = new StringBuilder(GetEventUrl(caminfo, startTime));
        url.append("&end_time=").append(endTime);
        return url.toString();
    }

    /**
     * カメラにあるイベント全履歴取得URLを得る
     * {@link #GetEventUrl(Caminfo, String, String)}を用いて直近10年分のイベント履歴を取得します。
     * @param caminfo カメラ情報
     * @return 全イベント履歴取得URL
     */
    public static String GetAllEventUrl(Caminfo caminfo) {
        // Same ten-step start value as GetAllSensorUrl, applied to the event CGI.
        final Date now = new Date();
        String nowStr = TimeUtils.getStringFromDate(now);

        // 年数のみを変更
        String startTimeStr = String.valueOf(Integer.parseInt(nowStr.substring(0, 4)) - 10) + nowStr.substring(4);
        return GetEventUrl(caminfo, startTimeStr, nowStr);
    }

    /**
     * QRCode作成サイトURL取得
     * @param caminfo カメラ情報
     * @return QRCode作成サイトURL
     */
    public static String GetQRCodeMakePageURL(Caminfo caminfo) {

        // The base can be replaced through the qv.qrportal.url system property; the default ends
        // in '?', so a replacement must also end with '?' or '&' for the parameters to attach.
        StringBuilder url = new StringBuilder(System.getProperty("qv.qrportal.url", "http://ioportal.wellavio.jp/service/qrcodes/new?"));
        url.append("service_qrcode[mac_address]=").append(caminfo.GetMacAddressValue());
        url.append("&service_qrcode[camera_model]=").append(caminfo.GetProdShortName());

        return url.toString();
    }

    /**
     * SDカード内ファイル用URL(user/passこみ可)
     *
     * @param caminfo カメラ情報
     * @param dirName 録画ファイルがあるフォルダ名
     * @param fileName 録画ファイル名
     */
    public static String GetSDFileURL(Caminfo caminfo, String dirName, String fileName, boolean auth)
    {
        StringBuilder url;
        // auth picks the credential-bearing base; neither base includes the version segment.
        if (auth) {
            url = GetCamTopAuthURLBuilder(caminfo, false);
        } else {
            url = GetCamTopURLBuilder(caminfo, false);
        }
        // ABSOLUTE removes every /mnt/sd from dirName and goes through snapshot.cgi, so
        // /mnt/sd/rec with a.jpg gives .../snapshot.cgi?storage=sd&file=/rec/a.jpg. OTHER puts a
        // leading slash before dirName instead, and any other path type reads the file directly
        // under /storage/.
        switch (CamModelUtils.libraryPathType(caminfo)) {
            case ABSOLUTE:
                String path = dirName.replace("/mnt/sd", "");
                return url.append("/snapshot.cgi?storage=sd&file=").append(path).append("/").append(fileName).toString();
            case OTHER:
                return url.append("/snapshot.cgi?storage=sd&file=/").append(dirName).append("/").append(fileName).toString();
            default:
                return url.append("/storage/").append(dirName).append("/").append(fileName).toString();
        }
    }

    /**
     * SDカード内動画ファイル用URL(user/passこみ可)
     *
     * @param caminfo カメラ情報
     * @param dirName 録画ファイルがあるフォルダ名
     * @param fileName 録画ファイル名
     */
    public static String GetSDMovFileURL(Caminfo caminfo, String dirName, String fileName, boolean auth)
    {
        StringBuilder url;
        if (auth) {
            url = GetCamTopAuthURLBuilder(caminfo, false);
        } else {
            url = GetCamTopURLBuilder(caminfo, false);
        }
        // Same three layouts as GetSDFileURL, but the CGI layouts use playmp4.cgi; the default
        // branch gives the same URL as GetSDFileURL.
        switch (CamModelUtils.libraryPathType(caminfo)) {
            case ABSOLUTE:
                String path = dirName.replace("/mnt/sd", "");
                return url.append("/playmp4.cgi?storage=sd&file=").append(path).append("/").append(fileName).toString();
            case OTHER:
                return url.append("/playmp4.cgi?storage=sd&file=/").append(dirName).append("/").append(fileName).toString();
            default:
                return url.append("/storage/").append(dirName).append("/").append(fileName).toString();
        }
    }

    /**
     * カメラ経由のファイル列挙用URL
     * @param caminfo カメラ情報
     * @param path 取得ファイルのフォルダ名
     * @return カメラ経由のファイル列挙用URL
     */
    public static String GetNasViaCamListURL(Caminfo caminfo, String path) {
        // Unlike the file getters, this uses the credential-bearing base with the version
        // directory; path is appended as given.
        StringBuilder url = new StringBuilder("/camera-cgi/admin/landisk.cgi?action=generate&dir=");
        url.append(path);
        return GetCamTopAuthURLBuilder(caminfo, true).append(url).toString();
    }

    /**
     * カメラ経由のファイル取得用URL
     * @param caminfo カメラ情報
     * @param path 取得ファイルのフォルダ名
     * @param fname 取得ファイル名
     * @return カメラ経由のファイル取得用URL
     */
    public static String GetNasViaCamURL(Caminfo caminfo, String path, String fname, boolean auth)
    {
        StringBuilder url;
        if (auth) {
            url = GetCamTopAuthURLBuilder(caminfo, false);
        } else {
            url = GetCamTopURLBuilder(caminfo, false);
        }
        // Mirrors GetSDFileURL for network storage: ABSOLUTE removes /mnt/smb, the CGI gets
        // storage=samba, and the default layout reads under /landisk/. Reassigning path changes
        // only the local parameter.
        switch (CamModelUtils.libraryPathType(caminfo)) {
            case ABSOLUTE:
                path = path.replace("/mnt/smb", "");
                return url.append("/snapshot.cgi?storage=samba&file=").append(path).append("/").append(fname).toString();
            case OTHER:
                return url.append("/snapshot.cgi?storage=samba&file=/").append(path).append("/").append(fname).toString();
            default:
                return url.append("/landisk/").append(path).append("/").append(fname).toString();
        }
    }

    /**
     * カメラ経由の動画ファイル取得用URL
     * @param caminfo カメラ情報
     * @param path 取得ファイルのフォルダ名
     * @param fname 取得ファイル名
     * @return カメラ経由の動画ファイル取得用URL
     */
    public static String GetNasMovCamURL(Caminfo caminfo, String path, String fname, boolean auth)
    {
        StringBuilder url;
        if (auth) {
            url = GetCamTopAuthURLBuilder(caminfo, false);
        } else {
            url = GetCamTopURLBuilder(caminfo, false);
        }
        // Movie variant of GetNasViaCamURL using playmp4.cgi; the default branch returns the same
        // URL as GetNasViaCamURL.
        switch (CamModelUtils.libraryPathType(caminfo)) {
            case ABSOLUTE:
                path = path.replace("/mnt/smb", "");
                return url.append("/playmp4.cgi?storage=samba&file=").append(path).append("/").append(fname).toString();
            case OTHER:
                return url.append("/playmp4.cgi?storage=samba&file=/").append(path).append("/").append(fname).toString();
            default:
                return url.append("/landisk/").append(path).append("/").append(fname).toString();
        }
    }

    /**
     * 接続中のユーザー一覧
     */
    public static String GetOnlineUserUrl(Caminfo caminfo) {

        // クエリの区切り文字(先頭のみ'?')
        final LinkedList<String> delimiters = new LinkedList<String>();
        // Queue of separators: the first poll gives '?' and later ones '&', so whichever parameter
        // is added first opens the query. At most two polls happen, so the four entries never run
        // out.
        delimiters.offer("?");
        delimiters.offer("&");
        delimiters.offer("&");
        delimiters.offer("&");

        StringBuilder url = GetCamTopURLBuilder(caminfo, true);
        url.append("/camera-cgi/pnv/onlineUser.cgi");

        // With supportNoMoreConnect1 true and LiveMode 1 the result ends
        // onlineUser.cgi?client=<id>&live=rtsp; with it false and LiveMode 0 it ends
        // onlineUser.cgi?live=hls.
        if (CamModelUtils.supportNoMoreConnect1(caminfo)) {
            url.append(delimiters.poll());
            url.append("client=").append(Utils.getAppUniqueId());
        }

        if (caminfo.LiveMode == 1) {
            url.append(delimiters.poll());
            url.append("live=rtsp");
        } else if (caminfo.LiveMode == 2) {
            url.append(delimiters.poll());
            url.append("live=mjpeg");
        } else if ((caminfo.LiveMode == 0) && !CamModelUtils.supportNoMoreConnect1(caminfo)) {
            // スマートフォンからのみhls利用時には情報送付しない
            url.append(delimiters.poll());
            url.append("live=hls");
        }

        // Any other LiveMode, or LiveMode 0 while supportNoMoreConnect1 holds, adds no live
        // parameter; if client was also skipped the URL has no query at all.
        return url.toString();
    }

    public static String GetRL3DevInfoUrl(Caminfo caminfo) {
        // Reached through the credential-bearing base without a version segment, unlike the
        // camera-cgi paths.
        return GetCamTopAuthURLBuilder(caminfo, false).append("/rl3/public/rl3devinfo.cgi").toString();
    }

    /**
     * カメラを指定方向に動かすよう要求
     * @param caminfo カメラ情報
     * @param dir 動かすべき方向
     * @return URL
     */
    public static String GetPanMoveUrl(Caminfo caminfo, String dir) {
        StringBuilder url = GetCamTopURLBuilder(caminfo, true).append("/camera-cgi/com/ptz.cgi?move=").append(dir);
        // profile=1 is added only for models with digital pan, and preset moves below follow the
        // same rule.
        if (CamModelUtils.supportDigitalPan(caminfo)) {
            url.append("&profile=1");
        }
        return url.toString();
    }

    public static String GetMovePresetUrl(Caminfo caminfo, int idx) {
        // idx is sent as its decimal text, so 3 gives gotopresetIndex=3.
        StringBuilder url = GetCamTopURLBuilder(caminfo, true).append("/camera-cgi/com/ptz.cgi?gotopresetIndex=").append(String.valueOf(idx));
        if (CamModelUtils.supportDigitalPan(caminfo)) {
            url.append("&profile=1");
        }
        return url.toString();
    }

    public static String GetDewrapModeUrl(Caminfo caminfo, String setting) {
        return GetCamTopURLBuilder(caminfo, true).append("/camera-cgi/admin/param.cgi?action=update&Video_Sensor_dewrap_stream1=").append(setting).toString();
    }

    public static String GetIdmWizardEnabledUrl(Caminfo caminfo) {
        final StringBuilder ret = GetCamTopURLBuilder(caminfo, true).append("/camera-cgi/public/getSysteminfo.cgi?");
        // Models passing isNS310WOrLater take the item as a group= parameter, while others take
        // the bare item name as the whole query; GetIpcamName below uses the same split.
        if (CamModelUtils.isNS310WOrLater(caminfo)) {
            ret.append("group=Firmware_initialIDMSetup");
        } else {
            ret.append("SystemInfo_Firmware_initialIDMSetup");
        }
        return ret.toString();
    }

    public static String GetIdmWizardUrl(Caminfo caminfo) {
        return GetCamTopURLBuilder(caminfo, false).append("/m/initialIDMSetup.asp").toString();
    }

    /**
     * null refererが発生しているかを問い合わせ
     * @param caminfo カメラ情報
     * @return null refererが発生しているか確認
     */
    public static String GetNullRefererStatusUrl(Caminfo caminfo) {
        StringBuilder builder = GetCamTopURLBuilder(caminfo, true);
        return builder.append("/camera-cgi/public/getSysteminfo.cgi?SystemInfo_Referer_NullStatus").toString();
    }

    /**
     * null refererリセット状態設定
     * @param caminfo カメラ情報
     * @return null referer状態リセット用URL
     */
    public static String GetResetNullRefererStatusUrl(Caminfo caminfo) {
        StringBuilder builder = GetCamTopURLBuilder(caminfo, true);
        // Reads and resets the same item: the read goes through the public getSysteminfo CGI, and
        // the reset writes 0 through the private updateSysteminfo CGI.
        return builder.append("/camera-cgi/private/updateSysteminfo.cgi?SystemInfo_Referer_NullStatus=0").toString();
    }

    public static String GetIpcamName(Caminfo caminfo) {
        StringBuilder builder = GetCamTopURLBuilder(caminfo, true).append("/camera-cgi/public/getSysteminfo.cgi");
        if (CamModelUtils.isNS310WOrLater(caminfo)) {
            builder.append("?group=System_ipcamName");
        } else {
            builder.append("?SystemInfo_System_ipcamName");
        }
        return builder.toString();
    }
}
