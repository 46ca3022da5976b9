/*
 * Defines a Realm-stored row for one sensor reading: temperature, humidity, sound volume and
 * brightness. It also holds the local start time twice, as text and as a Date, plus an event ID
 * and a MAC address. Every field is read and written only through plain getters and setters with
 * no checks.
 */
package jp.wellavio.android.qwatchview.data.Realm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;

import java.util.Date;

/**
 * SensorDataテーブル用
 */

public class SensorDataRealm  extends RealmObject {

    @PrimaryKey
    @Required
    private String id;   // ID

    private String strStartTime;  // イベント取得時のローカル時刻
    /**
     * Kept beside strStartTime; the setters do not keep the two in step, so a caller that changes
     * one must set the other too.
     */
    private Date StartTime;
    private float temp;         // 温度
    private float humid;        // 湿度
    private int volume;         // 音量
    private int bright;         // 照度

    private String EventId;    // イベントID
    private String MacAddress; // MacAddress

    /**
     * Realm needs this public no-argument constructor to build instances when it reads rows back.
     */
    public SensorDataRealm(){
    }

    // ID
    public void  setId(String c) { this.id = c; }
    public String getId() { return this.id;}

    // イベント取得時のローカル時刻
    public void  setStrStartTime(String c) { this.strStartTime = c; }
    public String getStrStartTime() { return this.strStartTime;}

    public Date getStartTime() { return this.StartTime;}
    public void  setStartTime(Date c) { this.StartTime = c; }

    // 温度
    public void setTemp(float f) { this.temp = f;}
    public float getTemp() { return this.temp;}

    // 湿度
    public void setHumid(float f) { this.humid = f;}
    public float getHumid() { return this.humid;}

    // 音量
    public void setVolume(int i) { this.volume = i;}
    public int getVolume() { return this.volume;}

    // 照度
    public void setBright(int i) { this.bright = i;}
    public int getBright() { return this.bright;}

    // イベントID
    public void setEventId(String s){
        this.EventId = s;
    }
    public String getEventId() {
        return this.EventId;
    }

    // MacAddress
    public void setMacAddress(String s){
        this.MacAddress = s;
    }
    public String getMacAddress() {
        return this.MacAddress;
    }

}
