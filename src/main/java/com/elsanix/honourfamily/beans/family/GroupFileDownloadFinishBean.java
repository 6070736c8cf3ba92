/*
 * Serves as an xUtils DbUtils entity: the annotations bind each field to a column, the
 * three-argument constructor fills a new row before it is saved, and the no-argument one gives the
 * library a way to build instances when rows are read back.
 */
package com.elsanix.honourfamily.beans.family;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * 已下载完成的群文件及其本地路径（xUtils 表 "GroupFileDownloadFinish"）。
 */
@Table(name = "GroupFileDownloadFinish")
public class GroupFileDownloadFinishBean {

    /**
     * Neither constructor sets this key, so a new bean holds 0 until a value is written to this
     * public field.
     */
    @Id(column = "_id")
    public int _id;
    @Column(column = "fileId")
    private String fileId;
    @Column(column = "groupId")
    private String groupId;
    @Column(column = "filePath")
    private String filePath;

    public GroupFileDownloadFinishBean() {
    }

    public GroupFileDownloadFinishBean(String fileId, String groupId, String filePath) {
        this.fileId = fileId;
        this.groupId = groupId;
        this.filePath = filePath;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
