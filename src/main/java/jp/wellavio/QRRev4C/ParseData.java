/*
 * Holds what ParseIni produces: section names by position and, for each section, its entries as
 * split string arrays, read back through getters that return null for an index past the end.
 */
package jp.wellavio.QRRev4C;

public class ParseData {

	String[] section;
	/**
	 * Indexed as key[section][entry], each entry being {name, value} as split at the first '='.
	 */
	String[][][] key;
	
	public ParseData(String[] section, String[][][] key) {
		this.section = section;
		this.key = key;
	}
	
	public int getSectionCount() {
		return section.length;
	}
	
	public int getkeyCount(int idxSection) {
		return key[idxSection].length;
	}
	
	public String getSection(int idxSection) {
		if(section.length <= idxSection ) {
			return null;
		}
		
		return section[idxSection];
	}
	
	public String[] getKey(int idxSection, int idxkey) {
		if(key.length <= idxSection) {
			return null;
		}

		for( int i = 0; i < key[idxSection].length; i++ ) {
			if(key[idxSection].length <= idxkey) {
				return null;
			}
		}
		
		return key[idxSection][idxkey];		
	}
		
}
