/*
 * Reads and writes download records in the "table_down" table through the shared database object
 * from TApplication, mapping each DownLoadBean field to one column. Insert, update and delete pass
 * every value as text. The two read methods convert the columns back to strings, an int state and
 * long sizes. Every method is static and synchronized on the class, so calls from different
 * threads run one at a time. The read methods close both the cursor and the database object once
 * they finish.
 */
package com.elsanix.honourfamily.utils.downutils.uitl;

import android.database.Cursor;
import android.text.TextUtils;

import com.elsanix.honourfamily.utils.downutils.TApplication;
import com.elsanix.honourfamily.utils.downutils.bean.DownLoadBean;
import com.elsanix.honourfamily.utils.downutils.database.OperationDataBase;

import java.util.ArrayList;

/**
 * 工具类:数据库操作
 */
public class DataBaseUtil {

	/**
	 * 插入一条下载数据
	 */
	public synchronized static void insertDown(DownLoadBean entity) {
		OperationDataBase mDataBase = TApplication.getOperationDataBase();
		String tableName = "table_down";
		// Column names and values below are matched by index, so both arrays must keep the same
		// order and length; the bean's sign is stored in down_type_name.
		String[] fieldName = { "down_id", "down_name", "down_icon", "down_file_url", "down_type_name", "down_type_color",
				"down_state", "down_file_size", "down_file_size_ing"

		};
		// Each value is turned into text by concatenating it with an empty string, so the state
		// and the sizes arrive as their decimal text.
		String[] values = { entity.id + "", entity.fileName + "", entity.fileImg + "", entity.url + "", entity.sign + "",
				entity.typeColor + "", entity.downloadState + "", entity.fileSize + "", entity.currentSize + "" };
		mDataBase.insert(true, tableName, fieldName, values);
	}

	/**
	 * 按ID获取下载数据
	 * 
	 * @param DownloadID 下载ID
	 */
	public synchronized static DownLoadBean getDownLoadById(String DownloadID) {
		DownLoadBean entity = null;
		OperationDataBase mDataBase = TApplication.getOperationDataBase();
		Cursor mDataBaseCursor = mDataBase.select("table_down", new String[] { "*" }, "down_id = ? ",
				new String[] { DownloadID }, null, null, null, null);
		// Only the first matching row is read; if no row matches, entity stays null and null is
		// returned.
		if (mDataBaseCursor.moveToNext()) {
			entity = new DownLoadBean();
			entity.id = mDataBaseCursor.getString(mDataBaseCursor.getColumnIndex("down_id"));
			entity.fileName = mDataBaseCursor.getString(mDataBaseCursor.getColumnIndex("down_name"));
			entity.fileImg = mDataBaseCursor.getString(mDataBaseCursor.getColumnIndex("down_icon"));
			entity.url = mDataBaseCursor.getString(mDataBaseCursor.getColumnIndex("down_file_url"));
			entity.sign = mDataBaseCursor.getString(mDataBaseCursor.getColumnIndex("down_type_name"));
			entity.typeColor = mDataBaseCursor.getString(mDataBaseCursor.getColumnIndex("down_type_color"));
			entity.downloadState = mDataBaseCursor.getInt(mDataBaseCursor.getColumnIndex("down_state"));
			entity.fileSize = mDataBaseCursor.getLong(mDataBaseCursor.getColumnIndex("down_file_size"));
			entity.currentSize = mDataBaseCursor.getLong(mDataBaseCursor.getColumnIndex("down_file_size_ing"));
		}
		mDataBaseCursor.close();
		mDataBase.close();
		return entity;
	}

	/**
	 * 获取全部下载数据
	 */
	public synchronized static ArrayList<DownLoadBean> getDownLoad() {
		// The list is created before the query, so an empty table yields an empty list rather than
		// null.
		ArrayList<DownLoadBean> mList = new ArrayList<DownLoadBean>();
		OperationDataBase mDataBase = TApplication.getOperationDataBase();
		Cursor mDataBaseCursor = mDataBase.select("table_down", new String[] { "*" }, null, null, null, null, null,
				null);
		while (mDataBaseCursor.moveToNext()) {
			DownLoadBean entity = new DownLoadBean();
			entity.id = mDataBaseCursor.getString(mDataBaseCursor.getColumnIndex("down_id"));
			entity.fileName = mDataBaseCursor.getString(mDataBaseCursor.getColumnIndex("down_name"));
			entity.fileImg = mDataBaseCursor.getString(mDataBaseCursor.getColumnIndex("down_icon"));
			entity.url = mDataBaseCursor.getString(mDataBaseCursor.getColumnIndex("down_file_url"));
			entity.sign = mDataBaseCursor.getString(mDataBaseCursor.getColumnIndex("down_type_name"));
			entity.typeColor = mDataBaseCursor.getString(mDataBaseCursor.getColumnIndex("down_type_color"));
			entity.downloadState = mDataBaseCursor.getInt(mDataBaseCursor.getColumnIndex("down_state"));
			entity.fileSize = mDataBaseCursor.getLong(mDataBaseCursor.getColumnIndex("down_file_size"));
			entity.currentSize = mDataBaseCursor.getLong(mDataBaseCursor.getColumnIndex("down_file_size_ing"));
			mList.add(entity);
		}
		mDataBaseCursor.close();
		mDataBase.close();
		return mList;
	}

	/**
	 * 更新一条下载数据
	 */
	public synchronized static void UpdateDownLoadById(DownLoadBean entity) {
		OperationDataBase mDataBase = TApplication.getOperationDataBase();
		// Only the state and bytes-downloaded columns are rewritten; name, URL and total size keep
		// their inserted values, and the row is chosen by entity.id.
		String[] fieldName = { "down_state", "down_file_size_ing" };
		String[] values = { entity.downloadState + "", entity.currentSize + "" };
		mDataBase.update(true, "table_down", fieldName, values, "down_id =? ", new String[] { entity.id });
	}

	/**
	 * 根据ID删除数据, ID为空时删除全部
	 * 
	 * @param id 下载ID
	 */
	public synchronized static void DeleteDownLoadById(String id) {
		OperationDataBase mDataBase = TApplication.getOperationDataBase();
		// TextUtils.isEmpty is true for both null and "", so either value falls through to the
		// branch that clears every row.
		if (!TextUtils.isEmpty(id)) {
			mDataBase.delete(true, "table_down", "down_id =? ", new String[] { id });
		} else {
			mDataBase.delete(true, "table_down", null, null);
		}
	}

}
