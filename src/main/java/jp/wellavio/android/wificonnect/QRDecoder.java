/*
 * Holds helpers for QR payload data. parse flattens a string array into one line, with and without
 * its brackets. DeEncryptionData unscrambles characters by rotating their bits around an XOR with
 * a repeating key, writing into the shared EncryptedKEY buffer, with ShiftOneByte doing every
 * 8-bit rotation. CheckDegitCheck compares the first and last digits of a weighted sum.
 */
package jp.wellavio.android.wificonnect;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * QRCode処理コンポーネント
 *
 */
public class QRDecoder {
	/**
	 * Output buffer of DeEncryptionData, reused by every call: a call's size must not exceed 1000,
	 * and each call overwrites the previous result.
	 */
	private char EncryptedKEY[] = new char[1000];

	/**
	 * QRCodeのパースを行う
	 *
	 * @param data - QRコードデータ(指定固定長)
	 *
	 * @return パース結果の文字列リスト
	 */
	public List<String> parse(String[] data)throws IOException
	{
	    List<String> QRCodeStrings = new ArrayList<>();
	    // Arrays.toString yields "[a, b]", and readLine keeps only the text before the first line
	    // break. Example: {"AB","CD"} gives "[AB, CD]", "AB, CD]" and "AB, CD".
	    StringReader sr = new StringReader(Arrays.toString(data));
	    QRCodeStrings.add(new BufferedReader(sr).readLine());
	    QRCodeStrings.add(QRCodeStrings.get(0).replace("[",""));
	    QRCodeStrings.add(QRCodeStrings.get(1).replace("]",""));

	    return QRCodeStrings;
	}

	/**
	 * QRCodeの検査を行いデコードする
	 *
	 * @param data - QRコードデータ(指定固定長)
	 *
	 * @return
	 * 	false:データの検査の結果NGのため復号失敗
	 * 	true:データの検査の結果OKのため復号成功
	 */
	public boolean decode(String[] data)throws IOException{
	    parse(data);

	    return false;
	}

	/**
	 * QRCodeを復号化する
	 *
	 * @param data - QRコードデータ(指定固定長)
	 *
	 * @return
	 *  null:復号失敗
	 *  data:データ復号成功
	 */
    public String[] initWithQRCode(String[] data)throws IOException
    {
    	if(decode(data))
    		return data;
    	else
    		return null;
    }

    /**
    * QRKeyでデコードする
    *
    * @param data - QRコードデータ(指定固定長)
    * @param size - データ長
    * @param key - 復号用KEY(指定固定長)
    * @param keySize - KEY長
    *
    * @return
    *  true:正常に復号成功
    */
    public boolean DeEncryptionData(char[] data, short size, char[] key, short keySize)
    {
    	short keyIndex = 0;
    	// The starting amount is keySize mod 8, and odd key lengths start with direction -1. Each
    	// byte is rotated by one less than the current amount (7 when it is 0), XORed with the key
    	// byte, then rotated the opposite way by the current amount; after that the amount drops
    	// by two modulo 8 and the direction stays flipped. Example: keySize 10 starts at 2, so
    	// byte 0 uses 1 then 2, byte 1 uses 7 then 0, and byte 2 uses 5 then 6.
    	short oneByteShift = (short)(keySize % 8);
    	short shiftDirection;
    	short rightShift;
    	char cBuff;

    	if(keySize % 2 == 1)
    	{
    		shiftDirection = -1;
    	}else
    	{
    		shiftDirection = 1;
    	}

    	for(short i=0; i<size; i++)
    	{
    		if(oneByteShift == 0)
    		{
    			rightShift = 7;
    		}else
    		{
    			rightShift = (short)(oneByteShift -1);
    		}

    		EncryptedKEY[i] = ShiftOneByte(data[i], rightShift, (short)shiftDirection);
    		cBuff = (char)(EncryptedKEY[i] ^ key[keyIndex]);

    		shiftDirection *= -1;

    		EncryptedKEY[i] = ShiftOneByte(cBuff, oneByteShift, shiftDirection);
    		// The key index wraps at keySize, so the key repeats across longer data.
    		keyIndex++;

    		if(keyIndex == keySize)
    		{
    			keyIndex = 0;
    		}

    		if(rightShift == 0)
    		{
    			oneByteShift = 7;
    		}else
    		{
    			oneByteShift = (short)(rightShift-1);
    		}

    	}
    	return true;
    }

    /**
    * 1Byte分左回転、右回転する
    *
    * @param DeEncrypted - 1Byte分のデータ
    * @param shift - 左回転、右回転のビットシフト数(0 <= shift <= 7)
    * @param shiftDirection - 左回転:1 または 右回転:-1
    *
    * @return 回転後のデータ
    */
    public char ShiftOneByte(char DeEncrypted, short shift, short shiftDirection)
    {
    	byte before[] = new byte[10];
    	byte after[] = new byte[10];

    	// 一度、バイトデータの一覧にする
    	for(short i=0; i<=7; i++)
    	{
    		// before[0] holds bit 7 and before[7] holds bit 0, so the value is handled as a single
    		// byte.
    		before[7-i] = (byte)((((byte)(1 << i)) & DeEncrypted) >> i);
    	}

    	short shiftBits = (short)(shift * shiftDirection);

    	// バイトデータを循環シフトする（ビットシフトする）
    	for(short i=0; i<=7; i++){
    		// Moving index i to i+shiftBits moves bits toward the least significant end, so
    		// direction 1 rotates right and -1 rotates left; shiftBits lies in -7..7, so one
    		// correction of 8 keeps j within 0..7. Example: 0x80 with shift 1 and direction 1
    		// becomes 0x40, and 0x01 becomes 0x80.
    		short j = (short) (i + shiftBits);

    		// 移動先を0～7に収める
    		if( j > 7 ){
    			j -= 8;
    		}else if(j < 0){
    			j += 8;
    		}

    		after[j] = before[i];
    	}

    	// バイト配列にあるデータを一つに纏める。
    	byte outBuf = 0;
    	for(short i = 0; i <= 7 ; i++){
    		outBuf += after[i] << (7 - i);
    	}
    	// outBuf turns negative when bit 7 is set; the 0xFF mask returns the value in the range
    	// 0..255.
    	return (char)(outBuf & 0xFF);
    }

    /**
    * デバイス自身のマックアドレスを取得できるかチェック(ダミー)
    *
    * @param deviceMAC - 検出するマックアドレス
    * @return bool true:成功 false:失敗
    */
    // TODO: 正しい実装をすること
    public boolean GetMacAddress(String[] deviceMAC, String eventMAC)
    {
    	return false;
    }

    /**
    * 9桁の数字でチェックサム処理
    *
    * @param valueA - 9桁の数値データ
    * @param valueB - Long値のバイト配列
    *
    * @return チェックした結果(true or false)
    */
    public boolean CheckDegitCheck(char valueA[], char valueB[])
    {
    	// The first nine characters count by their char codes, not their digit values, and the
    	// total is then multiplied by the tenth character's code (weight 1).
    	long digit[] = {3, 7, 11, 5, 1, 3, 7, 11, 5, 1};
    	char haveValue[] = new char[10];
    	char expectedValue[] = new char[10];
    	long sum = 0;

    	for(short i=0; i<9; i++)
    	{
    		sum += (valueA[i] * digit[i]);
    	}

    	//10桁目の乗算
    	sum = sum * (valueA[9] * digit[9]);

    	//バイト配列の初期化
    	Arrays.fill(haveValue, '0');
    	Arrays.fill(expectedValue, '0');

    	// 文字列取得
    	String strDatas = String.format("%d", sum);

    	short length = (short)strDatas.length();
    	valueB = strDatas.toCharArray();

    	for(short i=0, j=(short)(length-1); i<length; i++, j--)
    	{
    		haveValue[i] = valueB[i];
    		expectedValue[i] = valueB[j];
    	}

    	// Only the first and last digits of the decimal sum are compared: a sum of 121 passes and
    	// 123 fails. The caller's valueB array is not written, because the parameter is
    	// reassigned.
    	if(haveValue[0] != expectedValue[0])
    	{
    		return false;
    	}else
    	{
    		return true;
    	}

    }
}
