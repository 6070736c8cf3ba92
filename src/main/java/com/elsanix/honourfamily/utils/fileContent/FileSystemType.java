/*
 * Categories that FileItem lists are grouped under.
 */
package com.elsanix.honourfamily.utils.fileContent;

public enum FileSystemType {
    photo, music, video, text, zip;

    /**
     * Returns the constant at that ordinal, so 2 gives video. Negative values or values past 4
     * fall back to photo.
     */
    public static FileSystemType getFileTypeByOrdinal(int ordinal) {
        FileSystemType[] fileTypes = FileSystemType.values();
        for (FileSystemType fileType : fileTypes) {
            if (fileType.ordinal() == ordinal) {
                return fileType;
            }
        }
        return photo;
    }
}
