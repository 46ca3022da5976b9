/*
 * Maps an app-name string to an application key and client key for the cloud backend, returned in
 * a NiftyKeysData. getKey first turns the name into a small numeric code, then groups the codes so
 * several app names share one key pair. Names that match no constant fall through to the test key
 * pair.
 */
package jp.wellavio.licenseregister;

import android.util.Log;

import jp.wellavio.licenseregister.data.NiftyKeysData;

public class Constsdef {
    private static final String TAG = "Constsdef";

    public static final String APP_NAME_TEST = "notification";
    public static final String APP_NAME_NASCAME = "nascamera";
    public static final String APP_NAME_NASCAME2 = "nascame";
    public static final String APP_NAME_FOTOCLIP = "fotoclip";
    public static final String APP_NAME_NASCAMEBU = "nascamebu";
    public static final String APP_NAME_SBACKUP = "sbackup";

    /**
     * Used by NCMBRegisterRetry as the class name and field names of each record it builds.
     */
    public static String CLASS_NAS = "NAS";

    public static String FIELD_MAC_ADDRESS = "macAddress";
    public static String FIELD_DEVICE_ID = "deviceID";

    private static final String TEST_APP_KEY = "YOUR_TEST_APP_KEY";
    private static final String TEST_CLIENT_KEY = "YOUR_TEST_CLIENT_KEY";

    private static final String NASCAMERA_APP_KEY = "YOUR_NASCAMERA_APP_KEY";
    private static final String NASCAMERA_CLIENT_KEY = "YOUR_NASCAMERA_CLIENT_KEY";

    private static final String FOTOCLIP_APP_KEY = "YOUR_FOTOCLIP_APP_KEY";
    private static final String FOTOCLIP_CLIENT_KEY = "YOUR_FOTOCLIP_CLIENT_KEY";

    /**
     * A name that matches no case leaves checkRoop at 0, which lands in the default branch; a null
     * appName makes the string switch throw NullPointerException.
     */
    static NiftyKeysData getKey(String appName) {
        int  checkRoop = 0;

        NiftyKeysData data = new NiftyKeysData();
        // For example, "nascame" sets code 2, and the second switch then gives it the nascamera
        // key pair.
        switch (appName) {
            case APP_NAME_NASCAME:
                checkRoop = 1;
                break;
            case APP_NAME_NASCAME2:
                checkRoop = 2;
                break;
            case APP_NAME_NASCAMEBU:
                checkRoop = 3;
                break;
            case APP_NAME_FOTOCLIP:
                checkRoop = 4;
                break;
            case APP_NAME_SBACKUP:
                checkRoop = 5;
                break;
            case APP_NAME_TEST:
                checkRoop = 6;
                break;
        }

        switch (checkRoop) {
            case 1:     //NASCAME
            case 2:     //NASCAME2
                data.setAppKey(NASCAMERA_APP_KEY);
                data.setClientKey(NASCAMERA_CLIENT_KEY);
                break;

            // For example, "sbackup" sets code 5 and shares the fotoclip key pair with nascamebu.
            case 3:     //NASCAMEBU
            case 4:     //FOTOCLIP
            case 5:     //SBACKUP
                data.setAppKey(FOTOCLIP_APP_KEY);
                data.setClientKey(FOTOCLIP_CLIENT_KEY);
                break;

            // Putting default beside case 6 means code 0 from an unknown name also logs and gets
            // the test keys.
            default:
            case 6:     //TEST
                Log.d(TAG, "test call ");
                data.setAppKey(TEST_APP_KEY);
                data.setClientKey(TEST_CLIENT_KEY);
                break;
        }

        return data;
    }

}
