/*
 * Declares getter and setter pairs for nine persisted fields: two int, two float, four String and
 * one Date, with StartTime stored as a Date and strStartTime as a String.
 */
package io.realm;

import java.util.Date;

public interface SensorDataRealmRealmProxyInterface {
    int realmGet$volume();
    void realmSet$volume(int value);
    int realmGet$bright();
    void realmSet$bright(int value);
    float realmGet$humid();
    void realmSet$humid(float value);
    float realmGet$temp();
    void realmSet$temp(float value);
    String realmGet$EventId();
    void realmSet$EventId(String value);
    String realmGet$MacAddress();
    void realmSet$MacAddress(String value);
    Date realmGet$StartTime();
    void realmSet$StartTime(Date value);
    String realmGet$id();
    void realmSet$id(String value);
    String realmGet$strStartTime();
    void realmSet$strStartTime(String value);
}
