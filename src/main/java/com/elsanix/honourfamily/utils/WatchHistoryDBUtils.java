/*
 * Static helpers that store and query five kinds of xUtils-mapped records through one shared
 * DbUtils handle: watch history (WatchHistoryBean), cached video downloads (MyCacheVideoBean),
 * group file uploads (FileItem), group file downloads (FamilyDownLoadBean) and finished group
 * downloads (GroupFileDownloadFinishBean). createDb must run before any other method, because
 * every method dereferences the static dbUtils field. The watch history, video download and
 * finished group file saves first query for an existing row and insert only when none is found.
 * The upload and download document saves insert on every call. Each DbException is caught and
 * printed, so callers see a null list or a skipped write rather than an exception.
 */
package com.elsanix.honourfamily.utils;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.elsanix.honourfamily.beans.family.FamilyDownLoadBean;
import com.elsanix.honourfamily.beans.family.GroupFileDownloadFinishBean;
import com.elsanix.honourfamily.beans.homepage.VideoDetailBean;
import com.elsanix.honourfamily.beans.mine.MyCacheVideoBean;
import com.elsanix.honourfamily.beans.mine.WatchHistoryBean;
import com.elsanix.honourfamily.utils.fileContent.FileItem;

import java.util.ArrayList;
import java.util.List;

public class WatchHistoryDBUtils {
    /**
     * Shared by every method below and null until createDb runs; calling createDb again with
     * another name points all later calls at that database.
     */
    public static DbUtils dbUtils;

    /**
     * 创建数据库
     *
     * @param context
     * @param DB_NAME 数据的名称
     */
    public static void createDb(Context context, String DB_NAME) {
        // Replaces the shared handle with one bound to DB_NAME, so rows written before a switch
        // stay in the earlier database.
        dbUtils = DbUtils.create(context, DB_NAME);
    }

    /**
     * 保存播放记录：
     * 第一步，先判断这条视频记录是否存在 根据视频id和用户id判断
     * 第二步，存在：就更新，不存在：就添加
     *
     * @param name 用户id
     * @param bean
     */
    public static void saveHistory(String name, long time, VideoDetailBean bean) {
        //第一步，先判断这条视频记录是否存在
        List<WatchHistoryBean> history = getHistoryByName(bean.getVideoId(), name);
        // A null list, which getHistoryByName returns when its query throws, is treated like no
        // match, so that case falls through to inserting a new row.
        if (history != null && history.size() > 0) {
            //有记录 就更新观看时间
            updateHistory(bean.getVideoId(), name, bean.getIsBuy(), time);
        } else {
            try {
                //添加历史记录
                WatchHistoryBean wBean = new WatchHistoryBean(bean.getVideoId(), name, bean.getCover(), TimeUtils.second2MMSS(bean.getDuration()), bean.getTitle(), bean.getTypeName(), time, bean.getUrl(), bean.getIsBuy(), bean.getIsFree(), bean.getPrice());
                dbUtils.save(wBean);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 更新id 更新时间 的播放记录
     *
     * @param videoId
     * @param userId
     * @param time
     */
    public static void updateHistory(int videoId, String userId, int isPay, long time) {
        try {
            WatchHistoryBean watchHistoryBean = new WatchHistoryBean();
            watchHistoryBean.setVideoId(videoId);
            watchHistoryBean.setUserId(userId);
            watchHistoryBean.setIsBuy(isPay);
            watchHistoryBean.setWatchTime(time);
            // The trailing column names limit the SQL SET to isBuy and watchTime. The WHERE
            // filters on videoId alone, so the userId set on the bean takes no part, and rows for
            // this video under every userId receive these values.
            dbUtils.update(watchHistoryBean, WhereBuilder.b("videoId", "=", videoId), "isBuy", "watchTime");
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新id 更新是否付费的播放记录
     *
     * @param videoId
     * @param userId
     * @param isPay
     */
    public static void updateHistory(int videoId, String userId, int isPay) {
        try {
            WatchHistoryBean watchHistoryBean = new WatchHistoryBean();
            watchHistoryBean.setVideoId(videoId);
            watchHistoryBean.setUserId(userId);
            watchHistoryBean.setIsBuy(isPay);
            // Same pattern as the four-argument overload, but only isBuy is written, so watchTime
            // is left as it was.
            dbUtils.update(watchHistoryBean, WhereBuilder.b("videoId", "=", videoId), "isBuy");
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据视频id和用户id 查询当前 视频 是否有历史记录
     *
     * @param videoId
     * @param userId
     * @return
     */
    public static List<WatchHistoryBean> getHistoryByName(int videoId, String userId) {
        List<WatchHistoryBean> list = null;
        // Both columns must match, so the same video watched under two user ids gives two separate
        // rows, and saveHistory treats each user independently.
        Selector where = Selector.from(WatchHistoryBean.class).where("videoId", "=", videoId).and("userId", "=", userId);
        try {
            list = dbUtils.findAll(where);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 根据用户id查询，最多返回limit条（page未使用）
     *
     * @param userId
     * @param page
     * @param limit
     * @return
     */
    public static List<WatchHistoryBean> getHistoryByPage(int userId, int page, int limit) {
        List<WatchHistoryBean> list = null;
        // There is no orderBy, so the rows come back in the database's own order; limit only caps
        // how many are returned.
        Selector where = Selector.from(WatchHistoryBean.class).where("userId", "=", userId).limit(limit);
        try {
            list = dbUtils.findAll(where);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 查询所有的历史
     *
     * @return
     */
    public static List<WatchHistoryBean> getAllHistory() {
        try {
            List<WatchHistoryBean> allStudent = dbUtils.findAll(WatchHistoryBean.class);
            if (allStudent != null) {
                // The results are copied into a fresh ArrayList before returning; null is returned
                // when findAll gives null or throws.
                List<WatchHistoryBean> listStudent = new ArrayList<>();
                listStudent.addAll(allStudent);
                return listStudent;
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void deleteAll() {
        try {
            // Clears the table by loading every row and then deleting those entities, rather than
            // issuing a single conditional delete.
            List<WatchHistoryBean> historys = dbUtils.findAll(WatchHistoryBean.class);
            dbUtils.deleteAll(historys);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除历史记录 根据id
     *
     * @param i
     * @param userId
     */
    public static void deleteHistory(int i, String userId) {
        try {
            // Uses the same videoId plus userId key as getHistoryByName, so it removes exactly the
            // rows that lookup would find.
            dbUtils.delete(WatchHistoryBean.class, WhereBuilder.b("videoId", "=", i).and("userId", "=", userId));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }


    /**
     * 视频下载历史记录  -----------------------
     */

    /**
     * 保存视频下载记录：
     * 第一步，先判断这条视频记录是否存在 根据视频id和用户id判断
     * 第二步，存在：就返回false，不存在：就添加下载记录
     *
     * @param videoId 视频id
     * @param userId  用户id
     * @param img     视频封面
     * @param name    视频名称
     * @param sign
     * @param url
     */
    public static boolean SaveDownloadHistory(int videoId, String userId, String img, String name, String sign, String url) {
        // As in saveHistory, a null result from a failing query counts as no record, so a new row
        // is inserted.
        List<MyCacheVideoBean> history = getalreadyHistoryByName(videoId, userId);
        boolean isSucessSave = true;
        if (history != null && history.size() > 0) { //--记录
            isSucessSave = false;
        } else {
            try {
                MyCacheVideoBean bean = new MyCacheVideoBean(videoId, userId, img, name, sign, url);
                dbUtils.save(bean);
            } catch (DbException e) {
                e.printStackTrace();
            }
            isSucessSave = true;
        }
        // The result is false only when a matching record already exists. If save itself throws,
        // the exception is printed and true is still returned.
        return isSucessSave;
    }

    /**
     * 根据视频id和用户id 查询当前 视频 是否有下载记录
     *
     * @param videoId
     * @param userId
     * @return
     */
    public static List<MyCacheVideoBean> getalreadyHistoryByName(int videoId, String userId) {
        List<MyCacheVideoBean> list = null;
        // Rows are keyed by videoId and userId together, matching the check in SaveDownloadHistory
        // and the delete in deleteDataHistory.
        Selector where = Selector.from(MyCacheVideoBean.class).where("videoId", "=", videoId).and("userId", "=", userId);
        try {
            list = dbUtils.findAll(where);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 根据视频id 更新下载进度信息
     *
     * @param videoId
     * @param progress
     */
    public static void updateHistoryById(int videoId, int progress, long loadingSize, long videoSize) {
        try {
            MyCacheVideoBean watchHistoryBean = new MyCacheVideoBean();
            watchHistoryBean.setProgress(progress);
            watchHistoryBean.setLoadingSize(loadingSize);
            // The long size is narrowed to int. A size above Integer.MAX_VALUE wraps:
            // 3,000,000,000 becomes -1,294,967,296.
            watchHistoryBean.setFileSize((int) videoSize);
            // Only these three columns are written, and the filter is videoId alone, so progress
            // updates reach every user's row for that video.
            dbUtils.update(watchHistoryBean, WhereBuilder.b("videoId", "=", videoId), "progress", "loadingSize", "fileSize");
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据视频id和用户id 更新状态信息
     *
     * @param videoId
     * @param status
     */
    public static void updateHistoryById(int videoId, String userId, boolean status, String filePath) {
        try {
            MyCacheVideoBean watchHistoryBean = new MyCacheVideoBean();
            watchHistoryBean.setFilePath(filePath);
            watchHistoryBean.setStatus(status);
            // Unlike the progress overload, this one filters on both videoId and userId and writes
            // only filePath and status.
            dbUtils.update(watchHistoryBean, WhereBuilder.b("videoId", "=", videoId).and("userId", "=", userId), "filePath", "status");
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据状态查询用户的下载历史
     *
     * @return
     */
    public static List<MyCacheVideoBean> getAllHistorybyStatus(boolean isLoadOver, String userId) {
        try {
            // isLoadOver selects rows by their stored status, the value written by the
            // four-argument updateHistoryById overload; the userId condition restricts the result
            // to one user.
            Selector selector = Selector.from(MyCacheVideoBean.class).where(WhereBuilder.b("status", "=", isLoadOver)).and("userId", "=", userId);
            // The list is copied as in getAllHistory; null means either no result object or a
            // caught DbException.
            List<MyCacheVideoBean> allStudents = dbUtils.findAll(selector);
            if (allStudents != null) {
                List<MyCacheVideoBean> listStudent = new ArrayList<>();
                listStudent.addAll(allStudents);
                return listStudent;
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 删除视频下载记录
     *
     * @param i
     * @param userId
     */
    public static void deleteDataHistory(int i, String userId) {
        try {
            // Removes the download row for this video and user only; other users' rows for the
            // same video stay.
            dbUtils.delete(MyCacheVideoBean.class, WhereBuilder.b("videoId", "=", i).and("userId", "=", userId));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
    //------------------------------------------ 上传记录 群文件 -----------------


    /**
     * 保存文件上传记录
     */
    public static void saveUploadDocument(String mFileId, String mFilePath, String mFileName, String mFileSize, String mFileTime, String mFileType, String gid, String uid) {
        try {
            // No existence check is made here, so calling this twice with the same mFileId, gid
            // and uid stores two rows.
            FileItem bean = new FileItem(mFileId, mFilePath, mFileName, mFileSize, mFileTime, mFileType, gid, uid);
            dbUtils.save(bean);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据用户id和群id查询上传记录
     *
     * @return
     */
    public static List<FileItem> getUploadDocument(String mUid, String gid) {
        List<FileItem> list = null;
        // Filters by the string uid and gid columns of FileItem; null is returned if the query
        // throws.
        Selector where = Selector.from(FileItem.class).where("uid", "=", mUid).and("gid", "=", gid);
        try {
            list = dbUtils.findAll(where);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 查询所有的上传记录
     *
     * @return
     */
    public static List<FileItem> getUploadDocument() {
        try {
            // Returns a copy of every FileItem row regardless of user or group, or null on
            // failure.
            List<FileItem> allStudents = dbUtils.findAll(FileItem.class);
            if (allStudents != null) {
                List<FileItem> listStudent = new ArrayList<>();
                listStudent.addAll(allStudents);
                return listStudent;
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 删除所有的历史上传文件
     */
    public static void deleteAllUploadDocument() {
        try {
            // Empties the upload table by fetching all FileItem rows and deleting those entities.
            List<FileItem> all = dbUtils.findAll(FileItem.class);
            dbUtils.deleteAll(all);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除上传记录-根据id
     *
     * @param mFileId  文件id
     */
    public static void deleteUploadDocument(String mFileId, String mUid, String gid) {
        try {
            // All three conditions must match, so the same file id under another user or group is
            // kept.
            dbUtils.delete(FileItem.class, WhereBuilder.b("mFileId", "=", mFileId).and("uid", "=", mUid).and("gid", "=", gid));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    //----------------------缓存------------------------------

    /**
     * 缓存数据
     */
    public static void saveDownloadDocument(int mUid, int mFileId, String mFileNmae, String mFileUrl, int mFileType, int gid) {
        try {
            // Every call inserts a new row; unlike the upload helpers, uid, file id, file type and
            // gid are ints here.
            FamilyDownLoadBean fileItem = new FamilyDownLoadBean(mUid, mFileId, mFileNmae, mFileUrl, mFileType, gid);
            dbUtils.save(fileItem);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询文件下载记录
     * @return
     */
    public static List<FamilyDownLoadBean> getDownloadDocument() {
        try {
            // Returns a copy of all download rows across users and groups, or null when the query
            // yields null or throws.
            List<FamilyDownLoadBean> allStudents = dbUtils.findAll(FamilyDownLoadBean.class);
            if (allStudents != null) {
                List<FamilyDownLoadBean> listStudent = new ArrayList<>();
                listStudent.addAll(allStudents);
                return listStudent;
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 查询文件下载记录
     * @return
     */
    public static List<FamilyDownLoadBean> getDownloadDocument(int mUid, int gid) {
        List<FamilyDownLoadBean> list = null;
        // Filters by the int uid and gid columns; the list may be null if findAll throws.
        Selector where = Selector.from(FamilyDownLoadBean.class).where("uid", "=", mUid).and("gid", "=", gid);
        try {
            list = dbUtils.findAll(where);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 根据用户id和群id删除文件下载记录
     *
     * @param i
     */
    public static void deleteDownloadDocument(int i, int gid) {
        try {
            // Despite the single id parameter, this matches on uid and gid, so it removes every
            // download record of that user in that group, not one file.
            dbUtils.delete(FamilyDownLoadBean.class, WhereBuilder.b("uid", "=", i).and("gid", "=", gid));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除所有的下载记录
     */
    public static void deleteAllDownloadDocument() {
        try {
            // Loads every FamilyDownLoadBean row and deletes them as entities, emptying the table.
            List<FamilyDownLoadBean> down = dbUtils.findAll(FamilyDownLoadBean.class);
            dbUtils.deleteAll(down);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /*-----------------------------------------------群文件已经下载完毕-----------------------*/
    /**
     *群文件已经下载完毕
     * @param fileId 文件id
     * @param groupId 群id
     * @param filePath 本地存储路径
     */
    public static void SaveGroupFileFinishDownload(String fileId, String groupId,String filePath) {
        // Duplicates are detected by filePath alone; fileId and groupId are not compared. When a
        // row already exists, the method does nothing and reports nothing to the caller.
        List<GroupFileDownloadFinishBean> history = getGroupFileFinishDownloadFilePath(filePath);
        if (history != null && history.size() > 0) { //--记录
        } else {
            try {
                GroupFileDownloadFinishBean bean = new GroupFileDownloadFinishBean(fileId,groupId,filePath);
                dbUtils.save(bean);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 查询已经下载完毕的群文件
     * @param filePath
     * @return
     */
    public static List<GroupFileDownloadFinishBean> getGroupFileFinishDownloadFilePath(String filePath) {
        List<GroupFileDownloadFinishBean> list = null;
        // Exact match on the stored local path; null is returned if the query throws.
        Selector where = Selector.from(GroupFileDownloadFinishBean.class).where("filePath", "=", filePath);
        try {
            list = dbUtils.findAll(where);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 查询所有下载完毕的群文件
     * @return
     */
    public static List<GroupFileDownloadFinishBean> getAllGroupFileDownloadFinish() {
        try {
            // Copies all finished-download rows into a new list; null on a null result or a caught
            // exception.
            List<GroupFileDownloadFinishBean> allDocuments = dbUtils.findAll(GroupFileDownloadFinishBean.class);
            if (allDocuments != null) {
                List<GroupFileDownloadFinishBean> listFilePath = new ArrayList<>();
                listFilePath.addAll(allDocuments);
                return listFilePath;
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 根据文件Path删除下载过的群文件
     * @param filePath
     */
    public static void deleteGroupFileDownloadFinish(String filePath) {
        try {
            // Removes every finished-download row whose stored path equals filePath, matching the
            // key SaveGroupFileFinishDownload uses.
            dbUtils.delete(GroupFileDownloadFinishBean.class, WhereBuilder.b("filePath", "=", filePath));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

}
