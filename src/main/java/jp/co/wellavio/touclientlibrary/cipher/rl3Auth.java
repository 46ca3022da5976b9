/*
 * Runs the client side of a handshake that ends with a session key and IV. The constructor fixes
 * the connect, cipher and auth modes. For key lengths of 1024 bits or more it also generates an
 * RSA key pair, whose public key goes into the request. HandshakeReqMk builds a scrambled rl3Cert
 * request and saves the user and password hashes into an rl3CipherSessionParam. HandshakeResPs
 * must then get that same session object: it decrypts the server's reply with the RSA key, checks
 * the HMAC if user auth was set up, and derives the key and IV from the PIN, the server secret and
 * the hashes.
 */
package jp.co.wellavio.touclientlibrary.cipher;

import java.util.Arrays;

public class rl3Auth {
	//コンストラクタの接続関連定義
	public static final int RL3_CONN_MODE_unknown	= 0;
	public static final int RL3_CONN_MODE_LEGACY	= 0x01;//旧プロトコルで接続
	public static final int RL3_CONN_MODE_PINCHECK	= 0x02;//暗号化済みpinコード照合モード
	public static final int RL3_CONN_MODE_CIPHER	= 0x04;//暗号化接続確立
	public static final int RL3_CONN_MODE_AUTH		= 0x08;//ユーザ名＋パスワードの認証機構
	public static final int RL3_CONN_MODE_RELAY		= 0x100;//リレー観察機能(管理者がMBKの接続観察を行う)
	
	//コンストラクタの接続認証関連定義
	//-- オプション
	public static final int RL3_AUTH_MODE_unknown		= 0;
	public static final int RL3_AUTH_MODE_HASHEDUSERPASS= 0x1;//ユーザ名とパスワードをSHA256でダイジェストしたものでAuthを行う
	//-- コールバックのオペレーションコード
	public static final int RL3_AUTH_CALLBACK_OP_unknown		= 0;
	public static final int RL3_AUTH_CALLBACK_OP_GETPASSHASH	= 0x10;//パスワードハッシュ(SHA-256)を取得する
	
	protected int _modeConnect				= RL3_CONN_MODE_unknown;//コンストラクタで初期化
	protected int _modeCipher				= 0;//コンストラクタで初期化
	protected int _modeAuth					= RL3_AUTH_MODE_unknown;//コンストラクタで初期化
	protected int _rejectConnect			= 0;
	protected int _rejectCipher				= 0;
	protected int _rejectAuth				= 0;
	/**
	 * Is -1 only before the constructor body runs; the constructor always sets it to 0 or 1.
	 */
	protected int _isClientMode				= -1;//RSA鍵を生成したクライアントモードであれば１
	protected byte[] _pinCode				= new byte[16];//PINコード
	protected rl3CipherRsa	_rl3Rsa			= null;//RSA暗号クラス
	protected byte[] _mbkRsaPub				= null;//自身のRSA公開鍵
	
	@Override protected void finalize() throws Throwable{
		this._pinCode	= null;
		this._rl3Rsa	= null;
		this._mbkRsaPub	= null;
		super.finalize();
	}
	/**
	 * 暗号鍵プロトコルを開始する準備をする処理
	 * @param nLenRsaKey	RSA鍵長(bit) 1024以上でRSA鍵を生成しクライアントモードとなる, それ未満ではRSAは作らない
	 * @param pPinCode		"1234\0"形式の文字数１６文字の文字列 渡すのはバイナリバイト列のみ！！！
	 * @param modeConnect	コンストラクタの接続関連定義 -1でデフォルト(CIPHER|PINCHECK|AUTH)
	 * @param modeCipher	暗号モード -1でデフォルト(4)
	 * @param modeAuth		コンストラクタの接続認証関連定義 -1でデフォルトのRL3_AUTH_MODE_HASHEDUSERPASS
	 * @param rejectConnect	拒否理由 接続関連
	 * @param rejectCipher	拒否理由 リレー関連
	 * @param rejectAuth	拒否理由 認証関連
	 */
	public rl3Auth(int nLenRsaKey, byte[] pPinCode, int modeConnect, int modeCipher, int modeAuth, int rejectConnect, int rejectCipher, int rejectAuth) {
		// Copies exactly 16 bytes, so pPinCode must hold at least 16 bytes or arraycopy throws;
		// longer arrays are cut to 16.
		System.arraycopy(pPinCode, 0, this._pinCode, 0, this._pinCode.length);
		// -1 selects 0x04|0x02|0x08 = 0x0E; any other value, 0 included, is kept as given.
		this._modeConnect	= (-1 == modeConnect) ? (RL3_CONN_MODE_CIPHER | RL3_CONN_MODE_PINCHECK | RL3_CONN_MODE_AUTH) : modeConnect;
		this._modeCipher	= (-1 == modeCipher ) ? 4 : modeCipher;
		this._modeAuth		= (-1 == modeAuth ) ? RL3_AUTH_MODE_HASHEDUSERPASS : modeAuth;
		this._rejectConnect	= rejectConnect;
		this._rejectCipher	= rejectCipher;
		this._rejectAuth	= rejectAuth;
		// Only with an RSA pair does _isClientMode become 1; otherwise HandshakeReqMk returns null
		// and HandshakeResPs returns -1.
		if(1024 <= nLenRsaKey) {
			this._isClientMode	= 1;
			this._rl3Rsa		= new rl3CipherRsa(nLenRsaKey);
			this._mbkRsaPub		= this._rl3Rsa.getPublicKeyBits();
		} else {
			this._isClientMode	= 0;
		}
	}
	
	public int getModeConnect() {return this._modeConnect;}
	public int getModeCipher() {return this._modeCipher;}
	public int getModeAuth() {return this._modeAuth;}
	
	/**
	 * 接続要求パケットを作成する
	 * クライアント側の処理
	 * ------------------------------------------
	 * - 自身のRSA公開鍵
	 * - 要求暗号モード
	 * - ユーザ名ハッシュ及びHMAC(ユーザ名がnullであれば無し)
	 * - PINコード
	 * ------------------------------------------
	 * @param pSessionParam[out]	セッション情報(ユーザ認証の有無・ユーザ名とパスワードのハッシュを格納)
	 * @param pUserName[IN]			ユーザ名(ユーザ名－パスワード認証を使わない場合はnull)
	 * @param pPasswordPlain[IN]	パスワードの平文
	 * @return						スクランブルされた要求パケットバイト配列, 作成できない場合はnull
	 */
	public byte[] HandshakeReqMk(rl3CipherSessionParam pSessionParam, String pUserName, String pPasswordPlain) {
		int isUserAuth	= 0;
		if( 0 == this._isClientMode ) {
			return null;
		}
		// Only the cipher and auth modes are checked here. If both are 0, no request is built, and
		// the session is marked with Integer.MIN_VALUE instead of a cipher mode.
		if( 0 == (this._modeCipher | this._modeAuth) ) {
			pSessionParam._cipherMode = Integer.MIN_VALUE;//暗号化は不要
			return new byte[0];
		}
		if(null == this._mbkRsaPub || 0 >= this._mbkRsaPub.length) return null;
		
		// Zero-filled defaults; when pUserName is null these zero hashes are what gets saved to
		// the session.
		byte[] sha256User	= new byte[32];
		byte[] sha256Pass	= new byte[32];
		// The request cert has type 0 and carries the 16-byte PIN in header bytes 16–31.
		rl3Cert mkCert		= new rl3Cert( 0, this._pinCode );
		mkCert.appendData(rl3Cert.RL3_CERT_REQ_ENCRYPT_SEC, this._mbkRsaPub);
		byte[] byBuf		= new byte[4];
		// The cipher mode is written big-endian, so the default 4 becomes 00 00 00 04.
		byBuf[0]			= (byte) (0xff & (this._modeCipher >> 24));
		byBuf[1]			= (byte) (0xff & (this._modeCipher >> 16));
		byBuf[2]			= (byte) (0xff & (this._modeCipher >> 8));
		byBuf[3]			= (byte) (0xff & this._modeCipher);
		mkCert.appendData(rl3Cert.RL3_CERT_REQ_CIPHER_MODE, byBuf);
		//ユーザ認証が使われる場合
		if(null != pUserName) {
			// getBytes() uses the platform default charset, so the hash of a non-ASCII name
			// depends on it; a null password is hashed as an empty array.
			sha256User		= rl3Cipher.sha256( (pUserName  !=null ? pUserName.getBytes() : new byte[0]) );
			sha256Pass		= rl3Cipher.sha256( (pPasswordPlain  !=null ? pPasswordPlain.getBytes() : new byte[0]) );
			byte[] byHmac	= new byte[32];
			// User auth is flagged, and the two blocks appended, only when both hashes are 32
			// bytes and hmac256 reports 32 bytes written. Otherwise the request has no user blocks
			// and isUserAuth stays 0, though the computed hashes are still saved.
			if(32 == sha256User.length && 32 == sha256Pass.length
			   && 32 == rl3Cipher.hmac256( sha256Pass, 0, sha256Pass.length, sha256User, 0, sha256User.length, byHmac, 0 ) ) {
				isUserAuth	= 1;//すべてのパラメータ準備完了
				
				mkCert.appendData(rl3Cert.RL3_CERT_REQ_AUTH_USER1, sha256User);
				mkCert.appendData(rl3Cert.RL3_CERT_REQ_AUTH_USER1_HMAC, byHmac);
			}
		}
		// Replaces a null hash result with zeros so the copies into the session below always have
		// a source array.
		if(null == sha256User)	sha256User	= new byte[32];
		if(null == sha256Pass)	sha256Pass	= new byte[32];
		byte[] byteRand = rl3Cipher.rand_bytes(2);
		// Two random bytes form the value written to header bytes 8–9, e.g. 0x12,0x34 give 0x1234.
		// Sign extension of byteRand[0] only sets bits above 16, which the export drops.
		byte[] pktMk	= mkCert.exportScrambledPacket( (0xff & byteRand[1]) | (byteRand[0] << 8) );
		if(null != pktMk && 0 < pktMk.length) {
			// The session is updated only for a non-empty packet; the copies use the session
			// arrays' lengths, which must not exceed 32.
			if(null != pSessionParam) {
				//ユーザ認証情報をセッションパラメータに保存する
				pSessionParam._isUserAuth	= isUserAuth;
				System.arraycopy(sha256User, 0, pSessionParam._sha256user, 0, pSessionParam._sha256user.length);
				System.arraycopy(sha256Pass, 0, pSessionParam._sha256pass, 0, pSessionParam._sha256pass.length);
			}
		}
		return pktMk;
	}
	/**
	 * サーバからの応答パケットを解析し、セッション鍵とIVをセッションパラメータに設定する。
	 * クライアント側の処理。
	 * 応答パケット内の暗号化セクションは自身のRSA秘密鍵で復号する。
	 * ユーザ認証を行っている場合は、パスワードハッシュによるHMACで秘密情報を検証する。
	 * @param pSessionParam[in/out]	セッションパラメータ(HandshakeReqMk()で設定済みのもの)
	 * @param pPayloadMk			サーバからのスクランブルされたパケットデータ
	 * @param isForceCheckPin		未使用
	 * @return						checkBufferEx()の結果(パケット長等), ユーザ認証失敗・鍵生成失敗時は-1
	 */
	public int HandshakeResPs(rl3CipherSessionParam pSessionParam, byte[] pPayloadMk, boolean isForceCheckPin) {
		byte[] sessby;
		byte[] pass;
		byte[] byExpectSha256	= new byte[32];
		if(0 == this._isClientMode) {
			return -1;
		}
		rl3Cert mkCert			= new rl3Cert();
		// Checks the still scrambled header. A negative result, or a positive one larger than the
		// buffer (such as 8 or 16 for a short buffer), is handed back to the caller unchanged.
		int nError	= rl3Cert.checkBufferEx(pPayloadMk, 1);
		if(nError < 0 || nError > pPayloadMk.length) return nError;
		// Decrypts the reply's encrypted section with this object's RSA key and flattens its
		// blocks into mkCert.
		if(0 >= mkCert.importEncryptedPacket(pPayloadMk, this._rl3Rsa)) return -1;
		
		// The one-pass loop lets each failed check break out straight to the return with nError
		// set to -1.
		do {
			sessby = mkCert.getRawVarDataFindType(rl3Cert.RL3_CERT_RES_SESSION_KEY1);
			if(null == sessby) { nError = -1; break; }
			pass = mkCert.getRawVarDataFindType(rl3Cert.RL3_CERT_RES_SESSION_KEY1_HMAC);
			// The HMAC is checked only if HandshakeReqMk recorded user auth in this session.
			if(0 < nError && 0 != pSessionParam._isUserAuth) {
				if(null == pass) { nError = -1; break; }
				if(byExpectSha256.length != pass.length) { nError = -1; break; }
				// Recomputes the HMAC from the stored password hash and the received secret, then
				// compares it byte for byte with the received one.
				if(byExpectSha256.length != rl3Cipher.hmac256( pSessionParam._sha256pass, 0, pSessionParam._sha256pass.length, sessby, 0, sessby.length, byExpectSha256, 0 )) { nError = -1; break; }
				if(!Arrays.equals(pass, byExpectSha256)) { nError = -1; break; }
				
				pSessionParam._flgStatus |= 4;//ユーザ認証＋パスワード認証成功
			}
			if(0 >= nError) break;
			// Sized for the longest input: with a 32-byte secret and 32-byte session hashes that
			// is 16+32+32+32 = 112 bytes. Without user auth only the first 48 bytes are hashed,
			// because copyOfRange stops at posData.
			byte[] sessionKeyIv		= new byte[this._pinCode.length + sessby.length + pSessionParam._sha256user.length + pSessionParam._sha256pass.length];
			int posData				= 0;
			System.arraycopy(this._pinCode, 0, sessionKeyIv, posData, this._pinCode.length);
			posData	+= this._pinCode.length;
			System.arraycopy(sessby, 0, sessionKeyIv, posData, sessby.length);
			posData	+= sessby.length;
			if(0 != pSessionParam._isUserAuth) {
				System.arraycopy(pSessionParam._sha256user, 0, sessionKeyIv, posData, pSessionParam._sha256user.length);
				posData	+= pSessionParam._sha256user.length;
				System.arraycopy(pSessionParam._sha256pass, 0, sessionKeyIv, posData, pSessionParam._sha256pass.length);
				posData	+= pSessionParam._sha256pass.length;
			}
			pass					= rl3Cipher.sha256(Arrays.copyOfRange(sessionKeyIv, 0, posData) );
			if(null == pass || 32 != pass.length) return -1;
			
			pSessionParam._cipherMode	= this._modeCipher;//これがセットされたときに暗号が開始される
			pSessionParam._lenKey		= 16;
			pSessionParam._lenIv		= 16;
			// The key is the first 16 bytes of the digest and the IV the last 16, so the two never
			// overlap.
			System.arraycopy(pass, 0, pSessionParam._ptrKey, 0, pSessionParam._lenKey);
			System.arraycopy(pass, 16, pSessionParam._ptrIv, 0, pSessionParam._lenIv);
		} while(false);
		
		// On success this is the packet length that checkBufferEx read from the header.
		return nError;
	}
	
	public byte[] HandshakeReqPsResMk(rl3CipherSessionParam pSessionParam, byte[] pPayload, boolean isForceCheckPin) {
		return null;//未実装
	}
}
