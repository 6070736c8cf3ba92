/*
 * Defines the row types of a group's file library. GroupDocument holds every field, all as
 * Strings, and the image, audio and video types only re-expose its two constructors, so a row's
 * kind lies in its class while the data layout is shared. The outer class only groups them; the
 * nested classes are static, so they serialize without it.
 */
package com.elsanix.honourfamily.beans.family;

import java.io.Serializable;

/**
 * 群资料库的四种文件行；progress、status 为界面状态（status "1" 表示已在本地）
 */
public class FamilyLibraryTypeBean {

    /**
     * 文档
     */
    public static class GroupDocument implements Serializable {

        /**
         * A String here, whereas the download record stores the file id as an int, so matching the
         * two needs a conversion.
         */
        private String fileId;
        private String type;
        private String fileName;
        private String filePath;
        private String fileTime;
        private String fileSize;
        /**
         * Both progress and status are text, so comparisons go through equals rather than numeric
         * tests.
         */
        private String progress;
        private String status;

        /**
         * Leaves every field null, for code that fills the row through setters.
         */
        public GroupDocument() {
        }

        /**
         * Parameters are stored in the order given, and each is kept as passed, including null:
         * new GroupDocument("5", "1", "a.doc", path, t, "12KB", "0", "0") yields fileId "5",
         * progress "0" and status "0".
         */
        public GroupDocument(String fileId, String type, String fileName, String filePath, String fileTime, String fileSize, String progress, String status) {
            this.fileId = fileId;
            this.type = type;
            this.fileName = fileName;
            this.filePath = filePath;
            this.fileTime = fileTime;
            this.fileSize = fileSize;
            this.progress = progress;
            this.status = status;
        }

        public String getFileId() {
            return fileId;
        }

        public void setFileId(String fileId) {
            this.fileId = fileId;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public String getFilePath() {
            return filePath;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        public String getFileTime() {
            return fileTime;
        }

        public void setFileTime(String fileTime) {
            this.fileTime = fileTime;
        }

        public String getFileSize() {
            return fileSize;
        }

        public void setFileSize(String fileSize) {
            this.fileSize = fileSize;
        }

        public String getProgress() {
            return progress;
        }

        public void setProgress(String progress) {
            this.progress = progress;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }


    /**
     * 图片（以 ArrayList 传给大图页，需可序列化）
     */
    public static class GroupImage extends GroupDocument {

        /**
         * Inherits Serializable from GroupDocument and adds no fields of its own.
         */
        public GroupImage() {
        }

        public GroupImage(String fileId, String type, String fileName, String filePath, String fileTime, String fileSize, String progress, String status) {
            super(fileId, type, fileName, filePath, fileTime, fileSize, progress, status);
        }
    }

    /**
     * 音频
     */
    public static class GroupMp3 extends GroupDocument {

        public GroupMp3() {
        }

        /**
         * Passes all eight values straight to GroupDocument; only the class differs from a
         * document row.
         */
        public GroupMp3(String fileId, String type, String fileName, String filePath, String fileTime, String fileSize, String progress, String status) {
            super(fileId, type, fileName, filePath, fileTime, fileSize, progress, status);
        }
    }

    /**
     * 视频
     */
    public static class GroupMp4 extends GroupDocument {

        public GroupMp4() {
        }

        /**
         * Like the other subclasses, it adds no state, only the type.
         */
        public GroupMp4(String fileId, String type, String fileName, String filePath, String fileTime, String fileSize, String progress, String status) {
            super(fileId, type, fileName, filePath, fileTime, fileSize, progress, status);
        }
    }
}
