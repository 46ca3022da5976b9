/*
 * Realm record for one event: a string id key, a start time kept both as text and as a Date, a
 * float EventTime, an event type, an event id and a MAC address. The public getters and setters
 * never touch the fields directly; they go through the realmGet$ and realmSet$ methods of the
 * proxy interface. A RealmObjectProxy subclass can override those methods to read and write the
 * stored row, while a plain instance simply uses its own fields.
 */
package jp.wellavio.android.qwatchview.data.Realm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;
import io.realm.internal.RealmObjectProxy;
import io.realm.jp_wellavio_android_qwatchview_data_Realm_EventDataRealmRealmProxyInterface;

import java.util.Date;

public class EventDataRealm extends RealmObject
        implements jp_wellavio_android_qwatchview_data_Realm_EventDataRealmRealmProxyInterface {

    /**
     * Primary key, so each stored event must have a distinct id.
     */
    @PrimaryKey
    @Required
    private String id;
    /**
     * The start time is kept twice, as text and as a Date, and nothing in this class keeps the two
     * in step.
     */
    private String strStartTime;

    private Date StartTime;

    private float EventTime;

    private String EventType;

    private String EventId;

    private String MacAddress;

    /**
     * When the instance is a RealmObjectProxy, its Realm object context is injected before any
     * accessor is used.
     */
    public EventDataRealm() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public void setId(String id) {
        realmSet$id(id);
    }
    public String getId() {
        return realmGet$id();
    }

    public void setStrStartTime(String strStartTime) {
        realmSet$strStartTime(strStartTime);
    }
    public String getStrStartTime() {
        return realmGet$strStartTime();
    }

    public void setStartTime(Date startTime) {
        realmSet$StartTime(startTime);
    }
    public Date getStartTime() {
        return realmGet$StartTime();
    }

    public void setEventTime(float eventTime) {
        realmSet$EventTime(eventTime);
    }
    public float getEventTime() {
        return realmGet$EventTime();
    }

    public void setEventType(String eventType) {
        realmSet$EventType(eventType);
    }
    public String getEventType() {
        return realmGet$EventType();
    }

    public void setEventId(String eventId) {
        realmSet$EventId(eventId);
    }
    public String getEventId() {
        return realmGet$EventId();
    }

    public void setMacAddress(String macAddress) {
        realmSet$MacAddress(macAddress);
    }
    public String getMacAddress() {
        return realmGet$MacAddress();
    }

    /**
     * In an unmanaged object these field-backed overrides are the real storage; a managed proxy
     * replaces them with reads and writes of the stored row.
     */
    @Override
    public String realmGet$EventId() {
        return EventId;
    }

    @Override
    public float realmGet$EventTime() {
        return EventTime;
    }

    @Override
    public String realmGet$EventType() {
        return EventType;
    }

    @Override
    public String realmGet$MacAddress() {
        return MacAddress;
    }

    @Override
    public Date realmGet$StartTime() {
        return StartTime;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$strStartTime() {
        return strStartTime;
    }

    @Override
    public void realmSet$EventId(String eventId) {
        EventId = eventId;
    }

    @Override
    public void realmSet$EventTime(float eventTime) {
        EventTime = eventTime;
    }

    @Override
    public void realmSet$EventType(String eventType) {
        EventType = eventType;
    }

    @Override
    public void realmSet$MacAddress(String macAddress) {
        MacAddress = macAddress;
    }

    @Override
    public void realmSet$StartTime(Date startTime) {
        StartTime = startTime;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$strStartTime(String strStartTime) {
        this.strStartTime = strStartTime;
    }
}
