/*
 * Builds and parses handshake packets made of a 32-byte header and a run of length-type-data
 * blocks. A packet is built by the constructor and appendData, each of which rewrites the length
 * field and the header CRC. It is sent through exportScrambledPacket, which XORs the bytes with
 * two random header bytes. Incoming data passes through checkBufferEx and importScrambledPacket,
 * or importEncryptedPacket, which also RSA-decrypts encrypted sections and flattens their inner
 * blocks into this packet. Blocks are read back by position or by type.
 */
package jp.co.wellavio.touclientlibrary.cipher;

import java.util.Arrays;

public class rl3Cert {
//パケット形式
//ヘッダ: [8:ゼロ][2:乱数][2:種別][2:パケット長][2:CRC16][16:PINコード]
//以降:   [2:長さ(先頭4バイトを含む)][2:TYPE][長さ-4:データ] の繰り返し
	public static final int RL3_CERT_REQ_ENCRYPT_SEC		= 0x1;			//暗号化セクション
	public static final int RL3_CERT_REQ_SESSION_KEY1		= 0x201;		//公開鍵暗号に対する秘密情報
	public static final int RL3_CERT_REQ_CIPHER_MODE		= 0x301;		//暗号モード
	public static final int RL3_CERT_REQ_AUTH_USER1			= 0x101;		//ユーザ認証コードを示すもの(SHA256)
	public static final int RL3_CERT_REQ_AUTH_USER1_HMAC	= 0x102;		//ユーザ認証コードを認証するHMACを示すもの
	/**
	 * Response types are request types plus 0x4000, e.g. 0x201 becomes 0x4201.
	 */
	public static final int RL3_CERT_RES_ENCRYPT_SEC		= RL3_CERT_REQ_ENCRYPT_SEC + 0x4000;		//暗号化セクション
	public static final int RL3_CERT_RES_SESSION_KEY1		= RL3_CERT_REQ_SESSION_KEY1 + 0x4000;		//秘密情報
	public static final int RL3_CERT_RES_CIPHER_MODE		= RL3_CERT_REQ_CIPHER_MODE + 0x4000;		//暗号モード
	public static final int RL3_CERT_RES_SESSION_KEY1_HMAC	= 0x4202;		//秘密情報に対するHMAC
	//
	protected byte[] _packet = null;
	
	/**
	 * Copies size bytes from inbin starting at offset. From index 10 on, each byte is XORed with
	 * inbin[8] at even indices and inbin[9] at odd ones. Bytes 8 and 9 pass through unchanged, so
	 * running it twice with offset 0 gives back the input.
	 */
	private static int _Scramble(byte[] outbin, byte[] inbin, int offset, int size) {
		for(int z=0; z<size; z++) {
			outbin[z]	= inbin[offset + z];
			if(10 <= z)
				outbin[z]	= (byte)(outbin[z] ^ inbin[8 + (z & 1)]);
		}
		return size;
	}
	public static int checkBufferEx(byte[] lpbuf, int isScrambled) {
		//8バイト未満なら必要サイズ8を返す
		if( lpbuf != null && lpbuf.length < 8 )	return 8;
		// Bytes 0–7 of a valid packet must all be zero.
		for(int z=0; z<lpbuf.length && z<8; z++) {
			if(0 != lpbuf[z])	return -1;//ゼロでなければNG
		}
		if( lpbuf.length < 16 )	return 16;
		byte[] bs		= new byte[16];
		if(0 == isScrambled) {
			for(int z=0; z<16; z++) {
				bs[z]	= lpbuf[z];
			}
		}else {
			// Only the 16 header bytes are unscrambled here.
			_Scramble(bs, lpbuf, 0, 16);
		}
		// The header passes when crc16 over all 16 bytes, stored CRC included, is 0.
		if(0 != rl3Cipher.crc16( bs )) return -1;
		// Returns the big-endian packet length from bytes 12–13, e.g. 0x01,0x20 give 288.
		return ((bs[12] << 8) & 0xff00) | (bs[13] & 0xff);
	}
	//
	@Override protected void finalize() throws Throwable{
		this._packet	= null;
		super.finalize();
	}
	public rl3Cert() {
		this(0, null);
	}
	public rl3Cert(byte[] lpbuf) {//ロード
		this(0, null);
		importScrambledPacket( lpbuf );
	}
	/**
	 * Header: type in bytes 10–11, length 32 in bytes 12–13, and the CRC of bytes 0–13 in 14–15.
	 * Then come up to 16 PIN bytes; any PIN bytes not given stay zero.
	 */
	public rl3Cert(int payload, byte[] pinCode) {
		this._packet	= new byte[32];
		Arrays.fill(this._packet, (byte)0);
		this._packet[10]	= (byte)(payload >> 8);
		this._packet[11]	= (byte)payload;
		//
		this._packet[12]	= (byte)(this._packet.length >> 8);
		this._packet[13]	= (byte)this._packet.length;
		int outcheck 		= rl3Cipher.crc16( this._packet, 0, 14);//14バイトを調べる
		this._packet[14]	= (byte)(outcheck >> 8);
		this._packet[15]	= (byte)outcheck;
		if(pinCode != null)
			for(int z=0; z<16 && z<pinCode.length; z++)	this._packet[z +16]	= pinCode[z];
	}
	
	/**
	 * Needs at least 32 bytes, unscrambles the whole buffer, and accepts it only if the header
	 * length equals the buffer length exactly. On failure it returns 0 and leaves _packet
	 * unchanged.
	 */
	public int importScrambledPacket( byte[] lpbuf ) {
		if(null == lpbuf || 32 > lpbuf.length) return 0;
		byte[] bs	= new byte[lpbuf.length];
		_Scramble(bs, lpbuf, 0, lpbuf.length);
		if(bs.length != checkBufferEx(bs, 0)) return 0;
		this._packet	= bs;
		return this._packet.length;
	}
	/**
	 * スクランブルしたパケットを出力する
	 * @param nRandom ランダム数を指定する
	 */
	public byte[] exportScrambledPacket(int nRandom) {
		byte[] outbin	= new byte[this._packet.length];
		Arrays.fill(outbin, (byte)0);
		// Writes the random value into bytes 8–9 of _packet itself, the bytes the scramble uses.
		// The CRC must be recomputed because it covers them.
		this._packet[8]	= (byte)(nRandom >> 8);
		this._packet[9]	= (byte)nRandom;
		//
		int outcheck 	= rl3Cipher.crc16( this._packet, 0, 14);//14バイトを調べる
		this._packet[14]	= (byte)(outcheck >> 8);
		this._packet[15]	= (byte)outcheck;
		//
		_Scramble(outbin, this._packet, 0, outbin.length);
		return outbin;
	}
	/**
	 * パケットの末尾にデータを追加し、ヘッダのパケット長とCRC16を更新する
	 * @param cat_type	追加するデータのTYPE
	 * @param datains	追加するデータ(nullの場合はデータなし)
	 * @return 追加したブロックのサイズ(先頭4バイトを含む)
	 */
	public int appendData(int cat_type, byte[] datains) {
		// A 32-byte hash becomes a 36-byte block with length bytes 00 24; the length and the type
		// are each stored in 16 bits.
		int addSize			= (datains  !=null ? datains.length : 0) + 4;//サイズ4を含むので
		byte[] newbuf		= new byte[this._packet.length + addSize];
		System.arraycopy(this._packet, 0, newbuf, 0, this._packet.length);//同じデータを移す
		newbuf[this._packet.length + 0]	= (byte)(addSize >> 8);
		newbuf[this._packet.length + 1]	= (byte)addSize;
		//--
		newbuf[this._packet.length + 2]	= (byte)(cat_type >> 8);
		newbuf[this._packet.length + 3]	= (byte)cat_type;
		//----
		if(datains != null && addSize > 4) {
			System.arraycopy(datains, 0, newbuf, this._packet.length + 4, addSize - 4);
		}
		this._packet	= newbuf;
		//----
		this._packet[12]	= (byte)(this._packet.length >> 8);
		this._packet[13]	= (byte)this._packet.length;
		byte[] byBuf		= this._packet;
		int outcheck 		= rl3Cipher.crc16( byBuf, 0, 14);//14バイトを調べる
		byBuf[14]			= (byte)(outcheck >> 8);
		byBuf[15]			= (byte)outcheck;
		return addSize;
	}
	/**
	 * 指定した順番のデータを取り出す
	 * @param index	取り出しの順番
	 * @param cat_type	取り出したデータのTYPE(見つからなければ-1, 不要であればnullでよい)
	 * @return 取得したデータ, 見つからなければnull
	 */
	public byte[] getRawVarDataWithIndex(int index, int[] cat_type) {
		byte[] datains	= null;
		int castType	= -1;
		do {
		// Reads nothing unless the header length matches the real array length.
		if(checkBufferEx( this._packet, 0) != this._packet.length ) break;
		//
		int idx				= index;
		// Blocks start after the 32-byte header; index 0 is the first block, and each step skips
		// cursize bytes.
		for(int z=32; z < this._packet.length; ) {
			if(z + 4 > this._packet.length) break;//ブロックヘッダを読めなければ終わり
			int cursize	= (0xffff & ((this._packet[z + 0] << 8) | (this._packet[z + 1] & 0xff)));
			int curType	= (0xffff & ((this._packet[z + 2] << 8) | (this._packet[z + 3] & 0xff)));
			// A length under 4 ends the walk, which also ensures z always moves forward.
			if(4 > cursize) break;//４以上のデータがなければ終わり
			if(z + cursize > this._packet.length) break;//バッファが読む前に終端を迎えればエラー
			if( 0 == idx ) {
				datains			 = new byte[cursize - 4];
				System.arraycopy(this._packet, z + 4, datains, 0, (cursize - 4));
				castType		 = curType;
				break;
			}
			//
			idx--;
			z				+= cursize;//次のデータブロックに移動した
		}
		} while( false );
		// cat_type[0] gets -1 when no block is found at that index.
		if(null != cat_type && cat_type.length > 0)	cat_type[0]	= castType;
		return datains;
	}
	/**
	 * @param nDataType 取り出したいTYPE
	 * @return データ, 見つからなければnull
	 */
	public byte[] getRawVarDataFindType(int nDataType) {
		int[] typ	= new int[1];
		// Tries indices 0, 1, 2, ... and returns the first block whose type matches. An empty
		// block comes back as a zero-length array, not null, so only running off the last block
		// ends the scan.
		for(int construct=0; ; construct++) {
			byte[] r	= this.getRawVarDataWithIndex(construct, typ);
			if(null == r)	return null;
			if(nDataType == typ[0]) {
				return r;
			}
		}
	}
	/**
	 * 現在のPIN_CODEを取得する処理
	 * @return PINコード, パケットが32バイト未満ならnull
	 */
	public byte[] GetPinCode() {
		if(32 > this._packet.length) {
			return null;
		}
		byte[] r	= new byte[16];
		System.arraycopy(this._packet, 16, r, 0, 16);
		return r;
	}
	/**
	 * Returns offset plus the block length read at offset, or -1 when fewer than 4 bytes remain at
	 * offset or at the new position.
	 */
	private int _FindNextRawData(byte[] lpbuf, int offset) {
		int pos	= offset;
		if(pos <= lpbuf.length - 4 ) {
			//サイズを読んでさらに進める
			int cursize	= (0xffff & ((lpbuf[pos + 0] << 8) | (lpbuf[pos + 1] & 0xff)));
			pos		+= cursize;
			if(pos > lpbuf.length - 4 ) {
				pos	= -1;
			}
		} else {
			pos	= -1;
		}
		return pos;
	}
	/**
	 * スクランブルされたパケットを取り込み、暗号化セクションはRSAで復号して展開する
	 * @param pPayloadRes	暗号化されて送られてきたデータ
	 * @param pRsaClass		RSA
	 * @return パケット長, 引数がnullなら-1
	 */
	public int importEncryptedPacket(byte[] pPayloadRes, rl3CipherRsa pRsaClass) {
		if(null == pPayloadRes || null == pRsaClass)   return -1;
		// If the payload fails to import, this temporary cert keeps its empty 32-byte header, and
		// the loop below appends nothing.
		rl3Cert cert		= new rl3Cert();
		cert.importScrambledPacket(pPayloadRes);
		// This packet keeps only its own 32-byte header, PIN included, with the random bytes
		// cleared and the length reset to 32, before the incoming blocks are appended.
		this._packet		= Arrays.copyOfRange(this._packet, 0, 32);
		this._packet[8]		= 0;
		this._packet[9]		= 0;
		//
		this._packet[12]	= (byte)(this._packet.length >> 8);
		this._packet[13]	= (byte)this._packet.length;
		int outcheck 		= rl3Cipher.crc16( this._packet, 0, 14);//14バイトを調べる
		this._packet[14]	= (byte)(outcheck >> 8);
		this._packet[15]	= (byte)outcheck;
		
		for(int zPosition=32; (32 <= zPosition); ) {//再読み込み
			if(zPosition + 4 > cert._packet.length) break;
			int cursize	= (0xffff & ((cert._packet[zPosition + 0] << 8) | (cert._packet[zPosition + 1] & 0xff)));
			int cattype	= (0xffff & ((cert._packet[zPosition + 2] << 8) | (cert._packet[zPosition + 3] & 0xff)));
			if(4 > cursize || zPosition + cursize > cert._packet.length) break;
			// An encrypted section is RSA-decrypted, and its inner blocks, in the same length-type
			// layout, are appended one by one as top-level blocks. A null decrypt result skips the
			// section.
			if( RL3_CERT_RES_ENCRYPT_SEC == cattype ) {
				// SEC = nLEN[2], TYPE[2], RAWDATA[nLEN-4]
				byte[] bClip	= Arrays.copyOfRange(cert._packet, zPosition + 4, zPosition + cursize);
				bClip			= pRsaClass.decrypt( bClip );
				int zPosition2	= (null != bClip) ? 0 : -1;//今度は暗号化されたデータの入れ子
				while( zPosition2 >= 0 ) {
					if(zPosition2 + 4 > bClip.length) break;
					int cursize2	= (0xffff & ((bClip[zPosition2 + 0] << 8) | (bClip[zPosition2 + 1] & 0xff)));
					int cattype2	= (0xffff & ((bClip[zPosition2 + 2] << 8) | (bClip[zPosition2 + 3] & 0xff)));
					if(4 > cursize2 || zPosition2 + cursize2 > bClip.length) break;
					this.appendData(cattype2, Arrays.copyOfRange(bClip, zPosition2 + 4, zPosition2 + cursize2));
					zPosition2	= cert._FindNextRawData(bClip, zPosition2);
				}
			}else {
				this.appendData(cattype, Arrays.copyOfRange(cert._packet, zPosition + 4, zPosition + cursize));
			}
			// The walk ends when _FindNextRawData returns -1, since the loop runs only while
			// zPosition is at least 32.
			zPosition	= cert._FindNextRawData(cert._packet, zPosition);
		}
		return this._packet.length;
	}
}
