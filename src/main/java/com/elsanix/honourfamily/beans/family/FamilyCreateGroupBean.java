/*
 * Plain holder for the values used to create a group: a name, a summary, a classification, a
 * privacy flag and a member string, each kept as a String. The class offers an all-field
 * constructor and a no-argument one for filling the fields through setters.
 */
package com.elsanix.honourfamily.beans.family;

public class FamilyCreateGroupBean {
    /**
     * groupName : 群名称
     * groupSummary : 群简介
     * groupClassify : Private
     * isPrivate : 0
     * member : 群成员(例子：十大大大,）
     */

    private String groupName;
    private String groupSummary;
    private String groupClassify;
    /**
     * Privacy flag stored as a string such as "0", while FamilyNormalGroupBean keeps its flag as
     * an int.
     */
    private String isPrivate;
    /**
     * Members are held as one delimited string, not a list.
     */
    private String member;

    public FamilyCreateGroupBean(String groupName, String groupSummary, String groupClassify, String isPrivate, String member) {
        this.groupName = groupName;
        this.groupSummary = groupSummary;
        this.groupClassify = groupClassify;
        this.isPrivate = isPrivate;
        this.member = member;
    }

    /**
     * Leaves every field null until the setters are called.
     */
    public FamilyCreateGroupBean() {
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupSummary() {
        return groupSummary;
    }

    public void setGroupSummary(String groupSummary) {
        this.groupSummary = groupSummary;
    }

    public String getGroupClassify() {
        return groupClassify;
    }

    public void setGroupClassify(String groupClassify) {
        this.groupClassify = groupClassify;
    }

    public String getIsPrivate() {
        return isPrivate;
    }

    public void setIsPrivate(String isPrivate) {
        this.isPrivate = isPrivate;
    }

    public String getMember() {
        return member;
    }

    public void setMember(String member) {
        this.member = member;
    }
}
