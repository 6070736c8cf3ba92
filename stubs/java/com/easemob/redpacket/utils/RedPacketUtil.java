// Stand-in for Easemob red packet's RedPacketUtil (com.easemob.redpacket.utils): the group-member cache for red packets; nothing here sends or pays one.
package com.easemob.redpacket.utils;

import com.easemob.redpacketsdk.bean.RPUserBean;

import java.util.ArrayList;
import java.util.List;

public class RedPacketUtil {
    public static List<RPUserBean> userBeanLists = new ArrayList<>();

    public static void clearUserBean() {
        userBeanLists.clear();
    }
}
