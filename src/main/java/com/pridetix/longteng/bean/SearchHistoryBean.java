/*
 * Sugar ORM record of one past search, pairing the search text with a type code; the text is
 * marked unique for the table.
 */
package com.pridetix.longteng.bean;

import com.orm.SugarRecord;
import com.orm.dsl.Unique;

/**
 * 搜索历史
 */
public class SearchHistoryBean extends SugarRecord {
    @Unique
    String strSearchName; //景区名称
    int nSearchType;      //搜索类型

    public SearchHistoryBean() {
    }

    public SearchHistoryBean(String strSearchName, int nSearchType) {
        this.strSearchName = strSearchName;
        this.nSearchType = nSearchType;
    }

    public String getSearchName() {
        return strSearchName;
    }

    public int getSearchType() {
        return nSearchType;
    }
}
