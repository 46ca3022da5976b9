/*
 * Declares getter and setter pairs for six persisted fields: a String MacAddress and id, int type,
 * low and high, and a boolean notify.
 */
package io.realm;

public interface jp_wellavio_android_qwatchview_data_Realm_EventSettingDataRealmRealmProxyInterface {
    String realmGet$MacAddress();
    void realmSet$MacAddress(String value);
    int realmGet$type();
    void realmSet$type(int value);
    int realmGet$low();
    void realmSet$low(int value);
    int realmGet$high();
    void realmSet$high(int value);
    boolean realmGet$notify();
    void realmSet$notify(boolean value);
    String realmGet$id();
    void realmSet$id(String value);
}
