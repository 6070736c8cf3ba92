package com.elsanix.honourfamily.utils.dowloadfile.dowload;

import java.io.File;

/**
 * 下载回调（主线程）
 */
public interface OnDownload {
    /**
     * @param url      下载地址
     * @param finished 已完成的百分比 0-100
     * @param fileSize 文件总字节数
     */
    void onDownloading(String url, int finished, int fileSize);

    /**
     * @param fileId 开始下载时传入的 id
     * @param file   下载好的文件
     */
    void onDownloadFinished(String fileId, File file);

    void onDownloadFiled(String url);
}
