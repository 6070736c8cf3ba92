/*
 * Wraps one SQLiteOpenHelper and hands table creation and upgrade to an OnOperationDataBase
 * callback. Each write method opens the writable database through the helper, runs one insert,
 * update or delete, and closes the helper if asked to. select returns a live cursor instead. Every
 * public method synchronizes on this instance, so calls through one object never overlap.
 */
package com.elsanix.honourfamily.utils.downutils.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库操作：表由 OnOperationDataBase 建立和升级，值都按参数绑定。
 * insert/update/delete 的第一个参数为 true 时操作完关闭数据库，下次操作时再打开。
 */
public class OperationDataBase {
    private final SQLiteOpenHelper mHelper;

    public OperationDataBase(Context context, String name, int version, final OnOperationDataBase onOperationDataBase) {
        // onCreate and onUpgrade run lazily, on the first getWritableDatabase or
        // getReadableDatabase call, not in this constructor.
        mHelper = new SQLiteOpenHelper(context, name, null, version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                onOperationDataBase.createTable(db);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                onOperationDataBase.updateDataBase(db, oldVersion, newVersion);
            }
        };
    }

    public synchronized void insert(boolean isClose, String table, String[] fieldName, String[] values) {
        // SQLiteDatabase.insert returns -1 on failure instead of throwing; that result is dropped,
        // so a failed insert goes unnoticed.
        mHelper.getWritableDatabase().insert(table, null, toValues(fieldName, values));
        if (isClose) {
            close();
        }
    }

    /**
     * The caller closes the cursor, then the database.
     */
    public synchronized Cursor select(String table, String[] columns, String selection, String[] selectionArgs,
                                      String groupBy, String having, String orderBy, String limit) {
        // The lock covers only the query call; the cursor is read later, after this method has
        // returned and released the lock.
        return mHelper.getReadableDatabase().query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
    }

    public synchronized void update(boolean isClose, String table, String[] fieldName, String[] values,
                                    String whereClause, String[] whereArgs) {
        // whereArgs fill the '?' placeholders in whereClause in order; a null whereClause updates
        // every row of the table.
        mHelper.getWritableDatabase().update(table, toValues(fieldName, values), whereClause, whereArgs);
        if (isClose) {
            close();
        }
    }

    public synchronized void delete(boolean isClose, String table, String whereClause, String[] whereArgs) {
        // As with update, a null whereClause deletes every row.
        mHelper.getWritableDatabase().delete(table, whereClause, whereArgs);
        if (isClose) {
            close();
        }
    }

    public synchronized void close() {
        mHelper.close();
    }

    /**
     * Pairs names and values by index, and every value is put as text: {"down_id","down_state"}
     * with {"a1","2"} gives two entries. values must be at least as long as fieldName, or the loop
     * throws ArrayIndexOutOfBoundsException; any extra values are ignored.
     */
    private ContentValues toValues(String[] fieldName, String[] values) {
        ContentValues contentValues = new ContentValues();
        for (int i = 0; i < fieldName.length; i++) {
            contentValues.put(fieldName[i], values[i]);
        }
        return contentValues;
    }
}
