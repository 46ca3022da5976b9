package jp.wellavio.magicalfinder;

public class DevListStatus {
	private String strHostName;
	private String strWorkgroupName;
	private String strIp;
	private String strMac;
	private String strGw;
	private String strMask;
	private String strDevType;
	private String strPassword;
	private String strAuthStatus;
	private String strFlags;
	
	/** 
	 * ホスト名
	 * @return the strHostName
	 */
	public String getTextHostName() {
		return strHostName;
	}
	/** 
	 * @param strHostName the strHostName to set
	 */
	public void setTextHostName(String strHostName) {
		this.strHostName = strHostName;
	}
	
	/** 
	 * ワークグループ名
	 * @return the strWorkgroupName
	 */
	public String getTextWorkgroupName() {
		return strWorkgroupName;
	}

	/** 
	 * @param strWorkgroupName the strWorkgroupName to set
	 */
	public void setTextWorkgroupName(String strWorkgroupName) {
		this.strWorkgroupName = strWorkgroupName;
	}

	/** 
	 * IPアドレス
	 * @return the strIp
	 */
	public String getTextIP() {
		return strIp;
	}
	/** 
	 * @param strIp the strIp to set
	 */
	public void setTextIP(String strIp) {
		this.strIp = strIp;
	}
	
	/** 
	 * MACアドレス
	 * @return the strMac
	 */
	public String getTextMAC() {
		return strMac;
	}
	/** 
	 * @param strMac the strMac to set
	 */
	public void setTextMAC(String strMac) {
		this.strMac = strMac;
	}
	
	/** 
	 * Default Gateway
	 * @return the strGw
	 */
	public String getTextGw() {
		return strGw;
	}
	/** 
	 * @param strGw the strGw to set
	 */
	public void setTextGw(String strGw) {
		this.strGw = strGw;
	}

	/** 
	 * Network Mask
	 * @return the strMask
	 */
	public String getTextMask() {
		return strMask;
	}
	/** 
	 * @param strMask the strMask to set
	 */
	public void setTextMask(String strMask) {
		this.strMask = strMask;
	}

	/** 
	 * デバイスコード
	 * @return the strDevType
	 */
	public String getTextDevType() {
		return strDevType;
	}
	/** 
	 * @param strDevType the strDevType to set
	 */
	public void setTextDevType(String strDevType) {
		this.strDevType = strDevType;
	}

	/** 
	 * パスワード
	 * @return the strPassword
	 */
	public String getTextPassword() {
		return strPassword;
	}
	/** 
	 * @param strPassword the strPassword to set
	 */
	public void setTextPassword(String strPassword) {
		this.strPassword = strPassword;
	}
	
	/** 
	 * 認証ステータス
	 * @return the strAuthStatus
	 */
	public String getTextAuthStatus() {
		return strAuthStatus;
	}
	/** 
	 * @param strAuthStatus the strAuthStatus to set
	 */
	public void setTextAuthStatus(String strAuthStatus) {
		this.strAuthStatus = strAuthStatus;
	}

	/** 
	 * @return the strFlags
	 */
	public String getTextFlags() {
		return strFlags;
	}

	/** 
	 * @param strFlags the strFlags to set
	 */
	public void setTextFlags(String strFlags) {
		this.strFlags = strFlags;
	}

}
