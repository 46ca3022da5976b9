/*
 * Holds shared constants: the keys under which AnalyzeThread stores parsed QR fields in its
 * settings map, result codes, a timeout value, and enums for encryption type and for which payload
 * field to extract.
 */
package jp.wellavio.android.wificonnect;

public class Consts {
    public static final String ConfigurationKey = "ConfigurationKey";
    public static final String ActivityResultKey =  "ActivityResultKey";
    public static final String SectionName = "SectionName";
    public static final String Rev = "Rev";
    public static final String MACAddress = "MACAddress";
    public static final String ST1 = "ST1";
    public static final String ED1 = "ED1";
    public static final String rowData = "rowData";
    public static final String DAY = "DAY";
    public static final String CNT = "CNT";
    /**
     * The constant is named EXT but its value is "Ext", the same text AnalyzeThread uses for its
     * own key name.
     */
    public static final String EXT = "Ext";
    public static final String PortNo = "PortNo";
    public static final String RL3Section = "RL3Section";
    public static final String RL3Pin = "RL3Pin";
    public static final String RL3User = "RL3User";
    public static final String RL3Pass = "RL3Pass";

    public static final int ResultAppQuit = 1;
    public static final int ResultCaptureContinue = 2;
    public static final int ResultWrongFormatAppQuit = 3;
    public static final String UNEXPECTED_FORMAT = "unexpected_format";
    public static final String PasswordKey = "PasswordKey";

    public static final int GetCamConnectTimeOut = 3000;
    public static final int ResultInitCamFailAppQuit = 4;

    public enum Encription {
        WEP,
        WPA,
        NONE;
    }
    /**
     * Selects which fixed-offset field GetDecData pulls from a decrypted payload.
     */
    public enum  QRDataInfo{
        MAC,
        ST1,
        ED1,
        DAY,
        CNT;
    }
}
