/*
 * Pairs a group category's numeric id with its display name through plain getters and setters.
 */
package com.elsanix.honourfamily.beans.family;

/**
 * 群分类
 */
public class FamilyGroupClassifyBean {

    private int id;
    private String groupTypeName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getGroupTypeName() {
        return groupTypeName;
    }

    public void setGroupTypeName(String groupTypeName) {
        this.groupTypeName = groupTypeName;
    }
}
