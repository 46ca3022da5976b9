package jp.wellavio.magicalfinder;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.util.Random;

import jp.wellavio.common.APPassword;

public class SendPacket {

	/** サインネーチャー */
	static final String APFP_SIGNATURE = "IO-DATA";
	static final String APFP_SEND_DEV_NAME = "FROM-PC";
	
	/** バッファサイズ */
	static final int BUFSIZE = 132;
	
	/** パケットタイプ */
	static final int APF_DISCOVERY	= 0;
	static final int APF_SETUP		= 2;
	static final int APF_AUTH		= 3;
	static final int APF_UNLOCK		= 4;
	static final int APF_QUERY_ADVANCED_DATA		= 8;

	/** デフォルトの送信ポート */
	static final int DEFAULT_PORT = 51065;


	/** 送信先ポート (1024以上) */
	int port;
	
	/**
	 * コンストラクタ
	 * @param port	送信先ポート
	 */
	public SendPacket(int port) {
		if (port >= 1024) {
			this.port = port;
		} else {
			this.port = DEFAULT_PORT; 
		}
	}
	
	public SendPacket() {
		this.port = Integer.getInteger("qv.finder.port", DEFAULT_PORT); 
	}
	
	/**
	 * Discoveryパケットの送信
	 * @param pktType パケット種別
	 * @param cmd コマンド
	 * @param mac 本機器MACアドレス
	 * @param ipAddr IPアドレス
	 * @param gwAddr Gateway
	 * @param nmAddr Netmask
	 * @param devMac 対象機器MACアドレス
	 * @param devPass パスワード
	 * @param cipher 暗号化／非対応機器
	 */
	public void sendPacket(byte pktType, byte cmd,	String mac, String ipAddr,
			String gwAddr, String nmAddr, String devMac, String devPass, String devName,
			boolean cipher) {
		byte[] sendBuffer = new byte[BUFSIZE];

		// パケット作成
		sendBuffer = makeSendData(sendBuffer, pktType, cmd, mac, ipAddr, gwAddr, nmAddr, devMac, devPass, devName, cipher);
		// 送信
		send(sendBuffer);
	}
	
	public void sendPacket(byte pktType, String devMac, String devPass, boolean cipher) {
		sendPacket(pktType, (byte)0, null, null, null, null, devMac, devPass, null, cipher);
	}
	
	public void sendPacket() {
		sendPacket((byte)0, null, null, false);
	}

	/**
	 * APF_AUTHの送信
	 * @param pass	暗号化／非対応機器 NW / Password
	 * @param myMac 本機器MACアドレス
	 * @param mac 対象機器MACアドレス
	 */
	public void sendPacketPassword(String pass, String myMac, String mac, String devName, boolean encode) {
		sendPacket((byte)APF_AUTH, (byte)0, mac, null, null, null, myMac, pass, devName, encode);
	}

	/**
	 * APF_UNLOCKの送信
	 * @param pass	暗号化／非対応機器 NW / Password
	 * @param myMac 本機器MACアドレス
	 * @param mac 対象機器MACアドレス
	 */
	public void sendPacketUnlock(String pass, String myMac, String mac) {
		sendPacket((byte)APF_UNLOCK, (byte)0, mac, null, null, null, myMac, pass, null, false);
	}

	/**
	 * APF_QUERY_ADVANCED_DATAの送信
	 * @param pass	暗号化／非対応機器 NW / Password
	 * @param myMac 本機器MACアドレス
	 */
	public void sendPacketQueryAdvancedData(String pass, String myMac) {
		sendPacket((byte)APF_QUERY_ADVANCED_DATA, myMac, pass, false);
	}

	/**
	 * APF_SETUPの送信
	 * @param cmd 　コマンド
	 * @param mac 　本機器MACアドレス
	 * @param ipAddr　IPアドレス
	 * @param gwAddr　Gateway
	 * @param nmAddr　Netmask
	 * @param devMac　対象機器MACアドレス
	 * @param devPass　対象機器パスワード
	 * @param devNm	デバイス名
	 */
	public void sendPacketSetup(byte cmd,	String mac, String ipAddr,
			String gwAddr, String nmAddr, String devMac, String devPass, String devNm) {
		sendPacket((byte)APF_SETUP, cmd, mac, ipAddr, gwAddr, nmAddr, devMac, devPass, devNm, false);
	}

	
	
    /**
     * 送信パケット作成
     * @param buffer バッファ
     * @param pktType パケット種別
     * @param cmd コマンド
     * @param mac 本機器MACアドレス
     * @param ipAddr IPアドレス
     * @param gwAddr Gateway
     * @param nmAddr Netmask
     * @param devMac 対象機器MACアドレス
     * @param devPass パスワード
     * @param cipher 暗号化／非対応機器
     * @return
     */
    private byte[] makeSendData(byte[] buffer, byte pktType, byte cmd,	String mac, String ipAddr,
    		String gwAddr, String nmAddr, String devMac, String devPass, String devName, boolean cipher) {
    	// バッファクリア
    	for (int i=0; i<BUFSIZE; i++) {
    		buffer[i] = 0;
    	}
    	// 種別
    	buffer[0] = pktType;
    	// XID
    	buffer = set_xid(buffer);
    	// COMMAND
    	buffer[7] = cmd;
    	
    	// 自機器MAC
    	if (pktType == APF_SETUP || pktType == APF_AUTH || pktType == APF_UNLOCK) {
    		buffer = set_Mac(buffer, mac, 0x08);
    	}

    	// IP Address
    	if (pktType == APF_SETUP && ipAddr != null) {
    		buffer = set_addr(buffer, ipAddr, 0x0E);
    	}
    	// Gateway
    	if (pktType == APF_SETUP && gwAddr != null) {
    		buffer = set_addr(buffer, gwAddr, 0x12);
    	}
    	// Netmask
    	if (pktType == APF_SETUP && nmAddr != null) {
    		buffer = set_addr(buffer, nmAddr, 0x16);
    	}
    	    	
    	// TCPポート
    	if (pktType == APF_QUERY_ADVANCED_DATA || pktType == APF_SETUP) {
    		buffer[0x1B] = 0x50;
    	}
    	
    	// 対象機器MAC
    	if (devMac != null) {
    		buffer = set_Mac(buffer, devMac, 0x1C);
    	}
    	
    	// 対象機器名
    	if (pktType == APF_AUTH || pktType == APF_UNLOCK|| pktType == APF_SETUP || pktType == APF_DISCOVERY) {
	    	if (pktType == APF_AUTH) {
	    		if (cipher == true) {
	    			APPassword appass = new APPassword();
	    			devName = appass.encode(devPass);
	    		}
	    	} else if (pktType == APF_UNLOCK) {
	    		devName = APFP_SEND_DEV_NAME;
	    	} else if (pktType == APF_DISCOVERY) {
				devName = APFP_SEND_DEV_NAME;
			}
	    	if (devName != null) {
				buffer = setStringToByte(buffer, devName, 0x22);
	    	}
		}
			
		if ((pktType == APF_AUTH && cipher == false) || (pktType == APF_UNLOCK && devPass != null)) {
    		// パスワード格納 → AUTHのPWは暗号化しない と UNLOCKのPWが存在する場合のみ
	    	buffer = setStringToByte(buffer, devPass, 0x63);
    	} else if (pktType == APF_SETUP && devPass != null) {
    		buffer = set_Password(buffer, devPass, 0x63);
		}
    	
    	// SIGNATURE
    	buffer = setStringToByte(buffer, APFP_SIGNATURE, 0x73);

    	return buffer;
    }
    
    private byte[] set_xid(byte[] buffer) {
    	
    	for (int i=1; i<5; i++) {
    		Random rnd = new Random();
    		buffer[i] = (byte)(rnd.nextInt(256) - 128);
    	}
    	
    	return buffer;
    }
    
    private byte[] setStringToByte(byte[] buffer, String value, int setptr) {
    	byte[] b2 = new byte[value.length()];
    	
    	b2 = value.getBytes();
   		for (int i=0; i<value.length(); i++) {
    		buffer[setptr+i] = b2[i];
    	}
    	
    	return buffer;
    }

    private byte[] set_Mac(byte[] buffer, String mac, int setptr) {
    	String[] macAddr = new String[6];
    	
    	if (mac.indexOf(0x3A) >= 0) {
    		macAddr = mac.split(":");
    	} else if (mac.indexOf(0x2E) >= 0) {
    		macAddr = mac.split("\\.");
    	}
		for (int i=0; i<6; i++) {
			buffer[setptr+i] = StringtoByte(macAddr[i]);
		}
    	
    	return buffer;
    }

    private byte[] set_Password(byte[] buffer, String pass, int setptr) {
    	for (int i=0; i<16; i++) {
    		buffer[setptr+i] = StringtoByte(pass.substring(i*2, (i+1)*2));
    	}
    	
    	return buffer;
    }

    private byte[] set_addr(byte[] buffer, String addr, int setptr) {
    	String[] splitAddr = addr.split("\\.");
    	for (int i=0; i<4; i++) {
    		Integer ss = Integer.valueOf(splitAddr[i]);
    		buffer[setptr+i] = ss.byteValue();
    	}

    	return buffer;
    }

    private byte StringtoByte(String str) {
    	String str1 = str.substring(0, 2);
    	
    	byte data = (byte)Integer.parseInt(str1, 16);
    	return data;
    }

    
    /**
     * 送信パケットの送信
     * @param buffer	送出データ
     */
    private void send(byte[] buffer) {
        String gw = System.getProperty("qv.finder.host", "255.255.255.255");
        InetSocketAddress isa = new InetSocketAddress(gw, port);
        DatagramSocket gwSocket = null;
        
        try {
			DatagramPacket packet = new DatagramPacket(buffer, 0, buffer.length, isa);
			gwSocket = new DatagramSocket();
			gwSocket.setBroadcast(true);
			gwSocket.send(packet);
			
			// 三回送出
			gwSocket.send(packet);
			gwSocket.send(packet);

		} catch (SocketException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (gwSocket != null) {
				gwSocket.close();
			}
		}
    }

}
