/*
 * Converts between Date and text in fixed patterns, names weekdays in Japanese, and keeps the
 * clock of certain camera models close to the phone's. setCamSystemTime parses the camera's
 * reported time and, when it drifts too far, sends the admin CGI URL from GetAdjustCameraTimeUrl,
 * which carries the phone's current local time. The convenience overloads build a new
 * SimpleDateFormat on each call, so no formatter is shared between callers.
 */
package jp.wellavio.android.qwatchview.Common.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import jp.wellavio.android.qwatchview.Common.Caminfo;
import jp.wellavio.android.qwatchview.Communication.EasyRequest;
import jp.wellavio.android.qwatchview.Communication.UrlList;

import timber.log.Timber;

/**
 *
 * 日付情報系のUtilsクラス
 *
 */
public class TimeUtils {

    public static final String TAG = "TimeUtils";

    public static final String COMMON_DATE_FORMAT = "yyyyMMddHHmmss";
    public static final String TIMEZONE_ID = "Asia/Tokyo";
    public static final String PUSH_DATE_FORMAT = "M/dE H:mm";

    public static final String SYSTEM_DATE_FORMAT = "yyyy/MM/dd HH:mm:ss";
    /**
     * Acts only for TS-WRLP or TS-WRLA cameras with an admin user, and only when dateStr parses
     * with SYSTEM_DATE_FORMAT; otherwise it returns without a request.
     */
    public static void  setCamSystemTime(Caminfo caminfo , String dateStr){
        if(!("TS-WRLP".equals(caminfo.GetProdShortName()) || "TS-WRLA".equals(caminfo.GetProdShortName()))){
            return;
        }
        if(!caminfo.IsAdmin()){
            return;
        }
        Date date = new Date();
        SimpleDateFormat fmt = new SimpleDateFormat(SYSTEM_DATE_FORMAT);
        Date camDate = getDateFromString(dateStr,fmt);
        if(camDate == null){
            return;
        }
        long diff = Math.abs(date.getTime() - camDate.getTime());
        // Drift counts in either direction: camera 12:00:00 against phone 12:04:00 differs by
        // 240000 ms, above the 180000 ms limit, so the update is sent.
        if(diff > 3*60*1000){ //アプリとカメラの時間の差が3分を超えると設定し直し
            Timber.d(GetAdjustCameraTimeUrl(caminfo));
            // The request carries null listeners, so its outcome is not observed here.
            new EasyRequest(null,null).get(GetAdjustCameraTimeUrl(caminfo),caminfo.GetUserName(),caminfo.GetIPCamPassWord());
        }
    }
    /**
     * Values come from Calendar.getInstance, so they reflect the phone's default time zone at the
     * moment of the call.
     */
    public static String GetAdjustCameraTimeUrl(Caminfo caminfo)
    {
        Calendar calendar = Calendar.getInstance();
        StringBuilder builder = new StringBuilder(UrlList.GetCamTopURL(caminfo, true));
        builder.append("/camera-cgi/admin/param.cgi?action=update")
                .append("&NTP_year=").append(calendar.get(Calendar.YEAR))
                .append("&NTP_month=").append(calendar.get(Calendar.MONTH) + 1)
                .append("&NTP_date=").append(calendar.get(Calendar.DATE))
                .append("&NTP_hour=").append(calendar.get(Calendar.HOUR_OF_DAY))
                .append("&NTP_minute=").append(calendar.get(Calendar.MINUTE))
                .append("&NTP_second=").append(calendar.get(Calendar.SECOND));
        return builder.toString();
    }

    /**
     * A string the formatter cannot parse yields null after the stack trace is printed, so callers
     * must check for null.
     */
    public static Date getDateFromString(String str, SimpleDateFormat formatter) {
        try {
            return formatter.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Date getDateFromString(String str) {
        SimpleDateFormat formatter = new SimpleDateFormat(COMMON_DATE_FORMAT);
        return getDateFromString(str, formatter);
    }

    public static String getStringFromDate (Date inputDate, SimpleDateFormat formatter){

        return formatter.format(inputDate);
    }

    public static String getStringFromDate (Date inputDate) {
        SimpleDateFormat formatter = new SimpleDateFormat(COMMON_DATE_FORMAT);
        return getStringFromDate(inputDate,formatter);
    }
    /**
     * Maps Calendar weekday constants to one-character Japanese names; any other value comes back
     * as its decimal text, so 0 gives "0".
     */
    public static String getDayOfWeek( int dayOfWeek) {
        switch (dayOfWeek) {
            case Calendar.MONDAY:
                return "月";
            case Calendar.TUESDAY:
                return "火";
            case Calendar.WEDNESDAY:
                return "水";
            case Calendar.THURSDAY:
                return "木";
            case Calendar.FRIDAY:
                return "金";
            case Calendar.SATURDAY:
                return "土";
            case Calendar.SUNDAY:
                return  "日";
            default:
                return String.valueOf(dayOfWeek);
        }
    }

    /**
     * desDateTime < currentDateTime
     * @param desDateTime yyyyMMddHHmmss
     * @return desDateTime < currentDateTime
     */
    public static  boolean after(String desDateTime){
        // True only when the yyyyMMddHHmmss string parses and the current time is strictly later;
        // an unparseable string gives false rather than an error.
        Date desDate = getDateFromString(desDateTime);
        Date current = new Date();
        return desDate != null && current.after(desDate);
    }

}
