/*
 * Holds the one address returned for an uploaded file, which is null until set.
 */
package com.elsanix.honourfamily.beans.mine;

/**
 * 上传文件后的地址
 */
public class UploadFileBean {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
