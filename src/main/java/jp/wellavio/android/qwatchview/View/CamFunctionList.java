/*
 * Plain mutable holder of one camera's function state, with public fields read and written
 * directly. The FUNC_ constants are numeric function codes, the bIsXxxEnable flags decide how
 * CamFunctionIconView shades each tile, and User supplies the first tile's text. All flags start
 * false and User starts empty.
 */
package jp.wellavio.android.qwatchview.View;

public class CamFunctionList {
    public static final int FUNC_LIVELIMIT = 0;        //Live画質制限回避機能
    public static final int FUNC_RECLOCAL = 1;        //ﾛｰｶﾙ録画機能
    public static final int FUNC_RECSDNAS = 2;        //ﾛｰｶﾙ録画機能(CAM内SD or NAS録画)
    public static final int FUNC_PAN = 3;        //パンチルト機能
    public static final int FUNC_ZOOM = 4;        //カメラズーム機能
    public static final int FUNC_PATROL = 5;        //パトロール機能
    public static final int FUNC_PRIVACY = 6;        //プライバシーモード機能
    public static final int FUNC_IR = 7;        //赤外線機能機能
    public static final int FUNC_MOTIONDETECT = 8;        //動体検知機能
    public static final int FUNC_MUTE = 9;        //ミュート機能
    public static final int FUNC_SPEAKER = 10;        //音声出力機能
    public static final int FUNC_SHARE = 11;        //動画を共有機能
    public static final int FUNC_LIB = 12;        //ライブラリ機能
    public static final int FUNC_RL3 = 13;        //ライブリレイ３機能
    /**
     * Sits outside the 0-13 run used by the other codes.
     */
    public static final int FUNC_ACCOUNT = 255;        //アカウント機能

    /**
     * No tile in CamFunctionIconView depends on this flag; tile 0 is always drawn enabled.
     */
    public boolean bIsAdmin = false;    //管理者
    public boolean bIsRecEnable = false;
    public boolean bIsPanEnable = false;
    public boolean bIsPatrolEnable = false;
    public boolean bIsPrivacyEnable = false;
    public boolean bIsIREnable = false;
    public boolean bIsSpeakerEnable = false;
    public boolean bIsLiveLimitEnable = false;
    public boolean bIsShareEnable = false;
    public boolean bIsRl3Enable = false;
    public boolean bIsPushEnable = false;
    public boolean bIsSensorEnable = false;
    /**
     * Replaces the first tile's label; while empty, that tile shows no text.
     */
    public String User = "";

    /**
     * CamFunctionIconView does not read these flags; its tile colours come only from the enable
     * flags above.
     */
    public boolean bIsBuiltInRec = false;
    public boolean bIsBuiltInPan = false;
    public boolean bIsBuiltInPatrol = false;
    public boolean bIsBuiltInPrivacy = false;
    public boolean bIsBuiltInIR = false;
    public boolean bIsBuiltInSpeaker = false;
    public boolean bIsBuiltInLiveLimit = false;
    public boolean bIsBuiltInRl3 = false;
    public boolean bIsBuiltInPush = false;
    public boolean bIsBuiltInSensor = false;
}
