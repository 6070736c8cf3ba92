/*
 * Holds one block of rules or notes text in a single content string, which is null until set.
 */
package com.elsanix.honourfamily.beans.mine;

/**
 * 规则与说明文字（签到、提现、VIP、家族、协议、关于等，按类型取）
 */
public class SignRulesBean {

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
