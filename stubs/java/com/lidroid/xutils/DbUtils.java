// Stand-in for xUtils 2 (com.lidroid.xutils): a small ORM over Android's SQLiteDatabase.
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * One table per entity class: named by @Table or the class name with '.' as '_', created on first
 * use from the fields of simple type (numbers, booleans as 0/1, Strings); static, transient and
 * other fields are skipped. Columns are named by @Column/@Id or the field. The key is the @Id
 * field, else a field named id or _id; an int/long key autoincrements (0 on save lets SQLite pick
 * it). Every value goes in as a bound argument.
 */
public class DbUtils {
    private final SQLiteDatabase db;
    private final Set<String> createdTables = new HashSet<String>();
    private static final Map<Class<?>, TableInfo> tableInfos = new HashMap<Class<?>, TableInfo>();

    private DbUtils(SQLiteDatabase db) {
        this.db = db;
    }

    public static DbUtils create(Context context, String dbName) {
        return new DbUtils(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
    }

    public void save(Object entity) throws DbException {
        TableInfo table = table(entity.getClass());
        StringBuilder names = new StringBuilder();
        StringBuilder marks = new StringBuilder();
        List<Object> args = new ArrayList<Object>();
        try {
            for (ColumnInfo column : table.columns) {
                Object value = column.get(entity);
                if (column == table.id && table.autoIncrement && (value == null || ((Number) value).longValue() == 0)) {
                    continue;
                }
                names.append(names.length() > 0 ? "," : "").append('"').append(column.name).append('"');
                marks.append(marks.length() > 0 ? "," : "").append('?');
                args.add(value);
            }
            db.execSQL("INSERT INTO \"" + table.name + "\" (" + names + ") VALUES (" + marks + ")", args.toArray());
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    /**
     * Writes the named columns (all but the key when none are named) of entity into every row that
     * matches where.
     */
    public void update(Object entity, WhereBuilder where, String... columnNames) throws DbException {
        TableInfo table = table(entity.getClass());
        List<String> only = Arrays.asList(columnNames);
        StringBuilder set = new StringBuilder();
        List<Object> args = new ArrayList<Object>();
        try {
            for (ColumnInfo column : table.columns) {
                if (only.isEmpty() ? column == table.id : !only.contains(column.name)) {
                    continue;
                }
                set.append(set.length() > 0 ? "," : "").append('"').append(column.name).append("\"=?");
                args.add(column.get(entity));
            }
            String sql = "UPDATE \"" + table.name + "\" SET " + set;
            if (where != null) {
                sql += " WHERE " + where.toSql();
                args.addAll(where.getArgs());
            }
            db.execSQL(sql, args.toArray());
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> findAll(Selector selector) throws DbException {
        TableInfo table = table(selector.getEntityType());
        String sql = "SELECT * FROM \"" + table.name + "\"";
        List<Object> args = new ArrayList<Object>();
        WhereBuilder where = selector.getWhereBuilder();
        if (where != null) {
            sql += " WHERE " + where.toSql();
            args.addAll(where.getArgs());
        }
        if (selector.getLimit() > 0) {
            sql += " LIMIT " + selector.getLimit();
        }
        String[] strArgs = new String[args.size()];
        for (int i = 0; i < strArgs.length; i++) {
            strArgs[i] = String.valueOf(args.get(i));
        }
        List<T> result = new ArrayList<T>();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, strArgs);
            while (cursor.moveToNext()) {
                result.add((T) table.read(cursor));
            }
        } catch (Exception e) {
            throw new DbException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    public <T> List<T> findAll(Class<T> entityType) throws DbException {
        return findAll(Selector.from(entityType));
    }

    /**
     * This stub creates a missing table before running the DELETE, whereas xUtils 2 returns
     * without doing anything when the table does not exist.
     */
    public void delete(Class<?> entityType, WhereBuilder where) throws DbException {
        TableInfo table = table(entityType);
        try {
            String sql = "DELETE FROM \"" + table.name + "\"";
            if (where == null) {
                db.execSQL(sql);
            } else {
                db.execSQL(sql + " WHERE " + where.toSql(), where.getArgs().toArray());
            }
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    /**
     * Deletes each entity's row by its key. A null list does nothing.
     */
    public void deleteAll(List<?> entities) throws DbException {
        if (entities == null) {
            return;
        }
        for (Object entity : entities) {
            TableInfo table = table(entity.getClass());
            if (table.id == null) {
                throw new DbException("no id in " + entity.getClass().getName());
            }
            try {
                delete(entity.getClass(), WhereBuilder.b(table.id.name, "=", table.id.get(entity)));
            } catch (IllegalAccessException e) {
                throw new DbException(e);
            }
        }
    }

    /**
     * The class's table, created the first time this database meets it.
     */
    private TableInfo table(Class<?> entityType) throws DbException {
        TableInfo table;
        synchronized (tableInfos) {
            table = tableInfos.get(entityType);
            if (table == null) {
                table = new TableInfo(entityType);
                tableInfos.put(entityType, table);
            }
        }
        if (!createdTables.contains(table.name)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"" + table.name + "\" (");
            for (int i = 0; i < table.columns.size(); i++) {
                ColumnInfo column = table.columns.get(i);
                sql.append(i > 0 ? "," : "").append('"').append(column.name).append("\" ").append(column.sqlType);
                if (column == table.id) {
                    sql.append(table.autoIncrement ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
                }
            }
            try {
                db.execSQL(sql.append(")").toString());
            } catch (Exception e) {
                throw new DbException(e);
            }
            createdTables.add(table.name);
        }
        return table;
    }

    private static class TableInfo {
        final Class<?> type;
        final String name;
        final List<ColumnInfo> columns = new ArrayList<ColumnInfo>();
        ColumnInfo id;
        boolean autoIncrement;

        TableInfo(Class<?> type) {
            this.type = type;
            Table t = type.getAnnotation(Table.class);
            name = t != null ? t.name() : type.getName().replace('.', '_');
            ColumnInfo namedId = null;
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int mod = field.getModifiers();
                    String sqlType = sqlType(field.getType());
                    if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic() || sqlType == null) {
                        continue;
                    }
                    ColumnInfo column = new ColumnInfo(field, sqlType);
                    columns.add(column);
                    if (field.isAnnotationPresent(Id.class)) {
                        id = column;
                    } else if (field.getName().equals("id") || field.getName().equals("_id")) {
                        namedId = column;
                    }
                }
            }
            if (id == null) {
                id = namedId;
            }
            Class<?> idType = id == null ? null : id.field.getType();
            autoIncrement = idType == int.class || idType == Integer.class || idType == long.class || idType == Long.class;
        }

        /**
         * Only numbers, booleans and Strings get a column here. xUtils 2 also stores other field
         * types, such as java.util.Date and char, through its column converters. This stub skips
         * those fields in TableInfo, so they are never saved or read.
         */
        private static String sqlType(Class<?> t) {
            if (t == String.class) return "TEXT";
            if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
                    || t == Short.class || t == byte.class || t == Byte.class || t == boolean.class || t == Boolean.class) {
                return "INTEGER";
            }
            if (t == float.class || t == Float.class || t == double.class || t == Double.class) return "REAL";
            return null;
        }

        Object read(Cursor cursor) throws Exception {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object entity = constructor.newInstance();
            for (ColumnInfo column : columns) {
                int index = cursor.getColumnIndex(column.name);
                if (index >= 0) {
                    column.set(entity, cursor, index);
                }
            }
            return entity;
        }
    }

    private static class ColumnInfo {
        final Field field;
        final String name;
        final String sqlType;

        ColumnInfo(Field field, String sqlType) {
            this.field = field;
            this.sqlType = sqlType;
            field.setAccessible(true);
            Column column = field.getAnnotation(Column.class);
            Id id = field.getAnnotation(Id.class);
            String n = column != null ? column.column() : id != null ? id.column() : "";
            name = n.length() > 0 ? n : field.getName();
        }

        /**
         * The field's value as bound: booleans as 1/0.
         */
        Object get(Object entity) throws IllegalAccessException {
            Object value = field.get(entity);
            if (value instanceof Boolean) {
                return (Boolean) value ? 1 : 0;
            }
            return value;
        }

        void set(Object entity, Cursor cursor, int index) throws IllegalAccessException {
            Class<?> t = field.getType();
            if (cursor.isNull(index)) {
                if (!t.isPrimitive()) {
                    field.set(entity, null);
                }
                return;
            }
            if (t == String.class) field.set(entity, cursor.getString(index));
            else if (t == int.class || t == Integer.class) field.set(entity, cursor.getInt(index));
            else if (t == long.class || t == Long.class) field.set(entity, cursor.getLong(index));
            else if (t == short.class || t == Short.class) field.set(entity, cursor.getShort(index));
            else if (t == byte.class || t == Byte.class) field.set(entity, (byte) cursor.getInt(index));
            else if (t == boolean.class || t == Boolean.class) field.set(entity, cursor.getInt(index) != 0);
            else if (t == float.class || t == Float.class) field.set(entity, cursor.getFloat(index));
            else if (t == double.class || t == Double.class) field.set(entity, cursor.getDouble(index));
        }
    }
}
