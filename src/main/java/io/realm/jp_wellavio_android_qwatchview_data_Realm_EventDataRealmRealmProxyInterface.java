/*
 * Declares getter and setter pairs for seven persisted fields: one float EventTime, five String
 * fields including EventType and strStartTime, and a Date StartTime, all under the realmGet$ and
 * realmSet$ prefixes.
 */
package io.realm;

import java.util.Date;

public interface jp_wellavio_android_qwatchview_data_Realm_EventDataRealmRealmProxyInterface {
    float realmGet$EventTime();
    void realmSet$EventTime(float value);
    String realmGet$MacAddress();
    void realmSet$MacAddress(String value);
    String realmGet$EventId();
    void realmSet$EventId(String value);
    Date realmGet$StartTime();
    void realmSet$StartTime(Date value);
    String realmGet$EventType();
    void realmSet$EventType(String value);
    String realmGet$id();
    void realmSet$id(String value);
    String realmGet$strStartTime();
    void realmSet$strStartTime(String value);
}
