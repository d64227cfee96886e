// Stands in for Sugar ORM's com.orm.SugarRecord (the ORM is not served by any registry):
// one table per entity class (upper snake case of the simple name), one column per non-static,
// non-transient field (upper snake case of the field name) plus ID, created on first use.
package com.orm;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.orm.dsl.Unique;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Mirrors SugarRecord's save, delete, find and findWithQuery by reflecting over the entity's
 * fields, with SQLite as the only store. SugarContext.init must have opened the database first,
 * because every call goes through SugarContext.m_database. init also clears m_setCreatedTable, so
 * each table is checked again on a new database.
 */
public class SugarRecord {
    static final Set<String> m_setCreatedTable = Collections.synchronizedSet(new HashSet<String>());

    private Long id;

    public Long getId() {
        return id;
    }

    /** Inserts the row, or replaces the row with the same ID or the same @Unique value. */
    public long save() {
        ContentValues values = new ContentValues();
        if (id != null) {
            values.put("ID", id);
        }
        try {
            for (Field field : getColumnFields(getClass())) {
                Object value = field.get(this);
                String strColumn = toColumnName(field.getName());
                if (value == null) {
                    values.putNull(strColumn);
                } else if (value instanceof Boolean) {
                    values.put(strColumn, (Boolean) value ? 1 : 0);
                } else if (value instanceof Float || value instanceof Double) {
                    values.put(strColumn, ((Number) value).doubleValue());
                } else if (value instanceof Number) {
                    values.put(strColumn, ((Number) value).longValue());
                } else {
                    values.put(strColumn, value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        id = getDatabase(getClass()).insertWithOnConflict(toTableName(getClass()), null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
        return id;
    }

    public void delete() {
        getDatabase(getClass()).delete(toTableName(getClass()), "ID=?", new String[]{String.valueOf(id)});
    }

    public static <T> List<T> find(Class<T> type, String whereClause, String... whereArgs) {
        return toList(type, getDatabase(type).query(toTableName(type), null, whereClause, whereArgs,
                null, null, null));
    }

    public static <T> List<T> findWithQuery(Class<T> type, String query, String... arguments) {
        return toList(type, getDatabase(type).rawQuery(query, arguments));
    }

    /** The database, with the table of the given entity class created if it is not there yet. */
    private static SQLiteDatabase getDatabase(Class<?> type) {
        String strTable = toTableName(type);
        // The library's Sugar ORM builds the tables for its entity classes when the database is
        // created. This stub instead issues CREATE TABLE IF NOT EXISTS for each class the first
        // time that class is used, and only once per database.
        if (!m_setCreatedTable.contains(strTable)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + strTable
                    + " (ID INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : getColumnFields(type)) {
                Class<?> fieldType = field.getType();
                String strType = "TEXT";
                if (fieldType == int.class || fieldType == long.class || fieldType == boolean.class) {
                    strType = "INTEGER";
                } else if (fieldType == float.class || fieldType == double.class) {
                    strType = "REAL";
                }
                sql.append(", ").append(toColumnName(field.getName())).append(" ").append(strType);
                if (field.isAnnotationPresent(Unique.class)) {
                    sql.append(" UNIQUE");
                }
            }
            sql.append(")");
            SugarContext.m_database.execSQL(sql.toString());
            m_setCreatedTable.add(strTable);
        }
        return SugarContext.m_database;
    }

    /** Maps each row onto a new instance, column by column (names compared in upper case). */
    private static <T> List<T> toList(Class<T> type, Cursor cursor) {
        List<T> list = new ArrayList<T>();
        try {
            List<Field> fields = getColumnFields(type);
            while (cursor.moveToNext()) {
                T entity = type.getDeclaredConstructor().newInstance();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    String strColumn = cursor.getColumnName(i).toUpperCase(Locale.ROOT);
                    if (strColumn.equals("ID")) {
                        ((SugarRecord) entity).id = cursor.getLong(i);
                        continue;
                    }
                    for (Field field : fields) {
                        if (toColumnName(field.getName()).equals(strColumn)) {
                            setField(entity, field, cursor, i);
                        }
                    }
                }
                list.add(entity);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        } finally {
            cursor.close();
        }
        return list;
    }

    private static void setField(Object entity, Field field, Cursor cursor, int nIndex) throws IllegalAccessException {
        Class<?> fieldType = field.getType();
        if (cursor.isNull(nIndex)) {
            if (!fieldType.isPrimitive()) {
                field.set(entity, null);
            }
        } else if (fieldType == int.class) {
            field.setInt(entity, cursor.getInt(nIndex));
        } else if (fieldType == long.class) {
            field.setLong(entity, cursor.getLong(nIndex));
        } else if (fieldType == boolean.class) {
            field.setBoolean(entity, cursor.getInt(nIndex) != 0);
        } else if (fieldType == float.class) {
            field.setFloat(entity, cursor.getFloat(nIndex));
        } else if (fieldType == double.class) {
            field.setDouble(entity, cursor.getDouble(nIndex));
        } else {
            field.set(entity, cursor.getString(nIndex));
        }
    }

    /** Non-static, non-transient fields of the class and of its superclasses below SugarRecord. */
    private static List<Field> getColumnFields(Class<?> type) {
        List<Field> fields = new ArrayList<Field>();
        for (Class<?> c = type; c != SugarRecord.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int nModifiers = field.getModifiers();
                if (!Modifier.isStatic(nModifiers) && !Modifier.isTransient(nModifiers) && !field.isSynthetic()) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static String toTableName(Class<?> type) {
        return toColumnName(type.getSimpleName());
    }

    /** Upper snake case: SName -> S_NAME, nSearchType -> N_SEARCH_TYPE, ScenicId -> SCENIC_ID. */
    private static String toColumnName(String strName) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < strName.length(); i++) {
            char c = strName.charAt(i);
            if (i > 0 && Character.isUpperCase(c)) {
                char prev = strName.charAt(i - 1);
                boolean bNextLower = i + 1 < strName.length() && Character.isLowerCase(strName.charAt(i + 1));
                if (Character.isLowerCase(prev) || (Character.isUpperCase(prev) && bNextLower)) {
                    builder.append('_');
                }
            }
            builder.append(Character.toUpperCase(c));
        }
        return builder.toString();
    }
}
