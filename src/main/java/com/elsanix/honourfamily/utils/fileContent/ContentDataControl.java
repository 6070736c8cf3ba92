package com.elsanix.honourfamily.utils.fileContent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 本地文件扫描结果：ContentDataLoadTask 按类型存入，上传页的各个标签和适配器按类型读取
 */
public class ContentDataControl {

    private static final Map<FileSystemType, List<FileItem>> FILE_LISTS = new HashMap<>();

    /**
     * Stores the scanned list of one type, replacing the list of an earlier scan.
     */
    public static synchronized void addFileListByType(FileSystemType type, List<FileItem> list) {
        FILE_LISTS.put(type, list);
    }

    /**
     * Null while that type has not been scanned, and again after destroy.
     */
    public static synchronized List<FileItem> getFileItemListByType(FileSystemType type) {
        return FILE_LISTS.get(type);
    }

    /**
     * 清空扫描结果（离开上传页时）
     */
    public static synchronized void destroy() {
        FILE_LISTS.clear();
    }
}
