/*
 * Reads and builds the text held in a QR code: an outer INI block [RL3] with REV=4 and a DATA
 * value that is Base64 passed through ROT13, whose decoded content is a second INI block with PIN
 * code, user and password entries. Decode checks the outer block, undoes ROT13 and Base64, parses
 * the inner block and stores it in data, which the getters read. getQRData builds the outer form
 * from given text.
 */
package jp.wellavio.QRRev4C;

import java.io.IOException;

public class QRcodeCRev4 {

	/**
	 * Replaced only once Decode reaches the inner block; a rejected inner block sets it to null,
	 * and earlier failures leave it as it was.
	 */
	QRData data;
	
	final String strSection = "RL3";
	final String strPin = "PINCODE";
	final String strUser = "RL3USER";	
	final String strPass = "RL3PASS";	
	final String strRev = "REV";	
	final String strRevData = "4";				
	final String strData = "DATA";			
	
	class QRData{
		
		QRData() {
			strSection	= null;
			strPin		= null;
			strUser		= null;
			strPass		= null;
		}
		
		String strSection;
		String strPin;
		String strUser;
		String strPass;
	}
	
	/**
	 * QRコードの読み取り結果を分析する
	 * @param strData QRコードの読み取り結果
	 * @return 成功すればtrue、失敗すればfalse
	 */
	public boolean Decode(String strData) {
		ParseData prsData;

		try	{
			// コード個々の事前解析
			prsData = ParseIni.Parse(strData);
			if(prsData == null) {
				return false;
			}
            
			// 解析結果チェック
			if(chkQRData(prsData) == false) {
				return false;
			}
			
			// Entry 1 of section 0 is the DATA pair checked above; ROT13 is its own inverse, so
			// the same Rot13.main used when building also undoes it before Base64 decoding.
			byte[] str1 = prsData.getKey(0, 1)[1].getBytes();
			str1 = Rot13.main(new String(str1)).getBytes();

			byte[] str2 = Base64.decode(str1);

			prsData = ParseIni.Parse(new String(str2));
			if(prsData == null) {
				return false;
			}
			data = chkDecData(prsData);
			if(data == null) {
				return false;
			}
		}
		catch( IOException e ) {
			e.printStackTrace();
			return false;
		}
		catch( NullPointerException e ) {
			e.printStackTrace();
			return false;
		}
        catch( Exception e ) {
            e.printStackTrace();
            return false;
        }

		return true;
	}
	
	/**
	 * 事前解析データチェック
	 */
	private boolean chkQRData(ParseData data) throws Exception {
		String[] dat;

		// セクション数０
		if(data.getSectionCount() == 0) {
			return false;
		}
		// サポート対象外セクション
		if(data.getSection(0).compareTo(strSection) != 0) {
			return false;
		}
		
		// The outer block must have REV=4 first and DATA second; names here are compared
		// case-sensitively, unlike the inner block.
		dat = data.getKey(0, 0);
		if(dat[0].compareTo(strRev) != 0) {
			return false;
		}
		if(dat[1].compareTo(strRevData) != 0) {
			return false;
		}

		dat = data.getKey(0, 1);
		if(dat[0].compareTo(strData) != 0) {
			return false;
		}
		
		return true;
	}
	
	/**
	 * 事後解析データチェック
	 * @param data   QRコードデータ
	 * @return 正しいデータであればQR設定情報、不正なデータであればnull
	 */
	private QRData chkDecData(ParseData data) {
		String[] dat;
		QRData qrData = new QRData();
            
		if(data.getSectionCount() == 0) {			
			return null;
		}

		qrData.strSection = data.getSection(0);

		int keyCount = data.getkeyCount(0);
		for( int i = 0; i < keyCount; i++ ){

			dat = data.getKey(0, i);

			// Inner entries are matched by position, names ignoring case: 0 is PINCODE, 1 is
			// RL3USER, 2 is RL3PASS; further entries are skipped and missing ones leave their
			// fields null.
			switch(i) {
			case 0:
				if(!dat[0].equalsIgnoreCase(strPin)) {
					return null;
				}
				qrData.strPin = dat[1];
				break;
                
			case 1:
				if(!dat[0].equalsIgnoreCase(strUser)) {
					return null;
				}
				qrData.strUser = dat[1];
				break;

			case 2:
				if(!dat[0].equalsIgnoreCase(strPass)) {
					return null;
				}
				qrData.strPass = dat[1];
				break;
			}
		}
		return qrData;
	}
    
    public String getSection() {
    	if(data == null) {
    		return null;
    	}
    	return data.strSection;
    }

    public String getPincode() {
    	if(data == null) {
    		return null;
    	}
        return data.strPin;
    }
    
    public String getUser() {
    	if(data == null) {
    		return null;
    	}
        return data.strUser;
    }
    
    public String getPassword() {
    	if(data == null) {
    		return null;
    	}
        return data.strPass;
    }
	
	/**
	 * QRコードに記述する文章を作成する
	 * @param data 暗号化するデータ
	 * @return 作成されたQRコードのデータ
	 */
    public String getQRData(String data) throws Exception {
    	
        String text1 = "[" + strSection + "]";
        String text2 = strRev	+ "=" + strRevData;
        // Base64 of the default-charset bytes, then ROT13, the reverse of Decode; for inner text T
        // the result is the CRLF-joined lines "[RL3]", "REV=4" and "DATA=" + rot13(base64(T)).
        String text3 = strData	+ "=" + Rot13.main(Base64.encodeBytes(data.getBytes()));
        	
		return (text1 + "\r\n" + text2 +"\r\n" + text3);
    	
    }
    	
}
