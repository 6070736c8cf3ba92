/*
 * Holds one SMS verification code as a string, so leading zeros, as in 0472, are kept.
 */
package com.elsanix.honourfamily.beans.login;

/**
 * 短信验证码
 */
public class SmsCodeBean {

    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
