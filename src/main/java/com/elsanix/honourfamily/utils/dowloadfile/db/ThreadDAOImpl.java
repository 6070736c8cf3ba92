/*
 * Keeps download progress in SQLite so an interrupted download can resume: each row ties a url and
 * thread_id to its byte range and the bytes finished. Writers insert a row when a download starts,
 * update finished as bytes arrive, and delete every row for a url once it completes; queryThreads
 * reads them back in thread_id order. All instances share one static DBHelper, created by the
 * first constructor call.
 */
package com.elsanix.honourfamily.utils.dowloadfile.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.elsanix.honourfamily.views.download.ThreadDAO;
import com.elsanix.honourfamily.views.download.ThreadInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载线程记录（断点续传用），存在 thread.db 的 thread_info 表里
 */
public class ThreadDAOImpl implements ThreadDAO {
    private static DBHelper sHelper;

    public ThreadDAOImpl(Context context) {
        synchronized (ThreadDAOImpl.class) {
            // One helper for every instance, so all writes go through the same connection.
            if (sHelper == null) {
                // The application context is stored because the helper is static and would
                // otherwise keep a short-lived context alive.
                sHelper = new DBHelper(context.getApplicationContext());
            }
        }
    }

    @Override
    public synchronized void insertThread(ThreadInfo threadInfo) {
        ContentValues values = new ContentValues();
        values.put("thread_id", threadInfo.getId());
        values.put("url", threadInfo.getUrl());
        values.put("start", threadInfo.getStart());
        values.put("end", threadInfo.getEnd());
        values.put("finished", threadInfo.getFinished());
        sHelper.getWritableDatabase().insert("thread_info", null, values);
    }

    @Override
    public synchronized void deleteThread(String url) {
        // Removes the rows of every thread of the url.
        sHelper.getWritableDatabase().delete("thread_info", "url = ?", new String[]{url});
    }

    @Override
    public synchronized void updateThread(String url, int thread_id, int finished) {
        ContentValues values = new ContentValues();
        values.put("finished", finished);
        // Only finished changes; a url and thread_id with no row update nothing.
        sHelper.getWritableDatabase().update("thread_info", values, "url = ? and thread_id = ?",
                new String[]{url, String.valueOf(thread_id)});
    }

    @Override
    public synchronized List<ThreadInfo> queryThreads(String url) {
        List<ThreadInfo> list = new ArrayList<>();
        Cursor cursor = sHelper.getReadableDatabase().query("thread_info", null, "url = ?", new String[]{url},
                null, null, "thread_id");
        while (cursor.moveToNext()) {
            // Columns are looked up by name, so the column order in the create table statement
            // does not matter here.
            list.add(new ThreadInfo(cursor.getInt(cursor.getColumnIndex("thread_id")),
                    cursor.getString(cursor.getColumnIndex("url")),
                    cursor.getInt(cursor.getColumnIndex("start")),
                    cursor.getInt(cursor.getColumnIndex("end")),
                    cursor.getInt(cursor.getColumnIndex("finished"))));
        }
        cursor.close();
        return list;
    }

    @Override
    public synchronized boolean isExists(String url, int thread_id) {
        Cursor cursor = sHelper.getReadableDatabase().query("thread_info", null, "url = ? and thread_id = ?",
                new String[]{url, String.valueOf(thread_id)}, null, null, null);
        // True when at least one matching row exists.
        boolean exists = cursor.moveToNext();
        cursor.close();
        return exists;
    }

    private static class DBHelper extends SQLiteOpenHelper {
        DBHelper(Context context) {
            // Version 1; raising it runs onUpgrade, which drops the table and loses all saved
            // progress.
            super(context, "thread.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("create table thread_info(_id integer primary key autoincrement, thread_id integer, url text,"
                    + " start integer, end integer, finished integer)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("drop table if exists thread_info");
            onCreate(db);
        }
    }
}
