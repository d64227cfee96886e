/*
 * Plain Sugar ORM record for one scenic search result, keyed uniquely by a string id. It has no
 * JSON constructor, so callers fill every field through the setters. The count and grade are kept
 * as text.
 */
package com.pridetix.longteng.bean;

import com.orm.SugarRecord;
import com.orm.dsl.Unique;

public class ScenicSearchBean extends SugarRecord{
    @Unique
    private String strId;
    private String SName;
    private String scount;
    private String Grade;

    public String getGrade() {
        return Grade;
    }

    public void setGrade(String grade) {
        Grade = grade;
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
