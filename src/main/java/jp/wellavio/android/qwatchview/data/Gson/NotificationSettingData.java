/*
 * Four notification settings, for sound, motion, temperature and humidity, each held as a string.
 */
package jp.wellavio.android.qwatchview.data.Gson;

public class NotificationSettingData {

    public String SoundNotification;

    public String MotionDetectNotification;

    public String TemperatureNotification;

    public String HumidityNotification;

}
