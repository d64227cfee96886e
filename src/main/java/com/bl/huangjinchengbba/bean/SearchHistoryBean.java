/*
 * Persistable record of one search term and its type. strSearchName is unique, so each term is
 * stored once, whatever its type.
 */
package com.bl.huangjinchengbba.bean;

import com.orm.SugarRecord;
import com.orm.dsl.Unique;

public class SearchHistoryBean extends SugarRecord {
	@Unique
	String strSearchName;
	int nSearchType;

	public SearchHistoryBean() {
		
	}
	public SearchHistoryBean(String SearchName,int SearchTpye) {
		strSearchName=SearchName;
		nSearchType=SearchTpye;
	}
	
	public String getSearchName() {
		return strSearchName;
	}
	public int getSearchType() {
		return nSearchType;
	}
}
