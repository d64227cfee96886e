/*
 * Persistable search result row for a scenic area, filled only through its setters. strId is
 * unique, so the table holds one row per area id.
 */
package com.bl.huangjinchengbba.bean;

import com.orm.SugarRecord;
import com.orm.dsl.Unique;

public class ScenicSearchBean extends SugarRecord {
	// 每個景區的id
	@Unique
	private String strId;
	/**
	 * Name, grade and count are plain strings; nothing here parses or validates them.
	 */
	private String SName;
	private String Grade;
	private String scount;

	public ScenicSearchBean() {

	}

	public String getGrade() {
		return Grade;
	}

	public void setGrade(String grade) {
		this.Grade = grade;
	}

	public String getStrId() {
		return strId;
	}

	public void setStrId(String strId) {
		this.strId = strId;
	}

	public String getSName() {
		return SName;
	}

	public void setSName(String SName) {
		this.SName = SName;
	}

	public String getScount() {
		return scount;
	}

	public void setScount(String scount) {
		this.scount = scount;
	}

}
