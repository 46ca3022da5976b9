/*
 * Collects shared integer constants: a default port, a buffer size, message type codes, id codes,
 * setting result codes and two wait times. All are compile-time constants, so Java copies their
 * values into each class that uses them, and those classes must be recompiled after a change.
 */
package jp.wellavio.magicalfinder.value;

public class SFValue {
	public static final int DEFAULT_PORT = 51065;
	public static final int BUFSIZE      = 132;
	
	/**
	 * Type codes are not contiguous: they run 0 to 7, then 16 to 24, then 29.
	 */
	public static final int APF_DISCOVER	 = 0;	// デバイスに命令する	
	public static final int APF_REPLY        = 1;
	public static final int APF_SETUP        = 2;	// デバイスに命令する	
	public static final int APF_AUTH         = 3;	// デバイスに命令する	
	public static final int APF_UNLOCK       = 4;	// デバイスに命令する	
	public static final int APF_RR_REPLY     = 5;
	public static final int APF_RA_REPLY     = 6;
	
	public static final int APF_LANDISK_REPLY	= 7;	//LANDISKからの返答
	public static final int APF_WAP_REPLY		= 16;	//無線LAN親機からの返答
	public static final int APF_WRT_REPLY		= 17;	//無線LANルータからの返答
	public static final int APF_WCB_REPLY		= 18;	//無線LANコンバータからの返答
	public static final int APF_WRP_REPLY		= 19;	//無線LANリピータからの返答
	public static final int APF_NAS_REPLY		= 21;	//NAS interactive からの返答
	/**
	 * Declared after the code 21 although its value is 20, so declaration order does not follow
	 * numeric order.
	 */
	public static final int APF_RT_REPLY		= 20;	//RT-P1 からの返答
	public static final int APF_IPCAM_REPLY		= 22;	//TS-MJPEG からの返答
	public static final int APF_STB_REPLY		= 23;	//TS-STB_MD からの返答
	public static final int APF_IPTUNER_REPLY	= 24;	//MiruKuru からの返答
	public static final int APF_IPCAM2_REPLY	= 29;	//HND-V50
	
	// id
	public static final int MANUAL_ID        = 1;
	public static final int UPDATE_ID        = 2;
	public static final int VERSION_ID       = 3;
	public static final int DEVICE_IP_ID     = 4;
	
	// 設定結果
	public static final int RESULT_SETTING_OK = 1;
	public static final int RESULT_SETTING_NG = 2;
	
	// デバイスの待ち受け時間
	public static final int SPLASH_TIME = 1500;
	/**
	 * Derived from SPLASH_TIME: 6500 + 1500 gives 8000, so changing SPLASH_TIME shifts this value
	 * too.
	 */
	public static final int WAIT_TIME   = 6500 + SPLASH_TIME;
}
