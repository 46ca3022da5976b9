/*
 * Parses INI-style text into a ParseData in three passes over its lines: count section headers,
 * count '=' lines per section to size the entry arrays, then store names and split entries. The
 * line break is CRLF, else CR, else LF, whichever is first found anywhere in the text. Returns
 * null when there is no header or when an entry appears before the first header.
 */
package jp.wellavio.QRRev4C;

public class ParseIni {

	/**
	 * iniファイルを分析し分析結果を構造体に格納し戻す
	 * @param strInData 分析対象の文字列
	 * @return 分析結果
	 * @throws NullPointerException
	 */
	public static ParseData Parse(String strInData) throws NullPointerException{
		String strTmp;
		String dat[];
		ParseData m_pDat;
		int m_iSecCount;		//セクション数
		String[] m_aSection;	//各セクション名記憶配列
		String[][][] m_aEntry;
		
		// 改行毎に文字列を分断
		if(strInData.contains("\r\n")){
			dat = strInData.split("\\r\\n");
		}else if(strInData.contains("\r")){
			dat = strInData.split("\\r");
		}else{
			dat = strInData.split("\\n");
		}
		
		// セクション個数の集計
		m_iSecCount	= 0;
		for ( int i = 0; i < dat.length; i++ ) {
			strTmp = dat[i].trim();
			// A line counts as a header when, after trimming, it contains both '[' and ']'
			// anywhere.
			if( strTmp.contains("[") && strTmp.contains("]") ) {
				m_iSecCount++;
			}
		}
		
		// セクションが無かった時
		if( m_iSecCount == 0 ) {
			return null;
		}

		int m_aEntryCount[];
		m_aSection	= new String[m_iSecCount];

		// セクション別項目数の集計
		m_aEntryCount = new int[m_iSecCount];
		m_aEntry   = new String[m_iSecCount][][];
		int idx = -1;			
		for ( int i = 0; i < dat.length; i++ ) {
			strTmp = dat[i].trim();
			if( strTmp.contains("[") && strTmp.contains("]") ) {
				if( idx != -1 ) {
					// The previous section's rows are allocated only when the next header arrives
					// and its count is final; the last section is allocated after the loop.
					m_aEntry[idx] = new String[m_aEntryCount[idx]][2];
				}
				idx++;
				m_aEntryCount[idx] = 0;				
			}
			
			if( strTmp.contains("=") ) {
				// セクションが見つかっていないのに項目が出現した時
				if( idx == -1 ) {
					return null;
				}
				
				m_aEntryCount[idx]++;
			}
		}

		if( idx != -1 ) {
			m_aEntry[idx] = new String[m_aEntryCount[idx]][2];
		}
		// 項目の取得
		idx		= -1;
		int iEntryCount = 0;
		
		for ( int i = 0; i < dat.length; i++ ) {
			strTmp = dat[i].trim();
			if( strTmp.contains("[") && strTmp.contains("]")  ) {
				idx++;
				// Takes the text between the first '[' and the first ']' of the untrimmed line,
				// e.g. "  [RL3] " gives "RL3".
				m_aSection[idx]	= dat[i].substring(dat[i].indexOf("[")+1, dat[i].indexOf("]"));
				iEntryCount		= 0;
			}
			else if( strTmp.contains("=") ) {
				// Splits at the first '=' only, so "DATA=ab=c" gives {"DATA", "ab=c"}; spaces
				// around name and value are kept.
				m_aEntry[idx][iEntryCount] = dat[i].split("=", 2);
				iEntryCount++;
			}
		}
		
		// 収集したデータを構造体に保持
		m_pDat = new ParseData(m_aSection, m_aEntry);
		
		return	m_pDat;
	}
}
