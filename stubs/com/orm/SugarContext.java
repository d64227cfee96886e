// Stands in for Sugar ORM's com.orm.SugarContext (the ORM is not served by any registry):
// opens and closes the one SQLite database that SugarRecord works on.
package com.orm;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class SugarContext {
    static SQLiteDatabase m_database;

    public static void init(Context context) {
        // The database name is fixed in this stub, while Sugar ORM reads it from the manifest.
        m_database = context.openOrCreateDatabase("sugar.db", Context.MODE_PRIVATE, null);
        // A new database may lack the tables seen before
        SugarRecord.m_setCreatedTable.clear();
    }

    public static void terminate() {
        m_database.close();
        m_database = null;
    }
}
