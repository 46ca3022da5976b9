/*
 * Listens for UDP discovery replies in a background thread and decodes each accepted 132-byte
 * datagram into ten strings appended to one flat list. The outer object and the thread share the
 * recvSocket and isExit fields: run opens the socket, and stop closes it to wake a blocked
 * receive. A caller constructs the object, calls receivePacket once, then polls receiveStatus,
 * getData or isThreadAlive until the thread ends.
 */
package jp.wellavio.magicalfinder;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Date;

/**
 * Discoveryリプライの受信クラス
 * 
 */
public class ReceivePacket {
	
	/** バッファサイズ */
	static final int BUFSIZE = 132;
	
	/** パケットタイプ */
	static final int APF_DISCOVER = 0;
	/**
	 * Reply kinds are compared against the unsigned first byte of a datagram; checkReply accepts
	 * only the kinds listed in its switch.
	 */
	static final int APF_REPLY = 1; // gen
	static final int APF_SETUP = 2;
	static final int APF_AUTH = 3;
	static final int APF_UNLOCK = 4;
	static final int APF_RR_REPLY = 5; // router rev2
	static final int APF_RA_REPLY = 6; // router ai
	static final int APF_LANDISK_REPLY = 7;  // lan disk / rdcs
	static final int APF_RT_REPLY = 0x14; // router wimax
	static final int APF_NAS_REPLY = 0x15; // nas

	static final int APF_IPCAM_REPLY = 0x16; // ip cam
	static final int APF_STB_REPLY = 0x17; // stb H.264
	static final int APF_IPTUNER_REPLY = 0x18; // stb mpeg2
	static final int APF_WAP_REPLY = 0x10; // wifi apoint
	
	static final int APF_WRT_REPLY = 0x11; // wifi router rev2
	static final int APF_WCB_REPLY = 0x12; // wifi control bridge
	static final int APF_WRP_REPLY = 0x13; // wifi repeater rev2
	static final int APF_IPCAM2_REPLY = 0x1D; // IP cam
	
	/** デフォルトの受信ポート */
	static final int DEFAULT_PORT = 51065;

	/**
	 * The listener runs for WAIT_TIME+8000 = 16000 ms in total, not WAIT_TIME alone.
	 */
	static final int WAIT_TIME = 8000;
	
	ServerThread thread;
	int port;
	boolean isExit = false;
	DatagramSocket recvSocket = null;
	
	
    
    /**
     * コンストラクタ
     */
    public ReceivePacket() {
    	thread = null;
    	isExit = false;
    	recvSocket = null;
    	// The port comes from the qv.finder.recvport system property, else 51065; no socket is
    	// bound until the thread runs.
    	thread = new ServerThread(Integer.getInteger("qv.finder.recvport", DEFAULT_PORT));
    }
    
    public ReceivePacket(int port) {
    	thread = null;
    	isExit = false;
    	recvSocket = null;
    	thread = new ServerThread(port);
    }
    
    @Override
	public void finalize(){
    	_closeSocket();
	}
    
    /**
     * ソケットのオープン。
     * @param port	受信ポート
     * @return true:正常/false:異常
     */
    public boolean openSocket(int port) {
    	// Any socket opened here is closed and reopened by the thread's run, since _openSocket
    	// always replaces the existing one.
    	return _openSocket(port);
    }
    
    /**
     * ソケットのクローズ
     */
    public void closeSocket() {
    	_closeSocket();
    }
    
    /**
     * 送出パケットを受信。
     */
    public void receivePacket() {
    	// A Thread can be started only once, so a second call throws IllegalThreadStateException.
    	thread.start();
    }
    
    
    /**
     * リスナーの停止
     */
    public void stop() {
    	// isExit is set before the socket is closed, so the loop stops at its next check even if
    	// the close races with receive.
    	isExit = true;
    	_threadInterrupt();
    }
    
    /**
     * The returned list is the thread's own list, still growing while it runs; each accepted reply
     * adds model, reply kind, IP, gateway, netmask, MAC, device name, mode, password and command,
     * in that order.
     */
    public ArrayList<String> getData() {
    	return thread.strList;
    }
    
    /**
     * Becomes true after the first accepted reply and never resets.
     */
    public boolean receiveStatus() {
    	return thread.receiveFlag;
    }
    
    public boolean isThreadAlive() {
    	return thread.isAlive();
    }
	
	
    //=================================================
    /**
     * 受信スレッド
     *
     */
    class ServerThread extends Thread {
    	int port;
    	boolean receiveFlag = false;
		ArrayList<String> strList;
    	
    	public ServerThread(int port) {
    		super();
			strList = new ArrayList<String>();
    		this.port = port;
    	}
    	
    	public void run() {
    		// Socket オープン
    		if (_openSocket(port) == false) {
    			// オープン失敗
    			return;
    		}
 
    		try {
    			// 受信バッファ
    			byte[] recvBuffer = new byte[BUFSIZE];
    			// 受信パケット
    			DatagramPacket recvPacket = new DatagramPacket(recvBuffer, recvBuffer.length);
    			
    			// 受信開始
    			Date date = new Date();
    			// Elapsed time is measured from one start Date, so the whole listen is bounded,
    			// not each wait.
    			while (getElapsedTime(date) < WAIT_TIME+8000) {
    				if (isExit == true) {
    					break;
    				}
    				if (recvSocket == null || recvSocket.isClosed()) {
    					// Socket CLOSE
    					break;
    				}
    				
    				// パケットの受信
    				recvSocket.setSoTimeout(Math.max(1, WAIT_TIME+8000 - getElapsedTime(date)));
    				// The timeout is the time left, at least 1 ms because 0 would mean wait
    				// forever; when it expires, SocketTimeoutException leaves the loop for good.
    				recvSocket.receive(recvPacket);
    				
    				// Packet 有効判定
    				String strSign = new String(recvBuffer, 0x73, 7);
    				// The first byte is read unsigned, e.g. 0x16 gives 22, so kinds above 0x7F
    				// compare correctly.
    				int nReplyKind = bytetoint(recvBuffer[0]);
    				if (checkReply(nReplyKind, strSign) == false) {
    					continue;
    				}
    				
    				// Model Type
    				String strModel = bytetoString(recvBuffer[0x05]);
    				strList.add(strModel);
    				// Reply Kind
    				String strReplyKind = String.valueOf(nReplyKind);
    				strList.add(strReplyKind);
    			    // IP Address
    				String strIP = getAddr(recvBuffer[14], recvBuffer[15], recvBuffer[16], recvBuffer[17]);
    				strList.add(strIP);
    				// Gataway Address
    				String strGateway = getAddr(recvBuffer[18], recvBuffer[19], recvBuffer[20], recvBuffer[21]);
    				strList.add(strGateway);
    				// Netmask
    				String strNetmask = getAddr(recvBuffer[22], recvBuffer[23], recvBuffer[24], recvBuffer[25]);
    				strList.add(strNetmask);
    				// Mac Address
    				String strMac = bytetoString(recvBuffer[28]) + ":" + bytetoString(recvBuffer[29]) + ":" +
    								bytetoString(recvBuffer[30]) + ":" + bytetoString(recvBuffer[31]) + ":" +
    								bytetoString(recvBuffer[32]) + ":" + bytetoString(recvBuffer[33]);
    				strList.add(strMac);
    				// Device Name and Work Group
    				String strDevName = new String(recvBuffer, 34, 65);
    				// The name field is 65 bytes from offset 34 in the platform charset; the new
    				// ReturnStringValue is discarded when splitDevName returns its own.
    				ReturnStringValue svValue = new ReturnStringValue();
    				svValue = splitDevName(strDevName, nReplyKind);
    				strList.add(svValue.strDevName);
    				strList.add(svValue.strDevMode);
    				// Password
    				String strPass = "";
    				boolean bFlag = true;
    				// The 16 bytes from 0x63 to 0x72 become 32 hex characters; if every byte is
    				// 0xFF the string is replaced by a fixed placeholder.
    				for (int i=0x63; i<0x73; i++) {
    					strPass += bytetoString(recvBuffer[i]);
    					if (recvBuffer[i] != (byte)0xFF) {
    						bFlag = false;
    					}
    				}
   					if (bFlag == true) {
   						strPass = "Base64-encorded-password";
   					}
    				strList.add(strPass);
    				// Command
    				String strCmd = bytetoString(recvBuffer[0x07]);
    				strList.add(strCmd);
    				
    				receiveFlag = true;
    			}
    			
    			
    		} catch (SocketTimeoutException e) {
    			// 受信待ちタイムアウト
    		} catch (SocketException e) {
    			// Closing the socket from stop also lands here while receive is blocked, so a
    			// stack trace can follow a normal stop.
    			e.printStackTrace();
    		} catch (IOException e) {
    			e.printStackTrace();
    		} catch (Exception e) {
    			// ignore
    		}
    		
    		_closeSocket();
    	}
    
    	
    	/**
    	 * Device Name、Work Group名の解析
    	 * @param strDevName
    	 * @param nReplyKind
    	 * @return
    	 */
    	private ReturnStringValue splitDevName(String strDevName, int nReplyKind) {
    		ReturnStringValue svValue = new ReturnStringValue();

    		// Only the LANDISK and NAS kinds are split: "box@grp" gives name "box" and mode "grp",
    		// "box?grp" gives "box" and "?grp", and '@' wins if both occur. With neither,
    		// strDevMode stays null for these kinds rather than "".
    		if (nReplyKind == APF_LANDISK_REPLY || nReplyKind == APF_NAS_REPLY) {
    			// "@"、"?"どちらかを含む
    			if (strDevName.indexOf(0x40) > -1 || strDevName.indexOf(0x3F) > -1) {
    				String[] strDev;
    				if (strDevName.indexOf(0x40) > -1) {
    					strDev = strDevName.split("@", -1);
    					svValue.strDevMode = "";
    				} else {
    					strDev = strDevName.split("\\?", -1);
    					svValue.strDevMode = "?";
    				}
    				svValue.strDevName = strDev[0];
    				svValue.strDevMode += strDev[1].trim(); 
    			} else {
    				// "@"、"?"どちらも含まない
    				svValue.strDevName = strDevName.trim();
    			}
    		} else {
    			svValue.strDevName = strDevName.trim();
    			svValue.strDevMode = "";
    		}
    		
    		return svValue;
    	}
    	
    	/**
    	 * 応答可能なReplyかを判定
    	 * @param nReplyKind Reply種別
    	 * @param strSign Signature
    	 * @return true:応答可能/false:応答不能
    	 */
    	private boolean checkReply(int nReplyKind, String strSign) {
    		// A reply passes only if its kind is in this switch and the seven bytes at 0x73 equal
    		// the fixed signature literal.
    		boolean isCheckRet = false;
    		switch(nReplyKind) {
    			case APF_REPLY:
    			case APF_WRP_REPLY:
			    case APF_RR_REPLY:
			    case APF_RA_REPLY:
			    case APF_LANDISK_REPLY:
			    case APF_RT_REPLY:
			    case APF_NAS_REPLY:
			    case APF_IPCAM_REPLY:
			    case APF_IPCAM2_REPLY:
			    case APF_STB_REPLY:
			    case APF_IPTUNER_REPLY:
			    case APF_WAP_REPLY:
			    case APF_WRT_REPLY:
			    case APF_WCB_REPLY:
			    	isCheckRet = true;
			        break;
			}
    		
    		// IO-DATAシグネチャーか否かも判定
    		if (isCheckRet == true && strSign.equals("IO-DATA") == true) {
    			return true;
    		} else {
    			return false;
    		}
    	}
    	
    	private String getAddr(byte a1, byte a2, byte a3, byte a4) {
    		String str = "";
    		str = String.valueOf(bytetoint(a1)) + "." + String.valueOf(bytetoint(a2)) + "." + String.valueOf(bytetoint(a3)) + "." + String.valueOf(bytetoint(a4));
    		
    		return str;
    	}
    	

    	private String bytetoString(byte dat) {
    		String str;
    		int nNum = bytetoint(dat);
    		
    		// Each byte becomes two uppercase hex digits, e.g. 0x0A gives "0A".
    		str = Integer.toHexString(nNum).toUpperCase();
    		if (str.length() == 1) {
    			str = "0" + str;
    		}
    		return str;
    	}
    	
    	/**
    	 * 符号なしの値に変換
    	 */
    	private int bytetoint(byte dat) {
    		// Masking turns a signed byte such as -1 into 255.
    		return dat & 0xFF;
    	}

    	
		//=================================================
        /**
         * 戻り値用のクラス（構造体）
         *
         */
        private class ReturnStringValue {
        	String strDevName;
        	String strDevMode;
        }
    }
	
	
	//------------------------------------------------------------------------------------------
    // 以下private メソッド
	
	/**
	 * ソケットオープン
	 * @param iPort	対象ポート番号
	 * @return true:正常/false:異常
	 */
	private boolean _openSocket(int iPort) {
		
		try {
			// Any previous socket is released before binding, so reopening the same port does not
			// fail on the old binding.
			if (recvSocket != null) {
				recvSocket.close();
				recvSocket = null;
			}
			if (recvSocket == null) {
				recvSocket = new DatagramSocket(iPort);
			}

		} catch (SocketException e1) {
			// Socket作成失敗
			e1.printStackTrace();
			return false;
		}
		
		return true;
	}
	
	/**
	 * ソケットクローズ
	 */
	private void _closeSocket()
	{
		if (recvSocket != null) {
			// Nulling the field makes the listener loop's null check break on its next pass.
			recvSocket.close();
			recvSocket = null;
			
		}
	}
	
	/**
	 * Thread.interrupt does not wake a blocked DatagramSocket.receive, so the socket is closed as
	 * well.
	 */
	private void _threadInterrupt()
	{
		// Thread
		thread.interrupt();
		
		// Socket Close .. recvSocket.receive() 待ち状態のThreadを停止する為
		_closeSocket();
	}

	/**
	 * 経過時間の取得
	 * @param date
	 * @return
	 */
	private int getElapsedTime(Date date) {
		Date nowDate = new Date();
		// Milliseconds are narrowed to int; the 16000 ms window stays well within range.
		int dted = (int) (nowDate.getTime() - date.getTime());
		
		return dted; 
	}

}
