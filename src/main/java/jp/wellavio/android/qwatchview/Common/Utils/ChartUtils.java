/*
 * Supports the sensor and event charts: it snaps timestamps to the sampling point for a chart
 * scale, averages stored temperature and humidity readings for one plot point, builds X-axis
 * labels and tick checks, and maps event-type names to codes, display strings and colours.
 * Timestamps are yyyyMMddHHmmss strings. getStrSamplingTime first truncates by slicing that
 * string, then calls isTargetForPlot and moves the result one sampling unit back or forward when
 * the original time falls outside half a unit of it. getPlotAreaAverage reads records through
 * RealmUtils and writes the averages into a SensorValue the caller supplies. There is no mutable
 * state.
 */
package jp.wellavio.android.qwatchview.Common.Utils;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.wellavio.android.qwatchview.R;
import jp.wellavio.android.qwatchview.data.Realm.RealmUtils;
import jp.wellavio.android.qwatchview.data.Realm.SensorDataRealm;

/**
 * グラフ表示に関するユーティリティクラスです。
 */

public class ChartUtils {

    //グラフの種類(見れる期間の長さ）を表す定数
    public static final int SCALE_5MIN = 0;
    /**
     * Scale codes are used as switch keys in getSmpUnit, getStrSamplingTime and the label methods.
     */
    public static final int SCALE_1H   = 1;
    public static final int SCALE_1H_EV = 2;
    public static final int SCALE_12H  = 3;
    public static final int SCALE_24H  = 4;

    //各グラフの時間幅を示す数値
    public static final int TIMEUNIT_5MIN   = 300;
    /**
     * Chart spans in seconds; dividing a span by its sampling unit gives the plot count, for
     * example 43200 / 600 = 72.
     */
    public static final int TIMEUNIT_1H     = 3600;
    public static final int TIMEUNIT_12H    = 43200;
    public static final int TIMEUNIT_24H    = 86400;

    //サンプリングの間隔を示す数値
    public static final int SMPUNIT_5MIN   = 30;
    /**
     * Sampling intervals in seconds; getSmpUnit picks one per scale, and isTargetForPlot uses half
     * of it as the snapping window.
     */
    public static final int SMPUNIT_1H     = 600;
    public static final int SMPUNIT_1H_EV  = 60;
    public static final int SMPUNIT_12H    = 600;
    public static final int SMPUNIT_24H    = 1800;

    //各グラフのプロット数を示す数値
    public static final int PLOTCNT_5MIN   = 10;
    /**
     * Checked per scale: 300/30 = 10, 3600/600 = 6, 3600/60 = 60, 43200/600 = 72 and 86400/1800 =
     * 48.
     */
    public static final int PLOTCNT_1H     = 6;
    public static final int PLOTCNT_1H_EV  = 60;
    public static final int PLOTCNT_12H    = 72;
    public static final int PLOTCNT_24H    = 48;

    //目盛数（イベントグラフ以外)
    public static final int LABEL_INTERVAL_5MIN = 2;
    public static final int LABEL_INTERVAL_1H = 1;
    public static final int LABEL_INTERVAL_1H_EV = 10;
    public static final int LABEL_INTERVAL_12H = 12;
    public static final int LABEL_INTERVAL_24H = 8;

    //グラフのデータの種類を示す数値
    public static final int DATATYPE_SENSOR = 0;
    public static final int DATATYPE_EVENT  = 1;

    //イベントの種類を示す数値
    public static final int EVENTTYPE_TEMP   = 0;
    public static final int EVENTTYPE_HUMID  = 1;
    public static final int EVENTTYPE_SOUND  = 2;
    public static final int EVENTTYPE_MOTION = 3;
    public static final int EVENTTYPE_PIR    = 4;
    public static final int EVENTTYPE_BRIGHT = 5;
    public static final int EVENTTYPE_MIX    = 9;

    public static final int EVENTTYPE_UNKNOWN = 99;

    /**
     * @param reference_data 元データの日時をyyyyMMddHHmmss形式の文字列で示したもの
     * @param scale 時間軸の種類を示す数値(SCALE_5MIN ～ SCALE_24H)
     * @return  scaleに応じた分足に切り落とした日時のyyyyMMddHHmmss形式の文字列
     */
    public static String getStrSamplingTime(String reference_data, int scale) {

        // Any scale not listed in getSmpUnit gets the 24-hour unit of 1800 seconds.
        int smpUnit = getSmpUnit(scale);
        StringBuilder str = null;
        //scaleに応じた秒以下の文字列を取得
        switch (scale) {
            case SCALE_5MIN:
                // This truncates to 30 seconds, so 12:34:56 becomes 12:34:30.
                int seconds = Integer.parseInt(reference_data.substring(12, 14));
                // After the shift step below, 12:34:56 ends up as 12:35:00, because it lies 26 s
                // after 12:34:30 and the half-window for the 30 s unit is 15 s.
                str = new StringBuilder(reference_data.substring(0, 12)).append(seconds >= 30 ? "30" : "00");
                break;
            case SCALE_1H:
                // SMPUNIT_1H is 600, so the else branch is the one taken; it cuts the time to a
                // 10-minute boundary, so 12:34:56 becomes 12:30:00.
                if(smpUnit <= 60) {
                    str = new StringBuilder(reference_data.substring(0, 12)).append("00");
                } else {
                    str = new StringBuilder(reference_data.substring(0, 11)).append("000");
                }
                break;
            case SCALE_12H:
                // Index 10 of yyyyMMddHHmmss is the tens digit of the minutes, so 12:47:10 becomes
                // 12:40:00.
                String hour = reference_data.substring(10, 11);
                // 分の十の位を残して10分単位に切り捨てる
                str = new StringBuilder(reference_data.substring(0, 10)).append(hour).append("000");
                break;
            case SCALE_24H:
                int minutes = Integer.parseInt(reference_data.substring(10, 12));
                // A minute of exactly 30 maps to 00; then the shift step moves 12:30:00 from
                // 12:00:00 to 12:30:00, because it is not before 12:00 + 900 s.
                String nearestTen = minutes > 30 ? "30" : "00";
                str = new StringBuilder(reference_data.substring(0, 10))
                        .append(nearestTen).append("00");
                break;
            case SCALE_1H_EV:
            default:
                // Event charts and unknown scales keep the full timestamp, so only the shift step
                // below can change it.
                str = new StringBuilder(reference_data);
                break;
        }

        //generate 2nd Date object to get time of a minute head.
        String str_samTime = str.toString();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        Date refDate  = TimeUtils.getDateFromString(reference_data, sdf);

        //次の分刻みで取得した時間が元データに対して -1, 0, +1 のいずれにあたるか判定
        Date date = TimeUtils.getDateFromString(str_samTime, sdf);
        // The truncated point is compared with the original time, using a window of plus or minus
        // half a sampling unit.
        switch (isTargetForPlot(refDate, date, smpUnit)) {
            case -1:
                // The long operand makes the millisecond product a long multiplication.
                date.setTime(date.getTime() - smpUnit * (long)1000); //to adjust unit to ms
                break;
            case 0:
            default:
                // A result of 0 returns the truncated string as it is, without re-formatting.
                return str_samTime; //the minute head same with reference.
            case 1:
                date.setTime(date.getTime() + smpUnit * (long)1000); //to adjust unit to ms
                break;
        }

        // Re-formats with the same pattern, so callers always get yyyyMMddHHmmss.
        return sdf.format(date);
    }

    public static Date getSamplingTime(String reference_data, int scale) {
        return TimeUtils.getDateFromString(getStrSamplingTime(reference_data, scale));
    }

    public static String getStrSamplingTime(Date reference_date, int scale) {
        //yyyyMMddHHmmss形式の文字列へ変換
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        // Formats the Date with the same pattern and delegates, so both overloads snap in the same
        // way.
        String str = sdf.format(reference_date);
        return getStrSamplingTime(str, scale);
    }

    public static Date getSamplingTime(Date reference_date, int scale) {
        return TimeUtils.getDateFromString(getStrSamplingTime(reference_date, scale));
    }

    /**
     * @param referenceDate a DateData to determine where it locate between minuteheads Date data.
     * @param minuteHead sampling time
     * @param smpUnit sampling interval [s]
     * @return -1,0,1 int values to mean what target DateData is in comparing to minuteHeadDate
     */
    public static int isTargetForPlot(Date referenceDate, Date minuteHead, int smpUnit) {
        // smpUnit * 500 ms is half the unit, so for 1800 s the window is 900000 ms on each side.
        smpUnit = smpUnit * 500; // to plus-minus a half of smpUnit [s]
        Date minus = new Date(minuteHead.getTime() - smpUnit);
        Date plus  = new Date(minuteHead.getTime() + smpUnit);
        int result;

        // data is behind the sampling position, which is earlier in time series
        if( referenceDate.before(minus) ) {
            result = -1;
        }
        // data is on or ahead of the sampling positions, which is later in time series
        else if ( !referenceDate.before(plus) ) {
            // The upper bound is exclusive: a time exactly at head plus half a unit counts as the
            // next point and returns 1.
            result = 1;
        }
        // data is on the sampling point. (It'd be X:00 or :30 etc..)
        else {
            result = 0;
        }

        return result;
    }


    /**
     *
     * @param content Sensor info List to be printed.
     * @return the average 's on whole this list. work with Float objects directly.
     */
    private static float calcuListAverage(List<Float> content){
        float result = 0;
        // A null or empty list gives 0 instead of dividing by zero.
        if (content == null || content.isEmpty()) {
            return result;
        }

        for (float values : content) {
            result += values;
        }
        result = result / content.size();
        return result;
    }

    /**
     * A mutable output holder that getPlotAreaAverage fills in place.
     */
    public static class SensorValue {
        public float temp;
        public float humid;
    }

    /**
     * グラフの各記点に示す気温・湿度を計算し、SensorValueのフィールドに格納します。
     * @param sample_time グラフの表示開始日時
     * @param scale グラフの種類
     * @param cameramac MACアドレス
     * @param sensorValue 表示する気温・湿度の平均値
     * @return 表示する気温・湿度を取得できたか
     */
    public static boolean getPlotAreaAverage(Date sample_time , int scale, String cameramac, SensorValue sensorValue) {
        // The returned list must not be null, because isEmpty is called on it directly.
        List<SensorDataRealm> dataInArea = RealmUtils.getSensorListInArea(cameramac, sample_time, scale, false);

        // 各記点のデータが無い場合は例外ではなくfalseを返す
        if (!dataInArea.isEmpty()) {
            List<Float> temp_value = new ArrayList<>();
            List<Float> humid_value = new ArrayList<>();
            for (SensorDataRealm value : dataInArea) {
                temp_value.add(value.getTemp());
                humid_value.add(value.getHumid());
            }
            sensorValue.temp = calcuListAverage(temp_value);
            sensorValue.humid = calcuListAverage(humid_value);

            return true;
        } else {
            return false;
        }
    }

    /**
     * X軸目盛表示/非表示の文字列を作成します。
     * @param currentPos 現在の目盛位置の日時
     * @param scale グラフの種類
     * @return 時刻 or "・" or ""
     */
    public static String makeXAxisLabel(String currentPos, int scale){
        // Scales other than 24H, 1H and 5MIN, such as 12H and 1H_EV, always get an empty label.
        String result = "";

        //目盛線の左側のXラベル部で時と分を表示
        if( (scale == SCALE_24H && currentPos.matches("\\d{8}(00|06|12|18)0000")) ||
            (scale == SCALE_1H  && currentPos.matches("\\d{10}(00|15|30|45)00")) ||
            (scale == SCALE_5MIN&& currentPos.matches("\\d{12}00"))
          ) {
            // Characters 8–9 are the hour and 10–11 the minute; the leading zero of the hour is
            // dropped, so 06:30:00 on the 1H scale gives "6:30".
            String matchHour = currentPos.substring(8, 10);
            String matchMinute = currentPos.substring(10, 12);
            if(matchHour.startsWith("0")) {matchHour =  matchHour.substring(1); }
            result = new StringBuilder(matchHour).append(":").append(matchMinute).toString();
        } else if (( scale == SCALE_24H && currentPos.matches("\\d{8}(03|09|15|21)0000")) ||
                   ( scale == SCALE_1H  && currentPos.matches("\\d{10}(05|10|20|25|35|40|50|55)00")) ||
                   ( scale == SCALE_5MIN&& currentPos.matches("\\d{12}30"))
                 ) {
            // Intermediate ticks get a dot: 03, 09, 15 and 21 hours on 24H, the other five-minute
            // marks on 1H, and :30 seconds on 5MIN.
            result = "・";
        }
        return result;
    }


    /**
     * X軸目盛表示/非表示の文字列を作成します。
     * @param itemCount itemCountからLabelインターバルで引く。
     * @param currentPos 現在の目盛位置の日時
     * @param interval 測定データ間隔
     * @param sdf 時間表示用フォーマット
     * @return 整形した日時 or ""
     */
    public static String makeXAxisLabel(int itemCount, Date currentPos, int interval, SimpleDateFormat sdf){
        // The interval must not be zero, because % 0 throws ArithmeticException; with 10, labels
        // appear at items 0, 10, 20 and so on.
        if(itemCount % interval == 0) {
            return sdf.format(currentPos);
        }
        return "";
    }

    /**
     * X軸の目盛表示位置かどうかを渡された文字列から判定します。
     * @param currentPos 目盛位置の日時文字列
     * @param scale グラフの種類
     * @return 表示位置なら true/表示位置でないならfalse
     */
    public static boolean isFirstLabelPos(String currentPos, int scale){
        boolean result = false;

        switch(scale) {
            case SCALE_1H:
                // Eleven digits followed by "000" means the minute ends in 0 and the seconds are
                // 00, which matches every 10-minute boundary.
                result = currentPos.matches("\\d{11}000");
                break;
            case SCALE_12H:
                // The 12H scale never reports a first label position, and neither do unlisted
                // scales.
                break;
            case SCALE_24H:
                result = currentPos.matches("\\d{8}(00|03|06|09|12|15|18|21)0000");
                break;
            case SCALE_5MIN:
                result = currentPos.matches("\\d{12}00");
                break;
        }

        return result;
    }

    /**
     * イベントの略称文字列を、モバイル表示文字列に変換します。
     * @param eventType イベントが種類を示す文字列
     * @return モバイル表示文字列
     */
    public static String getEventTypeString(String eventType) {

        // The replacements are case-sensitive and run in order; tokens other than these five, such
        // as Bright, pass through unchanged.
        return eventType.replace(",", " / " )
                .replace("PIR", "人感")
                .replace("Motion", "動作")
                .replace("Sound", "音")
                .replace("Temp","気温")
                .replace("Humid","湿度");
    }

    /**
     * イベントの略称文字列を、イベント種別の数値に変換します。
     * @param type イベントが種類を示す文字列
     * @return イベント種別
     */
    public static int getEventType(String type) {

        // Each test needs a whole, case-insensitive match, so a comma-joined list like "PIR,Sound"
        // falls through to EVENTTYPE_MIX.
        if (type.equalsIgnoreCase("motion")) {
            return EVENTTYPE_MOTION;
        }
        if (type.equalsIgnoreCase("pir")) {
            return EVENTTYPE_PIR;
        }
        if (type.equalsIgnoreCase("sound")) {
            return EVENTTYPE_SOUND;
        }
        if (type.equalsIgnoreCase("temp")) {
            return EVENTTYPE_TEMP;
        }
        if (type.equalsIgnoreCase("humid")) {
            return EVENTTYPE_HUMID;
        }
        if (type.equalsIgnoreCase("bright")) {
            return EVENTTYPE_BRIGHT;
        }

        // 該当しない場合は複合イベント
        return EVENTTYPE_MIX;
    }

    public static int getEventColor(Context context, int eventType) {

        // A null context or an unlisted type returns 0 rather than a resource colour.
        if (context == null) {
            return 0;
        }

        switch (eventType) {
            case EVENTTYPE_MOTION:
                return context.getResources().getColor(R.color.motion);
            case EVENTTYPE_PIR:
                return context.getResources().getColor(R.color.pir);
            case EVENTTYPE_SOUND:
                return context.getResources().getColor(R.color.sound);
            case EVENTTYPE_TEMP:
                return context.getResources().getColor(R.color.temp);
            case EVENTTYPE_HUMID:
                return context.getResources().getColor(R.color.humid);
            case EVENTTYPE_MIX:
                return context.getResources().getColor(R.color.mix);
            case EVENTTYPE_BRIGHT:
                return context.getResources().getColor(R.color.bright);
        }
        return 0;
    }

    public static int getPirColor(Context context) {
        return getEventColor(context, EVENTTYPE_PIR);
    }
    public static int getMotionColor(Context context) {
        return getEventColor(context, EVENTTYPE_MOTION);
    }
    public static int getSoundColor(Context context) {
        return getEventColor(context, EVENTTYPE_SOUND);
    }
    public static int getTempColor(Context context) {
        return getEventColor(context, EVENTTYPE_TEMP);
    }
    public static int getHumidColor(Context context) {
        return getEventColor(context, EVENTTYPE_HUMID);
    }
    public static int getBrightColor(Context context) {
        return getEventColor(context, EVENTTYPE_BRIGHT);
    }
    public static int getMixColor(Context context) {
        return getEventColor(context, EVENTTYPE_MIX);
    }

    /**
     * イベント種別からモバイル表示文字列を取得します。
     * @param eventType イベントの種類を示す数値
     * @return モバイル表示文字列
     */
    public static String getEventTypeString(int eventType) {
        // EVENTTYPE_MIX and any unlisted code return an empty string.
        switch (eventType) {
            case EVENTTYPE_PIR:
                return "人感";
            case EVENTTYPE_MOTION:
                return "動作";
            case EVENTTYPE_SOUND:
                return "音";
            case EVENTTYPE_TEMP:
                return "気温";
            case EVENTTYPE_HUMID:
                return "湿度";
            case EVENTTYPE_BRIGHT:
                return "明るさ";
        }
        return "";
    }

    private static int getSmpUnit(int scale) {
        switch (scale) {
            case ChartUtils.SCALE_1H: return ChartUtils.SMPUNIT_1H;
            case ChartUtils.SCALE_1H_EV: return ChartUtils.SMPUNIT_1H_EV;
            case ChartUtils.SCALE_12H: return ChartUtils.SMPUNIT_12H;
            case ChartUtils.SCALE_5MIN: return ChartUtils.SMPUNIT_5MIN;
            // The default covers SCALE_24H and any unknown scale code.
            default: return ChartUtils.SMPUNIT_24H;
        }
    }
}
