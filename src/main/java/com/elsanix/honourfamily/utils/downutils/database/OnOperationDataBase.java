/*
 * Contract for callbacks that create the schema and migrate it between database versions.
 */
package com.elsanix.honourfamily.utils.downutils.database;

import android.database.sqlite.SQLiteDatabase;

public interface OnOperationDataBase {
    void createTable(SQLiteDatabase db);
    void updateDataBase(SQLiteDatabase db, int oldVersion, int newVersion);
}
