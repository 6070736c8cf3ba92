// Stand-in for Easemob red packet's RPUserBean (com.easemob.redpacketsdk.bean): a group member as the red-packet screens show them.
package com.easemob.redpacketsdk.bean;

public class RPUserBean {
    public String userId;
    public String userNickname;
    public String userAvatar;

    public RPUserBean() {
    }
}
