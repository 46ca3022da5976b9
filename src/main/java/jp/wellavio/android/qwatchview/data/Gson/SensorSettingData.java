/*
 * Sensor settings held entirely as strings: a sound high value, three motion zones, MotionSensor,
 * six motion blocks, a motion threshold, and temperature and humidity high and low values.
 */
package jp.wellavio.android.qwatchview.data.Gson;

public class SensorSettingData {

    public String SoundHigh;

    public String MotionDetectionZone1;
    public String MotionDetectionZone2;
    public String MotionDetectionZone3;

    public String MotionSensor;

    public String MotionDetectionBlock1;
    public String MotionDetectionBlock2;

    public String MotionDetectionBlock3;
    public String MotionDetectionBlock4;
    public String MotionDetectionBlock5;
    public String MotionDetectionBlock6;

    /**
     * Only the threshold has a default, "0". Every other field stays null unless it is assigned.
     */
    public String MotionDetectionThreshold = "0";

    public String TemperatureHigh;
    public String TemperatureLow;

    public String HumidityHigh;
    public String HumidityLow;

}
