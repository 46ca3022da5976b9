/*
 * Encrypts a short string such as a MAC address or SSID for QR-code connection data and reverses
 * the process. The key is a two-digit "second" followed by a prefix of the magic key whose length
 * depends on that number; each character is rotated, XORed with a key character and rotated again,
 * and decryption reads the cipher text back as pairs of hexadecimal digits. The argument-based
 * Encrypt and Decrypt pack second, cipher text and check digit into one string; the property-based
 * ones read and overwrite the public static fields, which InitEncData resets.
 */
package jp.wellavio.android.qwatchview.Common;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Qwatch Connection Encryption
 * QRコード接続用データを暗号化
 *
 */
public class QRConnectEncryption {



    /*
     *  Public
     */
    public static String strEncKey		= "";			//!<　暗号化キー
    public static String strEncData		= "";			//!<　暗号化するデータ(MacAddress)
    public static String strSecond		= "";			//!<　暗号化キー生成パラメータ
    public static String strCheckDigit	= "";			//!<　チェックデジット
    public static String strMagicKey	= "";			//!<　暗号化魔法言葉

    /**
     * 暗号化データ初期化
     */
    public static void InitEncData() {
        strEncKey = "";
        strEncData = "";
        strSecond = "";
        strCheckDigit = "";
        strMagicKey = "";
    }


    /**
     * 暗号化（プロパティ使用）
     *
     * @return 暗号化の成否
     */
    public static boolean Encrypt() {

        if (strEncData.isEmpty()) {
            return false;
        }
        // A preset strEncKey is used as is, skipping key derivation and leaving strSecond
        // unchanged.
        String encKey = strEncKey;
        if (encKey.isEmpty()) {
            if (strMagicKey.isEmpty()) {
                return false;
            } else {
                if (strSecond.isEmpty()) {
                    encKey = CreateEncryptionKey(strMagicKey);
                } else {
                    encKey = CreateEncryptionKey(strMagicKey, strSecond);
                }
                // Stores the second actually used, so Decrypt can rebuild the key from strSecond
                // and strMagicKey.
                strSecond = encKey.substring(0, 2);
            }
        }

        // strEncData is replaced by the cipher text, and the check digit is computed over that
        // cipher text.
        strEncData = EncryptMacAddress(strEncData, encKey);
        strCheckDigit = CreateCheckDigit(strEncData);

        return true;
    }

    /**
     * 暗号の復号（プロパティ使用）
     *
     * @return 復号の成否
     */
    public static boolean Decrypt() {

        String encKey = strEncKey;

        // With a preset key, no check digit is verified.
        if (encKey.isEmpty()) {
            if (strEncData.isEmpty() || strSecond.isEmpty() || strMagicKey.isEmpty() || strCheckDigit.isEmpty()) {
                return false;
            }

            // CheckDigitが合わなければ復号しない
            if (!CheckDigit(strEncData, strCheckDigit)) {
                return false;
            }
            encKey = CreateEncryptionKey(strMagicKey, strSecond);
        }
        strEncData = DecryptMacAddress(strEncData, encKey);

        return true;
    }

    /**
     * 暗号化（引数使用）
     *
     * @param targetSsid       暗号化するSsid
     * @param Magickey         暗号化キー素
     * @return 暗号化済みデータ
     */
    public static String Encrypt(String targetSsid, String Magickey) {

        String encKey = CreateEncryptionKey(Magickey);

        String encryptData = EncryptMacAddress(targetSsid, encKey);
        String checkDigit = CreateCheckDigit(encryptData);

        // Output layout: two-character second, cipher text, two-character check digit.
        return encKey.substring(0, 2) + encryptData + checkDigit;
    }

    /**
     * 暗号化（引数使用）
     *
     * @param targetSsid       暗号化するSsid
     * @param Magickey         暗号化キー素
     * @param second           暗号化キー生成のパラメータ
     * @return 暗号化済みデータ
     */
    public static String Encrypt(String targetSsid, String Magickey, String second) {

        String encKey = CreateEncryptionKey(Magickey, second);

        String encryptData = EncryptMacAddress(targetSsid, encKey);
        String checkDigit = CreateCheckDigit(encryptData);

        return encKey.substring(0, 2) + encryptData + checkDigit;
    }


    /**
     * 暗号の復号（引数使用）
     *
     * @param targetSsid       暗号化済みデータ
     * @param Magickey         秘密の魔法言葉
     * @return 復号化済データ
     */
    public static String Decrypt(String targetSsid, String Magickey) {

        // Splits the packed form built by Encrypt; input shorter than four characters makes
        // substring throw.
        String second = targetSsid.substring(0, 2);
        String checkDigit = targetSsid.substring(targetSsid.length() - 2, targetSsid.length());
        String encryptData = targetSsid.substring(2, targetSsid.length() - 2);
        String encKey = CreateEncryptionKey(Magickey, second);


        // CheckDigitが合わなければ復号しない
        if (!CheckDigit(encryptData, checkDigit)) {
            return null;
        }

        return DecryptMacAddress(encryptData, encKey);
    }

    /**
     * 暗号キー作成
     *
     * @param Magickey         暗号化キー生成元
     * @param second           暗号化キー生成のパラメータ
     * @return 暗号化生成された暗号化キー
     */
    public static String CreateEncryptionKey(String Magickey, String second) {
        // The second must parse as an integer. Second "07" with magic "ABCDEFGH" gives 7 % 9 = 7,
        // so the key is "07ABCDEFG"; second "45" gives 45 % 9 = 0, so the key is just "45". The
        // modulus by length + 1 keeps the substring end within 0 to length.
        int secondNum = Integer.parseInt(second);
        return second + Magickey.substring(0, secondNum % (Magickey.length() + 1));
    }

    /**
     * 暗号キー作成
     *
     * @param Magickey         暗号化キー生成元
     * @return 暗号化生成された暗号化キー
     */
    public static String CreateEncryptionKey(String Magickey) {
        // 秒ワード計算
        Date nowTime = new Date();
        SimpleDateFormat fmSecond = new SimpleDateFormat("");
        String second = fmSecond.format(nowTime);

        // Builds the second from the current time, so repeated calls can yield different keys.
        return CreateEncryptionKey(Magickey, second);
    }

    /**
     * 暗号化SsidTarget,Key
     *
     * @param targetSsid  暗号化対象データ
     * @param encKey      暗号化生成された暗号化キー
     * @return 暗号化データ
     */
    private static String EncryptMacAddress(String targetSsid, String encKey) {
        int rotBit;
        boolean RotDirFlg;
        char[] encData;
        String convStr = "";

        char[] targetData = targetSsid.toCharArray();
        char[] encKeyData = encKey.toCharArray();

        // 暗号キー回転率と回転方向の取得
        rotBit = encKey.length() % 8;
        RotDirFlg = (rotBit % 2 == 1) ? true : false;

        encData = new char[targetData.length];
        for (int iCnt = 0; iCnt < targetData.length; iCnt++) {
            // 文字配列encDataの値はコード化された値
            encData[iCnt] = BitRotate(targetData[iCnt], rotBit, RotDirFlg);
            encData[iCnt] = (char) (encData[iCnt] ^ encKeyData[iCnt % encKey.length()]);
            // Each character moves rotBit down by two, wrapping 0 to 7, with the direction flipped
            // between its two rotations; with a 9-character key the first character is rotated
            // left 1, XORed, then rotated right 0.
            rotBit = (rotBit == 0) ? 7 : (rotBit - 1);
            RotDirFlg = !RotDirFlg;
            encData[iCnt] = BitRotate(encData[iCnt], rotBit, RotDirFlg);
            rotBit = (rotBit == 0) ? 7 : (rotBit - 1);

            convStr += String.format("" ,(short)(encData[iCnt] & 0xFF));
        }
        return convStr;
    }

    /**
     * 暗号Ssidの復号化
     *
     * @param encData 暗号化データ
     * @param encKey  暗号キー
     * @return 複合されたSsid
     */
    private static String DecryptMacAddress(String encData, String encKey) {
        String convStr = "";
        int rotBit;
        int RotBit;
        int RotBitLast;
        boolean RotDirFlg;

        int iDecode;
        char[] decData;

        // Two input characters per encoded byte.
        decData = new char[encData.length() / 2];

        int decH = 0;
        int decL = 1;

        for (iDecode = 0; iDecode < (decData.length); iDecode++) {
            // 暗号化されている16文字を一つの文字コードに変換　１６進数⇒int変換後 char変換
            int decValue = Integer.parseInt(encData.substring(decH, decL + 1), 16);

            decData[iDecode] = (char) decValue;

            decH += 2;
            decL += 2;
        }

        char[] encKeyData = encKey.toCharArray();

        rotBit = encKey.length() % 8;
        RotDirFlg = (rotBit % 2 == 1) ? true : false;

        int iCnt = 0;
        for (iCnt = 0; iCnt < (encData.length() / 2); iCnt++) {
            // RotBitLast is the count the encryptor used for its second rotation; rotating by it
            // in the opposite direction undoes that step first.
            RotBitLast = rotBit - 1;
            if (rotBit == 0) {
                RotBitLast = 7;
            }
            RotBit = RotBitLast;

            decData[iCnt] = BitRotate(decData[iCnt], RotBit, RotDirFlg);
            decData[iCnt] = (char) (decData[iCnt] ^ encKeyData[iCnt % encKey.length()]);
            RotDirFlg = !RotDirFlg;
            // Undoes the encryptor's first rotation, after the XOR has been reversed.
            decData[iCnt] = BitRotate(decData[iCnt], rotBit, RotDirFlg);

            convStr += String.format("" ,(short)(decData[iCnt] & 0xFF));

            // Advances by two like the encryptor, so each position uses the same counts.
            rotBit = (RotBitLast == 0) ? 7 : (RotBitLast - 1);
        }

        // convStr is read back as pairs of hexadecimal digits, one character per pair.
        char[] targetData = new char[convStr.length() / 2];

        int targH = 0;
        int targL = 1;

        for (iCnt = 0; iCnt < (targetData.length); iCnt++) {
            // 暗号化されている16文字を一つの文字コードに変換　１６進数⇒int変換後 char変換
            int targValue = Integer.parseInt(convStr.substring(targH, targL + 1), 16);

            targetData[iCnt] = (char) targValue;

            targH += 2;
            targL += 2;
        }

        return String.copyValueOf(targetData);
    }


    /**
     * チェックデジットを確認する
     *
     * @param  encData 暗号データ
     * @param  checkDigit CheckDigit
     * @return チェック結果
     */
    public static boolean CheckDigit(String encData, String checkDigit) {

        // compareTo returns 0 only for equal strings.
        return (checkDigit.compareTo(CreateCheckDigit( encData )) == 0);
    }


    /**
     * チェックデジット作成
     *
     * @param  data  暗号データ
     * @return チェックデジット
     */
    public static String CreateCheckDigit(String data) {

        int[] Margin = {};

        if (data.length() >= 10) {
            // Only the last 10 characters take part.
            data = data.substring(data.length() - 10, data.length());
        } else {
            for (int i = 0; i < 10 - data.length(); i++) {
                data += "";
            }
        }

        char[] byteData = data.toCharArray();

        int result = 0;
        int Odd = 0;

        // Index 9's weighted value is kept aside and multiplies the sum of the other weighted
        // values.
        for (int i = 0; i < byteData.length; i++) {
            if (i == 10 - 1) {
                Odd = (byteData[i] * Margin[i]);
                continue;
            }
            result += (byteData[i] * Margin[i]);
        }
        result *= Odd;

        // Reverses the decimal digits of result when the first character is nonzero: 1230 becomes
        // "0321", parsed as 321.
        if (byteData[0] != 0) {
            String numStr = String.valueOf(result);
            char[] numArray = numStr.toCharArray();
            char[] newNumArray = new char[numStr.length()];

            for (int i = 0; i < numStr.length(); i++) {
                newNumArray[numStr.length() - 1 - i] = numArray[i];
            }
            result = Integer.parseInt(String.valueOf(newNumArray));
        }

        // Adds the characters at even positions and subtracts those at odd positions.
        result += (byteData[0] + byteData[2] + byteData[4] + byteData[6] + byteData[8]);
        result -= (byteData[1] + byteData[3] + byteData[5] + byteData[7] + byteData[9]);

        if (result < 0) {
            result = -result;
        }

        // Emits two base-36 digits, 0-9 as '0'-'9' and 10-35 as 'A'-'Z', since adding 7 skips the
        // seven characters between '9' and 'A'. For result 1000: 1000 % 36 = 28 gives 'S', and
        // (1000 / 36) % 36 = 27 gives 'R', so "SR".
        int alfabet = result % 36;
        int number = (result / 36) % 36;

        if (alfabet >= 10) {
            alfabet += 7;
        }

        if (number >= 10) {
            number += 7;
        }
        alfabet += 48;
        number += 48;

        char[] result_char = {(char) alfabet, (char) number};

        return (String.copyValueOf(result_char));
    }


    /**
     * char値のビットローテイト
     *
     * @param value char値
     * @param nBit 回転ビット数
     * @param isLeft 回転方向(True:左回転,False:右回転)
     * @return 計算された文字
     */
    private static char BitRotate(char value, int nBit, boolean isLeft) {
        // Rotates the low 8 bits only; higher bits of value are dropped. 0x81 rotated left by 1
        // gives 0x03. A count of 0 returns value unmasked.
        if (nBit == 0) {
            return value;
        }

        char temp = (char) (value & 0xFF);
        if (isLeft == true) {
            return (char) (((char) (temp << nBit) | (char) (temp >> (8 - nBit))) & 0xFF);
        } else {
            return (char) (((char) (temp >> nBit) | (char) (temp << (8 - nBit))) & 0xFF);
        }
    }
}
