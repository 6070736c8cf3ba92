/*
 * Carries the display data of one public group as plain fields, read and written through paired
 * getters and setters with no validation and no derived values.
 */
package com.elsanix.honourfamily.beans.family;

/**
 * 公开群
 */
public class FamilyPublicGroupBean {

    private int id;
    private String name;
    private String groupTypeName;
    /**
     * A stored count only: this class has no member list to derive it from, so it is whatever was
     * last set, 0 by default.
     */
    private int peopleNum;
    private String description;
    private String logo;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGroupTypeName() {
        return groupTypeName;
    }

    public void setGroupTypeName(String groupTypeName) {
        this.groupTypeName = groupTypeName;
    }

    public int getPeopleNum() {
        return peopleNum;
    }

    public void setPeopleNum(int peopleNum) {
        this.peopleNum = peopleNum;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}
