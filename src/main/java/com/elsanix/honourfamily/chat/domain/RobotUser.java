/*
 * Lowercases the username before passing it up, so "Bot" and "bot" match.
 */
package com.elsanix.honourfamily.chat.domain;

import com.hyphenate.easeui.domain.EaseUser;

/**
 * 自定义的机器人对象
 *
 */
public class RobotUser extends EaseUser {

    public RobotUser(String username) {
        super(username.toLowerCase());
    }

}
