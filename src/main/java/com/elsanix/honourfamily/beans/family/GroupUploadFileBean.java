/*
 * Holds an upload's outcome as a success flag and a message; status stays false when never set.
 */
package com.elsanix.honourfamily.beans.family;

/**
 * 群文件上传的回复（Gson 解析）
 */
public class GroupUploadFileBean {

    private boolean status;
    private String errorMsg;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
