/*
 * Read-only holder for a tab type record: every field, including orderby and typenum, is a String,
 * and the class itself declares no setters.
 */
package com.pridetix.longteng.DataManager;

public class TabLayoutTypeData{
    String classify;
    String id;
    String type;
    String typename;
    String orderby;
    String typenum;

    public String getClassify() {
        return classify;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getTypename() {
        return typename;
    }

    public String getOrderby() {
        return orderby;
    }

    public String getTypenum() {
        return typenum;
    }
}
