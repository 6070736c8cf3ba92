/*
 * Holds the shared parts of the table_down downloader: the folder where finished files go, and one
 * database helper whose table layout is defined here. PATH_COMPLETE is computed once, when the
 * class is first loaded. getOperationDataBase builds the helper on its first call and returns that
 * same instance afterwards; the class lock keeps two threads from each creating one.
 */
package com.elsanix.honourfamily.utils.downutils;

import android.database.sqlite.SQLiteDatabase;

import com.elsanix.honourfamily.MyApplication;
import com.elsanix.honourfamily.utils.DownloadFilePathUtils;
import com.elsanix.honourfamily.utils.downutils.database.OnOperationDataBase;
import com.elsanix.honourfamily.utils.downutils.database.OperationDataBase;

/**
 * table_down 下载器的公共部分：下载完成的文件目录和记录下载的数据库
 */
public class TApplication {
    /**
     * 下载完成的文件目录（以分隔符结尾），文件为 PATH_COMPLETE + fileName + ".mp4"
     */
    public static String PATH_COMPLETE = DownloadFilePathUtils.getInstance()
            .initDirs(null, "video", MyApplication.getInstance()) + "/";

    /**
     * Created on first request and kept for the life of the process.
     */
    private static OperationDataBase sOperationDataBase;

    public static synchronized OperationDataBase getOperationDataBase() {
        if (sOperationDataBase == null) {
            sOperationDataBase = new OperationDataBase(MyApplication.getInstance(), "down.db", 1, new OnOperationDataBase() {
                @Override
                public void createTable(SQLiteDatabase db) {
                    db.execSQL("create table table_down(_id integer primary key autoincrement, down_id text, down_name text,"
                            + " down_icon text, down_file_url text, down_type_name text, down_type_color text,"
                            + " down_state integer, down_file_size integer, down_file_size_ing integer)");
                }

                @Override
                public void updateDataBase(SQLiteDatabase db, int oldVersion, int newVersion) {
                    // Any change of version drops the table and rebuilds it empty, so every
                    // recorded download is lost; with version 1 passed here, this runs only once a
                    // higher version is passed.
                    db.execSQL("drop table if exists table_down");
                    createTable(db);
                }
            });
        }
        return sOperationDataBase;
    }
}
