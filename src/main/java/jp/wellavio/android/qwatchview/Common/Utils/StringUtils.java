/*
 * Validates and rewrites user-entered strings such as names and SSIDs. Character classes rest on
 * one range pair, printable ASCII from space to tilde plus the half-width katakana range ｡ to ﾟ:
 * hankaku requires every character inside it, isZenkaku none, and checkStringLength weighs
 * characters by that split. The encoding checks round-trip a string through a charset via
 * checkCharacterCode, and checkStringCode combines three of them.
 */
package jp.wellavio.android.qwatchview.Common.Utils;

import android.app.Activity;

import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import timber.log.Timber;

/**
 *
 * String型クラス用のUtilsクラス
 *
 */
public class StringUtils {
    public static String STRING_EMPTY = "";
    public static final byte[] UTF8_ERR_STRING = {(byte)0xef, (byte)0xbf, (byte)0xbd};
    /**
     * Null is blank; an object whose toString returns null is treated as not blank; otherwise the
     * trimmed text must be empty, so whitespace-only input is blank.
     */
    public static boolean nullOrBlank(Object str) {
        if (str == null) {
            return true;
        } else if (str.toString() == null) {
            return false;
        } else {
            return STRING_EMPTY.equals(str.toString().trim());
        }
    }

    /**
     * Null or blank input passes; otherwise every character must lie in the half-width ranges, so
     * one full-width character fails the whole string.
     */
    public static boolean hankaku(String str) {
        if(StringUtils.nullOrBlank(str)) {
            return true;
        }
        String regex = "^[ -~｡-ﾟ]+$";
        return str.matches(regex);
    }

    /**
     * True when the parameter contains at least one slash anywhere in it.
     */
    public static boolean stringCheck(Activity activity,String param2) {

        Pattern p = Pattern.compile(".*[/].*");
        Matcher m = p.matcher(param2);
        return m.matches();
    }
    /*
     * 文字コード判定
    */
    private static boolean checkCharacterCode(final String str, String code) {
        // Null counts as valid. The string is encoded with the named charset and decoded back;
        // characters the charset cannot represent come back changed, so the comparison fails.
        if (str == null) return true;

        // An unknown charset name becomes an unchecked RuntimeException rather than a false
        // result.
        try {
            byte[] bytes = str.getBytes(code);
            if (code.contentEquals("UTF-8")) {
                // UTF-8は\FFFDとみなされるので誤判定を回避する
                boolean leadBit = false;
                boolean ebit = false;
                // Looks for the three bytes of UTF8_ERR_STRING in a row: leadBit marks that the
                // first was just seen, ebit that the second followed it, and the third after both
                // returns false. Any other byte resets both flags, so only a contiguous run
                // counts.
                for (int i = 0, Len = bytes.length; i < Len; i++) {
                    byte v = bytes[i];
                    if (v == UTF8_ERR_STRING[0]) {
                        leadBit = true;
                        ebit = false;
                    } else if ( v == UTF8_ERR_STRING[1] ) {
                        if (leadBit) {
                            ebit = true;
                        }
                        leadBit = false;
                    } else {
                        if (v == UTF8_ERR_STRING[2] && ebit) {
                            return false;
                        }
                        leadBit = false;
                        ebit = false;
                    }
                }
            }
            return str.equals(new String(bytes, code));
        } catch(UnsupportedEncodingException e) {
            // 存在しないエンコーディング
            throw new RuntimeException("エンコード名称が正しくありません。", e);
        }
    }

    public static boolean isWindows31j(final String str) {
        return checkCharacterCode(str, "Windows-31j");
    }
    public static boolean isSJIS(final String str) {
        return checkCharacterCode(str, "SJIS");
    }

    public static boolean isEUC(final String str) {
        return checkCharacterCode(str, "euc-jp");
    }

    public static boolean isUTF8(final String str) {
        return checkCharacterCode(str, "UTF-8");
    }
    public static boolean isUTF16(final String str) {
        return checkCharacterCode(str, "UTF-16");
    }

    /**
     * Passes only if the text round-trips through all of SJIS, euc-jp and UTF-8; on failure each
     * check runs again just to log its result.
     */
    public static boolean checkStringCode(String userNameText) {

        if (!isSJIS(userNameText) || !isEUC(userNameText)
                || !isUTF8(userNameText)){

            Timber.d("isSJIS "+ StringUtils.isSJIS(userNameText) + "  isEUC "+StringUtils.isEUC(userNameText) + "  isUTF8 "+ StringUtils.isUTF8(userNameText));
            return false;
        }
        return true;
    }

    /**
     * Each character outside the half-width ranges weighs 3 and each other weighs 1, and the total
     * must stay below 256; for example "aあ" weighs 1 + 3 = 4. A surrogate pair is two chars and so
     * weighs 6.
     */
    public static boolean checkStringLength(String str) {
        int mLength = 0;
        for ( int i =0 ; i<str.length();i++) {
            if (StringUtils.isZenkaku(str.charAt(i) + "")) {
                mLength += 3;
            } else {
                mLength++;
            }
        }
        return mLength < 256;
    }
    /**
     * Matches only if no character is half-width; an empty string also matches, since the pattern
     * allows zero characters.
     */
    public static boolean isZenkaku(String currentString) {
        String regex = "[^ -~｡-ﾟ]*";
        return currentString.matches(regex);
    }
    /**
     * Escapes regex metacharacters by putting a backslash before each, so cam(1) becomes cam\(1\).
     * The combined character class first tests whether any is present, and backslash is not in the
     * list, so later passes never re-escape inserted backslashes.
     */
    public static String transferRegex(String ssid){
        String[] reg = {"\\.", "\\[", "\\]", "\\$", "\\(", "\\)", "\\+", "\\^", "\\{", "\\}", "\\*",
                "\\?"
                , "\\|"};
        String patternString = new String();
        for(int i = 0; i < reg.length; i++){
            patternString += reg[i];
        }
        Pattern mpattern = Pattern.compile(".*[" + patternString + "].*");
        Matcher matcher = mpattern.matcher(ssid);
        if(matcher.matches()) {
            for (int i = 0; i < reg.length; i++) {
                Pattern pattern = Pattern.compile(reg[i]);
                Matcher mm = pattern.matcher(ssid);
                // In the replacement the doubled backslash yields one literal backslash, and
                // reg[i] then yields the literal character.
                ssid = mm.replaceAll("\\\\" + reg[i]);
            }
        }
        return ssid;
    }
    public static String convertNumZenkaku2Hankaku(String src, boolean isAdd){
        String result ;
        if(src != null){
            StringBuilder stringBuilder = new StringBuilder(src);
            boolean flag = false; //是否发生了变换
            for(int i = 0; i < stringBuilder.length(); i++){
                char c = stringBuilder.charAt(i);
                // Full-width digits sit 65248 above ASCII ones: '０' is 65296, and 65296 − 65248 =
                // 48, which is '0'.
                if(c >= '０' && c <= '９'){
                    c -= 65248;
                    stringBuilder.setCharAt(i , c);
                    flag = true;
                }
            }
            // With isAdd an underscore is appended only if at least one digit was converted: カメラ１
            // becomes カメラ1_, while カメラ1 stays unchanged.
            if(isAdd && flag){ //已经转换了全角数字，就要加个下划线
                stringBuilder.append("_");
            }
            result = stringBuilder.toString();
        }else{
            result =null;
        }
        return result;
    }
}
