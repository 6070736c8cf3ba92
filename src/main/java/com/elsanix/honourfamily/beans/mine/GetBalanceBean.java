/*
 * Holds an account balance as a string, so it keeps the received text, such as 12.50, without
 * floating-point rounding.
 */
package com.elsanix.honourfamily.beans.mine;

/**
 * 余额
 */
public class GetBalanceBean {

    private String balance;

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }
}
