/*
 * Progress event; FamilyFileUploadService posts it with a FileItem as its data.
 */
package com.elsanix.honourfamily.utils.eventbus;

/**
 * 群文件上传进度事件
 */
public class FamilyGroupUploadProgressEvent<T> extends BaseEvent<T>{

    public static final int FAMILY_GROUP_UPLOAD_PEOGRESS = 7007;

}
