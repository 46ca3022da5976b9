package jp.wellavio.QRRev4C;

public class Rot13 {
	public static String main(String src){
		String enc = ""; // 変換後文字列

		for(int i=0;i<src.length();i++){
			// UTF-16コードに変換
			int val = src.charAt(i); // 1文字の取り出し
			if(val >= 97 && val <= 109 || val >= 65 && val <= 77) { // a-m, A-M を変換
				val += 13;
				val = (char)val;
			}
			else if(val >= 110 && val <= 122 || val >= 78 && val <= 90) { // n-z, N-Z を変換
				val -= 13;
				val = (char)val;
			}
			enc += String.valueOf((char)val); // 変換文字列を格納
		}

		return enc; // ROT13変換された文字列を返す
	}
}
