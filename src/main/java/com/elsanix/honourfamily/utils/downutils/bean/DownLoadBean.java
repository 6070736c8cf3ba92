/*
 * Holds one download item's identity, display data, URL, byte counts and state. Progress is
 * computed on demand from currentSize and fileSize. The finished file's local path is
 * TApplication.PATH_COMPLETE plus fileName plus ".mp4", and getFileIsExists checks that path on
 * disk.
 */
package com.elsanix.honourfamily.utils.downutils.bean;

import com.elsanix.honourfamily.utils.downutils.TApplication;

import java.io.File;

/**
 * 实体类
 */
public class DownLoadBean {
    public String id;
    /**
     * 文件名与图片
     */
    public String fileName;
    public String fileImg;
    /**
     * 文件总大小
     */
    public  long fileSize = 0;
    /**
     * 当前下载大小-需要动态刷新
     */
    public  long currentSize = 0;
    /**
     * 下载状态，默认 -1
     */
    public int downloadState = -1;
    /**
     * 课程的类型
     */
    public String sign;
    /**
     * 类型颜色值
     */
    public String typeColor;
    /**
     * 文件下载路径
     */
    public String url;

    private int progress;

    public DownLoadBean() {
    }

    public DownLoadBean(String id, String fileName, String fileImg,String url,
                        String sign, String typeColor) {
        this.id = id;
        this.sign = sign;
        this.typeColor = typeColor;
        this.fileName = fileName;
        this.fileImg = fileImg;
        this.url = url;
    }

    /**
     * 实时获取当前下载百分比
     * @return
     */
    public int getProgress() {
        float progress = 0;
        // Example: currentSize 250 and fileSize 1000 give 25.0, cast to 25. While fileSize is
        // still 0, 0/0 is NaN, which casts to 0.
        progress = this.currentSize / (float) this.fileSize * 100;
        return (int) progress;
    }

    /**
     * 文件路径组合规则
     */
    private String path;

    public String getPath() {
        // The path is rebuilt on each call and stored in the field. toString reads the field
        // directly, so it shows null until getPath has been called.
        path = TApplication.PATH_COMPLETE + fileName + ".mp4";
        return this.path;
    }

    /**
     * 是否下载完毕，文件本地路径的判断
     * @return
     */
    public boolean getFileIsExists(){
        File file = new File(getPath());
        // Only existence is tested, so any file already at this path counts as downloaded.
        return file.exists();
    }

    @Override
    public String toString() {
        return "DownLoadBean{" +
                "id='" + id + '\'' +
                ", fileName='" + fileName + '\'' +
                ", fileImg='" + fileImg + '\'' +
                ", fileSize=" + fileSize +
                ", currentSize=" + currentSize +
                ", downloadState=" + downloadState +
                ", sign='" + sign + '\'' +
                ", typeColor='" + typeColor + '\'' +
                ", url='" + url + '\'' +
                ", path='" + path + '\'' +
                ", progress=" + getProgress() +
                '}';
    }
}
