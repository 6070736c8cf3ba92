/*
 * Holds one of the user's groups as plain fields with paired getters and setters, plus the list of
 * that group's member beans. No method computes anything: each only reads or writes one field, so
 * any meaning given to the int flags is kept by the callers and the data source, not checked here.
 */
package com.elsanix.honourfamily.beans.family;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的群；groupType 0 普通群 1 公开群
 */
public class FamilyMyGroupBean {

    private int gid;
    private int groupType;
    private String groupName;
    private String groupIm;
    private int isPrivate;
    private String groupClassName;
    private int peopleNum;
    private String description;
    private String groupImg;
    /**
     * Starts as an empty ArrayList, so a bean whose members were never set still gives a list to
     * loop over; setMember can replace it with anything, null included, since no check is made.
     */
    private List<FamilyGroupMemberBean> member = new ArrayList<>();

    public int getGid() {
        return gid;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public int getGroupType() {
        return groupType;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupIm() {
        return groupIm;
    }

    public void setGroupIm(String groupIm) {
        this.groupIm = groupIm;
    }

    public int getIsPrivate() {
        return isPrivate;
    }

    public void setIsPrivate(int isPrivate) {
        this.isPrivate = isPrivate;
    }

    public String getGroupClassName() {
        return groupClassName;
    }

    public void setGroupClassName(String groupClassName) {
        this.groupClassName = groupClassName;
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

    public String getGroupImg() {
        return groupImg;
    }

    public void setGroupImg(String groupImg) {
        this.groupImg = groupImg;
    }

    public List<FamilyGroupMemberBean> getMember() {
        return member;
    }

    /**
     * Stores the given list itself rather than a copy, so later changes the caller makes to that
     * list show through getMember.
     */
    public void setMember(List<FamilyGroupMemberBean> member) {
        this.member = member;
    }
}
