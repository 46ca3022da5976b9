/*
 * Holds a single compile-time flag, set to false.
 */
package jp.wellavio.android.wificonnect;

public class Constsdef {

    public static final boolean bUseTestManualPage = false;
}
