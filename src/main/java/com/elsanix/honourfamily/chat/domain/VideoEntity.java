/*
 * Public mutable fields only, with no accessors or checks.
 */
package com.elsanix.honourfamily.chat.domain;

public class VideoEntity {
    public int ID;
    public int duration;
    public String filePath;
    public int size;
    public String title;
}
