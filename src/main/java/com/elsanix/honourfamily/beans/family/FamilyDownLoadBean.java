/*
 * Maps one group-library attachment to a row of an xUtils table, with each field bound to the
 * column named in its annotation. It doubles as a Serializable value that can be passed between
 * screens. The six-argument constructor fills the identifying fields; create_time and storage are
 * set later through setters.
 */
package com.elsanix.honourfamily.beans.family;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * 群资料库的文件（附件列表项），也是进行中的下载记录（xUtils 表 "GroupDownloadFile"）。
 * id 为文件 id；type: 1 文档 2 图片 3 视频 4 音频。
 */
@Table(name = "GroupDownloadFile")
public class FamilyDownLoadBean implements Serializable {

    /**
     * Database key, separate from id, so the same file may be stored more than once.
     */
    @Id(column = "_id")
    public int _id;
    @Column(column = "id")
    private int id;
    @Column(column = "atta_name")
    private String atta_name;
    @Column(column = "url")
    private String url;
    @Column(column = "type")
    private int type;
    @Column(column = "create_time")
    private String create_time;
    @Column(column = "storage")
    private String storage;
    @Column(column = "uid")
    private int uid;
    @Column(column = "gid")
    private int gid;

    /**
     * Left empty for code that fills the object field by field, such as a database read.
     */
    public FamilyDownLoadBean() {
    }

    /**
     * Arguments come in a different order from the fields, with uid first and then the file id:
     * new FamilyDownLoadBean(7, 42, "a.pdf", url, 2, 3) gives uid 7, id 42, type 2 (image) and gid
     * 3, and leaves _id at 0.
     */
    public FamilyDownLoadBean(int uid, int fileId, String name, String url, int type, int gid) {
        this.uid = uid;
        this.id = fileId;
        this.atta_name = name;
        this.url = url;
        this.type = type;
        this.gid = gid;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAtta_name() {
        return atta_name;
    }

    public void setAtta_name(String atta_name) {
        this.atta_name = atta_name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getStorage() {
        return storage;
    }

    public void setStorage(String storage) {
        this.storage = storage;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getGid() {
        return gid;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }
}
