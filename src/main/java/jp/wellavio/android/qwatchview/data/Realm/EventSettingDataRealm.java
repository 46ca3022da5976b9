/*
 * Realm record for one per-device event setting: a string id key, a MAC address, a notify flag, an
 * int type, and int high and low values. Public accessors route through realmGet$ and realmSet$
 * methods. This lets a RealmObjectProxy subclass serve values from the stored row, while a plain
 * instance reads and writes its own fields.
 */
package jp.wellavio.android.qwatchview.data.Realm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;
import io.realm.internal.RealmObjectProxy;
import io.realm.jp_wellavio_android_qwatchview_data_Realm_EventSettingDataRealmRealmProxyInterface;

/**
 *  イベント地点の設定情報 (EventType設定データ)
 */
public class EventSettingDataRealm extends RealmObject
        implements jp_wellavio_android_qwatchview_data_Realm_EventSettingDataRealmRealmProxyInterface {

    /**
     * Primary key that identifies this setting record in Realm.
     */
    @PrimaryKey
    @Required
    private String id;

    private String MacAddress;
    //イベント通知設定
    private boolean notify;

    private int type;

    /**
     * high and low are ints, so fractional values cannot be stored here.
     */
    private int high;
    private int low;

    /**
     * When the instance is a RealmObjectProxy, its Realm object context is injected before any
     * accessor runs.
     */
    public EventSettingDataRealm() {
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

    public void setMacAddress(String macAddress) {
        realmSet$MacAddress(macAddress);
    }
    public String getMacAddress() {
        return realmGet$MacAddress();
    }

    public void setNotify(boolean notify) {
        realmSet$notify(notify);
    }
    public boolean getNotify() {
        return realmGet$notify();
    }

    public void setType(int type) {
        realmSet$type(type);
    }
    public int getType() {
        return realmGet$type();
    }

    public void setHigh(int high) {
        realmSet$high(high);
    }
    public int getHigh() {
        return realmGet$high();
    }

    public void setLow(int low) {
        realmSet$low(low);
    }
    public int getLow() {
        return realmGet$low();
    }

    /**
     * Field-backed implementations, used as-is by unmanaged instances and overridden by proxies.
     */
    @Override
    public String realmGet$MacAddress() {
        return MacAddress;
    }

    @Override
    public int realmGet$high() {
        return high;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public int realmGet$low() {
        return low;
    }

    @Override
    public boolean realmGet$notify() {
        return notify;
    }

    @Override
    public int realmGet$type() {
        return type;
    }

    @Override
    public void realmSet$MacAddress(String macAddress) {
        MacAddress = macAddress;
    }

    @Override
    public void realmSet$high(int high) {
        this.high = high;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$low(int low) {
        this.low = low;
    }

    @Override
    public void realmSet$notify(boolean notify) {
        this.notify = notify;
    }

    @Override
    public void realmSet$type(int type) {
        this.type = type;
    }
}
