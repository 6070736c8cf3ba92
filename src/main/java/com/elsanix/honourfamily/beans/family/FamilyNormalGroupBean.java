/*
 * Holds a group's name, its member list, an IM group string, a numeric id and a privacy flag, and
 * exposes each through a getter and setter. There is only the all-field constructor, so every
 * instance is built with all five values supplied.
 */
package com.elsanix.honourfamily.beans.family;

import java.util.List;

public class FamilyNormalGroupBean {


    /**
     * groupName : 群名称
     * members : [{"userId":0,"userNickname":"string"}]
     * groupIm : string
     * gid : 0
     */

    private String groupName;
    private String groupIm;
    private int gid;
    /**
     * Privacy flag kept as an int; it is not listed in the class comment's sample fields.
     */
    private int isPrivate;

    public int getIsPrivate() {
        return isPrivate;
    }

    public void setIsPrivate(int isPrivate) {
        this.isPrivate = isPrivate;
    }

    /**
     * Stores the caller's list reference, so later changes to that list show through getMembers.
     */
    private List<FamilyGroupMemberBean> members;

    /**
     * The parameter order differs from the field order: members comes second, between groupName
     * and groupIm.
     */
    public FamilyNormalGroupBean(String groupName, List<FamilyGroupMemberBean> members, String groupIm, int gid, int isPrivate) {
        this.groupName = groupName;
        this.members = members;
        this.groupIm = groupIm;
        this.gid = gid;
        this.isPrivate = isPrivate;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public List<FamilyGroupMemberBean> getMembers() {
        return members;
    }

    public void setMembers(List<FamilyGroupMemberBean> members) {
        this.members = members;
    }

    public String getGroupIm() {
        return groupIm;
    }

    public void setGroupIm(String groupIm) {
        this.groupIm = groupIm;
    }

    public int getGid() {
        return gid;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

}
