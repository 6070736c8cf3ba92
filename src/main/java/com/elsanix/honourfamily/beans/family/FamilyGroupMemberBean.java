/*
 * Carries only a member's avatar address, readable and writable through one accessor pair.
 */
package com.elsanix.honourfamily.beans.family;

/**
 * 群成员
 */
public class FamilyGroupMemberBean {

    private String userIcon;

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }
}
